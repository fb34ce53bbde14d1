/*
 * Stand-in for the DiscreteSeekBar view (the library is not served by any registry here): the
 * platform SeekBar with its setMin, setMax, setProgress and getProgress, which is what the tools
 * call. See README.md.
 */
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DiscreteSeekBar extends SeekBar {
    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

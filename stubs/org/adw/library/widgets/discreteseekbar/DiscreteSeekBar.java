/*
 * Stand-in for the DiscreteSeekBar view (the library is not served by any registry here): the
 * platform SeekBar with its setMin, setMax, setProgress and getProgress, which is what the tools
 * call, showing its current value above the thumb in the theme's text colour. See README.md.
 */
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

public class DiscreteSeekBar extends SeekBar {
    private final Paint value = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        value.setColor(new TextView(context).getCurrentTextColor());
        value.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        value.setTextAlign(Paint.Align.CENTER);
        // Room above the thumb for the value.
        setPadding(getPaddingLeft(), getPaddingTop() + (int) value.getFontSpacing(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getPaddingLeft() - getThumbOffset() + getThumb().getBounds().exactCenterX();
        canvas.drawText(String.valueOf(getProgress()), x, getPaddingTop() - value.descent(), value);
    }
}

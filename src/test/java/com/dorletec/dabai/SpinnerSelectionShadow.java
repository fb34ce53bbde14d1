package com.dorletec.dabai;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric's AbsSpinner shadow calls the selection listener on every setSelection, even for
 * the item already selected; a phone reports a selection only when it changes, after layout.
 * This keeps the phone's behaviour, which SettingActivity's spinner listener relies on.
 */
@Implements(AbsSpinner.class)
public class SpinnerSelectionShadow extends ShadowAbsSpinner {
    @RealObject
    AbsSpinner spinner;

    @Implementation
    @Override
    protected void setSelection(int position) {
        Shadow.directlyOn(spinner, AbsSpinner.class, "setSelection", ClassParameter.from(int.class, position));
    }
}

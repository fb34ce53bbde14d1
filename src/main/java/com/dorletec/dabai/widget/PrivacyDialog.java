package com.dorletec.dabai.widget;

import android.app.Dialog;
import android.content.Context;

import com.dorletec.dabai.R;

/**
 * The first-run dialog asking the user to accept the user agreement and the privacy policy.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
    }
}

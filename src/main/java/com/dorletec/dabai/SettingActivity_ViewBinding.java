/*
 * Assigns each view field of SettingActivity by ID from a source view, and clears those fields
 * again on unbind. ButterKnife.bind(this) in SettingActivity builds it through the one-argument
 * constructor, so the lookups search the window's decor view and must run after the layout is set.
 * The stored target also serves as the flag that unbind checks.
 */
package com.dorletec.dabai;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound. unbind sets it to null so that a second call can be detected.
     */
    private SettingActivity target;

    public SettingActivity_ViewBinding(SettingActivity target) {
        // The decor view is used as the search root, which covers all the content set by
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // Utils here is ButterKnife's internal class, not the app's. Each lookup throws
        // IllegalStateException when the ID is absent or the view has another type, and the
        // description string names the field in that message.
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.startPageSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'startPageSpinner'", AppCompatSpinner.class);
        target.txt_path = Utils.findRequiredViewAsType(source, R.id.txt_path, "field 'txt_path'", AppCompatTextView.class);
        target.clearCacheCard = Utils.findRequiredViewAsType(source, R.id.qlhc, "field 'clearCacheCard'", MaterialCardView.class);
        target.bjszCard = Utils.findRequiredViewAsType(source, R.id.bjt, "field 'bjszCard'", MaterialCardView.class);
        target.pageStyleCard = Utils.findRequiredViewAsType(source, R.id.gny, "field 'pageStyleCard'", MaterialCardView.class);
        target.aboutCard = Utils.findRequiredViewAsType(source, R.id.gywm, "field 'aboutCard'", MaterialCardView.class);
        target.userAgreementCard = Utils.findRequiredViewAsType(source, R.id.yhxy, "field 'userAgreementCard'", MaterialCardView.class);
        target.privacyPolicyCard = Utils.findRequiredViewAsType(source, R.id.yszc, "field 'privacyPolicyCard'", MaterialCardView.class);
        target.suggestionCard = Utils.findRequiredViewAsType(source, R.id.gnjy, "field 'suggestionCard'", MaterialCardView.class);
        target.cacheSizeText = Utils.findRequiredViewAsType(source, R.id.hc, "field 'cacheSizeText'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second call throws instead of clearing the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling each field drops the activity's references to its views.
        target.root = null;
        target.toolbar = null;
        target.startPageSpinner = null;
        target.txt_path = null;
        target.clearCacheCard = null;
        target.bjszCard = null;
        target.pageStyleCard = null;
        target.aboutCard = null;
        target.userAgreementCard = null;
        target.privacyPolicyCard = null;
        target.suggestionCard = null;
        target.cacheSizeText = null;
    }
}

package com.dorletec.dabai;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * Fills CallSettingActivity's view fields from the inflated layout by resource id and clears them
 * in unbind. ButterKnife.bind in onCreate finds this class by the target's name, so every field
 * bound here must exist under the same name and type in the activity.
 */
public class CallSettingActivity_ViewBinding implements Unbinder {
  private CallSettingActivity target;

  public CallSettingActivity_ViewBinding(CallSettingActivity target) {
    // The decor view is used as the search root, so views anywhere in the window's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public CallSettingActivity_ViewBinding(CallSettingActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type fails with an error naming the field, before onCreate
    // can use it.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.setting_item_et_time = Utils.findRequiredViewAsType(source, R.id.setting_item_et_time, "field 'setting_item_et_time'", EditText.class);
    target.setting_item_et_phone = Utils.findRequiredViewAsType(source, R.id.setting_item_et_phone, "field 'setting_item_et_phone'", EditText.class);
    target.setting_item_et_contact = Utils.findRequiredViewAsType(source, R.id.setting_item_et_contact, "field 'setting_item_et_contact'", EditText.class);
    target.setting_item_et_local = Utils.findRequiredViewAsType(source, R.id.setting_item_et_local, "field 'setting_item_et_local'", EditText.class);
    target.tvChooseContact = Utils.findRequiredViewAsType(source, R.id.tvChooseContact, "field 'tvChooseContact'", TextView.class);
    // Looked up as TextView to match the field's declared type, although the other time field is
    // an EditText.
    target.setting_item_et_time2 = Utils.findRequiredViewAsType(source, R.id.setting_item_et_time2, "field 'setting_item_et_time2'", TextView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", ExtendedFloatingActionButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.rbring = Utils.findRequiredViewAsType(source, R.id.rbring, "field 'rbring'", RadioButton.class);
    target.rbvib = Utils.findRequiredViewAsType(source, R.id.rbvib, "field 'rbvib'", RadioButton.class);
    target.rbringvib = Utils.findRequiredViewAsType(source, R.id.rbringvib, "field 'rbringvib'", RadioButton.class);
  }

  @Override
  public void unbind() {
    CallSettingActivity target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twelve fields are nulled, so the activity keeps no references to its views after
    // unbinding.
    target.toolbar = null;
    target.setting_item_et_time = null;
    target.setting_item_et_phone = null;
    target.setting_item_et_contact = null;
    target.setting_item_et_local = null;
    target.tvChooseContact = null;
    target.setting_item_et_time2 = null;
    target.fab = null;
    target.rg = null;
    target.rbring = null;
    target.rbvib = null;
    target.rbringvib = null;
  }
}

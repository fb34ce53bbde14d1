package com.dorletec.dabai;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Fills CallActivity's view fields from the inflated layout by resource id and clears them again
 * in unbind. ButterKnife.bind in CallActivity.onCreate finds this class by the target's name and
 * runs its constructor.
 */
public class CallActivity_ViewBinding implements Unbinder {
  private CallActivity target;

  public CallActivity_ViewBinding(CallActivity target) {
    // Searches from the window's decor view, so any view in the content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public CallActivity_ViewBinding(CallActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or its view is not the
    // expected type.
    target.in_come_tv_time = Utils.findRequiredViewAsType(source, R.id.in_come_tv_time, "field 'in_come_tv_time'", Chronometer.class);
    target.communicate_container = Utils.findRequiredViewAsType(source, R.id.communicate_container, "field 'communicate_container'", LinearLayout.class);
    target.in_come_container = Utils.findRequiredViewAsType(source, R.id.in_come_container, "field 'in_come_container'", LinearLayout.class);
    target.in_come_iv_reject = Utils.findRequiredViewAsType(source, R.id.in_come_iv_reject, "field 'in_come_iv_reject'", ImageView.class);
    target.in_come_iv_accept = Utils.findRequiredViewAsType(source, R.id.in_come_iv_accept, "field 'in_come_iv_accept'", ImageView.class);
    target.in_come_tv_communicate_to = Utils.findRequiredViewAsType(source, R.id.in_come_tv_communicate_to, "field 'in_come_tv_communicate_to'", TextView.class);
    target.in_come_tv_phone_number = Utils.findRequiredViewAsType(source, R.id.in_come_tv_phone_number, "field 'in_come_tv_phone_number'", TextView.class);
    target.in_come_tv_name = Utils.findRequiredViewAsType(source, R.id.in_come_tv_name, "field 'in_come_tv_name'", TextView.class);
    target.in_come_tv_local = Utils.findRequiredViewAsType(source, R.id.in_come_tv_local, "field 'in_come_tv_local'", TextView.class);
  }

  @Override
  public void unbind() {
    CallActivity target = this.target;
    // A second unbind throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once bindings are released.
    target.in_come_tv_time = null;
    target.communicate_container = null;
    target.in_come_container = null;
    target.in_come_iv_reject = null;
    target.in_come_iv_accept = null;
    target.in_come_tv_communicate_to = null;
    target.in_come_tv_phone_number = null;
    target.in_come_tv_name = null;
    target.in_come_tv_local = null;
  }
}

/*
 * Butter Knife view binding for YszdActivity that fills its root, toolbar and rv fields from the
 * layout and nulls them again in unbind(). A missing or mistyped view makes the constructor throw,
 * and a second unbind() throws IllegalStateException because the first call clears target.
 */
package com.dorletec.dabai;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class YszdActivity_ViewBinding implements Unbinder {
  private YszdActivity target;

  public YszdActivity_ViewBinding(YszdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public YszdActivity_ViewBinding(YszdActivity target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    YszdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.toolbar = null;
    target.rv = null;
  }
}

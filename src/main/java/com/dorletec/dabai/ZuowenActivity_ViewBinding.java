/*
 * Butter Knife view binding for ZuowenActivity, which ButterKnife.bind(this) in that activity's
 * onCreate uses to fill the eight @BindView fields. The constructor looks each id up under the
 * root view and casts it to the declared type, throwing if a view is absent or of another type,
 * and unbind() drops every reference.
 */
package com.dorletec.dabai;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ZuowenActivity_ViewBinding implements Unbinder {
  private ZuowenActivity target;

  public ZuowenActivity_ViewBinding(ZuowenActivity target) {
    // The decor view covers the whole window, so this form finds the views only after
    // setContentView has run, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ZuowenActivity_ViewBinding(ZuowenActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.button1 = Utils.findRequiredViewAsType(source, R.id.button1, "field 'button1'", MaterialButton.class);
    target.button2 = Utils.findRequiredViewAsType(source, R.id.button2, "field 'button2'", MaterialButton.class);
    target.button3 = Utils.findRequiredViewAsType(source, R.id.button3, "field 'button3'", MaterialButton.class);
    target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.textInputLayout, "field 'textInputLayout'", TextInputLayout.class);
    target.textInputEditText = Utils.findRequiredViewAsType(source, R.id.textInputEditText, "field 'textInputEditText'", TextInputEditText.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", ExtendedFloatingActionButton.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ZuowenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind() throw, so the fields below are cleared exactly
    // once.
    this.target = null;

    target.toolbar = null;
    target.button1 = null;
    target.button2 = null;
    target.button3 = null;
    target.textInputLayout = null;
    target.textInputEditText = null;
    target.fab = null;
    target.rv = null;
  }
}

/*
 * Butter Knife view binding for YsjxActivity, holding eight views: the constructor resolves each
 * id in a root view and writes it into the activity's package-visible fields, and unbind()
 * releases them. Binding must happen after the layout is inflated, since the one-argument form
 * searches the window's decor view.
 */
package com.dorletec.dabai;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class YsjxActivity_ViewBinding implements Unbinder {
  private YsjxActivity target;

  public YsjxActivity_ViewBinding(YsjxActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public YsjxActivity_ViewBinding(YsjxActivity target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.textInputLayout, "field 'textInputLayout'", TextInputLayout.class);
    target.textInputEditText = Utils.findRequiredViewAsType(source, R.id.textInputEditText, "field 'textInputEditText'", TextInputEditText.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", ExtendedFloatingActionButton.class);
    // textView is bound as an AutoCompleteTextView, and both card and copy are bound as
    // MaterialCardViews, so the layout must declare those types or the lookup throws.
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", AutoCompleteTextView.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", MaterialCardView.class);
    target.copy = Utils.findRequiredViewAsType(source, R.id.copy, "field 'copy'", MaterialCardView.class);
  }

  @Override
  public void unbind() {
    // Clearing target before the fields makes a second unbind() throw instead of running again,
    // and nulling the fields stops the activity from holding views after teardown.
    YsjxActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.toolbar = null;
    target.textInputLayout = null;
    target.textInputEditText = null;
    target.fab = null;
    target.textView = null;
    target.card = null;
    target.copy = null;
  }
}

/*
 * Resolves RC4Activity's two input layout and edit text pairs, its two buttons, an
 * AutoCompleteTextView and two cards from a root view into the activity's fields, and nulls them
 * again on unbind. Binding happens once, in the constructor. Unbind may then be called once.
 */
package com.dorletec.dabai;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class RC4Activity_ViewBinding implements Unbinder {
  /**
   * The bound activity is kept until unbind, and null afterwards signals that the binding was
   * already released.
   */
  private RC4Activity target;

  /**
   * The lookup root is the window's decor view, which finds views only after the activity's layout
   * has been set.
   */
  public RC4Activity_ViewBinding(RC4Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RC4Activity_ViewBinding(RC4Activity target, View source) {
    this.target = target;

    // Views are fetched in field order. If an id is absent or has the wrong type,
    // IllegalStateException is thrown and the remaining fields are left unassigned.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.textInputLayout, "field 'textInputLayout'", TextInputLayout.class);
    target.textInputEditText = Utils.findRequiredViewAsType(source, R.id.textInputEditText, "field 'textInputEditText'", TextInputEditText.class);
    target.textInputLayout1 = Utils.findRequiredViewAsType(source, R.id.textInputLayout1, "field 'textInputLayout1'", TextInputLayout.class);
    target.textInputEditText1 = Utils.findRequiredViewAsType(source, R.id.textInputEditText1, "field 'textInputEditText1'", TextInputEditText.class);
    target.button1 = Utils.findRequiredViewAsType(source, R.id.button1, "field 'button1'", MaterialButton.class);
    target.button2 = Utils.findRequiredViewAsType(source, R.id.button2, "field 'button2'", MaterialButton.class);
    // The field is typed AutoCompleteTextView, so the layout view with this id must be that class
    // or a subclass, or the lookup throws.
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", AutoCompleteTextView.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", MaterialCardView.class);
    target.copy = Utils.findRequiredViewAsType(source, R.id.copy, "field 'copy'", MaterialCardView.class);
  }

  @Override
  public void unbind() {
    RC4Activity target = this.target;
    // Calling unbind twice reaches this check with a null target and is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set by the constructor is cleared here, so code that reads it after unbind gets
    // null.
    target.root = null;
    target.toolbar = null;
    target.textInputLayout = null;
    target.textInputEditText = null;
    target.textInputLayout1 = null;
    target.textInputEditText1 = null;
    target.button1 = null;
    target.button2 = null;
    target.textView = null;
    target.card = null;
    target.copy = null;
  }
}

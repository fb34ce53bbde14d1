/*
 * Fills RandomActivity's fields with its toolbar, two input layout and edit text pairs, a
 * DiscreteSeekBar, two buttons and a RecyclerView, found by id under a root view. Unbind reverses
 * this by nulling the same fields and forgetting the activity, and only one unbind call is
 * accepted.
 */
package com.dorletec.dabai;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class RandomActivity_ViewBinding implements Unbinder {
  /**
   * This is non-null from construction until unbind, and null afterwards means the bindings are
   * gone.
   */
  private RandomActivity target;

  /**
   * This overload searches the activity's decor view, so it only succeeds once the activity's
   * layout is in place.
   */
  public RandomActivity_ViewBinding(RandomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RandomActivity_ViewBinding(RandomActivity target, View source) {
    this.target = target;

    // Every lookup is required. A missing id or a view of another class throws
    // IllegalStateException naming the field, and binding stops at that point.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textInputLayout1 = Utils.findRequiredViewAsType(source, R.id.textInputLayout1, "field 'textInputLayout1'", TextInputLayout.class);
    target.textInputEditText1 = Utils.findRequiredViewAsType(source, R.id.textInputEditText1, "field 'textInputEditText1'", TextInputEditText.class);
    target.textInputLayout2 = Utils.findRequiredViewAsType(source, R.id.textInputLayout2, "field 'textInputLayout2'", TextInputLayout.class);
    target.textInputEditText2 = Utils.findRequiredViewAsType(source, R.id.textInputEditText2, "field 'textInputEditText2'", TextInputEditText.class);
    // The layout must declare this id as a DiscreteSeekBar from that library, or the type check
    // fails.
    target.seekbar1 = Utils.findRequiredViewAsType(source, R.id.seekbar1, "field 'seekbar1'", DiscreteSeekBar.class);
    target.button1 = Utils.findRequiredViewAsType(source, R.id.button1, "field 'button1'", MaterialButton.class);
    target.button2 = Utils.findRequiredViewAsType(source, R.id.button2, "field 'button2'", MaterialButton.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RandomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields are touched, so a second unbind call throws at the check
    // above.
    this.target = null;

    // These fields mirror the ones assigned in the constructor. Any view field added there also
    // needs clearing here, or the activity keeps a view reference after unbind.
    target.root = null;
    target.toolbar = null;
    target.textInputLayout1 = null;
    target.textInputEditText1 = null;
    target.textInputLayout2 = null;
    target.textInputEditText2 = null;
    target.seekbar1 = null;
    target.button1 = null;
    target.button2 = null;
    target.rv = null;
  }
}

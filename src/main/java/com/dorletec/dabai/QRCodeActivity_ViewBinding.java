/*
 * Looks up the QR-code screen's widgets by resource id and stores each one in a field of
 * QRCodeActivity, then clears those fields again on unbind. A binding is built for one activity,
 * searching either its whole window or a given root view, and may be unbound only once. After
 * unbind, every view field it set on the activity is null.
 */
package com.dorletec.dabai;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class QRCodeActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity whose fields get filled. Unbind sets it to null, which marks this binding
   * as used up.
   */
  private QRCodeActivity target;

  /**
   * This constructor searches the window's decor view, so the activity's layout must already be
   * inflated or each required lookup throws.
   */
  public QRCodeActivity_ViewBinding(QRCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QRCodeActivity_ViewBinding(QRCodeActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing from source or the view is not
    // of the given class, and the message names the field. The first failure stops binding, so
    // later fields stay unset.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.logo_card = Utils.findRequiredViewAsType(source, R.id.logo_card, "field 'logo_card'", MaterialCardView.class);
    target.bj = Utils.findRequiredViewAsType(source, R.id.bj, "field 'bj'", MaterialCardView.class);
    target.qj = Utils.findRequiredViewAsType(source, R.id.qj, "field 'qj'", MaterialCardView.class);
    target.bj1 = Utils.findRequiredViewAsType(source, R.id.bj1, "field 'bj1'", MaterialCardView.class);
    target.qj1 = Utils.findRequiredViewAsType(source, R.id.qj1, "field 'qj1'", MaterialCardView.class);
    target.toggle = Utils.findRequiredViewAsType(source, R.id.toggle, "field 'toggle'", MaterialButtonToggleGroup.class);
    target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.textInputLayout, "field 'textInputLayout'", TextInputLayout.class);
    target.textInputEditText = Utils.findRequiredViewAsType(source, R.id.textInputEditText, "field 'textInputEditText'", TextInputEditText.class);
    target.seekbar1 = Utils.findRequiredViewAsType(source, R.id.seekbar1, "field 'seekbar1'", DiscreteSeekBar.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", ExtendedFloatingActionButton.class);
    target.xztp = Utils.findRequiredViewAsType(source, R.id.xztp, "field 'xztp'", MaterialButton.class);
    target.tplj = Utils.findRequiredViewAsType(source, R.id.tplj, "field 'tplj'", TextView.class);
  }

  @Override
  public void unbind() {
    QRCodeActivity target = this.target;
    // A second call to unbind ends here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the view tree. Code that reads these
    // fields afterwards gets null.
    target.root = null;
    target.toolbar = null;
    target.logo_card = null;
    target.bj = null;
    target.qj = null;
    target.bj1 = null;
    target.qj1 = null;
    target.toggle = null;
    target.textInputLayout = null;
    target.textInputEditText = null;
    target.seekbar1 = null;
    target.fab = null;
    target.xztp = null;
    target.tplj = null;
  }
}

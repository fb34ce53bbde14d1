/*
 * Binds QqVoiceActivity's toolbar, cards, buttons, RecyclerView and text view into the activity's
 * fields from one root view, and undoes that on unbind. Constructing the binding fills the fields
 * in order. A single unbind call later clears them and the stored target.
 */
package com.dorletec.dabai;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public class QqVoiceActivity_ViewBinding implements Unbinder {
  /**
   * This stays non-null between construction and unbind, and unbind relies on it to detect repeat
   * calls.
   */
  private QqVoiceActivity target;

  /**
   * This uses the window's decor view as the search root, so the content view must be set before
   * it runs.
   */
  public QqVoiceActivity_ViewBinding(QqVoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QqVoiceActivity_ViewBinding(QqVoiceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails fast when an id is missing or the view has another type. A
    // layout change that drops or retypes any of these ids therefore breaks the screen at bind
    // time.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.qx_card = Utils.findRequiredViewAsType(source, R.id.qx_card, "field 'qx_card'", MaterialCardView.class);
    target.qx = Utils.findRequiredViewAsType(source, R.id.qx, "field 'qx'", MaterialButton.class);
    target.qx_card1 = Utils.findRequiredViewAsType(source, R.id.qx_card1, "field 'qx_card1'", MaterialCardView.class);
    target.qx1 = Utils.findRequiredViewAsType(source, R.id.qx1, "field 'qx1'", MaterialButton.class);
    target.qx_card2 = Utils.findRequiredViewAsType(source, R.id.qx_card2, "field 'qx_card2'", MaterialCardView.class);
    target.qx2 = Utils.findRequiredViewAsType(source, R.id.qx2, "field 'qx2'", MaterialButton.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", ExtendedFloatingActionButton.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.qqzh = Utils.findRequiredViewAsType(source, R.id.qqzh, "field 'qqzh'", TextView.class);
  }

  @Override
  public void unbind() {
    QqVoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so any later unbind call throws instead of clearing the
    // fields again.
    this.target = null;

    // After these assignments the activity holds no view references. For example, reading rv
    // afterwards yields null.
    target.root = null;
    target.toolbar = null;
    target.qx_card = null;
    target.qx = null;
    target.qx_card1 = null;
    target.qx1 = null;
    target.qx_card2 = null;
    target.qx2 = null;
    target.fab = null;
    target.rv = null;
    target.qqzh = null;
  }
}

/*
 * Butter Knife view binding for WordtoPdfActivity: the constructor looks up seven views in the
 * given root and stores them in the activity's fields, and unbind() sets those fields back to
 * null. The single-argument constructor uses the window's decor view as that root, so it works
 * only once the activity's content view is set.
 */
package com.dorletec.dabai;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

public class WordtoPdfActivity_ViewBinding implements Unbinder {
  private WordtoPdfActivity target;

  public WordtoPdfActivity_ViewBinding(WordtoPdfActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WordtoPdfActivity_ViewBinding(WordtoPdfActivity target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.button1 = Utils.findRequiredViewAsType(source, R.id.button1, "field 'button1'", MaterialButton.class);
    target.button2 = Utils.findRequiredViewAsType(source, R.id.button2, "field 'button2'", MaterialButton.class);
    // Each lookup throws if the id is absent or the view has another type, and the linear field is
    // read from the image id, so that view must be a LinearLayout.
    target.linear = Utils.findRequiredViewAsType(source, R.id.image, "field 'linear'", LinearLayout.class);
    target.txt1 = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'txt1'", TextView.class);
  }

  @Override
  public void unbind() {
    WordtoPdfActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.toolbar = null;
    target.recycler_view = null;
    target.button1 = null;
    target.button2 = null;
    target.linear = null;
    target.txt1 = null;
  }
}

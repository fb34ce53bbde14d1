/*
 * Fills the six annotated view fields of LoveTalkActivity by id from a root view and sets them
 * back to null when unbind is called.
 */
package com.dorletec.dabai;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class LoveTalkActivity_ViewBinding implements Unbinder {
	private LoveTalkActivity target;
	
	public LoveTalkActivity_ViewBinding(LoveTalkActivity target) {
		// With no source given, lookups start at the activity window's decor view, so the content
		// view must already be set.
		this(target, target.getWindow().getDecorView());
	}
	
	public LoveTalkActivity_ViewBinding(LoveTalkActivity target, View source) {
		this.target = target;
		
		// The description string names the field in the exception thrown when the id is missing or
		// the view has another type.
		target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.textInputLayout, "field 'textInputLayout'", TextInputLayout.class);
		target.textInputEditText = Utils.findRequiredViewAsType(source, R.id.textInputEditText, "field 'textInputEditText'", TextInputEditText.class);
		target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", ExtendedFloatingActionButton.class);
		target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
	}
	
	@Override
	public void unbind() {
		LoveTalkActivity target = this.target;
		// Calling unbind twice throws, because the first call sets target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		// Clearing the fields lets the views be released after the activity stops using them.
		target.root = null;
		target.toolbar = null;
		target.textInputLayout = null;
		target.textInputEditText = null;
		target.fab = null;
		target.rv = null;
	}
}

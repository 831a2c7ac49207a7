/*
 * Butter Knife binder for TYReadActivity. bind looks up the required bt_sub view and stores it in
 * btSub, and unbind clears that field.
 */
package com.eltetor.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.todaycity.R;

public class TYReadActivity$$ViewBinder<T extends TYReadActivity> implements ButterKnife.ViewBinder<T> {

	/** Binds the bindings for the given receiver. */
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails, naming field 'btSub', when the layout has no bt_sub.
    target.btSub = (Button) finder.castView((View) finder.findRequiredView(source, R.id.bt_sub, "field 'btSub'"), R.id.bt_sub, "field 'btSub'");

	}
	public void unbind(T target) {
    target.btSub=null;
	}
}

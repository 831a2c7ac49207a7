/*
 * Binds the bill screen's views from its layout into the activity's fields, wires click handling,
 * and later clears those fields. bind looks up each id through the finder as a required view,
 * casts it to the field's type and stores it. The empty-state image and the back area both send
 * taps to the activity's onViewClicked through debouncing listeners. unbind nulls the five fields,
 * and the activity's reply callbacks check ptr and recycleview for null because of this.
 */
package com.eltetor.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eltetor.ui.view.LoadMoreRecyclerView;
import com.todaycity.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AnchorBillActivity$$ViewBinder<T extends AnchorBillActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
		target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
		view = finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'");
		target.recycleview = (LoadMoreRecyclerView) finder.castView(view, R.id.recycleview, "field 'recycleview'");
		view = finder.findRequiredView(source, R.id.ptr, "field 'ptr'");
		target.ptr = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr, "field 'ptr'");
		view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView' and method 'onViewClicked'");
		target.emptyView = (ImageView) finder.castView(view, R.id.emptyView, "field 'emptyView'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.rl_rc, "field 'rlRc'");
		target.rlRc = (RelativeLayout) finder.castView(view, R.id.rl_rc, "field 'rlRc'");
		// The back area is looked up only to attach a listener; no field holds it, so unbind has
		// nothing to clear for it.
		view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.tvTitle = null;
		target.recycleview = null;
		target.ptr = null;
		target.emptyView = null;
		target.rlRc = null;
	}
}

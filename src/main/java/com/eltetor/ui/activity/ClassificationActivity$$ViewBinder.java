/*
 * Wires ClassificationActivity's layout to its fields and click handler. bind looks up each
 * required view by id in the source, casts it to the field's type and stores it on the target.
 * unbind later clears those same five fields. The empty-state image and the back container share
 * one kind of debounced listener, which forwards the clicked view to onViewClicked; that method
 * then switches on the view's id.
 */
package com.eltetor.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eltetor.ui.view.LoadMoreRecyclerView;
import com.todaycity.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ClassificationActivity$$ViewBinder<T extends com.eltetor.ui.activity.ClassificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'");
    target.recycleview = (LoadMoreRecyclerView) finder.castView(view, R.id.recycleview, "field 'recycleview'");
    view = finder.findRequiredView(source, R.id.ptr, "field 'ptr'");
    target.ptr = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr, "field 'ptr'");
    // The empty image is both kept as a field and given a click listener, so the lookup
    // description names both uses for the failure message.
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView' and method 'onViewClicked'");
    target.emptyView = (ImageView) finder.castView(view, R.id.emptyView, "field 'emptyView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.notify_view, "field 'notifyView'");
    target.notifyView = (TextView) finder.castView(view, R.id.notify_view, "field 'notifyView'");
    // The back container is looked up only to attach the listener, so no field holds it and unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.recycleview = null;
    target.ptr = null;
    target.emptyView = null;
    target.notifyView = null;
  }
}

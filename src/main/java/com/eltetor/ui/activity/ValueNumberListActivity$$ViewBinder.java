/*
 * Binds the list activity's views by resource id once its layout is inflated. It fills five fields
 * on the target and sends clicks on the empty-state image and the back control to the activity's
 * onViewClicked through debounced listeners. unbind clears the same fields again.
 */
package com.eltetor.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.todaycity.R;

public class ValueNumberListActivity$$ViewBinder<T extends com.eltetor.ui.activity.ValueNumberListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'");
    target.recycleview = finder.castView(view, R.id.recycleview, "field 'recycleview'");
    view = finder.findRequiredView(source, R.id.ptr, "field 'ptr'");
    target.ptr = finder.castView(view, R.id.ptr, "field 'ptr'");
    // The empty-state image is both a stored field and a click target, so the view found here also
    // gets a listener.
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView' and method 'onViewClicked'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.notify_view, "field 'notifyView'");
    target.notifyView = finder.castView(view, R.id.notify_view, "field 'notifyView'");
    // The back control is looked up only to attach its click listener and is never stored on the
    // target.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
  }

  /**
   * Nulls exactly the five fields that bind assigned; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.recycleview = null;
    target.ptr = null;
    target.emptyView = null;
    target.notifyView = null;
  }
}

/*
 * Binds the coupon list screen's views by resource id once its layout is set, and sends clicks on
 * the empty-state image and the back row to the activity's single click handler.
 */
package com.eltetor.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.todaycity.R;

public class CashListActivity$$ViewBinder<T extends CashListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails with the quoted field or method description if the id is missing
   * from the layout, so a renamed id breaks binding at startup rather than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'");
    target.recycleview = finder.castView(view, R.id.recycleview, "field 'recycleview'");
    view = finder.findRequiredView(source, R.id.ptr, "field 'ptr'");
    target.ptr = finder.castView(view, R.id.ptr, "field 'ptr'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView' and method 'onViewClicked'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
    // The debouncing listener coalesces rapid repeated taps, so a double tap on the empty image
    // does not start two reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.notify_view, "field 'notifyView'");
    target.notifyView = finder.castView(view, R.id.notify_view, "field 'notifyView'");
    // The back row gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clearing the fields lets the activity's later null checks on ptr, recycleview and notifyView
   * detect that the views are gone.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.recycleview = null;
    target.ptr = null;
    target.emptyView = null;
    target.notifyView = null;
  }
}

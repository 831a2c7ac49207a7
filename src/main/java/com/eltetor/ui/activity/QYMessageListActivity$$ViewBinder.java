/*
 * Binds QYMessageListActivity's title, list, pull-to-refresh frame and empty image to their layout
 * views, and routes clicks on the empty image and the back row to onViewClicked. findRequiredView
 * fails when a view id is absent from the layout, and the debouncing listeners ignore rapid repeat
 * clicks.
 */
package com.eltetor.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.todaycity.R;

public class QYMessageListActivity$$ViewBinder<T extends QYMessageListActivity> implements ButterKnife.ViewBinder<T> {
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
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the four fields; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.recycleview = null;
    target.ptr = null;
    target.emptyView = null;
  }
}

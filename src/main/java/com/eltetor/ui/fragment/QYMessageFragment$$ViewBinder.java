/*
 * Binds QYMessageFragment's three view fields by id, and each view must be present or the lookup
 * fails. emptyView also gets a debounced click listener that calls the fragment's onViewClicked.
 * unbind sets all three fields to null, and the fragment's request callbacks check ptr and
 * recycleview for null before using them.
 */
package com.eltetor.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.todaycity.R;

public class QYMessageFragment$$ViewBinder<T extends com.eltetor.ui.fragment.QYMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'");
    target.recycleview = finder.castView(view, R.id.recycleview, "field 'recycleview'");
    view = finder.findRequiredView(source, R.id.ptr, "field 'ptr'");
    target.ptr = finder.castView(view, R.id.ptr, "field 'ptr'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView' and method 'onViewClicked'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
    // DebouncingOnClickListener ignores a click that comes right after one it has just handled, so
    // a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.recycleview = null;
    target.ptr = null;
    target.emptyView = null;
  }
}

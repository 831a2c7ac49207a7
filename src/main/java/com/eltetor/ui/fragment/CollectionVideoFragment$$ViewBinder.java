/*
 * Connects the fragment's four view fields to views looked up by id in the inflated layout, and
 * clears them on unbind. bind finds each required view and casts it into its field; unbind sets
 * the same four fields to null.
 */
package com.eltetor.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.todaycity.R;

public class CollectionVideoFragment$$ViewBinder<T extends com.eltetor.ui.fragment.CollectionVideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error ButterKnife raises when this id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'");
    target.recycleview = finder.castView(view, R.id.recycleview, "field 'recycleview'");
    view = finder.findRequiredView(source, R.id.ptr, "field 'ptr'");
    target.ptr = finder.castView(view, R.id.ptr, "field 'ptr'");
    view = finder.findRequiredView(source, R.id.im_empty, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.im_empty, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.notify_view, "field 'notifyView'");
    target.notifyView = finder.castView(view, R.id.notify_view, "field 'notifyView'");
  }

  /**
   * Once this runs, the fragment's callbacks see null fields and must check for them before use.
   */
  @Override public void unbind(T target) {
    target.recycleview = null;
    target.ptr = null;
    target.emptyView = null;
    target.notifyView = null;
  }
}

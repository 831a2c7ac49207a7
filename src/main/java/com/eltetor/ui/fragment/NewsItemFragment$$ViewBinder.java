/*
 * Connects NewsItemFragment's five view fields to views in its inflated layout, and later
 * disconnects them. bind finds each view by id through the Finder, casts it into the matching
 * field and gives the reload image a click listener that calls onViewClicked. unbind sets all five
 * fields to null, so fragment code that runs afterwards must check them before use.
 */
package com.eltetor.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eltetor.ui.view.LoadMoreRecyclerView;
import com.todaycity.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class NewsItemFragment$$ViewBinder<T extends NewsItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // layout, so every one of these views must exist.
    view = finder.findRequiredView(source, R.id.detail_loading, "field 'detailLoading'");
    target.detailLoading = finder.castView(view, R.id.detail_loading, "field 'detailLoading'");
    view = finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'");
    target.recycleview = finder.castView(view, R.id.recycleview, "field 'recycleview'");
    view = finder.findRequiredView(source, R.id.ptr, "field 'ptr'");
    target.ptr = finder.castView(view, R.id.ptr, "field 'ptr'");
    view = finder.findRequiredView(source, R.id.iv_videos_reload, "field 'videosReload' and method 'onViewClicked'");
    target.videosReload = finder.castView(view, R.id.iv_videos_reload, "field 'videosReload'");
    // The debouncing listener ignores a click that arrives right after another, so rapid taps on
    // the reload image start only one refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.notify_view, "field 'notify_view'");
    target.notify_view = finder.castView(view, R.id.notify_view, "field 'notify_view'");
  }

  @Override
  public void unbind(T target) {
    target.detailLoading = null;
    target.recycleview = null;
    target.ptr = null;
    target.videosReload = null;
    target.notify_view = null;
  }
}

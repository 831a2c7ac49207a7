/*
 * ButterKnife binder that finds four required views in the source and assigns them to the target
 * fragment's fields. It also routes clicks on the reload image to onViewClicked through a
 * debouncing listener. unbind sets all four fields back to null, which is why the fragment's
 * delayed callbacks check them for null.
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

public class ValueNumberFragment$$ViewBinder<T extends ValueNumberFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the message names the field that could
    // not be bound.
    target.recycleview = (LoadMoreRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'"), R.id.recycleview, "field 'recycleview'");
    target.ptr = (PtrClassicFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.ptr, "field 'ptr'"), R.id.ptr, "field 'ptr'");
    view = (View) finder.findRequiredView(source, R.id.iv_videos_reload, "field 'videosReload' and method 'onViewClicked'");
    target.videosReload = (ImageView) finder.castView(view, R.id.iv_videos_reload, "field 'videosReload'");
    // The debouncing listener drops a click that arrives right after another one, so a rapid
    // double tap starts only one refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.notify_view = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.notify_view, "field 'notify_view'"), R.id.notify_view, "field 'notify_view'");
  }

  @Override
  public void unbind(T target) {
    target.recycleview = null;
    target.ptr = null;
    target.videosReload = null;
    target.notify_view = null;
  }
}

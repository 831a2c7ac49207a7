/*
 * Connects CircleFragment's view fields to the views with matching ids in an inflated layout, and
 * routes clicks on three of those views to onViewClicked. bind looks up each id in source, casts
 * the view to the field's type and assigns it on the target. unbind nulls the same seven fields.
 * CircleFragment calls ButterKnife.bind in onCreateView and ButterKnife.unbind in onDestroyView.
 */
package com.eltetor.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.todaycity.R;

public class CircleFragment$$ViewBinder<T extends com.eltetor.ui.fragment.CircleFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails at bind time if the layout lacks the id, so the fragment's fields
    // are never left unset.
    view = finder.findRequiredView(source, R.id.im_changecity, "field 'imChangecity' and method 'onViewClicked'");
    target.imChangecity = finder.castView(view, R.id.im_changecity, "field 'imChangecity'");
    // DebouncingOnClickListener drops rapid repeat clicks before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views share onViewClicked, which tells them apart by view id.
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.im_release, "field 'imRelease' and method 'onViewClicked'");
    target.imRelease = finder.castView(view, R.id.im_release, "field 'imRelease'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recycleview = finder.castView(finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'"), R.id.recycleview, "field 'recycleview'");
    target.ptr = finder.castView(finder.findRequiredView(source, R.id.ptr, "field 'ptr'"), R.id.ptr, "field 'ptr'");
    view = finder.findRequiredView(source, R.id.iv_videos_reload, "field 'videosReload' and method 'onViewClicked'");
    target.videosReload = finder.castView(view, R.id.iv_videos_reload, "field 'videosReload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.notifyView = finder.castView(finder.findRequiredView(source, R.id.notify_view, "field 'notifyView'"), R.id.notify_view, "field 'notifyView'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.imChangecity = null;
    target.tvTitle = null;
    target.imRelease = null;
    target.recycleview = null;
    target.ptr = null;
    target.videosReload = null;
    target.notifyView = null;
  }
}

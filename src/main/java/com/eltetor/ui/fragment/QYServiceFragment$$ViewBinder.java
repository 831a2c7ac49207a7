/*
 * Binds QYServiceFragment's four view fields by id, and each view must be present. imReload and
 * imYhq both forward clicks to onViewClicked(View) through debounced listeners, and the fragment
 * tells them apart by the clicked view's id. unbind sets all four fields to null. The fragment's
 * classification callbacks check ptr and imReload for null before touching them.
 */
package com.eltetor.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.todaycity.R;

public class QYServiceFragment$$ViewBinder<T extends com.eltetor.ui.fragment.QYServiceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'");
    target.recycleview = finder.castView(view, R.id.recycleview, "field 'recycleview'");
    view = finder.findRequiredView(source, R.id.iv_videos_reload, "field 'imReload' and method 'onViewClicked'");
    target.imReload = finder.castView(view, R.id.iv_videos_reload, "field 'imReload'");
    // The clicked view is passed through so the fragment can switch on its id. The debounced
    // listener ignores a click that comes right after a handled one, so a double tap does not
    // start two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.im_yhq, "field 'imYhq' and method 'onViewClicked'");
    target.imYhq = finder.castView(view, R.id.im_yhq, "field 'imYhq'");
    // This uses the same handler as imReload. onViewClicked picks the cash-list branch from the
    // im_yhq id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ptr, "field 'ptr'");
    target.ptr = finder.castView(view, R.id.ptr, "field 'ptr'");
  }

  @Override
  public void unbind(T target) {
    target.recycleview = null;
    target.imReload = null;
    target.imYhq = null;
    target.ptr = null;
  }
}

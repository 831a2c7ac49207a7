/*
 * Binds MessageListActivity's views by id and routes its clicks. bind looks up each required view,
 * failing with the quoted field or method name if it is missing, and casts it into the activity's
 * field. The reload icon and the back container each get a debouncing listener that calls
 * onViewClicked. unbind nulls the four view fields but leaves the click listeners on the views.
 */
package com.eltetor.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.todaycity.R;

public class MessageListActivity$$ViewBinder<T extends MessageListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'");
    target.recycleview = finder.castView(view, R.id.recycleview, "field 'recycleview'");
    view = finder.findRequiredView(source, R.id.ptr, "field 'ptr'");
    target.ptr = finder.castView(view, R.id.ptr, "field 'ptr'");
    view = finder.findRequiredView(source, R.id.iv_videos_reload, "field 'videosReload' and method 'onViewClicked'");
    target.videosReload = finder.castView(view, R.id.iv_videos_reload, "field 'videosReload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back container is only wired to onViewClicked and is not stored in a field.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears only the fields set in bind; after this the activity's views read as null.
   */
  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.recycleview = null;
    target.ptr = null;
    target.videosReload = null;
  }
}

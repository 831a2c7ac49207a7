/*
 * Binds the comment-list screen's views to the activity's fields and wires three of them to its
 * click handler. bind() looks each view up by id as required and casts it into the matching field
 * on the target. unbind() clears the six stored fields.
 */
package com.eltetor.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eltetor.ui.view.LoadMoreRecyclerView;
import com.todaycity.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CommentListActivity$$ViewBinder<T extends CommentListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string such as "field 'tvTitle'" names the field or method that needs the
   * view, so a lookup or cast failure can say which one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'");
    target.recycleview = finder.castView(view, R.id.recycleview, "field 'recycleview'");
    view = finder.findRequiredView(source, R.id.ptr, "field 'ptr'");
    target.ptr = finder.castView(view, R.id.ptr, "field 'ptr'");
    view = finder.findRequiredView(source, R.id.comment_info, "field 'commentInfo' and method 'onViewClicked'");
    target.commentInfo = finder.castView(view, R.id.comment_info, "field 'commentInfo'");
    // The input box and the send button are both stored in fields and routed to onViewClicked,
    // which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_send, "field 'commentSend' and method 'onViewClicked'");
    target.commentSend = finder.castView(view, R.id.comment_send, "field 'commentSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.notify_view, "field 'notifyView'");
    target.notifyView = finder.castView(view, R.id.notify_view, "field 'notifyView'");
    // The back view is only wired to onViewClicked and is never kept in a field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the six field references are nulled here; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.recycleview = null;
    target.ptr = null;
    target.commentInfo = null;
    target.commentSend = null;
    target.notifyView = null;
  }
}

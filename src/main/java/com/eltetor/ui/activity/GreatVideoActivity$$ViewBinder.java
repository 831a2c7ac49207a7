/*
 * Connects GreatVideoActivity's view fields to the views in its layout and clears them again. bind
 * finds each view by id through the Finder, casts it to the field's type and stores it on the
 * target; six of them also get a DebouncingOnClickListener that forwards to target.onViewClicked,
 * so the activity handles every tap in one switch. unbind nulls all ten fields that bind set, so
 * it is meant to run after bind, once the views are no longer used.
 */
package com.eltetor.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eltetor.ui.view.HeadIconView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.todaycity.R;

public class GreatVideoActivity$$ViewBinder<T extends GreatVideoActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is needed only until it is stored
    // and, for tappable ones, given a listener.
    View view;
    view = finder.findRequiredView(source, R.id.video_view, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.video_view, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    // findRequiredView fails when the id is absent; the quoted text names both the field and the
    // handler so that failure says which binding broke.
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a very fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_attention, "field 'ivAttention' and method 'onViewClicked'");
    target.ivAttention = finder.castView(view, R.id.iv_attention, "field 'ivAttention'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ci_icon, "field 'ciIcon' and method 'onViewClicked'");
    target.ciIcon = finder.castView(view, R.id.ci_icon, "field 'ciIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ed_talk, "field 'edTalk' and method 'onViewClicked'");
    target.edTalk = finder.castView(view, R.id.ed_talk, "field 'edTalk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_talk, "field 'ivTalk' and method 'onViewClicked'");
    target.ivTalk = finder.castView(view, R.id.iv_talk, "field 'ivTalk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvNum and tvAttentionNum only show counts, so they get no listener.
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_attention, "field 'tvAttentionNum'");
    target.tvAttentionNum = finder.castView(view, R.id.tv_attention, "field 'tvAttentionNum'");
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.videoView = null;
    target.progressBar = null;
    target.ivClose = null;
    target.ivAttention = null;
    target.ivShare = null;
    target.ciIcon = null;
    target.edTalk = null;
    target.ivTalk = null;
    target.tvNum = null;
    target.tvAttentionNum = null;
  }
}

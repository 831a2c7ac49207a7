/*
 * Binds the views of a ReleaseActivity layout to the activity's fields and wires its back button.
 * bind() looks up each required view by id in the source, casts it to the field's declared type
 * and stores it on the target. It also attaches a debounced click listener to im_back that calls
 * onViewClicked(). unbind() clears the eleven view fields but does not remove the click listener.
 */
package com.eltetor.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.todaycity.R;

public class ReleaseActivity$$ViewBinder<T extends ReleaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails with an exception naming the field when the id is
    // absent, so every id here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.sdv_icon, "field 'sdvIcon'");
    // castView converts the found View to the target field's generic type, such as HeadIconView
    // for sdvIcon.
    target.sdvIcon = finder.castView(view, R.id.sdv_icon, "field 'sdvIcon'");
    view = finder.findRequiredView(source, R.id.sdv_bg, "field 'sdvBg'");
    target.sdvBg = finder.castView(view, R.id.sdv_bg, "field 'sdvBg'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.ll_new, "field 'll_new'");
    target.ll_new = finder.castView(view, R.id.ll_new, "field 'll_new'");
    view = finder.findRequiredView(source, R.id.tv_artacle, "field 'tv_artacle'");
    target.tv_artacle = finder.castView(view, R.id.tv_artacle, "field 'tv_artacle'");
    view = finder.findRequiredView(source, R.id.tv_attaction, "field 'tvAttaction'");
    target.tvAttaction = finder.castView(view, R.id.tv_attaction, "field 'tvAttaction'");
    view = finder.findRequiredView(source, R.id.tv_commentNum, "field 'tvCommentNum'");
    target.tvCommentNum = finder.castView(view, R.id.tv_commentNum, "field 'tvCommentNum'");
    view = finder.findRequiredView(source, R.id.tv_activity, "field 'tvActivity'");
    target.tvActivity = finder.castView(view, R.id.tv_activity, "field 'tvActivity'");
    view = finder.findRequiredView(source, R.id.tv_video, "field 'tvVideo'");
    target.tvVideo = finder.castView(view, R.id.tv_video, "field 'tvVideo'");
    view = finder.findRequiredView(source, R.id.stl_tab, "field 'stlTab'");
    target.stlTab = finder.castView(view, R.id.stl_tab, "field 'stlTab'");
    view = finder.findRequiredView(source, R.id.viewPage, "field 'viewPage'");
    target.viewPage = finder.castView(view, R.id.viewPage, "field 'viewPage'");
    // im_back is only looked up for its listener and is not stored in any field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.im_back, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap on back triggers
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the activity release its view references after unbinding; the fields
    // are unusable until bind runs again.
    target.sdvIcon = null;
    target.sdvBg = null;
    target.tvName = null;
    target.ll_new = null;
    target.tv_artacle = null;
    target.tvAttaction = null;
    target.tvCommentNum = null;
    target.tvActivity = null;
    target.tvVideo = null;
    target.stlTab = null;
    target.viewPage = null;
  }
}

/*
 * Attaches the views of a live-publisher screen's layout to fields of the target activity and
 * sends clicks on a few of them to its onViewClicked method. bind finds each id in source through
 * finder, casts it to the field's type and stores it, adding a debouncing click listener where the
 * description names the method. The lookups are required, so the layout must contain every id
 * before bind runs. unbind nulls the same fields afterwards so the activity lets go of those
 * views.
 */
package com.eltetor.ui.activity;

import android.view.View;

import com.todaycity.R;

/**
 * T is bounded by LivePublisherActivity, and the fields are assigned directly, so they must be
 * visible from this package.
 */
public class LivePublisherActivity$$ViewBinder<T extends com.eltetor.ui.activity.LivePublisherActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in order and the first missing or wrongly typed view throws, leaving the fields
   * after it unassigned.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_roomName, "field 'edRoomName'");
    target.edRoomName = finder.castView(view, R.id.ed_roomName, "field 'edRoomName'");
    // btStart here sends clicks to onViewClicked; the other click sources in this method are
    // ciIcon, rlTitle and tvXy, all calling that same method.
    view = finder.findRequiredView(source, R.id.bt_start, "field 'btStart' and method 'onViewClicked'");
    target.btStart = finder.castView(view, R.id.bt_start, "field 'btStart'");
    // The debounce guard is shared, so a second tap on any debounced view soon after this one is
    // ignored.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_roomName, "field 'rlRoomName'");
    target.rlRoomName = finder.castView(view, R.id.rl_roomName, "field 'rlRoomName'");
    // The lookup is keyed only by R.id.video_view; the field name mCaptureView differs from the
    // id, and the field's type decides what castView checks for.
    view = finder.findRequiredView(source, R.id.video_view, "field 'mCaptureView'");
    target.mCaptureView = finder.castView(view, R.id.video_view, "field 'mCaptureView'");
    view = finder.findRequiredView(source, R.id.ci_icon, "field 'ciIcon' and method 'onViewClicked'");
    target.ciIcon = finder.castView(view, R.id.ci_icon, "field 'ciIcon'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rc_userIconList, "field 'rcUserIconList'");
    target.rcUserIconList = finder.castView(view, R.id.rc_userIconList, "field 'rcUserIconList'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    // rlTitle is a click source in this binder as well as a field, so onViewClicked must handle
    // R.id.rl_title.
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle' and method 'onViewClicked'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rc_chatRoom, "field 'rcChatRoom'");
    target.rcChatRoom = finder.castView(view, R.id.rc_chatRoom, "field 'rcChatRoom'");
    view = finder.findRequiredView(source, R.id.tv_unReadMessage, "field 'tvUnReadMessage'");
    target.tvUnReadMessage = finder.castView(view, R.id.tv_unReadMessage, "field 'tvUnReadMessage'");
    view = finder.findRequiredView(source, R.id.bubbleView, "field 'bubbleView'");
    target.bubbleView = finder.castView(view, R.id.bubbleView, "field 'bubbleView'");
    view = finder.findRequiredView(source, R.id.ed_pw, "field 'edPw'");
    target.edPw = finder.castView(view, R.id.ed_pw, "field 'edPw'");
    view = finder.findRequiredView(source, R.id.svga, "field 'svga'");
    target.svga = finder.castView(view, R.id.svga, "field 'svga'");
    view = finder.findRequiredView(source, R.id.sd_gift_icon02, "field 'sdGiftIcon02'");
    target.sdGiftIcon02 = finder.castView(view, R.id.sd_gift_icon02, "field 'sdGiftIcon02'");
    view = finder.findRequiredView(source, R.id.tv_gift_send_name02, "field 'tvGiftSendName02'");
    target.tvGiftSendName02 = finder.castView(view, R.id.tv_gift_send_name02, "field 'tvGiftSendName02'");
    view = finder.findRequiredView(source, R.id.tv_gift_name02, "field 'tvGiftName02'");
    target.tvGiftName02 = finder.castView(view, R.id.tv_gift_name02, "field 'tvGiftName02'");
    view = finder.findRequiredView(source, R.id.sd_gift_pic02, "field 'sdGiftPic02'");
    target.sdGiftPic02 = finder.castView(view, R.id.sd_gift_pic02, "field 'sdGiftPic02'");
    view = finder.findRequiredView(source, R.id.tv_gift_count02, "field 'tvGiftCount02'");
    target.tvGiftCount02 = finder.castView(view, R.id.tv_gift_count02, "field 'tvGiftCount02'");
    view = finder.findRequiredView(source, R.id.ll_gift_show02, "field 'llGiftShow02'");
    target.llGiftShow02 = finder.castView(view, R.id.ll_gift_show02, "field 'llGiftShow02'");
    view = finder.findRequiredView(source, R.id.sd_gift_icon01, "field 'sdGiftIcon01'");
    target.sdGiftIcon01 = finder.castView(view, R.id.sd_gift_icon01, "field 'sdGiftIcon01'");
    view = finder.findRequiredView(source, R.id.tv_gift_send_name01, "field 'tvGiftSendName01'");
    target.tvGiftSendName01 = finder.castView(view, R.id.tv_gift_send_name01, "field 'tvGiftSendName01'");
    view = finder.findRequiredView(source, R.id.tv_gift_name01, "field 'tvGiftName01'");
    target.tvGiftName01 = finder.castView(view, R.id.tv_gift_name01, "field 'tvGiftName01'");
    view = finder.findRequiredView(source, R.id.sd_gift_pic01, "field 'sdGiftPic01'");
    target.sdGiftPic01 = finder.castView(view, R.id.sd_gift_pic01, "field 'sdGiftPic01'");
    view = finder.findRequiredView(source, R.id.tv_gift_count01, "field 'tvGiftCount01'");
    target.tvGiftCount01 = finder.castView(view, R.id.tv_gift_count01, "field 'tvGiftCount01'");
    view = finder.findRequiredView(source, R.id.ll_gift_show01, "field 'llGiftShow01'");
    target.llGiftShow01 = finder.castView(view, R.id.ll_gift_show01, "field 'llGiftShow01'");
    // vTalk is a plain View field, so no cast is needed and the found view is stored as is.
    view = finder.findRequiredView(source, R.id.vTalk, "field 'vTalk'");
    target.vTalk = view;
    view = finder.findRequiredView(source, R.id.stl_tab, "field 'stlTab'");
    target.stlTab = finder.castView(view, R.id.stl_tab, "field 'stlTab'");
    view = finder.findRequiredView(source, R.id.ed_price, "field 'edPrice'");
    target.edPrice = finder.castView(view, R.id.ed_price, "field 'edPrice'");
    view = finder.findRequiredView(source, R.id.cb_userOld, "field 'cbUserOld'");
    target.cbUserOld = finder.castView(view, R.id.cb_userOld, "field 'cbUserOld'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.rl_pay, "field 'rlPay'");
    target.rlPay = finder.castView(view, R.id.rl_pay, "field 'rlPay'");
    // checkbox and cbUserOld are separate ids cast to separate fields; castView fails here if the
    // widget at R.id.checkbox does not match the field's type.
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    // tvXy is the last view bound; it is both stored and wired to onViewClicked through its own
    // debouncing listener.
    view = finder.findRequiredView(source, R.id.tv_xy, "field 'tvXy' and method 'onViewClicked'");
    target.tvXy = finder.castView(view, R.id.tv_xy, "field 'tvXy'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * unbind nulls each field bind set; any field added to bind needs a matching line here, and the
   * click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.edRoomName = null;
    target.btStart = null;
    target.rlRoomName = null;
    target.mCaptureView = null;
    target.ciIcon = null;
    target.rcUserIconList = null;
    target.tvNickname = null;
    target.tvNumber = null;
    target.rlTitle = null;
    target.rcChatRoom = null;
    target.tvUnReadMessage = null;
    target.bubbleView = null;
    target.edPw = null;
    target.svga = null;
    target.sdGiftIcon02 = null;
    target.tvGiftSendName02 = null;
    target.tvGiftName02 = null;
    target.sdGiftPic02 = null;
    target.tvGiftCount02 = null;
    target.llGiftShow02 = null;
    target.sdGiftIcon01 = null;
    target.tvGiftSendName01 = null;
    target.tvGiftName01 = null;
    target.sdGiftPic01 = null;
    target.tvGiftCount01 = null;
    target.llGiftShow01 = null;
    target.vTalk = null;
    target.stlTab = null;
    target.edPrice = null;
    target.cbUserOld = null;
    target.tvPrice = null;
    target.rlPay = null;
    target.checkbox = null;
    // With tvXy cleared, none of the fields bind set still point at a view, so the target must not
    // use them until bind runs again.
    target.tvXy = null;
  }
}

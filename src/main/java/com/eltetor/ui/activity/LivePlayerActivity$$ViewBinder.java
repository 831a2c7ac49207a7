/*
 * Attaches the views of a live-player screen's layout to fields of the target activity and sends
 * clicks on several of them to its single onViewClicked method. bind finds each id in source
 * through finder, casts it to the field's type and stores it; a view wired for clicks also gets a
 * debouncing listener. Every lookup is required, so bind must run after the layout holds all these
 * ids, or it stops with an exception at the first missing one. unbind later nulls every field that
 * bind set, so the activity no longer holds those views.
 */
package com.eltetor.ui.activity;

import android.view.View;

import com.todaycity.R;

/**
 * The bound on T lets this binder serve LivePlayerActivity or a subclass; because it writes the
 * fields directly, those fields cannot be private.
 */
public class LivePlayerActivity$$ViewBinder<T extends com.eltetor.ui.activity.LivePlayerActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * finder hides how source is searched, so the same code works whatever source it is given; the
   * quoted strings are used only in error messages.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener call must come right after
    // the lookup of its own view, before view is reassigned.
    View view;
    // findRequiredView throws instead of returning null when the id is absent, naming the field in
    // the message, so a layout missing any of these views fails here rather than later in the
    // activity.
    view = finder.findRequiredView(source, R.id.video_view, "field 'videoView'");
    // castView converts the found View to the field's declared type; if the layout uses an
    // incompatible widget for this id, binding fails here with the same description.
    target.videoView = finder.castView(view, R.id.video_view, "field 'videoView'");
    // The description says "field and method" because this view is both stored and made a click
    // source.
    view = finder.findRequiredView(source, R.id.ci_icon, "field 'ciIcon' and method 'onViewClicked'");
    target.ciIcon = finder.castView(view, R.id.ci_icon, "field 'ciIcon'");
    // A DebouncingOnClickListener drops a click that comes before the reset it posts after the
    // last accepted click has run; the guard is shared by all such listeners, so two quick taps
    // on, for example, btStart and btLeft give one onViewClicked call.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        // Every listener in this method calls the same onViewClicked with the tapped view, so that
        // method must tell the sources apart by the view's id.
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.rc_userIconList, "field 'rcUserIconList'");
    target.rcUserIconList = finder.castView(view, R.id.rc_userIconList, "field 'rcUserIconList'");
    view = finder.findRequiredView(source, R.id.rc_chatRoom, "field 'rcChatRoom'");
    target.rcChatRoom = finder.castView(view, R.id.rc_chatRoom, "field 'rcChatRoom'");
    view = finder.findRequiredView(source, R.id.tv_unReadMessage, "field 'tvUnReadMessage'");
    target.tvUnReadMessage = finder.castView(view, R.id.tv_unReadMessage, "field 'tvUnReadMessage'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.bubbleView, "field 'bubbleView'");
    target.bubbleView = finder.castView(view, R.id.bubbleView, "field 'bubbleView'");
    view = finder.findRequiredView(source, R.id.lodin_image, "field 'lodinImage'");
    target.lodinImage = finder.castView(view, R.id.lodin_image, "field 'lodinImage'");
    view = finder.findRequiredView(source, R.id.iv_loding_close, "field 'ivLodingClose' and method 'onViewClicked'");
    target.ivLodingClose = finder.castView(view, R.id.iv_loding_close, "field 'ivLodingClose'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_loding, "field 'rlLoding'");
    target.rlLoding = finder.castView(view, R.id.rl_loding, "field 'rlLoding'");
    view = finder.findRequiredView(source, R.id.ed_pw, "field 'edPw'");
    target.edPw = finder.castView(view, R.id.ed_pw, "field 'edPw'");
    view = finder.findRequiredView(source, R.id.bt_start, "field 'btStart' and method 'onViewClicked'");
    target.btStart = finder.castView(view, R.id.bt_start, "field 'btStart'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // rl_bg is a container, yet its clicks reach the same onViewClicked as the buttons, so that
    // method's id checks must also cover R.id.rl_bg.
    view = finder.findRequiredView(source, R.id.rl_bg, "field 'rlBg' and method 'onViewClicked'");
    target.rlBg = finder.castView(view, R.id.rl_bg, "field 'rlBg'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_gift, "field 'rlGift'");
    target.rlGift = finder.castView(view, R.id.rl_gift, "field 'rlGift'");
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
    view = finder.findRequiredView(source, R.id.ll_gift, "field 'llGift'");
    target.llGift = finder.castView(view, R.id.ll_gift, "field 'llGift'");
    view = finder.findRequiredView(source, R.id.svga, "field 'svga'");
    target.svga = finder.castView(view, R.id.svga, "field 'svga'");
    view = finder.findRequiredView(source, R.id.view_giftList, "field 'viewGiftList'");
    // viewGiftList is declared as a plain View, so the found view is stored without a castView
    // step; vTalk and v_height below work the same way.
    target.viewGiftList = view;
    view = finder.findRequiredView(source, R.id.vTalk, "field 'vTalk'");
    target.vTalk = view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.bt_left, "field 'btLeft' and method 'onViewClicked'");
    target.btLeft = finder.castView(view, R.id.bt_left, "field 'btLeft'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_right, "field 'btRight' and method 'onViewClicked'");
    target.btRight = finder.castView(view, R.id.bt_right, "field 'btRight'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_pay, "field 'rlPay'");
    target.rlPay = finder.castView(view, R.id.rl_pay, "field 'rlPay'");
    view = finder.findRequiredView(source, R.id.v_height, "field 'v_height'");
    target.v_height = view;
    // This view and the next three (bt_recharge, bt_send, im_close) are looked up only to attach a
    // click listener; no field keeps them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_num, "method 'onViewClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_recharge, "method 'onViewClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_send, "method 'onViewClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.im_close, "method 'onViewClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * unbind clears each field bind assigned, so a field added to or removed from bind needs the
   * matching line here; it does not remove the click listeners placed on the views.
   */
  @Override public void unbind(T target) {
    target.videoView = null;
    target.ciIcon = null;
    target.tvNickname = null;
    target.tvNumber = null;
    target.rcUserIconList = null;
    target.rcChatRoom = null;
    target.tvUnReadMessage = null;
    target.rlTitle = null;
    target.bubbleView = null;
    target.lodinImage = null;
    target.ivLodingClose = null;
    target.rlLoding = null;
    target.edPw = null;
    target.btStart = null;
    target.rlBg = null;
    target.rlGift = null;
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
    target.llGift = null;
    target.svga = null;
    target.viewGiftList = null;
    target.vTalk = null;
    target.tvPrice = null;
    target.btLeft = null;
    target.btRight = null;
    target.rlPay = null;
    // After this line the target should not read any of these fields until bind runs again, since
    // they are all null.
    target.v_height = null;
  }
}

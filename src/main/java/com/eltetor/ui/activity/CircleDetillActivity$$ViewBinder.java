/*
 * Connects the views of a CircleDetillActivity layout to the activity's fields and routes clicks
 * on seven views to its onViewClicked method. bind looks up each view by id in source through the
 * finder, casts it to the field's type and stores it on target. unbind clears those fields again.
 * bind must run before the activity reads any of the fields. After unbind the fields are null, but
 * the click listeners set here stay on their views.
 */
package com.eltetor.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.todaycity.R;

/**
 * The bound T lets one binder serve CircleDetillActivity or any subclass, since it touches only
 * the fields and the single method declared on that class.
 */
public class CircleDetillActivity$$ViewBinder<T extends CircleDetillActivity> implements ButterKnife.ViewBinder<T>{
	/**
	 * Each required lookup fails at once, with the quoted text naming the field or method, when
	 * the layout has no view with that id. A layout change that drops an id therefore shows up
	 * here rather than as a null field later.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// One lookup serves both the field and the click listener: the view is kept in the local
		// variable for the next two statements.
		view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon' and method 'onViewClicked'");
		target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
		// The debouncing listener drops further clicks that arrive before the current one has been
		// handled, so a quick double tap reaches onViewClicked once. The clicked view is passed
		// along so the activity can branch on its id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		target.tv_name = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
		target.tv_time = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'");
		target.tv_from = finder.castView(finder.findRequiredView(source, R.id.tv_from, "field 'tv_from'"), R.id.tv_from, "field 'tv_from'");
		// Same pattern as iv_icon: store the field, then attach the shared click handler to the
		// same view.
		view = finder.findRequiredView(source, R.id.im_jb, "field 'im_jb' and method 'onViewClicked'");
		target.im_jb = finder.castView(view, R.id.im_jb, "field 'im_jb'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		target.item_content = finder.castView(finder.findRequiredView(source, R.id.item_content, "field 'item_content'"), R.id.item_content, "field 'item_content'");
		target.recyclerView_item = finder.castView(finder.findRequiredView(source, R.id.recyclerView_item, "field 'recyclerView_item'"), R.id.recyclerView_item, "field 'recyclerView_item'");
		view = finder.findRequiredView(source, R.id.ll_share, "field 'll_share' and method 'onViewClicked'");
		target.ll_share = finder.castView(view, R.id.ll_share, "field 'll_share'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		target.tv_comment = finder.castView(finder.findRequiredView(source, R.id.tv_comment, "field 'tv_comment'"), R.id.tv_comment, "field 'tv_comment'");
		view = finder.findRequiredView(source, R.id.ll_comment, "field 'll_comment' and method 'onViewClicked'");
		target.ll_comment = finder.castView(view, R.id.ll_comment, "field 'll_comment'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		target.im_dz = finder.castView(finder.findRequiredView(source, R.id.im_dz, "field 'im_dz'"), R.id.im_dz, "field 'im_dz'");
		target.tv_dz = finder.castView(finder.findRequiredView(source, R.id.tv_dz, "field 'tv_dz'"), R.id.tv_dz, "field 'tv_dz'");
		view = finder.findRequiredView(source, R.id.ll_dz, "field 'll_dz' and method 'onViewClicked'");
		target.ll_dz = finder.castView(view, R.id.ll_dz, "field 'll_dz'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		target.recycleview = finder.castView(finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'"), R.id.recycleview, "field 'recycleview'");
		// The field name differs from the layout id here and for commentInfo, commentSend and
		// rlTalk; the description strings use the field name.
		target.rlEmpty = finder.castView(finder.findRequiredView(source, R.id.rl_empty, "field 'rlEmpty'"), R.id.rl_empty, "field 'rlEmpty'");
		target.commentInfo = finder.castView(finder.findRequiredView(source, R.id.comment_info, "field 'commentInfo'"), R.id.comment_info, "field 'commentInfo'");
		view = finder.findRequiredView(source, R.id.comment_send, "field 'commentSend' and method 'onViewClicked'");
		target.commentSend = finder.castView(view, R.id.comment_send, "field 'commentSend'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		target.rlTalk = finder.castView(finder.findRequiredView(source, R.id.rl_talk, "field 'rlTalk'"), R.id.rl_talk, "field 'rlTalk'");
		target.ll_1 = finder.castView(finder.findRequiredView(source, R.id.ll_1, "field 'll_1'"), R.id.ll_1, "field 'll_1'");
		// This id has no matching field, so the view is looked up only to attach the listener, and
		// unbind has nothing to clear for it.
		view = finder.findRequiredView(source, R.id.view, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
	}

	/**
	 * Nulls the same nineteen fields that bind set, so the activity stops holding the views; the
	 * listeners already attached are left on them.
	 */
	@Override
	public void unbind(T target) {
		target.iv_icon = null;
		target.tv_name = null;
		target.tv_time = null;
		target.tv_from = null;
		target.im_jb = null;
		target.item_content = null;
		target.recyclerView_item = null;
		target.ll_share = null;
		target.tv_comment = null;
		target.ll_comment = null;
		target.im_dz = null;
		target.tv_dz = null;
		target.ll_dz = null;
		target.recycleview = null;
		target.rlEmpty = null;
		target.commentInfo = null;
		target.commentSend = null;
		target.rlTalk = null;
		target.ll_1 = null;
	}
}

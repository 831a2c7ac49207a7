/*
 * Wires the views of RechargeRcodeActivity for ButterKnife. bind looks up each required view by id
 * in source and casts it into the matching field of target. It attaches debouncing click listeners
 * that forward both the empty view and the back button to target.onViewClicked. unbind nulls the
 * same five fields, and the activity's callbacks check those fields for null before touching the
 * views.
 */
package com.eltetor.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eltetor.ui.view.LoadMoreRecyclerView;
import com.todaycity.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class RechargeRcodeActivity$$ViewBinder<T extends RechargeRcodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'");
    target.recycleview = finder.castView(view, R.id.recycleview, "field 'recycleview'");
    view = finder.findRequiredView(source, R.id.ptr, "field 'ptr'");
    target.ptr = finder.castView(view, R.id.ptr, "field 'ptr'");
    // rl_empty is both a field and a click source, so the same found view gets a field assignment
    // and a listener; the description string names both for the error a missing view would raise.
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty' and method 'onViewClicked'");
    target.rl_empty = finder.castView(view, R.id.rl_empty, "field 'rl_empty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.notify_view, "field 'notify_view'");
    target.notify_view = finder.castView(view, R.id.notify_view, "field 'notify_view'");
    // ll_back is only a click source, so no field is assigned for it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.recycleview = null;
    target.ptr = null;
    target.rl_empty = null;
    target.notify_view = null;
  }
}

/*
 * Butter Knife generated this binder from DrawActivity's @Bind and @OnClick annotations, so
 * changes belong in those annotations rather than here. bind looks up each id in source, casts the
 * view into the matching field of the target, and attaches click listeners that all forward to
 * target.onViewClicked. unbind later clears the view fields so the activity no longer holds
 * references to them.
 */
package com.eltetor.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.todaycity.R;

// Generated code from Butter Knife. Do not modify!
public class DrawActivity$$ViewBinder<T extends com.eltetor.ui.activity.DrawActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout missing any of these ids fails binding
   * with an error that names the field or method given in the description string.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_csb, "field 'tvCsb'");
    target.tvCsb = finder.castView(view, R.id.tv_csb, "field 'tvCsb'");
    view = finder.findRequiredView(source, R.id.tv_CardNum, "field 'tvCardNum'");
    target.tvCardNum = finder.castView(view, R.id.tv_CardNum, "field 'tvCardNum'");
    view = finder.findRequiredView(source, R.id.et_bankName, "field 'etBankName'");
    target.etBankName = finder.castView(view, R.id.et_bankName, "field 'etBankName'");
    view = finder.findRequiredView(source, R.id.et_Name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_Name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_phoneNum, "field 'etPhoneNum'");
    target.etPhoneNum = finder.castView(view, R.id.et_phoneNum, "field 'etPhoneNum'");
    view = finder.findRequiredView(source, R.id.et_much, "field 'etMuch'");
    target.etMuch = finder.castView(view, R.id.et_much, "field 'etMuch'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_allTX, "field 'tvAllTX' and method 'onViewClicked'");
    target.tvAllTX = finder.castView(view, R.id.tv_allTX, "field 'tvAllTX'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_commit, "field 'btCommit' and method 'onViewClicked'");
    target.btCommit = finder.castView(view, R.id.bt_commit, "field 'btCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_xy, "field 'tvXy' and method 'onViewClicked'");
    target.tvXy = finder.castView(view, R.id.tv_xy, "field 'tvXy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    // ll_back gets a click handler but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the 13 field references are nulled; the click listeners set in bind stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvSave = null;
    target.tvCsb = null;
    target.tvCardNum = null;
    target.etBankName = null;
    target.etName = null;
    target.etPhoneNum = null;
    target.etMuch = null;
    target.tvMoney = null;
    target.tvAllTX = null;
    target.btCommit = null;
    target.tvXy = null;
    target.checkbox = null;
  }
}

/*
 * Connects RechargeActivity's bound view fields to views by resource id, and sends clicks on the
 * pay button, the agreement text and the back area to the activity's onViewClicked. Each lookup
 * uses findRequiredView, so a missing view stops binding with an error that uses the quoted field
 * or method name. Clicks go through DebouncingOnClickListener, which drops a second click that
 * arrives right after the first. unbind clears the fields, and the listeners stay on the views.
 */
package com.eltetor.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.todaycity.R;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is found and then cast to its field's type in two steps, so the error text can
    // name the field when either step fails.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.rb_zfb, "field 'rbZfb'");
    target.rbZfb = finder.castView(view, R.id.rb_zfb, "field 'rbZfb'");
    view = finder.findRequiredView(source, R.id.rb_wx, "field 'rbWx'");
    target.rbWx = finder.castView(view, R.id.rb_wx, "field 'rbWx'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    // The pay button is both stored in a field and given a click listener, so its description
    // names both the field and the method.
    view = finder.findRequiredView(source, R.id.bt_pay, "field 'btPay' and method 'onViewClicked'");
    target.btPay = finder.castView(view, R.id.bt_pay, "field 'btPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cityCone, "field 'tv_cityCone'");
    target.tv_cityCone = finder.castView(view, R.id.tv_cityCone, "field 'tv_cityCone'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    view = finder.findRequiredView(source, R.id.tv_xy, "field 'tvXy' and method 'onViewClicked'");
    target.tvXy = finder.castView(view, R.id.tv_xy, "field 'tvXy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back area has no field, only a click listener, so unbind does nothing for it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are set to null here. The nine entries match the nine fields assigned in bind.
    target.tvTitle = null;
    target.recyclerView = null;
    target.rbZfb = null;
    target.rbWx = null;
    target.radioGroup = null;
    target.btPay = null;
    target.tv_cityCone = null;
    target.checkbox = null;
    target.tvXy = null;
  }
}

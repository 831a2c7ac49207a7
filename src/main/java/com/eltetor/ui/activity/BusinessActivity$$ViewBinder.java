/*
 * Connects BusinessActivity's title and its two phone-number text views to the layout. It routes
 * clicks on those two views and on the back area to onViewClicked.
 */
package com.eltetor.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.todaycity.R;

public class BusinessActivity$$ViewBinder<T extends BusinessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // tv_gh is stored in a field and also given a click listener; the same View instance serves
    // both.
    view = finder.findRequiredView(source, R.id.tv_gh, "field 'tvGh' and method 'onViewClicked'");
    target.tvGh = finder.castView(view, R.id.tv_gh, "field 'tvGh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_jl, "field 'tvJl' and method 'onViewClicked'");
    target.tvJl = finder.castView(view, R.id.tv_jl, "field 'tvJl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // ll_back has no field; only its click is forwarded, together with the clicked view, so
    // onViewClicked can switch on its id.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the three field references; the click listeners remain attached to their views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvGh = null;
    target.tvJl = null;
  }
}

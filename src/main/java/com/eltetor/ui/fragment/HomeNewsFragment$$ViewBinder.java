/*
 * Connects HomeNewsFragment to its inflated layout. bind looks up each required view in the source
 * and casts it into the matching field of the target. It also gives three views debounced click
 * listeners that all forward to the target's onViewClicked, which tells them apart by view id.
 * unbind clears the three view fields after the fragment's view is gone.
 */
package com.eltetor.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flyco.tablayout.SlidingTabLayout;
import com.todaycity.R;

public class HomeNewsFragment$$ViewBinder<T extends HomeNewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every id used
    // here must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.slidingTabLayout, "field 'slidingTabLayout'");
    target.slidingTabLayout = finder.castView(view, R.id.slidingTabLayout, "field 'slidingTabLayout'");
    view = finder.findRequiredView(source, R.id.viewPage, "field 'viewPage'");
    target.viewPage = finder.castView(view, R.id.viewPage, "field 'viewPage'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view = finder.findRequiredView(source, R.id.ll_search, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.im_change, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.more_column, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.slidingTabLayout = null;
    target.viewPage = null;
    target.tvSearch = null;
  }
}

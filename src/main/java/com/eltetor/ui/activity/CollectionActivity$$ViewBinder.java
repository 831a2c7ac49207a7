/*
 * Binds CollectionActivity's tab strip and pager fields from the layout. Debounced clicks on the
 * back container are forwarded to the no-argument onViewClicked. unbind clears the two fields and
 * leaves the listener in place.
 */
package com.eltetor.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flyco.tablayout.SlidingTabLayout;
import com.todaycity.R;

public class CollectionActivity$$ViewBinder<T extends com.eltetor.ui.activity.CollectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.slidingTabLayout, "field 'slidingTabLayout'");
    target.slidingTabLayout = (SlidingTabLayout) finder.castView(view, R.id.slidingTabLayout, "field 'slidingTabLayout'");
    view = finder.findRequiredView(source, R.id.viewPage, "field 'viewPage'");
    target.viewPage = (ViewPager) finder.castView(view, R.id.viewPage, "field 'viewPage'");
    // The back view is looked up only to attach the listener, so no field holds it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.slidingTabLayout = null;
    target.viewPage = null;
  }
}

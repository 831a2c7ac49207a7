/*
 * Binds the fragment's views to its fields and wires its two image buttons to the fragment's click
 * handler. bind looks up each view by id, casts it to the field's type and assigns it. unbind
 * clears the same four fields so the fragment keeps no views after teardown.
 */
package com.eltetor.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flyco.tablayout.SlidingTabLayout;
import com.todaycity.R;

public class QingYangFragment$$ViewBinder<T extends QingYangFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field and method, and is used in the error message if the view
    // cannot be found.
    view = finder.findRequiredView(source, R.id.im_service, "field 'imService' and method 'onViewClicked'");
    target.imService = finder.castView(view, R.id.im_service, "field 'imService'");
    // DebouncingOnClickListener drops a click that arrives too soon after one it has already
    // handled. Both buttons forward to the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.slidingTabLayout = finder.castView(finder.findRequiredView(source, R.id.slidingTabLayout, "field 'slidingTabLayout'"), R.id.slidingTabLayout, "field 'slidingTabLayout'");
    view = finder.findRequiredView(source, R.id.im_weather, "field 'imWeather' and method 'onViewClicked'");
    target.imWeather = finder.castView(view, R.id.im_weather, "field 'imWeather'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewPage = finder.castView(finder.findRequiredView(source, R.id.viewPage, "field 'viewPage'"), R.id.viewPage, "field 'viewPage'");
  }

  @Override
  public void unbind(T target) {
    target.imService = null;
    target.slidingTabLayout = null;
    target.imWeather = null;
    target.viewPage = null;
  }
}

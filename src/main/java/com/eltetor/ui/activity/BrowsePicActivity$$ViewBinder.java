/*
 * Connects BrowsePicActivity's annotated fields and its save-button click to the views of its
 * layout.
 */
package com.eltetor.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.todaycity.R;

public class BrowsePicActivity$$ViewBinder<T extends BrowsePicActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the given description if the id is missing from source. The
   * save area has no field; it only gets a debounced click listener that calls onViewClicked.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bp_viewpager, "field 'bpViewpager'");
    target.bpViewpager = finder.castView(view, R.id.bp_viewpager, "field 'bpViewpager'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.ll_save_img, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Clears the two view fields; the click listener stays on its view.
   */
  @Override public void unbind(T target) {
    target.bpViewpager = null;
    target.tvNumber = null;
  }
}

/*
 * Looks up the recycler view and the pull-to-refresh layout in the fragment's inflated view and
 * casts each into the matching AllLiveFragment field. unbind sets both fields back to null, and
 * the fragment checks for that null to tell whether its view is still bound.
 */
package com.eltetor.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.eltetor.ui.view.LoadMoreRecyclerView;
import com.todaycity.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AllLiveFragment$$ViewBinder<T extends AllLiveFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the given description if the layout has no view with this id,
    // so a missing id fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'");
    target.recycleview = finder.castView(view, R.id.recycleview, "field 'recycleview'");
    view = finder.findRequiredView(source, R.id.ptr, "field 'ptr'");
    target.ptr = finder.castView(view, R.id.ptr, "field 'ptr'");
  }

  @Override public void unbind(T target) {
    target.recycleview = null;
    target.ptr = null;
  }
}

/*
 * Binds the four views CollectionFragment marks with @Bind by finding each id in the given source
 * and casting it into the matching field; unbind sets the same fields to null so the fragment
 * stops holding the views.
 */
package com.eltetor.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eltetor.ui.view.LoadMoreRecyclerView;
import com.todaycity.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CollectionFragment$$ViewBinder<T extends CollectionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the layout must hold all four ids; the last
    // argument only names the field in that error.
    view = finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'");
    target.recycleview = finder.castView(view, R.id.recycleview, "field 'recycleview'");
    view = finder.findRequiredView(source, R.id.ptr, "field 'ptr'");
    target.ptr = finder.castView(view, R.id.ptr, "field 'ptr'");
    view = finder.findRequiredView(source, R.id.im_empty, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.im_empty, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.notify_view, "field 'notifyView'");
    target.notifyView = finder.castView(view, R.id.notify_view, "field 'notifyView'");
  }

  @Override
  public void unbind(T target) {
    target.recycleview = null;
    target.ptr = null;
    target.emptyView = null;
    target.notifyView = null;
  }
}

/*
 * Connects QYClassificationFragment's recyclerView field to its view for ButterKnife. bind finds
 * R.id.recyclerView in the given source, failing if it is absent because the view is required, and
 * casts it into the field. unbind sets the field back to null.
 */
package com.eltetor.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.todaycity.R;

public class QYClassificationFragment$$ViewBinder<T extends com.eltetor.ui.fragment.QYClassificationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}

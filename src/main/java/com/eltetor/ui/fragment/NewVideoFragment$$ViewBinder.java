/*
 * Binds and unbinds the three view fields of NewVideoFragment: bind finds each required view by
 * resource id in the source and casts it into the target's field, and unbind sets those same
 * fields back to null.
 */
package com.eltetor.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.todaycity.R;

public class NewVideoFragment$$ViewBinder<T extends NewVideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'");
    target.recycleview = finder.castView(view, R.id.recycleview, "field 'recycleview'");
    view = finder.findRequiredView(source, R.id.ptr, "field 'ptr'");
    target.ptr = finder.castView(view, R.id.ptr, "field 'ptr'");
    view = finder.findRequiredView(source, R.id.rl_rc, "field 'rlRc'");
    target.rlRc = finder.castView(view, R.id.rl_rc, "field 'rlRc'");
  }

  @Override public void unbind(T target) {
    target.recycleview = null;
    target.ptr = null;
    target.rlRc = null;
  }
}

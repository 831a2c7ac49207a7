/*
 * Binds the title text, search field and RecyclerView of BoomAddrListActivity to their layout ids,
 * and wires the back container through a debouncing listener to onViewClicked. unbind clears the
 * three view fields.
 */
package com.eltetor.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.todaycity.R;

public class BoomAddrListActivity$$ViewBinder<T extends BoomAddrListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.et_seek, "field 'etSeek'");
    target.etSeek = finder.castView(view, R.id.et_seek, "field 'etSeek'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // ll_back is not kept in a field; it only receives the click listener.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * The click listener set on ll_back is left in place; only the three fields are cleared.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.etSeek = null;
    target.recyclerView = null;
  }
}

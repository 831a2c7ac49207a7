/*
 * Connects ValueNumberDetilAtivity to its layout: bind finds the title TextView and the WebView by
 * id and casts them into the target's fields, then makes the back container call onViewClicked.
 * Every lookup is required, so a layout missing any of the three ids makes bind throw. unbind
 * clears only the two view fields.
 */
package com.eltetor.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.todaycity.R;

public class ValueNumberDetilAtivity$$ViewBinder<T extends com.eltetor.ui.activity.ValueNumberDetilAtivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    // DebouncingOnClickListener drops a click that comes right after one it has just handled, so a
    // quick double tap calls finish only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.webView = null;
  }
}

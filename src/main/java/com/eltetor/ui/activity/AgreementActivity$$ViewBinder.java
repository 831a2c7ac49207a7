/*
 * Connects AgreementActivity's annotated fields and click method to its views:
 * ButterKnife.bind(this) in the activity uses this class to look up the title text and web view by
 * id and to route taps on the back area to onViewClicked. unbind clears the two view fields.
 */
package com.eltetor.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.todaycity.R;

public class AgreementActivity$$ViewBinder<T extends AgreementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the field if the id is missing from the layout, so a
    // layout change cannot fail silently here.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    // The debouncing listener drops repeated taps that come in quick succession, so a double tap
    // does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Only the fields are nulled; the back-area listener stays attached to its view.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.webView = null;
  }
}

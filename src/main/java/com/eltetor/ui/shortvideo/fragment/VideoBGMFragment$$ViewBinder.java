/*
 * Connects VideoBGMFragment's three view fields to the views of an inflated layout and clears them
 * again. bind looks up each view by id, fails with the given field description if the view is
 * absent, and then casts it to the field's type. unbind sets the same fields back to null.
 */
package com.eltetor.ui.shortvideo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.eltetor.ui.shortvideo.view.TCReversalSeekBar;
import com.todaycity.R;

public class VideoBGMFragment$$ViewBinder<T extends com.eltetor.ui.shortvideo.fragment.VideoBGMFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bgm_music, "field 'bgmMusic'");
    target.bgmMusic = finder.castView(view, R.id.bgm_music, "field 'bgmMusic'");
    view = finder.findRequiredView(source, R.id.ll_music, "field 'llMusic'");
    target.llMusic = finder.castView(view, R.id.ll_music, "field 'llMusic'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  /**
   * Reached through ButterKnife.unbind from the fragment's onDestroyView.
   */
  @Override
  public void unbind(T target) {
    target.bgmMusic = null;
    target.llMusic = null;
    target.recyclerView = null;
  }
}

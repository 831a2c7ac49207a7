/*
 * Connects RewardItemFragment to its layout. bind looks up the four annotated views by id,
 * requiring each to exist, and casts them into the fragment's fields. It also attaches a
 * debouncing click listener to the empty placeholder that calls onViewClicked. unbind nulls the
 * same four fields, and the fragment's callbacks null-check those fields before use.
 */
package com.eltetor.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eltetor.ui.view.LoadMoreRecyclerView;
import com.todaycity.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class RewardItemFragment$$ViewBinder<T extends RewardItemFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.recycleview = (LoadMoreRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'"), R.id.recycleview, "field 'recycleview'");
        target.ptr = (PtrClassicFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.ptr, "field 'ptr'"), R.id.ptr, "field 'ptr'");
        // One lookup serves both the rl_empty field and its click listener.
        View view = (View) finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty' and method 'onViewClicked'");
        target.rl_empty = (RelativeLayout) finder.castView(view, R.id.rl_empty, "field 'rl_empty'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
        target.notify_view = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.notify_view, "field 'notify_view'"), R.id.notify_view, "field 'notify_view'");
    }

    @Override
    public void unbind(T target) {
        // After unbind these fields are null, which is what the fragment's delayed and async
        // callbacks test for.
        target.recycleview = null;
        target.ptr = null;
        target.rl_empty = null;
        target.notify_view = null;
    }
}

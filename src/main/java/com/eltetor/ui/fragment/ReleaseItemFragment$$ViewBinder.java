/*
 * Connects the fragment's three view fields to the views in its inflated layout and sends clicks
 * on the reload image to its onViewClicked method. unbind sets the same fields back to null, which
 * is what the fragment's response callbacks test to tell that the view is gone.
 */
package com.eltetor.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eltetor.ui.view.LoadMoreRecyclerView;
import com.todaycity.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ReleaseItemFragment$$ViewBinder<T extends ReleaseItemFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.recycleview = (LoadMoreRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'"), R.id.recycleview, "field 'recycleview'");
        target.ptr = (PtrClassicFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.ptr, "field 'ptr'"), R.id.ptr, "field 'ptr'");
        View view;
        // findRequiredView fails when the id is missing, so the layout must contain all three ids.
        // The description string names both the field and the click method for that failure
        // message.
        view = (View) finder.findRequiredView(source, R.id.iv_videos_reload, "field 'videosReload' and method 'onViewClicked'");
        target.videosReload = (ImageView) finder.castView(view, R.id.iv_videos_reload, "field 'videosReload'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps on
        // the reload image run onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.recycleview = null;
        target.ptr = null;
        target.videosReload = null;
    }
}

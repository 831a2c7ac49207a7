/*
 * Copies the fragment's four list, refresh, empty-state and banner views into its fields and wires
 * a click on the empty-state image to onViewClicked. unbind sets those fields back to null.
 * findRequiredView is used for every id, so all five ids must exist in the bound layout.
 */
package com.eltetor.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.todaycity.R;

public class WithDrawItemFragment$$ViewBinder<T extends com.eltetor.ui.fragment.WithDrawItemFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_show, "field 'rvShow'");
        target.rvShow = finder.castView(view, R.id.rv_show, "field 'rvShow'");
        view = finder.findRequiredView(source, R.id.swf, "field 'swf'");
        target.swf = finder.castView(view, R.id.swf, "field 'swf'");
        view = finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
        target.rl_empty = finder.castView(view, R.id.rl_empty, "field 'rl_empty'");
        view = finder.findRequiredView(source, R.id.notify_view, "field 'notifyView'");
        target.notifyView = finder.castView(view, R.id.notify_view, "field 'notifyView'");
        // The image gets no field of its own. Only its listener keeps hold of the target, and that
        // listener just forwards the click to onViewClicked.
        view = finder.findRequiredView(source, R.id.im_empty, "method 'onViewClicked'");
        // DebouncingOnClickListener filters rapid repeat clicks, so one tap cannot start several
        // refreshes at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked();
            }
        });
    }

    /**
     * Nulling these fields is why the fragment's delayed and network callbacks check swf, rvShow
     * and notifyView for null before using them.
     */
    @Override
    public void unbind(T target) {
        target.rvShow = null;
        target.swf = null;
        target.rl_empty = null;
        target.notifyView = null;
    }
}

/*
 * Wires the views of ObtainRewardItemFragment into its fields by layout id, and routes clicks on
 * the empty-state view to onViewClicked. unbind clears the same four fields, which is why the
 * fragment null-checks them in delayed and network callbacks.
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

public class ObtainRewardItemFragment$$ViewBinder<T extends ObtainRewardItemFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.recycleview = (LoadMoreRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'"), R.id.recycleview, "field 'recycleview'");
        target.swf = (PtrClassicFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.ptr, "field 'swf'"), R.id.ptr, "field 'swf'");
        // findRequiredView throws if the layout lacks the id. The debouncing listener drops a
        // second click arriving before the first is dispatched.
        View view = (View) finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty' and method 'onViewClicked'");
        target.rl_empty = (RelativeLayout) finder.castView(view, R.id.rl_empty, "field 'rl_empty'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
        target.notifyView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.notify_view, "field 'notifyView'"), R.id.notify_view, "field 'notifyView'");
    }

    @Override
    public void unbind(T target) {
        target.recycleview = null;
        target.swf = null;
        target.rl_empty = null;
        target.notifyView = null;
    }
}

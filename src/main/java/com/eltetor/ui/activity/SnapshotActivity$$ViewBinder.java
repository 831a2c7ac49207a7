/*
 * Looks up and casts the three view fields of SnapshotActivity through ButterKnife's Finder, and
 * sends clicks on the close icon to the target's onViewClicked. unbind sets the same three fields
 * back to null.
 */
package com.eltetor.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eltetor.ui.view.SnapshotRecyclerView;
import com.todaycity.R;

public class SnapshotActivity$$ViewBinder<T extends SnapshotActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerView = (SnapshotRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
        View view;
        // The close view is kept in a local because it is both stored in ivClose and given the
        // click listener.
        view = (View) finder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = (ImageView) finder.castView(view, R.id.iv_close, "field 'ivClose'");
        // ButterKnife's DebouncingOnClickListener ignores quick repeated clicks before it calls
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View v) {
                                        target.onViewClicked(v);
                                    }
                                }

        );
        target.anmiHeart = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.anmi_heart, "field 'anmiHeart'"), R.id.anmi_heart, "field 'anmiHeart'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.ivClose = null;
        target.anmiHeart = null;
    }
}

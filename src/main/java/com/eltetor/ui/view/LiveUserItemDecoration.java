package com.eltetor.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the avatars of a live room's viewer row: every item but the first is moved by the
 * given horizontal offset in px (negative values make the avatars overlap).
 */
public class LiveUserItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public LiveUserItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = space;
        }
    }
}

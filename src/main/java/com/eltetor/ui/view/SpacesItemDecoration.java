package com.eltetor.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts empty space between RecyclerView items (in px). With one value each item gets that space
 * below it (and above it too for the first item when asked); with two values the first is the gap
 * between columns and the second the gap below each item.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontal;
    private final int vertical;
    private final boolean spaceAboveFirst;

    public SpacesItemDecoration(int space) {
        this(0, space, false);
    }

    public SpacesItemDecoration(int space, boolean spaceAboveFirst) {
        this(0, space, spaceAboveFirst);
    }

    public SpacesItemDecoration(int horizontal, int vertical) {
        this(horizontal, vertical, false);
    }

    private SpacesItemDecoration(int horizontal, int vertical, boolean spaceAboveFirst) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.spaceAboveFirst = spaceAboveFirst;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = vertical;
        if (spaceAboveFirst && parent.getChildAdapterPosition(view) == 0) {
            outRect.top = vertical;
        }
        // Half the column gap on each side adds up to the whole gap between two columns.
        outRect.left = horizontal / 2;
        outRect.right = horizontal / 2;
    }
}

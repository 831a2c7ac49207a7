package com.eltetor.ui.custom.ZListView.enums;

/**
 * The edge of a {@link com.eltetor.ui.custom.ZListView.widget.ZSwipeItem} its hidden buttons come
 * out from: with Right the row is swiped to the left.
 */
public enum DragEdge {
    Left, Right
}

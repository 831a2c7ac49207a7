package com.eltetor.ui.custom.ZListView.enums;

/**
 * How a {@link com.eltetor.ui.custom.ZListView.widget.ZSwipeItem} shows its hidden buttons:
 * LayDown keeps them in place under the row that slides away, PullOut moves them in with the row.
 */
public enum ShowMode {
    LayDown, PullOut
}

package com.eltetor.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * View-holder for list rows: finds a child by id once and keeps it in the row's tag.
 */
public class ViewHolder_U {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}

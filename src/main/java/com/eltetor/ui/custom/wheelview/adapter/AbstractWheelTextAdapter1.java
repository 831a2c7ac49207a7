package com.eltetor.ui.custom.wheelview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Base of a wheel's text items: each item is inflated from itemResource, its text (getItemText)
 * goes into the TextView itemTextResource (the item itself when 0), the current item in maxsize
 * text and the others in minsize. The text views made so far are kept (getTestViews) so that
 * their sizes can be changed as the wheel turns.
 */
public abstract class AbstractWheelTextAdapter1 {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    private final int currentIndex;
    private final int maxsize;
    private final int minsize;
    private final ArrayList<View> arrayList = new ArrayList<>();

    protected AbstractWheelTextAdapter1(Context context, int itemResource, int itemTextResource,
                                        int currentItem, int maxsize, int minsize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /** The text views of the items made so far. */
    public ArrayList<View> getTestViews() {
        return arrayList;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /** The view of item index, reusing cachedView when given. */
    public View getItem(int index, View cachedView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = cachedView;
        if (view == null) {
            view = inflater.inflate(itemResourceId, parent, false);
        }
        TextView textView = (TextView) (itemTextResourceId == 0 ? view : view.findViewById(itemTextResourceId));
        if (textView != null) {
            if (!arrayList.contains(textView)) {
                arrayList.add(textView);
            }
            textView.setText(getItemText(index));
            textView.setTextSize(index == currentIndex ? maxsize : minsize);
        }
        return view;
    }
}

package com.ZalvoLix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.net.ILNetwork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List adapter over a list of items. The list is kept by reference, so the caller's list and
 * the adapter's are the same until setList replaces it; the list methods do not notify, callers
 * call notifyDataSetChanged. An adapter may own handlers (MHandler(LBaseAdapter)): their results
 * come to onResultHandler, their failures to onException.
 */
public abstract class LBaseAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> list;
    /** Whether the items were loaded from the network (kept for subclasses). */
    protected boolean fromNetwork;
    /** Row views kept under a key (the position), so a row can be updated in place. */
    private final Map<String, View> convertViews = new HashMap<String, View>();

    public LBaseAdapter() {
        this(null, null, false);
    }

    public LBaseAdapter(Context context, List<T> list) {
        this(context, list, false);
    }

    public LBaseAdapter(Context context, List<T> list, boolean fromNetwork) {
        this.context = context;
        this.list = list == null ? new ArrayList<T>() : list;
        this.fromNetwork = fromNetwork;
    }

    /** The object that holds the list and context (this adapter). */
    public LBaseAdapter<T> getAdapter() {
        return this;
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return LayoutInflater.from(context);
    }

    /** Keeps the row view shown under key (a position). */
    public void addConvertView(String key, View view) {
        convertViews.put(key, view);
    }

    /** The row view kept under key, or null. */
    public View getConvertView(String key) {
        return convertViews.get(key);
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list == null ? new ArrayList<T>() : list;
    }

    public void addDataLast(T item) {
        list.add(item);
    }

    public void addDatasToLast(List<T> items) {
        if (items != null) {
            list.addAll(items);
        }
    }

    public void addDatasToFirst(List<T> items) {
        if (items != null) {
            list.addAll(0, items);
        }
    }

    public void delData(int position) {
        if (position >= 0 && position < list.size()) {
            list.remove(position);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Result of a request made by one of this adapter's handlers. */
    public void onResultHandler(LMessage msg, int requestId) {
    }

    /** Failure of a request made by one of this adapter's handlers. */
    public void onException(ILNetwork.LReqResultState state, int requestId) {
    }
}

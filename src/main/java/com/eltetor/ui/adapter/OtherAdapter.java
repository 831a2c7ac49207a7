/*
 * Backs the grid of unsubscribed channels with the list its caller passes in, so addItem and
 * remove change that same list and getChannnelLst returns it. setVisible(false) hides the last
 * cell and setRemove hides a picked cell, without taking either out; a later remove call deletes
 * the picked item.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltetor.bean.ChannelItem;
import com.todaycity.R;

import java.util.List;

/**
 * The channels the user has not subscribed, in the channel manager; a tap moves one over.
 */
public class OtherAdapter extends BaseAdapter {

    private final Context context;
    private final List<ChannelItem> channelList;
    /** Whether the last item is shown (hidden while an added item is still flying in). */
    private boolean isVisible = true;
    private int removePosition = -1;

    public OtherAdapter(Context context, List<ChannelItem> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.channel_grid_item, parent, false);
        TextView text = (TextView) view.findViewById(R.id.text_item);
        text.setText(getItem(position).getChannelName());
        // A cell is hidden if it is the last one while isVisible is false, or if it is the picked
        // cell; with five items and isVisible false, only position 4 is hidden.
        boolean hidden = (!isVisible && position == getCount() - 1) || position == removePosition;
        view.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        return view;
    }

    public void addItem(ChannelItem channel) {
        channelList.add(channel);
        notifyDataSetChanged();
    }

    public void setRemove(int position) {
        removePosition = position;
        notifyDataSetChanged();
    }

    /** Takes out the item chosen with setRemove. */
    public void remove() {
        // With nothing picked (-1), or with a pick past the end, nothing is removed; the pick is
        // reset either way so it cannot hide a later cell.
        if (removePosition >= 0 && removePosition < getCount()) channelList.remove(removePosition);
        removePosition = -1;
        notifyDataSetChanged();
    }

    /**
     * No redraw is requested here, so the change shows at the next notifyDataSetChanged, for
     * example from addItem.
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public List<ChannelItem> getChannnelLst() {
        return channelList;
    }
}

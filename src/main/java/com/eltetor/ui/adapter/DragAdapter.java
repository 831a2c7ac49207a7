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
 * The user's channels in the channel manager. Items can be reordered by dragging (see
 * DragGrid), removed and added; every change marks the list as changed and tells the listener.
 */
public class DragAdapter extends BaseAdapter {

    /** Told whenever the order changes. */
    public interface OnChange {
        void change();
    }

    private final Context context;
    private final List<ChannelItem> channelList;
    private OnChange onChange;
    /** Whether the last item is shown (hidden while an added item is still flying in). */
    private boolean isVisible = true;
    /** The position the next remove() takes out, -1 none. */
    private int removePosition = -1;
    /** The position hidden while it is being dragged, -1 none. */
    private int holdPosition = -1;
    private boolean isListChanged = false;

    public DragAdapter(Context context, List<ChannelItem> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    public void setOnChange(OnChange onChange) {
        this.onChange = onChange;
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
        ChannelItem channel = getItem(position);
        text.setText(channel.getChannelName());
        // Fixed channels can't be moved or removed: they show disabled.
        text.setEnabled(channel.getIsFixed() == null || channel.getIsFixed() != 1);
        boolean hidden = (!isVisible && position == getCount() - 1) || position == holdPosition
                || position == removePosition;
        view.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        return view;
    }

    /** Moves the item at dragPosition to dropPosition (drag and drop). */
    public void exchange(int dragPosition, int dropPosition) {
        if (dragPosition == dropPosition || dragPosition < 0 || dropPosition < 0
                || dragPosition >= getCount() || dropPosition >= getCount()) {
            return;
        }
        ChannelItem item = channelList.remove(dragPosition);
        channelList.add(dropPosition, item);
        holdPosition = dropPosition;
        changed();
    }

    /** Ends a drag: every item shows again. */
    public void setShowDropItem() {
        holdPosition = -1;
        notifyDataSetChanged();
    }

    public void addItem(ChannelItem channel) {
        channelList.add(channel);
        changed();
    }

    public void setRemove(int position) {
        removePosition = position;
        notifyDataSetChanged();
    }

    /** Takes out the item chosen with setRemove. */
    public void remove() {
        if (removePosition >= 0 && removePosition < getCount()) {
            channelList.remove(removePosition);
            changed();
        }
        removePosition = -1;
        notifyDataSetChanged();
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public List<ChannelItem> getChannnelLst() {
        return channelList;
    }

    public boolean isListChanged() {
        return isListChanged;
    }

    private void changed() {
        isListChanged = true;
        notifyDataSetChanged();
        if (onChange != null) onChange.change();
    }
}

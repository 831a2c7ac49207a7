/*
 * Shows each BGMInfoBean as a centred white TextView holding its name. Rows are only ever
 * appended, through addData. A tap reports the row's current adapter position to the OnClick given
 * at construction, which may be null.
 */
package com.eltetor.ui.shortvideo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltetor.ui.shortvideo.bean.BGMInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of background music choices; tapping one reports its position.
 */
public class BGMAdapter extends RecyclerView.Adapter<BGMAdapter.Holder> {

    /** Told the position of the tapped music. */
    public interface OnClick {
        void onclick(int position);
    }

    private final Context context;
    private final OnClick onClick;
    private final List<BGMInfoBean> datas = new ArrayList<>();

    public BGMAdapter(Context context, OnClick onClick) {
        this.context = context;
        this.onClick = onClick;
    }

    /**
     * Appends after the existing rows and notifies only the inserted range. For example, 3 rows
     * plus a list of 2 notifies positions 3 and 4. A null list throws inside addAll.
     */
    public void addData(List<BGMInfoBean> list) {
        int start = datas.size();
        datas.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(24, 16, 24, 16);
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.name.setText(datas.get(position).getName());
        // The position is read with getAdapterPosition when the tap happens, not when the row was
        // bound, so a row that has since moved reports where it is now.
        holder.name.setOnClickListener(v -> {
            if (onClick != null) {
                onClick.onclick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView itemView) {
            super(itemView);
            // The item view is the TextView itself, so no child lookup is needed.
            name = itemView;
        }
    }
}

/*
 * Lists share targets in a dialog as icon-and-label rows and reports a tapped target's index to an
 * OnClick callback. The caller's list is used directly rather than copied into the field's initial
 * empty list. A null list yields zero rows.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltetor.bean.ShareItemBean;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogAdapter extends RecyclerView.Adapter {
    private List<ShareItemBean> datas = new ArrayList<>();
    private Context context;
    private OnClick onClick;

    public ShareDialogAdapter(Context context, List<ShareItemBean> list, OnClick onClick) {
        // Replaces the empty default list, so a null argument leaves datas null; getItemCount
        // guards that case.
        this.datas = list;
        this.context = context;
        this.onClick = onClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item root's layout parameters are not taken from the
        // RecyclerView.
        return new ShareViewHolder(View.inflate(context, R.layout.dialog_share_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ShareViewHolder holder1 = (ShareViewHolder) holder;
        holder1.im.setImageResource(datas.get(position).getPic());
        holder1.tv_item.setText(datas.get(position).getName());
        // A tap reports the bean's own index, not the adapter position, so targets can appear in
        // any order. A null callback makes taps do nothing. The position is the one captured when
        // the row was bound.
        holder1.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.onClick(datas.get(position).getIndex());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class ShareViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item;
        ImageView im;
        TextView tv_item;

        public ShareViewHolder(View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item);
            im = itemView.findViewById(R.id.im);
            tv_item = itemView.findViewById(R.id.tv_item);
        }
    }

    public interface OnClick {
        void onClick(int share_index);
    }
}

/*
 * Fills one pager page with a fixed grid of GIFT_SIZE cells, taking its data from that page's
 * slice of gifts. Slots beyond the slice are blanked. A tap on a filled slot reports the gift's
 * index in the full list, computed from the page index given at construction, together with the
 * tapped background view so the pager adapter can move the highlight.
 */
package com.eltetor.ui.view.gift;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltetor.bean.GiftListDataBean;
import com.eltetor.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.todaycity.R;

import java.util.List;

public class GiftListRvAdapter extends RecyclerView.Adapter<GiftListRvAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Holds only this page's gifts, so index 0 here is the first gift on the page, not in the
     * whole list.
     */
    private List<GiftListDataBean.DataBean> datas;

    /**
     * Page index used to turn a slot position back into a position in the full gift list.
     */
    private int mVpPosition;//所在viewPager的位置

    private OnClick onClick;
    public void setOnClick(OnClick onClick)
    {
        this.onClick = onClick;
    }
    public GiftListRvAdapter(List<GiftListDataBean.DataBean> datas, Context context, int viewPagerPosition) {
        this.datas = datas;
        mContext = context;
        mVpPosition = viewPagerPosition;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_recycler_gift_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            // A slot past the end of the slice, such as slots 5 to 7 on a page holding 5 gifts, is
            // hidden and made untappable, so the grid still has eight cells.
            if(datas.size() - 1 < position)
            {
                holder.gift_item_bg.setOnClickListener(null);
                holder.tv_gift_name.setVisibility(View.GONE);
                holder.tv_gift_price.setVisibility(View.GONE);
                holder.sd_gift.setVisibility(View.GONE);
                return;
            }
            GiftListDataBean.DataBean dataBean = datas.get(position);
            if (holder != null) {
                if (dataBean != null) {
                    FrescoUtils.displayImageFresco(dataBean.getPic(), holder.sd_gift, true,true);
                    // RecyclerView reuses cells, so a cell hidden earlier as an empty slot must be
                    // made visible again before it shows a gift.
                    if (holder.tv_gift_name.getVisibility() == View.GONE) {
                        holder.tv_gift_name.setVisibility(View.VISIBLE);
                    }
                    if (holder.tv_gift_price.getVisibility() == View.GONE) {
                        holder.tv_gift_price.setVisibility(View.VISIBLE);
                    }
                    if (holder.sd_gift.getVisibility() == View.GONE) {
                        holder.sd_gift.setVisibility(View.VISIBLE);
                    }
                    holder.tv_gift_name.setText(dataBean.getName());
                    // Shows the price followed by a fixed currency suffix.
                    holder.tv_gift_price.setText(dataBean.getPrice() + "城市币");
                    holder.gift_item_bg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(onClick != null)
                            {
                                // For example, slot 3 on page 2 gives 8 * 2 + 3 = 19, the
                                // twentieth gift in the full list. The position used is the final
                                // one captured at bind time.
                                int current_position = GiftListDialog.GIFT_SIZE * mVpPosition + position;
                                onClick.select(current_position,holder.gift_item_bg);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any failure while binding leaves the cell blank and untappable rather than half
            // filled.
            holder.gift_item_bg.setOnClickListener(null);
            holder.tv_gift_name.setVisibility(View.GONE);
            holder.tv_gift_price.setVisibility(View.GONE);
            holder.sd_gift.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Fixed at eight slots whatever the slice size, matching eight gifts per page; empty slots
        // are blanked in onBindViewHolder.
        return 8;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sd_gift;
        TextView tv_gift_name,tv_gift_price;
        View gift_item_bg;
        public MyViewHolder(View itemView) {
            super(itemView);
            gift_item_bg = itemView.findViewById(R.id.gift_item_bg);
            sd_gift = (SimpleDraweeView) itemView.findViewById(R.id.sd_gift);
            tv_gift_name = (TextView) itemView.findViewById(R.id.tv_gift_name);
            tv_gift_price = (TextView) itemView.findViewById(R.id.tv_gift_price);
        }
    }

    public interface OnClick
    {
        /**
         * position is the index in the full gift list, and view is the tapped cell background.
         */
        public void select(int position,View view);
    }
}

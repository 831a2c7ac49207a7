/*
 * Fills a list of flash-sale goods with an image, an item count, a combined title and name, the
 * price, a struck-through market price, and a state marker chosen from the bean's status. getView
 * reuses the ViewHolder kept in each row's tag and rebinds every field. Each status branch sets
 * the visibility of all three markers, so a recycled row never keeps the previous item's marker.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.eltetor.bean.SecondBeatsBean;
import com.squareup.picasso.Picasso;
import com.todaycity.R;

import java.util.List;

public class SecondBeatsAdapter extends LBaseAdapter<SecondBeatsBean> {
    private LayoutInflater inflater = null;
    private Context context;

    public SecondBeatsAdapter(Context context, List<SecondBeatsBean> items) {
        super(context, items, true);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder v = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.second_beats_item, null);
            v = initViewHolder(convertView);
            convertView.setTag(v);
        } else {
            v = (ViewHolder) convertView.getTag();
        }
        SecondBeatsBean secondBeatsBean = getItem(position);
        // Shown as 共N件, meaning N items in total; for example, a count of 3 reads 共3件.
        v.commodityCount.setText("共" + secondBeatsBean.getCount() + "件");
        // Title and name are joined with no separator between them.
        v.commodityName.setText(secondBeatsBean.getTitle() + secondBeatsBean.getName());
        v.priceSymbol.setText(secondBeatsBean.getPrice());
        // The original price is prefixed with 市场价 (market price).
        v.oldPrice.setText("市场价" + secondBeatsBean.getOriginalPrice());
        // Strike-through is added to the paint flags already set, so the market price is drawn
        // crossed out.
        v.oldPrice.getPaint().setFlags(v.oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The image is loaded with no placeholder or error drawable.
        Picasso.with(context).load(secondBeatsBean.getImage()).into(v.imgCommodity);
        // Status 1 shows the label 即将开始 (starting soon), 2 shows 立即开抢 (grab now), 3 shows the
        // imgEnd image and 4 shows the imgLootAll image. Any other value falls back to the
        // grab-now label, the same as 2.
        if (secondBeatsBean.getStatus() == 1) {
            v.begin.setVisibility(View.VISIBLE);
            v.begin.setText("即将开始");
            v.imgEnd.setVisibility(View.GONE);
            v.imgLootAll.setVisibility(View.GONE);
        } else if (secondBeatsBean.getStatus() == 2) {
            v.begin.setVisibility(View.VISIBLE);
            v.begin.setText("立即开抢");
            v.imgEnd.setVisibility(View.GONE);
            v.imgLootAll.setVisibility(View.GONE);
        } else if (secondBeatsBean.getStatus() == 3) {
            v.begin.setVisibility(View.GONE);
            v.imgEnd.setVisibility(View.VISIBLE);
            v.imgLootAll.setVisibility(View.GONE);
        } else if (secondBeatsBean.getStatus() == 4) {
            v.begin.setVisibility(View.GONE);
            v.imgEnd.setVisibility(View.GONE);
            v.imgLootAll.setVisibility(View.VISIBLE);
        } else {
            v.begin.setVisibility(View.VISIBLE);
            v.begin.setText("立即开抢");
            v.imgEnd.setVisibility(View.GONE);
            v.imgLootAll.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Static, so a holder carries no reference to the adapter; initViewHolder fills it once per
     * inflated row.
     */
    static class ViewHolder {
        ImageView imgCommodity;
        TextView commodityCount;
        TextView commodityName;
        TextView priceSymbol;
        TextView oldPrice;
        TextView begin;
        ImageView imgEnd;
        ImageView imgLootAll;
    }

    private ViewHolder initViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imgCommodity = (ImageView) view.findViewById(R.id.img_commodity);
        viewHolder.commodityCount = (TextView) view.findViewById(R.id.commodity_count);
        viewHolder.commodityName = (TextView) view.findViewById(R.id.commodity_name);
        viewHolder.priceSymbol = (TextView) view.findViewById(R.id.price_symbol);
        viewHolder.oldPrice = (TextView) view.findViewById(R.id.old_price);
        viewHolder.begin = (TextView) view.findViewById(R.id.begin);
        viewHolder.imgEnd = (ImageView) view.findViewById(R.id.img_end);
        viewHolder.imgLootAll = (ImageView) view.findViewById(R.id.img_loot_all);
        return viewHolder;
    }
}

/*
 * Shows a list of business areas as rows, each with a circle name and a coupon count, and
 * highlights one selected row. getView creates or reuses a row with its cached holder, recolours
 * it in changeColor from the "theme_mode" preference and the selected index, then fills in the
 * texts. setPressedPosition stores a new selection and rebinds the list. The selection starts at
 * 0, the first row.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.AreaListBean;
import com.todaycity.R;

import java.util.List;

public class AreaCouponRightAdapter extends LBaseAdapter<AreaListBean.BusinessAreasBean> {
    private LayoutInflater inflater = null;
    private int currentPosition;
    private Context context;

    public AreaCouponRightAdapter(Context context, List<AreaListBean.BusinessAreasBean> list) {
        super(context, list);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            // A null parent means the item layout's root params are not applied. The holder is
            // stored in the view's tag so that later binds of this recycled view skip the lookups.
            convertView = inflater.inflate(R.layout.area_right_item, null);
            holder = new ViewHolder();
            holder.circleName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.couponNum = (TextView) convertView.findViewById(R.id.coupon_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AreaListBean.BusinessAreasBean bean = getItem(position);
        // Colours are applied on every bind because rows are reused across positions.
        changeColor(holder, convertView, position);

        holder.circleName.setText(bean.getCircleName());
        // Concatenating with "" makes the count a CharSequence, so setText does not treat it as a
        // resource id.
        holder.couponNum.setText(bean.getCouponNum() + "");

        return convertView;
    }

    private void changeColor(ViewHolder holder, View convertView, int position) {
        // Only 0 and 1 are handled; any other value leaves the colours unchanged.
        int mode = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        switch (mode) {
            case 0:
                if (currentPosition == position) {
                    //选中
                    holder.circleName.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_pressed));
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.location_line));
                } else {
                    holder.circleName.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_normal));
                    holder.couponNum.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_normal));
                    // In day mode an unselected row resets both text colours and clears the
                    // background, which removes any highlight left from an earlier position.
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.color_transparent));
                }
                break;
            case 1:
                if (currentPosition == position) {
                    //选中
                    holder.circleName.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_pressed));
                    // In night mode the selected row is marked by the name's text colour, and its
                    // background is made transparent.
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.color_transparent));
                } else {
                    holder.circleName.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_normal));
                    holder.couponNum.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_normal));
                }
                break;
        }
    }

    /**
     * notifyDataSetChanged makes the list rebind visible rows, so the highlight moves to the new
     * position.
     */
    public void setPressedPosition(int position) {
        currentPosition = position;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView circleName;

        TextView couponNum;
    }
}

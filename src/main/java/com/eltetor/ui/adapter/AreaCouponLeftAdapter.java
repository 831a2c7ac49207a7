/*
 * Shows each area's name as a row and marks one row as selected. getView reuses or inflates a row,
 * recolours it through changeColor from the stored theme mode and the selected index, and then
 * sets the name. setPressedPosition changes the selection and refreshes the list. In both handled
 * themes, each branch sets the text colour and the background, so a recycled row is fully
 * recoloured.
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
import com.eltetor.utils.ViewHolder_U;
import com.todaycity.R;

import java.util.List;

public class AreaCouponLeftAdapter extends LBaseAdapter<AreaListBean> {
    private LayoutInflater inflater = null;
    private int currentPosition;
    private Context context;

    public AreaCouponLeftAdapter(Context context, List<AreaListBean> list) {
        super(context, list);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no holder class here; the name view is fetched through ViewHolder_U on every
        // bind.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.area_left_item, null);
        }
        TextView tv_area_name = (TextView) ViewHolder_U.get(convertView, R.id.tv_area_name);
        changeColor(tv_area_name, convertView, position);

        AreaListBean bean = getItem(position);
        tv_area_name.setText(bean.getAreaName());

        return convertView;
    }

    private void changeColor(TextView tv_area_name, View convertView, int position) {
        // The preference is read on each bind, so a theme change shows on the next refresh. Values
        // other than 0 and 1 set no colours.
        int mode = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        switch (mode) {
            case 0:
                // currentPosition defaults to 0, so the first area is shown as selected until
                // setPressedPosition is called.
                if (currentPosition == position) {
                    //选中
                    tv_area_name.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_pressed));
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.location_line));
                } else {
                    tv_area_name.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_normal));
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                }
                break;
            case 1:
                if (currentPosition == position) {
                    //选中
                    tv_area_name.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_pressed));
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.topic_text));
                } else {
                    tv_area_name.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_normal));
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.listview_bg_night));
                }
                break;
        }
    }

    /**
     * Rebinding all visible rows recolours both the previously selected row and the new one.
     */
    public void setPressedPosition(int position) {
        currentPosition = position;
        notifyDataSetChanged();
    }

}

/*
 * Lists coupon categories by name on LBaseAdapter and highlights one selected position. Each
 * getView reads the stored theme_mode preference and colours the row for day or night. The
 * selected row gets the pressed text colour and a background of its own. setPressedPosition moves
 * the selection and redraws every row.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.CouponBean;
import com.eltetor.utils.ViewHolder_U;
import com.todaycity.R;

import java.util.List;

/**
 * 优惠券分类适配器
 */
public class CouponCateAdapter extends LBaseAdapter<CouponBean> {
    private LayoutInflater inflater = null;
    /**
     * Index of the highlighted row; it starts at 0, so the first row is highlighted until
     * setPressedPosition is called.
     */
    private int currentPosition;
    private Context context;

    public CouponCateAdapter(Context context, List<CouponBean> items) {
        super(context, items);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no view to recycle. ViewHolder_U.get then finds the name
        // view inside whichever view is used.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.category_item, null);
        }

        TextView weatherContent = ViewHolder_U.get(convertView, R.id.tv_category_name);
        // Colours are set on every call, so a recycled view drops a highlight left from another
        // position.
        changeColor(weatherContent, convertView, position);
        weatherContent.setText(getItem(position).getCateName());

        return convertView;
    }

    private void changeColor(TextView weatherContent, View convertView, int position) {
        // Only modes 0 and 1 set colours. Any other stored value leaves whatever colours the
        // recycled view already had.
        switch (LSharePreference.getInstance(context).getInt("theme_mode", 0)) {
            case 0://正常颜色
                if (currentPosition == position) {
                    weatherContent.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_pressed));
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.location_line));
                } else {
                    weatherContent.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_normal));
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                }
                break;
            case 1://夜间颜色
                if (currentPosition == position) {
                    weatherContent.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_pressed));
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.topic_text));
                } else {
                    weatherContent.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_normal));
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.listview_bg_night));
                }
                break;
            default:
                break;
        }
    }


    /**
     * A full refresh is needed because both the old and the new selected rows must be redrawn.
     */
    public void setPressedPosition(int position) {
        currentPosition = position;
        notifyDataSetChanged();
    }
}

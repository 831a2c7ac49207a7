/*
 * Lists coupon categories from CouponListBean for a left-side menu and highlights one selected
 * position. Each getView sets the name, then reads theme_mode to colour the row for day or night.
 * Unselected rows get a drawable background. The selected row gets white in day mode and
 * transparent in night mode. setPressedPosition moves the highlight and redraws all rows.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.CouponListBean;
import com.eltetor.utils.ViewHolder_U;
import com.todaycity.R;

import java.util.List;

/**
 * 优惠券左侧分类适配器
 */
public class CouponLeftAdapter extends LBaseAdapter<CouponListBean.Cate> {
    LayoutInflater inflater = null;
    /**
     * Highlighted row index; it defaults to 0, so the first category is selected until a caller
     * changes it.
     */
    private int currentPosition;
    private Context cnt;

    public CouponLeftAdapter(Context context, List<CouponListBean.Cate> items) {
        super(context, items);
        this.cnt = context;
        inflater = LayoutInflater.from(cnt);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses the given view when there is one. ViewHolder_U.get finds the name view inside it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.coupon_left_item, null);
        }
        TextView weatherContent = ViewHolder_U.get(convertView, R.id.tv_menu_left_item_catelogName);
        weatherContent.setText(getItem(position).getCateName());
        // Called on every bind, so a recycled view's old highlight or background is always
        // replaced in modes 0 and 1.
        changeColor(weatherContent, convertView, position);
        return convertView;
    }

    /**
     * Redraws all rows, so both the old and the new selection update.
     */
    public void setPressedPosition(int position) {
        currentPosition = position;
        notifyDataSetChanged();
    }

    private void changeColor(TextView weatherContent, View convertView, int position) {
        // Unselected rows use drawable resources, while the selected row uses a plain colour.
        // Stored values other than 0 and 1 leave the view unchanged.
        switch (LSharePreference.getInstance(cnt).getInt("theme_mode", 0)) {
            case 0://正常颜色
                if (currentPosition == position) {
                    weatherContent.setTextColor(cnt.getResources().getColor(R.color.classification_left_item_text_pressed));
                    convertView.setBackgroundColor(cnt.getResources().getColor(R.color.color_white));
                } else {
                    weatherContent.setTextColor(cnt.getResources().getColor(R.color.classification_left_item_text_normal));
                    convertView.setBackgroundResource(R.drawable.classification_left_item_normal);
                }
                break;
            case 1://夜间颜色
                if (currentPosition == position) {
                    weatherContent.setTextColor(cnt.getResources().getColor(R.color.classification_left_item_text_pressed));
                    convertView.setBackgroundColor(cnt.getResources().getColor(R.color.color_transparent));
                } else {
                    weatherContent.setTextColor(cnt.getResources().getColor(R.color.classification_left_item_text_normal));
                    convertView.setBackgroundResource(R.drawable.classification_left_item_normal_night);
                }
                break;
            default:
                break;
        }
    }
}

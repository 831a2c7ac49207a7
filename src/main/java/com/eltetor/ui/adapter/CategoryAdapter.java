/*
 * List adapter for the category menu: each row shows a CategoryBean's name, and the row at
 * currentPosition is highlighted. setPressedPosition moves the highlight and redraws all rows.
 * changeColor picks the highlighted or normal colours in day or night variants, based on the
 * "theme_mode" preference.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.CategoryBean;
import com.eltetor.utils.ViewHolder_U;
import com.todaycity.R;

import java.util.List;

/**
 * 全部分类Adapter
 */

public class CategoryAdapter extends LBaseAdapter<CategoryBean> {
    private Context context;
    private LayoutInflater inflater = null;
    /**
     * Starts at 0, so the first row is highlighted until setPressedPosition is called.
     */
    private int currentPosition;

    public CategoryAdapter(Context context, List<CategoryBean> list) {
        super(context, list);
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            rowView = inflater.inflate(R.layout.category_item, null);
        }

        TextView tv_category_name = ViewHolder_U.get(rowView, R.id.tv_category_name);

        // Colours are set on every bind because a recycled row may still carry the highlight from
        // another position.
        changeColor(tv_category_name, rowView, position);
        CategoryBean map = getItem(position);
        tv_category_name.setText(map.getCategoryName());
        return rowView;
    }

    private void changeColor(TextView tv_category_name, View rowView, int position) {

        // Mode 0 uses the day resources and mode 1 the night ones; any other value leaves the
        // row's colours unchanged.
        int mode = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        switch (mode) {
            case 0:
                if (currentPosition == position) {
                    tv_category_name.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_pressed));
                    rowView.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                } else {
                    tv_category_name.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_normal));
                    rowView.setBackgroundResource(R.drawable.classification_left_item_normal);
                }
                break;
            case 1:
                if (currentPosition == position) {
                    tv_category_name.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_pressed));
                    rowView.setBackgroundColor(context.getResources().getColor(R.color.color_transparent));
                } else {
                    tv_category_name.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_normal));
                    rowView.setBackgroundResource(R.drawable.classification_left_item_normal_night);
                }
                break;
        }
    }

    /**
     * There is no range check; a position that matches no row leaves every row unhighlighted.
     */
    public void setPressedPosition(int position) {
        this.currentPosition = position;
        notifyDataSetChanged();
    }

}

/*
 * Shows a list of business areas as rows, each with a circle name and a company count, and marks
 * one row as selected. getView binds each row and hands it to changeColor, which reads the
 * "theme_mode" preference on every bind and picks colours for the selected or unselected state.
 * setPressedPosition moves the selection and rebinds the list. currentPosition starts at 0, so the
 * first row is highlighted until setPressedPosition is called.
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

public class AreaCategoryRightAdapter extends LBaseAdapter<AreaListBean.BusinessAreasBean> {
    private LayoutInflater inflater = null;
    private int currentPosition;
    private Context context;

    public AreaCategoryRightAdapter(Context context, List<AreaListBean.BusinessAreasBean> list) {
        super(context, list);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            // Inflating with a null parent drops the root layout params of the item layout. The
            // holder is built once per new view and kept in its tag, so recycled views skip the
            // findViewById lookups.
            convertView = inflater.inflate(R.layout.area_right_item, null);
            holder = new ViewHolder();
            holder.circleName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.companyNum = (TextView) convertView.findViewById(R.id.coupon_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AreaListBean.BusinessAreasBean bean = getItem(position);
        // Rows are recycled, so colours are set on every bind; otherwise a reused row could keep
        // the look of its previous position.
        changeColor(holder, convertView, position);

        holder.circleName.setText(bean.getCircleName());
        // Appending "" turns the int into text, so setText takes a CharSequence rather than
        // reading the number as a string resource id.
        holder.companyNum.setText(bean.getCompanyNum() + "");

        return convertView;
    }

    private void changeColor(ViewHolder holder, View convertView, int position) {
        // Only modes 0 and 1 are handled; any other stored value leaves the row's colours as they
        // were.
        int mode = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        switch (mode) {
            case 0:
                if (currentPosition == position) {
                    //选中
                    holder.circleName.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_pressed));
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.location_line));
                } else {
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.color_transparent));
                    holder.circleName.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_normal));
                    holder.companyNum.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_normal));
                }
                break;
            case 1:
                if (currentPosition == position) {
                    //选中
                    holder.circleName.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_pressed));
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.color_transparent));
                } else {
                    holder.circleName.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_normal));
                    holder.companyNum.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_normal));
                }
                break;
        }
    }

    /**
     * notifyDataSetChanged rebinds the visible rows, so the old row loses the highlight and the
     * new one gets it.
     */
    public void setPressedPosition(int position) {
        currentPosition = position;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView circleName;

        TextView companyNum;
    }
}

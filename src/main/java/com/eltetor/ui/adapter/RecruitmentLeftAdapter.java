/*
 * Drives the left-hand category list of the recruitment screen. One row is drawn as selected,
 * chosen by currentPosition. getView fills a recycled or newly inflated row with the category
 * name, and changeColor then paints it selected or normal for the current theme_mode.
 * setPressedPosition moves the selection and redraws the whole list.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.RecruitmentBean;
import com.eltetor.utils.ViewHolder_U;
import com.todaycity.R;

import java.util.List;

public class RecruitmentLeftAdapter extends LBaseAdapter<RecruitmentBean.RCate>{

    private Context cnt = null;
    LayoutInflater inflater = null;

    /**
     * Defaults to 0, so the first category is drawn as selected until setPressedPosition is
     * called.
     */
    private int currentPosition;

    public RecruitmentLeftAdapter(Context context, List<RecruitmentBean.RCate> data) {
        super(context, data);
        this.cnt = context;
        inflater = LayoutInflater.from(cnt);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.recruitment_left_item, null);
        } else {
            view = convertView;
        }

        // ViewHolder_U.get is given the row view and the id of the title TextView inside it.
        TextView txtTitleView = (TextView) ViewHolder_U.get(view, R.id.tv_menu_left_item_catelogName);
        txtTitleView.setText(getItem(position).getRecruitmentName());

        changeColor(txtTitleView, view, position);

        return view;
    }

    /**
     * Both branches of each theme set text colour and background. A recycled row that was selected
     * before is therefore fully reset when it shows another position. Theme values other than 0
     * and 1 skip both.
     */
    private void changeColor(TextView txtTitleView, View view, int position) {
        switch (LSharePreference.getInstance(cnt).getInt("theme_mode", 0)) {
            case 0:
                // In day mode the selected row gets the pressed text colour on white. Other rows
                // get the normal colour and the normal drawable.
                if (currentPosition == position) {
                    txtTitleView.setTextColor(cnt.getResources().getColor(R.color.classification_left_item_text_pressed));
                    view.setBackgroundColor(cnt.getResources().getColor(R.color.color_white));
                } else {
                    txtTitleView.setTextColor(cnt.getResources().getColor(R.color.classification_left_item_text_normal));
                    view.setBackgroundResource(R.drawable.classification_left_item_normal);
                }
                break;

            case 1:
                // In night mode the selected row gets a transparent background. Unselected rows
                // use the night drawable.
                if (currentPosition == position) {
                    txtTitleView.setTextColor(cnt.getResources().getColor(R.color.classification_left_item_text_pressed));
                    view.setBackgroundColor(cnt.getResources().getColor(R.color.color_transparent));
                } else {
                    txtTitleView.setTextColor(cnt.getResources().getColor(R.color.classification_left_item_text_normal));
                    view.setBackgroundResource(R.drawable.classification_left_item_normal_night);
                }
                break;
        }
    }

    /**
     * notifyDataSetChanged redraws every visible row, so the previously selected row loses its
     * highlight in the same pass.
     */
    public void setPressedPosition(int pos){
        currentPosition = pos;
        notifyDataSetChanged();
    }
}

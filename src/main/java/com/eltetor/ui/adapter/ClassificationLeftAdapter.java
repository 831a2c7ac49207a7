/*
 * Left-hand category menu. Each row shows a CateLog name, and the row at currentPosition is drawn
 * as selected in the colours of the current day or night theme. setPressedPosition moves the
 * selection and redraws every row, so the old row loses its highlight.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.ClassificationBean;
import com.eltetor.utils.ViewHolder_U;
import com.todaycity.R;

import java.util.List;

public class ClassificationLeftAdapter extends LBaseAdapter<ClassificationBean.CateLog> {
    private Context cnt;
    /**
     * Index of the selected row. It starts at 0, so the first entry is highlighted until
     * setPressedPosition is called.
     */
    private int currentPosition;
    LayoutInflater inflater = null;

    public ClassificationLeftAdapter(Context cnt, List<ClassificationBean.CateLog> list) {
        super(cnt, list);
        this.cnt = cnt;
        inflater = LayoutInflater.from(cnt);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ClassificationBean.CateLog bean = getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.classification_left_item, null);
        }
        // The text view comes from ViewHolder_U rather than a holder class. A new row is inflated
        // only when no view is being reused.
        TextView tv_menu_left_item_catelogName = (TextView) ViewHolder_U.get(convertView, R.id.tv_menu_left_item_catelogName);
        changeColor(tv_menu_left_item_catelogName, convertView, position);
        tv_menu_left_item_catelogName.setText(bean.getName());
        return convertView;
    }

    /**
     * Each case sets both text colour and background, so reused rows drop a stale highlight.
     * theme_mode values other than 0 and 1 leave both as they were.
     */
    private void changeColor(TextView tv_menu_left_item_catelogName, View view, int position) {
        // 0 日间模式，1 夜间模式
        int mode = LSharePreference.getInstance(cnt).getInt("theme_mode", 0);
        switch (mode) {
            case 0:
                if (currentPosition == position) {
                    tv_menu_left_item_catelogName.setTextColor(cnt.getResources().getColor(R.color.classification_left_item_text_pressed));
                    view.setBackgroundColor(cnt.getResources().getColor(R.color.color_white));
                } else {
                    tv_menu_left_item_catelogName.setTextColor(cnt.getResources().getColor(R.color.classification_left_item_text_normal));
                    view.setBackgroundResource(R.drawable.classification_left_item_normal);
                }
                break;
            case 1:
                if (currentPosition == position) {
                    tv_menu_left_item_catelogName.setTextColor(cnt.getResources().getColor(R.color.classification_left_item_text_pressed));
                    view.setBackgroundColor(cnt.getResources().getColor(R.color.color_transparent));
                } else {
                    tv_menu_left_item_catelogName.setTextColor(cnt.getResources().getColor(R.color.classification_left_item_text_normal));
                    view.setBackgroundResource(R.drawable.classification_left_item_normal_night);
                }
                break;

        }
    }

    /**
     * Pass the tapped index; the full redraw updates both the old and the new selected rows.
     */
    public void setPressedPosition(int position) {
        currentPosition = position;
        notifyDataSetChanged();
    }
}

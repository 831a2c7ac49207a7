/*
 * Shows saved search terms in a list, each with a delete icon whose tap reports that row's term to
 * a caller-supplied IDeleteCallBack. getView inflates a row once and caches its views in a
 * ViewHolder stored as the view's tag. On every bind it then applies theme colours and text. The
 * adapter does not remove the term itself; the callback's owner decides what happens to the list.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.util.LSharePreference;
import com.todaycity.R;

import java.util.List;

public class SearchHistoryAdapter extends ArrayAdapter<String> {

    private Context context;
    private List<String> strList;
    IDeleteCallBack callBack;


    public SearchHistoryAdapter(Context context, List<String> objects, IDeleteCallBack callBack) {
        // The list is handed to ArrayAdapter, which backs getItem and the row count.
        super(context, R.layout.item_search_history, objects);
        this.context = context;
        this.strList = objects;
        this.callBack = callBack;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder;
        // A recycled row already carries its ViewHolder as its tag, so only new rows search for
        // their children.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, null);
            mViewHolder = initViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        changeColor(mViewHolder);

        mViewHolder.textView.setText(getItem(position));

        // A fresh listener is set on each bind, so a recycled icon reports the term for the
        // position it now shows. getItem runs at tap time, so it reads whatever the list holds at
        // that position then.
        mViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.delete(getItem(position));
            }
        });


        return convertView;
    }

    private void changeColor(ViewHolder mViewHolder) {

        // Theme values other than 0 or 1 match no case and leave the row's current colours in
        // place.
        int themeMode = LSharePreference.getInstance(context).getInt("theme_mode", 0);

        // 0 = day theme, 1 = night theme
        switch (themeMode) {
            case 0:
                mViewHolder.textView.setTextColor(context.getResources().getColor(R.color.topic_text));
                mViewHolder.imageView.setImageResource(R.drawable.ic_x);
                mViewHolder.llSerach.setBackgroundResource(R.color.color_white);
                break;

            case 1:
                mViewHolder.textView.setTextColor(context.getResources().getColor(R.color.text_night));
                mViewHolder.imageView.setImageResource(R.drawable.ic_x);
                mViewHolder.llSerach.setBackgroundResource(R.color.activity_bg_color_night);
                break;
        }

    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
        LinearLayout llSerach;
    }

    private ViewHolder initViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imageView = (ImageView) view.findViewById(R.id.imageView);
        viewHolder.textView = (TextView) view.findViewById(R.id.textView);
        viewHolder.llSerach = (LinearLayout) view.findViewById(R.id.ll_search);

        return viewHolder;
    }

    public interface IDeleteCallBack {
        void delete(String str);
    }
}

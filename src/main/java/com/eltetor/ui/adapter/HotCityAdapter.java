/*
 * Fills a grid with city names, one cell per hot-city bean at that position, inflating the cell
 * layout only when no recycled view is passed in.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.eltetor.bean.HotCityBean;
import com.todaycity.R;

import java.util.List;

/**
 * Cells of the hot-city grid in the city picker: one city name each.
 */
public class HotCityAdapter extends LBaseAdapter<HotCityBean.DataBean> {

    public HotCityAdapter(Context context, List<HotCityBean.DataBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Passing the parent with false applies the grid's layout params without attaching,
            // because the grid adds the returned cell itself.
            view = getInflater().inflate(R.layout.item_hot_city, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_hot_city_name)).setText(getItem(position).getCityName());
        return view;
    }
}

package com.ZalvoLix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltetor.bean.CityBean;
import com.todaycity.R;

import java.util.List;

/**
 * Rows of the city picker: the city's name, with its index letter above the first city of each
 * letter (unless titles are turned off, as in the search results).
 */
public class ChooseCityAdapter extends LBaseAdapter<CityBean> {

    private boolean titleVisible = true;

    public ChooseCityAdapter(Context context, List<CityBean> list) {
        super(context, list);
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = getInflater().inflate(R.layout.item_choose_city, parent, false);
        }
        TextView alpha = (TextView) view.findViewById(R.id.tv_city_alpha);
        TextView name = (TextView) view.findViewById(R.id.tv_city_name);
        CityBean city = getItem(position);
        name.setText(city.getCityName());
        String prefix = city.getPrefix();
        String previous = position > 0 ? getItem(position - 1).getPrefix() : null;
        boolean first = prefix != null && !prefix.equals(previous);
        alpha.setVisibility(titleVisible && first ? View.VISIBLE : View.GONE);
        alpha.setText(prefix);
        return view;
    }
}

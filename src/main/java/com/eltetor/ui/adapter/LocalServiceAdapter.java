/*
 * Shows local service entries as grid cells with a name and a logo, using the item_local_service
 * layout. Child views come from ViewHolder_U, and the logo load and background selector are
 * applied together in changeColor according to the theme_mode preference.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.LocalServiceBean;
import com.eltetor.utils.FrescoUtils;
import com.eltetor.utils.ViewHolder_U;
import com.facebook.drawee.view.SimpleDraweeView;
import com.todaycity.R;

import java.util.List;

public class LocalServiceAdapter extends LBaseAdapter<LocalServiceBean.LocalServiceBeanDataList> {

    public LocalServiceAdapter(Context context, List<LocalServiceBean.LocalServiceBeanDataList> list) {
        super(context, list, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no cell is recycled, using the context kept by the base adapter.
            convertView = LayoutInflater.from(getAdapter().getContext()).inflate(R.layout.item_local_service, null);
        }
        LocalServiceBean.LocalServiceBeanDataList data = getItem(position);
        TextView tv_local_service_name = (TextView) ViewHolder_U.get(convertView, R.id.tv_local_service_name);
        SimpleDraweeView sDV = (SimpleDraweeView) ViewHolder_U.get(convertView, R.id.iv_local_service_img);
        LinearLayout llHead = (LinearLayout) ViewHolder_U.get(convertView, R.id.llyt_localservice);
        // A null entry is bound with an empty name and an empty logo URL, so the recycled cell
        // does not keep an old service's name.
        if (data == null) {
            changeColor(tv_local_service_name, sDV, "", llHead);
            tv_local_service_name.setText("");
        } else {
            String name = data.getName();
            changeColor(tv_local_service_name, sDV, data.getLogo(), llHead);
            tv_local_service_name.setText(name);
        }
        return convertView;
    }

    /**
     * For theme_mode 0 or 1 it sets the text colour and selector background and loads the logo;
     * for any other value the cell is left untouched, logo included.
     */
    private void changeColor(TextView tv_local_service_name, SimpleDraweeView sDV, String url, LinearLayout llHead) {
        int theme = LSharePreference.getInstance(getAdapter().getContext()).getInt("theme_mode", 0);
        switch (theme) {
            case 0:
                tv_local_service_name.setTextColor(getAdapter().getContext().getResources().getColor(R.color.item_title_normal));
                llHead.setBackgroundResource(R.drawable.location_gridview_selector);
                FrescoUtils.displayImageFresco(url, sDV, false, false);
                break;
            case 1:
                tv_local_service_name.setTextColor(getAdapter().getContext().getResources().getColor(R.color.item_title_normal_night));
                FrescoUtils.displayImageFresco(url, sDV, false, false);
                llHead.setBackgroundResource(R.drawable.location_gridview_night_selector);
                break;
        }
    }


}

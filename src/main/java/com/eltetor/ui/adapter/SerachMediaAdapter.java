/*
 * Fills search results for media accounts with a logo, a name and an introduction. getView builds
 * a ViewHolder on first inflate and stores it as the row's tag. It then applies theme colours to
 * the row background and divider, binds the text, and loads the logo with Picasso.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.MediaBean;
import com.squareup.picasso.Picasso;
import com.todaycity.R;

import java.util.List;

public class SerachMediaAdapter extends LBaseAdapter<MediaBean> {
    Context context;
    LayoutInflater inflater;

    public SerachMediaAdapter(Context context, List<MediaBean> list) {
        super(context, list, true);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only newly inflated rows search for their children; recycled rows take the holder from
        // their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.serach_media_item, null);
            holder = new ViewHolder();
            holder.iconStart = (ImageView) convertView.findViewById(R.id.companyLogo);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.companyName);
            holder.tvIntroduce = (TextView) convertView.findViewById(R.id.company_introduction);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
            holder.del = (LinearLayout) convertView.findViewById(R.id.ll);
            holder.relItme = (RelativeLayout) convertView.findViewById(R.id.rel_item);
            holder.viewItem = convertView.findViewById(R.id.view_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Colours are applied on every bind, recycled rows included. Day and night each set both
        // the background and the divider, so a row recycled after a theme switch takes the current
        // theme's colours.
        changeColor(holder);
        MediaBean bean = getItem(position);
        holder.tvTitle.setText(bean.getName());
        holder.tvIntroduce.setText(bean.getIntro());
        // The default head image stands in while loading and when loading fails. fit() waits until
        // the view is measured and scales the logo to its bounds.
        Picasso.with(context).load(bean.getLogo()).placeholder(R.drawable.default_user_head).
                error(R.drawable.default_user_head).fit().into(holder.iconStart);
        return convertView;
    }

    private void changeColor(ViewHolder holder) {

        // Values other than 0 and 1 match neither branch and leave a recycled row's colours
        // unchanged.
        int themeMode = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        // 1 = night theme
        if (themeMode == 1) {
            holder.relItme.setBackgroundResource(R.color.corlor_app_bg_night);
            holder.viewItem.setBackgroundResource(R.color.boom_list_divider_night);
        }
        // 0 = day theme
        if (themeMode == 0) {
            holder.relItme.setBackgroundResource(R.color.normal_layout);
            holder.viewItem.setBackgroundResource(R.color.img_bg);
        }
    }

    /**
     * Public and static, so it holds no reference to the adapter.
     */
    public static class ViewHolder {
        ImageView iconStart;
        TextView tvTitle;
        TextView tvIntroduce;
        TextView tvType;
        LinearLayout del;

        RelativeLayout relItme;
        View viewItem;

    }
}

/*
 * Shows a short, capped list of related videos with title, author, play count, duration and
 * thumbnail. getCount never reports more than showCount rows, which starts at LESS. showCount
 * changes the cap and refreshes the list, so the caller can expand to MORE. getView keeps a
 * ViewHolder in each row's tag. It recolours the row for the theme_mode preference before filling
 * its fields.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.VideoBean;
import com.eltetor.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.todaycity.R;

import java.util.List;

public class RelatedVideoAdapter extends LBaseAdapter<VideoBean> {
    private LayoutInflater inflater = null;
    private Context context;

    /**
     * Row caps a caller can pass to showCount. The adapter itself only starts from LESS.
     */
    public final int MORE = 16;
    public final int LESS = 8;

    int showCount = LESS;
    public RelatedVideoAdapter(Context context, List<VideoBean> data) {
        super(context, data);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Returns the smaller of data size and cap. With 20 videos it gives 8 by default and 16 after
     * showCount(MORE). With 5 videos it gives 5 either way.
     */
    @Override
    public int getCount() {
        if (super.getCount() <= showCount) {
            return super.getCount();
        } else
            return showCount;
    }

    public void showCount(int count) {
        showCount = count;
        this.notifyDataSetChanged();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows store their holder in the tag, and recycled rows read it back, so the lookups
        // run once per inflated view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.related_videos_item, null);

            holder = initViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VideoBean relatedNewsBean = getItem(position);
        changeColor(holder);

        holder.relatedTitle.setText(relatedNewsBean.getTitle());
        // The author line dereferences getUser() directly, so every VideoBean here is expected to
        // carry a user.
        holder.relatedAuthor.setText(relatedNewsBean.getUser().getName());
        // The suffix 次播放 means "plays", giving text such as 1234次播放.
        holder.relatedCount.setText(relatedNewsBean.getViewCount() + "次播放");
        // Duration is split into minutes and seconds, each padded to two digits. 125 gives 02:05
        // and 600 gives 10:00. Minutes past 99 print in full, e.g. 6000 gives 100:00.
        int minute = relatedNewsBean.getDuration() / 60;
        int second = relatedNewsBean.getDuration() % 60;
        holder.relatedTime.setText((minute < 10 ? "0" + minute : minute + "") + ":" + (second < 10 ? "0" + second : second + ""));
        // Without a thumbnail the Fresco view gets a res: URI whose path is the placeholder's
        // resource id.
        if (relatedNewsBean.getThumbnail() != null) {
            FrescoUtils.displayImageFresco(relatedNewsBean.getThumbnail(),holder.imgRelated,false,false);
        } else {
            holder.imgRelated.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(R.mipmap.circle_nomal_pic)).build());
        }

        return convertView;
    }

    /**
     * Day mode uses white text and an opaque image. Night mode dims title, author and count and
     * halves image alpha to 128 of 255, while the duration stays white. Both cases reset the
     * alpha, so a recycled row never keeps the other theme's opacity.
     */
    private void changeColor(ViewHolder holder) {
        switch (LSharePreference.getInstance(context).getInt("theme_mode", 0)) {
            case 0:
                holder.relatedTitle.setTextColor(context.getResources().getColor(R.color.color_white));
                holder.relatedAuthor.setTextColor(context.getResources().getColor(R.color.color_white));
                holder.relatedCount.setTextColor(context.getResources().getColor(R.color.color_white));
                holder.relatedTime.setTextColor(context.getResources().getColor(R.color.color_white));
                holder.imgRelated.setAlpha(255);
                break;

            case 1:
                holder.relatedTitle.setTextColor(context.getResources().getColor(R.color.text_night));
                holder.relatedAuthor.setTextColor(context.getResources().getColor(R.color.text_night));
                holder.relatedCount.setTextColor(context.getResources().getColor(R.color.text_night));
                holder.relatedTime.setTextColor(context.getResources().getColor(R.color.color_white));
                holder.imgRelated.setAlpha(128);
                break;
        }
    }

    /**
     * Looks up the six child views of a freshly inflated related_videos_item row.
     */
    private ViewHolder initViewHolder(View view){
        ViewHolder holder = new ViewHolder();
        holder.relatedTitle = (TextView) view.findViewById(R.id.related_title);
        holder.relatedAuthor = (TextView) view.findViewById(R.id.related_author);
        holder.relatedCount = (TextView) view.findViewById(R.id.related_count);
        holder.rlytImgRelated = (RelativeLayout) view.findViewById(R.id.rlyt_img_related);
        holder.relatedTime = (TextView) view.findViewById(R.id.related_time);
        holder.imgRelated = (SimpleDraweeView) view.findViewById(R.id.img_related);

        return holder;
    }

    static class ViewHolder {
        TextView relatedTitle;
        TextView relatedAuthor;
        TextView relatedCount;

        RelativeLayout rlytImgRelated;
        TextView relatedTime;
        SimpleDraweeView imgRelated;
    }
}

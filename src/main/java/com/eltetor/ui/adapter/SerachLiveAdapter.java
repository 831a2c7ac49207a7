/*
 * Fills search results for live streams with a title, streamer name, viewer count, a thumbnail
 * through FrescoUtils, and the streamer's avatar through the Fresco helper ImageLoader. getView
 * keeps a ViewHolder in each row's tag. It also tags the avatar view with the URL it requested, so
 * the asynchronous avatar callback can tell whether the row still belongs to that item. Callers
 * can attach a Handler through setHandler and read it back with getHandler.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.VideoBean;
import com.eltetor.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.listener.IResult;
import com.tencent.rtmp.ITXLivePlayListener;
import com.todaycity.R;

import java.util.List;

public class SerachLiveAdapter extends LBaseAdapter<VideoBean> implements ITXLivePlayListener {
    private LayoutInflater inflater = null;
    private Handler playHandler;
    private Context context;

    public SerachLiveAdapter(Context context, List<VideoBean> items) {
        super(context, items, true);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder v = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.live_all_item, null);
            v = initViewHolder(convertView);
            convertView.setTag(v);
        } else {
            v = (ViewHolder) convertView.getTag();
        }
        VideoBean bean = getItem(position);
        changeColor(v);
        v.video_title.setText(bean.getTitle());
        // Every item must have a non-null getUser(), since both its name and its avatar are read
        // without a check.
        v.video_username.setText(bean.getUser().getName());
        // Reads as N人观看中, meaning N people watching; for example, 120 gives 120人观看中.
        v.video_count.setText(bean.getViewCount() + "人观看中");
        FrescoUtils.displayImageFresco(bean.getThumbnail(), v.video_image, false, false);
        ViewHolder mViewHolder = v;
        // Setting the tag before the request starts is what lets the callback reject a bitmap
        // meant for an item this recycled row no longer shows. The check compares the tag to this
        // exact string object by reference.
        final String avatarUrl = bean.getUser().getImage();
        mViewHolder.video_user.setTag(avatarUrl);
        // The load is asynchronous, so its result can arrive after getView has returned and the
        // row has been rebound.
        ImageLoader.loadImage(context, avatarUrl, 0, 0, new IResult<Bitmap>() {
            @Override
            public void onResult(Bitmap bitmap) {
                // A null bitmap, or a row since rebound to another item, leaves the avatar as it was.
                if (bitmap != null && mViewHolder.video_user.getTag() == avatarUrl) {
                    mViewHolder.video_user.setImageBitmap(bitmap);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView video_title;
        TextView video_username;
        SimpleDraweeView video_image;
        TextView video_count;
        ImageView video_user;
    }

    private ViewHolder initViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.video_title = (TextView) convertView.findViewById(R.id.video_title);
        viewHolder.video_username = convertView.findViewById(R.id.video_user_name);
        viewHolder.video_image = convertView.findViewById(R.id.video_image);
        viewHolder.video_count = convertView.findViewById(R.id.video_people);
        viewHolder.video_user = convertView.findViewById(R.id.menu_user_head);

        return viewHolder;
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {

    }

    @Override
    public void onNetStatus(Bundle status) {

    }

    public Handler getHandler() {
        return playHandler;
    }

    /**
     * Only stores the given Handler; getHandler returns the same reference.
     */
    public void setHandler(Handler handler) {
        this.playHandler = handler;
    }

    private void changeColor(ViewHolder holder) {
        int themeMode = LSharePreference.getInstance(context).getInt("theme_mode", 0);

        // no theme-specific styling for either mode
        switch (themeMode) {
            default:
                break;
        }
    }
}

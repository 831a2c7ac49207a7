/*
 * Backs a list of videos. Each row shows the title, author, view count, an mm:ss duration, and a
 * thumbnail and avatar that load asynchronously. Tapping a row opens VideosDetailActivity for that
 * video. The play button collects the row's own player widgets and video details into a
 * PlayVideoBean and posts it to the Handler set through setHandler, so playback can run inside the
 * row; until a handler is set, the button does nothing. The "more" button opens the share dialog,
 * and its callbacks change the video bean's praise, trample and collection fields. Colours come
 * from the stored theme_mode and are applied again on every bind.
 */
package com.eltetor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.PlayVideoBean;
import com.eltetor.bean.VideoBean;
import com.eltetor.ui.activity.VideosDetailActivity;
import com.eltetor.ui.custom.CircleImageView;
import com.eltetor.ui.fragment.VideoFragment;
import com.eltetor.utils.ShareAndCollectionUtil;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.listener.IResult;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.todaycity.R;

import java.util.List;

public class VideoAdapter extends LBaseAdapter<VideoBean> implements ITXLivePlayListener {
    private LayoutInflater inflater = null;
    private Context context;
    private VideoFragment fragment;

    /**
     * Null until setHandler is called. While it is null, play taps are ignored and no loading
     * animation is shown.
     */
    private Handler playHandler;

    public VideoAdapter(Context context, List<VideoBean> videos, VideoFragment frag) {
        super(context, videos, true);
        inflater = LayoutInflater.from(context);
        this.context = context;
        fragment = frag;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Each inflated row keeps its ViewHolder as its tag, so a recycled convertView reuses the
        // same lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_list_item, null);
            holder = initViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ViewHolder mViewHolder = holder;
        final VideoBean video = getItem(position);
        // Colours are applied on every bind because a recycled row still carries whatever colours
        // it was last given.
        changeColor(mViewHolder);
        mViewHolder.video_title.setText(video.getTitle());
        mViewHolder.video_author.setText(video.getUser().getName());
        mViewHolder.video_count.setText(video.getViewCount() + "");
        // Duration is in whole seconds and each part is padded to two digits. For example, 125
        // gives minute 2 and second 5, shown as "02:05". A value of 6000 gives "100:00", because
        // minutes are not capped.
        int minute = video.getDuration() / 60;
        int second = video.getDuration() % 60;
        String minuteStr = minute < 10 ? ("0" + minute) : (minute + "");
        String secondStr = second < 10 ? ("0" + second) : (second + "");
        mViewHolder.video_time.setText(minuteStr + ":" + secondStr);
        final String thumbUrl = video.getThumbnail();
        final String avatarUrl = video.getUser().getImage();
        // Both images are cleared and tagged with their URL before loading. This keeps a recycled
        // row from showing the previous video's pictures, and lets each load callback check that
        // the row still shows this item.
        mViewHolder.video_image.setImageDrawable(null);
        mViewHolder.video_image.setTag(R.id.video_image, thumbUrl);
        mViewHolder.video_circleImage.setImageDrawable(null);
        mViewHolder.video_circleImage.setTag(R.id.video_circleImage, avatarUrl);
        if (thumbUrl != null && !TextUtils.isEmpty(thumbUrl)) {
            // The bitmap arrives in a callback and is set only when it is non-null and the row
            // still shows this item. A null result leaves the view empty.
            ImageLoader.loadImage(context, thumbUrl, 0, 0, new IResult<Bitmap>() {
                @Override
                public void onResult(Bitmap image) {
                    if (image != null && thumbUrl.equals(mViewHolder.video_image.getTag(R.id.video_image))) {
                        mViewHolder.video_image.setImageBitmap(image);
                    }
                }
            });
        }
        // The avatar uses the same rule as the thumbnail: it is set only when non-null and when
        // the view's tag still matches this URL. A null or empty URL leaves the avatar blank.
        if (avatarUrl != null && !TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.loadImage(context, avatarUrl, 0, 0, new IResult<Bitmap>() {
                @Override
                public void onResult(Bitmap imageU) {
                    if (imageU != null && avatarUrl.equals(mViewHolder.video_circleImage.getTag(R.id.video_circleImage))) {
                        mViewHolder.video_circleImage.setImageBitmap(imageU);
                    }
                }
            });
        }
        mViewHolder.llVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VideosDetailActivity.class);
                intent.putExtra("flag", "2");
                // The item is fetched again by the position captured at bind time and sent whole
                // as the "video" extra, with flag "2".
                intent.putExtra("video", (VideoBean) getItem(position));
                context.startActivity(intent);
            }
        });
        mViewHolder.videoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name overlay and loading animation appear only when a handler is present.
                // The cast assumes loadingView's drawable is an AnimationDrawable.
                if (playHandler != null) {
                    mViewHolder.companyName.setVisibility(View.VISIBLE);//显示名称浮层
                    mViewHolder.loadingView.setVisibility(View.VISIBLE);//显示loading动画
                    ((AnimationDrawable) mViewHolder.loadingView.getDrawable()).start();

                    // Hands over this row's actual player view, controller, seek bar, time labels
                    // and buttons, so the handler's receiver can play the video inside the row
                    // that was tapped.
                    PlayVideoBean bean = new PlayVideoBean();
                    bean.setVid(video.getVideoId());
                    bean.setView(mViewHolder.rlytVideo);
                    bean.setPosition(position);
                    bean.setTxPlayerView(mViewHolder.txCloudVideoView);
                    bean.setImageView(mViewHolder.txPasue);
                    bean.setPlayCollerView(mViewHolder.playColler);
                    bean.setStartTime(mViewHolder.startTime);
                    bean.setEndTime(mViewHolder.endTime);
                    bean.setSeekBar(mViewHolder.seekBar);
                    bean.setLoadingView(mViewHolder.loadingView);
                    bean.setCompanyView(mViewHolder.companyName);
                    bean.setImageButton(mViewHolder.imageButton);
                    bean.setLinearLayout(mViewHolder.linearLayout);
                    bean.setVideoUrl(video.getVideoUrl());
                    // 18: start-video message for the fragment's handler
                    playHandler.obtainMessage(18, bean).sendToTarget();
                }
            }
        });

        // These callbacks change only the in-memory VideoBean. Nothing here redraws the row.
        final ShareAndCollectionUtil.IShareCallBack callBack = new ShareAndCollectionUtil.IShareCallBack() {
            @Override
            public void zan() {
                // Adds one praise locally for each call.
                video.setPraiseCnt(video.getPraiseCnt() + 1);
            }

            @Override
            public void cai() {
                video.setTrampleCnt(video.getTrampleCnt() + 1);
            }

            @Override
            public void shoucang() {
                // Flips the collection flag between 0 and 1. Any value other than 0 becomes 0.
                video.setIsCollection(video.getIsCollection() == 0 ? 1 : 0);
            }
        };
        // The cast requires the adapter's context to be an Activity; any other Context throws
        // ClassCastException when tapped.
        mViewHolder.moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty thumbnail is passed to the share dialog as null instead of the
                // empty string.
                if (video.getThumbnail() != null && !TextUtils.isEmpty(video.getThumbnail())) {
                    ShareAndCollectionUtil.getInstance((Activity) context, video, callBack)
                            .showShare(video.getTitle(), video.getLink(), video.getThumbnail());
                } else {
                    ShareAndCollectionUtil.getInstance((Activity) context, video, callBack)
                            .showShare(video.getTitle(), video.getLink(), null);
                }
            }
        });
        return convertView;
    }

    /**
     * Runs once for each newly inflated row. Every id must exist in video_list_item with the type
     * cast here, or binding fails.
     */
    private ViewHolder initViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.video_title = (TextView) convertView.findViewById(R.id.video_title);
        holder.video_image = (ImageView) convertView.findViewById(R.id.video_image);
        holder.video_count = (TextView) convertView.findViewById(R.id.video_count);
        holder.video_author = (TextView) convertView.findViewById(R.id.video_author);
        holder.video_time = (TextView) convertView.findViewById(R.id.video_time);
        holder.videoPlay = (ImageView) convertView.findViewById(R.id.video_play);
        holder.video_circleImage = (CircleImageView) convertView.findViewById(R.id.video_circleImage);
        holder.rlytVideo = (RelativeLayout) convertView.findViewById(R.id.video_rlyt);
        holder.moreImage = (ImageView) convertView.findViewById(R.id.more_image);
        holder.videoView = convertView.findViewById(R.id.video_view);
        holder.videoLine = convertView.findViewById(R.id.video_line);
        holder.rlVideo = (RelativeLayout) convertView.findViewById(R.id.rl_video);
        holder.llVideo = (LinearLayout) convertView.findViewById(R.id.ll_video);
        holder.txCloudVideoView = (TXCloudVideoView) convertView.findViewById(R.id.video_viewtxy);
        holder.txPasue = (ImageView) convertView.findViewById(R.id.ib_detail_play_control);
        holder.playColler = (RelativeLayout) convertView.findViewById(R.id.play_controller_tx);
        holder.seekBar = (SeekBar) convertView.findViewById(R.id.sb_detail_play_progress);
        holder.startTime = (TextView) convertView.findViewById(R.id.current_time);
        holder.endTime = (TextView) convertView.findViewById(R.id.total_time);
        holder.companyName = (TextView) convertView.findViewById(R.id.tv_name);
        holder.loadingView = (ImageView) convertView.findViewById(R.id.loadingImageView);
        holder.imageButton = (ImageButton) convertView.findViewById(R.id.ib_detail_play_full);
        holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_bar);
        return holder;
    }

    /**
     * Returns the handler that play taps post to, or null if none has been set.
     */
    public Handler getHandler() {
        return playHandler;
    }

    public void setHandler(Handler handler) {
        playHandler = handler;
    }

    /**
     * Both player listener callbacks do nothing in this adapter.
     */
    public void onNetStatus(Bundle bundle) {
    }

    public void onPlayEvent(int event, Bundle bundle) {
    }

    /**
     * Mode 0 and mode 1 each set their own colour group. Mode 1 uses the night-named resources and
     * gives the thumbnail a drawable background instead of a colour. Any other stored value leaves
     * the row's colours as they were.
     */
    private void changeColor(VideoAdapter.ViewHolder mViewHolder) {
        switch (LSharePreference.getInstance(context).getInt("theme_mode", 0)) {
            case 0:
                mViewHolder.video_title.setTextColor(context.getResources().getColor(R.color.color_white));
                mViewHolder.video_count.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                mViewHolder.video_author.setTextColor(context.getResources().getColor(R.color.topic_text));
                mViewHolder.video_time.setTextColor(context.getResources().getColor(R.color.color_white));
                mViewHolder.videoView.setBackgroundResource(R.color.view_ll);
                mViewHolder.rlVideo.setBackgroundResource(R.color.color_white);
                mViewHolder.video_image.setBackgroundColor(context.getResources().getColor(R.color.img_bg));
                mViewHolder.videoLine.setBackgroundResource(R.color.boom_tab_bg);
                mViewHolder.videoView.setBackgroundResource(R.color.view_ll);
                break;
            case 1:
                mViewHolder.video_title.setTextColor(context.getResources().getColor(R.color.activity_bg_night));
                mViewHolder.video_count.setTextColor(context.getResources().getColor(R.color.item_title_disabled));
                mViewHolder.video_author.setTextColor(context.getResources().getColor(R.color.item_title_disabled));
                mViewHolder.video_time.setTextColor(context.getResources().getColor(R.color.color_white));
                mViewHolder.videoView.setBackgroundResource(R.color.view_ll_night);
                mViewHolder.rlVideo.setBackgroundResource(R.color.corlor_app_bg_night);
                mViewHolder.video_image.setBackgroundResource(R.drawable.ic_ditu);
                mViewHolder.videoLine.setBackgroundResource(R.color.corlor_app_bg_night);
                break;
        }
    }


    /**
     * Holds the lookups done in initViewHolder. The player-related fields are passed on through
     * PlayVideoBean when play is tapped.
     */
    static class ViewHolder {
        ImageView video_image;
        ImageView videoPlay;
        TextView video_title;
        TextView video_count;
        TextView video_author;
        TextView video_time;
        CircleImageView video_circleImage;
        RelativeLayout rlytVideo;
        ImageView moreImage;
        View videoView;
        View videoLine;
        RelativeLayout rlVideo;
        LinearLayout llVideo;
        TXCloudVideoView txCloudVideoView;
        TextView startTime;//开始时间
        TextView endTime;//结束时间
        ImageView txPasue;
        RelativeLayout playColler;
        SeekBar seekBar;
        TextView companyName;
        ImageView loadingView;
        ImageButton imageButton;
        LinearLayout linearLayout;
    }
}

/*
 * Binds a mixed news feed to a ListView, turning each NewsEntity into one of four row layouts:
 * news with a left image, an image strip or no image; video; image gallery (atlas); and big-image
 * news. getItemViewType maps an item's content type to a layout type. getView then reuses or
 * inflates the matching layout, keeps a holder of its child views in the view's tag, and fills in
 * text, images, day/night colours from the theme_mode preference, and a refresh banner on the row
 * named by the SP_REFRESH_NUMBER preference. Each row's not-interested button opens a dialog
 * through Click. Confirming it removes the item from the news cache and from the adapter, posts a
 * DeletNewsEvent and sends a request through praiseOrTramp. Refresh banners call reloadData on the
 * owning NewsFragment.
 */
package com.eltetor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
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
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.bean.VideoBean;
import com.eltetor.db.NewsCacheManager;
import com.eltetor.http.ServiceFactory;
import com.eltetor.other.advertising.ADBean;
import com.eltetor.ui.activity.VideosDetailActivity;
import com.eltetor.ui.custom.ItemLayout.ItemAtlasLinearLayout;
import com.eltetor.ui.custom.ItemLayout.ItemBigNewsLinearLayout;
import com.eltetor.ui.custom.ItemLayout.ItemNewsLinearLayout;
import com.eltetor.ui.custom.ItemLayout.ItemVideoLinearLayout;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.ui.dialog.DeletNewsDialog;
import com.eltetor.ui.event.DeletNewsEvent;
import com.eltetor.ui.fragment.NewsFragment;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.RelativeDateFormat;
import com.eltetor.utils.StringUtil;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.listener.IResult;
import com.squareup.picasso.Picasso;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.todaycity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 新闻适配器
 */
public class LocalNewsAdapter extends LBaseAdapter<NewsEntity> {
    /**
     * Shared cache singleton; when the user confirms the not-interested dialog, Click deletes the
     * dismissed item from it by id before removing the row from the adapter.
     */
    private NewsCacheManager newsCacheManager;

    private float imgScale = 1.336F;// 左图宽/高 比例
    /**
     * Width in pixels of every thumbnail view, computed once in the constructor as one third of
     * the display width after a 40 dp allowance; all holder init methods copy it into the
     * thumbnail layout params.
     */
    private int imageWidth;

    /**
     * The four values 0 to 3 are the only results of getItemViewType; ListView indexes its
     * recycled views by this number, so each must stay below TYPE_COUNT.
     */
    private static final int TYPE_NEWS = 0; //图文类型

    private static final int TYPE_ATLAS = 1; //图集类型

    private static final int TYPE_VIDEO = 2; //视频类型

    /**
     * Returned by getViewTypeCount; ListView requires every type from getItemViewType to be
     * smaller than this, so adding a fifth layout means raising it to 5.
     */
    private static final int TYPE_COUNT = 4; //类型数目

    private static final int TYPE_BIG_IMAGE_NEWS = 3; //大图类型

    /**
     * Thumbnail height derived from imageWidth divided by imgScale and truncated to int; the
     * holder init methods subtract a further 10 dp when they size the actual views.
     */
    private int imageHeight;

    /**
     * The list handed to the constructor; getItemViewType reads rows from it directly by position,
     * while getView reads through getItem.
     */
    private List<NewsEntity> list = new ArrayList<>();

    /**
     * Built from the constructor's context and used for all four row layouts.
     */
    private LayoutInflater inflater;

    /**
     * Used for resources, preferences, image loading and starting the video activity; Click casts
     * it to Activity to check that the host is still alive, so callers must pass an Activity.
     */
    private Context context;

    /**
     * Preference store read on every getView call to find which row shows the refresh banner.
     */
    private LSharePreference sp;

    private Handler playHandler;//视频播放帮助类

    public Handler getHandler() {
        return playHandler;
    }

    public void setHandler(Handler playHandler) {
        this.playHandler = playHandler;
    }

    /**
     * 首页listView
     */
    private XListView mListView;

    /**
     * Owning fragment; every refresh banner's click listener calls its reloadData.
     */
    private NewsFragment fragment;

    /**
     * 适配器构造函数
     */
    public LocalNewsAdapter(Context context, List<NewsEntity> list, XListView mListView, NewsFragment fragment) {
        // Passes the list to LBaseAdapter and also keeps it in the list field; the list view is
        // kept for updateView and the fragment for refresh callbacks.
        super(context, list);
        this.list = list;
        inflater = LayoutInflater.from(context);
        newsCacheManager = NewsCacheManager.getInstance();
        this.mListView = mListView;
        this.context = context;
        // Computed once, so a later change in display width is not picked up. Example: if
        // getDisWidth returns 1080 and dip2px(40) returns 120, imageWidth = (1080 - 120) / 3 =
        // 320.
        imageWidth = (CommonUtil.getDisWidth() - CommonUtil.dip2px(40)) / 3;
        // The cast truncates: with imageWidth 320, 320 / 1.336 is about 239.5, so imageHeight
        // becomes 239.
        imageHeight = (int) (imageWidth / imgScale);
        this.fragment = fragment;
        sp = LSharePreference.getInstance(context);

    }

    /**
     * item页的类型
     */
    @Override
    public int getItemViewType(int position) {
        // Starts at -1, but every branch below assigns one of the four layout types, so -1 is
        // never returned.
        int type_news = -1;
        // Ads (content type -1) pick their layout at random: Math.random() below 0.5 gives the
        // news layout, otherwise the big-image layout. The choice is drawn again on every call,
        // and getView calls this method itself, so two bindings of the same ad row can use
        // different layouts.
        if (list.get(position).getContentType() == -1) { //广告
            double a = Math.random();
            if (a < 0.5) {
                type_news = TYPE_NEWS;
            } else {
                type_news = TYPE_BIG_IMAGE_NEWS;
            }
        } else {
            // Content types 2, 6 and 5 map to the video, atlas and big-image layouts; every other
            // value, including unknown ones, falls back to the news layout.
            if (list.get(position).getContentType() == 2) {
                type_news = TYPE_VIDEO;
            } else if (list.get(position).getContentType() == 6) {
                type_news = TYPE_ATLAS;
            } else if (list.get(position).getContentType() == 5) {
                type_news = TYPE_BIG_IMAGE_NEWS;
            } else {
                type_news = TYPE_NEWS;
            }
        }
        return type_news;
    }

    /**
     * 获得item的view相关控件
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Starts as the recycled view and is replaced only when a new layout has to be inflated;
        // whichever view results is returned at the end.
        View newView = convertView;
        // 有可能是新闻
        NewsViewHolder newsViewHolder = null;
        // 有可能是图集
        AtlasViewHolder atlasViewHolder = null;
        // 有可能是视频
        VideoViewHolder videoViewHolder = null;
        // 有可能是大图新闻
        BigImageViewHolder bigImageViewHolder = null;

        // The same type drives both switches, so the holder created or fetched in the first switch
        // is exactly the one the second switch fills; the other three holders stay null.
        int type = getItemViewType(position);

        switch (type) {
            case TYPE_NEWS:
                // A recycled view is reused only when its root is an ItemNewsLinearLayout.
                // Otherwise, including when it is null, news_item is inflated and a fresh holder
                // is stored in its tag, so the tag of any reused view here is assumed to be a
                // NewsViewHolder.
                if (convertView == null || !(convertView instanceof ItemNewsLinearLayout)) {
                    // Inflated with a null parent, so the layout_ attributes on the layout's root
                    // are not resolved against the list.
                    newView = inflater.inflate(R.layout.news_item, null);
                    newsViewHolder = initNewsViewHolder(newView);
                    newView.setTag(newsViewHolder);
                } else {
                    newsViewHolder = (NewsViewHolder) convertView.getTag();
                }
                break;
            case TYPE_VIDEO:
                // Same reuse rule as for news rows, keyed on ItemVideoLinearLayout; a reused
                // view's tag must be a VideoViewHolder.
                if (convertView == null || !(convertView instanceof ItemVideoLinearLayout)) {
                    newView = inflater.inflate(R.layout.video_item, null);
                    videoViewHolder = initVideoViewHolder(newView);
                    newView.setTag(videoViewHolder);

                } else {
                    videoViewHolder = (VideoViewHolder) convertView.getTag();
                }
                break;
            case TYPE_BIG_IMAGE_NEWS:
                // Same reuse rule, keyed on ItemBigNewsLinearLayout; a reused view's tag must be a
                // BigImageViewHolder.
                if (convertView == null || !(convertView instanceof ItemBigNewsLinearLayout)) {
                    newView = inflater.inflate(R.layout.big_image_item, null);
                    bigImageViewHolder = initBigImageViewHolder(newView);
                    newView.setTag(bigImageViewHolder);

                } else {
                    bigImageViewHolder = (BigImageViewHolder) convertView.getTag();
                }
                break;
            case TYPE_ATLAS:
                // Same reuse rule, keyed on ItemAtlasLinearLayout; a reused view's tag must be an
                // AtlasViewHolder.
                if (convertView == null || !(convertView instanceof ItemAtlasLinearLayout)) {
                    newView = inflater.inflate(R.layout.atlas_item, null);
                    atlasViewHolder = initAtlasViewHolder(newView);
                    newView.setTag(atlasViewHolder);
                } else {
                    atlasViewHolder = (AtlasViewHolder) convertView.getTag();
                }
                break;
        }

        //item的数据
        final NewsEntity news = getItem(position);
        // Stored 1-based index of the row that carries the refresh banner. A row at position p
        // shows the banner when this equals p + 1, so a stored 10 puts the banner on position 9
        // and every other row hides it.
        int refercount = sp.getInt("SP_REFRESH_NUMBER");//刷新number
        switch (type) {
            case TYPE_NEWS:
                // Colours are applied before content in every branch, so the branches below only
                // set text, images, listeners and visibility.
                changeNewsColor(newsViewHolder, news);
                // Ad rows show one left image, hide the info bar and show the ad tag; when the
                // item has no DataBean or its data list is null, all ad setup is skipped.
                if (news.getContentType() == -1) {//广告处理
                    if (news.getDataBean() != null && news.getDataBean().getData() != null) {
                        // Only the first ad entry is shown; the list must hold at least one entry,
                        // because get(0) follows only a null check.
                        ADBean.DataBean dataBean = news.getDataBean().getData().get(0);
                        if (dataBean != null) {
                            newsViewHolder.imagesLayout.setVisibility(View.GONE);
                            newsViewHolder.leftImage.setVisibility(View.VISIBLE);
                            // Copied into a final local because the anonymous callback can capture
                            // only effectively final variables.
                            final NewsViewHolder finalNewsViewHolder = newsViewHolder;
                            // Loads asynchronously with 0 and 0 passed for the size arguments; the
                            // bitmap is applied only when it is non-null, so a failed load leaves
                            // whatever the image view already showed.
                            ImageLoader.loadImage(context, dataBean.getImg_url(), 0, 0, new IResult<Bitmap>() {
                                @Override
                                public void onResult(Bitmap bitmap) {
                                    if (bitmap != null) {
                                        finalNewsViewHolder.leftImage.setImageBitmap(bitmap);
                                    }
                                }
                            });
                            newsViewHolder.infoLayout.setVisibility(View.GONE);
                            newsViewHolder.tv_adv.setVisibility(View.VISIBLE);
                            // An empty ad title clears the text explicitly, so a recycled row
                            // never keeps an earlier title.
                            if (TextUtils.isEmpty(dataBean.getTitle())) {
                                newsViewHolder.itemTitle.setText("");
                            } else {
                                newsViewHolder.itemTitle.setText(dataBean.getTitle());
                            }
                        }
                    }
                } else {
                    // Non-ad rows restore the info bar and hide the ad tag, undoing what an
                    // earlier ad binding of this recycled view may have set.
                    newsViewHolder.infoLayout.setVisibility(View.VISIBLE);
                    newsViewHolder.tv_adv.setVisibility(View.GONE);
                    // An empty title leaves the existing text in place. Titles are parsed as HTML;
                    // every type except 2 gets six non-breaking spaces in front of the title.
                    if (!TextUtils.isEmpty(news.getTitle())) {
                        if (news.getType()==2){
                            newsViewHolder.itemTitle.setText(Html.fromHtml(news.getTitle()));
                        }else
                        newsViewHolder.itemTitle.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + news.getTitle()));
                    }
                    // Type 3 swaps the source label for the special icon; every other type shows
                    // the source and hides the icon.
                    if (news.getType() == 3) {
                        newsViewHolder.ivSpecial.setVisibility(View.VISIBLE);
                        newsViewHolder.newsFrom.setVisibility(View.GONE);
                    } else {
                        newsViewHolder.ivSpecial.setVisibility(View.GONE);
                        newsViewHolder.newsFrom.setVisibility(View.VISIBLE);
                    }
                    // The literal string "null" is treated like an empty source and blanked.
                    if (TextUtils.isEmpty(news.getFrom()) || "null".equals(news.getFrom())) {
                        newsViewHolder.newsFrom.setText("");
                    } else {
                        newsViewHolder.newsFrom.setText(news.getFrom());
                    }
                    // Shows the look count followed by the character 看, so a count of 120 renders
                    // as 120看.
                    newsViewHolder.commentCount.setText(news.getLookCnt() + "看");
                    //图片处理
                    List<String> images = news.getImages();
                    // Image layout rule: one non-empty URL uses the left image; two or more use
                    // the three-slot strip; no URLs, or a single empty one, hide both and show the
                    // split view instead.
                    if (images != null && !images.isEmpty()) {
                        newsViewHolder.itemSplit.setVisibility(View.GONE);
                        // A single entry is checked for emptiness, because an empty URL would
                        // otherwise leave a blank left image.
                        if (images.size() == 1) {//左图
                            if (TextUtils.isEmpty(images.get(0))) {//图片为null
                                newsViewHolder.leftImage.setVisibility(View.GONE);
                                newsViewHolder.imagesLayout.setVisibility(View.GONE);
                                newsViewHolder.itemSplit.setVisibility(View.VISIBLE);
                            } else {
                                newsViewHolder.imagesLayout.setVisibility(View.GONE);
                                newsViewHolder.leftImage.setVisibility(View.VISIBLE);
                                final NewsViewHolder finalNewsViewHolder1 = newsViewHolder;
                                // Same asynchronous load as for ads; a null bitmap leaves the view
                                // unchanged.
                                ImageLoader.loadImage(context, images.get(0), 0, 0, new IResult<Bitmap>() {
                                    @Override
                                    public void onResult(Bitmap bitmap) {
                                        if (bitmap != null) {
                                            finalNewsViewHolder1.leftImage.setImageBitmap(bitmap);
                                        }
                                    }
                                });

                            }

                        } else {//三图(位置变化--info_layout在下面)
                            // Anchors the info bar below the image strip by adding a
                            // RelativeLayout rule to its existing params, which are then set back
                            // so the change takes effect.
                            RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) newsViewHolder.infoLayout.getLayoutParams();
                            infoParams.addRule(RelativeLayout.BELOW, R.id.images_layout);
                            newsViewHolder.infoLayout.setLayoutParams(infoParams);

                            newsViewHolder.leftImage.setVisibility(View.GONE);
                            newsViewHolder.imagesLayout.setVisibility(View.VISIBLE);

                            // Strip images load through the adapter's context from getAdapter();
                            // only the first two or three URLs are read, so any further URLs are
                            // ignored.
                            Picasso.with(getAdapter().getContext()).load(images.get(0)).into(newsViewHolder.item_image_0);
                            Picasso.with(getAdapter().getContext()).load(images.get(1)).into(newsViewHolder.item_image_1);
                            // With two images, the third thumbnail is hidden and keeps its space.
                            newsViewHolder.item_image_2.setVisibility(images.size() > 2 ? View.VISIBLE : View.INVISIBLE);
                            // The third slot loads only when a third URL exists, so a two-image
                            // item never indexes past the end of its list.
                            if (images.size() > 2) {
                                Picasso.with(getAdapter().getContext()).load(images.get(2)).into(newsViewHolder.item_image_2);
                            }
                            // Adds a 5 dp top margin between the image strip and the info bar.
                            CommonUtil.setMargins(newsViewHolder.infoLayout, 0, CommonUtil.dip2px(5), 0, 0);
                        }
                    } else {
                        // No images at all: both image areas are hidden and the split view stands
                        // in for them.
                        newsViewHolder.leftImage.setVisibility(View.GONE);
                        newsViewHolder.imagesLayout.setVisibility(View.GONE);
                        newsViewHolder.itemSplit.setVisibility(View.VISIBLE);
                    }
                    //角标
                    int markResId = getAltMarkResID(news.getType(), news.getCollectStatus());
                    // While a mark is shown, the not-interested button is made INVISIBLE, so it
                    // keeps its space in the row; the big-image row uses GONE instead.
                    if (markResId != -1) {
                        newsViewHolder.altMark.setVisibility(View.VISIBLE);
                        newsViewHolder.altMark.setImageResource(markResId);
                        //角标显示时隐藏"不感兴趣"
                        newsViewHolder.delNews.setVisibility(View.INVISIBLE);
                    } else {
                        newsViewHolder.altMark.setVisibility(View.GONE);
                        newsViewHolder.delNews.setVisibility(View.VISIBLE);
                    }
                    //不感兴趣
                    newsViewHolder.delNews.setOnClickListener(new Click(position, "对该类新闻不感兴趣"));
                    // A null creation time leaves the time text as it was; otherwise
                    // RelativeDateFormat turns the timestamp into a relative label.
                    Long createTime = news.getCreatedTime();
                    if (null != createTime) {
                        newsViewHolder.mNewsTime.setText(RelativeDateFormat.format(createTime));
                    }
                    //刷新View
                    if (refercount == position + 1) {//需要显示刷新条目
                        newsViewHolder.mItemLine.setVisibility(View.GONE);
                        newsViewHolder.llytRefresh.setVisibility(View.VISIBLE);
                        newsViewHolder.llytRefresh.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                fragment.reloadData();
                            }
                        });
                    } else {
                        newsViewHolder.mItemLine.setVisibility(View.VISIBLE);
                        newsViewHolder.llytRefresh.setVisibility(View.GONE);
                    }
                }
                break;
            case TYPE_VIDEO:
                // Video rows have no ad branch and no image-count branch; the title is parsed as
                // HTML without the indent that news titles get.
                changeVideoColor(videoViewHolder, news);
                videoViewHolder.videoTitle.setText(Html.fromHtml(news.getTitle()));
                videoViewHolder.videoCount.setText(news.getLookCnt() + "看");
                // The thumbnail is loaded with the context field, not the adapter's context.
                Picasso.with(context).load(news.getThumbnail()).into(videoViewHolder.itemVideo);
                // Adds a 5 dp top margin above the video info bar on every binding.
                CommonUtil.setMargins(videoViewHolder.infoVideo, 0, CommonUtil.dip2px(5), 0, 0);
                videoViewHolder.del_news.setOnClickListener(new Click(position, "对该类视频不感兴趣"));//不感兴趣事件
                // 点击播放按钮
                videoViewHolder.playVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Copies what the detail screen is given from the captured news item into
                        // a VideoBean; the id is set both as a string and as the raw value.
                        // news.getUser() must be non-null, because three of its fields are read.
                        VideoBean videoBean = new VideoBean();
                        VideoBean.UserBean userBean = new VideoBean.UserBean();
                        videoBean.setVideoUrl(news.getVideoUrl());
                        videoBean.setThumbnail(news.getThumbnail());
                        videoBean.setVideoId(news.getId() + "");
                        videoBean.setId(news.getId());
                        videoBean.setCommentCount(news.getCommentCnt()+"");
                        videoBean.setTitle(news.getTitle());
                        videoBean.setViewCount(news.getLookCnt());
                        videoBean.setPraiseCnt(news.getPraiseCnt());
                        videoBean.setTrampleCnt(news.getTrampleCnt());
                        userBean.setImage(news.getUser().getImage());
                        userBean.setName(news.getUser().getName());
                        userBean.setId(news.getUser().getId());
                        videoBean.setUser(userBean);
                        videoBean.setLink(news.getLink());

                        // Extras flag "2", videoType 7 and liveType 2 are fixed constants,
                        // identical for every video row.
                        Intent intent = new Intent(context, VideosDetailActivity.class);
                        intent.putExtra("flag", "2");
                        intent.putExtra("video", videoBean);
                        intent.putExtra("videoType", 7);
                        intent.putExtra("liveType", 2);
                        context.startActivity(intent);
                    }
                });

                // Declared at switch-block level, so it remains in scope in the later cases; it is
                // also reused below for the banner text.
                Long createTime = news.getCreatedTime();
                if (null != createTime) {
                    videoViewHolder.tvVideoTime.setText(RelativeDateFormat.format(createTime));
                }
                //刷新View
                if (refercount == position + 1) {//需要显示刷新条目
                    videoViewHolder.videoDivider.setVisibility(View.GONE);
                    videoViewHolder.llytRefresh.setVisibility(View.VISIBLE);
                    // Video and atlas banners put the relative time in front of the fixed prompt;
                    // with no time, the prompt stands alone.
                    videoViewHolder.refreshTv.setText((null != createTime ? RelativeDateFormat.format(createTime) : "") + "看到这里 刷新继续");
                    videoViewHolder.llytRefresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            fragment.reloadData();
                        }
                    });
                } else {
                    videoViewHolder.videoDivider.setVisibility(View.VISIBLE);
                    videoViewHolder.llytRefresh.setVisibility(View.GONE);
                }
                break;
            case TYPE_BIG_IMAGE_NEWS:
                changeBigImageColor(bigImageViewHolder, news);
                // Ad branch for the big layout: the ad image is loaded with Picasso straight into
                // the big image view and the info bar is hidden; a missing bean or data list skips
                // all of it.
                if (news.getContentType() == -1) {//广告处理
                    if (news.getDataBean() != null) {
                        if (news.getDataBean().getData() != null) {
                            // Only the first ad entry is used; the list must not be empty.
                            ADBean.DataBean dataBean = news.getDataBean().getData().get(0);
                            if (dataBean != null) {
                                Picasso.with(context).load(dataBean.getImg_url()).into(bigImageViewHolder.imgBig);
                                bigImageViewHolder.bigInfoLayout.setVisibility(View.GONE);
                                bigImageViewHolder.tv_adv.setVisibility(View.VISIBLE);
                                if (TextUtils.isEmpty(dataBean.getTitle())) {
                                    bigImageViewHolder.bigTitle.setText("");
                                } else {
                                    bigImageViewHolder.bigTitle.setText(dataBean.getTitle());
                                }
                            }
                        }
                    }
                } else {
                    // Restores the info bar and hides the ad tag, in case this recycled view last
                    // showed an ad.
                    bigImageViewHolder.bigInfoLayout.setVisibility(View.VISIBLE);
                    bigImageViewHolder.tv_adv.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(news.getTitle())) {
                        if (news.getType()==2){
                            bigImageViewHolder.bigTitle.setText(Html.fromHtml(news.getTitle()));
                        }else
                        bigImageViewHolder.bigTitle.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + news.getTitle()));
                    }
                    // Same look-count format as news rows, for example 35看.
                    bigImageViewHolder.bigImgCount.setText(news.getLookCnt() + "看");
                    // The source is set as is, unlike the news row, which blanks empty or "null"
                    // sources.
                    bigImageViewHolder.bigImgFrom.setText(news.getFrom());
                    // The big image comes from getBigImage, not from the images list used by news
                    // rows.
                    Picasso.with(context).load(news.getBigImage()).into(bigImageViewHolder.imgBig);
                    CommonUtil.setMargins(bigImageViewHolder.bigInfoLayout, 0, CommonUtil.dip2px(5), 0, 0);
                    //角标
                    int markResId = getAltMarkResID(news.getType(), news.getCollectStatus());
                    // When a mark is shown, the not-interested button is hidden with GONE, so it
                    // gives up its space.
                    if (markResId != -1) {
                        bigImageViewHolder.bigAltMark.setVisibility(View.VISIBLE);
                        bigImageViewHolder.del_news.setVisibility(View.GONE);
                        bigImageViewHolder.bigAltMark.setImageResource(markResId);
                    } else {
                        bigImageViewHolder.bigAltMark.setVisibility(View.GONE);
                        bigImageViewHolder.del_news.setVisibility(View.VISIBLE);
                    }
                    bigImageViewHolder.del_news.setOnClickListener(new Click(position, "对该类新闻不感兴趣"));
                    // Named createTime2 because the video case's createTime is declared at
                    // switch-block level and is still in scope here; reusing that name would not
                    // compile.
                    Long createTime2 = news.getCreatedTime();
                    if (null != createTime2) {
                        bigImageViewHolder.bigImgTime.setText(RelativeDateFormat.format(createTime2));
                    }
                    //刷新View
                    if (refercount == position + 1) {//需要显示刷新条目
                        bigImageViewHolder.bigImgDivider.setVisibility(View.GONE);
                        bigImageViewHolder.llytRefresh.setVisibility(View.VISIBLE);
                        bigImageViewHolder.llytRefresh.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                fragment.reloadData();
                            }
                        });
                    } else {
                        bigImageViewHolder.bigImgDivider.setVisibility(View.VISIBLE);
                        bigImageViewHolder.llytRefresh.setVisibility(View.GONE);
                    }
                }
                break;
            case TYPE_ATLAS:
                // Atlas rows have no ad branch; the title is parsed as HTML without the news
                // indent.
                changeAtlasColor(atlasViewHolder, news);
                atlasViewHolder.atlasTitle.setText(Html.fromHtml(news.getTitle()));
                atlasViewHolder.atlasCount.setText(news.getLookCnt() + "看");
                atlasViewHolder.atlasFrom.setText(news.getFrom());
                // Atlas covers use the single big image for one cover and the three-image strip
                // for three. Other counts hide both blocks.
                atlasViewHolder.imagesAtlas.setVisibility(View.GONE);
                atlasViewHolder.rlytAtlasImg.setVisibility(View.GONE);
                if (news.getCoverImages() != null && !news.getCoverImages().isEmpty()) {

                    // A single cover shows the big cover block and anchors the info bar below
                    // rlyt_atlas_img.
                    if (news.getCoverImages().size() == 1) {
                        atlasViewHolder.imagesAtlas.setVisibility(View.GONE);
                        atlasViewHolder.rlytAtlasImg.setVisibility(View.VISIBLE);
                        //位置变化--info_atlas在下面
                        RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) atlasViewHolder.infoAtlas.getLayoutParams();
                        infoParams.addRule(RelativeLayout.BELOW, R.id.rlyt_atlas_img);
                        atlasViewHolder.infoAtlas.setLayoutParams(infoParams);

                        // The cover goes into the single large image view, which keeps the size
                        // from its layout; only the strip thumbnails are resized in
                        // initAtlasViewHolder.
                        Picasso.with(context).load(news.getCoverImages().get(0)).into(atlasViewHolder.imgAtlas);
                        CommonUtil.setMargins(atlasViewHolder.infoAtlas, 0, CommonUtil.dip2px(5), 0, 0);

                    } else if (news.getCoverImages().size() == 3) {//图集三张封面图

                        // Three covers also anchor the info bar below rlyt_atlas_img, even though
                        // that block is hidden in this branch; both branches add the same rule.
                        RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) atlasViewHolder.infoAtlas.getLayoutParams();
                        infoParams.addRule(RelativeLayout.BELOW, R.id.rlyt_atlas_img);
                        atlasViewHolder.infoAtlas.setLayoutParams(infoParams);

                        atlasViewHolder.rlytAtlasImg.setVisibility(View.GONE);
                        atlasViewHolder.imagesAtlas.setVisibility(View.VISIBLE);

                        // Exactly three covers are required to reach this branch, so indexes 0 to
                        // 2 are always present.
                        Picasso.with(getAdapter().getContext()).load(news.getCoverImages().get(0)).into(atlasViewHolder.atlas_image_0);
                        Picasso.with(getAdapter().getContext()).load(news.getCoverImages().get(1)).into(atlasViewHolder.atlas_image_1);
                        Picasso.with(getAdapter().getContext()).load(news.getCoverImages().get(2)).into(atlasViewHolder.atlas_image_2);
                        CommonUtil.setMargins(atlasViewHolder.infoAtlas, 0, CommonUtil.dip2px(5), 0, 0);
                    }
                }
                //展示时间
                Long createTime1 = news.getCreatedTime();
                if (null != createTime1) {
                    atlasViewHolder.tvAtlasTime.setText(RelativeDateFormat.format(createTime1));
                }
                //刷新View
                if (refercount == position + 1) {//需要显示刷新条目
                    atlasViewHolder.atlasItemDivider.setVisibility(View.GONE);
                    atlasViewHolder.llytRefresh.setVisibility(View.VISIBLE);
                    atlasViewHolder.refreshTv.setText((null != createTime1 ? RelativeDateFormat.format(createTime1) : "") + "看到这里 刷新继续");
                    atlasViewHolder.llytRefresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            fragment.reloadData();
                        }
                    });
                } else {
                    atlasViewHolder.atlasItemDivider.setVisibility(View.VISIBLE);
                    atlasViewHolder.llytRefresh.setVisibility(View.GONE);
                }

                break;
        }
        return newView;
    }

    /**
     * 白天夜晚变换颜色
     */
    private void changeNewsColor(NewsViewHolder viewHolder, NewsEntity news) {
        // The preference is looked up again through LSharePreference.getInstance on every bind
        // rather than through sp. A theme_mode of 0 selects the day colours and 1 the night
        // colours; any other value sets nothing, so the recycled view keeps its earlier colours.
        // Unread items mark the item layout selected and read items clear it, and the title colour
        // follows the same read state.
        switch (LSharePreference.getInstance(context).getInt("theme_mode", 0)) {
            case 0:
                if (!news.isRead()) {
                    viewHolder.itemLayout.setSelected(true);
                    viewHolder.itemTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));
                } else {
                    viewHolder.itemLayout.setSelected(false);
                    viewHolder.itemTitle.setTextColor(context.getResources().getColor(R.color.detail_title_text_color));
                }

                // The refresh banner parts are recoloured even when the banner is hidden, so they
                // match the theme whenever the banner appears on a recycled view.
                viewHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.refresh_bg_day));
                viewHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_day));
                viewHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh);
                viewHolder.line1.setBackgroundResource(R.color.refresh_line);
                viewHolder.line2.setBackgroundResource(R.color.refresh_line);

                // Divider, background and meta text colours are set on every binding, so a view
                // recycled across a theme switch is fully repainted.
                viewHolder.mItemLine.setBackgroundResource(R.color.divider_day);
                viewHolder.itemLayout.setBackgroundResource(R.drawable.newsbg_listpage);
                viewHolder.mNewsTime.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                viewHolder.commentCount.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                viewHolder.newsFrom.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                break;
            case 1:
                if (!news.isRead()) {
                    viewHolder.itemLayout.setSelected(true);
                    viewHolder.itemTitle.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                } else {
                    viewHolder.itemLayout.setSelected(false);
                    viewHolder.itemTitle.setTextColor(context.getResources().getColor(R.color.edt_newdatail_night));
                }

                viewHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
                viewHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_night));
                viewHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh_moon);
                viewHolder.line1.setBackgroundResource(R.color.list_divider_night);
                viewHolder.line2.setBackgroundResource(R.color.list_divider_night);

                // Night mode uses the night divider colour for both the banner lines and the row
                // divider.
                viewHolder.mItemLine.setBackgroundResource(R.color.list_divider_night);
                viewHolder.itemLayout.setBackgroundResource(R.drawable.newsbg_listpage_night);
                viewHolder.mNewsTime.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                viewHolder.commentCount.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                viewHolder.newsFrom.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                break;
        }
    }

    /**
     * 白天夜晚变换颜色
     */
    private void changeAtlasColor(AtlasViewHolder viewHolder, NewsEntity news) {
        // Same day/night scheme as changeNewsColor, applied to the atlas holder's layout, title,
        // banner, divider and meta text views.
        switch (LSharePreference.getInstance(context).getInt("theme_mode", 0)) {
            case 0:
                if (!news.isRead()) {
                    viewHolder.atlasItemLayout.setSelected(true);
                    viewHolder.atlasTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));
                } else {
                    viewHolder.atlasItemLayout.setSelected(false);
                    viewHolder.atlasTitle.setTextColor(context.getResources().getColor(R.color.detail_title_text_color));
                }

                // Banner parts are coloured even while hidden, for the same reason as in news
                // rows.
                viewHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.refresh_bg_day));
                viewHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_day));
                viewHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh);
                viewHolder.line1.setBackgroundResource(R.color.refresh_line);
                viewHolder.line2.setBackgroundResource(R.color.refresh_line);

                viewHolder.atlasItemDivider.setBackgroundResource(R.color.divider_day);
                viewHolder.atlasItemLayout.setBackgroundResource(R.drawable.newsbg_listpage);
                viewHolder.tvAtlasTime.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                viewHolder.atlasCount.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                viewHolder.atlasFrom.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                break;
            case 1:
                if (!news.isRead()) {
                    viewHolder.atlasItemLayout.setSelected(true);
                    viewHolder.atlasTitle.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                } else {
                    viewHolder.atlasItemLayout.setSelected(false);
                    viewHolder.atlasTitle.setTextColor(context.getResources().getColor(R.color.edt_newdatail_night));
                }

                viewHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
                viewHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_night));
                viewHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh_moon);
                viewHolder.line1.setBackgroundResource(R.color.list_divider_night);
                viewHolder.line2.setBackgroundResource(R.color.list_divider_night);

                viewHolder.atlasItemDivider.setBackgroundResource(R.color.list_divider_night);
                viewHolder.atlasItemLayout.setBackgroundResource(R.drawable.newsbg_listpage_night);
                viewHolder.tvAtlasTime.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                viewHolder.atlasCount.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                viewHolder.atlasFrom.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                break;
        }
    }

    /**
     * 白天夜晚变换颜色
     */
    private void changeVideoColor(VideoViewHolder viewHolder, NewsEntity news) {
        // Video rows have no selected state: only the title colour follows the read status, and
        // the row has no source label to colour.
        switch (LSharePreference.getInstance(context).getInt("theme_mode", 0)) {
            case 0:
                if (!news.isRead()) {
                    viewHolder.videoTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));
                } else {
                    viewHolder.videoTitle.setTextColor(context.getResources().getColor(R.color.detail_title_text_color));
                }
                // Banner and divider colouring follows the same pattern as the other rows.
                viewHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.refresh_bg_day));
                viewHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_day));
                viewHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh);
                viewHolder.line1.setBackgroundResource(R.color.refresh_line);
                viewHolder.line2.setBackgroundResource(R.color.refresh_line);

                viewHolder.videoDivider.setBackgroundResource(R.color.divider_day);
                viewHolder.videoItemLayout.setBackgroundResource(R.drawable.newsbg_listpage);
                viewHolder.tvVideoTime.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                viewHolder.videoCount.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                break;
            case 1:
                if (!news.isRead()) {
                    viewHolder.videoTitle.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                } else {
                    viewHolder.videoTitle.setTextColor(context.getResources().getColor(R.color.edt_newdatail_night));
                }

                viewHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
                viewHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_night));
                viewHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh_moon);
                viewHolder.line1.setBackgroundResource(R.color.list_divider_night);
                viewHolder.line2.setBackgroundResource(R.color.list_divider_night);

                viewHolder.videoDivider.setBackgroundResource(R.color.list_divider_night);
                viewHolder.videoItemLayout.setBackgroundResource(R.drawable.newsbg_listpage_night);
                viewHolder.tvVideoTime.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                viewHolder.videoCount.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                break;
        }

    }

    /**
     * Day/night colouring for big-image rows; theme values other than 0 and 1 leave the views
     * unchanged, as in the other colour methods.
     */
    private void changeBigImageColor(BigImageViewHolder viewHolder, NewsEntity news) {
        switch (LSharePreference.getInstance(context).getInt("theme_mode", 0)) {
            case 0:
                if (!news.isRead()) {
                    viewHolder.bigLayout.setSelected(true);
                    viewHolder.bigTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));
                } else {
                    viewHolder.bigLayout.setSelected(false);
                    viewHolder.bigTitle.setTextColor(context.getResources().getColor(R.color.edt_newdatail_night));
                }
                // Banner parts are coloured even while hidden, so a later banner on this view
                // matches the theme.
                viewHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.refresh_bg_day));
                viewHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_day));
                viewHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh);
                viewHolder.line1.setBackgroundResource(R.color.refresh_line);
                viewHolder.line2.setBackgroundResource(R.color.refresh_line);

                viewHolder.bigImgDivider.setBackgroundResource(R.color.divider_day);
                viewHolder.bigLayout.setBackgroundResource(R.drawable.newsbg_listpage);
                viewHolder.bigImgTime.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                viewHolder.bigImgCount.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                viewHolder.bigImgFrom.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                break;
            case 1:
                if (!news.isRead()) {
                    viewHolder.bigLayout.setSelected(true);
                    viewHolder.bigTitle.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                } else {
                    viewHolder.bigLayout.setSelected(false);
                    viewHolder.bigTitle.setTextColor(context.getResources().getColor(R.color.detail_title_text_color));
                }
                viewHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
                viewHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_night));
                viewHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh_moon);
                viewHolder.line1.setBackgroundResource(R.color.list_divider_night);
                viewHolder.line2.setBackgroundResource(R.color.list_divider_night);

                viewHolder.bigImgDivider.setBackgroundResource(R.color.list_divider_night);
                viewHolder.bigLayout.setBackgroundResource(R.drawable.newsbg_listpage_night);
                viewHolder.bigImgTime.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                viewHolder.bigImgCount.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                viewHolder.bigImgFrom.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                break;
        }
    }

    /**
     * 点赞/踩
     */
    private void praiseOrTramp(String objectId, int contentType) {
        // Posts a DeletNewsEvent before the request is even built, so the event goes out whatever
        // the network outcome is.
        EventBus.getDefault().post(new DeletNewsEvent(objectId));
        // The request body holds actionType 1, the objectId, and type 20 for video content
        // (contentType 2) or 0 for every other content type; StringUtil.toRequestBody serializes
        // it and it is sent as JSON.
        HashMap<String, Object> map = new HashMap<>();
        map.put("actionType", 1);
        map.put("objectId", objectId);//新闻id
        if (contentType == 2) {//视频类型
            map.put("type", 20);
        } else {//新闻类型
            map.put("type", 0);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        // AppUtils' transformer is applied first, with context; the call then runs on the io
        // scheduler and its result is delivered on the main thread.
        ServiceFactory.getApis().praiseOrTramp(requestBody)
                .compose(AppUtils.addObservableTransformer(context))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onNext(@NonNull NewBaseBean bean) {
                        if (bean != null) {
                            String resCode = bean.getBase().getCode();
                            if ("000000".equals(resCode)) {
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Updates the look count and colours of one row only when it lies between the list's first and
     * last visible positions; off-screen rows are left to getView. The child index is the position
     * minus the first visible position, so position 12 with first visible 10 is child 2.
     */
    public void updateView(int position) {
        int visiblePosition = mListView.getFirstVisiblePosition();
        int visiblePosition2 = mListView.getLastVisiblePosition();
        if (position >= visiblePosition && position <= visiblePosition2) {
            View view = mListView.getChildAt(position - visiblePosition);
            NewsViewHolder tag = (NewsViewHolder) view.getTag();
            // Views are looked up again through initNewsViewHolder rather than through the tag,
            // which also resets the thumbnail sizes; the row at that child index must be a news
            // layout.
            NewsViewHolder holder = initNewsViewHolder(view);
            NewsEntity item = getItem(position - 2);
            holder.commentCount.setText(item.getLookCnt() + "看");
            changeNewsColor(holder, item);
        }
    }

    /**
     * Cached child views of a news_item row, filled once by initNewsViewHolder and stored in the
     * row's tag so that getView avoids repeated findViewById calls. Ad rows and regular rows share
     * it.
     */
    static class NewsViewHolder {
        LinearLayout itemLayout;
        TextView itemTitle;
        TextView tv_adv;
        View itemSplit;
        ImageView altMark;

        //左图
        ImageView leftImage;

        //三图
        LinearLayout imagesLayout;
        ImageView item_image_0;
        ImageView item_image_1;
        ImageView item_image_2;

        RelativeLayout infoLayout;
        ImageView delNews;
        TextView newsFrom;
        TextView commentCount;
        TextView mNewsTime;
        View mItemLine;//item底部分割线

        ImageView ivSpecial;//特色角标

        LinearLayout llytRefresh;// 刷新
        LinearLayout llytRefreshInfo;// 刷新
        TextView refreshTv;
        ImageView refreshImg;
        View line1;
        View line2;
    }

    /**
     * Looks up every child view of a news_item root, then sizes the left image and the three strip
     * images to imageWidth by imageHeight minus 10 dp. With the 320 by 239 example and 10 dp equal
     * to 30 px, each becomes 320 by 209.
     */
    private NewsViewHolder initNewsViewHolder(View v) {
        NewsViewHolder holder = new NewsViewHolder();
        holder.itemLayout = v.findViewById(R.id.item_layout);
        holder.itemTitle = v.findViewById(R.id.item_title);
        holder.tv_adv = v.findViewById(R.id.tv_adv);
        holder.itemSplit = v.findViewById(R.id.item_split);
        holder.altMark = v.findViewById(R.id.alt_mark);

        holder.leftImage = v.findViewById(R.id.left_image);

        holder.imagesLayout = v.findViewById(R.id.images_layout);
        holder.item_image_0 = v.findViewById(R.id.item_image_0);
        holder.item_image_1 = v.findViewById(R.id.item_image_1);
        holder.item_image_2 = v.findViewById(R.id.item_image_2);

        holder.infoLayout = v.findViewById(R.id.info_layout);
        holder.delNews = v.findViewById(R.id.del_news);
        holder.newsFrom = v.findViewById(R.id.news_from);
        holder.commentCount = v.findViewById(R.id.comment_count);
        holder.mNewsTime = v.findViewById(R.id.tv_news_time);
        holder.mItemLine = v.findViewById(R.id.item_divider);
        holder.ivSpecial = v.findViewById(R.id.iv_special);

        holder.llytRefresh = v.findViewById(R.id.llyt_refresh);
        holder.llytRefreshInfo = v.findViewById(R.id.llyt_refresh_info);
        holder.refreshTv = v.findViewById(R.id.refresh_tv);
        holder.refreshImg = v.findViewById(R.id.refresh_img);
        holder.line1 = v.findViewById(R.id.line1);
        holder.line2 = v.findViewById(R.id.line2);

        // Each view's existing layout params are changed in place and set back; the params must
        // already exist, which they do once the views come from an inflated layout.
        ViewGroup.LayoutParams leftImgLayoutParams = holder.leftImage.getLayoutParams();
        leftImgLayoutParams.width = imageWidth;
        leftImgLayoutParams.height = imageHeight - CommonUtil.dip2px(10);
        holder.leftImage.setLayoutParams(leftImgLayoutParams);

        ViewGroup.LayoutParams ImgLayoutParams0 = holder.item_image_0.getLayoutParams();
        ImgLayoutParams0.width = imageWidth;
        ImgLayoutParams0.height = imageHeight - CommonUtil.dip2px(10);
        holder.item_image_0.setLayoutParams(ImgLayoutParams0);

        ViewGroup.LayoutParams ImgLayoutParams1 = holder.item_image_1.getLayoutParams();
        ImgLayoutParams1.width = imageWidth;
        ImgLayoutParams1.height = imageHeight - CommonUtil.dip2px(10);
        holder.item_image_1.setLayoutParams(ImgLayoutParams1);

        ViewGroup.LayoutParams ImgLayoutParams2 = holder.item_image_2.getLayoutParams();
        ImgLayoutParams2.width = imageWidth;
        ImgLayoutParams2.height = imageHeight - CommonUtil.dip2px(10);
        holder.item_image_2.setLayoutParams(ImgLayoutParams2);


        return holder;
    }


    /**
     * Cached child views of an atlas_item row; only the three strip thumbnails are resized in
     * initAtlasViewHolder, so the single cover keeps its layout size.
     */
    static class AtlasViewHolder {
        LinearLayout atlasItemLayout;
        RelativeLayout atlasLayout;
        RelativeLayout titleAtlasLayout;
        TextView atlasTitle;
        View atlasSplit;

        //图集由图片组成，三张
        LinearLayout imagesAtlas;
        ImageView atlas_image_0;
        ImageView atlas_image_1;
        ImageView atlas_image_2;

        RelativeLayout rlytAtlasImg;
        ImageView imgAtlas;

        RelativeLayout infoAtlas;
        TextView tvAtlasTime;
        TextView atlasCount;
        TextView atlasFrom;
        TextView atlasType;
        View atlasItemDivider;//分割线

        LinearLayout llytRefresh;// 刷新
        LinearLayout llytRefreshInfo;// 刷新
        TextView refreshTv;
        ImageView refreshImg;
        View line1;
        View line2;
    }

    /**
     * Looks up the atlas row's views and gives the three strip thumbnails the same size as the
     * news strip, imageWidth by imageHeight minus 10 dp.
     */
    private AtlasViewHolder initAtlasViewHolder(View v) {
        AtlasViewHolder holder = new AtlasViewHolder();
        holder.atlasItemLayout = v.findViewById(R.id.atlas_item_layout);
        holder.atlasLayout = v.findViewById(R.id.atlas_layout);
        holder.titleAtlasLayout = v.findViewById(R.id.title_atlas_layout);
        holder.atlasTitle = v.findViewById(R.id.atlas_title);

        holder.atlasSplit = v.findViewById(R.id.atlas_split);
        holder.imagesAtlas = v.findViewById(R.id.images_atlas);
        holder.atlas_image_0 = v.findViewById(R.id.atlas_image_0);
        holder.atlas_image_1 = v.findViewById(R.id.atlas_image_1);
        holder.atlas_image_2 = v.findViewById(R.id.atlas_image_2);

        holder.rlytAtlasImg = v.findViewById(R.id.rlyt_atlas_img);
        holder.imgAtlas = v.findViewById(R.id.img_atlas);

        holder.infoAtlas = v.findViewById(R.id.info_atlas);
        holder.tvAtlasTime = v.findViewById(R.id.tv_atlas_time);
        holder.atlasCount = v.findViewById(R.id.atlas_counts);
        holder.atlasFrom = v.findViewById(R.id.atlas_from);
        holder.atlasType = v.findViewById(R.id.atlas_type);
        holder.atlasItemDivider = v.findViewById(R.id.atlas_item_divider);

        holder.llytRefresh = v.findViewById(R.id.llyt_refresh);
        holder.llytRefreshInfo = v.findViewById(R.id.llyt_refresh_info);
        holder.refreshTv = v.findViewById(R.id.refresh_tv);
        holder.refreshImg = v.findViewById(R.id.refresh_img);
        holder.line1 = v.findViewById(R.id.line1);
        holder.line2 = v.findViewById(R.id.line2);

        ViewGroup.LayoutParams atlasImgLayoutParams0 = holder.atlas_image_0.getLayoutParams();
        atlasImgLayoutParams0.width = imageWidth;
        atlasImgLayoutParams0.height = imageHeight - CommonUtil.dip2px(10);
        holder.atlas_image_0.setLayoutParams(atlasImgLayoutParams0);

        ViewGroup.LayoutParams atlasImgLayoutParams1 = holder.atlas_image_1.getLayoutParams();
        atlasImgLayoutParams1.width = imageWidth;
        atlasImgLayoutParams1.height = imageHeight - CommonUtil.dip2px(10);
        holder.atlas_image_1.setLayoutParams(atlasImgLayoutParams1);

        ViewGroup.LayoutParams atlasImgLayoutParams2 = holder.atlas_image_2.getLayoutParams();
        atlasImgLayoutParams2.width = imageWidth;
        atlasImgLayoutParams2.height = imageHeight - CommonUtil.dip2px(10);
        holder.atlas_image_2.setLayoutParams(atlasImgLayoutParams2);

        return holder;

    }

    /**
     * Cached child views of a video_item row, including player and seek-bar controls; getView
     * binds the title, counts, thumbnail, time, buttons and refresh banner.
     */
    static class VideoViewHolder {
        LinearLayout videoItemLayout;
        RelativeLayout videoLayout;
        RelativeLayout videoTitleLayout;
        TextView videoTitle;
        View videoSplit;

        RelativeLayout rlytVideo;
        TXCloudVideoView txVideo;
        TextView tvName;
        ImageView loadingImage;

        RelativeLayout playControllerTx;//播放器控制部分
        ImageView itemVideo;
        ImageView del_news;
        ImageView playVideo;

        RelativeLayout infoVideo;
        TextView tvVideoTime;
        TextView videoCount;
        TextView videoFrom;
        View videoDivider;

        //控制的时候用到的控件
        ImageView ibDetailPlayControl;
        SeekBar seekBar;
        TextView startTime;
        TextView endTime;
        ImageButton imageButton;
        LinearLayout linearLayout;//seekbar的线性布局
        RelativeLayout videoRlyt;//播放区域

        LinearLayout llytRefresh;// 刷新
        LinearLayout llytRefreshInfo;// 刷新
        TextView refreshTv;
        ImageView refreshImg;
        View line1;
        View line2;
    }

    /**
     * Looks up the video row's views; unlike the other init methods, it changes no sizes.
     */
    private VideoViewHolder initVideoViewHolder(View v) {
        VideoViewHolder holder = new VideoViewHolder();
        holder.videoItemLayout = v.findViewById(R.id.video_item_layout);
        holder.videoLayout = v.findViewById(R.id.video_layout);
        holder.videoTitleLayout = v.findViewById(R.id.video_title_layout);
        holder.videoTitle = v.findViewById(R.id.video_title);
        holder.videoSplit = v.findViewById(R.id.video_split);

        holder.rlytVideo = v.findViewById(R.id.rlyt_video);
        holder.txVideo = v.findViewById(R.id.tx_video);
        holder.tvName = v.findViewById(R.id.tv_name);
        holder.loadingImage = v.findViewById(R.id.loading_image);
        holder.playControllerTx = v.findViewById(R.id.play_controller_tx);

        holder.itemVideo = v.findViewById(R.id.item_video);
        holder.del_news = v.findViewById(R.id.del_news);
        holder.playVideo = v.findViewById(R.id.play_video);
        holder.infoVideo = v.findViewById(R.id.info_video);
        holder.tvVideoTime = v.findViewById(R.id.tv_video_time);
        holder.videoCount = v.findViewById(R.id.video_count);
        holder.videoFrom = v.findViewById(R.id.video_from);
        holder.videoDivider = v.findViewById(R.id.video_divider);

        holder.ibDetailPlayControl = v.findViewById(R.id.ib_detail_play_control);
        holder.seekBar = v.findViewById(R.id.sb_detail_play_progress);
        holder.startTime = v.findViewById(R.id.current_time);
        holder.endTime = v.findViewById(R.id.total_time);
        holder.imageButton = v.findViewById(R.id.ib_detail_play_full);
        holder.linearLayout = v.findViewById(R.id.ll_bar);
        holder.videoRlyt = v.findViewById(R.id.video_rlyt);

        holder.llytRefresh = v.findViewById(R.id.llyt_refresh);
        holder.llytRefreshInfo = v.findViewById(R.id.llyt_refresh_info);
        holder.refreshTv = v.findViewById(R.id.refresh_tv);
        holder.refreshImg = v.findViewById(R.id.refresh_img);
        holder.line1 = v.findViewById(R.id.line1);
        holder.line2 = v.findViewById(R.id.line2);

        return holder;
    }

    /**
     * Cached child views of a big_image_item row, shared by ad and regular big-image rows.
     */
    static class BigImageViewHolder {
        LinearLayout bigLayout;
        RelativeLayout bigImgLayout;
        RelativeLayout bigTitleLayout;
        ImageView bigAltMark;//角标
        ImageView del_news;
        TextView bigTitle;
        TextView tv_adv;
        View bigSplit;

        RelativeLayout rlytBigImg;
        ImageView imgBig;

        RelativeLayout bigInfoLayout;
        TextView bigImgTime;
        TextView bigImgCount;
        TextView bigImgFrom;
        View bigImgDivider;

        LinearLayout llytRefresh;// 刷新
        LinearLayout llytRefreshInfo;// 刷新
        TextView refreshTv;
        ImageView refreshImg;
        View line1;
        View line2;
    }

    /**
     * Looks up the big-image row's views; the big image keeps the size given by its layout.
     */
    private BigImageViewHolder initBigImageViewHolder(View v) {
        BigImageViewHolder holder = new BigImageViewHolder();
        holder.bigLayout = v.findViewById(R.id.big_layout);
        holder.bigImgLayout = v.findViewById(R.id.big_img_layout);
        holder.bigTitleLayout = v.findViewById(R.id.big_title_layout);
        holder.bigAltMark = v.findViewById(R.id.big_alt_mark);
        holder.del_news = v.findViewById(R.id.del_news);
        holder.bigTitle = v.findViewById(R.id.big_title);
        holder.tv_adv = v.findViewById(R.id.tv_adv);

        holder.bigSplit = v.findViewById(R.id.big_split);

        holder.rlytBigImg = v.findViewById(R.id.rlyt_big_img);
        holder.imgBig = v.findViewById(R.id.img_big);

        holder.bigInfoLayout = v.findViewById(R.id.big_info_layout);
        holder.bigImgTime = v.findViewById(R.id.big_img_time);
        holder.bigImgCount = v.findViewById(R.id.big_img_count);
        holder.bigImgFrom = v.findViewById(R.id.big_img_from);
        holder.bigImgDivider = v.findViewById(R.id.big_img_divider);

        holder.llytRefresh = v.findViewById(R.id.llyt_refresh);
        holder.llytRefreshInfo = v.findViewById(R.id.llyt_refresh_info);
        holder.refreshTv = v.findViewById(R.id.refresh_tv);
        holder.refreshImg = v.findViewById(R.id.refresh_img);
        holder.line1 = v.findViewById(R.id.line1);
        holder.line2 = v.findViewById(R.id.line2);

        return holder;
    }

    //不感兴趣 listener
    class Click implements View.OnClickListener {
        /**
         * Adapter position captured when the row was bound; the dialog acts on whatever item is at
         * this position when the user confirms.
         */
        int position;
        String content;
        /**
         * A new dialog is created on each click, and both callbacks dismiss this instance.
         */
        DeletNewsDialog deletNewsDialog;

        /**
         * content is the prompt text shown in the dialog, which differs for video and news rows.
         */
        public Click(int position, String content) {
            this.position = position;
            this.content = content;
        }

        @Override
        public void onClick(View v) {
            deletNewsDialog = new DeletNewsDialog(context, content, new DeletNewsDialog.OnDelet() {
                @Override
                public void chose(int i) {
                    // The item is read before delData, so its id and content type are still
                    // available after the removal shifts later rows.
                    NewsEntity item = getItem(position);
                    // The item is removed from the persistent cache by id first, then from the
                    // adapter's data.
                    newsCacheManager.deleteCachedNewsById(item.getId());
                    getAdapter().delData(position);
                    praiseOrTramp(item.getId(), item.getContentType());
                    // notifyDataSetChanged makes the list rebind, so the remaining rows get their
                    // new positions and new Click instances.
                    notifyDataSetChanged();
                    deletNewsDialog.dismiss();
                }

                @Override
                public void cancel() {
                    deletNewsDialog.dismiss();
                }
            });
            // The cast requires the adapter's context to be an Activity; the dialog is shown only
            // while that activity is neither finishing nor destroyed, because showing a dialog on
            // a window that is going away throws.
            Activity activity = (Activity) context;
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                deletNewsDialog.show();
            }
        }
    }

    /**
     * 根据类型返回角标资源，无角标返回-1
     */
    public int getAltMarkResID(int type, boolean isVideoLike) {
        // Type 0 gives the recommend mark and 1 the hot mark; the boolean argument does not affect
        // the result. Callers compare the result with -1 before passing it to setImageResource.
        switch (type) {
            case 0:
                return R.drawable.ic_mark_recommend;
            case 1:
                return R.drawable.ic_mark_hot;
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // Must be at least the highest view type plus one; the types run from 0 to 3, so this is
        // 4.
        return TYPE_COUNT;
    }

}

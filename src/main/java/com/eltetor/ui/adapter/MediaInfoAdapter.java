/*
 * Fills a ListView with news rows in four layouts: plain news, atlas, video and big image, chosen
 * per row by the entity's content type. getView reuses a recycled row only when its root class
 * matches the needed layout, keeping a holder of child views in the view tag. It then binds text,
 * images, theme colours and an optional refresh bar. A delete icon opens a dialog whose
 * confirmation removes the row from the cache and the adapter and reports it to the server. A play
 * tap hands the row's player views to an outside Handler set through setHandler.
 */
package com.eltetor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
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
import com.eltetor.bean.PlayVideoBean;
import com.eltetor.db.NewsCacheManager;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.custom.ItemLayout.ItemAtlasLinearLayout;
import com.eltetor.ui.custom.ItemLayout.ItemBigNewsLinearLayout;
import com.eltetor.ui.custom.ItemLayout.ItemNewsLinearLayout;
import com.eltetor.ui.custom.ItemLayout.ItemVideoLinearLayout;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.ui.dialog.DeletNewsDialog;
import com.eltetor.ui.event.DeletNewsEvent;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.RelativeDateFormat;
import com.eltetor.utils.StringUtil;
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
 * Extends LBaseAdapter, whose getItem, getAdapter and delData supply and change the row data. The
 * context given to the constructor must be an Activity, because the delete dialog casts it before
 * showing.
 */
public class MediaInfoAdapter extends LBaseAdapter<NewsEntity> {


    /**
     * Built from the constructor context and used to inflate each of the four row layouts.
     */
    private LayoutInflater inflater;
    /**
     * Same list reference handed to the base adapter. getItemViewType indexes it directly while
     * getView reads rows through getItem, so both must see the same entity at each position.
     */
    private List<NewsEntity> list = new ArrayList<>();
    private Context context;
    /**
     * Row type ids run from 0 to 3, below TYPE_COUNT, because ListView requires getItemViewType to
     * return a value in [0, getViewTypeCount()).
     */
    private final static int TYPE_NEWS = 0;
    private final static int TYPE_ATLAS = 1;
    private final static int TYPE_VIDEO = 2;
    private final static int TYPE_BIG_IMAGE_NEWS = 3;
    /**
     * Number of row layouts. ListView keeps one recycle pool per type, so this must equal the
     * number of distinct ids above.
     */
    private final static int TYPE_COUNT = 4;
    /**
     * Width-to-height ratio of a thumbnail; imageHeight is imageWidth divided by it.
     */
    private float imgScale = 1.336f;
    /**
     * Pixel size of one thumbnail in a three-across strip. It is fixed in the constructor and
     * applied once per holder when that holder is built.
     */
    private int imageWidth, imageHeight;
    /**
     * Receives message 18 carrying a PlayVideoBean when a video row's play button is tapped. While
     * it is null, play taps do nothing.
     */
    private Handler playHandler;
    /**
     * List that shows this adapter; updateView uses its first and last visible positions to find a
     * row that is on screen.
     */
    private XListView mListView;
    /**
     * Shared cache from which confirmed deletions are removed by entity id.
     */
    private NewsCacheManager newsCacheManager;
    /**
     * Preference store, read on every getView call for the index of the row that carries the
     * refresh bar.
     */
    private LSharePreference sp;

    public Handler getHandler() {
        return playHandler;
    }

    /**
     * Must be set before a play tap for that tap to have any effect; the handler, not this
     * adapter, runs playback.
     */
    public void setHandler(Handler handler) {
        playHandler = handler;
    }

    /**
     * The context becomes the Picasso, resource and dialog context for all rows, and is cast to
     * Activity when a delete dialog is about to show.
     */
    public MediaInfoAdapter(Context context, List<NewsEntity> list, XListView listView) {
        super(context, list);
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        newsCacheManager = NewsCacheManager.getInstance();
        mListView = listView;
        this.context = context;
        // Three thumbnails share the screen width minus dip2px(40) of padding. For example, with a
        // 1080 px display and dip2px(40) returning 120, each is (1080 - 120) / 3 = 320 px wide.
        imageWidth = (CommonUtil.getDisWidth() - CommonUtil.dip2px(40)) / 3;
        // Continuing the example, 320 / 1.336 = 239.5, which the int cast truncates to 239 px.
        imageHeight = (int) (imageWidth / imgScale);
        sp = LSharePreference.getInstance(context);
    }

    /**
     * Returning four lets the ListView hand a recycled row of one layout back only to rows of the
     * same type.
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * Content type 2 maps to the video layout, 6 to atlas and 5 to big image. Every other value,
     * unknown ones included, gets the plain news layout.
     */
    @Override
    public int getItemViewType(int position) {
        NewsEntity newsEntity = list.get(position);
        if (newsEntity.getContentType() == 2) {
            return TYPE_VIDEO;
        } else if (newsEntity.getContentType() == 6) {
            return TYPE_ATLAS;
        } else if (newsEntity.getContentType() == 5) {
            return TYPE_BIG_IMAGE_NEWS;
        } else {
            return TYPE_NEWS;
        }
    }

    /**
     * Works in two passes. The first switch gets a row view and its holder for the type; the
     * second binds the entity into that holder. Only the holder for the current type is non-null,
     * and the second switch reads only that one.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int type = getItemViewType(i);
        NewsViewHolder newsViewHolder = null;
        AtlasViewHolder atlasViewHolder = null;
        VideoViewHolder videoViewHolder = null;
        BigImageViewHolder bigImageViewHolder = null;
        switch (type) {
            case TYPE_NEWS:
                // A recycled view is reused only when its root is the custom layout class for this
                // type. Anything else, such as a row left over from another type, is replaced by a
                // fresh inflation whose holder is stored in the tag.
                if (view == null || !(view instanceof ItemNewsLinearLayout)) {
                    // Inflated with no parent, so the row gets its layout params from the ListView
                    // when it is added.
                    view = inflater.inflate(R.layout.news_item, null);
                    newsViewHolder = initNewsViewHolder(view);
                    view.setTag(newsViewHolder);
                } else {
                    // Reused row: the holder saved at inflation time saves another round of
                    // findViewById.
                    newsViewHolder = (NewsViewHolder) view.getTag();
                }
                break;
            case TYPE_ATLAS:
                if (view == null || !(view instanceof ItemAtlasLinearLayout)) {
                    view = inflater.inflate(R.layout.atlas_item, null);
                    atlasViewHolder = initAtlasViewHolder(view);
                    view.setTag(atlasViewHolder);
                } else {
                    atlasViewHolder = (AtlasViewHolder) view.getTag();
                }
                break;
            case TYPE_VIDEO:
                if (view == null || !(view instanceof ItemVideoLinearLayout)) {
                    view = inflater.inflate(R.layout.video_item, null);
                    videoViewHolder = initVideoViewHolder(view);
                    view.setTag(videoViewHolder);
                } else {
                    videoViewHolder = (VideoViewHolder) view.getTag();
                }
                break;
            case TYPE_BIG_IMAGE_NEWS:
                if (view == null || !(view instanceof ItemBigNewsLinearLayout)) {
                    view = inflater.inflate(R.layout.big_image_item, null);
                    bigImageViewHolder = initBigImageViewHolder(view);
                    view.setTag(bigImageViewHolder);
                } else {
                    bigImageViewHolder = (BigImageViewHolder) view.getTag();
                }
        }

        // Declared final so the video play listener created below can capture it.
        final NewsEntity newsEntity = getItem(i);
        // refreshNumber counts from 1: the row at index refreshNumber - 1 gets the refresh bar.
        // With a stored value of 10, the bar appears on the row at index 9.
        int refreshNumber = sp.getInt("SP_REFRESH_NUMBER");
        switch (type) {
            case TYPE_NEWS:
                // Colours are set again on every bind, so a recycled row does not keep the theme
                // or read state of the entity it showed before.
                changeNewsColor(newsViewHolder, newsEntity);
                if (!TextUtils.isEmpty(newsEntity.getTitle())) {
                    // Type 2 titles are shown as-is. Other types get six &nbsp; entities, because
                    // Html.fromHtml collapses ordinary leading spaces.
                    if (newsEntity.getType() == 2) {
                        newsViewHolder.itemTitle.setText(Html.fromHtml(newsEntity.getTitle()));
                    } else {  // 其他
                        newsViewHolder.itemTitle.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + newsEntity.getTitle()));
                    }
                }

                // Type 3 rows show the special badge in place of the source text; every other type
                // hides the badge and shows the source.
                if (newsEntity.getType() == 3) {  //如果是专题
                    newsViewHolder.ivSpecial.setVisibility(View.VISIBLE);
                    newsViewHolder.newsFrom.setVisibility(View.GONE);
                } else {
                    newsViewHolder.ivSpecial.setVisibility(View.GONE);
                    newsViewHolder.newsFrom.setVisibility(View.VISIBLE);
                }
                // A missing source and the literal string "null" both clear the text, so a
                // recycled row never shows an older entity's source.
                if (TextUtils.isEmpty(newsEntity.getFrom()) || "null".equals(newsEntity.getFrom())) {
                    newsViewHolder.newsFrom.setText("");
                } else {
                    newsViewHolder.newsFrom.setText(newsEntity.getFrom());
                }



                //显示浏览数
                newsViewHolder.commentCount.setText(newsEntity.getLookCnt() + "看");

                List<String> images = newsEntity.getImages();
                // Image layout by count: none → no images and the split line shown; one → a left
                // thumbnail; more → the three-image strip, with the third hidden when there are
                // only two.
                if (images == null || images.isEmpty()) {
                    newsViewHolder.leftImage.setVisibility(View.GONE);
                    newsViewHolder.imagesLayout.setVisibility(View.GONE);
                    newsViewHolder.itemSplit.setVisibility(View.VISIBLE);
                } else if (images.size() == 1) {

                    // A single empty URL is treated like no image: the row falls back to the
                    // text-only layout with the split line visible.
                    if (TextUtils.isEmpty(images.get(0))){
                        newsViewHolder.leftImage.setVisibility(View.GONE);
                        newsViewHolder.imagesLayout.setVisibility(View.GONE);
                        newsViewHolder.itemSplit.setVisibility(View.VISIBLE);

                    }else {
                        newsViewHolder.imagesLayout.setVisibility(View.GONE);
                        newsViewHolder.leftImage.setVisibility(View.VISIBLE);
                        // Picasso loads asynchronously. Calling into() on a recycled ImageView
                        // replaces any earlier pending load for that view, so an old image cannot
                        // land on the new row.
                        Picasso.with(context).load(images.get(0)).into(newsViewHolder.leftImage);
                    }


                } else {

                    // With two or more images, the info row is anchored below images_layout, so
                    // the source, count and time sit under the strip.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) newsViewHolder.infoLayout.getLayoutParams();
                    params.addRule(RelativeLayout.BELOW, R.id.images_layout);
                    newsViewHolder.infoLayout.setLayoutParams(params);
                    newsViewHolder.leftImage.setVisibility(View.GONE);
                    newsViewHolder.imagesLayout.setVisibility(View.VISIBLE);
                    // The first two thumbnails are always filled here, because this branch is
                    // reached only when the list holds at least two images.
                    Picasso.with(getAdapter().getContext()).load(images.get(0)).into(newsViewHolder.item_image_0);
                    Picasso.with(getAdapter().getContext()).load(images.get(1)).into(newsViewHolder.item_image_1);
                    // With two images, the third thumbnail is hidden and keeps its space.
                    newsViewHolder.item_image_2.setVisibility(images.size() > 2 ? View.VISIBLE : View.INVISIBLE);
                    if (images.size() > 2) {
                        Picasso.with(getAdapter().getContext()).load(images.get(2)).into(newsViewHolder.item_image_2);
                    }
                    // Adds a dip2px(5) top gap between the strip and the info row.
                    CommonUtil.setMargins(newsViewHolder.infoLayout, 0, CommonUtil.dip2px(5), 0, 0);
                }


                // A recommend or hot mark takes the place of the delete icon. INVISIBLE keeps the
                // icon's space, so the info row does not shift whether or not a mark is shown.
                int altMarkResID = getAltMarkResID(newsEntity.getType(), newsEntity.getCollectStatus());
                if (altMarkResID != -1) {
                    newsViewHolder.altMark.setVisibility(View.VISIBLE);
                    newsViewHolder.altMark.setImageResource(altMarkResID);
                    newsViewHolder.delNews.setVisibility(View.INVISIBLE);
                } else {
                    newsViewHolder.altMark.setVisibility(View.GONE);
                    newsViewHolder.delNews.setVisibility(View.VISIBLE);
                }

                //设置新闻时间
                Long time = newsEntity.getCreatedTime();

                // A new listener on every bind records the current position i, so a recycled row's
                // icon never refers to the entity that row showed earlier.
                newsViewHolder.delNews.setOnClickListener(new Click(i, "对该类新闻不感兴趣"));

                if (time != null) {

                    //设置新闻时间
                    newsViewHolder.mNewsTime.setText(RelativeDateFormat.format(time));
                }

                // Only the row whose 1-based index equals refreshNumber shows the refresh bar,
                // with its divider hidden. The else branch puts the divider back on every other
                // row, which matters when a view that once held the bar is recycled.
                if (refreshNumber == i + 1) {
                    //如果为此刻第一次刷出的新闻，则设置底部刷新布局及上下线显示且刷新布局居中
                    newsViewHolder.mItemLine.setVisibility(View.GONE);
                    newsViewHolder.llytRefresh.setVisibility(View.VISIBLE);
                    // The bar text starts with this row's relative time, or with nothing when the
                    // time is null, followed by the refresh prompt.
                    newsViewHolder.refreshTv.setText((time != null ? RelativeDateFormat.format(time) : "") + "看到这里 刷新继续");
                    newsViewHolder.llytRefresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    //非刷新行，恢复现状~~
                    newsViewHolder.mItemLine.setVisibility(View.VISIBLE);
                    newsViewHolder.llytRefresh.setVisibility(View.GONE);
                }
                break;
            case TYPE_ATLAS:
                // Atlas rows are bound in the same order as news rows: colours, text, images,
                // time, then the refresh bar.
                changeAtlasColor(atlasViewHolder, newsEntity);
                atlasViewHolder.atlasTitle.setText(Html.fromHtml(newsEntity.getTitle()));
                atlasViewHolder.atlasCount.setText(newsEntity.getLookCnt() + "看");
                atlasViewHolder.atlasFrom.setText(newsEntity.getFrom());

                // Only one or three cover images are laid out. Other counts hide the image areas.
                atlasViewHolder.imagesAtlas.setVisibility(View.GONE);
                atlasViewHolder.rlytAtlasImg.setVisibility(View.GONE);
                if (newsEntity.getCoverImages() != null && !newsEntity.getCoverImages().isEmpty()) {
                    // One cover fills the single large image area, and the info row is placed
                    // under that area with a dip2px(5) gap.
                    if (newsEntity.getCoverImages().size() == 1) {
                        atlasViewHolder.imagesAtlas.setVisibility(View.GONE);
                        atlasViewHolder.rlytAtlasImg.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) atlasViewHolder.infoAtlas.getLayoutParams();
                        Params.addRule(RelativeLayout.BELOW, R.id.rlyt_atlas_img);
                        atlasViewHolder.infoAtlas.setLayoutParams(Params);
                        Picasso.with(context).load(newsEntity.getCoverImages().get(0)).into(atlasViewHolder.imgAtlas);
                        CommonUtil.setMargins(atlasViewHolder.infoAtlas, 0, CommonUtil.dip2px(5), 0, 0);
                    } else if (newsEntity.getCoverImages().size() == 3) {
                        RelativeLayout.LayoutParams atlasParams = (RelativeLayout.LayoutParams) atlasViewHolder.infoAtlas.getLayoutParams();
                        atlasParams.addRule(RelativeLayout.BELOW, R.id.rlyt_atlas_img);
                        atlasViewHolder.infoAtlas.setLayoutParams(atlasParams);
                        atlasViewHolder.rlytAtlasImg.setVisibility(View.GONE);
                        atlasViewHolder.imagesAtlas.setVisibility(View.VISIBLE);
                        Picasso.with(getAdapter().getContext()).load(newsEntity.getCoverImages().get(0)).into(atlasViewHolder.atlas_image_0);
                        Picasso.with(getAdapter().getContext()).load(newsEntity.getCoverImages().get(1)).into(atlasViewHolder.atlas_image_1);
                        Picasso.with(getAdapter().getContext()).load(newsEntity.getCoverImages().get(2)).into(atlasViewHolder.atlas_image_2);
                        CommonUtil.setMargins(atlasViewHolder.infoAtlas, 0, CommonUtil.dip2px(5), 0, 0);
                    }
                }
                //设置新闻时间
                Long timeAtlas = newsEntity.getCreatedTime();
                if (timeAtlas != null) {
                    atlasViewHolder.tvAtlasTime.setText(RelativeDateFormat.format(timeAtlas));
                }

                // Same refresh-bar rule as news rows, using the atlas divider.
                if (refreshNumber == i + 1) {
                    //如果为此刻第一次刷出的新闻，则设置底部刷新布局及上下线显示且刷新布局居中
                    atlasViewHolder.atlasItemDivider.setVisibility(View.GONE);
                    atlasViewHolder.llytRefresh.setVisibility(View.VISIBLE);
                    atlasViewHolder.refreshTv.setText((timeAtlas != null ? RelativeDateFormat.format(timeAtlas) : "") + "看到这里 刷新继续");
                    atlasViewHolder.llytRefresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    //非刷新行，恢复现状~~
                    atlasViewHolder.atlasItemDivider.setVisibility(View.VISIBLE);
                    atlasViewHolder.llytRefresh.setVisibility(View.GONE);
                }
                break;
            case TYPE_VIDEO:
                // Video rows change only the title colour by read state; changeVideoColor marks no
                // view as selected.
                changeVideoColor(videoViewHolder, newsEntity);
                videoViewHolder.videoTitle.setText(Html.fromHtml(newsEntity.getTitle()));
                videoViewHolder.videoCount.setText(newsEntity.getLookCnt() + "看");
                // The thumbnail fills the video frame until a play tap hands this row to the
                // handler.
                Picasso.with(context).load(newsEntity.getThumbnail()).into(videoViewHolder.itemVideo);
                CommonUtil.setMargins(videoViewHolder.infoVideo, 0, CommonUtil.dip2px(5), 0, 0);
                // The prompt text differs from news rows, but the same Click delete flow runs.
                videoViewHolder.del_news.setOnClickListener(new Click(i, "对该类视频不感兴趣"));
                // A final copy is needed because videoViewHolder is assigned more than once and so
                // cannot be captured by the anonymous listener. The copy fixes the holder of this
                // bind.
                final VideoViewHolder finalVideoViewHolder = videoViewHolder;
                videoViewHolder.playVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a handler the tap is ignored, and no loading state is shown.
                        if (playHandler != null) {
                            finalVideoViewHolder.tvName.setVisibility(View.VISIBLE);
                            // The company label and loading image are shown, and the image's
                            // drawable is then started as an AnimationDrawable. That drawable must
                            // be of that class or the cast throws ClassCastException.
                            finalVideoViewHolder.loadingImage.setVisibility(View.VISIBLE);
                            ((AnimationDrawable) finalVideoViewHolder.loadingImage.getDrawable()).start();
                            // The bean carries the video id and URL plus every player view of this
                            // row, so the handler can play into this row's own TXCloudVideoView
                            // and drive its seek bar, time labels and buttons.
                            PlayVideoBean bean = new PlayVideoBean();
                            bean.setVid(newsEntity.getId());
                            bean.setView(finalVideoViewHolder.videoRlyt);
                            // Row index at bind time, which tells the handler which row is
                            // playing.
                            bean.setPosition(i);
                            bean.setTxPlayerView(finalVideoViewHolder.txVideo);
                            bean.setImageView(finalVideoViewHolder.ibDetailPlayControl);
                            bean.setPlayCollerView(finalVideoViewHolder.playControllerTx);
                            bean.setStartTime(finalVideoViewHolder.startTime);
                            bean.setEndTime(finalVideoViewHolder.endTime);
                            bean.setSeekBar(finalVideoViewHolder.seekBar);
                            bean.setLoadingView(finalVideoViewHolder.loadingImage);
                            bean.setCompanyView(finalVideoViewHolder.tvName);
                            bean.setImageButton(finalVideoViewHolder.imageButton);
                            bean.setLinearLayout(finalVideoViewHolder.linearLayout);
                            bean.setVideoUrl(newsEntity.getVideoUrl());
                            // Sends message what 18 with the bean as obj to the handler's queue,
                            // so playback starts after this click returns, on the handler's
                            // thread.
                            playHandler.obtainMessage(18, bean).sendToTarget();
                        }
                    }
                });
                //设置视频时间

                Long videoTime = newsEntity.getCreatedTime();
                if (videoTime != null) {
                    videoViewHolder.tvVideoTime.setText(RelativeDateFormat.format(videoTime));
                }
                // Same refresh-bar rule, using the video divider.
                if (refreshNumber == i + 1) {
                    //如果为此刻第一次刷出的新闻，则设置底部刷新布局及上下线显示且刷新布局居中
                    videoViewHolder.videoDivider.setVisibility(View.GONE);
                    videoViewHolder.llytRefresh.setVisibility(View.VISIBLE);
                    videoViewHolder.refreshTv.setText((videoTime != null ? RelativeDateFormat.format(videoTime) : "") + "看到这里 刷新继续");
                    videoViewHolder.llytRefresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                } else {
                    //非刷新行，恢复现状~~
                    videoViewHolder.videoDivider.setVisibility(View.VISIBLE);
                    videoViewHolder.llytRefresh.setVisibility(View.GONE);
                }
                break;
            case TYPE_BIG_IMAGE_NEWS:
                // Big-image rows follow the news title rule and mark logic, but show one large
                // picture with no count-based layout.
                changeBigImageColor(bigImageViewHolder, newsEntity);
                if (!TextUtils.isEmpty(newsEntity.getTitle())) {
                    if (newsEntity.getType() == 2) {
                        bigImageViewHolder.bigTitle.setText(Html.fromHtml(newsEntity.getTitle()));
                    } else {
                        bigImageViewHolder.bigTitle.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + newsEntity.getTitle()));
                    }
                }
                bigImageViewHolder.bigImgCount.setText(newsEntity.getLookCnt() + "看");
                bigImageViewHolder.bigImgFrom.setText(newsEntity.getFrom());   //来源
                Picasso.with(context).load(newsEntity.getBigImage()).into(bigImageViewHolder.imgBig);
                CommonUtil.setMargins(bigImageViewHolder.bigInfoLayout, 0, CommonUtil.dip2px(5), 0, 0);

                // Here a mark hides the delete icon with GONE instead of INVISIBLE, so the icon's
                // space is released.
                int altMarks = getAltMarkResID(newsEntity.getType(), newsEntity.getCollectStatus());
                if (altMarks != -1) {
                    bigImageViewHolder.bigAltMark.setVisibility(View.VISIBLE);
                    bigImageViewHolder.del_news.setVisibility(View.GONE);
                    bigImageViewHolder.bigAltMark.setImageResource(altMarks);
                } else {
                    bigImageViewHolder.bigAltMark.setVisibility(View.GONE);
                    bigImageViewHolder.del_news.setVisibility(View.VISIBLE);
                }

                bigImageViewHolder.del_news.setOnClickListener(new Click(i, "对该类新闻不感兴趣"));
                //设置大图新闻时间
                Long bigTime = newsEntity.getCreatedTime();
                if (bigTime != null) {
                    bigImageViewHolder.bigImgTime.setText(RelativeDateFormat.format(bigTime));
                }
                // Same refresh-bar rule, using the big-image divider.
                if (refreshNumber == i + 1) {
                    //如果为此刻第一次刷出的新闻，则设置底部刷新布局及上下线显示且刷新布局居中
                    bigImageViewHolder.bigImgDivider.setVisibility(View.GONE);
                    bigImageViewHolder.llytRefresh.setVisibility(View.VISIBLE);
                    bigImageViewHolder.refreshTv.setText((bigTime != null ? RelativeDateFormat.format(bigTime) : "") + "看到这里 刷新继续");
                    bigImageViewHolder.llytRefresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                } else {
                    //非刷新行，恢复现状~~
                    bigImageViewHolder.bigImgDivider.setVisibility(View.VISIBLE);
                    bigImageViewHolder.llytRefresh.setVisibility(View.GONE);
                }
                break;
        }
        // The returned view is either the recycled one or the one inflated above, and in both
        // cases carries the holder of this row's type in its tag.
        return view;
    }


    /**
     * Keeps the row position recorded at bind time and the prompt text, and shows a new
     * confirmation dialog on each tap.
     */
    class Click implements View.OnClickListener {

        int position;
        String content;
        /**
         * The callbacks read the dialog from this field, because the dialog does not exist yet
         * while its callback object is being built.
         */
        DeletNewsDialog deletNewsDialog;
        public Click(int position, String content) {
            this.position = position;
            this.content = content;
        }

        @Override
        public void onClick(View v) {
            // Confirming runs chose and cancelling runs cancel; both end by dismissing the dialog.
            deletNewsDialog = new DeletNewsDialog(context, content, new DeletNewsDialog.OnDelet() {
                @Override
                public void chose(int select) {
                    // The entity is read before delData removes it, because afterwards the same
                    // position would point at the next row. The order is: local cache, adapter
                    // data, server report, then redraw.
                    NewsEntity ne = getItem(position);
                    newsCacheManager.deleteCachedNewsById(ne.getId());
                    getAdapter().delData(position);
                    praiseOrTramp(ne.getId(), ne.getContentType());
                    // Makes the ListView rebind, so the rows below move up and get new Click
                    // listeners with their new positions.
                    notifyDataSetChanged();
                    deletNewsDialog.dismiss();
                }

                @Override
                public void cancel() {
                    deletNewsDialog.dismiss();
                }
            });
            // context must be an Activity, or this cast throws. The dialog is shown only while the
            // activity is neither finishing nor destroyed, because showing a dialog on a window
            // that is going away throws a window token error.
            Activity activity = (Activity) context;
            if (activity != null && activity.isFinishing() == false && activity.isDestroyed() == false) {
                deletNewsDialog.show();
            }
        }
    }


    //视频上报的type为20，其他为0
    private void praiseOrTramp(String id, int contentType) {
        // The event is posted before any network work, so subscribers learn of the removal
        // whatever the request's outcome.
        EventBus.getDefault().post(new DeletNewsEvent(id));
        // Request fields: actionType 1, the entity id as objectId, and a type chosen from the
        // content type.
        HashMap<String, Object> params = new HashMap<>();
        params.put("actionType", 1);
        params.put("objectId", id);
        // Content type 2 is the same value that getItemViewType maps to video rows.
        if (contentType == 2) {
            params.put("type", 20);
        } else {
            params.put("type", 0);
        }
        // StringUtil.toRequestBody turns the map into the JSON text sent as an application/json
        // body.
        String requestBody = StringUtil.toRequestBody(params, 0);
        RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json"), requestBody);

        // AppUtils.addObservableTransformer(context) is applied first. The request runs on the IO
        // scheduler and results arrive on the main thread.
        ServiceFactory.getApis()
                .praiseOrTramp(body)
                .compose(AppUtils.addObservableTransformer(context))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onNext(@NonNull NewBaseBean newBaseBean) {
                        if (newBaseBean != null) {
                            String code = newBaseBean.getBase().getCode();
                            "000000".equals(code);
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
     * Updates the comment count and colours of one row in place, without notifyDataSetChanged. pos
     * is a ListView position, and a position outside the visible range changes nothing.
     */
    public void updateView(int pos) {
        int start = mListView.getFirstVisiblePosition();
        int end = mListView.getLastVisiblePosition();
        if (pos >= start && pos <= end) {
            //得到要更新的Item的view
            View view = mListView.getChildAt(pos - start);
            // The row at pos must be a plain news row, since its tag is cast to NewsViewHolder.
            NewsViewHolder holder = (NewsViewHolder) view.getTag();
            NewsViewHolder newsViewHolder = initNewsViewHolder(view);
            NewsEntity entity = getItem(pos - 2);
            newsViewHolder.commentCount.setText(entity.getCommentCnt() + "评");
            changeNewsColor(newsViewHolder, entity);
        }
    }

    //根据日间/夜间模式及未阅/已阅设置新闻项和刷新布局的颜色
    private void changeNewsColor(NewsViewHolder newsViewHolder, NewsEntity entity) {
        // theme_mode is read on every call, with 0 as the default. Values other than 0 and 1 match
        // no case and leave the row's colours as they were.
        switch (LSharePreference.getInstance(context).getInt("theme_mode", 0)) {  //0:日间模式，  1:夜间模式
            case 0:
                // Unread rows mark the item layout selected and use item_title_normal; read rows
                // clear the selection and use detail_title_text_color.
                if (entity.isRead() == false) {

                    newsViewHolder.itemLayout.setSelected(true);
                    newsViewHolder.itemTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));

                } else {
                    newsViewHolder.itemLayout.setSelected(false);
                    newsViewHolder.itemTitle.setTextColor(context.getResources().getColor(R.color.detail_title_text_color));
                }

                // The refresh bar, dividers, background and meta text are themed on every call,
                // even while the bar is hidden, so the row is already in the right theme if it
                // later shows the bar.
                newsViewHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.refresh_bg_day));
                newsViewHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_day));
                newsViewHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh);
                newsViewHolder.line1.setBackgroundResource(R.color.refresh_line);
                newsViewHolder.line2.setBackgroundResource(R.color.refresh_line);

                newsViewHolder.mItemLine.setBackgroundResource(R.color.divider_day);
                newsViewHolder.itemLayout.setBackgroundResource(R.drawable.newsbg_listpage);
                newsViewHolder.mNewsTime.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                newsViewHolder.commentCount.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                newsViewHolder.newsFrom.setTextColor(context.getResources().getColor(R.color.ss_comment_time));

                break;

            // Night mode uses the night resources throughout, including the moon refresh icon and
            // the night list background.
            case 1:
                if (entity.isRead() == false) {

                    newsViewHolder.itemLayout.setSelected(true);
                    newsViewHolder.itemTitle.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));

                } else {
                    newsViewHolder.itemLayout.setSelected(false);
                    newsViewHolder.itemTitle.setTextColor(context.getResources().getColor(R.color.edt_newdatail_night));
                }
                newsViewHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
                newsViewHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_night));
                newsViewHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh_moon);
                newsViewHolder.line1.setBackgroundResource(R.color.list_divider_night);
                newsViewHolder.line2.setBackgroundResource(R.color.list_divider_night);

                newsViewHolder.mItemLine.setBackgroundResource(R.color.list_divider_night);
                newsViewHolder.itemLayout.setBackgroundResource(R.drawable.newsbg_listpage_night);
                newsViewHolder.mNewsTime.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                newsViewHolder.commentCount.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                newsViewHolder.newsFrom.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));

                break;
        }
    }


    /**
     * Same day and night scheme as changeNewsColor, applied to the atlas row's layout, title, meta
     * text, divider and refresh bar.
     */
    private void changeAtlasColor(AtlasViewHolder atlasHolder, NewsEntity entity) {

        switch (LSharePreference.getInstance(context).getInt("theme_mode", 0)) {  //0:日间模式，  1:夜间模式
            case 0:
                if (entity.isRead() == false) {
                    atlasHolder.atlasItemLayout.setSelected(true);
                    atlasHolder.atlasTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));
                } else {
                    atlasHolder.atlasItemLayout.setSelected(false);
                    atlasHolder.atlasTitle.setTextColor(context.getResources().getColor(R.color.detail_title_text_color));
                }

                atlasHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.refresh_bg_day));
                atlasHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_day));
                atlasHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh);
                atlasHolder.line1.setBackgroundResource(R.color.refresh_line);
                atlasHolder.line2.setBackgroundResource(R.color.refresh_line);

                atlasHolder.atlasItemDivider.setBackgroundResource(R.color.divider_day);
                atlasHolder.atlasItemLayout.setBackgroundResource(R.drawable.newsbg_listpage);
                atlasHolder.tvAtlasTime.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                atlasHolder.atlasCount.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                atlasHolder.atlasFrom.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                break;
            case 1:
                if (entity.isRead() == false) {
                    atlasHolder.atlasItemLayout.setSelected(true);
                    atlasHolder.atlasTitle.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                } else {
                    atlasHolder.atlasItemLayout.setSelected(false);
                    atlasHolder.atlasTitle.setTextColor(context.getResources().getColor(R.color.edt_newdatail_night));
                }
                atlasHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
                atlasHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_night));
                atlasHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh_moon);
                atlasHolder.line1.setBackgroundResource(R.color.list_divider_night);
                atlasHolder.line2.setBackgroundResource(R.color.list_divider_night);

                atlasHolder.atlasItemDivider.setBackgroundResource(R.color.list_divider_night);
                atlasHolder.atlasItemLayout.setBackgroundResource(R.drawable.newsbg_listpage_night);
                atlasHolder.tvAtlasTime.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                atlasHolder.atlasCount.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                atlasHolder.atlasFrom.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                break;
        }
    }


    /**
     * Video variant: only the title colour follows read state, no view is marked selected, and
     * there is no source text to colour.
     */
    private void changeVideoColor(VideoViewHolder videoHolder, NewsEntity entity) {

        switch (LSharePreference.getInstance(context).getInt("theme_mode", 0)) {  //0:日间模式，  1:夜间模式
            case 0:
                if (entity.isRead() == false) {
                    videoHolder.videoTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));
                } else {
                    videoHolder.videoTitle.setTextColor(context.getResources().getColor(R.color.detail_title_text_color));
                }

                videoHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.refresh_bg_day));
                videoHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_day));
                videoHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh);
                videoHolder.line1.setBackgroundResource(R.color.refresh_line);
                videoHolder.line2.setBackgroundResource(R.color.refresh_line);

                videoHolder.videoDivider.setBackgroundResource(R.color.divider_day);
                videoHolder.videoItemLayout.setBackgroundResource(R.drawable.newsbg_listpage);
                videoHolder.tvVideoTime.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                videoHolder.videoCount.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                break;
            case 1:
                if (entity.isRead() == false) {
                    videoHolder.videoTitle.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                } else {
                    videoHolder.videoTitle.setTextColor(context.getResources().getColor(R.color.edt_newdatail_night));
                }
                videoHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
                videoHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_night));
                videoHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh_moon);
                videoHolder.line1.setBackgroundResource(R.color.list_divider_night);
                videoHolder.line2.setBackgroundResource(R.color.list_divider_night);

                videoHolder.videoDivider.setBackgroundResource(R.color.list_divider_night);
                videoHolder.videoItemLayout.setBackgroundResource(R.drawable.newsbg_listpage_night);
                videoHolder.tvVideoTime.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                videoHolder.videoCount.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                break;
        }
    }


    /**
     * Big-image variant: toggles selection on bigLayout by read state, and themes the time, count,
     * source, divider and refresh bar.
     */
    private void changeBigImageColor(BigImageViewHolder bigImageHolder, NewsEntity entity) {
        switch (LSharePreference.getInstance(context).getInt("theme_mode", 0)) {  //0:日间模式，  1:夜间模式
            case 0:
                if (entity.isRead() == false) {
                    bigImageHolder.bigLayout.setSelected(true);
                    bigImageHolder.bigTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));
                } else {
                    bigImageHolder.bigLayout.setSelected(false);
                    bigImageHolder.bigTitle.setTextColor(context.getResources().getColor(R.color.edt_newdatail_night));
                }

                bigImageHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.refresh_bg_day));
                bigImageHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_day));
                bigImageHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh);
                bigImageHolder.line1.setBackgroundResource(R.color.refresh_line);
                bigImageHolder.line2.setBackgroundResource(R.color.refresh_line);

                bigImageHolder.bigImgDivider.setBackgroundResource(R.color.divider_day);
                bigImageHolder.bigLayout.setBackgroundResource(R.drawable.newsbg_listpage);
                bigImageHolder.bigImgTime.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                bigImageHolder.bigImgCount.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                bigImageHolder.bigImgFrom.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                break;
            case 1:
                if (entity.isRead() == false) {
                    bigImageHolder.bigLayout.setSelected(true);
                    bigImageHolder.bigTitle.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                } else {
                    bigImageHolder.bigLayout.setSelected(false);
                    bigImageHolder.bigTitle.setTextColor(context.getResources().getColor(R.color.detail_title_text_color));
                }
                bigImageHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
                bigImageHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_night));
                bigImageHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh_moon);
                bigImageHolder.line1.setBackgroundResource(R.color.list_divider_night);
                bigImageHolder.line2.setBackgroundResource(R.color.list_divider_night);

                bigImageHolder.bigImgDivider.setBackgroundResource(R.color.list_divider_night);
                bigImageHolder.bigLayout.setBackgroundResource(R.drawable.newsbg_listpage_night);
                bigImageHolder.bigImgTime.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                bigImageHolder.bigImgCount.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                bigImageHolder.bigImgFrom.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                break;
        }

    }

    /**
     * Called once per inflated news row. The casts must match the view classes in news_item, or
     * they throw ClassCastException. It also resizes the left thumbnail and the three strip
     * thumbnails.
     */
    private NewsViewHolder initNewsViewHolder(View view) {
        NewsViewHolder newsViewHolder = new NewsViewHolder();
        newsViewHolder.itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
        newsViewHolder.itemTitle = (TextView) view.findViewById(R.id.item_title);
        newsViewHolder.itemSplit = view.findViewById(R.id.item_split);
        newsViewHolder.altMark = (ImageView) view.findViewById(R.id.alt_mark);
        newsViewHolder.leftImage = (ImageView) view.findViewById(R.id.left_image);
        newsViewHolder.imagesLayout = (LinearLayout) view.findViewById(R.id.images_layout);
        newsViewHolder.item_image_0 = (ImageView) view.findViewById(R.id.item_image_0);
        newsViewHolder.item_image_1 = (ImageView) view.findViewById(R.id.item_image_1);
        newsViewHolder.item_image_2 = (ImageView) view.findViewById(R.id.item_image_2);
        newsViewHolder.infoLayout = (RelativeLayout) view.findViewById(R.id.info_layout);
        newsViewHolder.delNews = (ImageView) view.findViewById(R.id.del_news);
        newsViewHolder.newsFrom = (TextView) view.findViewById(R.id.news_from);
        newsViewHolder.commentCount = (TextView) view.findViewById(R.id.comment_count);

        newsViewHolder.mNewsTime = (TextView) view.findViewById(R.id.tv_news_time);// 新闻发表时间
        newsViewHolder.mItemLine = view.findViewById(R.id.item_divider); //分割线

        newsViewHolder.ivSpecial = (ImageView) view.findViewById(R.id.iv_special);

        //刷新布局

        newsViewHolder.llytRefresh = (LinearLayout) view.findViewById(R.id.llyt_refresh);
        newsViewHolder.llytRefreshInfo = (LinearLayout) view.findViewById(R.id.llyt_refresh_info);
        newsViewHolder.refreshTv = (TextView) view.findViewById(R.id.refresh_tv);
        newsViewHolder.refreshImg = (ImageView) view.findViewById(R.id.refresh_img);
        newsViewHolder.line1 = view.findViewById(R.id.line1);
        newsViewHolder.line2 = view.findViewById(R.id.line2);

        // Each thumbnail is imageWidth wide and imageHeight minus dip2px(10) high. With the
        // constructor's example of 320 by 239 px and dip2px(10) returning 30, that gives 320 by
        // 209 px.
        ViewGroup.LayoutParams msLayout = newsViewHolder.leftImage.getLayoutParams();
        msLayout.width = imageWidth;
        msLayout.height = imageHeight - CommonUtil.dip2px(10);
        newsViewHolder.leftImage.setLayoutParams(msLayout);
        ViewGroup.LayoutParams msLayout0 = newsViewHolder.item_image_0.getLayoutParams();
        msLayout0.width = imageWidth;
        msLayout0.height = imageHeight - CommonUtil.dip2px(10);
        newsViewHolder.item_image_0.setLayoutParams(msLayout0);
        ViewGroup.LayoutParams msLayout1 = newsViewHolder.item_image_1.getLayoutParams();
        msLayout1.width = imageWidth;
        msLayout1.height = imageHeight - CommonUtil.dip2px(10);
        newsViewHolder.item_image_1.setLayoutParams(msLayout1);
        ViewGroup.LayoutParams msLayout2 = newsViewHolder.item_image_2.getLayoutParams();
        msLayout2.width = imageWidth;
        msLayout2.height = imageHeight - CommonUtil.dip2px(10);
        newsViewHolder.item_image_2.setLayoutParams(msLayout2);
        return newsViewHolder;
    }

    /**
     * Same lookup for atlas rows. Only the three strip thumbnails are resized; the single cover
     * image keeps its size from the XML.
     */
    private AtlasViewHolder initAtlasViewHolder(View view) {
        AtlasViewHolder atlasViewHolder = new AtlasViewHolder();
        atlasViewHolder.atlasItemLayout = (LinearLayout) view.findViewById(R.id.atlas_item_layout);
        atlasViewHolder.atlasLayout = (RelativeLayout) view.findViewById(R.id.atlas_layout);
        atlasViewHolder.titleAtlasLayout = (RelativeLayout) view.findViewById(R.id.title_atlas_layout);
        atlasViewHolder.atlasTitle = (TextView) view.findViewById(R.id.atlas_title);
        atlasViewHolder.atlasSplit = view.findViewById(R.id.atlas_split);
        atlasViewHolder.imagesAtlas = (LinearLayout) view.findViewById(R.id.images_atlas);
        atlasViewHolder.atlas_image_0 = (ImageView) view.findViewById(R.id.atlas_image_0);
        atlasViewHolder.atlas_image_1 = (ImageView) view.findViewById(R.id.atlas_image_1);
        atlasViewHolder.atlas_image_2 = (ImageView) view.findViewById(R.id.atlas_image_2);
        atlasViewHolder.rlytAtlasImg = (RelativeLayout) view.findViewById(R.id.rlyt_atlas_img);
        atlasViewHolder.imgAtlas = (ImageView) view.findViewById(R.id.img_atlas);
        atlasViewHolder.infoAtlas = (RelativeLayout) view.findViewById(R.id.info_atlas);
        atlasViewHolder.tvAtlasTime = (TextView) view.findViewById(R.id.tv_atlas_time);
        atlasViewHolder.atlasCount = (TextView) view.findViewById(R.id.atlas_counts);
        atlasViewHolder.atlasFrom = (TextView) view.findViewById(R.id.atlas_from);
        atlasViewHolder.atlasType = (TextView) view.findViewById(R.id.atlas_type);
        atlasViewHolder.atlasItemDivider = view.findViewById(R.id.atlas_item_divider);

        atlasViewHolder.llytRefresh = (LinearLayout) view.findViewById(R.id.llyt_refresh);
        atlasViewHolder.llytRefreshInfo = (LinearLayout) view.findViewById(R.id.llyt_refresh_info);
        atlasViewHolder.refreshTv = (TextView) view.findViewById(R.id.refresh_tv);
        atlasViewHolder.refreshImg = (ImageView) view.findViewById(R.id.refresh_img);
        atlasViewHolder.line1 = view.findViewById(R.id.line1);
        atlasViewHolder.line2 = view.findViewById(R.id.line2);

        // Atlas strip thumbnails get the same size as the news strip thumbnails.
        ViewGroup.LayoutParams msLayout0 = atlasViewHolder.atlas_image_0.getLayoutParams();
        msLayout0.width = imageWidth;
        msLayout0.height = imageHeight - CommonUtil.dip2px(10);
        atlasViewHolder.atlas_image_0.setLayoutParams(msLayout0);
        ViewGroup.LayoutParams msLayout1 = atlasViewHolder.atlas_image_1.getLayoutParams();
        msLayout1.width = imageWidth;
        msLayout1.height = imageHeight - CommonUtil.dip2px(10);
        atlasViewHolder.atlas_image_1.setLayoutParams(msLayout1);
        ViewGroup.LayoutParams msLayout2 = atlasViewHolder.atlas_image_2.getLayoutParams();
        msLayout2.width = imageWidth;
        msLayout2.height = imageHeight - CommonUtil.dip2px(10);
        atlasViewHolder.atlas_image_2.setLayoutParams(msLayout2);
        return atlasViewHolder;
    }

    /**
     * Looks up the video row's views, including the player surface and its control bar that the
     * play listener hands to the handler. Nothing is resized here.
     */
    private VideoViewHolder initVideoViewHolder(View view) {

        VideoViewHolder videoViewHolder = new VideoViewHolder();
        videoViewHolder.videoItemLayout = (LinearLayout) view.findViewById(R.id.video_item_layout);
        videoViewHolder.videoLayout = (RelativeLayout) view.findViewById(R.id.video_layout);
        videoViewHolder.videoTitleLayout = (RelativeLayout) view.findViewById(R.id.video_title_layout);
        videoViewHolder.videoTitle = (TextView) view.findViewById(R.id.video_title);

        videoViewHolder.videoSplit = view.findViewById(R.id.video_split);
        videoViewHolder.rlytVideo = (RelativeLayout) view.findViewById(R.id.rlyt_video);
        videoViewHolder.txVideo = (TXCloudVideoView) view.findViewById(R.id.tx_video);
        videoViewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
        videoViewHolder.loadingImage = (ImageView) view.findViewById(R.id.loading_image);
        videoViewHolder.playControllerTx = (RelativeLayout) view.findViewById(R.id.play_controller_tx);
        videoViewHolder.itemVideo = (ImageView) view.findViewById(R.id.item_video);
        videoViewHolder.playVideo = (ImageView) view.findViewById(R.id.play_video);
        videoViewHolder.del_news = (ImageView) view.findViewById(R.id.del_news);
        videoViewHolder.infoVideo = (RelativeLayout) view.findViewById(R.id.info_video);
        videoViewHolder.tvVideoTime = (TextView) view.findViewById(R.id.tv_video_time);
        videoViewHolder.videoCount = (TextView) view.findViewById(R.id.video_count);
        videoViewHolder.videoFrom = (TextView) view.findViewById(R.id.video_from);
        videoViewHolder.videoDivider = view.findViewById(R.id.video_divider);

        // Control-bar views, all passed in the bean: ibDetailPlayControl as the image view, the
        // seek bar, the start and end time labels, imageButton and the bar container.
        videoViewHolder.ibDetailPlayControl = (ImageView) view.findViewById(R.id.ib_detail_play_control);
        videoViewHolder.seekBar = (SeekBar) view.findViewById(R.id.sb_detail_play_progress);
        videoViewHolder.startTime = (TextView) view.findViewById(R.id.current_time);
        videoViewHolder.endTime = (TextView) view.findViewById(R.id.total_time);
        videoViewHolder.imageButton = (ImageButton) view.findViewById(R.id.ib_detail_play_full);
        videoViewHolder.linearLayout = (LinearLayout) view.findViewById(R.id.ll_bar);
        videoViewHolder.videoRlyt = (RelativeLayout) view.findViewById(R.id.video_rlyt);

        videoViewHolder.llytRefresh = (LinearLayout) view.findViewById(R.id.llyt_refresh);
        videoViewHolder.llytRefreshInfo = (LinearLayout) view.findViewById(R.id.llyt_refresh_info);
        videoViewHolder.refreshTv = (TextView) view.findViewById(R.id.refresh_tv);
        videoViewHolder.refreshImg = (ImageView) view.findViewById(R.id.refresh_img);
        videoViewHolder.line1 = view.findViewById(R.id.line1);
        videoViewHolder.line2 = view.findViewById(R.id.line2);
        return videoViewHolder;
    }

    /**
     * Looks up the big-image row's views; the large image keeps the size set in big_image_item.
     */
    private BigImageViewHolder initBigImageViewHolder(View view) {
        BigImageViewHolder bigImageViewHolder = new BigImageViewHolder();
        bigImageViewHolder.bigLayout = (LinearLayout) view.findViewById(R.id.big_layout);
        bigImageViewHolder.bigImgLayout = (RelativeLayout) view.findViewById(R.id.big_img_layout);
        bigImageViewHolder.bigTitleLayout = (RelativeLayout) view.findViewById(R.id.big_title_layout);
        bigImageViewHolder.bigAltMark = (ImageView) view.findViewById(R.id.big_alt_mark);
        bigImageViewHolder.del_news = (ImageView) view.findViewById(R.id.del_news);
        bigImageViewHolder.bigTitle = (TextView) view.findViewById(R.id.big_title);
        bigImageViewHolder.bigSplit = view.findViewById(R.id.big_split);
        bigImageViewHolder.rlytBigImg = (RelativeLayout) view.findViewById(R.id.rlyt_big_img);
        bigImageViewHolder.imgBig = (ImageView) view.findViewById(R.id.img_big);
        bigImageViewHolder.bigInfoLayout = (RelativeLayout) view.findViewById(R.id.big_info_layout);
        bigImageViewHolder.bigImgTime = (TextView) view.findViewById(R.id.big_img_time);
        bigImageViewHolder.bigImgCount = (TextView) view.findViewById(R.id.big_img_count);
        bigImageViewHolder.bigImgFrom = (TextView) view.findViewById(R.id.big_img_from);
        bigImageViewHolder.bigImgDivider = view.findViewById(R.id.big_img_divider);

        bigImageViewHolder.llytRefresh = (LinearLayout) view.findViewById(R.id.llyt_refresh);
        bigImageViewHolder.llytRefreshInfo = (LinearLayout) view.findViewById(R.id.llyt_refresh_info);
        bigImageViewHolder.refreshTv = (TextView) view.findViewById(R.id.refresh_tv);
        bigImageViewHolder.refreshImg = (ImageView) view.findViewById(R.id.refresh_img);
        bigImageViewHolder.line1 = view.findViewById(R.id.line1);
        bigImageViewHolder.line2 = view.findViewById(R.id.line2);
        return bigImageViewHolder;
    }


    //返回角标图片资源，无角标时返回-1
    public int getAltMarkResID(int altMarkType, boolean collectStatus) {
        // Type 0 gives the recommend badge and type 1 the hot badge. Every other type, negative
        // values included, falls through to the final return.
        switch (altMarkType) {
            case 0: {
                return R.drawable.ic_mark_recommend;
            }
            case 1: {
                return R.drawable.ic_mark_hot;
            }
        }

        return -1;
    }

    /**
     * Child views of one news_item row. initNewsViewHolder finds them once and stores them in the
     * row's tag, so rebinding skips findViewById.
     */
    static class NewsViewHolder {
        LinearLayout itemLayout;
        TextView itemTitle;
        View itemSplit;
        //标记
        ImageView altMark;
        ImageView ivSpecial;
        //只有一张图
        ImageView leftImage;
        //有三张图
        LinearLayout imagesLayout;
        /**
         * Strip thumbnails, resized in initNewsViewHolder. The third is set INVISIBLE when only
         * two images exist.
         */
        ImageView item_image_0, item_image_1, item_image_2;
        //其他
        RelativeLayout infoLayout;
        /**
         * Delete icon: hidden while a mark is shown, and its click starts the Click dialog.
         */
        ImageView delNews;
        TextView newsFrom;
        TextView commentCount;
        TextView mNewsTime; //新闻时间
        View mItemLine;
        /**
         * Refresh bar, shown only on the refreshNumber row. The info layout, text, icon and the
         * two lines inside it are themed by changeNewsColor.
         */
        LinearLayout llytRefresh;
        LinearLayout llytRefreshInfo;
        TextView refreshTv;
        ImageView refreshImg;
        View line1;
        View line2;
    }

    /**
     * Child views of one atlas_item row, built by initAtlasViewHolder and kept in the row's tag.
     */
    static class AtlasViewHolder {
        LinearLayout atlasItemLayout;
        RelativeLayout atlasLayout;
        RelativeLayout titleAtlasLayout;
        TextView atlasTitle;
        View atlasSplit;
        LinearLayout imagesAtlas;
        /**
         * Three-cover strip, used when an atlas has exactly three covers.
         */
        ImageView atlas_image_0, atlas_image_1, atlas_image_2;
        /**
         * Container of the single cover, used when an atlas has one cover.
         */
        RelativeLayout rlytAtlasImg;
        ImageView imgAtlas;  //显示一张加出来的图片
        RelativeLayout infoAtlas;
        TextView tvAtlasTime;
        TextView atlasCount;
        TextView atlasFrom;
        TextView atlasType;
        View atlasItemDivider;
        LinearLayout llytRefresh;
        LinearLayout llytRefreshInfo;
        TextView refreshTv;
        ImageView refreshImg;
        View line1;
        View line2;
    }

    /**
     * Child views of one video_item row. Most player fields reach the handler inside a
     * PlayVideoBean when play is tapped.
     */
    static class VideoViewHolder {
        LinearLayout videoItemLayout;
        RelativeLayout videoLayout;
        RelativeLayout videoTitleLayout;
        TextView videoTitle;
        View videoSplit;
        RelativeLayout rlytVideo;
        /**
         * Player surface, passed to the handler as the bean's TX player view.
         */
        TXCloudVideoView txVideo;
        TextView tvName;
        /**
         * Loading image, whose drawable is started as an AnimationDrawable on a play tap and
         * passed to the handler as the loading view.
         */
        ImageView loadingImage;
        RelativeLayout playControllerTx;
        ImageView itemVideo;
        ImageView playVideo;
        ImageView del_news;
        RelativeLayout infoVideo;
        TextView tvVideoTime;
        TextView videoCount;
        TextView videoFrom;
        View videoDivider;

        //下面是控制条
        ImageView ibDetailPlayControl;
        /**
         * Progress bar, passed to the handler together with the start and end time labels.
         */
        SeekBar seekBar;
        TextView startTime;
        TextView endTime;
        ImageButton imageButton;
        LinearLayout linearLayout;


        /**
         * Row container, passed as the bean's view.
         */
        RelativeLayout videoRlyt;
        LinearLayout llytRefresh;
        LinearLayout llytRefreshInfo;
        TextView refreshTv;
        ImageView refreshImg;
        View line1;
        View line2;
    }

    /**
     * Child views of one big_image_item row, built by initBigImageViewHolder and kept in the row's
     * tag.
     */
    static class BigImageViewHolder {
        LinearLayout bigLayout;
        RelativeLayout bigImgLayout;
        RelativeLayout bigTitleLayout;
        /**
         * Mark badge; while it is visible the delete icon is GONE.
         */
        ImageView bigAltMark;
        ImageView del_news;
        TextView bigTitle;
        View bigSplit;
        RelativeLayout rlytBigImg;
        ImageView imgBig;  //显示一张加出来的图片
        RelativeLayout bigInfoLayout;
        TextView bigImgTime;
        TextView bigImgCount;
        TextView bigImgFrom;
        View bigImgDivider;

        /**
         * Refresh bar views, themed by changeBigImageColor and shown only on the refreshNumber
         * row.
         */
        LinearLayout llytRefresh;
        LinearLayout llytRefreshInfo;
        TextView refreshTv;
        ImageView refreshImg;
        View line1;
        View line2;
    }
}

/*
 * Feeds a RecyclerView of news entries, choosing one of six row layouts per position and filling
 * it from the NewsEntity held at that index. Data arrives through addData or refrenshData.
 * getItemViewType maps each entity's content type to a layout, and for ad entries it flips a coin
 * once and stores the result on the entity. onCreateViewHolder inflates the layout and
 * onBindViewHolder fills it. When isHaveBanner is set, position 0 becomes a carousel whose pages
 * are fetched from queryBannerV2 each time that row is bound. Most row taps go to the OnClick
 * callback, video rows open their detail screen directly, and the 'not interested' button removes
 * an entry after a dialog and reports it through praiseOrTramp.
 */
package com.eltetor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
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

import com.ZalvoLix.util.LSharePreference;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.eltetor.bean.AdvBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.bean.VideoBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.http.response.AdvListResp;
import com.eltetor.other.advertising.ADBean;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.activity.NewsDetailActivity;
import com.eltetor.ui.activity.SecondBeatsActivity;
import com.eltetor.ui.activity.VideosDetailActivity;
import com.eltetor.ui.activity.WebViewActivity;
import com.eltetor.ui.dialog.DeletNewsDialog;
import com.eltetor.ui.event.DeletNewsEvent;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.FrescoUtils;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.SpUtil;
import com.eltetor.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.listener.IResult;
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
 * Raw RecyclerView.Adapter, so onBindViewHolder works on the base ViewHolder type and tells the
 * row kinds apart with instanceof checks, not with the view type id.
 */
public class NewsItemAdapter extends RecyclerView.Adapter {

    /**
     * View type ids returned by getItemViewType and compared in onCreateViewHolder. They are plain
     * ints, so each must stay distinct from the others.
     */
    private static final int TYPE_NEWS = 0;
    private static final int TYPE_ATLAS = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_BIG_IMAGE_NEWS = 3;
    /**
     * Produced only for position 0, and only when isHaveBanner is set and search mode is off.
     */
    private static final int TYPE_BANNER = 4;
    private static final int TYPE_OTHER = 5;
    /**
     * Used for inflation, resources, the theme preference and starting activities. Click also
     * casts it to Activity to show its dialog, so that path needs an Activity here.
     */
    private Context context;
    /**
     * Width-to-height ratio of a small thumbnail; the constructor divides imageWidth by it to get
     * imageHeight.
     */
    private float imgScale = 1.336f;
    /**
     * Backing list for every position, the banner slot included. getItemCount returns its size,
     * and getDatas hands out this same instance, so edits made through it skip the notify calls
     * made here.
     */
    private List<NewsEntity> list = new ArrayList<>();
    private int imageWidth;
    private int imageHeight;
    /**
     * Single row-tap callback; while it is null, taps on news, atlas and big-image rows do
     * nothing.
     */
    private OnClick onClick;
    /**
     * When true and search mode is off, position 0 is drawn as the banner carousel. In any mode, a
     * tap at position 0 never reaches onClick. The entity stored at index 0 still counts toward
     * getItemCount, but its own content is not shown.
     */
    private boolean isHaveBanner = false;
    /**
     * Search mode: every row gets TYPE_NEWS, so no banner, video, atlas or big-image layout
     * appears, and the 'not interested' buttons are made invisible.
     */
    private boolean isSerarch;
    /**
     * Channel name, id and type are sent only with the banner request and are read nowhere else in
     * the adapter.
     */
    private String channelName;
    private String channelId;
    private int channelType;

    /**
     * Stores the search flag and the channel data used by the banner request, and works out the
     * thumbnail size once from the display width.
     */
    public NewsItemAdapter(Context context, boolean isSearch, String channelId, String channelName, int channelType) {
        this.context = context;
        // One third of the display width after subtracting 40dp. For a 1080px display where
        // dip2px(40) gives 120, this is (1080 - 120) / 3 = 320.
        imageWidth = (CommonUtil.getDisWidth() - CommonUtil.dip2px(40)) / 3;
        // Height from the fixed ratio, truncated to an int. For the 320 above, 320 / 1.336 ≈
        // 239.5, stored as 239.
        imageHeight = (int) (imageWidth / imgScale);

        this.isSerarch = isSearch;
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelType = channelType;
    }

    public boolean isHaveBanner() {
        return isHaveBanner;
    }

    /**
     * Changing the flag does not notify the RecyclerView. Rows already on screen keep the view
     * type computed earlier until they are rebound or the data set is refreshed.
     */
    public void setHaveBanner(boolean haveBanner) {
        isHaveBanner = haveBanner;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * Appends entries after the current ones. A null list is ignored, and an empty list appends
     * nothing but still sends a zero-length insert notice.
     */
    public void addData(List<NewsEntity> list) {
        if (list != null) {
            // Start index of the new rows, captured before the append. With 10 existing rows and 5
            // new ones, the call becomes notifyItemRangeInserted(10, 5).
            int pos = this.list.size();
            this.list.addAll(list);
            // An adapter that was empty gets a full refresh instead of a range insert.
            if (pos == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(pos, list.size());
            }
        }
    }

    /**
     * A null list leaves the current rows in place. Otherwise the old rows are cleared without
     * notifying, and addData then sees size 0 and calls notifyDataSetChanged once for the whole
     * swap.
     */
    public void refrenshData(List<NewsEntity> list) {
        if (list != null) {
            this.list.clear();
            addData(list);
        }
    }

    /**
     * Empties the rows and notifies even if the list was already empty. Unlike refrenshData, it
     * also calls Phoenix.clearCaches.
     */
    public void clear() {
        this.list.clear();
        notifyDataSetChanged();
        Phoenix.clearCaches();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<NewsEntity> getDatas() {
        return this.list;
    }

    /**
     * Picks the layout for the view type from getItemViewType. onBindViewHolder later identifies
     * each holder by its class, so a new type needs both a holder here and a branch there.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NEWS) {
            View view = LayoutInflater.from(context).inflate(R.layout.news_tab_news, parent, false);
            return new NewsViewHolder(view);
        } else if (viewType == TYPE_ATLAS) {
            View view = LayoutInflater.from(context).inflate(R.layout.news_tab_atlas_item, parent, false);
            return new AtlasViewHolder(view);
        } else if (viewType == TYPE_BIG_IMAGE_NEWS) {
            View view = LayoutInflater.from(context).inflate(R.layout.news_tab_big_image_item, parent, false);
            return new BigImageViewHolder(view);
        } else if (viewType == TYPE_VIDEO) {
            View view = LayoutInflater.from(context).inflate(R.layout.news_tab_video_item, parent, false);
            return new VideoViewHolder(view);
        } else if (viewType == TYPE_BANNER) {
            //home页面的顶部banner
            View view = LayoutInflater.from(context).inflate(R.layout.lunbo_layout, parent, false);
            // Row for the carousel. Its content comes from the network each time onBindViewHolder
            // runs for it, not from the list entry.
            return new BannerViewHolder(view);
        }
        // Any other view type gets an empty holder. onBindViewHolder has no branch for
        // OtherViewHolder, so such rows show the bare layout.
        return new OtherViewHolder(LayoutInflater.from(context).inflate(R.layout.news_tab_other_layout, parent, false));
    }

    /**
     * Fills one row. The entity is fetched first for every holder kind, the banner included, so
     * the list must hold an entry at each bound position. Every listener created here captures
     * position as it was at bind time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        // Any exception thrown while binding is caught and dropped, so a row that fails part way
        // keeps whatever had been set before the throw.
        try {
            final NewsEntity newsEntity = list.get(position);
            if (holder instanceof BannerViewHolder) { //首页新闻顶部轮播图
                // Every bind of the banner row sends a new request and, on a good result, sets the
                // carousel pages and timing again.
                final BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;


                //根据频道request数据

                HashMap<String, Object> map = new HashMap<>();
                map.put("action", 0); //0--发现, 1--签到
                map.put("lastRecordDate", 0L); //action为签到时传递签到日期,0--不传
                map.put("type", channelType); //0新闻1视频2图集4 广告
                map.put("channelId", channelId); //频道Id
                map.put("channelName", channelName); //频道Name
                // Reads the selected city code from SpUtil, falling back to a fixed code when none
                // is stored.
                map.put("cityCode", SpUtil.getString("select_city_code", "0551")); //城市编码
                // StringUtil.toRequestBody turns the map into the body text, which is sent with
                // the application/json media type.
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
                // The request runs on the io scheduler and its result arrives on the main thread,
                // where the banner views can be changed.
                ServiceFactory.getApis().queryBannerV2(body)
                        .compose(AppUtils.addObservableTransformer(context))
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DisposableObserver<NewBaseBean>() {
                            @Override
                            public void onNext(@NonNull NewBaseBean response) {
                                // A null response, or a base code other than the one compared
                                // here, hides the carousel and stops.
                                if (response == null || !"000000".equals(response.getBase().getCode())) {
                                    bannerViewHolder.convenientBanner.setVisibility(View.GONE);
                                    return;
                                }
                                // A missing payload also hides the carousel, before any attempt to
                                // decrypt it.
                                if (response.getData() == null) {
                                    bannerViewHolder.convenientBanner.setVisibility(View.GONE);
                                    return;
                                }
                                // The payload string goes through StringUtil.decrypt and is then
                                // parsed into AdvListResp by GsonTools. The carousel is shown only
                                // for a non-null, non-empty data list.
                                String data = StringUtil.decrypt(response.getData());
                                final AdvListResp advListResp = GsonTools.changeGsonToBean(data, AdvListResp.class);
                                if (advListResp != null && advListResp.data != null && advListResp.data.size() > 0) {
                                    // Each page is drawn by a fresh MyLBHolder over the AdvBean
                                    // items of advListResp.data, in list order.
                                    bannerViewHolder.convenientBanner.setPages(new CBViewHolderCreator() {
                                        @Override
                                        public MyLBHolder createHolder() {
                                            return new MyLBHolder();
                                        }
                                    }, advListResp.data)
                                            //设置指示器圆点
                                            .setPageIndicator(new int[]{R.mipmap.dot_focus, R.mipmap.dot_normal})
                                            //设置指示器圆点的位置(水平居中)
                                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                            .setScrollDuration(1500);

                                    //设置banner循环播放
                                    bannerViewHolder.convenientBanner.setCanLoop(true);

                                    //设置banner开始循环播放 并指定轮播时间
                                    bannerViewHolder.convenientBanner.startTurning(5000);

                                    // Page taps are routed by AdvBean.type. The position passed
                                    // here is the page index inside the carousel; it shadows the
                                    // row position captured by the bind.
                                    bannerViewHolder.convenientBanner.setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            AdvBean advBean = advListResp.data.get(position);
                                            // Types other than 1, 2 and 3 fall through the switch,
                                            // so tapping such a page does nothing.
                                            switch (advBean.type) {
                                                case 1: //type（1：文章，2：链接，3：专题）
                                                    // Type 1 opens the article screen with a NewsEntity
                                                    // built only from the ad's news id and link URL.
                                                    Intent intent1 = new Intent(context, NewsDetailActivity.class);
                                                    NewsEntity newsEntity = new NewsEntity();
                                                    newsEntity.setId(advBean.getNewsId());
                                                    // The same link URL fills both the display URL and
                                                    // the news URL.
                                                    newsEntity.setDisplayUrl(advBean.getLinkUrl());
                                                    newsEntity.setNewsUrl(advBean.getLinkUrl());
                                                    intent1.putExtra("news", newsEntity);
                                                    context.startActivity(intent1);
                                                    break;
                                                case 2:
                                                    // Type 2 opens the web view with the link, the
                                                    // forward URL, a share flag of "1", the full title
                                                    // and a shortened title.
                                                    Intent intent2 = new Intent(context, WebViewActivity.class);
                                                    intent2.putExtra("url", advBean.getLinkUrl());
                                                    intent2.putExtra("forWardUrl", advBean.getForWardUrl());
                                                    intent2.putExtra("isShare", "1");
                                                    String title = advBean.getTitle();
                                                    intent2.putExtra("allTitle", title);//title 超过15个字符时截取前14个 后面加...
                                                    // Example: a 15-character title passes through
                                                    // unchanged, while a 20-character one becomes its
                                                    // first 14 characters plus "...", 17 characters in
                                                    // all.
                                                    title = title.length() > 15 ? title.substring(0, 14) + "..." : title;
                                                    intent2.putExtra("title", title);
                                                    context.startActivity(intent2);
                                                    break;
                                                case 3:   //变身专题
                                                    // Type 3 starts SecondBeatsActivity with no extras,
                                                    // whatever the page holds.
                                                    Intent intent = new Intent(context, SecondBeatsActivity.class);
                                                    context.startActivity(intent);
                                                    break;
                                            }
                                        }
                                    });
                                    // The carousel's layout params are cast to
                                    // LinearLayout.LayoutParams, so its parent in lunbo_layout
                                    // must be a LinearLayout. The height is edited on the params
                                    // object in place before the view is made visible.
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerViewHolder.convenientBanner.getLayoutParams();
                                    // Height follows the screen width. For MApplication.WIDTH =
                                    // 1080 it is 1080 / 2.5399 ≈ 425.2, truncated to 425 pixels.
                                    layoutParams.height = (int) (MApplication.WIDTH * 1. / 2.5399);
                                    bannerViewHolder.convenientBanner.setVisibility(View.VISIBLE);
                                } else {
                                    // A parsed response with no pages hides the carousel, as the
                                    // error cases above do.
                                    bannerViewHolder.convenientBanner.setVisibility(View.GONE);
                                }
                            }

                            // A failed request also hides the carousel, leaving the row with no
                            // visible banner.
                            @Override
                            public void onError(@NonNull Throwable e) {
                                if (bannerViewHolder != null)
                                    bannerViewHolder.convenientBanner.setVisibility(View.GONE);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

                // This row exists only when isHaveBanner is true and position is 0, so the check
                // below returns and row taps never reach onClick. The pages are handled by the
                // carousel's own listener.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isHaveBanner && position == 0) {
                            return;
                        }
                        if (onClick != null) {
                            onClick.onClick(position, v);
                        }
                    }
                });
            } else if (holder instanceof NewsViewHolder) { //常规新闻类型布局
                // Shared by plain news and by small-image ads (content type -1 with showType 1).
                // In search mode, every entity lands here.
                final NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
                // 已读标灰色
                changeNewsColor(newsViewHolder, newsEntity);
                // Ad entries fill the row from the first ADBean.DataBean: its image goes in the
                // left slot, its title is set, the ad tag is shown and the info bar is hidden.
                if (newsEntity.getContentType() == -1) {
                    //完全没有数据的时候,item不展示,否则报空指针
                    if (newsEntity.getDataBean() != null) {
                        // With a null ad bean or a null data list, nothing in the row is changed.
                        if (newsEntity.getDataBean().getData() == null) {
                        } else {
                            // get(0) throws on an empty data list; the outer catch then ends this
                            // bind.
                            ADBean.DataBean dataBean = newsEntity.getDataBean().getData().get(0);
                            if (dataBean != null) {
                                newsViewHolder.imagesLayout.setVisibility(View.GONE);
                                newsViewHolder.sdv_left.setVisibility(View.VISIBLE);
                                FrescoUtils.displayImageFresco(dataBean.getImg_url(), newsViewHolder.sdv_left, false, true);
                                newsViewHolder.infoLayout.setVisibility(View.GONE);
                                newsViewHolder.tv_adv.setVisibility(View.VISIBLE);

                                // An empty ad title clears the text view, so a title left by a
                                // recycled row does not remain.
                                if (TextUtils.isEmpty(dataBean.getTitle())) {
                                    newsViewHolder.itemTitle.setText("");
                                } else {
                                    newsViewHolder.itemTitle.setText(dataBean.getTitle());
                                }
                            }
                        }
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isHaveBanner && position == 0) {
                                return;
                            }
                            if (onClick != null) {
                                onClick.onClick(position, v);
                            }
                        }
                    });
                } else {
                    // Ordinary news turns the info bar on and the ad tag off, undoing an ad layout
                    // this holder may have shown before.
                    newsViewHolder.infoLayout.setVisibility(View.VISIBLE);
                    newsViewHolder.tv_adv.setVisibility(View.GONE);
                    // An empty title skips the setText, so the text view keeps its previous
                    // content.
                    if (!TextUtils.isEmpty(newsEntity.getTitle())) {
                        //链接类型的较特殊,火热直播/稿件/专题 需要单独处理接口返回回来的标题
                        if (newsEntity.getType() == 2) {
                            newsViewHolder.itemTitle.setText(Html.fromHtml(newsEntity.getTitle()));
                        } else {
                            newsViewHolder.itemTitle.setText(Html.fromHtml("" + newsEntity.getTitle()));
                        }
                    }
                    // The literal string "null" is handled like a missing source and shows an
                    // empty label.
                    if (TextUtils.isEmpty(newsEntity.getFrom()) || "null".equals(newsEntity.getFrom())) {
                        newsViewHolder.newsFrom.setText("");
                    } else {
                        newsViewHolder.newsFrom.setText(newsEntity.getFrom());
                    }
                    // View count followed by 看; for example, a count of 120 shows as "120看".
                    newsViewHolder.commentCount.setText(newsEntity.getLookCnt() + "看");
                    List<String> images = newsEntity.getImages();
                    // A recycled holder may still place the info block below the image strip
                    // with 5dp, so it starts from the layout's own placement: below the split line
                    // with 6dp.
                    ((RelativeLayout.LayoutParams) newsViewHolder.infoLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.item_split);
                    CommonUtil.setMargins(newsViewHolder.infoLayout, 0, CommonUtil.dip2px(6), 0, 0);
                    // The layout depends on the URL count. No URLs, or a single empty one, gives
                    // text only with the split line. One URL fills the left thumbnail. Two or more
                    // fill the three-image strip.
                    if (images == null || images.isEmpty()) {
                        newsViewHolder.sdv_left.setVisibility(View.GONE);
                        newsViewHolder.imagesLayout.setVisibility(View.GONE);
                        newsViewHolder.itemSplit.setVisibility(View.VISIBLE);
                    } else {
                        newsViewHolder.itemSplit.setVisibility(View.GONE);
                        if (images.size() == 1) {
                            // A single empty URL is handled the same way as no images at all.
                            if (TextUtils.isEmpty(images.get(0))) {
                                newsViewHolder.sdv_left.setVisibility(View.GONE);
                                newsViewHolder.imagesLayout.setVisibility(View.GONE);
                                newsViewHolder.itemSplit.setVisibility(View.VISIBLE);
                            } else {
                                newsViewHolder.imagesLayout.setVisibility(View.GONE);
                                newsViewHolder.sdv_left.setVisibility(View.VISIBLE);
                                FrescoUtils.displayImageFresco(images.get(0), newsViewHolder.sdv_left, false, true);
                            }
                        } else { //多张图片时显示三张小图
                            // With several images, the info bar is re-anchored below the strip,
                            // and its top margin is later set to 5dp, replacing the 6dp set above.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) newsViewHolder.infoLayout.getLayoutParams();
                            layoutParams.addRule(RelativeLayout.BELOW, R.id.images_layout);
                            newsViewHolder.infoLayout.setLayoutParams(layoutParams);
                            newsViewHolder.sdv_left.setVisibility(View.GONE);
                            newsViewHolder.imagesLayout.setVisibility(View.VISIBLE);
                            // With exactly two URLs, the first two thumbnails are set and the
                            // third is cleared. This catch keeps any throw from ending the whole
                            // bind.
                            try {
                                FrescoUtils.displayImageFresco(images.get(0), newsViewHolder.sdv_0, false, true);
                                FrescoUtils.displayImageFresco(images.get(1), newsViewHolder.sdv_1, false, true);
                                if (images.size() > 2) {
                                    FrescoUtils.displayImageFresco(images.get(2), newsViewHolder.sdv_2, false, true);
                                } else {
                                    // Clearing the URI keeps an image from this holder's earlier
                                    // bind from showing beside two new thumbnails.
                                    newsViewHolder.sdv_2.setImageURI((Uri) null);
                                }
                            } catch (Exception e) {

                            }

                            CommonUtil.setMargins(newsViewHolder.infoLayout, 0, CommonUtil.dip2px(5), 0, 0);
                        }
                    }

                    // Types 0 and 1 share one label image and type 3 uses another. In those cases
                    // the 'not interested' button keeps its space but is invisible. All other
                    // types hide the label and show the button.
                    if (newsEntity.getType() == 0 || newsEntity.getType() == 1) { //0置顶  1热点
                        newsViewHolder.im_lable.setVisibility(View.VISIBLE);
                        newsViewHolder.im_lable.setImageResource(R.mipmap.news_lable_top);
                        newsViewHolder.delNews.setVisibility(View.INVISIBLE);
                    } else if (newsEntity.getType() == 3) { //3 专题
                        newsViewHolder.im_lable.setVisibility(View.VISIBLE);
                        newsViewHolder.im_lable.setImageResource(R.mipmap.news_lable_zhuanti);
                        newsViewHolder.delNews.setVisibility(View.INVISIBLE);
                    } else {
                        newsViewHolder.im_lable.setVisibility(View.GONE);
                        newsViewHolder.delNews.setVisibility(View.VISIBLE);
                    }

                    // This check runs after the label step, so search mode overrides it. Outside
                    // search, a new Click bound to this position replaces any listener an earlier
                    // bind attached.
                    if (isSerarch) { //搜索状态下没有不感兴趣按钮
                        newsViewHolder.delNews.setVisibility(View.INVISIBLE);
                    } else {
                        newsViewHolder.delNews.setOnClickListener(new Click(position, "对该类新闻不感兴趣"));
                    }
                    // The divider is shown and the refresh strip hidden on every normal news bind.
                    newsViewHolder.mItemLine.setVisibility(View.VISIBLE);
                    newsViewHolder.llytRefresh.setVisibility(View.GONE);
                }
                // Taps go to onClick with the bind-time position, except position 0 when a banner
                // is present.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isHaveBanner && position == 0) {
                            return;
                        }
                        if (onClick != null) {
                            onClick.onClick(position, v);
                        }
                    }
                });


            } else if (holder instanceof AtlasViewHolder) { // 图集类新闻列表的普通item
                // Atlas rows fill title, count and source, then choose an image area from the
                // number of cover URLs.
                final AtlasViewHolder atlasViewHolder = (AtlasViewHolder) holder;
                //   已读标灰
                changeAtlasColor(atlasViewHolder, newsEntity);

                // The title is parsed as HTML before it is shown.
                atlasViewHolder.atlasTitle.setText(Html.fromHtml(newsEntity.getTitle()));    //图集类的新闻标题
                atlasViewHolder.atlasCount.setText(newsEntity.getLookCnt() + "看");    //图集类新闻主播围观评论数
                atlasViewHolder.atlasFrom.setText(newsEntity.getFrom());  //图集类新闻主播源
                // Only exactly 1 or 3 cover images show image areas. Other counts, including none,
                // hide them.
                atlasViewHolder.imagesAtlas.setVisibility(View.GONE);
                atlasViewHolder.rlytAtlasImg.setVisibility(View.GONE);
                if (newsEntity.getCoverImages() == null || newsEntity.getCoverImages().isEmpty()) {
                } else {
                    if (newsEntity.getCoverImages().size() == 1) {  //图集类新闻列表图片的显示，只有一张图时显示长大图，三张图时显示三个小图
                        atlasViewHolder.imagesAtlas.setVisibility(View.GONE); //显示长大图
                        atlasViewHolder.rlytAtlasImg.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) atlasViewHolder.infoAtlas.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.BELOW, R.id.rlyt_atlas_img);  // 紧接着图片的下方 显示信息栏
                        atlasViewHolder.infoAtlas.setLayoutParams(layoutParams);
                        // The cover URL is stored as a tag on the image view, keyed by
                        // R.id.img_atlas, before the asynchronous load starts.
                        final String coverUrl = newsEntity.getCoverImages().get(0);
                        atlasViewHolder.imgAtlas.setTag(R.id.img_atlas, coverUrl);
                        ImageLoader.loadImage(context, coverUrl, 0, 0, new IResult<Bitmap>() {
                            @Override
                            public void onResult(Bitmap bitmap) {
                                // The bitmap is applied only if the tag still equals this URL. If
                                // the holder was rebound to another entity in the meantime, the
                                // late result is dropped instead of landing on the wrong row.
                                if (bitmap != null && TextUtils.equals(coverUrl, (String) atlasViewHolder.imgAtlas.getTag(R.id.img_atlas))) {
                                    atlasViewHolder.imgAtlas.setImageBitmap(bitmap);
                                }
                            }
                        });
                        CommonUtil.setMargins(atlasViewHolder.infoAtlas, 0, CommonUtil.dip2px(5), 0, 0);
                    } else if (newsEntity.getCoverImages().size() == 3) {
                        // Three covers use the small-image strip, with the info bar anchored below
                        // rlyt_atlas_img.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) atlasViewHolder.infoAtlas.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.BELOW, R.id.rlyt_atlas_img);
                        atlasViewHolder.infoAtlas.setLayoutParams(layoutParams);
                        atlasViewHolder.rlytAtlasImg.setVisibility(View.GONE);
                        atlasViewHolder.imagesAtlas.setVisibility(View.VISIBLE);
                        // A throw from any of the three loads skips the loads after it, but not
                        // the margin set after the try.
                        try {
                            FrescoUtils.displayImageFresco(newsEntity.getCoverImages().get(0), atlasViewHolder.sdv_0, false, true); //显示小图
                            FrescoUtils.displayImageFresco(newsEntity.getCoverImages().get(1), atlasViewHolder.sdv_1, false, true);
                            FrescoUtils.displayImageFresco(newsEntity.getCoverImages().get(2), atlasViewHolder.sdv_2, false, true);
                        } catch (Exception e) {

                        }
                        CommonUtil.setMargins(atlasViewHolder.infoAtlas, 0, CommonUtil.dip2px(5), 0, 0);
                    }
                }
                // Only search mode changes the divider and refresh strip here. Outside search,
                // they keep the state from the layout or from an earlier bind.
                if (isSerarch) {
                    atlasViewHolder.atlasItemDivider.setVisibility(View.VISIBLE);
                    atlasViewHolder.llytRefresh.setVisibility(View.GONE);
                }
                // Same rule as the other rows: taps go to onClick unless this is position 0 with a
                // banner present.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isHaveBanner && position == 0) {
                            return;
                        }

                        if (onClick != null) {
                            onClick.onClick(position, v);
                        }

                    }
                });
            } else if (holder instanceof BigImageViewHolder) { //显示大图的item
                // Big-image rows serve both content-type-5 news and ads whose stored showType is
                // 2.
                final BigImageViewHolder bigImageViewHolder = (BigImageViewHolder) holder;

                changeBigImageColor(bigImageViewHolder, newsEntity);

                // Ads put the first DataBean's image in the large view, hide the info bar and show
                // the ad tag. A null bean or a null data list leaves the row unchanged.
                if (newsEntity.getContentType() == -1) {
                    if (newsEntity.getDataBean() != null && newsEntity.getDataBean().getData() != null) {
                        ADBean.DataBean dataBean = newsEntity.getDataBean().getData().get(0);
                        if (dataBean != null) {
                            FrescoUtils.displayImageFresco(dataBean.getImg_url(), bigImageViewHolder.sdv_icon, false, true);
                            bigImageViewHolder.bigInfoLayout.setVisibility(View.GONE);
                            bigImageViewHolder.tv_adv.setVisibility(View.VISIBLE);

                            if (TextUtils.isEmpty(dataBean.getTitle())) {
                                bigImageViewHolder.bigTitle.setText("");
                            } else {
                                bigImageViewHolder.bigTitle.setText(dataBean.getTitle());
                            }
                        }
                    }
                } else {
                    // Normal entries restore the info bar and hide the ad tag, undoing any ad
                    // state from a recycled holder.
                    bigImageViewHolder.bigInfoLayout.setVisibility(View.VISIBLE);
                    bigImageViewHolder.tv_adv.setVisibility(View.GONE);
                    //大图新闻类型的列表图片下方显示标题
                    if (!TextUtils.isEmpty(newsEntity.getTitle())) {
                        if (newsEntity.getType() == 2) {
                            bigImageViewHolder.bigTitle.setText(Html.fromHtml("" + newsEntity.getTitle()));
                        } else {
                            bigImageViewHolder.bigTitle.setText(Html.fromHtml("" + newsEntity.getTitle()));
                        }
                    }
                    // Same count text as news rows; for example, 35 shows as "35看".
                    bigImageViewHolder.bigImgCount.setText(newsEntity.getLookCnt() + "看");    //大图新闻类型的列表图下方显示围观评论数
                    bigImageViewHolder.bigImgFrom.setText(newsEntity.getFrom());  //大图新闻类型的列表图下方显示主播源
                    FrescoUtils.displayImageFresco(newsEntity.getBigImage(), bigImageViewHolder.sdv_icon, false, true);   //加载显示大图
                    CommonUtil.setMargins(bigImageViewHolder.bigInfoLayout, 0, CommonUtil.dip2px(5), 0, 0);//使围观评论和标题之间有5dp间隔

                    // Label and button follow the small news layout. Types 0 and 1 get one label
                    // and type 3 another, both with the button invisible. Any other type shows the
                    // button and no label.
                    if (newsEntity.getType() == 0 || newsEntity.getType() == 1) { //0置顶  1热点
                        bigImageViewHolder.im_lable.setVisibility(View.VISIBLE);
                        bigImageViewHolder.im_lable.setImageResource(R.mipmap.news_lable_top);
                        bigImageViewHolder.del_news.setVisibility(View.INVISIBLE);
                    } else if (newsEntity.getType() == 3) { //3 专题
                        bigImageViewHolder.im_lable.setVisibility(View.VISIBLE);
                        bigImageViewHolder.im_lable.setImageResource(R.mipmap.news_lable_zhuanti);
                        bigImageViewHolder.del_news.setVisibility(View.INVISIBLE);
                    } else {
                        bigImageViewHolder.im_lable.setVisibility(View.GONE); //默认不显示
                        bigImageViewHolder.del_news.setVisibility(View.VISIBLE);
                    }

                    // Search mode makes the button invisible. Outside search, a Click for this
                    // position is attached, replacing any earlier one.
                    if (isSerarch) { //搜索状态下没有不感兴趣按钮
                        bigImageViewHolder.del_news.setVisibility(View.INVISIBLE);
                    } else {
                        bigImageViewHolder.del_news.setOnClickListener(new Click(position, "对该类新闻不感兴趣"));
                    }
                    bigImageViewHolder.bigImgDivider.setVisibility(View.VISIBLE);
                    bigImageViewHolder.llytRefresh.setVisibility(View.GONE);
                }
                // Taps go to onClick with the bind-time position, except position 0 when a banner
                // is present.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isHaveBanner && position == 0) {
                            return;
                        }
                        if (onClick != null) {
                            onClick.onClick(position, v);
                        }

                    }
                });

            } else if (holder instanceof VideoViewHolder) { //新闻类型的视频
                // Video rows bind title, count and thumbnail. Their tap opens the player screen
                // directly: it never calls onClick, and the banner check does not apply.
                final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                changeVideoColor(videoViewHolder, newsEntity);
                videoViewHolder.videoTitle.setText(Html.fromHtml(newsEntity.getTitle()));      //视频标题
                videoViewHolder.videoCount.setText(newsEntity.getLookCnt() + "看");         //视频围观评伦数
                FrescoUtils.displayImageFresco(newsEntity.getThumbnail(), videoViewHolder.sdv_video, false, true);   //加载视频缩略图
                // Sets a 5dp top margin on the info bar on every bind.
                CommonUtil.setMargins(videoViewHolder.infoVideo, 0, CommonUtil.dip2px(5), 0, 0);


                // Search mode hides the button. Otherwise a Click carrying the video wording is
                // attached for this position.
                if (isSerarch) { //搜索状态下没有不感兴趣按钮
                    videoViewHolder.del_news.setVisibility(View.INVISIBLE);
                } else {
                    videoViewHolder.del_news.setOnClickListener(new Click(position, "对该类视频不感兴趣"));
                }

                videoViewHolder.videoDivider.setVisibility(View.VISIBLE);
                videoViewHolder.llytRefresh.setVisibility(View.GONE);
                // The VideoBean is built at tap time from the entity object captured at bind time,
                // so field changes made to that same object before the tap are picked up.
                videoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {  //设置item点击，视频播放
                    @Override
                    public void onClick(View v) {

                        // Id and comment count are converted to strings; the view, praise and
                        // trample counts are passed on as the getters return them.
                        VideoBean videoBean = new VideoBean();
                        videoBean.setVideoUrl(newsEntity.getVideoUrl());
                        VideoBean.UserBean userBean = new VideoBean.UserBean();
                        videoBean.setThumbnail(newsEntity.getThumbnail());
                        videoBean.setVideoId(newsEntity.getId() + "");
                        videoBean.setId(newsEntity.getId());
                        videoBean.setCommentCount(newsEntity.getCommentCnt() + "");
                        videoBean.setTitle(newsEntity.getTitle());
                        videoBean.setViewCount(newsEntity.getLookCnt());
                        videoBean.setPraiseCnt(newsEntity.getPraiseCnt());
                        videoBean.setTrampleCnt(newsEntity.getTrampleCnt());
                        // The entity's user must be non-null. getUser() is dereferenced three
                        // times here, and this handler is outside the bind's catch.
                        userBean.setImage(newsEntity.getUser().getImage());
                        userBean.setName(newsEntity.getUser().getName());
                        userBean.setId(newsEntity.getUser().getId());
                        videoBean.setUser(userBean);
                        videoBean.setLink(newsEntity.getLink());
                        // Extras for VideosDetailActivity: flag "2", the bean, videoType 7,
                        // liveType 2 and the entity's isV value.
                        Intent intent = new Intent(context, VideosDetailActivity.class);
                        intent.putExtra("flag", "2");
                        intent.putExtra("video", videoBean);
                        intent.putExtra("videoType", 7);
                        intent.putExtra("liveType", 2);
                        intent.putExtra("isV", newsEntity.getIsV());
                        context.startActivity(intent);
                    }
                });
            } else if (holder instanceof NewsViewHolder) { //other
            }
        } catch (Exception e) {

        }
    }

    /**
     * Search mode is checked first, so it wins over the banner. Next, position 0 becomes the
     * banner when isHaveBanner is set. The remaining positions map content type 2, 6 and 5 to
     * video, atlas and big image, and any other value except -1 to plain news.
     */
    @Override
    public int getItemViewType(int position) {
        if (isSerarch) {
            return TYPE_NEWS;
        }
        if (isHaveBanner && position == 0) {
            return TYPE_BANNER;
        }

        if (list.get(position).getContentType() == 2) {
            return TYPE_VIDEO;//视频
        } else if (list.get(position).getContentType() == 6) {
            return TYPE_ATLAS;//图集
        } else if (list.get(position).getContentType() == 5) {
            return TYPE_BIG_IMAGE_NEWS;//大图
        } else if (list.get(position).getContentType() == -1) {
            //广告的时候判断一下showType 0 没有展示过的广告item 1展示过小图广告 2 展示过大图广告
            if (list.get(position).getShowType() == 0) {
                // A new ad gets a random layout with equal odds, and the choice is written back as
                // showType. Later calls for the same entity then return the same type, so the
                // layout does not change between holder creation and later rebinds.
                double random = Math.random();
                if (random < 0.5) {
                    list.get(position).setShowType(1);
                    return TYPE_NEWS;//小图
                } else {
                    list.get(position).setShowType(2);
                    return TYPE_BIG_IMAGE_NEWS;//大图
                }
            } else if (list.get(position).getShowType() == 1) {
                // showType 1 keeps the small-image layout chosen earlier.
                return TYPE_NEWS;//小图
            } else {
                // Any stored showType other than 0 or 1 gives the big-image layout.
                return TYPE_BIG_IMAGE_NEWS;//大图
            }
        } else {
            return TYPE_NEWS; //新闻
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Sets colours from the theme_mode preference, read again on every bind. Mode 0 uses the
     * day-named resources, mode 1 the night-named ones, and any other stored value changes
     * nothing. In both modes, read entities get a different title colour from unread ones.
     */
    private void changeNewsColor(NewsViewHolder newsViewHolder, NewsEntity newsEntity) {
        switch (LSharePreference.getInstance(context).getInt("theme_mode", 0)) {
            case 0:
                if (!newsEntity.isRead()) {
                    newsViewHolder.itemTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));
                } else {
                    newsViewHolder.itemTitle.setTextColor(context.getResources().getColor(R.color.detail_title_text_color));
                }
                newsViewHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.refresh_bg_day));
                newsViewHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_day));
                newsViewHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh);
                newsViewHolder.mItemLine.setBackgroundResource(R.color.divider_day);
                newsViewHolder.itemLayout.setBackgroundResource(R.drawable.newsbg_listpage);
                newsViewHolder.mNewsTime.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                newsViewHolder.commentCount.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                newsViewHolder.newsFrom.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                break;
            case 1:
                if (!newsEntity.isRead()) {
                    newsViewHolder.itemTitle.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                } else {
                    newsViewHolder.itemTitle.setTextColor(context.getResources().getColor(R.color.edt_newdatail_night));
                }
                newsViewHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
                newsViewHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_night));
                newsViewHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh_moon);
                newsViewHolder.mItemLine.setBackgroundResource(R.color.list_divider_night);
                newsViewHolder.itemLayout.setBackgroundResource(R.drawable.newsbg_listpage_night);
                newsViewHolder.mNewsTime.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                newsViewHolder.commentCount.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                newsViewHolder.newsFrom.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                break;
        }
    }

    /**
     * Same scheme for atlas rows. In mode 1, line1 and line2 also get the night divider colour.
     */
    private void changeAtlasColor(AtlasViewHolder atlasViewHolder, NewsEntity newsEntity) {
        switch (LSharePreference.getInstance(context).getInt("theme_mode", 0)) {
            case 0:
                if (!newsEntity.isRead()) {
                    atlasViewHolder.atlasTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));
                } else {
                    atlasViewHolder.atlasTitle.setTextColor(context.getResources().getColor(R.color.detail_title_text_color));
                }
                atlasViewHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.refresh_bg_day));
                atlasViewHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_day));
                atlasViewHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh);
                atlasViewHolder.atlasItemDivider.setBackgroundResource(R.color.divider_day);
                atlasViewHolder.atlasItemLayout.setBackgroundResource(R.drawable.newsbg_listpage);
                atlasViewHolder.tvAtlasTime.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                atlasViewHolder.atlasCount.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                atlasViewHolder.atlasFrom.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                break;
            case 1:
                if (!newsEntity.isRead()) {
                    atlasViewHolder.atlasTitle.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                } else {
                    atlasViewHolder.atlasTitle.setTextColor(context.getResources().getColor(R.color.edt_newdatail_night));
                }
                atlasViewHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
                atlasViewHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_night));
                atlasViewHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh_moon);
                atlasViewHolder.line1.setBackgroundResource(R.color.list_divider_night);
                atlasViewHolder.line2.setBackgroundResource(R.color.list_divider_night);
                atlasViewHolder.atlasItemDivider.setBackgroundResource(R.color.list_divider_night);
                atlasViewHolder.atlasItemLayout.setBackgroundResource(R.drawable.newsbg_listpage_night);
                atlasViewHolder.tvAtlasTime.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                atlasViewHolder.atlasCount.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                atlasViewHolder.atlasFrom.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                break;
        }
    }

    /**
     * Same scheme for video rows. Here the mode 0 branch paints the video layout and refresh bar
     * white and both lines with refresh_line.
     */
    private void changeVideoColor(VideoViewHolder videoViewHolder, NewsEntity newsEntity) {
        switch (LSharePreference.getInstance(context).getInt("theme_mode", 0)) {
            case 0:
                if (!newsEntity.isRead()) {
                    videoViewHolder.videoTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));
                } else {
                    videoViewHolder.videoTitle.setTextColor(context.getResources().getColor(R.color.detail_title_text_color));
                }
                videoViewHolder.videoLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                videoViewHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.white));
                videoViewHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_day));
                videoViewHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh);
                videoViewHolder.line1.setBackgroundResource(R.color.refresh_line);
                videoViewHolder.line2.setBackgroundResource(R.color.refresh_line);
                videoViewHolder.videoDivider.setBackgroundResource(R.color.divider_day);
                videoViewHolder.videoItemLayout.setBackgroundResource(R.drawable.newsbg_listpage);
                videoViewHolder.tvVideoTime.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                videoViewHolder.videoCount.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                break;
            case 1:
                if (!newsEntity.isRead()) {
                    videoViewHolder.videoTitle.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                } else {
                    videoViewHolder.videoTitle.setTextColor(context.getResources().getColor(R.color.edt_newdatail_night));
                }
                videoViewHolder.videoLayout.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
                videoViewHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
                videoViewHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_night));
                videoViewHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh_moon);
                videoViewHolder.line1.setBackgroundResource(R.color.list_divider_night);
                videoViewHolder.line2.setBackgroundResource(R.color.list_divider_night);
                videoViewHolder.videoDivider.setBackgroundResource(R.color.list_divider_night);
                videoViewHolder.videoItemLayout.setBackgroundResource(R.drawable.newsbg_listpage_night);
                videoViewHolder.tvVideoTime.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                videoViewHolder.videoCount.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                break;
        }
    }

    /**
     * Same scheme for big-image rows, covering both divider lines and the time, count and source
     * texts.
     */
    private void changeBigImageColor(BigImageViewHolder bigImageViewHolder, NewsEntity newsEntity) {
        switch (LSharePreference.getInstance(context).getInt("theme_mode", 0)) {
            case 0:
                if (!newsEntity.isRead()) {
                    bigImageViewHolder.bigTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));
                } else {
                    bigImageViewHolder.bigTitle.setTextColor(context.getResources().getColor(R.color.detail_title_text_color));
                }
                bigImageViewHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.refresh_bg_day));
                bigImageViewHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_day));
                bigImageViewHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh);
                bigImageViewHolder.line1.setBackgroundResource(R.color.refresh_line);
                bigImageViewHolder.line2.setBackgroundResource(R.color.refresh_line);
                bigImageViewHolder.bigImgDivider.setBackgroundResource(R.color.divider_day);
                bigImageViewHolder.bigLayout.setBackgroundResource(R.drawable.newsbg_listpage);
                bigImageViewHolder.bigImgTime.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                bigImageViewHolder.bigImgCount.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                bigImageViewHolder.bigImgFrom.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                break;
            case 1:
                if (!newsEntity.isRead()) {
                    bigImageViewHolder.bigTitle.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                } else {
                    bigImageViewHolder.bigTitle.setTextColor(context.getResources().getColor(R.color.edt_newdatail_night));
                }
                bigImageViewHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
                bigImageViewHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_night));
                bigImageViewHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh_moon);
                bigImageViewHolder.line1.setBackgroundResource(R.color.list_divider_night);
                bigImageViewHolder.line2.setBackgroundResource(R.color.list_divider_night);
                bigImageViewHolder.bigImgDivider.setBackgroundResource(R.color.list_divider_night);
                bigImageViewHolder.bigLayout.setBackgroundResource(R.drawable.newsbg_listpage_night);
                bigImageViewHolder.bigImgTime.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                bigImageViewHolder.bigImgCount.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                bigImageViewHolder.bigImgFrom.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                break;
        }
    }

    /**
     * Called from the 'not interested' dialog after the row is removed. It posts a DeletNewsEvent
     * before sending the request, so subscribers hear of the removal whatever the network result
     * turns out to be.
     */
    private void praiseOrTramp(String id, int type) {
        //通知删除首页推荐
        EventBus.getDefault().post(new DeletNewsEvent(id));
        // The body carries actionType 1, the entity id as objectId and a type derived from the
        // content type.
        HashMap<String, Object> map = new HashMap<>();
        map.put("actionType", 1);
        map.put("objectId", id);
        // Only content type 2 maps to 20; every other content type, ads included, maps to 0.
        if (type == 2) { //type 0 文字 20 视频
            map.put("type", 20);
        } else {
            map.put("type", 0);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        // Runs on the io scheduler and reports on the main thread, like the banner request.
        ServiceFactory.getApis().praiseOrTramp(body)
                .compose(AppUtils.addObservableTransformer(context))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onNext(@NonNull NewBaseBean response) {
                        // The response is not acted on further: failure codes, errors and
                        // completion all end without any visible effect.
                        if (response == null || !"000000".equals(response.getBase().getCode())) {
                            return;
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
     * Maps 0 and 1 to mark drawables. Every other type returns -1, which is not a resource id, so
     * callers must check for it before use.
     */
    public int getAltMarkResID(int type, boolean isDark) {
        switch (type) {
            case 0:
                return R.drawable.ic_mark_recommend;
            case 1:
                return R.drawable.ic_mark_hot;
            default:
                return -1;
        }
    }

    /**
     * Caches the views of news_tab_news by id once per holder, so binding does not look them up
     * again. The same holder serves plain news and small-image ads.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {

        LinearLayout itemLayout;
        RelativeLayout news_layout;
        TextView itemTitle;
        TextView tv_adv;
        View itemSplit;

        SimpleDraweeView sdv_left;

        LinearLayout imagesLayout;
        SimpleDraweeView sdv_0;
        SimpleDraweeView sdv_1;
        SimpleDraweeView sdv_2;

        RelativeLayout infoLayout;
        ImageView delNews;
        TextView newsFrom;
        TextView commentCount;
        TextView mNewsTime;
        View mItemLine;
        ImageView im_lable;
        LinearLayout llytRefresh;
        LinearLayout llytRefreshInfo;
        TextView refreshTv;
        ImageView refreshImg;
        View line1;
        View line2;

        public NewsViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            news_layout = (RelativeLayout) itemView.findViewById(R.id.news_layout);
            itemTitle = (TextView) itemView.findViewById(R.id.item_title);   //新闻标题
            tv_adv = (TextView) itemView.findViewById(R.id.tv_adv);   //广告标记
            itemSplit = itemView.findViewById(R.id.item_split);   //新闻间隔线
            sdv_left = (SimpleDraweeView) itemView.findViewById(R.id.sdv_left);  //新闻左侧图片
            imagesLayout = (LinearLayout) itemView.findViewById(R.id.images_layout);  //多张图片线性布局
            sdv_0 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_0); //多张图片布局里的第一张图象
            sdv_1 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_1); //多张图片布局里的第二张图象
            sdv_2 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_2); //多张图片布局里的第三张图象
            infoLayout = (RelativeLayout) itemView.findViewById(R.id.info_layout); //新闻评论总布局
            delNews = (ImageView) itemView.findViewById(R.id.del_news);   //删除按钮
            newsFrom = (TextView) itemView.findViewById(R.id.news_from);  //新闻来源
            commentCount = (TextView) itemView.findViewById(R.id.comment_count);  //围观数
            mNewsTime = (TextView) itemView.findViewById(R.id.tv_news_time);
            mItemLine = itemView.findViewById(R.id.item_divider);
            im_lable = (ImageView) itemView.findViewById(R.id.im_lable); //置顶/专题标签
            llytRefresh = (LinearLayout) itemView.findViewById(R.id.llyt_refresh);
            llytRefreshInfo = (LinearLayout) itemView.findViewById(R.id.llyt_refresh_info);
            refreshTv = (TextView) itemView.findViewById(R.id.refresh_tv);
            refreshImg = (ImageView) itemView.findViewById(R.id.refresh_img);
            line1 = itemView.findViewById(R.id.line1);
            line2 = itemView.findViewById(R.id.line2);
        }
    }

    //图集类新闻的item
    class AtlasViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holder for news_tab_atlas_item views. Its sdv_0 to sdv_2 share ids with the news holder
         * but are looked up in this layout.
         */
        LinearLayout atlasItemLayout;
        RelativeLayout atlasLayout;
        RelativeLayout titleAtlasLayout;
        TextView atlasTitle;
        View atlasSplit;

        LinearLayout imagesAtlas;
        SimpleDraweeView sdv_0;
        SimpleDraweeView sdv_1;
        SimpleDraweeView sdv_2;

        /**
         * Container and image view for the single-cover case. The image view also carries the URL
         * tag that guards late bitmap results.
         */
        RelativeLayout rlytAtlasImg;
        ImageView imgAtlas;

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

        public AtlasViewHolder(View itemView) {
            super(itemView);
            atlasItemLayout = (LinearLayout) itemView.findViewById(R.id.atlas_item_layout);
            atlasLayout = (RelativeLayout) itemView.findViewById(R.id.atlas_layout);
            titleAtlasLayout = (RelativeLayout) itemView.findViewById(R.id.title_atlas_layout);
            atlasTitle = (TextView) itemView.findViewById(R.id.atlas_title);
            atlasSplit = itemView.findViewById(R.id.atlas_split);

            imagesAtlas = (LinearLayout) itemView.findViewById(R.id.images_atlas);
            sdv_0 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_0);
            sdv_1 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_1);
            sdv_2 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_2);

            rlytAtlasImg = (RelativeLayout) itemView.findViewById(R.id.rlyt_atlas_img);
            imgAtlas = (ImageView) itemView.findViewById(R.id.img_atlas);
            infoAtlas = (RelativeLayout) itemView.findViewById(R.id.info_atlas);

            tvAtlasTime = (TextView) itemView.findViewById(R.id.tv_atlas_time);
            atlasCount = (TextView) itemView.findViewById(R.id.atlas_counts);
            atlasFrom = (TextView) itemView.findViewById(R.id.atlas_from);
            atlasType = (TextView) itemView.findViewById(R.id.atlas_type);
            atlasItemDivider = itemView.findViewById(R.id.atlas_item_divider);
            llytRefresh = (LinearLayout) itemView.findViewById(R.id.llyt_refresh);
            llytRefreshInfo = (LinearLayout) itemView.findViewById(R.id.llyt_refresh_info);
            refreshTv = (TextView) itemView.findViewById(R.id.refresh_tv);
            refreshImg = (ImageView) itemView.findViewById(R.id.refresh_img);
            line1 = itemView.findViewById(R.id.line1);
            line2 = itemView.findViewById(R.id.line2);
        }
    }

    //大图新闻的item
    class BigImageViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holder for news_tab_big_image_item views, used for both big-image news and big ads.
         */
        LinearLayout bigLayout;
        RelativeLayout bigImgLayout;
        RelativeLayout bigTitleLayout;
        TextView bigTitle;
        ImageView im_lable;
        ImageView del_news;
        View bigSplit;
        RelativeLayout bigInfoLayout;
        SimpleDraweeView sdv_icon;
        TextView bigImgTime;
        TextView bigImgCount;
        TextView bigImgFrom;
        TextView tv_adv;
        View bigImgDivider;
        LinearLayout llytRefresh;
        LinearLayout llytRefreshInfo;
        TextView refreshTv;
        ImageView refreshImg;
        View line1;
        View line2;

        public BigImageViewHolder(View itemView) {
            super(itemView);
            bigLayout = (LinearLayout) itemView.findViewById(R.id.big_layout);
            bigImgLayout = (RelativeLayout) itemView.findViewById(R.id.big_img_layout);
            bigTitleLayout = (RelativeLayout) itemView.findViewById(R.id.big_title_layout);
            im_lable = (ImageView) itemView.findViewById(R.id.im_lable);
            del_news = (ImageView) itemView.findViewById(R.id.del_news);
            bigTitle = (TextView) itemView.findViewById(R.id.big_title);
            bigSplit = itemView.findViewById(R.id.big_split);
            bigInfoLayout = (RelativeLayout) itemView.findViewById(R.id.big_info_layout);
            sdv_icon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_icon);
            bigImgTime = (TextView) itemView.findViewById(R.id.big_img_time);
            bigImgCount = (TextView) itemView.findViewById(R.id.big_img_count);
            bigImgFrom = (TextView) itemView.findViewById(R.id.big_img_from);
            tv_adv = (TextView) itemView.findViewById(R.id.tv_adv);
            bigImgDivider = itemView.findViewById(R.id.big_img_divider);
            llytRefresh = (LinearLayout) itemView.findViewById(R.id.llyt_refresh);
            llytRefreshInfo = (LinearLayout) itemView.findViewById(R.id.llyt_refresh_info);
            refreshTv = (TextView) itemView.findViewById(R.id.refresh_tv);
            refreshImg = (ImageView) itemView.findViewById(R.id.refresh_img);
            line1 = itemView.findViewById(R.id.line1);
            line2 = itemView.findViewById(R.id.line2);
        }
    }

    //新闻类型里的视频item
    class VideoViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holder for news_tab_video_item views, looked up once when the holder is created.
         */
        LinearLayout videoItemLayout;
        RelativeLayout videoLayout;
        RelativeLayout videoTitleLayout;
        TextView videoTitle;
        View videoSplit;
        SimpleDraweeView sdv_video;
        ImageView playVideo;
        ImageView del_news;
        RelativeLayout infoVideo;
        TextView tvVideoTime;
        TextView videoCount;
        TextView videoFrom;
        View videoDivider;
        ImageView ibDetailPlayControl;
        SeekBar seekBar;
        TextView startTime;
        TextView endTime;
        ImageButton imageButton;
        LinearLayout linearLayout;
        RelativeLayout videoRlyt;
        LinearLayout llytRefresh;
        LinearLayout llytRefreshInfo;
        TextView refreshTv;
        ImageView refreshImg;
        View line1;
        View line2;


        public VideoViewHolder(View itemView) {
            super(itemView);
            videoItemLayout = (LinearLayout) itemView.findViewById(R.id.video_item_layout);
            videoLayout = (RelativeLayout) itemView.findViewById(R.id.video_layout); //缩略图标题的背景布局
            videoTitleLayout = (RelativeLayout) itemView.findViewById(R.id.video_title_layout);
            videoTitle = (TextView) itemView.findViewById(R.id.video_title); //视频标题
            videoSplit = itemView.findViewById(R.id.video_split);  //标题下面的间隔线
            sdv_video = (SimpleDraweeView) itemView.findViewById(R.id.sdv_video);  //显示缩略图
            playVideo = (ImageView) itemView.findViewById(R.id.play_video);  //视频播放图片
            del_news = (ImageView) itemView.findViewById(R.id.del_news);  //删除图片
            infoVideo = (RelativeLayout) itemView.findViewById(R.id.info_video); //图象之后信息栏，布局
            tvVideoTime = (TextView) itemView.findViewById(R.id.tv_video_time); //播放时间
            videoCount = (TextView) itemView.findViewById(R.id.video_count);    //视频收看次数
            videoFrom = (TextView) itemView.findViewById(R.id.video_from);
            videoDivider = itemView.findViewById(R.id.video_divider);
            ibDetailPlayControl = (ImageView) itemView.findViewById(R.id.ib_detail_play_control);
            seekBar = (SeekBar) itemView.findViewById(R.id.sb_detail_play_progress);
            startTime = (TextView) itemView.findViewById(R.id.current_time);
            endTime = (TextView) itemView.findViewById(R.id.total_time);
            imageButton = (ImageButton) itemView.findViewById(R.id.ib_detail_play_full);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_bar);
            videoRlyt = (RelativeLayout) itemView.findViewById(R.id.video_rlyt);
            llytRefresh = (LinearLayout) itemView.findViewById(R.id.llyt_refresh);
            llytRefreshInfo = (LinearLayout) itemView.findViewById(R.id.llyt_refresh_info);
            refreshTv = (TextView) itemView.findViewById(R.id.refresh_tv);
            refreshImg = (ImageView) itemView.findViewById(R.id.refresh_img);
            line1 = itemView.findViewById(R.id.line1);
            line2 = itemView.findViewById(R.id.line2);
        }
    }

    //不感兴趣窗口的弹出
    class Click implements View.OnClickListener {

        /**
         * Created when the button is tapped; either dialog callback dismisses it.
         */
        DeletNewsDialog deletNewsDialog;
        /**
         * Row position captured at bind time. chose removes the entry at this index, so it must
         * still point at the same entity when the dialog is confirmed.
         */
        int position;
        /**
         * Dialog text, which differs between news rows and video rows.
         */
        String content;

        public Click(int position, String content) {
            this.position = position;
            this.content = content;
        }

        /**
         * Builds the 'not interested' dialog for this row and shows it if the hosting activity is
         * still alive.
         */
        @Override
        public void onClick(View view) {
            deletNewsDialog = new DeletNewsDialog(context, content, new DeletNewsDialog.OnDelet() {
                @Override
                public void chose(int pos) {

                    try {
                        // The entity is read before removal, so its id and content type can still
                        // be reported after the list has changed.
                        NewsEntity newsEntity = list.get(position);
                        list.remove(position);
                        notifyItemRemoved(position);
                        notifyDataSetChanged();
                        // Reporting happens only after the local removal and notifications
                        // succeeded.
                        praiseOrTramp(newsEntity.getId(), newsEntity.getContentType());
                        deletNewsDialog.dismiss();
                    } catch (Exception e) {
                        // Any exception, such as a position beyond the list's end, shows a short
                        // failure message. dismiss is skipped in that case, so the dialog stays
                        // open.
                        com.ZalvoLix.widget.T.ss("操作失败");
                    }
                }

                @Override
                public void cancel() {

                    // Cancelling only closes the dialog; the list and server are left untouched.
                    deletNewsDialog.dismiss();
                }
            });
            // A non-Activity context makes this cast throw. A null context yields null, and the
            // dialog is then not shown.
            Activity itemActivity = (Activity) context;
            if (itemActivity != null) {
                // The dialog is shown only while the activity is neither finishing nor destroyed,
                // since Android rejects windows attached to a dead activity.
                if (!itemActivity.isFinishing() && !itemActivity.isDestroyed()) {
                    deletNewsDialog.show();
                }
            }
        }
    }

    /**
     * Receives the bind-time position and the tapped row view for news, atlas and big-image rows.
     * It is not invoked for video rows, or for position 0 when a banner is shown.
     */
    public interface OnClick {
        void onClick(int pos, View parent);
    }

    /**
     * Holder for view types without a layout of their own. It looks up no views, and
     * onBindViewHolder fills nothing in it.
     */
    class OtherViewHolder extends RecyclerView.ViewHolder {


        public OtherViewHolder(View itemView) {
            super(itemView);
        }


    }

    /**
     * Holds the carousel from lunbo_layout. onBindViewHolder sets its pages, timing, height and
     * visibility after each banner request.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ConvenientBanner convenientBanner;
        public BannerViewHolder(View itemView) {
            super(itemView);
            convenientBanner = (ConvenientBanner) itemView.findViewById(R.id.convenientBanner);
        }
    }
}

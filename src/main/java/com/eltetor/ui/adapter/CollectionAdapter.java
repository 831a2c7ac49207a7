/*
 * Feeds a RecyclerView with NewsEntity rows in four layouts: plain news, atlas, big image and
 * video. getItemViewType maps each entity's contentType to a view type, and onCreateViewHolder
 * inflates the matching layout into one of four holder classes. onBindViewHolder then fills that
 * holder from the entity at the same position. The datas list is the one piece of shared state;
 * addData, refrenshData and clear change it and send the matching RecyclerView notification. Taps
 * on news, atlas and big-image rows go to the OnClick callback set through setOnClick, while a
 * video row builds a VideoBean and starts VideosDetailActivity itself.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eltetor.bean.NewsEntity;
import com.eltetor.bean.VideoBean;
import com.eltetor.ui.activity.VideosDetailActivity;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.squareup.picasso.Picasso;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holders are reused between positions of the same view type. Each bind therefore resets the
 * visibilities, layout rules and margins it controls, so a row does not keep settings made for the
 * entity it showed before.
 */
public class CollectionAdapter extends RecyclerView.Adapter {
    /**
     * View type ids returned by getItemViewType and matched again in onCreateViewHolder; they only
     * need to differ from each other. Their numbers are not the contentType values they are chosen
     * from.
     */
    private static final int TYPE_NEWS = 0;
    private static final int TYPE_ATLAS = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_BIG_IMAGE_NEWS = 3;
    /**
     * Backing list for all rows. It starts empty and is never reassigned, so the positions passed
     * to getItemViewType and onBindViewHolder index straight into it.
     */
    private List<NewsEntity> datas = new ArrayList<>();
    /**
     * Used to inflate row layouts, to load the single atlas cover with Picasso and to start
     * VideosDetailActivity from a video row.
     */
    private Context context;

    public CollectionAdapter(Context context){
        this.context=context;
    }

    /**
     * May be null, and then taps on news, atlas and big-image rows do nothing. The listeners read
     * this field when tapped, not when bound, so a callback set after binding still takes effect.
     */
    private OnClick onClick;

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }
    @Override
    public int getItemViewType(int position) {
        if (datas.get(position).getContentType()==2){
            return TYPE_VIDEO;
        }else if (datas.get(position).getContentType()==6){
            return TYPE_ATLAS;
        }else if(datas.get(position).getContentType()==5){
            return TYPE_BIG_IMAGE_NEWS;
        }else {
            return TYPE_NEWS;
        }
    }

    /**
     * Appends to the end of datas, so rows already shown keep their positions. On an empty adapter
     * the whole set is redrawn; otherwise only the new range is announced. With 10 rows and a list
     * of 5, notifyItemRangeInserted(10, 5) marks positions 10 to 14. A null list changes nothing
     * and sends no notification.
     */
    public void addData(List<NewsEntity> list) {
        if (list == null)
            return;
        // Read before addAll, because it is the index the first new row will get.
        int start = datas.size();
        datas.addAll(list);
        if (start == 0)
            notifyDataSetChanged();
        else
            notifyItemRangeInserted(start, list.size());

    }

    /**
     * 重新刷新数据
     *
     * @param list 数据
     */
    public void refrenshData(List<NewsEntity> list) {

        // A null list returns early and keeps the old rows; any non-null list, even an empty one,
        // replaces them.
        if (list == null)
            return;
       // Clearing first leaves datas empty, so addData sees start 0 and takes the
       // notifyDataSetChanged path.
       datas.clear();
        addData(list);
    }


    /**
     * Empties the list and redraws, then asks Phoenix to clear its caches; refrenshData leaves
     * those caches alone.
     */
    public void clear() {
        datas.clear();
        notifyDataSetChanged();
        Phoenix.clearCaches();
    }

    /**
     * Returns the live backing list, not a copy. A caller that changes it must send its own notify
     * call, or RecyclerView will keep using the old positions.
     */
    public List<NewsEntity> getDatas() {
        return datas;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i==TYPE_ATLAS){
            return new AtlasViewHolder(LayoutInflater.from(context).inflate(R.layout.news_tab_atlas_item,viewGroup,false));
        }else if(i == TYPE_BIG_IMAGE_NEWS){
            return new BigImageViewHolder(LayoutInflater.from(context).inflate(R.layout.news_tab_big_image_item, viewGroup, false));
        }else if(i == TYPE_VIDEO){
            return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.news_tab_video_item,viewGroup,false));
        }else {
            return new NewsViewHolder(LayoutInflater.from(context).inflate(R.layout.news_tab_news, viewGroup, false));
        }
    }
    /**
     * Caches the views of news_tab_news once per holder, so binds don't repeat findViewById.
     * sdv_left takes a single image, and imagesLayout with sdv_0 to sdv_2 takes two or more.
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
        //时间
        TextView mNewsTime;

        View mItemLine;

        ImageView im_lable;

        /**
         * The refresh block is looked up in every holder type, and every bind branch hides it.
         */
        LinearLayout llytRefresh;
        LinearLayout llytRefreshInfo;
        TextView refreshTv;
        ImageView refreshImg;

        View line1, line2;


        public NewsViewHolder(View view) {
            super(view);
            // findViewById returns null when the inflated layout lacks an id. Such a field only
            // fails when a bind uses it, and the catch in onBindViewHolder then logs the failure.
            itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            news_layout = (RelativeLayout) view.findViewById(R.id.news_layout);
            itemTitle = (TextView) view.findViewById(R.id.item_title);
            tv_adv = (TextView) view.findViewById(R.id.tv_adv);
            itemSplit = view.findViewById(R.id.item_split);
            sdv_left = (SimpleDraweeView) view.findViewById(R.id.sdv_left);
            imagesLayout = (LinearLayout) view.findViewById(R.id.images_layout);
            sdv_0 = (SimpleDraweeView) view.findViewById(R.id.sdv_0);
            sdv_1 = (SimpleDraweeView) view.findViewById(R.id.sdv_1);
            sdv_2 = (SimpleDraweeView) view.findViewById(R.id.sdv_2);
            infoLayout = (RelativeLayout) view.findViewById(R.id.info_layout);
            delNews = (ImageView) view.findViewById(R.id.del_news);
            newsFrom = (TextView) view.findViewById(R.id.news_from);
            commentCount = (TextView) view.findViewById(R.id.comment_count);

            mNewsTime = (TextView) view.findViewById(R.id.tv_news_time);
            mItemLine = view.findViewById(R.id.item_divider);
            im_lable = (ImageView) view.findViewById(R.id.im_lable);

            llytRefresh = (LinearLayout) view.findViewById(R.id.llyt_refresh);
            llytRefreshInfo = (LinearLayout) view.findViewById(R.id.llyt_refresh_info);
            refreshTv = (TextView) view.findViewById(R.id.refresh_tv);
            refreshImg = (ImageView) view.findViewById(R.id.refresh_img);

            line1 = view.findViewById(R.id.line1);
            line2 = view.findViewById(R.id.line2);
        }
    }
    /**
     * Holds the views of news_tab_atlas_item. rlytAtlasImg with imgAtlas shows a single cover and
     * imagesAtlas with sdv_0 to sdv_2 shows three; the bind makes at most one of the two visible.
     */
    class AtlasViewHolder extends RecyclerView.ViewHolder {
        LinearLayout atlasItemLayout;
        RelativeLayout atlasLayout;
        //图集头布局
        RelativeLayout titleAtlasLayout;
        TextView atlasTitle;
        View atlasSplit;

        //三张图的布局
        LinearLayout imagesAtlas;
        SimpleDraweeView sdv_0;
        SimpleDraweeView sdv_1;
        SimpleDraweeView sdv_2;
        //一张图的布局
        RelativeLayout rlytAtlasImg;
        ImageView imgAtlas;

        //图集结尾布局
        RelativeLayout infoAtlas;
        TextView tvAtlasTime;
        TextView atlasCount;
        TextView atlasFrom;
        //图集 或者 图片的标志
        TextView atlasType;
        View atlasItemDivider;

        LinearLayout llytRefresh;
        LinearLayout llytRefreshInfo;
        TextView refreshTv;
        ImageView refreshImg;

        View line1, line2;

        public AtlasViewHolder(View view) {
            super(view);
            atlasItemLayout = (LinearLayout) view.findViewById(R.id.atlas_item_layout);
            atlasLayout = (RelativeLayout) view.findViewById(R.id.atlas_layout);
            titleAtlasLayout = (RelativeLayout) view.findViewById(R.id.title_atlas_layout);
            atlasTitle = (TextView) view.findViewById(R.id.atlas_title);
            atlasSplit = view.findViewById(R.id.atlas_split);
            imagesAtlas = (LinearLayout) view.findViewById(R.id.images_atlas);
            sdv_0 = (SimpleDraweeView) view.findViewById(R.id.sdv_0);
            sdv_1 = (SimpleDraweeView) view.findViewById(R.id.sdv_1);
            sdv_2 = (SimpleDraweeView) view.findViewById(R.id.sdv_2);
            rlytAtlasImg = (RelativeLayout) view.findViewById(R.id.rlyt_atlas_img);
            imgAtlas = (ImageView) view.findViewById(R.id.img_atlas);
            infoAtlas = (RelativeLayout) view.findViewById(R.id.info_atlas);
            tvAtlasTime = (TextView) view.findViewById(R.id.tv_atlas_time);
            atlasCount = (TextView) view.findViewById(R.id.atlas_counts);
            atlasFrom = (TextView) view.findViewById(R.id.atlas_from);
            atlasType = (TextView) view.findViewById(R.id.atlas_type);
            atlasItemDivider = view.findViewById(R.id.atlas_item_divider);

            llytRefresh = (LinearLayout) view.findViewById(R.id.llyt_refresh);
            llytRefreshInfo = (LinearLayout) view.findViewById(R.id.llyt_refresh_info);
            refreshTv = (TextView) view.findViewById(R.id.refresh_tv);
            refreshImg = (ImageView) view.findViewById(R.id.refresh_img);

            line1 = view.findViewById(R.id.line1);
            line2 = view.findViewById(R.id.line2);
        }
    }

    /**
     * Holds the views of news_tab_video_item: the title row, the thumbnail in sdv_video, the info
     * row with count and source, and the player bar views looked up from ll_bar's layout.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        LinearLayout videoItemLayout;
        RelativeLayout videoLayout;
        RelativeLayout videoTitleLayout;
        TextView videoTitle;
        View videoSplit;
        SimpleDraweeView sdv_video;
        ImageView playVideo;
        ImageView del_news;

        //视频结尾布局
        RelativeLayout infoVideo;
        //时长
        TextView tvVideoTime;
        TextView videoCount;
        //来源
        TextView videoFrom;
        //分割视图
        View videoDivider;

        //播放暂停
        ImageView ibDetailPlayControl;
        //播放进度条
        SeekBar seekBar;
        //时间
        TextView startTime;
        TextView endTime;
        //全屏
        ImageButton imageButton;

        LinearLayout linearLayout;
        RelativeLayout videoRlyt;

        LinearLayout llytRefresh;
        LinearLayout llytRefreshInfo;
        TextView refreshTv;
        ImageView refreshImg;

        View line1, line2;


        public VideoViewHolder(View view) {
            super(view);
            videoItemLayout = (LinearLayout) view.findViewById(R.id.video_item_layout);
            videoLayout = (RelativeLayout) view.findViewById(R.id.video_layout);
            videoTitleLayout = (RelativeLayout) view.findViewById(R.id.video_title_layout);
            videoTitle = (TextView) view.findViewById(R.id.video_title);
            videoSplit = view.findViewById(R.id.video_split);
            sdv_video = (SimpleDraweeView) view.findViewById(R.id.sdv_video);

            playVideo = (ImageView) view.findViewById(R.id.play_video);
            del_news = (ImageView) view.findViewById(R.id.del_news);
            infoVideo = (RelativeLayout) view.findViewById(R.id.info_video);
            tvVideoTime = (TextView) view.findViewById(R.id.tv_video_time);
            videoCount = (TextView) view.findViewById(R.id.video_count);
            videoFrom = (TextView) view.findViewById(R.id.video_from);
            videoDivider = view.findViewById(R.id.video_divider);

            ibDetailPlayControl = (ImageView) view.findViewById(R.id.ib_detail_play_control);
            seekBar = (SeekBar) view.findViewById(R.id.sb_detail_play_progress);
            startTime = (TextView) view.findViewById(R.id.current_time);
            endTime = (TextView) view.findViewById(R.id.total_time);
            imageButton = (ImageButton) view.findViewById(R.id.ib_detail_play_full);

            linearLayout = (LinearLayout) view.findViewById(R.id.ll_bar);
            videoRlyt = (RelativeLayout) view.findViewById(R.id.video_rlyt);

            llytRefresh = (LinearLayout) view.findViewById(R.id.llyt_refresh);
            llytRefreshInfo = (LinearLayout) view.findViewById(R.id.llyt_refresh_info);
            refreshTv = (TextView) view.findViewById(R.id.refresh_tv);
            refreshImg = (ImageView) view.findViewById(R.id.refresh_img);

            line1 = view.findViewById(R.id.line1);
            line2 = view.findViewById(R.id.line2);
        }
    }
    /**
     * Holds the views of news_tab_big_image_item: one large image in sdv_icon, a title row with
     * label and delete icons, and an info row with time, view count and source.
     */
    class BigImageViewHolder extends RecyclerView.ViewHolder{

        LinearLayout bigLayout;
        RelativeLayout bigImgLayout;

        RelativeLayout bigTitleLayout;
        ImageView im_lable;
        ImageView del_news;
        TextView bigTitle;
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

        View line1, line2;

        public BigImageViewHolder(View view) {
            super(view);
            bigLayout = (LinearLayout) view.findViewById(R.id.big_layout);
            bigImgLayout = (RelativeLayout) view.findViewById(R.id.big_img_layout);
            bigTitleLayout = (RelativeLayout) view.findViewById(R.id.big_title_layout);
            im_lable = (ImageView) view.findViewById(R.id.im_lable);
            del_news = (ImageView) view.findViewById(R.id.del_news);
            bigTitle = (TextView) view.findViewById(R.id.big_title);
            bigSplit = view.findViewById(R.id.big_split);
            bigInfoLayout = (RelativeLayout) view.findViewById(R.id.big_info_layout);
            sdv_icon = (SimpleDraweeView) view.findViewById(R.id.sdv_icon);
            bigImgTime = (TextView) view.findViewById(R.id.big_img_time);
            bigImgCount = (TextView) view.findViewById(R.id.big_img_count);
            bigImgFrom= (TextView) view.findViewById(R.id.big_img_from);
            tv_adv = (TextView) view.findViewById(R.id.tv_adv);
            bigImgDivider= view.findViewById(R.id.big_img_divider);

            llytRefresh = (LinearLayout) view.findViewById(R.id.llyt_refresh);
            llytRefreshInfo = (LinearLayout) view.findViewById(R.id.llyt_refresh_info);
            refreshTv = (TextView) view.findViewById(R.id.refresh_tv);
            refreshImg = (ImageView) view.findViewById(R.id.refresh_img);

            line1 = view.findViewById(R.id.line1);
            line2 = view.findViewById(R.id.line2);
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder==null){
            return;
        }

        // Every exception while binding is caught and logged. A row that fails partway keeps
        // whatever its recycled views already showed.
        try {
            // A position outside datas throws here, and the catch below logs it.
            final NewsEntity news = datas.get(i);
            if (viewHolder instanceof NewsViewHolder) {
                NewsViewHolder holder=(NewsViewHolder)viewHolder;
                holder.infoLayout.setVisibility(View.VISIBLE);
                holder.tv_adv.setVisibility(View.GONE);

                // An empty title leaves itemTitle untouched, so a reused row still shows the title
                // of the entity it showed before. The title is parsed as HTML in both branches, so
                // tags in it render as markup.
                if (!TextUtils.isEmpty(news.getTitle())) {
                    if (news.getType() == 2) {
                        holder.itemTitle.setText(Html.fromHtml(news.getTitle()));
                    } else {
                        holder.itemTitle.setText(Html.fromHtml("" + news.getTitle()));
                    }
                }
                // A source equal to the text "null" is treated like a missing source and shown as
                // empty.
                if(!TextUtils.isEmpty(news.getFrom())&&!"null".equals(news.getFrom())){
                    holder.newsFrom.setText(news.getFrom());
                }else{
                    holder.newsFrom.setText("");
                }
                // Shows the view count with a suffix: a lookCnt of 120 becomes "120看".
                holder.commentCount.setText(news.getLookCnt() + "看");
                List<String> images = news.getImages();
                // A recycled holder may still place the info block below the image strip with
                // 5dp, so it starts from the layout's own placement: below the split line with 6dp.
                ((RelativeLayout.LayoutParams) holder.infoLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.item_split);
                CommonUtil.setMargins(holder.infoLayout, 0,  CommonUtil.dip2px(6f), 0, 0);
                // Three image cases follow. A null or empty list, or a single empty URL, gives a
                // text-only row with itemSplit shown; a single URL uses sdv_left; two or more use
                // the strip.
                if (images != null && !images.isEmpty()) {
                    holder.itemSplit.setVisibility(View.GONE);
                    if (images.size() == 1) {
                        if (TextUtils.isEmpty(images.get(0))){
                            holder.sdv_left.setVisibility(View.GONE);
                            holder.imagesLayout.setVisibility(View.GONE);
                            holder.itemSplit.setVisibility(View.VISIBLE);
                        }else {
                            holder.imagesLayout.setVisibility(View.GONE);
                            holder.sdv_left.setVisibility(View.VISIBLE);
                            FrescoUtils.displayImageFresco(images.get(0), holder.sdv_left, false, true);
                        }
                    } else {
                        // With two or more images, infoLayout goes below images_layout. The rule
                        // is added to the existing params; each bind first puts back the layout's
                        // own rule, so a row recycled into a one-image row does not keep it.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.infoLayout.getLayoutParams();
                        params.addRule(RelativeLayout.BELOW, R.id.images_layout);
                        holder.infoLayout.setLayoutParams(params);
                        holder.sdv_left.setVisibility(View.GONE);
                        holder.imagesLayout.setVisibility(View.VISIBLE);
                        // With two images, sdv_0 and sdv_1 are loaded and sdv_2 is hidden.
                        try {
                            FrescoUtils.displayImageFresco(images.get(0), holder.sdv_0, false, true);
                            FrescoUtils.displayImageFresco(images.get(1), holder.sdv_1, false, true);
                            // INVISIBLE rather than GONE keeps sdv_2's space in the strip when
                            // there are only two images.
                            holder.sdv_2.setVisibility(images.size() > 2 ? View.VISIBLE : View.INVISIBLE);
                            // Only the first three URLs are shown; a fourth or later one is
                            // ignored.
                            if (images.size() > 2) {
                                FrescoUtils.displayImageFresco(images.get(2), holder.sdv_2, false, true);
                            }
                        }catch (Exception e){}
                        // Comes after the BELOW rule, so a strip row ends with a 5dp top margin
                        // instead of the 6dp set before the branch.
                        CommonUtil.setMargins(holder.infoLayout, 0,  CommonUtil.dip2px(5f), 0, 0);
                    }
                } else {
                    holder.sdv_left.setVisibility(View.GONE);
                    holder.imagesLayout.setVisibility(View.GONE);
                    holder.itemSplit.setVisibility(View.VISIBLE);
                }

                // Types 0 and 1 get the news_lable_top label and type 3 the news_lable_zhuanti
                // label; any other type hides the label.
                if (news.getType() == 0 || news.getType() == 1) {
                    holder.im_lable.setVisibility(View.VISIBLE);
                    holder.im_lable.setImageResource(R.mipmap.news_lable_top);
                    holder.delNews.setVisibility(View.INVISIBLE);
                } else if (news.getType() == 3) {
                   holder.im_lable.setVisibility(View.VISIBLE);
                   holder.im_lable.setImageResource(R.mipmap.news_lable_zhuanti);
                   holder.delNews.setVisibility(View.INVISIBLE);
                } else {
                    holder.im_lable.setVisibility(View.GONE);
                    holder.delNews.setVisibility(View.VISIBLE);
                }

                holder.delNews.setVisibility(View.INVISIBLE);
                holder.mItemLine.setVisibility(View.VISIBLE);
                holder.llytRefresh.setVisibility(View.GONE);

                // Setting a new listener on each bind replaces the one set for the holder's
                // earlier position. A tap reports i and the tapped row view to onClick.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClick != null) {
                            onClick.onClick(i, v);
                        }
                    }
                });
            } else if (viewHolder instanceof AtlasViewHolder) {
                AtlasViewHolder holder=(AtlasViewHolder)viewHolder;
                // Unlike the news branch, the title is set without an empty check and the source
                // without the "null" filter.
                holder.atlasTitle.setText(Html.fromHtml(news.getTitle()));
                holder.atlasCount.setText(news.getLookCnt() + "看");
                holder.atlasFrom.setText(news.getFrom());

                // Only one or three cover images show images. Any other count (two, four or
                // more) hides rlytAtlasImg and imagesAtlas. An empty or null list does the same.
                holder.imagesAtlas.setVisibility(View.GONE);
                holder.rlytAtlasImg.setVisibility(View.GONE);
                if (news.getCoverImages() != null && !news.getCoverImages().isEmpty()) {
                    if (news.getCoverImages().size() == 1) {
                        holder.imagesAtlas.setVisibility(View.GONE);
                        holder.rlytAtlasImg.setVisibility(View.VISIBLE);

                        RelativeLayout.LayoutParams infoparams = (RelativeLayout.LayoutParams) holder.infoAtlas.getLayoutParams();
                        infoparams.addRule(RelativeLayout.BELOW, R.id.rlyt_atlas_img);
                        holder.infoAtlas.setLayoutParams(infoparams);

                        // The single cover is loaded with Picasso into imgAtlas, while the
                        // three-cover strip uses Fresco like the other rows.
                        Picasso.with(context).load(news.getCoverImages().get(0)).into(holder.imgAtlas);

                        CommonUtil.setMargins(holder.infoAtlas, 0,  CommonUtil.dip2px(5f), 0, 0);

                    } else if (news.getCoverImages().size() == 3) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.infoAtlas.getLayoutParams();
                        params.addRule(RelativeLayout.BELOW, R.id.rlyt_atlas_img);
                        holder.infoAtlas.setLayoutParams(params);

                        holder.rlytAtlasImg.setVisibility(View.GONE);
                        holder.imagesAtlas.setVisibility(View.VISIBLE);
                        try {
                            FrescoUtils.displayImageFresco(news.getCoverImages().get(0), holder.sdv_0, false, true);
                            FrescoUtils.displayImageFresco(news.getCoverImages().get(1), holder.sdv_1, false, true);
                            FrescoUtils.displayImageFresco(news.getCoverImages().get(2), holder.sdv_2, false, true);
                        }catch (Exception e){}
                        CommonUtil.setMargins(holder.infoAtlas, 0,  CommonUtil.dip2px(5f), 0, 0);
                    }

                }
                // The divider is shown and the refresh block hidden for every atlas row, whatever
                // the cover count.
                holder.atlasItemDivider.setVisibility(View.VISIBLE);
                holder.llytRefresh.setVisibility(View.GONE);

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClick != null) {
                            onClick.onClick(i, v);
                        }
                    }
                });
            }else if (viewHolder instanceof BigImageViewHolder){
                BigImageViewHolder holder=(BigImageViewHolder)viewHolder;
                holder.bigInfoLayout.setVisibility(View.VISIBLE);
                holder.tv_adv.setVisibility(View.GONE);

                // As in the news branch, an empty title leaves the text from the holder's earlier
                // position in place.
                if(!TextUtils.isEmpty(news.getTitle())) {
                    if (news.getType() == 2) {
                        holder.bigTitle.setText(Html.fromHtml(news.getTitle()));
                    } else {
                        holder.bigTitle.setText(Html.fromHtml("" + news.getTitle()));
                    }
                }

                holder.bigImgCount.setText(news.getLookCnt()+"看");
                holder.bigImgFrom.setText(news.getFrom());


                // The image comes from getBigImage, not from getImages as in the news row. The
                // info row always gets a 5dp top margin, since this layout has only one image
                // arrangement.
                FrescoUtils.displayImageFresco(news.getBigImage(), holder.sdv_icon, false, true);
                CommonUtil.setMargins(holder.bigInfoLayout, 0,  CommonUtil.dip2px(5f), 0, 0);

                // Same label rule as the news row: top label for types 0 and 1, zhuanti label for
                // type 3, none otherwise.
                if (news.getType() == 0 || news.getType() == 1) {
                    holder.im_lable.setVisibility(View.VISIBLE);
                    holder.im_lable.setImageResource(R.mipmap.news_lable_top);
                    holder.del_news.setVisibility(View.INVISIBLE);
                } else if (news.getType() == 3) {
                    holder.im_lable.setVisibility(View.VISIBLE);
                    holder.im_lable.setImageResource(R.mipmap.news_lable_zhuanti);
                    holder.del_news.setVisibility(View.INVISIBLE);
                } else {
                    holder.im_lable.setVisibility(View.GONE);
                    holder.del_news.setVisibility(View.VISIBLE);
                }
                holder.del_news.setVisibility(View.INVISIBLE);
                holder.bigImgDivider.setVisibility(View.VISIBLE);
                holder.llytRefresh.setVisibility(View.GONE);

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClick != null) {
                            onClick.onClick(i, v);
                        }
                    }
                });
            }else if (viewHolder instanceof VideoViewHolder){
                VideoViewHolder holder=(VideoViewHolder)viewHolder;
                holder.videoTitle.setText(Html.fromHtml(news.getTitle()));
                holder.videoCount.setText(news.getLookCnt()+"看");

                FrescoUtils.displayImageFresco(news.getThumbnail(), holder.sdv_video, false, true);
                CommonUtil.setMargins(holder.infoVideo, 0,  CommonUtil.dip2px(5f), 0, 0);


                holder.del_news.setVisibility(View.INVISIBLE);
                holder.videoDivider.setVisibility(View.VISIBLE);

                holder.llytRefresh.setVisibility(View.GONE);

                // A video row opens its detail screen directly instead of calling onClick. The
                // listener runs on tap, outside the bind's try block, so an exception in it, such
                // as from a null getUser(), is not caught by that block.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Copies the entity into a new VideoBean on every tap. The id is stored
                        // twice, as a String in videoId and unchanged in id, and the comment count
                        // is turned into a String.
                        VideoBean video = new VideoBean();
                        VideoBean.UserBean userBean = new VideoBean.UserBean();
                        video.setVideoUrl(news.getVideoUrl());
                        video.setThumbnail(news.getThumbnail());
                        video.setVideoId("" + news.getId());
                        video.setId(news.getId());
                        video.setCommentCount("" + news.getCommentCnt());
                        video.setTitle(news.getTitle());
                        video.setViewCount(news.getLookCnt());

                        //点赞和踩
                        video.setPraiseCnt(news.getPraiseCnt());
                        video.setTrampleCnt(news.getTrampleCnt());

                        // The user's image, name and id are copied into a fresh UserBean instead
                        // of passing the entity's user object.
                        userBean.setImage(news.getUser().getImage());
                        userBean.setName(news.getUser().getName());
                        userBean.setId(news.getUser().getId());

                        video.setUser(userBean);
                        video.setLink(news.getLink());


                        // The VideoBean is passed as an extra, so it must be Serializable or
                        // Parcelable for putExtra to accept it. flag, videoType and liveType are
                        // fixed values, while isV is read from the entity.
                        Intent intent = new Intent(context, VideosDetailActivity.class);
                        intent.putExtra("flag", "2");
                        intent.putExtra("video", video);
                        intent.putExtra("videoType", 7);

                        intent.putExtra("liveType", 2);
                        intent.putExtra("isV", news.getIsV());
                        context.startActivity(intent);
                    }
                });


            }else if(viewHolder instanceof NewsViewHolder){


            }
        } catch (Exception e) {
            Log.e("CollectionAdapter", "onBindViewHolder failed at position " + i, e);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Receives the position fixed at bind time and the tapped row view from news, atlas and
     * big-image rows; video rows don't call it.
     */
    public interface OnClick {
        void onClick(int position, View v);
    }
}

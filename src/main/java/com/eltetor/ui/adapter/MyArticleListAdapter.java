/*
 * Lists the user's articles in the shared news_tab_news row layout, keeping the items in datas.
 * addData appends with the right change notification, refrenshData replaces the list, and clear
 * empties it and also clears the Phoenix image caches. Binding picks one of three image layouts: a
 * split line when there are no images, one left-hand picture for a single image, or an image strip
 * for two or more. It then hides the parts of the layout that other list types use. Tapping a row
 * starts NewsDetailActivity with a NewsEntity that has only its id set.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltetor.bean.MyArticleListBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.ui.activity.NewsDetailActivity;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

public class MyArticleListAdapter extends RecyclerView.Adapter<MyArticleListAdapter.NewsViewHolder> {

    /**
     * Owned by the adapter and changed only through addData, refrenshData and clear. getDatas
     * hands out the same list without copying it.
     */
    private List<MyArticleListBean.DataBean> datas = new ArrayList<>();
    private Context context;


    /**
     * 加载更多数据
     */
    public void addData(List<MyArticleListBean.DataBean> titles) {
        // Null pages are ignored. Appending to an empty list triggers a full refresh; otherwise
        // only the inserted range is announced. For example, 20 items plus 10 more gives
        // notifyItemRangeInserted(20, 10).
        if (titles != null) {
            int lastPosition = datas.size();
            datas.addAll(titles);
            if (lastPosition == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(lastPosition, titles.size());
            }
        }
    }

    /**
     * 刷新数据
     */
    public void refrenshData(List<MyArticleListBean.DataBean> titles) {
        // The clear sends no notification of its own. addData then starts from size 0, so its
        // notifyDataSetChanged also covers the removed rows.
        if (titles != null) {
            datas.clear();
            addData(titles);
        }
    }

    /**
     * Unlike refrenshData, this notifies right away and then clears Phoenix's image caches as well
     * as the list.
     */
    public void clear() {
        datas.clear();
        notifyDataSetChanged();
        Phoenix.clearCaches();
    }

    public MyArticleListAdapter(Context context) {
        this.context = context;
    }

    public List<MyArticleListBean.DataBean> getDatas() {
        return datas;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives the row the parent's layout params, and
        // RecyclerView attaches it later.
        View view = LayoutInflater.from(context).inflate(R.layout.news_tab_news, parent, false);
        NewsViewHolder holder = new NewsViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder holder, int position) {
        final MyArticleListBean.DataBean dataBean = datas.get(position);
        if (dataBean != null) {
            // Rows are recycled from a layout shared with other lists, so the info block is shown
            // and the ad marker hidden on every bind.
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.tv_adv.setVisibility(View.GONE);//右下角广告标志
            // An empty or null title clears the title view. Both branches render the
            // title as HTML.
            if (!TextUtils.isEmpty(dataBean.getTitle())) {
                if (dataBean.getType() == 2)
                    holder.itemTitle.setText(Html.fromHtml(dataBean.getTitle()));
                else
                    holder.itemTitle.setText(Html.fromHtml("" + dataBean.getTitle()));
            } else {
                holder.itemTitle.setText("");
            }

            // The literal text "null" is treated like an empty source, so neither one is shown.
            if (TextUtils.isEmpty(dataBean.getFrom()) || "null".equals(dataBean.getFrom())) {
                holder.newsFrom.setText("");
            } else {
                holder.newsFrom.setText(dataBean.getFrom());
            }
            // The view count is joined with the suffix, so a count of 12 shows as "12看".
            holder.commentCount.setText(dataBean.getLookCnt() + "看");
            List<String> images = dataBean.getImages();
            // A recycled holder may still place the info block below the image strip with 5dp, so
            // it starts from the layout's own placement: below the split line with 6dp.
            ((RelativeLayout.LayoutParams) holder.infoLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.item_split);
            // These params change in place without setLayoutParams; setMargins then applies the
            // 6dp top margin, converted to pixels by dip2px.
            CommonUtil.setMargins(holder.infoLayout, 0, CommonUtil.dip2px(6), 0, 0);
            // Worked cases: ["a"] shows a in sdv_left; [""] shows only the split line; ["a","b"]
            // fills sdv_0 and sdv_1 and clears sdv_2; ["a","b","c","d"] loads only the first
            // three.
            if (images != null && !images.isEmpty()) {
                holder.itemSplit.setVisibility(View.GONE);
                if (images.size() == 1) {
                    // A single blank URL counts the same as having no images.
                    if (TextUtils.isEmpty(images.get(0))) {
                        holder.sdv_left.setVisibility(View.GONE);
                        holder.imagesLayout.setVisibility(View.GONE);
                        holder.itemSplit.setVisibility(View.VISIBLE);
                    } else {
                        // The strip is hidden so that a holder recycled from a multi-image row
                        // shows only the left picture.
                        holder.imagesLayout.setVisibility(View.GONE);
                        holder.sdv_left.setVisibility(View.VISIBLE);
                        FrescoUtils.displayImageFresco(images.get(0), holder.sdv_left, false, true);
                    }
                } else {
                    // For the strip, the info block moves below images_layout. setLayoutParams
                    // applies the new rule.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.infoLayout.getLayoutParams();
                    params.addRule(RelativeLayout.BELOW, R.id.images_layout);
                    holder.infoLayout.setLayoutParams(params);
                    holder.sdv_left.setVisibility(View.GONE);
                    holder.imagesLayout.setVisibility(View.VISIBLE);
                    // With exactly two images, sdv_2 is cleared instead of loaded.
                    try {
                        //图片显示
                        FrescoUtils.displayImageFresco(images.get(0), holder.sdv_0, false, true);
                        FrescoUtils.displayImageFresco(images.get(1), holder.sdv_1, false, true);
                        if (images.size() > 2)
                            FrescoUtils.displayImageFresco(images.get(2), holder.sdv_2, false, true);
                        else
                            holder.sdv_2.setImageURI((Uri) null);

                    } catch (Exception e) {

                    }
                    // This 5dp top margin replaces the 6dp one set before the branch, but only
                    // when the strip is used.
                    CommonUtil.setMargins(holder.infoLayout, 0, CommonUtil.dip2px(5), 0, 0);
                }
            } else {//没有获取到图片数据的时候，左边图片显示不出来
                // The left picture and the strip are both hidden, so a recycled holder does not
                // keep the previous article's pictures.
                holder.sdv_left.setVisibility(View.GONE);
                holder.imagesLayout.setVisibility(View.GONE);
                holder.itemSplit.setVisibility(View.VISIBLE);
            }
            // The label, delete button and refresh bar are hidden on every bind, because these
            // rows offer none of them. INVISIBLE keeps the delete button's space in the layout.
            holder.im_lable.setVisibility(View.GONE);
            holder.delNews.setVisibility(View.INVISIBLE);
            holder.delNews.setVisibility(View.INVISIBLE);//无需支持删除功能
            holder.mItemLine.setVisibility(View.VISIBLE);
            holder.llytRefresh.setVisibility(View.GONE);
        }
        // The listener captures the dataBean from bind time. The detail screen receives it under
        // the "news" extra, with only the id filled in.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到文章详情页面
                NewsEntity entity = new NewsEntity();
                entity.setId(dataBean.getId());
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("news", entity);
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds every view of news_tab_news, each looked up once, including views that this adapter's
     * binding never changes.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        RelativeLayout news_layout;
        TextView itemTitle, tv_adv;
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
        LinearLayout llytRefresh, llytRefreshInfo;
        TextView refreshTv;
        ImageView refreshImg;
        View line1;
        View line2;

        public NewsViewHolder(final View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            news_layout = (RelativeLayout) itemView.findViewById(R.id.news_layout);
            itemTitle = (TextView) itemView.findViewById(R.id.item_title);
            tv_adv = (TextView) itemView.findViewById(R.id.tv_adv);
            itemSplit = itemView.findViewById(R.id.item_split);
            sdv_left = (SimpleDraweeView) itemView.findViewById(R.id.sdv_left);
            imagesLayout = (LinearLayout) itemView.findViewById(R.id.images_layout);
            sdv_0 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_0);
            sdv_1 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_1);
            sdv_2 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_2);
            infoLayout = (RelativeLayout) itemView.findViewById(R.id.info_layout);
            delNews = (ImageView) itemView.findViewById(R.id.del_news);
            newsFrom = (TextView) itemView.findViewById(R.id.news_from);
            commentCount = (TextView) itemView.findViewById(R.id.comment_count);
            mNewsTime = (TextView) itemView.findViewById(R.id.tv_news_time);
            mItemLine = (View) itemView.findViewById(R.id.item_divider);
            im_lable = (ImageView) itemView.findViewById(R.id.im_lable);
            llytRefresh = (LinearLayout) itemView.findViewById(R.id.llyt_refresh);
            llytRefreshInfo = (LinearLayout) itemView.findViewById(R.id.llyt_refresh_info);
            refreshTv = (TextView) itemView.findViewById(R.id.refresh_tv);
            refreshImg = (ImageView) itemView.findViewById(R.id.refresh_img);
            line1 = (View) itemView.findViewById(R.id.line1);
            line2 = (View) itemView.findViewById(R.id.line2);
        }
    }
}

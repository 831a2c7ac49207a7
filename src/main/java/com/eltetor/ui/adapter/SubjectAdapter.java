/*
 * Renders news items grouped under keyword headers, each with a title, source, view count, up to
 * three images and a type label. getView reuses a cached ViewHolder and sets colours from the
 * stored theme mode and the read flag. A header appears only where the keyword changes from the
 * previous row. The image layout is chosen by how many image URLs the item has. Because rows are
 * recycled, the info block's rule and margin are reset on every bind before a branch changes them.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.NewsEntity;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.todaycity.R;

import java.util.List;

public class SubjectAdapter extends LBaseAdapter<NewsEntity> {

    private LayoutInflater inflater = null;
    private int count = 0;
    private Context context;
    /**
     * Width-to-height ratio for images: height = width / 1.336.
     */
    private float imgScale = 1.336f;
    private int num = 1;
    private int imageWidth;
    private int imageHeight;

    public SubjectAdapter(Context context, List<NewsEntity> list, int newsType) {
        super(context, list);
        inflater = LayoutInflater.from(context);
        this.context = context;
        count = newsType;
        int size = list.size();
        // Each image is one third of the screen width minus 40dp. For example, with a 1080 px
        // screen and 40dp converting to 120 px, width is (1080 - 120) / 3 = 320 and height is
        // (int)(320 / 1.336) = 239.
        imageWidth = (CommonUtil.getDisWidth() - CommonUtil.dip2px(2 * 20)) / 3;
        imageHeight = (int)(imageWidth / imgScale);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up views only on first use; recycled rows take the holder from the
        // tag.
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.subject_list_item, null);
            holder = initViewHolder(contentView);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        final NewsEntity newsEntity = getItem(position);
        //改变文字颜色
        changeColor(holder, newsEntity);

        // The title is parsed as HTML, so markup is rendered rather than shown as text. An empty
        // title clears any text left from a recycled row.
        if(!TextUtils.isEmpty(newsEntity.getTitle())){
            holder.itemTitle.setText(Html.fromHtml(newsEntity.getTitle()));
        }else{
            holder.itemTitle.setText("");
        }
        String subName = newsEntity.getKeyword();

        // A row shows its keyword only when it differs from the previous row's keyword. The first
        // row compares against a single space, so it shows a header unless its keyword is exactly
        // " ". For example, keywords A, A, B give headers on rows 0 and 2.
        String tempSubName;
        if (position - 1 >= 0)
            tempSubName = getAdapter().getList().get(position - 1).getKeyword();
        else
            tempSubName = " ";
        if (!tempSubName.equals(subName)) {
            holder.tv_sub_item.setVisibility(View.VISIBLE);
            holder.tv_sub_item.setText(subName);
        } else {
            holder.tv_sub_item.setVisibility(View.GONE);
        }
        // An empty source clears the text left from a recycled row.
        if(TextUtils.isEmpty(newsEntity.getFrom()))
            holder.newsFrom.setText("");
        else
            holder.newsFrom.setText(newsEntity.getFrom());
        // Shows the view count followed by 看.
        holder.commentCount.setText(newsEntity.getLookCnt() + "看");

        List<String> imgs = newsEntity.getImages();
        // A recycled row may still place the info block below the image row with 5dp, so it
        // starts from the layout's own placement: right below the title.
        ((RelativeLayout.LayoutParams) holder.infoLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.item_title);
        CommonUtil.setMargins(holder.infoLayout, 0, 0, 0, 0);
        // Three layouts: with no usable image only the split line shows; one non-empty URL shows
        // the left thumbnail; two or more show the image row, with the info block moved below it.
        if (imgs != null && !imgs.isEmpty()) {
            holder.itemSplit.setVisibility(View.GONE);
            if (imgs.size() == 1) {
                // A single empty URL is treated like having no images.
                if(TextUtils.isEmpty(imgs.get(0))){
                    holder.sdv_left.setVisibility(View.GONE);
                    holder.imagesLayout.setVisibility(View.GONE);
                    holder.itemSplit.setVisibility(View.VISIBLE);
                }else{
                    holder.imagesLayout.setVisibility(View.GONE);
                    holder.sdv_left.setVisibility(View.VISIBLE);
                    FrescoUtils.displayImageFresco(imgs.get(0),holder.sdv_left,false,true);
                }
            } else {
                // Moves the info block under the image row; setLayoutParams makes the view apply
                // the changed rule.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.infoLayout.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.images_layout);
                holder.infoLayout.setLayoutParams(params);

                holder.sdv_left.setVisibility(View.GONE);
                holder.imagesLayout.setVisibility(View.VISIBLE);
                // With exactly two images, the third image view is hidden and keeps its space.
                try{
                    FrescoUtils.displayImageFresco(imgs.get(0),holder.sdv_0,false,true);
                    FrescoUtils.displayImageFresco(imgs.get(1),holder.sdv_1,false,true);
                    if (imgs.size() > 2) {
                        holder.sdv_2.setVisibility(View.VISIBLE);
                        FrescoUtils.displayImageFresco(imgs.get(2),holder.sdv_2,false,true);
                    } else {
                        holder.sdv_2.setVisibility(View.INVISIBLE);
                    }
                }catch (Exception e){}
                // Adds a 5dp gap between the image row and the info block. The reset at the top of
                // the next bind removes it again.
                CommonUtil.setMargins(holder.infoLayout, 0, CommonUtil.dip2px(5), 0, 0);
            }
        } else {
            holder.sdv_left.setVisibility(View.GONE);
            holder.imagesLayout.setVisibility(View.GONE);
            holder.itemSplit.setVisibility(View.VISIBLE);
        }

        // Types 0 and 1 get the top label and type 3 the zhuanti label, and both hide the delete
        // icon; other types show no label.
        if (newsEntity.getType() == 0 || newsEntity.getType() == 1) {
            holder.im_lable.setVisibility(View.VISIBLE);
            holder.im_lable.setImageResource(R.mipmap.news_lable_top);
            holder.delNews.setVisibility(View.INVISIBLE);
        } else {
            if (newsEntity.getType() == 3) {
                holder.im_lable.setVisibility(View.VISIBLE);
                holder.im_lable.setImageResource(R.mipmap.news_lable_zhuanti);
                holder.delNews.setVisibility(View.INVISIBLE);
            } else {
                holder.im_lable.setVisibility(View.GONE);
                holder.delNews.setVisibility(View.VISIBLE);
            }

        }
        // Whatever the branch above chose, the delete icon ends up invisible on every row.
        holder.delNews.setVisibility(View.INVISIBLE);
        return contentView;
    }

    private void changeColor(ViewHolder holder, NewsEntity newsEntity) {
        // Colours come from the theme_mode preference. In mode 0 unread titles use the normal
        // colour and read titles the readed colour. In mode 1 unread titles use that readed colour
        // and read titles the night variant. Any other value leaves the colours the recycled row
        // already had.
        switch (LSharePreference.getInstance(context).getInt("theme_mode", 0)) {
            case 0:
                if(!newsEntity.isRead()){
                    holder.itemTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));
                }else{
                    holder.itemTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal_readed));
                }
                holder.tv_sub_item.setTextColor(context.getResources().getColor(R.color.item_title_normal));
                holder.tv_sub_item.setBackgroundResource(R.color.normal_line);
                break;
            case 1:
                if(!newsEntity.isRead()){
                    holder.itemTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal_readed));
                }else{
                    holder.itemTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal_readed_night));
                }
                holder.tv_sub_item.setTextColor(context.getResources().getColor(R.color.item_title_normal_night));
                holder.tv_sub_item.setBackgroundResource(R.color.boom_tipoff_view_bg);
                break;
            default:
                break;
        }
    }

    private ViewHolder initViewHolder(View contentView) {
        // Looks up each child view once per inflated row, so rebinding never searches the view
        // tree.
        ViewHolder holder = new ViewHolder();
        holder.itemLayout = (LinearLayout) contentView.findViewById(R.id.item_layout);
        holder.news_layout = (RelativeLayout) contentView.findViewById(R.id.news_layout);
        holder.itemTitle = (TextView) contentView.findViewById(R.id.item_title);
        holder.tv_sub_item = (TextView) contentView.findViewById(R.id.tv_sub_item);
        holder.tv_adv = (TextView) contentView.findViewById(R.id.tv_adv);
        holder.itemSplit = contentView.findViewById(R.id.item_split);
        holder.sdv_left = (SimpleDraweeView) contentView.findViewById(R.id.sdv_left);

        holder.imagesLayout = (LinearLayout) contentView.findViewById(R.id.images_layout);
        holder.sdv_0 = (SimpleDraweeView) contentView.findViewById(R.id.sdv_0);
        holder.sdv_1 = (SimpleDraweeView) contentView.findViewById(R.id.sdv_1);
        holder.sdv_2 = (SimpleDraweeView) contentView.findViewById(R.id.sdv_2);

        holder.infoLayout = (RelativeLayout) contentView.findViewById(R.id.info_layout);
        holder.delNews = (ImageView) contentView.findViewById(R.id.del_news);
        holder.newsFrom = (TextView) contentView.findViewById(R.id.news_from);
        holder.commentCount = (TextView) contentView.findViewById(R.id.comment_count);
        holder.mNewsTime = (TextView) contentView.findViewById(R.id.tv_news_time);
        holder.mItemLine = contentView.findViewById(R.id.item_divider);
        holder.im_lable = (ImageView) contentView.findViewById(R.id.im_lable);
        holder.llytRefresh = (LinearLayout) contentView.findViewById(R.id.llyt_refresh);
        holder.llytRefreshInfo = (LinearLayout) contentView.findViewById(R.id.llyt_refresh_info);
        holder.refreshTv = (TextView) contentView.findViewById(R.id.refresh_tv);
        holder.refreshImg = (ImageView) contentView.findViewById(R.id.refresh_img);

        holder.line1 = contentView.findViewById(R.id.line1);
        holder.line2 = contentView.findViewById(R.id.line2);
        return holder;
    }

    public class ViewHolder {
        TextView itemTitle;
        TextView tv_adv;
        TextView tv_sub_item;
        TextView newsFrom;
        TextView commentCount;
        TextView mNewsTime;
        LinearLayout itemLayout;
        RelativeLayout news_layout;
        View itemSplit;
        View mItemLine;

        SimpleDraweeView sdv_left;

        LinearLayout imagesLayout;
        SimpleDraweeView sdv_0;
        SimpleDraweeView sdv_1;
        SimpleDraweeView sdv_2;

        RelativeLayout infoLayout;
        ImageView delNews;
        ImageView im_lable;

        LinearLayout llytRefresh;
        LinearLayout llytRefreshInfo;
        TextView refreshTv;
        ImageView refreshImg;

        View line1;
        View line2;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public int getAltMarkResID(int index, boolean isMirror) {
        // Maps index 0 to the recommend mark and 1 to the hot mark. Any other index returns -1,
        // which callers must check before using it as a resource id.
        switch (index) {
            case 0:
                return R.drawable.ic_mark_recommend;
            case 1:
                return R.drawable.ic_mark_hot;
        }
        return -1;
    }
}

/*
 * Feeds a RecyclerView of merchants and can put a head row at position 0. When a head is wanted,
 * refreshData inserts an empty MerchantsBean at index 0, so data indexes match adapter positions,
 * and getItemViewType maps position 0 to the head layout. Body rows show the name, intro, view
 * count, a star rating capped at 5, a coupon icon when money is positive, and an image. Row taps
 * go to the optional OnClick callback with the adapter position.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltetor.bean.QYClassiFicationBean;
import com.eltetor.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hedgehog.ratingbar.RatingBar;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

public class QYMerchantListAdapter extends RecyclerView.Adapter {
    private List<QYClassiFicationBean.MerchantsBean> datas = new ArrayList<>();
    private Context context;
    /**
     * These are view-type ids: getItemViewType returns them and onCreateViewHolder checks them to
     * pick a layout.
     */
    private final int HEAD = 0;
    private final int BODY = 1;
    private boolean isHaveHead;

    private OnClick onClick;

    public QYMerchantListAdapter(Context context, boolean isHaveHead) {
        this.context = context;
        this.isHaveHead = isHaveHead;
    }

    public OnClick getOnClick() {
        return onClick;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHaveHead) {
            return position == 0 ? HEAD : BODY;
        } else {
            return BODY;
        }
    }

    public List<QYClassiFicationBean.MerchantsBean> getDatas() {
        return datas;
    }

    /**
     * Appends without adding another placeholder, so a head appears only at index 0. A null list
     * is ignored and nothing is notified.
     */
    public void addData(List<QYClassiFicationBean.MerchantsBean> data) {
        if (data != null) {
            datas.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * The placeholder is added only to a non-empty list, so an empty result shows neither a head
     * nor any rows. The placeholder is inserted into the caller's own list. A null list keeps the
     * old data, but the adapter still notifies.
     */
    public void refreshData(List<QYClassiFicationBean.MerchantsBean> data) {
        if (data != null) {
            datas.clear();
            if (isHaveHead && data.size() > 0) {
                data.add(0, new QYClassiFicationBean.MerchantsBean());
            }
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD) {
            return new HeadHolder(LayoutInflater.from(context).inflate(R.layout.rc_adapter_qyservice_list_head, parent, false));
        } else {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.rc_adapter_qyservice_list_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            // The position indexes datas directly. With a head, index 0 holds the placeholder, and
            // it is bound as a HeadHolder, which this branch skips.
            QYClassiFicationBean.MerchantsBean beans = datas.get(position);
            if (beans != null) {
                viewHolder.tv_title.setText(beans.getName());
                viewHolder.tv_content.setText(beans.getIntro());
                viewHolder.tv_count.setText(beans.getLookCnt() + "人浏览");
                double score = beans.getScore();
                // Scores above 5 are clamped, so the star bar never gets more than five stars; for
                // example, 6.2 is shown as 5.
                if (score > 5) {
                    score = 5;
                }
                viewHolder.rat_star.setStar((float) score);
                if (beans.getMoney() > 0) {
                    viewHolder.im_quan.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.im_quan.setVisibility(View.GONE);
                }
                FrescoUtils.displayImageFresco(beans.getImage(), viewHolder.sdv_image, false, false);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The callback is read when the tap happens, so a callback set after
                        // binding still receives the tap.
                        if (onClick != null) {
                            onClick.onClick(position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_image;//图标
        TextView tv_title;//标题
        ImageView im_quan;//是否拥有优惠券
        TextView tv_content;//描述
        RatingBar rat_star;//等级
        TextView tv_count;//浏览量

        public MyViewHolder(View itemView) {
            super(itemView);
            sdv_image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            im_quan = (ImageView) itemView.findViewById(R.id.im_quan);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            rat_star = (RatingBar) itemView.findViewById(R.id.rat_star);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }

    /**
     * The head row binds no data; its layout is shown as inflated.
     */
    class HeadHolder extends RecyclerView.ViewHolder {

        public HeadHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnClick {
        public void onClick(int position);
    }
}

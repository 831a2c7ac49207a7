/*
 * Shows the images of one circle post inside the row's nested RecyclerView, using the column count
 * CircleAdapter chooses. A single image gets the long-picture layout, with a marker when its
 * original proportions are extreme. Two or more images use plain cells that are WIDTH / col tall.
 * Tapping any image copies the whole list into a BoomEntity and opens BrowsePicActivity at that
 * image.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltetor.bean.BoomEntity;
import com.eltetor.bean.QueryTipoffListBean;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.activity.BrowsePicActivity;
import com.eltetor.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

public class CircleAdapterItemAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final int LONGPIC = 0;//长图
    private final int NOMAL = 1;//普通图

    private Context context;
    /**
     * Columns of the hosting grid, used only to size plain cells.
     */
    private int col = 1;
    private List<QueryTipoffListBean.DataBean.TipoffListBean.ImagesBean> datas = new ArrayList<>();

    public CircleAdapterItemAdapter(Context context, int col) {
        this.context = context;
        this.col = col;
    }


    /**
     * Same append logic as CircleAdapter.addData: an empty list gets a full redraw, otherwise only
     * the inserted range is announced.
     */
    public void addData(List<QueryTipoffListBean.DataBean.TipoffListBean.ImagesBean> datas) {
        if (datas != null) {
            int end = this.datas.size();
            this.datas.addAll(datas);
            if (end == 0) {
                this.notifyDataSetChanged();
            } else {
                this.notifyItemRangeInserted(end, datas.size());
            }
        }
    }


    /**
     * 刷新数据
     *
     * @param data
     */
    public void refrenshData(List<QueryTipoffListBean.DataBean.TipoffListBean.ImagesBean> data) {
        // CircleAdapter calls this once per bind on a fresh adapter. Clearing first gives an end
        // of 0, so everything is drawn.
        if (data != null) {
            datas.clear();
            addData(data);
        }
    }

    public List<QueryTipoffListBean.DataBean.TipoffListBean.ImagesBean> getDatas() {
        return datas;
    }

    /**
     * The type depends on the list size, not the position. A single image is LONGPIC; with two or
     * more images every item is NOMAL.
     */
    @Override
    public int getItemViewType(int position) {
        if(datas.size()==1){
            return LONGPIC;
        }else{
            return NOMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == LONGPIC) {
            return new LongPicHolder(LayoutInflater.from(context).inflate(R.layout.adapter_circle_adapter_item_longpic, parent, false));
        }
        return new PicHolder(LayoutInflater.from(context).inflate(R.layout.adapter_circle_adapter_item_nomalpic, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            final QueryTipoffListBean.DataBean.TipoffListBean.ImagesBean data = datas.get(position);
            if (holder instanceof LongPicHolder) {
                LongPicHolder longPicHolder = (LongPicHolder) holder;
                FrescoUtils.displayImageFresco(data.getImage(), longPicHolder.sim_long, false,true);
                // The marker shows when one side of the original is at least three times the
                // other: 300×900 gives 900 / 300 = 3 and shows it, while 900×900 gives 1 both ways
                // and hides it. The zero checks keep each division from running on a zero side.
                // The else branch resets a reused holder.
                if ((data.getOriginWidth() != 0 && (data.getOriginHeight() / data.getOriginWidth() >= 3)) ||
                        data.getOriginHeight() != 0 && (data.getOriginWidth() / data.getOriginHeight() >= 3)) {
                    longPicHolder.im_long.setVisibility(View.VISIBLE);
                } else {
                    longPicHolder.im_long.setVisibility(View.GONE);
                }
            } else if (holder instanceof PicHolder) {
                PicHolder picHolder = (PicHolder) holder;
                 RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) picHolder.sim_long.getLayoutParams();
                // Cell height is WIDTH / col. With col 3, each row is WIDTH / 3 tall, which
                // matches the container heights set in CircleAdapter. The params object is changed
                // in place before the image loads.
                layoutParams.height=MApplication.WIDTH/col;
                FrescoUtils.displayImageFresco(data.getImage(), picHolder.sim_long, false,true);
            }

            // Every bind replaces the click listener so it carries this position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BoomEntity boomEntity = new BoomEntity();
                    List<BoomEntity.Images> imagesList = new ArrayList<>();
                    // BrowsePicActivity takes a BoomEntity, so each ImagesBean's sizes, link and
                    // original-size fields are copied over in list order. Indexes therefore match
                    // between the two lists.
                    for (QueryTipoffListBean.DataBean.TipoffListBean.ImagesBean images2 : datas) {
                        BoomEntity.Images images = new BoomEntity.Images();
                        images.setHeight(images2.getHeight());
                        images.setImage(images2.getImage());
                        images.setOriginHeight(images2.getOriginHeight());
                        images.setOriginImage(images2.getOriginImage());
                        images.setWidth(images2.getWidth());
                        images.setOriginWidth(images2.getOriginWidth());
                        imagesList.add(images);
                    }
                    boomEntity.setImages(imagesList);
                    //进入浏览图片界面
                    Intent intent = new Intent(context, BrowsePicActivity.class);
                    intent.putExtra("data", boomEntity);
                    // The browser opens at the tapped image.
                    intent.putExtra("index", position);
                    context.startActivity(intent);
                }
            });

        } catch (Exception err) {
            err.toString();
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * 长图
     */
    class LongPicHolder extends RecyclerView.ViewHolder {
        /**
         * Both layouts use the id sim_long for the image view. im_long is the long-picture marker.
         */
        SimpleDraweeView sim_long;
        ImageView im_long;

        public LongPicHolder(View view) {
            super(view);
            sim_long = (SimpleDraweeView) view.findViewById(R.id.sim_long);
            im_long = (ImageView) view.findViewById(R.id.im_long);
        }
    }

    /**
     * 正常图片
     */
    class PicHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sim_long;

        public PicHolder(View view) {
            super(view);
            sim_long = (SimpleDraweeView) view.findViewById(R.id.sim_long);
        }
    }
}

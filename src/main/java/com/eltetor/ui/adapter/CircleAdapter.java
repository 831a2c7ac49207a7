/*
 * Feeds a RecyclerView with circle posts. Each row shows one TipoffListBean's author, time,
 * origin, text, like and comment counts and an image grid, and wires taps to the profile, share,
 * like, report and detail screens. All rows read from the datas list, which addData, refrenshData
 * and clearData change together with the matching notify call. Images are handed to a nested
 * CircleAdapterItemAdapter, whose column count and container height are picked per row in
 * onBindViewHolder. A like goes to the praise API through videoCollection, which on success
 * updates both the list entry and the row's views in place.
 */
package com.eltetor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.widget.T;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.QueryTipoffListBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.activity.BoomPolicemanActivity;
import com.eltetor.ui.activity.CircleDetillActivity;
import com.eltetor.ui.custom.EllipsizingTextView;
import com.eltetor.ui.view.HeadIconView;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.DpOrSp2PxUtil;
import com.eltetor.utils.ShareUtil;
import com.eltetor.utils.StringUtil;
import com.eltetor.utils.TimeUtils;
import com.facebook.fresco.helper.Phoenix;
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

/**
 * 圈子
 */
public class CircleAdapter extends RecyclerView.Adapter<CircleAdapter.MyViewHolder> {

    /**
     * Backing list for every row. getDatas hands out this same list, so changes made through it
     * skip the notify calls below.
     */
    private List<QueryTipoffListBean.DataBean.TipoffListBean> datas = new ArrayList<>();
    private Context context;


    /**
     * The context inflates rows and builds intents, and it is cast to Activity when sharing, so
     * the share button needs an Activity here.
     */
    public CircleAdapter(Context context) {
        this.context = context;
    }


    /**
     * Appends to the end of the list. If the list was empty the whole set is redrawn; otherwise
     * only the new range is announced, so 10 rows plus 5 new ones calls
     * notifyItemRangeInserted(10, 5). A null list is ignored.
     */
    public void addData(List<QueryTipoffListBean.DataBean.TipoffListBean> datas) {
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
    public void refrenshData(List<QueryTipoffListBean.DataBean.TipoffListBean> data) {
        // Clears first, so addData sees an end of 0 and redraws the whole list once.
        if (data != null) {
            datas.clear();
            addData(data);
        }
    }


    /**
     * 清空数据
     */
    public void clearData() {
        // Besides emptying the rows, this also clears the image caches kept through Phoenix.
        datas.clear();
        notifyDataSetChanged();
        Phoenix.clearCaches();
    }


    /**
     * Returns the live list, not a copy.
     */
    public List<QueryTipoffListBean.DataBean.TipoffListBean> getDatas() {
        return datas;
    }

    /**
     * Each row is inflated from adapter_circle_item, and MyViewHolder looks up its child views
     * once.
     */
    @Override
    public CircleAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_circle_item, null, false);
        return new MyViewHolder(view);

    }

    /**
     * Holders are reused, so every bind sets both states of each choice: liked or not, address or
     * empty, images or none, own post or another's. Nothing from a previously shown post stays
     * visible. Any exception during binding is swallowed, which leaves the row as far as it got.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            // The root view's tag carries the bound position.
            holder.getView().setTag(position);
            final QueryTipoffListBean.DataBean.TipoffListBean data = datas.get(position);
            holder.iv_icon.setImage(data.getHeadImage(), data.getIsV());
            holder.tv_name.setText(data.getUserName());
            holder.tv_time.setText(TimeUtils.longToString(data.getSeqence()));

            // An empty or null address clears the text instead of showing the prefix on its own.
            if (TextUtils.isEmpty(data.getAddress())) {
                holder.tv_from.setText("");
            } else {
                holder.tv_from.setText("来自 " + data.getAddress());
            }
            holder.tv_comment.setText(data.getCommentCnt() + "");
            holder.tv_dz.setText(data.getPraiseNum() + "");

            // status true means the current user already liked the post. This icon choice must
            // agree with the check in the like listener below.
            if (data.isStatus()) {
                //点过赞了
                holder.im_dz.setImageResource((R.mipmap.circle_adapter_item_dz));
            } else {
                holder.im_dz.setImageResource(R.mipmap.circle_adapter_item_dz_nomal);
            }


            // Resets any line limit left on a reused view before the new content is set.
            holder.item_content.setMaxLines(Integer.MAX_VALUE);
            holder.item_content.setText(data.getContent());
            // A null or empty image list hides the grid with GONE, so it takes no space.
            if (data.getImages() != null && data.getImages().size() != 0) {
                holder.recyclerView_item.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.recyclerView_item.getLayoutParams();
                //解决item重用问题，如果圈子内容高度高的item，没有设置值，会引起混乱
                int col = 3;
                // Column count and grid height follow the image count, and each cell is WIDTH /
                // col tall in CircleAdapterItemAdapter. 1 image gets one column 200dp high. 2
                // images make one row of two (WIDTH / 2). 3 make one row of three (WIDTH / 3). 4
                // make two rows of two (WIDTH plus 10dp). 5–6 make two rows of three (WIDTH × 2 /
                // 3 plus 10dp). 7 or more get three rows of three (WIDTH plus 20dp).
                int size = data.getImages().size();
                if (size == 1) {
                    col = 1;
                    layoutParams.height = (int) DpOrSp2PxUtil.dp2px(context, 200);
                } else if (size <= 4) {
                    col = 2;
                    if (size == 3) {
                        col = 3;
                        layoutParams.height = MApplication.WIDTH / 3;
                    } else if (size == 2) {
                        col = 2;
                        layoutParams.height = MApplication.WIDTH / 2;
                    } else {
                        col = 2;
                        layoutParams.height = MApplication.WIDTH + DpOrSp2PxUtil.dp2pxConvertInt(context, 10);
                    }
                } else if (size <= 6) {
                    col = 3;
                    layoutParams.height = MApplication.WIDTH * 2 / 3 + DpOrSp2PxUtil.dp2pxConvertInt(context, 10);
                } else {
                    col = 3;
                    layoutParams.height = MApplication.WIDTH + DpOrSp2PxUtil.dp2pxConvertInt(context, 20);
                }
                // A new layout manager and item adapter are built on every bind, so the grid
                // always matches this post's column count.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, col);
                holder.recyclerView_item.setLayoutManager(gridLayoutManager);
                CircleAdapterItemAdapter circleAdapterItemAdapter = new CircleAdapterItemAdapter(context, col);
                circleAdapterItemAdapter.refrenshData(data.getImages());
                holder.recyclerView_item.setAdapter(circleAdapterItemAdapter);
            } else {
                holder.recyclerView_item.setVisibility(View.GONE);
            }


            // Listeners are set on every bind to replace those of the post this holder showed
            // before. Each one captures this bind's data and position.
            holder.iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.toUserInfoAcivity(context, data.getUid(),
                            data.getIsV());

                }
            });
            // Share passes the post's share URL, id, text and cover to ShareUtil.
            holder.ll_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //分享
                    ShareUtil.getInstance(((Activity) context))
                            .showShare(11, data.getTipoffShareUrl(), data
                                    .getTipoffId(), data.getContent(), data.getCover());


                }
            });
            // Liking needs a login (isLogin is called with true). If the post is already marked as
            // liked, the tap is ignored and no request is sent.
            holder.ll_dz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtils.isLogin(context, true)) {
                        if (data.isStatus()) {
                            return;
                        } else {
                            videoCollection(holder.im_dz, holder.tv_dz, position);
                        }
                    }
                }
            });


            // The report button is hidden on the user's own posts. The login check runs first, so
            // getUserInfo is only read when someone is logged in.
            if (AppUtils.isLoginNew(context, false) && MApplication.getUserInfo().getUserId().equals(data.getUid())) {
                holder.im_jb.setVisibility(View.GONE);
            } else {
                holder.im_jb.setVisibility(View.VISIBLE);
            }

            // Report opens BoomPolicemanActivity with the post id as "tipoffId".
            holder.im_jb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //举报
                    Intent intent = new Intent(context, BoomPolicemanActivity.class);
                    intent.putExtra("tipoffId", data.getTipoffId());
                    context.startActivity(intent);
                }
            });


            // Comment taps and row taps both open CircleDetillActivity with the post and its
            // position. Only the comment path needs a login and sets "comment" to true. Because
            // the bean travels as an extra, its type must be Serializable or Parcelable.
            holder.ll_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtils.isLogin(context, false)) {
                        Intent intent = new Intent(context, CircleDetillActivity.class);
                        intent.putExtra("data", data);
                        intent.putExtra("comment", true);
                        intent.putExtra("pos", position);
                        context.startActivity(intent);
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CircleDetillActivity.class);
                    intent.putExtra("data", data);
                    intent.putExtra("comment", false);
                    intent.putExtra("pos", position);
                    context.startActivity(intent);
                }
            });


        } catch (Exception err) {
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * Caches the row's child views so binding avoids repeated findViewById lookups. Its own
     * itemView field holds the same root view as the inherited one, and getView returns it.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        HeadIconView iv_icon;
        TextView tv_name, tv_time, tv_from, tv_comment, tv_dz;
        ImageView im_jb, im_dz;
        EllipsizingTextView item_content;
        RecyclerView recyclerView_item;
        LinearLayout ll_share, ll_comment, ll_dz;
        View itemView;//最外层

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.iv_icon = (HeadIconView) itemView.findViewById(R.id.iv_icon);
            this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            this.tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            this.tv_from = (TextView) itemView.findViewById(R.id.tv_from);
            this.tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
            this.tv_dz = (TextView) itemView.findViewById(R.id.tv_dz);
            this.im_jb = (ImageView) itemView.findViewById(R.id.im_jb);
            this.im_dz = (ImageView) itemView.findViewById(R.id.im_dz);

            this.item_content = (EllipsizingTextView) itemView.findViewById(R.id.item_content);
            this.recyclerView_item = (RecyclerView) itemView.findViewById(R.id.recyclerView_item);

            this.ll_share = (LinearLayout) itemView.findViewById(R.id.ll_share);
            this.ll_comment = (LinearLayout) itemView.findViewById(R.id.ll_comment);
            this.ll_dz = (LinearLayout) itemView.findViewById(R.id.ll_dz);
        }

        public View getView() {
            return itemView;
        }

    }




    /**
     * 点赞
     */
    private void videoCollection(final ImageView im, final TextView tv, final int possion) {
        // Sends one like for the post at possion. The body is a JSON map holding the post id as
        // objectId, along with fixed actionType and type values.
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("actionType", 0);
            map.put("objectId", datas.get(possion).getTipoffId());
            map.put("type", 1);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
            // Work is subscribed on the io scheduler and observed on the main thread, so onNext
            // can touch views directly.
            ServiceFactory.getApis().praiseOrTramp(body).compose(AppUtils.addObservableTransformer(context))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<NewBaseBean>() {
                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull NewBaseBean baseResult) {
                            // Only a reply whose base code is "000000" counts as success. The
                            // entry is then marked liked and its count goes up by one, and the
                            // passed icon and counter are updated without any notify call, so 7
                            // likes becomes 8 both on screen and in datas. Any other reply shows
                            // the failure toast.
                            if (baseResult != null && "000000".equals(baseResult.getBase().getCode())) {
                                datas.get(possion).setStatus(true);
                                im.setImageResource(R.mipmap.circle_adapter_item_dz);
                                datas.get(possion).setPraiseNum(datas.get(possion).getPraiseNum() + 1);
                                tv.setText("" + datas.get(possion).getPraiseNum());
                            } else {
                                T.ss("操作失败");
                            }

                        }

                        // A network error ends here with no message and no change to the like
                        // state.
                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception err) {

        }
    }


}

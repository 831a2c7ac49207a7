/*
 * Shows a list of videos as cover cards; tapping a card opens GreatVideoActivity, and when
 * isUserSelf is true a long press can delete the video. Data comes in through addData or
 * refrenshData, which change the shared datas list and choose the matching notify call.
 * onBindViewHolder reads that list by position and sets the listeners. A long press calls
 * deletItem, which builds a confirmation dialog whose confirm callback calls delRecord. delRecord
 * sends the delete request off the main thread and, only when the server returns the success code,
 * removes the row from datas and closes the dialog.
 */
package com.eltetor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.widget.T;
import com.eltetor.bean.MyVideoListBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.activity.GreatVideoActivity;
import com.eltetor.ui.dialog.DeletNewsDialog;
import com.eltetor.ui.view.HeadIconView;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.FrescoUtils;
import com.eltetor.utils.StringUtil;
import com.eltetor.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.todaycity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 视频列表
 */

public class MyVideoListAdapter extends RecyclerView.Adapter<MyVideoListAdapter.MyViewHolder> {
    /**
     * Inflates rows and starts the player screen; deletItem casts it to Activity, so it must be an
     * Activity for the delete flow to work.
     */
    private Context    context;
    private List<MyVideoListBean.DataBean> datas;
    /**
     * When true, every bound row gets a long-press listener that offers deletion; the value is
     * fixed at construction, so all rows are treated alike.
     */
    private boolean    isUserSelf;
    /**
     * Holds the dialog most recently built by deletItem, so that the cancel callback and the
     * success path in delRecord can dismiss it.
     */
    private DeletNewsDialog deletNewsDialog;
    /**
     * Passed unchanged to each avatar view and to the player screen as the "isV" extra.
     */
    private int isV;//是否官V

    public MyVideoListAdapter(Context context, boolean isUserSelf, int isV) {
        this.datas = new ArrayList<>();
        this.context = context;
        this.isUserSelf = isUserSelf;
        this.isV = isV;
    }

    /**
     * Appends to the current list and ignores null. Starting from empty it refreshes everything;
     * otherwise it reports only the new range, e.g. 10 existing items plus 5 new gives
     * notifyItemRangeInserted(10, 5).
     */
    public void addData(List<MyVideoListBean.DataBean> datas) {
        if (datas != null) {
            int preSize = this.datas.size();
            this.datas.addAll(datas);
            if (preSize == 0) {
                this.notifyDataSetChanged();
            } else {
                this.notifyItemRangeInserted(preSize, datas.size());
            }
        }
    }

    /**
     * A null argument leaves the current items untouched. An empty list clears them, and because
     * preSize is then 0 in addData, a full refresh follows.
     */
    public void refrenshData(List<MyVideoListBean.DataBean> datas) {
        if (datas != null) {
            this.datas.clear();
            addData(datas);

        }
    }

    /**
     * Returns the live backing list, not a copy, so callers that change it must notify the adapter
     * themselves.
     */
    public List<MyVideoListBean.DataBean> getDatas() {
        return this.datas;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.rc_adapter_myvideo_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final MyVideoListBean.DataBean data = datas.get(position);
        if (data != null) {
            FrescoUtils.displayImageFresco(data.getThumbnail(), holder.sdv_cover, false, true);
            holder.sdv_head.setImage(data.getUser().getImage(),isV);
            holder.tv_roomName.setText(data.getTitle());
            holder.tv_time_addr.setText(TimeUtils.longToString(data.getSequence()));
            // The row height is set to half of MApplication.HEIGHT on every bind, e.g. 1920 gives
            // 960; the existing params object is changed in place.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.rl_item.getLayoutParams();
            lp.height =MApplication.HEIGHT/2;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player screen receives the video's URL, ids, title, counts and cover.
                    // groupId is always empty, and "name" comes from the logged-in user's info
                    // rather than from the video's owner.
                    Intent intent = new Intent(context, GreatVideoActivity.class);
                    intent.putExtra("playUrl", data.getVideoUrl());
                    intent.putExtra("groupId", "");
                    intent.putExtra("userId", data.getUser().getId());
                    intent.putExtra("id", data.getId());
                    intent.putExtra("name", MApplication.getUserInfo().getUserName());
                    intent.putExtra("pic", data.getUser().getImage());
                    intent.putExtra("videoId", data.getVideoId());
                    intent.putExtra("title", data.getTitle());
                    intent.putExtra("isCollection", data.getIsCollection());
                    intent.putExtra("link",data.getLink());
                    intent.putExtra("commentCount",data.getCommentCount());
                    intent.putExtra("praiseCnt",data.getPraiseCnt());
                    intent.putExtra("thumbnail",data.getThumbnail());
                    intent.putExtra("isV",isV);
                    context.startActivity(intent);
                }
            });

            if (isUserSelf) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        deletItem(position);
                        return true;
                    }
                });
            }

        }
    }

    /**
     * 删除视频弹窗
     */

    private void deletItem(final int position) {
        // 每次重新创建，使弹窗绑定当前长按的位置
        deletNewsDialog = new DeletNewsDialog(context, "删除", "您是否要删除该视频？",
                new DeletNewsDialog.OnDelet() {
                    @Override
                    public void chose(int flag) {
                        // The flag argument is not read. The item is looked up again by the
                        // position captured at bind time, and any exception here, such as an index
                        // out of range, only shows a failure toast.
                        try {
                            MyVideoListBean.DataBean bean = datas.get(position);
                            delRecord(bean.getId(), bean.getNewsType(), position);
                        }catch (Exception e){
                            T.ss("操作失败");
                        }
                    }

                    @Override
                    public void cancel() {
                        deletNewsDialog.dismiss();
                    }
                });
        // The cast requires an Activity context. The dialog is shown only while that Activity is
        // neither finishing nor destroyed, so a long press during teardown shows nothing.
        Activity activity= (Activity)context;
        if (activity!=null&&!activity.isFinishing()&&!activity.isDestroyed()){
            deletNewsDialog.show();
        }
    }

    /**
     * 删除记录
     *
     * @param id     视频id
     * @param newsid 视频所属资讯类型
     */
    private void delRecord(String id, int newsid,final int position) {
        // Request fields: id is the video id, objectType carries the item's news type, and type is
        // fixed at 2.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("objectType", newsid);
        params.put("type", 2);

        // The params map is serialized by StringUtil.toRequestBody and sent with a JSON media
        // type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(params, 0));
        // The request runs on the IO scheduler and delivers its result on the main thread, so the
        // list and adapter changes in onNext happen on the UI thread.
        ServiceFactory.getApis()
                .delRecord(body)
                .compose(AppUtils.<NewBaseBean>addObservableTransformer(context))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // A network failure only shows a toast; the dialog stays open and the list
                        // is unchanged.
                        T.ss(context.getString(R.string.net_err));
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull NewBaseBean newBaseBean) {
                        if (newBaseBean != null) {
                            // Only the code 000000 counts as success. Any other code shows the
                            // server's message and leaves both the row and the dialog in place.
                            if ("000000".equals(newBaseBean.getBase().getCode())) {

                                // Removes the row at the position captured when the long press
                                // happened, then refreshes the whole list after the item-removed
                                // notification.
                                datas.remove(position);
                                notifyItemRemoved(position);
                                notifyDataSetChanged();
                                deletNewsDialog.dismiss();
                                T.ss(newBaseBean.getBase().getMsg());
                            } else {
                                T.ss(newBaseBean.getBase().getMsg());
                            }
                        } else {
                            T.ss(context.getString(R.string.data_err));
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return this.datas.size();
    }

    /**
     * Caches the cover, avatar, title and time views, plus the container whose height is set on
     * each bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_cover;
        HeadIconView sdv_head;
        TextView tv_time_addr;
        TextView tv_roomName;
        RelativeLayout rl_item;

        public MyViewHolder(View itemView) {
            super(itemView);
            sdv_cover = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cover);
            sdv_head = (HeadIconView) itemView.findViewById(R.id.sdv_head);
            tv_time_addr = (TextView) itemView.findViewById(R.id.tv_time_addr);
            tv_roomName = (TextView) itemView.findViewById(R.id.tv_roomName);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }

}

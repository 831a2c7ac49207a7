/*
 * Lists the user's comments in a RecyclerView, each with the commented object's title and optional
 * image. Rows come from addData or refrenshData. A tap hands the row's bean to the OnClick
 * listener set by the host. In own-comment lists a long press opens a confirm dialog, and
 * confirming runs delRecord, which posts a delete and removes the row once the server returns the
 * expected code.
 */
package com.eltetor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.widget.T;
import com.eltetor.bean.ListUserCommentBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.dialog.DeletNewsDialog;
import com.eltetor.ui.view.HeadIconView;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.FrescoUtils;
import com.eltetor.utils.StringUtil;
import com.eltetor.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.todaycity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MyCommentListAdapter extends RecyclerView.Adapter<MyCommentListAdapter.MyViewHolder> {
    private List<ListUserCommentBean.DataBean> datas=new ArrayList<>();
    private Context context;
    private boolean isUserSelf;
    private DeletNewsDialog deletNewsDialog;
    private OnClick onClick;
    /**
     * Passed to every row's head icon, so all rows show the same value whatever the commenter.
     */
    private int isV;

    public MyCommentListAdapter(Context context,boolean isUserSelf,int isV) {
        this.context = context;
        this.isUserSelf=isUserSelf;
        this.isV=isV;
    }

    public OnClick getOnClick() {
        return onClick;
    }

    /**
     * Only one listener is held; a new call replaces it, and with none set, taps do nothing.
     */
    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * Appends rows and ignores null. An empty list gets a full refresh, otherwise only the new
     * range is announced; 20 rows plus 10 new gives notifyItemRangeInserted(20, 10).
     */
    public void addData(List<ListUserCommentBean.DataBean> child){
        if(child!=null){
            int startPos = this.datas.size();
            this.datas.addAll(child);
            if(startPos==0){
                notifyDataSetChanged();
            }else{
                notifyItemRangeInserted(startPos, child.size());
            }
        }
    }

    /**
     * Clearing first makes addData start at 0 and call notifyDataSetChanged, which covers both the
     * removed and the new rows. Null keeps the current rows.
     */
    public void refrenshData(List<ListUserCommentBean.DataBean> child){
        if(child!=null){
            this.datas.clear();
            addData(child);
        }
    }



    /**
     * Returns the live list, not a copy.
     */
    public List<ListUserCommentBean.DataBean> getDatas(){
        return datas;
    }


    @Override
    public MyCommentListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so layout params resolve against it, and attachToRoot is false
        // because RecyclerView adds the item view itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.rc_adapter_mycomment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyCommentListAdapter.MyViewHolder holder, int position) {
        // Any exception while binding silently skips the rest of that row.
        try {
            final ListUserCommentBean.DataBean data=datas.get(position);
            // A null entry is skipped, so the reused holder keeps whatever it showed before.
            if(data!=null){
                holder.sdv_icon.setImage(data.getUserImage(),isV);
                // A missing object image hides the picture; otherwise it is shown and loaded from
                // the image's url.
                if(data.getObjectImage()==null){
                    holder.sdv_pic.setVisibility(View.GONE);
                }else{
                    holder.sdv_pic.setVisibility(View.VISIBLE);
                    FrescoUtils.displayImageFresco(data.getObjectImage().getUrl(), holder.sdv_pic, true, false);
                }
                holder.tv_title.setText(data.getObjectTitle());
                holder.tv_title.getPaint().setFakeBoldText(true);
                holder.tv_content.setText(data.getComment());
                holder.tv_name.setText(data.getUserName());
                holder.tv_time.setText(TimeUtils.longToString(data.getSeqence()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onClick!=null){
                            onClick.onClick(data);
                        }
                    }
                });
                // Since isUserSelf is fixed, every row in one adapter either has the long press or
                // lacks it.
                if(isUserSelf) {
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            deletItem(position);
                            return true;
                        }
                    });
                }
            }
        }catch (Exception e){

        }
    }

    //删除评论
    private void deletItem(final int position) {
        // The confirm callback ignores the dialog's index and uses the bound position, deleting by
        // the comment id and the comment's own object type. The dialog closes on cancel or on a
        // successful delete only.
        deletNewsDialog = new DeletNewsDialog(context, "删除", "您是否要删除该评论？", new DeletNewsDialog.OnDelet() {
            @Override
            public void chose(int position1) {
                try {
                    ListUserCommentBean.DataBean   select = datas.get(position);
                    delRecord(select.getCommentId(),select.getObjectType(),position);
                } catch (Exception ex) {
                    T.ss("操作失败");
                }
            }

            @Override
            public void cancel() {
                deletNewsDialog.dismiss();
            }
        });
        // context must be an Activity, and the dialog is shown only while it is neither finishing
        // nor destroyed.
        Activity activity = (Activity) context;
        if (activity != null && !(activity.isFinishing() || activity.isDestroyed())) {
            deletNewsDialog.show();
        }
    }

    //删除记录
    private void delRecord( String moveListId, int type,final int pop){
        // Sends id, object type and a fixed type of 3 as JSON. Callbacks run on the main thread.
        Map<String,Object> map=new HashMap<>();
        map.put("id",moveListId);
        map.put("objectType",type);
        map.put("type",3);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json"),
                        StringUtil.toRequestBody(map, 0));
        ServiceFactory.getApis().delRecord(requestBody)
                .compose(AppUtils.<NewBaseBean>addObservableTransformer(context))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        T.ss(context.getString(R.string.net_err));
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean body) {

                        if(body!=null){
                            // On code "000000" the row is removed and the dialog dismissed; the
                            // server message is shown either way.
                            if ("000000".equals(body.getBase().getCode())) {
                                datas.remove(pop);
                                notifyItemRemoved(pop);
                                // The full rebind lets long-press handlers capture the shifted
                                // positions after a removal.
                                MyCommentListAdapter.this.notifyDataSetChanged();
                                deletNewsDialog.dismiss();
                                T.ss(body.getBase().getMsg());
                            } else {
                                T.ss(body.getBase().getMsg());
                            }
                        }else {
                            T.ss(context.getString(R.string.data_err));
                        }

                    }
                });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        HeadIconView sdv_icon;
        TextView tv_title;
        TextView tv_content;
        TextView tv_name;
        TextView tv_time;
        SimpleDraweeView sdv_pic;

        public MyViewHolder(View itemView) {
            super(itemView);
            sdv_icon=itemView.findViewById(R.id.sdv_icon);
            sdv_pic=itemView.findViewById(R.id.sdv_pic);
            tv_time=itemView.findViewById(R.id.tv_time);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_content=itemView.findViewById(R.id.tv_content);
            tv_title=itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Lets the host react to a tap with the tapped row's bean.
     */
    public interface OnClick {
        void onClick(ListUserCommentBean.DataBean dataBean);
    }
}

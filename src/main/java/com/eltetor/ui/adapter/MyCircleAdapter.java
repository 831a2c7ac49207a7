/*
 * Shows the user's circle posts in a RecyclerView and handles the actions on each post. One list
 * holds the rows: addData and refrenshData fill it, and the delete path removes from it.
 * onBindViewHolder reads a row, sizes a nested image grid by its image count, and wires taps for
 * profile, share, like, report, comment and detail. A like goes through videoCollection and
 * updates the row's bean and views on success. In own-post lists a long press opens a confirm
 * dialog, and confirming runs delRecord, which drops the row once the server returns the expected
 * code.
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
import com.eltetor.ui.dialog.DeletNewsDialog;
import com.eltetor.ui.view.HeadIconView;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.DpOrSp2PxUtil;
import com.eltetor.utils.ShareUtil;
import com.eltetor.utils.StringUtil;
import com.eltetor.utils.TimeUtils;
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

public class MyCircleAdapter extends RecyclerView.Adapter<MyCircleAdapter.MyViewHolder> {
    /**
     * Backing list for every row. It is never null, and getDatas hands out this same instance.
     */
    private List<QueryTipoffListBean.DataBean.TipoffListBean> datas=new ArrayList<>();
    private Context context;
    /**
     * Kept in a field so the request callback in delRecord can dismiss it after a successful
     * delete; each long press replaces it.
     */
    private DeletNewsDialog deletNewsDialog;
    /**
     * Fixed at construction; when true, every row gets a long-press handler that offers deletion.
     */
    private boolean isUserSelf;

    /**
     * context must be an Activity, because the share and delete actions cast it.
     */
    public MyCircleAdapter(Context context,boolean isUserSelf) {
        this.context = context;
        this.isUserSelf=isUserSelf;
    }

    /**
     * Appends rows and ignores null. If the list was empty it does a full refresh, otherwise it
     * announces only the new range; 10 rows plus 5 new gives notifyItemRangeInserted(10, 5).
     */
    public void addData(List<QueryTipoffListBean.DataBean.TipoffListBean> child){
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
     * Replaces all rows. Since the list is cleared first, addData sees a start of 0 and calls
     * notifyDataSetChanged, which also covers the removed rows. A null argument keeps the current
     * rows.
     */
    public void refrenshData(List<QueryTipoffListBean.DataBean.TipoffListBean> child){
        if(child!=null){
            this.datas.clear();
            addData(child);
        }
    }



    /**
     * Returns the live list, not a copy, so edits made through it are not announced to the
     * RecyclerView.
     */
    public List<QueryTipoffListBean.DataBean.TipoffListBean> getDatas(){
        return datas;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_circle_item, null, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Binding runs inside a catch-all, so an exception at any step silently skips the rest of
        // that row, click handlers included.
        try {
            final QueryTipoffListBean.DataBean.TipoffListBean data=datas.get(position);
            holder.iv_icon.setImage(data.getHeadImage(),data.getIsV());
            holder.tv_name.setText(data.getUserName());
            holder.tv_time.setText(TimeUtils.longToString(data.getSeqence()));
            // An empty address clears the field explicitly, so a reused holder shows no text left
            // from an earlier row.
            if(TextUtils.isEmpty(data.getAddress())){
                holder.tv_from.setText("");
            }else{
                holder.tv_from.setText("来自 "+data.getAddress());
            }
            // The counts are turned into strings because setText(int) would read the number as a
            // string resource id.
            holder.tv_comment.setText(data.getCommentCnt()+"");
            holder.tv_dz.setText(data.getPraiseNum()+"");
            // The icon follows the bean's status flag; the like click below checks the same flag.
            if(data.isStatus()){
                holder.im_dz.setImageResource(R.mipmap.circle_adapter_item_dz);
            }else {
                holder.im_dz.setImageResource(R.mipmap.circle_adapter_item_dz_nomal);
            }

            holder.item_content.setMaxLines(Integer.MAX_VALUE);
            holder.item_content.setText(data.getContent());

            if(data.getImages()!=null && data.getImages().size()!=0){
                // The cast requires the grid's parent in the item layout to be a RelativeLayout.
                // The height set on these params fixes the grid's size.
                RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) holder.recyclerView_item.getLayoutParams();
                int mSpanCount=3;
                holder.recyclerView_item.setVisibility(View.VISIBLE);
                // Span and height follow the image count. 1 image gives one column 200dp tall; 2
                // gives two columns WIDTH/2 tall; 3 gives three columns WIDTH/3 tall; 4 gives two
                // columns WIDTH plus 10dp tall. 5 or 6 keep three columns at WIDTH*2/3 plus 10dp,
                // and 7 or more keep three columns at WIDTH plus 20dp. With WIDTH 1080, five
                // images give 720px plus 10dp.
                if(data.getImages().size()==1){
                    mSpanCount=1;
                    layoutParams.height=(int)DpOrSp2PxUtil.dp2px(context,200);
                }else if(data.getImages().size()<=4){
                    mSpanCount=2;
                    if(data.getImages().size()==3){
                        mSpanCount=3;
                        layoutParams.height=MApplication.WIDTH/mSpanCount;
                    }else if(data.getImages().size()==2){
                        layoutParams.height=MApplication.WIDTH/2;
                    }else {
                        layoutParams.height=MApplication.WIDTH+ DpOrSp2PxUtil.dp2pxConvertInt(context,10);
                    }
                }else if(data.getImages().size()<=6){
                    layoutParams.height=MApplication.WIDTH*2/3+DpOrSp2PxUtil.dp2pxConvertInt(context,10);
                }else {
                    layoutParams.height=MApplication.WIDTH+DpOrSp2PxUtil.dp2pxConvertInt(context,20);
                }

                // A new layout manager and child adapter are built on each bind, so the grid's
                // span always matches this row's image count.
                final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, mSpanCount);
                holder.recyclerView_item.setLayoutManager(gridLayoutManager);
                CircleAdapterItemAdapter adapter = new CircleAdapterItemAdapter(context, mSpanCount);
                adapter.refrenshData(data.getImages());
                holder.recyclerView_item.setAdapter(adapter);
            }else {
                holder.recyclerView_item.setVisibility(View.GONE);
            }

            holder.iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.toUserInfoAcivity(context,data.getUid(),data.getIsV());
                }
            });

            holder.ll_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast throws if context is not an Activity. The 11 and the post's share
                    // url, id, content and cover are passed on unchanged.
                    ShareUtil.getInstance((Activity) context).showShare(
                            11
                            ,data.getTipoffShareUrl(),data.getTipoffId(),data.getContent(),data.getCover());
                }
            });

            holder.ll_dz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Liking is gated by AppUtils.isLogin with true, commenting by the same call
                    // with false, and a plain row tap by neither. A post whose status is already
                    // set is left unchanged.
                    if(AppUtils.isLogin(context,true)) {
                        if(data.isStatus()){

                        }else {
                            videoCollection(holder.im_dz,holder.tv_dz,position);
                        }
                    }
                }
            });

            holder.im_jb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, BoomPolicemanActivity.class);
                    intent.putExtra("tipoffId",data.getTipoffId());
                    context.startActivity(intent);
                }
            });

            holder.ll_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AppUtils.isLogin(context,false)) {
                        // The whole bean is sent as an extra, which putExtra accepts only as
                        // Serializable or Parcelable, together with the bound position. The
                        // comment flag is true here and false for the plain row tap below.
                        Intent intent = new Intent(context, CircleDetillActivity.class);
                        intent.putExtra("data", data);
                        intent.putExtra("comment",true);
                        intent.putExtra("pos",position);
                        context.startActivity(intent);
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CircleDetillActivity.class);
                    intent.putExtra("data", data);
                    intent.putExtra("comment",false);
                    intent.putExtra("pos",position);
                    context.startActivity(intent);
                }
            });

            // Since isUserSelf never changes, every row in one adapter either has this long press
            // or lacks it.
            if(isUserSelf) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        deletItem(position);
                        return true;
                    }
                });
            }

        }catch (Exception e){

        }
    }

    //删除圈子数据
    private void deletItem(final int position) {
        // The confirm callback ignores the index the dialog passes and uses the position captured
        // at bind time. Only cancel or a successful delete dismisses the dialog, so after a failed
        // request it stays open.
        deletNewsDialog = new DeletNewsDialog(context, "删除", "您是否要删除该动态？", new DeletNewsDialog.OnDelet() {
            @Override
            public void chose(int position1) {
                try {
                    QueryTipoffListBean.DataBean.TipoffListBean select = datas.get(position);
                    MyCircleAdapter.this.delRecord(select.getTipoffId(),6,position);
                } catch (Exception ex) {
                    T.ss("操作失败");
                }
            }

            @Override
            public void cancel() {
                deletNewsDialog.dismiss();
            }
        });
        // The dialog is shown only while the activity is neither finishing nor destroyed.
        Activity activity = (Activity) context;
        if (activity != null && !(activity.isFinishing() || activity.isDestroyed())) {
            deletNewsDialog.show();
        }
    }

    //删除记录
    private void delRecord( String moveListId, int type,final int pop){
        // Sends id, the given object type and a fixed type of 1 as JSON. The request runs on the
        // io scheduler and the callbacks run on the main thread, so they can touch the list and
        // the views.
        Map<String,Object> map=new HashMap<>();
        map.put("id",moveListId);
        map.put("objectType",type);
        map.put("type",1);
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
                            // On code "000000" the row at pop is removed, the dialog is dismissed
                            // and the server message is shown. Any other code shows the message
                            // and keeps the row.
                            if ("000000".equals(body.getBase().getCode())) {
                                datas.remove(pop);
                                notifyItemRemoved(pop);
                                // The full rebind refreshes the positions captured by click
                                // handlers; after deleting row 2 of 5, old rows 3 and 4 bind again
                                // as 2 and 3.
                                MyCircleAdapter.this.notifyDataSetChanged();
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

    /**
     * Looks up each child view once per inflated item, so binding never searches the view tree.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        HeadIconView iv_icon;
        TextView tv_name;
        TextView tv_time;
        TextView tv_from;
        TextView tv_comment;
        TextView tv_dz;
        ImageView im_jb;
        ImageView im_dz;
        EllipsizingTextView item_content;
        RecyclerView recyclerView_item;
        LinearLayout ll_share;
        LinearLayout ll_comment;
        LinearLayout ll_dz;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_icon=itemView.findViewById(R.id.iv_icon);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_time=itemView.findViewById(R.id.tv_time);
            tv_from=itemView.findViewById(R.id.tv_from);
            tv_comment=itemView.findViewById(R.id.tv_comment);
            tv_dz=itemView.findViewById(R.id.tv_dz);
            im_jb=itemView.findViewById(R.id.im_jb);
            im_dz=itemView.findViewById(R.id.im_dz);
            item_content=itemView.findViewById(R.id.item_content);
            recyclerView_item=itemView.findViewById(R.id.recyclerView_item);
            ll_share=itemView.findViewById(R.id.ll_share);
            ll_comment=itemView.findViewById(R.id.ll_comment);
            ll_dz=itemView.findViewById(R.id.ll_dz);
        }
    }


    /**
     * Sends a like for the row at possion with actionType 0 and type 1. On success it marks the
     * bean liked, swaps the icon and raises the count by one, for example from 7 to 8, then writes
     * it to the given views. Other codes show a failure toast, while network errors and exceptions
     * are dropped without feedback.
     */
    private void videoCollection(ImageView im, TextView tv, final int possion){
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("actionType", 0);
            map.put("objectId", datas.get(possion).getTipoffId());
            map.put("type", 1);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"),
                            StringUtil.toRequestBody(map, 0));

            ServiceFactory.getApis().praiseOrTramp(requestBody)
                    .compose(AppUtils.<NewBaseBean>addObservableTransformer(context))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<NewBaseBean>(){

                        @Override
                        public void onNext(@NonNull NewBaseBean body) {
                            if (body != null && "000000".equals(body.getBase().getCode())) {
                                datas.get(possion).setStatus(true);
                                im.setImageResource(R.mipmap.circle_adapter_item_dz);
                                datas.get(possion).setPraiseNum(datas.get(possion).getPraiseNum()+1);
                                tv.setText(datas.get(possion).getPraiseNum()+"");
                            } else {
                                T.ss("操作失败");
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }catch (Exception e){

        }
    }

}

/*
 * Feeds a RecyclerView whose first row is a header holding a horizontal strip of media accounts.
 * The other rows are news items with author, time, title, view count and a picture.
 * getItemViewType picks the header for position 0 and a body row for any other position, and
 * getItemCount is the size of the news list. Binding the header builds a new
 * ValueNumberHeadAdapter and requests the account list from the server, filling that adapter when
 * the response arrives. Body rows open the author's page or the news detail screen on click.
 * Network calls run on an io thread and deliver results on the main thread.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalvoLix.widget.T;
import com.eltetor.bean.MediaNewsBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.bean.UserMediaListBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.activity.NewsDetailActivity;
import com.eltetor.ui.activity.ReleaseActivity;
import com.eltetor.ui.view.BetterRecyclerView;
import com.eltetor.ui.view.HeadIconView;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.FrescoUtils;
import com.eltetor.utils.GsonTools;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ValueNumberAdapter extends  RecyclerView.Adapter {
    /**
     * View type ids returned by getItemViewType and tested in onCreateViewHolder.
     */
    private final int HEAD=0;
    private final int BODY=1;
    /**
     * News items backing the rows. addData appends to them, refrenshData replaces them and
     * subscribeMedia changes their follow flag in place.
     */
    private List<MediaNewsBean.DataBean> datas = new ArrayList<>();
    private Context context;

    public ValueNumberAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null is ignored. When the list was empty the whole view is refreshed; otherwise only the new
     * range is announced, e.g. 10 items plus 5 new ones give notifyItemRangeInserted(10, 5).
     */
    public void addData(List<MediaNewsBean.DataBean> data) {
        if (data != null) {
            int i=datas.size();
            datas.addAll(data);
            if (i==0)
                notifyDataSetChanged();
            else
            notifyItemRangeInserted(i,data.size());

        }
    }
    /**
     * Clearing first leaves the list empty, so addData always takes its full-refresh branch here.
     */
    public void refrenshData(List<MediaNewsBean.DataBean> data) {
        if (data != null) {
            datas.clear();
            addData(data);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller bypass the change
     * notifications.
     */
    public List<MediaNewsBean.DataBean> getDatas() {

        return datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The body layout is inflated against the parent without attaching, so its root layout
        // params are those of the RecyclerView.
        if (viewType==HEAD)
        return new HeadHolder(LayoutInflater.from(context).inflate(R.layout.rc_adapter_value_namble_head,null));
        else
            return new BodyHolder(LayoutInflater.from(context).inflate(R.layout.rc_adapter_value_namble_body,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
        if (holder0 instanceof HeadHolder) {
            HeadHolder holder = (HeadHolder) holder0;
            // A one-row grid turned horizontal lays the header's accounts out side by side. Each
            // header bind builds a fresh adapter and sends a new request, so rebinding the header
            // repeats the network call.
            GridLayoutManager layoutManager = new GridLayoutManager(context,1);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.rc_head.setLayoutManager(layoutManager);
            ValueNumberHeadAdapter adapter=new ValueNumberHeadAdapter(context);
            holder.rc_head.setAdapter(adapter);
            getUserMediaList(holder,adapter);
        } else  if (holder0 instanceof BodyHolder){
            final MediaNewsBean.DataBean bean=datas.get(position);
            // Rows whose bean has no user are cleared.
            if (bean.getUser()!=null){
                BodyHolder holder = ((BodyHolder)holder0);
                holder.sdv_icon.setImage(bean.getUser().getImage(),1);
                holder.tv_name.setText(bean.getUser().getName());
                // The bean's sequence value is formatted as the displayed time string by
                // TimeUtils.
                holder.tv_time_from.setText(TimeUtils.longToString( bean.getSeqence()));
                // Resets any line limit a recycled holder might carry, so the whole title shows.
                holder.item_content.setMaxLines(Integer.MAX_VALUE);
                holder.item_content.setText(bean.getTitle());
                holder.tv_lookNum.setText(bean.getLookCnt()+" 看");
                // Only the first image is shown. When there is none, an empty path is passed,
                // which replaces any picture left from a recycled row.
                if(bean.getImages()!=null&&bean.getImages().size()>0)
                FrescoUtils.displayImageFresco(bean.getImages().get(0) , holder.sdv_pic, false, true);
                else
                    FrescoUtils.displayImageFresco("" , holder.sdv_pic, false, true);
                // The avatar opens the author's page, passing the user id and an isV flag of 1.
                holder.sdv_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context,ReleaseActivity.class);
                        intent.putExtra("uid",bean.getUser().getId());
                        intent.putExtra("isV",1);
                        context.startActivity(intent);
                    }
                });
                // The row click sends only the news id, inside a fresh NewsEntity, to the detail
                // screen.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, NewsDetailActivity.class);
                        NewsEntity new_details = new NewsEntity();
                        new_details.setId(bean.getId());
                        intent.putExtra("news", new_details);
                        context.startActivity(intent);
                    }
                });
            } else {
                // Every field and both listeners are cleared, so a recycled holder neither shows
                // nor acts on the previous row's content.
                BodyHolder holder = ((BodyHolder)holder0);
                holder.sdv_icon.setImage("",1);
                holder.tv_name.setText("");
                holder.tv_time_from.setText("");
                holder.item_content.setText("");
                holder.tv_lookNum.setText("");
                FrescoUtils.displayImageFresco("" , holder.sdv_pic, false, true);
                holder.sdv_icon.setOnClickListener(null);
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class HeadHolder extends RecyclerView.ViewHolder{
        BetterRecyclerView rc_head;
        public HeadHolder(View itemView) {
            super(itemView);
            rc_head=(BetterRecyclerView) itemView.findViewById(R.id.rc_head);
        }
    }
    public class BodyHolder extends RecyclerView.ViewHolder{
        HeadIconView sdv_icon;
        SimpleDraweeView sdv_pic;
        TextView tv_name,tv_lable,tv_time_from,tv_lookNum,item_content;
        public BodyHolder(View itemView) {
            super(itemView);
             sdv_icon=(HeadIconView)itemView.findViewById(R.id.sdv_icon);
             sdv_pic=(SimpleDraweeView)itemView.findViewById(R.id.sdv_pic);
             tv_name=(TextView)itemView.findViewById(R.id.tv_name);
             tv_lable=(TextView) itemView.findViewById(R.id.tv_lable);
             tv_time_from=(TextView)itemView.findViewById(R.id.tv_time_from);
             tv_lookNum=(TextView)itemView.findViewById(R.id.tv_lookNum);
             item_content=(TextView)itemView.findViewById(R.id.item_content);


        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position==0) return  HEAD;
        else return BODY;
    }


    /**
     * Requests the first page of media accounts with a JSON body built from the map. On code
     * "000000", the data string is decrypted, parsed into UserMediaListBean and handed to the
     * header adapter, replacing what it held. Any other code shows the server's message.
     */
    private void getUserMediaList(final HeadHolder holder, final ValueNumberHeadAdapter adapter) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", 1);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map,0));
        ServiceFactory.getApis().getUserMediaList(requestBody)
                .compose(AppUtils.addObservableTransformer(context))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    // A network failure shows a short toast, and any exception thrown while
                    // showing it is dropped.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        try{
                            Toast.makeText(context,context.getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                        }catch (Exception e1){

                        }
                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean newBaseBean) {
                        if (newBaseBean!=null){
                            if ("000000".equals(newBaseBean.getBase().getCode())){
                                String data = StringUtil.decrypt(newBaseBean.getData());
                                UserMediaListBean userMediaListBean = GsonTools.changeGsonToBean(data, UserMediaListBean.class);
                                // If the parsed bean or its list is null, the header adapter is
                                // left unchanged.
                                if(userMediaListBean!=null&&userMediaListBean.getData()!=null){
                                    adapter.refrenshData(userMediaListBean.getData());
                                }
                            }else {
                                T.ss(newBaseBean.getBase().getMsg());
                            }
                        }else {
                            T.ss(newBaseBean.getBase().getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Sends a follow request with the account id and the given action. On success, the item at pos
     * gets follow set to 1 when action is 1 and to 0 for any other action, and only that row is
     * rebound. A pos outside the current list is skipped, e.g. after a refresh shrank it. Other
     * codes show the server's message.
     */
    private void subscribeMedia(String id,final int action,final int pos) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("action",action);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map,0));
        ServiceFactory.getApis().subscribeMedia(requestBody)
                .compose(AppUtils.addObservableTransformer(context))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        try{
                            Toast.makeText(context,context.getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                        }catch (Exception e1){

                        }
                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean newBaseBean) {
                        if (newBaseBean!=null){
                            if ("000000".equals(newBaseBean.getBase().getCode())){
                                if (datas.size()>pos){
                                    if (action==1)
                                        datas.get(pos).setFollow(1);
                                    else
                                        datas.get(pos).setFollow(0);
                                    notifyItemChanged(pos);
                                }
                            }else {
                                T.ss(newBaseBean.getBase().getMsg());
                            }
                        }else {
                            T.ss(newBaseBean.getBase().getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

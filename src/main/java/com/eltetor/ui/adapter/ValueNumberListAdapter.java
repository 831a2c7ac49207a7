/*
 * Shows a scrolling list of media accounts, each with an avatar, name, description and a follow
 * button. Callers load rows through addData, which appends, or refrenshData, which replaces the
 * list. Tapping the follow button checks login, then calls subscribeMedia with action 1 to follow
 * or 0 to unfollow. When the server reports success, the row's follow flag flips and only that row
 * is redrawn. Tapping anywhere else on a row opens ReleaseActivity for that account.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalvoLix.widget.T;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.UserMediaListBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.activity.ReleaseActivity;
import com.eltetor.ui.view.HeadIconView;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.StringUtil;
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

public class ValueNumberListAdapter extends RecyclerView.Adapter<ValueNumberListAdapter.BodyHolder> {
    private Context context;
    /**
     * Starts empty. It changes through addData, refrenshData and the follow flag updates made in
     * subscribeMedia.
     */
    private List<UserMediaListBean.DataBean> datas = new ArrayList<>();

    public ValueNumberListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 加入数据
     *
     * @param list
     */
    public void addData(List<UserMediaListBean.DataBean> list) {
        // A null list is ignored. An empty list added to a non-empty adapter reports an insert of
        // zero items.
        if (list != null) {
            int startPos = datas.size();
            datas.addAll(list);
            // A full refresh is used when the list was empty, which covers the first load and
            // every refrenshData call. Otherwise only the new range is announced: with 10 rows and
            // 5 added, this reports notifyItemRangeInserted(10, 5).
            if (startPos == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(startPos, list.size());
            }
        }
    }

    /**
     * 替换数据
     *
     * @param list
     */
    public void refrenshData(List<UserMediaListBean.DataBean> list) {
        // A null list leaves the current rows in place. Clearing first makes addData see a start
        // position of 0, so the whole list is redrawn.
        if (list != null) {
            datas.clear();
            addData(list);
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so any change made through it needs a matching
     * notify call.
     */
    public List<UserMediaListBean.DataBean> getDatas(){
        return datas;
    }

    @Override
    public BodyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BodyHolder(LayoutInflater.from(context).inflate(R.layout.rc_adapter_value_namble_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BodyHolder holder, final int position) {
        // The button label and its background both come from isFollow, so they always change
        // together on each rebind.
        final UserMediaListBean.DataBean bean = datas.get(position);
        if (bean != null) {
            holder.sdv_icon.setImage(bean.getHeadImg());
            holder.tv_name.setText(bean.getWeMediaName());
            holder.tv_time_from.setText(bean.getWeMediaDesc());
            if (!bean.isFollow()) {
                holder.tv_attaction.setText("+ 关注");
                holder.tv_attaction.setBackgroundResource(R.drawable.shape_attaction_text_bg_no);
            } else {
                holder.tv_attaction.setText("已关注");
                holder.tv_attaction.setBackgroundResource(R.drawable.shape_attaction_text_bg_yes);
            }
            // Listeners are set again on every bind, which replaces any listener left on a
            // recycled holder. The position they capture is the one at bind time.
            holder.tv_attaction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No request is sent unless AppUtils.isLoginNew returns true.
                    if (AppUtils.isLoginNew(context, true)) {
                        // Sends action 0 when the account is already followed and 1 when it is
                        // not, so each tap asks for the opposite of the current state.
                        if (bean.isFollow()) {
                            subscribeMedia(bean.getUserId(),0,position);
                        } else {
                            subscribeMedia(bean.getUserId(),1,position);
                        }
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens ReleaseActivity with the account id, a fixed isV of 1 and the row's
                    // position.
                    Intent intent = new Intent(context, ReleaseActivity.class);
                    intent.putExtra("uid", bean.getUserId());
                    intent.putExtra("isV", 1);
                    intent.putExtra("pos", position);
                    context.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class BodyHolder extends RecyclerView.ViewHolder {
        HeadIconView sdv_icon;
        SimpleDraweeView sdv_pic;
        TextView tv_name;
        TextView tv_attaction;
        TextView tv_time_from;

        public BodyHolder(View itemView) {
            super(itemView);
            sdv_icon = (HeadIconView) itemView.findViewById(R.id.sdv_icon);
            sdv_pic = (SimpleDraweeView) itemView.findViewById(R.id.sdv_pic);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_attaction = (TextView) itemView.findViewById(R.id.tv_attaction);
            tv_time_from = (TextView) itemView.findViewById(R.id.tv_time_from);
        }
    }

    /**
     * Posts the account id and the requested action. On success it writes the new follow state
     * into the row at pos.
     */
    private void subscribeMedia(String uid, final int type, final int pos) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", uid);
        map.put("action", type);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        // The request runs on the io scheduler, and results arrive on the main thread. This is
        // needed because onNext changes datas and calls notifyItemChanged, which must happen on
        // the UI thread.
        ServiceFactory.getApis().subscribeMedia(body).compose(AppUtils.addObservableTransformer(context))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<NewBaseBean>() {
            @Override
            public void onNext(@NonNull NewBaseBean baseBean) {
                if (baseBean != null) {
                    // Only the code "000000" counts as success. Any other code shows the server's
                    // message as a short notice.
                    if ("000000".equals(baseBean.getBase().getCode())) {
                        // The list may have shrunk since the tap, for example after a
                        // refrenshData, so an index past the end is skipped.
                        if (datas.size() > pos) {
                            if (type == 1) {
                                datas.get(pos).setFollow(true);
                            } else {
                                datas.get(pos).setFollow(false);
                            }
                            // Redraws just this row, so onBindViewHolder picks the new label and
                            // background from the updated flag.
                            notifyItemChanged(pos);
                        }
                    } else {
                        T.ss(baseBean.getBase().getMsg());
                    }
                } else {
                    T.ss(baseBean.getBase().getMsg());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Errors thrown while showing the network error toast are caught and dropped, so
                // they never leave this callback.
                try{
                    Toast.makeText(context, context.getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                }catch (Exception exception){

                }

            }

            @Override
            public void onComplete() {

            }
        });
    }
}

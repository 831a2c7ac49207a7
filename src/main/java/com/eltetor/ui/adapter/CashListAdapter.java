/*
 * RecyclerView adapter that lists coupons, each showing the amount, the merchant and the validity
 * period. Tapping a row records its id and position in cashId and cashPos and opens a confirmation
 * dialog that is built once and reused. Confirming posts the id as JSON to the useCash API on an
 * IO thread and handles the reply on the main thread. Only a "000000" code whose decrypted data is
 * "true" removes the row and posts a RefreshCashListEvent on EventBus. Every other reply shows a
 * message.
 */
package com.eltetor.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.eltetor.bean.CashListBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.event.RefreshCashListEvent;
import com.eltetor.ui.view.TouchTextView;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.StringUtil;
import com.todaycity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class CashListAdapter extends RecyclerView.Adapter<CashListAdapter.MyViewHolder> {
    private Context context;

    private List<CashListBean.DataBean> datas = new ArrayList<>();
    /**
     * Created on the first tap and reused afterwards, so its listeners are wired only once.
     */
    private Dialog builder;
    /**
     * show overwrites these on every tap, so the one confirm listener always acts on the row
     * tapped last.
     */
    private int cashId;
    private int cashPos;

    private OnClick onClick;

    public OnClick getOnClick() {
        return onClick;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public CashListAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list leaves the current rows untouched; otherwise it replaces them.
     */
    public void refreshData(List<CashListBean.DataBean> datas) {
        if (null != datas) {
            this.datas.clear();
            addData(datas);
        }
    }

    public void addData(List<CashListBean.DataBean> datas) {
        if (datas != null) {
            int initSize = this.datas.size();
            this.datas.addAll(datas);
            // An empty list is refreshed as a whole; otherwise only the appended range is
            // announced. For example, 10 rows plus 5 new ones gives notifyItemRangeInserted(10,
            // 5).
            if (initSize == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(initSize, datas.size());
            }
        }

    }

    public List<CashListBean.DataBean> getDatas() {
        return datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_adapter_cashlist_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final CashListBean.DataBean bean = datas.get(position);
        // The span [0, 1) shrinks only the currency sign to half size. For example, "¥20" shows a
        // small "¥" next to a full-size "20".
        SpannableString sp = new SpannableString("¥" + bean.getMoney());
        sp.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tv_money.setText(sp);
        holder.tv_money.getPaint().setFakeBoldText(true);
        holder.tv_shangjia.getPaint().setFakeBoldText(true);
        holder.tv_time.setText("有效期 " + bean.getBeginTime() + " - " + bean.getEndTime());
        holder.tv_shangjia.setText(bean.getMerchantName());
        // The listener uses the position as it was when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(bean.getId(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Caches the row's text views so onBindViewHolder does not look them up again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_money, tv_shangjia, tv_time;
        TextView tv_use;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_shangjia = itemView.findViewById(R.id.tv_shangjia);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_use = itemView.findViewById(R.id.tv_use);

        }
    }

    public interface OnClick {
        void onClick(int pos);
    }

    /**
     * The dialog's listeners read cashId and cashPos, so they must be set before the dialog can be
     * confirmed.
     */
    private void show(final int id, final int pos) {
        cashId = id;
        cashPos = pos;
        if (builder == null) {
            View view = View.inflate(context, R.layout.dialog_close_room, null);
            TextView tv_content = view.findViewById(R.id.tv_content);
            tv_content.setText("您确定使用此优惠券吗？");
            TouchTextView tv_quxiao = view.findViewById(R.id.tv_quxiao);
            TouchTextView tv_queren = view.findViewById(R.id.tv_queren);
            builder = new Dialog(context, R.style.CustomDialog);
            builder.setContentView(view);
            Window window = builder.getWindow();
            window.setGravity(Gravity.CENTER);
            tv_queren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    useCash(cashId, cashPos);
                    builder.dismiss();
                }
            });
            tv_quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });

        }
        // The cast requires the adapter to be built with an Activity context. The dialog is not
        // shown on a finishing activity or a second time while already visible.
        if (!((Activity) context).isFinishing() && !builder.isShowing()) {
            builder.show();
        }
    }

    private void useCash(int id, final int pos) {

        // The map holds only the coupon id; StringUtil turns it into the body text sent as
        // application/json.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json")
                , StringUtil.toRequestBody(params, 0));

        // The network call runs on the IO scheduler, and results are observed on the main thread,
        // so toasts and list changes run on the UI thread.
        ServiceFactory.getApis().useCash(requestBody)
                .compose(AppUtils.addObservableTransformer(context))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull NewBaseBean data) {
                        // Only the code "000000" counts as accepted; any other code shows the
                        // server's message.
                        if (data != null && "000000".equals(data.getBase().getCode())) {
                            if (data.getData() != null) {
                                // The data is decrypted first, and only the exact string "true"
                                // means the coupon was used. An accepted reply with null data
                                // shows nothing.
                                String str = StringUtil.decryptNew(data.getData());
                                if ("true".equals(str)) {
                                    Toast.makeText(context, "使用成功", Toast.LENGTH_SHORT).show();
                                    // After the row at pos is removed, the full refresh rebinds
                                    // the remaining rows, so their click listeners capture the
                                    // shifted positions. The event lets other screens reload their
                                    // coupon lists.
                                    notifyItemRemoved(pos);
                                    datas.remove(pos);
                                    notifyDataSetChanged();
                                    EventBus.getDefault().post(new RefreshCashListEvent());
                                } else {
                                    Toast.makeText(context, data.getBase().getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else {
                            Toast.makeText(context, data.getBase().getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // Any failure shows the same generic network-error string.
                        Toast.makeText(context, context.getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}

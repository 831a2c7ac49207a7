/*
 * Drives a RecyclerView of recent videos. The first position is always a search header, and the
 * other positions are video or advertisement cards. getItemViewType picks the header for position
 * 0 while onBindViewHolder indexes datas with the same position, so element 0 of datas is never
 * shown as a card. Tapping a card is passed to the OnClick set by the host. Tapping a card's
 * dismiss icon opens a dialog through Click, which removes the item locally and then calls
 * praiseOrTramp to broadcast the removal and report it to the server.
 */
package com.eltetor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.VideoBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.other.advertising.ADBean;
import com.eltetor.ui.activity.SearchVideoActivity;
import com.eltetor.ui.dialog.DeletNewsDialog;
import com.eltetor.ui.event.DeletNewsEvent;
import com.eltetor.ui.view.HeadIconView;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.FrescoUtils;
import com.eltetor.utils.StringUtil;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 资讯最新视频列表
 */

public class NewVideoAdapter extends RecyclerView.Adapter {
    /**
     * View-type ids. getItemViewType returns the same values as literals, so these must stay 0 and
     * 1.
     */
    private final int HEAD = 0;
    private final int BODY = 1;

    private List<VideoBean> datas;
    private Context context;
    /**
     * Host callback for card taps; while it is null, taps do nothing.
     */
    protected OnClick onClick;

    public NewVideoAdapter(Context context) {
        this.datas = new ArrayList<>();
        this.context = context;
    }

    public void setOnClick( OnClick onClick){
        this.onClick=onClick;
    }

    /**
     * Ignores null. A first fill refreshes everything; later fills notify only the appended range,
     * which starts at the old size.
     */
    public void addData( List<VideoBean> datas) {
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
     * A null argument keeps the current items; an empty one clears them and refreshes through
     * addData.
     */
    public void refrenshData( List<VideoBean> datas) {
        if (datas != null) {
            this.datas.clear();
            addData(datas);

        }
    }

    /**
     * Unlike refrenshData, always empties the list and does a full refresh.
     */
    public void clearData() {
        this.datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<VideoBean> getDatas() {
        return datas;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD) {
            return new HeadHolder(LayoutInflater.from(context).inflate
                    (R.layout.video_list_head, parent, false));
        }
        return new MyViewHolder(LayoutInflater.from(context).inflate
                (R.layout.new_video_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeadHolder) {
            ((HeadHolder) holder).relSerach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, SearchVideoActivity.class);
                    intent.putExtra("video_type",0);
                    intent.putExtra("liveType",2);
                    context.startActivity(intent);
                }
            });
        } else {
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            final VideoBean bean = datas.get(position);
            //广告item
            if (bean.getVideoId() == null && bean.getDataBean() != null && bean.getDataBean().getData() != null) {
                // An item with no videoId but with ad data is drawn as an ad: only the image and
                // the ad label stay visible, and info_layout is made INVISIBLE so that it still
                // keeps its space.
                myViewHolder.video_time.setVisibility(View.GONE);
                myViewHolder.video_title.setVisibility(View.GONE);
                myViewHolder.user_imag.setVisibility(View.GONE);
                myViewHolder.info_layout.setVisibility(View.INVISIBLE);
                myViewHolder.tv_adv.setVisibility(View.VISIBLE);
                // Only the first entry of the ad data supplies the image.
                ADBean.DataBean dataBean = bean.getDataBean().getData().get(0);
                if (dataBean != null) {
                    FrescoUtils.displayImageFresco(dataBean.getImg_url(),myViewHolder.video_image,false,false);
                }
            } else {
                // Every view hidden for ad rows is made visible again here, because a recycled
                // holder may last have shown an advertisement.
                myViewHolder.video_time.setVisibility(View.VISIBLE);
                myViewHolder.video_title.setVisibility(View.VISIBLE);
                myViewHolder.user_imag.setVisibility(View.VISIBLE);
                myViewHolder.info_layout.setVisibility(View.VISIBLE);
                myViewHolder.tv_adv.setVisibility(View.GONE);
                myViewHolder.video_title.setText(bean.getTitle());
                myViewHolder.video_image.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // Duration is treated as seconds and shown as mm:ss, with both parts padded to two
                // digits. For example, 125 gives 2 and 5 and prints 02:05; minutes are not folded
                // into hours, so 3725 prints 62:05.
                int minutes = bean.getDuration() / 60;
                int second = bean.getDuration() % 60;
                String seMinutes = "";
                String seSecond = "";
                if (minutes < 10) {
                    seMinutes = "0" + minutes;
                } else {
                    seMinutes = "" + minutes;
                }
                if (second < 10) {
                    seSecond = "0" + second;
                } else {
                    seSecond = "" + second;
                }
                myViewHolder.video_time.setText(seMinutes + ":" + seSecond);
                FrescoUtils.displayImageFresco(bean.getThumbnail(),myViewHolder.video_image,false,true);
                myViewHolder.user_imag.setImage(bean.getUser().getImage(),bean.getIsV());
                myViewHolder.tv_comment.setText(bean.getCommentCount());
                // Appending an empty string turns the praise count into text before setText.
                myViewHolder.tv_attention.setText(bean.getPraiseCnt() + "");
                myViewHolder.tv_author.setText(bean.getUser().getName());
                // The dismiss icon gets a Click bound to this row's position and to the prompt
                // text shown in its dialog.
                myViewHolder.im_delet.setOnClickListener(new Click(position,"对该类视频不感兴趣"));
            }
            // Both ad and video cards pass taps to the host's OnClick, with the bound position and
            // the tapped view.
            myViewHolder.video_rlyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClick!=null){
                        onClick.onClick(position,view);
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // The count equals datas.size(), so the header at position 0 takes the place of the first
        // list element instead of adding a row.
        return datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView video_title;
        TextView video_time;
        TextView tv_attention;
        TextView tv_adv;
        TextView tv_author;
        TextView tv_comment;
        ImageView im_delet;
        ImageView im_attention;
        ImageView im_comment;
        RelativeLayout info_layout;
        RelativeLayout video_rlyt;
        HeadIconView user_imag;
        SimpleDraweeView video_image;

        public MyViewHolder(View itemView) {
            super(itemView);
            video_title = (TextView) itemView.findViewById(R.id.video_title);
            video_time = (TextView) itemView.findViewById(R.id.video_time);
            tv_attention = (TextView) itemView.findViewById(R.id.tv_attention);
            tv_adv = (TextView) itemView.findViewById(R.id.tv_adv);
            tv_author = (TextView) itemView.findViewById(R.id.tv_author);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
            video_image = (SimpleDraweeView) itemView.findViewById(R.id.video_image);
            im_attention = (ImageView) itemView.findViewById(R.id.im_attention);
            im_comment = (ImageView) itemView.findViewById(R.id.im_comment);
            im_delet = (ImageView) itemView.findViewById(R.id.im_delet);
            user_imag = (HeadIconView) itemView.findViewById(R.id.video_user_head);
            info_layout = (RelativeLayout) itemView.findViewById(R.id.info_layout);
            video_rlyt = (RelativeLayout) itemView.findViewById(R.id.video_rlyt);

        }
    }

    /**
     * Holder for position 0; only the search bar is looked up.
     */
    class HeadHolder extends RecyclerView.ViewHolder {
        RelativeLayout relSerach;

        public HeadHolder(View itemView) {
            super(itemView);
            relSerach = (RelativeLayout) itemView.findViewById(R.id.rel_serach);
        }
    }

    /**
     * Dismiss handler for one card. It keeps the position from bind time and builds a new dialog
     * on each tap, so confirming acts on that stored position.
     */
    class Click implements View.OnClickListener {
        DeletNewsDialog deletNewsDialog;
        int position;
        String content;

        public Click(int position,String content) {
            this.position = position;
            this.content=content;
        }

        @Override
        public void onClick(View view) {
            deletNewsDialog = new DeletNewsDialog(context,content, new DeletNewsDialog.OnDelet() {
                @Override
                public void chose(int flag) {
                    // The item is read before removal so that its id is still available for
                    // praiseOrTramp. Removal from datas happens at once and does not wait for the
                    // server.
                    VideoBean videoBean = datas.get(position);
                    datas.remove(position);
                    notifyItemRemoved(position);
                    praiseOrTramp(videoBean.getId());
                    notifyDataSetChanged();

                    deletNewsDialog.dismiss();
                }

                @Override
                public void cancel() {
                    deletNewsDialog.dismiss();
                }
            });
            // Requires an Activity context; the dialog is shown only while that Activity is not
            // finishing or destroyed.
            Activity activity = (Activity) context;
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                deletNewsDialog.show();
            }
        }
    }


    /**
     * Posts a DeletNewsEvent with the id on the default EventBus before the request starts, so
     * subscribers learn of the removal whatever the request's outcome.
     */
    private void praiseOrTramp(String videoId) {
        EventBus.getDefault().post(new DeletNewsEvent(videoId));
        HashMap<String, Object> params = new HashMap<>();
        // Request fields: actionType 1, objectId set to the item id, and type 20. The map is
        // serialized by StringUtil.toRequestBody and sent with a JSON media type.
        params.put("actionType", 1);
        params.put("objectId", videoId);
        params.put("type", 20);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(params, 0));
        // Runs on the IO scheduler and observes on the main thread. Errors are dropped and the
        // response does not change the list, so the local removal stands either way.
        ServiceFactory.getApis()
                .praiseOrTramp(requestBody)
                .compose(AppUtils.<NewBaseBean>addObservableTransformer(context))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull NewBaseBean newBaseBean) {
                        if (newBaseBean != null) {
                            if ("000000".equals(newBaseBean.getBase().getCode())) {

                            }
                        }
                    }
                });

    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header and every other position is a body card, whatever datas
        // holds at index 0.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Host callback; onClick receives the adapter position and the tapped view.
     */
    public interface OnClick{
        void onClick(int positon, View v);
        void onShow(int positon);
    }
}

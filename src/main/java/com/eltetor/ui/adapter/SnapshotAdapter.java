/*
 * Binds a list of short-video items to full-screen pages. Each page shows a thumbnail, the
 * author's avatar and name, a title, comment and praise counts, and share, comment and praise
 * controls. addData and refrenshData fill the shared datas list, and onBindViewHolder reads that
 * list by position. A praise can start from a tap on the praise icon or from a double tap on the
 * video view. Both paths go through videoCollection, which sends one request per item id at a
 * time. On success it updates the item found by id and the two views captured at tap time, then
 * posts EventBus events.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalvoLix.widget.T;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.ShortVideoBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.activity.CommentListActivity;
import com.eltetor.ui.event.ShwoHeartEvent;
import com.eltetor.ui.event.SnapshotPraiseEvent;
import com.eltetor.ui.view.HeadIconView;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.FrescoUtils;
import com.eltetor.utils.ShareUtil;
import com.eltetor.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.todaycity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class SnapshotAdapter extends RecyclerView.Adapter<SnapshotAdapter.MyHolder> {
    private Context context;
    /**
     * Backing list for all positions. getDatas returns this same list, so changes made through
     * that reference are not announced to the RecyclerView.
     */
    private List<ShortVideoBean.DataBean> datas = new ArrayList<>();
    /**
     * Formats counts in units of ten thousand with one decimal place, for example 12345 / 10000 =
     * 1.2345 shown as "1.2".
     */
    private DecimalFormat df1 = new DecimalFormat("#.0");
    private SnapshotAdapter.OnClick OnItemShowListener;
    /**
     * Time of the last tap on any video view in this adapter, shared by all rows. A value of 0
     * means no tap has happened yet; the double-tap check in onBindViewHolder reads and updates
     * it.
     */
    private long startTime;
    /**
     * Ids of items whose praise request has not yet answered.
     */
    private final Set<String> praisingIds = new HashSet<>();

    public SnapshotAdapter(Context context, SnapshotAdapter.OnClick OnItemShowListener) {
        this.context = context;
        this.OnItemShowListener = OnItemShowListener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.great_video_viewpager_item, parent, false);
        return new MyHolder(view);
    }

    public
    void addData(List<ShortVideoBean.DataBean> list) {
        // A null list is ignored. If the list was empty before the call the whole set is redrawn;
        // otherwise only the new range is announced, e.g. 10 existing items plus 5 new gives
        // notifyItemRangeInserted(10, 5).
        if (list != null) {
            int oldItm = datas.size();
            datas.addAll(list);
            if (oldItm == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(oldItm, list.size());
            }
        }
    }

    public void refrenshData(List<ShortVideoBean.DataBean> list) {
        if (list != null) {
            // After the clear the size is 0, so addData takes its notifyDataSetChanged branch. A
            // null list keeps the old data.
            datas.clear();
            addData(list);
        }
    }

    public List<ShortVideoBean.DataBean> getDatas() {
        return datas;
    }

    @Override
    public void onBindViewHolder(final MyHolder mViewHolder, final int position) {
        final ShortVideoBean.DataBean bean = datas.get(position);
        if (bean != null) {
            // Resets a recycled holder before the new item is drawn: the thumbnail is shown again,
            // whatever the video view was playing is torn down and the progress is set to zero.
            mViewHolder.sim.setVisibility(View.VISIBLE);
            mViewHolder.videoView.onDestroy();
            mViewHolder.progressBar.setProgress(0);
            FrescoUtils.displayImageFresco(bean.getThumbnail(), mViewHolder.sim, false, true, 2);
            // Prefetches the next item's thumbnail. The post defers this until after layout, so
            // the view's measured width and height are known and the image is loaded at the size
            // it will be shown.
            if (datas.size() > position + 1) {
                mViewHolder.sim.post(new Runnable() {
                    @Override
                    public void run() {
                        int width = mViewHolder.sim.getWidth();
                        int height = mViewHolder.sim.getHeight();
                        ImageLoader.loadImage(context, datas.get(position + 1).getThumbnail(), width, height, null);
                    }
                });
            }
            mViewHolder.ciIcon.setImage(bean.getUser().getImage(), bean.getIsV());
            mViewHolder.tv_zuozhe.getPaint().setFakeBoldText(true);
            mViewHolder.tv_zuozhe.setText(bean.getUser().getName());
            mViewHolder.tv_title.setText(bean.getTitle());

            // An isPraise of 0 shows the unpraised icon; any other value shows the praised icon.
            if (bean.getIsPraise() == 0) {
                mViewHolder.ivAttention.setImageResource(R.mipmap.snapshot_unatation);
            } else {
                mViewHolder.ivAttention.setImageResource(R.mipmap.snapshot_ataction);
            }
            int commentCount = bean.getCommentCount();
            // For example, 9999 shows "9999", while 15000 shows 15000 / 10000 = 1.5 formatted as
            // "1.5万".
            if (commentCount <= 9999) {
                mViewHolder.tvComment.setText(commentCount + "");
            } else {
                mViewHolder.tvComment.setText(df1.format(commentCount * 1.0 / 10000) + "万");
            }
            int praiseCnt = bean.getPraiseCnt();
            // Negative counts are shown as 0.
            if (praiseCnt < 0) {
                praiseCnt = 0;
            }
            if (praiseCnt <= 9999) {
                mViewHolder.tvAttention.setText(praiseCnt + "");
            } else {
                mViewHolder.tvAttention.setText(df1.format(praiseCnt * 1.0 / 10000) + "万");
            }
            mViewHolder.ciIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.eltetor.utils.AppUtils.toUserInfoAcivity(context,bean.getUser().getId(),bean.getIsV());
                }
            });
            mViewHolder.ivAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtils.isLoginNew(context, true)) {
                        return;
                    }
//1是点赞，0取消点赞
                    if (bean.getIsPraise() == 0) {
                        // Only an unpraised item sends a request. Tapping the icon of a praised
                        // item does nothing, since there is no unpraise call here.
                        videoCollection(position,
                                mViewHolder.ivAttention,
                                mViewHolder.tvAttention,
                                bean.getId());
                    }
                }
            });
            mViewHolder.ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casts context to Activity, so the adapter must be built with an Activity
                    // context for sharing to work.
                    ShareUtil.getInstance((Activity) context).showShare(bean.getTitle(), bean.getTitle(),
                            bean.getLink(), bean.getThumbnail());
                }
            });
            mViewHolder.imComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the comment list with both the video id and the item id, the author's
                    // name as the comment object and type 20, the same type sent with praise
                    // requests.
                    Intent intent = new Intent(context, CommentListActivity.class);
                    intent.putExtra("videoId", bean.getVideoId());
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("commentObjectName", bean.getUser().getName());
                    intent.putExtra("isFirstComment", true);
                    intent.putExtra("type", 20);
                    context.startActivity(intent);
                }
            });
            mViewHolder.videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Double-tap detection: the first tap only records the time. Each later tap
                    // praises when it comes less than 300 ms after the previous tap. For example,
                    // taps at 1000 and 1200 ms (200 ms apart) praise, while a third tap at 1600 ms
                    // does not. Every tap then becomes the new reference time.
                    if (startTime == 0) {
                        startTime = System.currentTimeMillis();
                    } else {
                        long endTime = System.currentTimeMillis();
                        if (endTime - startTime < 300) {
                            // Requires the same login check and unpraised state as the icon click.
                            if (AppUtils.isLoginNew(context, true) && bean.getIsPraise() == 0) {
                                videoCollection(position,
                                        mViewHolder.ivAttention,
                                        mViewHolder.tvAttention,
                                        bean.getId());
                            }
                        }
                        startTime = endTime;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Caches the page's views. videoView, progressBar and sim are public so code outside the
     * adapter can reach the player, its progress bar and the thumbnail.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        public TXCloudVideoView videoView;
        public ProgressBar progressBar;
        ImageView ivAttention;
        ImageView ivShare;
        ImageView imComment;
        HeadIconView ciIcon;
        TextView tvComment;
        TextView tv_zuozhe;
        TextView tvAttention;
        TextView tv_title;
        public SimpleDraweeView sim;

        public MyHolder(View itemView) {
            super(itemView);
            videoView = (TXCloudVideoView) itemView.findViewById(R.id.video_view);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            ivAttention = (ImageView) itemView.findViewById(R.id.iv_attention);
            ivShare = (ImageView) itemView.findViewById(R.id.iv_share);
            imComment = (ImageView) itemView.findViewById(R.id.im_comment);
            ciIcon = (HeadIconView) itemView.findViewById(R.id.ci_icon);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
            tv_zuozhe = (TextView) itemView.findViewById(R.id.tv_zuozhe);
            tvAttention = (TextView) itemView.findViewById(R.id.tv_attention);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            sim = (SimpleDraweeView) itemView.findViewById(R.id.sdv);
        }
    }

    /**
     * Callback signature that carries a position together with that page's player, progress bar
     * and thumbnail views.
     */
    public interface OnClick {
        void OnItemClick(int position, TXCloudVideoView videoView, ProgressBar progressBar, SimpleDraweeView sim);
    }

    /**
     *点赞接口，点赞成功才刷新数据
     * */
    private void videoCollection(final int pos,final ImageView im,final TextView tv,final String id) {
        // add returns false while a request for this id is still pending. Repeated taps, or a
        // double tap right after an icon tap, therefore send only one request.
        if (!praisingIds.add(id)) {
            return;
        }
        // The body holds actionType 0, the item id as objectId and type 20.
        // StringUtil.toRequestBody turns the map into the string that is sent as JSON.
        final HashMap<String, Object> map = new HashMap<>();
        //添加参数
        map.put("actionType", 0);
        map.put("objectId", id);
        map.put("type", 20);
        String route = StringUtil.toRequestBody(map, 0);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), route);
        // The network call runs on the io scheduler and results arrive on the main thread, which
        // onNext and onError need because they touch views and show toasts.
        ServiceFactory.getApis().praiseOrTramp(requestBody)
                .compose(AppUtils.<NewBaseBean>addObservableTransformer(context))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull NewBaseBean bean) {
                        // The pending id is released on both a reply and an error, so a failed
                        // praise can be retried.
                        praisingIds.remove(id);
                        // Only a base code equal to "000000" counts as success. Any other code
                        // shows the server's message as a toast.
                        if (bean != null && "000000".equals(bean.getBase().getCode())) {
                            //更新数量并刷新
                            //先更新本地数据，再刷新
                            ShortVideoBean.DataBean dataBean=findById(id);
                            // The item is looked up in datas by id when the response arrives.
                            if (dataBean == null) {
                                return;
                            }
                            // The local count and flag change before the views are redrawn, so a
                            // later rebind of this item shows the same state.
                            dataBean.setPraiseCnt(dataBean.getPraiseCnt() + 1);
                            //1是点赞，0取消点赞
                            dataBean.setIsPraise(1);
                            EventBus.getDefault().post(new ShwoHeartEvent());
                            int praiseCnt = dataBean.getPraiseCnt();

                            // Uses the same formatting as onBindViewHolder, applied to the text
                            // view captured when the tap happened.
                            if (praiseCnt <= 9999) {
                                tv.setText(praiseCnt + "");
                            } else {
                                tv.setText(df1.format(praiseCnt * 1.0 / 10000) + "万");
                            }

                            if (dataBean.getIsPraise() == 0) {
                                im.setImageResource(R.mipmap.snapshot_unatation);
                            } else {
                                im.setImageResource(R.mipmap.snapshot_ataction);
                            }
                            // Tells listeners which position and id were praised. The position is
                            // the one captured at bind time.
                            EventBus.getDefault().post(new SnapshotPraiseEvent(pos, id));
                        } else {
                            Toast.makeText(context, bean.getBase().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        praisingIds.remove(id);
                        // Shows a generic network-error string. No local state changed on this
                        // path, so nothing is rolled back.
                        T.ss(context.getString(R.string.net_err));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Linear scan that returns the first item with a matching id. It returns null when id is null
     * or nothing matches, for example after the list was refreshed while the request was in
     * flight.
     */
    private ShortVideoBean.DataBean findById(String id) {
        for (ShortVideoBean.DataBean d : datas) {
            if (d != null && id != null && id.equals(d.getId())) {
                return d;
            }
        }
        return null;
    }
}

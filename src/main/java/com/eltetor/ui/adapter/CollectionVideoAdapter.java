/*
 * Shows a list of saved videos in a RecyclerView, where each row has a padded duration, a
 * thumbnail and a swipe item whose delete control sits on the right edge. Callers fill the list
 * through addData or refrenshData, and clear empties it and also clears the Phoenix caches.
 * Tapping a row opens VideosDetailActivity with the video. Tapping delete posts a request built
 * from the video's id, and the response handler on the main thread removes the row. Binding, the
 * network callback and getDatas all share one backing list, and getDatas returns that live list
 * itself.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.VideoBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.activity.VideosDetailActivity;
import com.eltetor.ui.custom.ZListView.enums.DragEdge;
import com.eltetor.ui.custom.ZListView.enums.ShowMode;
import com.eltetor.ui.custom.ZListView.widget.ZSwipeItem;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.FrescoUtils;
import com.eltetor.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;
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

public class CollectionVideoAdapter extends RecyclerView.Adapter<CollectionVideoAdapter.MyViewHolder> {
    /**
     * Backing list for every row; getDatas returns this same list, so changes made through it skip
     * the notify calls.
     */
    private List<VideoBean> datas = new ArrayList();
    /**
     * Used to inflate rows, start the detail activity and show toasts.
     */
    private Context context;

    public CollectionVideoAdapter(Context context) {
        this.context = context;

    }

    /**
     * Appends the videos and picks a notification: a full refresh when the list was empty before,
     * otherwise an insert over the new range. For example, 10 existing rows plus 5 new ones notify
     * an insert at positions 10 to 14. A null list changes nothing.
     */
    public void addData(List<VideoBean> list) {
        if (list != null) {
            int originalSize = datas.size();
            datas.addAll(list);
            if (0 == originalSize) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(originalSize, list.size());
            }
        }
    }

    /**
     * Clearing first makes addData see a size of 0 and send a full refresh. A null list leaves the
     * old rows in place.
     */
    public void refrenshData(List<VideoBean> list) {
        if (list != null) {
            datas.clear();
            addData(list);
        }
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
        Phoenix.clearCaches();
    }

    public List<VideoBean> getDatas() {
        return datas;
    }

    @Override
    public CollectionVideoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.collection_videos_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CollectionVideoAdapter.MyViewHolder holder, int position) {
        final VideoBean bean = datas.get(position);
        if (bean != null) {
            // Show mode and drag edge are set on every bind, so a recycled holder always swipes
            // the same way.
            holder.swipeItem.setShowMode(ShowMode.LayDown);
            holder.swipeItem.setDragEdge(DragEdge.Right);
            // Splits the duration into minutes and seconds and pads each one below 10 with a
            // leading zero, so 125 gives 02:05 and 600 gives 10:00. Minutes are never folded into
            // hours, so 3725 gives 62:05.
            int m = bean.getDuration() / 60;
            int s = bean.getDuration() % 60;
            String minute;
            String second;
            if (m < 10) {
                minute = "0" + m;
            } else {
                minute = m + "";
            }
            if (s < 10) {
                second = "0" + s;
            } else {
                second = s + "";
            }
            String duration = minute + ":" + second;
            holder.relatedTime.setText(duration);
            FrescoUtils.displayImageFresco(bean.getThumbnail(), holder.sdv_pic, false, false);
            // Both listeners are replaced on each bind, so a recycled holder acts on the video it
            // currently shows, captured here as the final bean.
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row leaves the list once the server confirms the removal.
                    videoCollection(bean);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole VideoBean as an extra, with the fixed flag "2" and the news
                    // type under liveType.
                    Intent intent = new Intent(context, VideosDetailActivity.class);
                    intent.putExtra("flag", "2");
                    intent.putExtra("video", bean);
                    intent.putExtra("liveType", bean.getNewsType());
                    context.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView relatedTitle, relatedTime;
        View itemDivider;
        ImageView imgRelated;
        ZSwipeItem swipeItem;
        LinearLayout del;
        SimpleDraweeView sdv_pic;

        /**
         * Looks up each row view once per inflated row, so binding does not repeat findViewById.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            relatedTitle = (TextView) itemView.findViewById(R.id.related_title);
            relatedTime = (TextView) itemView.findViewById(R.id.related_time);
            itemDivider = itemView.findViewById(R.id.item_divider);
            imgRelated = (ImageView) itemView.findViewById(R.id.img_related);
            swipeItem = (ZSwipeItem) itemView.findViewById(R.id.swipe_item);
            del = (LinearLayout) itemView.findViewById(R.id.ll);
            sdv_pic = (SimpleDraweeView) itemView.findViewById(R.id.sdv_pic);
        }
    }

    /**
     * Posts a JSON body with this video's videoId and type 0. The call runs on the io scheduler and
     * its result arrives on the main thread, where a confirmed removal drops the video's row.
     */
    private void videoCollection(final VideoBean video) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("videoId", video.getVideoId());
        hashMap.put("type", 0);
        // The map becomes a JSON body through StringUtil.toRequestBody and is sent with the
        // application/json media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(hashMap, 0));
        // The AppUtils transformer is composed in before the schedulers are set. The request is
        // subscribed and unsubscribed on the io scheduler, and results are observed on the main
        // thread so the adapter can be touched in the callbacks.
        ServiceFactory.getApis().videoCollection(body).compose(AppUtils.addObservableTransformer(context))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<NewBaseBean>() {
            @Override
            public void onError(@NonNull Throwable e) {
                // Any error shows the net_err toast and leaves the row in the list.
                Toast.makeText(context, context.getString(R.string.net_err), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(@NonNull NewBaseBean bean) {
                // The row is removed only when the response's base code equals this literal. Any
                // other code shows the server's message as a toast instead.
                if (bean != null && "000000".equals(bean.getBase().getCode())) {
                    if (bean.getData() != null) {
                        StringUtil.decrypt(bean.getData());
                    }
                    // remove(Object) drops the first entry equal to this video. The row's position
                    // is not kept, so a full refresh follows.
                    datas.remove(video);
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(context, bean.getBase().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}

/*
 * Backs a list of media entries that shows each logo, name and intro with a two-state follow
 * toggle, restyled for day or night mode on every bind. A tap flips the toggle and the bean's
 * isSubscribed flag at once. It then sends a MediaAttationReq through MediaAttentionHandler, which
 * reports back to onResultHandler. On a successful reply the adapter shows a toast and sends one
 * of two broadcasts, chosen by the action stored when the request was sent.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.MediaBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.MediaAttentionHandler;
import com.eltetor.http.request.MediaAttationReq;
import com.eltetor.utils.JsonUtils;
import com.squareup.picasso.Picasso;
import com.todaycity.R;

import java.util.List;

public class ClassMediaAdapter extends LBaseAdapter<MediaBean> {
    Context context;

    /**
     * The handler is built with this adapter, so its replies arrive in onResultHandler.
     */
    public ClassMediaAdapter(Context context, List<MediaBean> list) {
        super(context, list, true);
        this.context = context;
        inflater = LayoutInflater.from(context);
        mediaAttentionHandler = new MediaAttentionHandler(this);
    }

    LayoutInflater inflater;

    /**
     * Standard convertView reuse: child views are looked up once and stored as the view's tag,
     * then read back from the tag for later rows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.class_media_item, null);
            holder = new ViewHolder();
            holder.iconStart = (ImageView) convertView.findViewById(R.id.companyLogo);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.companyName);
            holder.tvIntroduce = (TextView) convertView.findViewById(R.id.company_introduction);
            holder.noAttention = (ImageView) convertView.findViewById(R.id.noAttention);
            holder.isAttention = (ImageView) convertView.findViewById(R.id.isAttention);
            holder.relItem = (RelativeLayout) convertView.findViewById(R.id.rel_item);
            holder.viewItem = (View) convertView.findViewById(R.id.view_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Colours are applied on every bind, so a reused row takes the current theme.
        changeColor(holder);
        final MediaBean bean = getItem(position);
        holder.tvTitle.setText(bean.getName());
        holder.tvIntroduce.setText(bean.getIntro());

        // With isSubscribed 0, the isAttention image shows and noAttention is hidden; any other
        // value does the reverse. The two listeners below keep this pairing when they flip it.
        if (bean.getIsSubscribed() == 0) {
            holder.noAttention.setVisibility(View.GONE);
            holder.isAttention.setVisibility(View.VISIBLE);
        } else {
            holder.noAttention.setVisibility(View.VISIBLE);
            holder.isAttention.setVisibility(View.GONE);
        }

        // Final copy so the anonymous listeners can reach this row's views.
        final ViewHolder mHolder = holder;

        // Tapping noAttention sets the flag to 0 and sends action 0; tapping isAttention sets it
        // to 1 and sends action 1. The views and the bean change at tap time, before any reply
        // arrives.
        holder.noAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHolder.noAttention.setVisibility(View.GONE);
                mHolder.isAttention.setVisibility(View.VISIBLE);
                bean.setIsSubscribed(0);
                mediaStatue(bean.getId(), bean.getName(), bean.getParentId(), 0);
            }
        });

        holder.isAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHolder.noAttention.setVisibility(View.VISIBLE);
                mHolder.isAttention.setVisibility(View.GONE);
                bean.setIsSubscribed(1);
                mediaStatue(bean.getId(), bean.getName(), bean.getParentId(), 1);
            }
        });

        // Picasso loads the logo sized to the view and shows the default head image while loading
        // and on failure.
        Picasso picasso = Picasso.with(context);
        picasso.load(bean.getLogo()).
                placeholder(R.drawable.default_user_head).error(R.drawable.default_user_head)
                .fit().into(holder.iconStart);

        return convertView;
    }

    /**
     * Reads theme_mode on each call. Values other than 0 and 1 leave whatever background the
     * reused views already had.
     */
    private void changeColor(ViewHolder holder) {
        // 0 日间模式，1 夜间模式
        int mode = LSharePreference.getInstance(context).getInt("theme_mode", 0);

        if(mode == 1){
            holder.relItem.setBackgroundResource(R.color.news_channle_bg_night);
            holder.viewItem.setBackgroundResource(R.color.boom_list_divider_night);
        }
        if(mode == 0){
            holder.relItem.setBackgroundResource(R.color.normal_layout);
            holder.viewItem.setBackgroundResource(R.color.img_bg);
        }
    }

    /**
     * Plain holder stored in the row's tag. Its fields are filled once per inflated view.
     */
    public static class ViewHolder {
        ImageView iconStart;
        TextView tvTitle;
        TextView tvIntroduce;
        ImageView noAttention;
        ImageView isAttention;
        RelativeLayout relItem;
        View viewItem;
    }


    /**
     * Action of the latest request, read by onResultHandler. It is one field shared by all rows,
     * so each reply is matched to the most recently sent action.
     */
    private int cancel_action;

    /**
     * Serializes the request to JSON and posts it to Common.URL_MEDIA_CANNEL, tagged with
     * URL_QUERY_MEDIA_ATTATION so the reply can be recognised.
     */
    public void mediaStatue(String mediaId, String name, String parentId, int action) {
        cancel_action = action;
        MediaAttationReq attationReq = new MediaAttationReq(mediaId, name, parentId, action);
        String reques = JsonUtils.toJson(attationReq);

        mediaAttentionHandler.request(new LReqEntity(Common.URL_MEDIA_CANNEL, null, reques), MediaAttentionHandler.URL_QUERY_MEDIA_ATTATION);
    }

    private MediaAttentionHandler mediaAttentionHandler;


    /**
     * Feedback comes only from replies to the follow request that have a non-null object and arg1
     * 0. Action 1 gives the follow-success toast and BROADCAST_MEDIA_STATUE; any other action
     * gives the cancel-success toast and BROADCAST_MEDIA_CANCLE. Other replies change nothing.
     */
    @Override
    public void onResultHandler(LMessage result, int requstCode) {
        super.onResultHandler(result, requstCode);
        if (requstCode == MediaAttentionHandler.URL_QUERY_MEDIA_ATTATION) {
            if (result != null && result.getObj() != null) {
                if (result.getArg1() == 0) {
                    if (cancel_action == 1) {
                        T.ss("关注成功");
                        Intent intent = new Intent("BROADCAST_MEDIA_STATUE");
                        context.sendBroadcast(intent);
                    } else {
                        T.ss("取消成功");
                        Intent intent = new Intent("BROADCAST_MEDIA_CANCLE");
                        context.sendBroadcast(intent);
                    }

                }
            }
        }
    }
}

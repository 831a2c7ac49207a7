/*
 * Builds the rows of the newcomer task list, one per NewbieTasksBean, each showing a logo, the
 * task name, the reward and a reward text. getView reuses rows through a ViewHolder kept in the
 * view tag. On each bind it resets the text colors from the stored theme mode and then fills in
 * the item's fields.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.IntegrationTaskScheduleBean;
import com.eltetor.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.todaycity.R;

import java.util.List;

/**
 * @describe 新手任务
 */

public class NewbieAdapter extends LBaseAdapter<IntegrationTaskScheduleBean.NewbieTasksBean> {

    private LayoutInflater inflater;
    private Context context;

    public NewbieAdapter(Context context, List<IntegrationTaskScheduleBean.NewbieTasksBean> list) {
        super(context, list);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Only a newly inflated row has its views looked up; recycled rows reuse the holder
            // stored as the tag.
            convertView = inflater.inflate(R.layout.task_list_item, null);
            holder = initViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        IntegrationTaskScheduleBean.NewbieTasksBean user = getItem(position);
        changeColor(holder);
        // Runs after changeColor so that type 0 items keep red reward text. For modes 0 and 1,
        // changeColor resets this color on every bind, so the red does not carry over to recycled
        // rows of other types.
        if (user.getType() == 0){
            holder.taskSign.setTextColor(context.getResources().getColor(R.color.normal_red_text));
        }
        FrescoUtils.displayImageFresco(user.getLogoUrl(), holder.imgLogo, false, false);
        holder.tvTaskSign.setText(user.getName());
        // The reward is prefixed with a plus sign, e.g. 10 becomes +10.
        holder.taskReward.setText("+" + user.getReward());
        holder.taskSign.setText(user.getRewardStr());
        return convertView;
    }

    private void changeColor(ViewHolder holder) {
        //按当前主题模式设置文字颜色：0 日间，1 夜间
        switch ((LSharePreference.getInstance(context).getInt("theme_mode", 0))) {
            case 0:
                holder.tvTaskSign.setTextColor(context.getResources().getColor(R.color.topic_text));
                holder.taskReward.setTextColor(context.getResources().getColor(R.color.normal_red_text));
                holder.taskSign.setTextColor(context.getResources().getColor(R.color.item_title_disabled));
                break;
            case 1:
                holder.tvTaskSign.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                holder.taskReward.setTextColor(context.getResources().getColor(R.color.red_text_night));
                holder.taskSign.setTextColor(context.getResources().getColor(R.color.me_task_tv_night));
                break;
            // Any other theme value leaves the colors as they were, including colors left by an
            // earlier bind of a recycled row.
            default:
                break;
        }
    }

    /**
     * Looks up the four views once for each inflated row; getView stores the result as the tag for
     * reuse.
     */
    private ViewHolder initViewHolder(View c) {
        ViewHolder holder = new ViewHolder();

        holder.imgLogo = (SimpleDraweeView) c.findViewById(R.id.img_logo);
        holder.tvTaskSign = (TextView) c.findViewById(R.id.tv_task_sign);
        holder.taskSign = (TextView) c.findViewById(R.id.task_sign);
        holder.taskReward = (TextView) c.findViewById(R.id.task_reward);


        return holder;
    }

    static class ViewHolder {
        SimpleDraweeView imgLogo;
        TextView tvTaskSign;
        TextView taskSign;
        TextView taskReward;
    }


}

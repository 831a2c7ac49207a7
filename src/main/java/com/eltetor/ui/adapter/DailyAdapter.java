/*
 * Lists daily tasks, each with a logo, name, reward and reward description, and keeps looked-up
 * views in a ViewHolder stored in each row's tag. Each getView first applies theme colours from
 * theme_mode. For tasks of type 0 it then overrides the description colour with the red text
 * colour. Finally it loads the logo through FrescoUtils and fills the text views.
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

public class DailyAdapter extends LBaseAdapter<IntegrationTaskScheduleBean.DailyTasksBean> {

    private LayoutInflater inflater;
    private Context context;

    public DailyAdapter(Context context, List<IntegrationTaskScheduleBean.DailyTasksBean> items) {
        super(context, items);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created and tagged on first inflate and read back from the tag for
        // recycled views.
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.task_list_item, null);
            viewHolder = initViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final IntegrationTaskScheduleBean.DailyTasksBean bean = getItem(position);

        // Theme colours are set first so that the type 0 override below wins. Reversing the two
        // steps would lose the red.
        changeColor(viewHolder);

        // Only type 0 gets the red description. Other types keep the theme colour set just above,
        // which also clears a red left by a recycled row in modes 0 and 1.
        if (bean.getType() == 0) {
            viewHolder.taskSign.setTextColor(context.getResources().getColor(R.color.normal_red_text));
        }

        FrescoUtils.displayImageFresco(bean.getLogoUrl(), viewHolder.imgLogo, false, false);
        viewHolder.tvTaskSign.setText(bean.getName());
        // The reward is prefixed with a plus sign, so a reward of 5 shows "+5".
        viewHolder.taskReward.setText("+" + bean.getReward());
        viewHolder.taskSign.setText(bean.getRewardStr());

        return convertView;
    }

    private void changeColor(ViewHolder viewHolder) {
        // Sets all three text colours for mode 0 or mode 1. Any other stored value leaves the
        // colours from the recycled view.
        switch (LSharePreference.getInstance(context).getInt("theme_mode", 0)) {
            case 0://正常颜色
                viewHolder.tvTaskSign.setTextColor(context.getResources().getColor(R.color.topic_text));
                viewHolder.taskReward.setTextColor(context.getResources().getColor(R.color.normal_red_text));
                viewHolder.taskSign.setTextColor(context.getResources().getColor(R.color.item_title_disabled));
                break;
            case 1://夜间颜色
                viewHolder.tvTaskSign.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                viewHolder.taskReward.setTextColor(context.getResources().getColor(R.color.red_text_night));
                viewHolder.taskSign.setTextColor(context.getResources().getColor(R.color.me_task_tv_night));
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the four row views once per inflated row so that getView can reuse them.
     */
    private ViewHolder initViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imgLogo = (SimpleDraweeView) view.findViewById(R.id.img_logo);
        viewHolder.tvTaskSign = (TextView) view.findViewById(R.id.tv_task_sign);
        viewHolder.taskSign = (TextView) view.findViewById(R.id.task_sign);
        viewHolder.taskReward = (TextView) view.findViewById(R.id.task_reward);
        return viewHolder;
    }

    static class ViewHolder {
        TextView tvTaskSign, taskSign, taskReward;
        SimpleDraweeView imgLogo;
    }
}

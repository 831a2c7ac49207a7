/*
 * Builds rows for a ListView of job postings, one row per job with name, education and salary.
 * getView reuses a recycled row view when one is offered and fills it from the job at that
 * position. It then recolours the row according to the theme_mode preference, which is read again
 * for every row.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.RecruitmentBean;
import com.todaycity.R;

import java.util.List;

public class RecruitJobsAdapter extends LBaseAdapter<RecruitmentBean.RJob> {
    private Context context;

    public RecruitJobsAdapter(Context context, List<RecruitmentBean.RJob> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is reused, but no holder is cached on it. Every call below repeats the
        // five findViewById lookups.
        View view = convertView;

        if (view == null) {
            view = getInflater().inflate(R.layout.item_recruitment_jobs, null);
        }

        ViewHolder holder = new ViewHolder();
        holder.mJobName = (TextView) view.findViewById(R.id.tv_job_name);
        holder.mJobInfo = (TextView) view.findViewById(R.id.tv_job_info);
        holder.mJobSalary = (TextView) view.findViewById(R.id.tv_job_salary);
        holder.line1 = (View) view.findViewById(R.id.line1);
        holder.rlyt = (RelativeLayout) view.findViewById(R.id.rlyt_adapter);

        // getItem comes from LBaseAdapter and is indexed by the same position the ListView asked
        // for.
        RecruitmentBean.RJob item = getItem(position);

        holder.mJobName.setText(item.getRecruitmentName());
        holder.mJobInfo.setText(item.getEducation());
        holder.mJobSalary.setText(item.getSalary());

        changeColor(holder, position);

        return view;
    }

    /**
     * Theme mode 1 switches the three texts, the divider and the row background to night colours.
     * Mode 0 and any unknown value change nothing, so the layout's own colours remain.
     */
    private void changeColor(ViewHolder holder, int position) {
        switch (LSharePreference.getInstance(context).getInt("theme_mode", 0)) {
            case 0:
                break;
            case 1:
                holder.mJobName.setTextColor(context.getResources().getColor(
                        R.color.edt_textcolor_night));
                holder.mJobInfo.setTextColor(context.getResources().getColor(
                        R.color.edt_textcolor_night));
                holder.mJobSalary.setTextColor(context.getResources().getColor(
                        R.color.edt_textcolor_night));
                holder.line1.setBackgroundColor(context.getResources().getColor(R.color.divider_night));

                holder.rlyt.setBackgroundColor(context.getResources().getColor(
                        R.color.corlor_app_bg_night));
                break;
        }
    }

    /**
     * Plain field holder filled anew on each getView call.
     */
    public static class ViewHolder {
        TextView mJobName;
        TextView mJobInfo;
        TextView mJobSalary;
        View line1;
        RelativeLayout rlyt;
    }
}

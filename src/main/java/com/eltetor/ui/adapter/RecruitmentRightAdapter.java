/*
 * Fills the right-hand pane of the recruitment screen. One inflated layout holds two row forms,
 * and currentLeftPosition picks which one is visible. Position 0 shows a company card with welfare
 * tags, a job count, a refresh time and up to four job names. Any other position shows a single
 * posting with title, salary and a phone icon that opens a confirm dialog before dialling. Theme
 * mode is read from preferences per row and decides tag, job block and row colours.
 */
package com.eltetor.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.RecruitmentBean;
import com.eltetor.ui.custom.PromptDialog;
import com.eltetor.ui.custom.WordWrapView;
import com.eltetor.utils.ViewHolder_U;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

public class RecruitmentRightAdapter extends LBaseAdapter<RecruitmentBean.RDetail>{

    private LayoutInflater inflate = null;
    private Context cnt = null;

    /**
     * Mirrors the left list's selection. It is only stored here, and getView reads it to pick the
     * row form.
     */
    private int currentLeftPosition;

    public RecruitmentRightAdapter(Context context, List<RecruitmentBean.RDetail> data) {
        super(context, data);
        this.cnt = context;
        inflate = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read once per row and reused by the tag loop and the job-block switch below.
        final int theme_mode = LSharePreference.getInstance(cnt).getInt("theme_mode", 0);
        View view;
        if (convertView == null) {
            view = inflate.inflate(R.layout.recruitment_right_company_item, null);
        } else{
            view = convertView;
        }

        RelativeLayout rl_item_1 = (RelativeLayout) ViewHolder_U.get(view, R.id.rl_recruitment_item_1);
        LinearLayout ll_item_2 = (LinearLayout) ViewHolder_U.get(view, R.id.ll_recruitment_item_2);

        // The hidden half stays in the view tree. Only visibility changes, so a recycled row can
        // flip forms.
        if (currentLeftPosition == 0) {
            rl_item_1.setVisibility(View.VISIBLE);
            ll_item_2.setVisibility(View.GONE);

            TextView companyNameView = (TextView) ViewHolder_U.get(view, R.id.tv_employ_company_name);
            TextView jobNumView = (TextView) ViewHolder_U.get(view, R.id.tv_job_num);
            WordWrapView boonsView = (WordWrapView) ViewHolder_U.get(view, R.id.wwv_boons);
            ImageView ivMoreBoonsView = (ImageView) ViewHolder_U.get(view, R.id.iv_more_boons);
            LinearLayout jobsView = (LinearLayout) ViewHolder_U.get(view, R.id.ll_recruitment_company_jobs);
            boonsView.setMaxRow(1);
            TextView refreshTimeView = (TextView) ViewHolder_U.get(view, R.id.tv_refresh_time);

            final RecruitmentBean.RDetail item = getItem(position);

            companyNameView.setText(item.getCompanyName());
            // A null job list counts as 0 jobs.
            jobNumView.setText((item.getJobs() == null ? 0 : item.getJobs().size())+"");
            refreshTimeView.setText(item.getUpdateTime());

            // Recycled rows still hold the previous company's tags, so they are cleared before new
            // ones are added.
            boonsView.removeAllViews();
            for (String str : item.getBoons()){
                // Each tag is a new TextView in 11 sp text. Its background depends on the theme,
                // and mode values other than 0 and 1 leave it without one.
                TextView mBoon = new TextView(cnt);
                mBoon.setTextSize(11);
                mBoon.setTextColor(cnt.getResources().getColor(R.color.recruitment_text_color_normal));
                switch (theme_mode) {
                    case 0:
                        mBoon.setBackgroundResource(R.color.recruitment_company_jobs_bg);
                        break;
                    case 1:
                        mBoon.setBackgroundResource(R.color.my_channel_line_bg);
                        break;
                }
                mBoon.setText(str);
                boonsView.addView(mBoon);
            }

            // The more-tags icon appears once there are 3 or more tags, e.g. 2 tags hide it and 3
            // show it.
            if(item.getBoons().length >= 3) {
                ivMoreBoonsView.setVisibility(View.VISIBLE);
            } else {
                ivMoreBoonsView.setVisibility(View.GONE);
            }

            switch (theme_mode) {
                case 0:
                    jobsView.setBackgroundResource(R.color.recruitment_company_jobs_bg);
                    break;
                case 1:
                    jobsView.setBackgroundResource(R.drawable.choose_activity_item_shape_night);
                    break;
            }

            ArrayList<RecruitmentBean.RJob> jobs = item.getJobs();
            // Cleared even when the new company has no jobs, so none from a recycled row remain.
            jobsView.removeAllViews();
            if (jobs != null) {
                if (jobs.size() > 0) {
                    addJobs(jobs, jobsView);
                }
            }

            changeColor(companyNameView, rl_item_1);
        } else{
            rl_item_1.setVisibility(View.GONE);
            ll_item_2.setVisibility(View.VISIBLE);

            TextView postNameView = (TextView) ViewHolder_U.get(view, R.id.tv_recruitment_right_item_name);
            TextView salaryView = (TextView) ViewHolder_U.get(view, R.id.tv_recruitment_right_item_salary);
            ImageView phoneView = (ImageView) ViewHolder_U.get(view, R.id.iv_recruitment_right_item_call);

            changeColor(postNameView, ll_item_2);

            final RecruitmentBean.RDetail item = getItem(position);
            postNameView.setText(item.getTitle());
            salaryView.setText(item.getSalary());
            phoneView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showCallDialog(item.getTelNo());
                }
            });
        }

        return view;
    }

    /**
     * Shows at most 4 jobs, two to a horizontal row. With 3 jobs, i=0 opens row one, i=1 joins it
     * and i=2 opens row two, where the lone job takes the full width.
     */
    private void addJobs(ArrayList<RecruitmentBean.RJob> jobs, LinearLayout jobsView) {
        jobsView.removeAllViews();
        int jobThrough = 4;
        if (jobs.size() <= jobThrough) {
            jobThrough = jobs.size();
        }
        LinearLayout mLinearLayout = null;
        for (int i = 0; i < jobThrough; i++) {
            TextView jobView = new TextView(cnt);
            jobView.setTextSize(12);
            jobView.setSingleLine(true);
            jobView.setEllipsize(TextUtils.TruncateAt.END);
            jobView.setTextColor(cnt.getResources().getColor(R.color.item_title_disabled));

            // Zero width with weight 1 shares each row equally between its jobs.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            jobView.setLayoutParams(layoutParams);
            Drawable drawable = cnt.getResources().getDrawable(R.drawable.ic_zp_list_doit);
            jobView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            jobView.setText(jobs.get(i).getRecruitmentName());
            jobView.setCompoundDrawablePadding(3);

            // two jobs per row
            if (i % 2 == 0) {
                mLinearLayout = new LinearLayout(cnt);
                mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                jobsView.addView(mLinearLayout);
            }
            // mLinearLayout is set at i=0 before its first use, because 0 % 2 == 0.
            mLinearLayout.addView(jobView);
        }
    }

    /**
     * Public so both row forms share one recolouring. Day mode uses the normal title colour and
     * day selector, night mode the night pair.
     */
    public void changeColor(TextView textView, View view) {
        switch (LSharePreference.getInstance(cnt).getInt("theme_mode", 0)) {
            case 0:
                textView.setTextColor(cnt.getResources().getColor(R.color.item_title_normal));
                view.setBackgroundResource(R.drawable.recruitment_item_selector);
                break;
            case 1:
                textView.setTextColor(cnt.getResources().getColor(R.color.item_title_normal_night));
                view.setBackgroundResource(R.drawable.recruitment_item_selector_night);
                break;
        }
    }

    /**
     * Does not redraw. The new form only appears when the list calls getView again, e.g. after
     * notifyDataSetChanged.
     */
    public void setLeftPressedPosition(int pos) {
        currentLeftPosition = pos;
    }

    public int getLeftPressedPosition() {
        return currentLeftPosition;
    }

    /**
     * The dialog title is the number itself. The first button (cancel) only dismisses. The second
     * (dial) dismisses, then starts an ACTION_VIEW intent for a tel: URI built from the number.
     */
    private void showCallDialog(final String tel) {
        PromptDialog.Builder builder = new PromptDialog.Builder(cnt);
        builder.setTitle(tel)
                .setButton1("取消", new PromptDialog.OnClickListener() {

                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setButton2("拨打", new PromptDialog.OnClickListener() {

                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                        Intent mCallIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"+tel));
                        cnt.startActivity(mCallIntent);
                    }
                })
                .show();
    }
}

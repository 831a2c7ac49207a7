/*
 * Displays a company's recruitment detail, passed in the intent as a serialized
 * RecruitmentBean.RDetail: logo, name, introduction, benefit tags, job count, update time and the
 * job list. onLCreate finds the views first, then fills them from the detail, builds the title bar
 * and attaches click listeners. Tapping a job or the company header opens WebViewActivity at a
 * page built from the employHost intent extra. changeRbColor switches backgrounds, texts and
 * dividers to night colors.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.RecruitmentBean;
import com.eltetor.ui.adapter.RecruitJobsAdapter;
import com.eltetor.ui.custom.CircleCornerImageView;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.WordWrapView;
import com.eltetor.utils.SpUtil;
import com.squareup.picasso.Picasso;
import com.todaycity.R;

import java.util.ArrayList;

public class RecruitCompanyDetailActivity extends LActivity {

    private RelativeLayout mRecruitMentCompanyDetailRl;
    private CircleCornerImageView mCompanyLogo;
    private TextView mCompanyName;
    private TextView mCompanyInfo;
    private WordWrapView mBoons;
    private TextView mJobNum;
    private TextView mRefreshTime;
    private ListView mListView;
    private String companyId;

    private RelativeLayout jobList;
    private TextView tvjobList;
    private View line1;
    private View line2;
    private LinearLayout llyt;
    private View jobLine;
    private String employHost;
    private RecruitJobsAdapter mJobsAdapter;
    /**
     * Set once in initData; the click listeners read it when they fire.
     */
    private RecruitmentBean.RDetail detail = null;

    private LSharePreference sp;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // initView must run before initData, which writes into the views it finds.
        setContentView(R.layout.activity_recruitment_company_detail);
        initView();
        initData();
        initTitleBar();
        setListener();
    }

    private void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter at the clicked position; a null item or an empty
                // recruit id opens nothing.
                RecruitmentBean.RJob RJob = (RecruitmentBean.RJob) parent.getAdapter().getItem(position);

                if (RJob != null && !TextUtils.isEmpty(RJob.getRecruitId())) {
                    Intent intent = new Intent(RecruitCompanyDetailActivity.this, WebViewActivity.class);
                    // The job page is employHost followed by detail?id= and the recruit id; the
                    // extras also pass companyId and the job's contact fields to the web page.
                    intent.putExtra("url", employHost + "detail?id=" + RJob.getRecruitId());
                    intent.putExtra("title", SpUtil.getString("location_city", "") + "招聘");
                    intent.putExtra("companyId", companyId);
                    intent.putExtra("positionId", detail.getJobs().get(position).getRecruitId());
                    intent.putExtra("telNo", detail.getJobs().get(position).getLinkPhone());
                    intent.putExtra("linkMan", detail.getJobs().get(position).getLinkMan());
                    startActivity(intent);
                }
            }
        });
        mRecruitMentCompanyDetailRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the company page only when the detail has a user id, using the same
                // employHost prefix followed by companyInfo?id=.
                if (!TextUtils.isEmpty(detail.getUserId())) {
                    Intent intent = new Intent(RecruitCompanyDetailActivity.this, WebViewActivity.class);
                    intent.putExtra("url", employHost + "companyInfo?id=" + detail.getUserId());
                    intent.putExtra("title", SpUtil.getString("location_city", "") + "招聘");
                    startActivity(intent);
                }
            }
        });
    }

    private void initTitleBar() {
        // The title bar wraps the first child of the content view, so setContentView must already
        // have run.
        TitleBar titlebar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        // The title is the stored location_city (empty if unset) followed by a fixed suffix, the
        // same text passed to WebViewActivity.
        titlebar.setTitle(SpUtil.getString("location_city", "") + "招聘");
        titlebar.initLeftBtn(null, R.drawable.back_arrow_image, null);
    }

    private void initData() {
        // Without a detail extra, T.ss is called and the activity finishes before any view is
        // filled.
        detail = (RecruitmentBean.RDetail) getIntent().getSerializableExtra("detail");
        if (detail == null) {
            T.ss("公司信息有误~");
            finish();
            return;
        }
        employHost = getIntent().getStringExtra("employHost");
        sp = LSharePreference.getInstance(this);
        // Picasso loads the logo into mCompanyLogo without blocking the main thread.
        Picasso.with(this).load(detail.getLogo()).into(mCompanyLogo);
        mCompanyName.setText(detail.getCompanyName());
        mCompanyInfo.setText(detail.getIntroduction());
        companyId = detail.getId();
        initBoons();
        // A null job list counts as 0.
        mJobNum.setText((detail.getJobs() == null ? 0 : detail.getJobs().size()) + "");
        mRefreshTime.setText(detail.getUpdateTime());
        // 初始化岗位列表,
        initJobs();
    }

    private void initJobs() {
        ArrayList<RecruitmentBean.RJob> list = detail.getJobs();
        // A null or empty list leaves mListView untouched; the first non-empty list creates the
        // adapter, and later ones replace its list and notify it.
        if (list != null && list.size() > 0) {
            if (mJobsAdapter == null) {
                mJobsAdapter = new RecruitJobsAdapter(this, list);
                mListView.setAdapter(mJobsAdapter);
            } else {
                mJobsAdapter.getAdapter().setList(list);
                mJobsAdapter.notifyDataSetChanged();
            }
        }
    }

    public void initBoons() {
        // Null or empty boons add no tags.
        if (detail.getBoons() == null || detail.getBoons().length == 0) {
            return;
        }
        // Each boon becomes a 12sp TextView with the keyword icon on its left, appended to mBoons
        // without clearing it first.
        for (int i = 0; i < detail.getBoons().length; i++) {
            TextView textView = new TextView(this);
            textView.setTextSize(12);
            textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_zp_keyword), null, null, null);
            textView.setText(detail.getBoons()[i]);
            textView.setCompoundDrawablePadding(3);
            // A theme_mode of 0 picks the normal text color and any other value the night color,
            // read from preferences again for each tag.
            if(LSharePreference.getInstance(this).getInt("theme_mode", 0)==0){
                textView.setTextColor(getResources().getColor(R.color.recruitment_text_color_normal));
            }else {
                textView.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            }
            mBoons.addView(textView);
        }

    }

    private void initView() {
        mRecruitMentCompanyDetailRl = (RelativeLayout) findViewById(R.id.rl_recruitment_company_detail_top);
        mCompanyLogo = (CircleCornerImageView) findViewById(R.id.cciv_company_detail_logo);
        mCompanyName = (TextView) findViewById(R.id.tv_company_detail_name);
        mCompanyInfo = (TextView) findViewById(R.id.tv_company_detail_info);
        mBoons = (WordWrapView) findViewById(R.id.wwv_boons);
        mJobNum = (TextView) findViewById(R.id.tv_job_num);
        tvjobList = (TextView) findViewById(R.id.tv_joblist);
        mRefreshTime = (TextView) findViewById(R.id.tv_refresh_time);
        mListView = (ListView) findViewById(R.id.mListView);

        jobList = (RelativeLayout) findViewById(R.id.joblist);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        llyt = (LinearLayout) findViewById(R.id.llyt_company_detail);
        jobLine = findViewById(R.id.job_line);
    }

    @Override
    protected void changeRbColor(boolean b) {
        super.changeRbColor(b);
        // Only the night case is handled here; with b false the views keep their current colors.
        if (b) {
            mRecruitMentCompanyDetailRl.setBackgroundColor(getResources().getColor(R.color.corlor_app_bg_night));
            llyt.setBackgroundColor(getResources().getColor(R.color.corlor_app_bg_night));
            mBoons.setBackgroundColor(getResources().getColor(R.color.corlor_app_bg_night));
            jobList.setBackgroundColor(getResources().getColor(R.color.corlor_app_bg_night));

            mCompanyName.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            mCompanyInfo.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            tvjobList.setTextColor(getResources().getColor(R.color.edt_textcolor_night));

            line1.setBackgroundColor(getResources().getColor(R.color.divider_night));
            line2.setBackgroundColor(getResources().getColor(R.color.divider_night));
            jobLine.setBackgroundColor(getResources().getColor(R.color.divider_night));

            mListView.setBackgroundColor(getResources().getColor(R.color.corlor_app_bg_night));
        }
    }


}

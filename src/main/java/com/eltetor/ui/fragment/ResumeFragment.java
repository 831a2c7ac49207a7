/*
 * Shows the signed-in user's resume. onCreate prepares the preferences and the response handler,
 * and registers this fragment for error callbacks. onCreateView binds the views and at once
 * requests the resume for the stored "user_id". onResultHandler passes a successful reply to
 * pareResume, which fills the basic fields, records the resume id, and inflates one row per work
 * experience into the container. The recorded id is later sent to ModifyActivity when the modify
 * icon is tapped, so it stays null until a resume has loaded.
 */
package com.eltetor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.ResumeBean;
import com.eltetor.bean.WorkExperienceBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.ResumeHandler;
import com.eltetor.http.request.ResumeReq;
import com.eltetor.http.response.ResumeResp;
import com.eltetor.ui.activity.ModifyActivity;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

import java.util.List;

/**
 * 简历展示 .
 */
public class ResumeFragment extends LFragment implements XListView.IXListViewListener, MHandler.OnErroListener {

    private TextView tvBirthday;
    private TextView tvLianxi;
    private TextView tvName;
    private TextView tvXueli;
    private TextView tvSex;

    private LinearLayout ll_addview;
    private TextView tvExperienceTime;
    private TextView tvExperienceCompany;
    private TextView tvExperiencePost;
    private ImageView imgExperiencePost;
    private ImageView ivModify;

    /**
     * Created in onCreate with this fragment as its owner. doHttp sends the resume query through
     * it, using the request code that onResultHandler matches.
     */
    private ResumeHandler recruHandler;
    private LSharePreference sp;
    /**
     * Id of the last loaded resume. It is null until pareResume sets it, and it is passed as the
     * "id" extra to ModifyActivity.
     */
    private String id;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences supply "user_id" to doHttp and receive "ResumeId" from pareResume.
        sp = LSharePreference.getInstance(getActivity());
        recruHandler = new ResumeHandler(this);
        recruHandler.setOnErroListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_resume, container, false);
        initView(view);
        // The query is sent on every view creation, so a recreated view is filled again from a
        // fresh response.
        doHttp(ResumeHandler.URL_QUERY_USER_RESUME);
        return view;
    }


    /**
     * 初始化组件 .
     *
     * @param view the view
     */
    public void initView(View view) {
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvSex = (TextView) view.findViewById(R.id.tv_sex);
        tvBirthday = (TextView) view.findViewById(R.id.tv_birthday);
        tvLianxi = (TextView) view.findViewById(R.id.tv_lianxi);
        tvXueli = (TextView) view.findViewById(R.id.tv_education);

        ll_addview = (LinearLayout) view.findViewById(R.id.ll_resume);
        //点击修改简历按钮
        ivModify = (ImageView) view.findViewById(R.id.modify);
        ivModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ModifyActivity.class);
                // If the icon is tapped before the response arrives, id is still null and the
                // extra carries null.
                intent.putExtra("id", id);
                startActivity(intent);
                // The host activity is finished right after the editor starts, so it is no longer
                // on the back stack.
                mActivity.finish();
            }
        });
    }

    /**
     * 简历要发送的请求 .
     *
     * @param what the what
     */
    public void doHttp(int what) {
        // The request body is the ResumeReq serialized to JSON. It carries the user id stored in
        // preferences.
        ResumeReq resumeReq = new ResumeReq(sp.getString("user_id"));
        LReqEntity reqEntity = new LReqEntity(Common.URL_QUERY_USER_RESUME, null, JsonUtils.toJson(resumeReq).toString());
        recruHandler.request(reqEntity, ResumeHandler.URL_QUERY_USER_RESUME);
    }

    /**
     * 简历数据返回.
     *
     * @param resumeResp the resume resp
     */
    public void pareResume(ResumeResp resumeResp) {
        // A reply without data only shows the "无简历" (no resume) toast and leaves the fields
        // unchanged.
        if (resumeResp.data != null) {
            ResumeBean resumeBean = resumeResp.data;
            id = resumeBean.getMysume().getId();
            tvName.setText(resumeBean.getMysume().getName());
            // A sex value of exactly "1" shows 男 (male); any other value shows 女 (female).
            if (resumeBean.getMysume().getSex().equals("1")) {
                tvSex.setText("男");
            } else {
                tvSex.setText("女");
            }
            tvBirthday.setText(resumeBean.getMysume().getBirthday());
            tvLianxi.setText(resumeBean.getMysume().getPhone());
            tvXueli.setText(resumeBean.getMysume().getEduction());
            // The resume id is also persisted in preferences under "ResumeId", besides the id
            // field.
            sp.setString("ResumeId", resumeBean.getMysume().getId());

            //工作经验
            if (resumeBean.getWorkExperiences() != null) {
                //工作经验
                List<WorkExperienceBean> experienceBeen = resumeBean.getWorkExperiences();

                // One item_experice row is inflated per entry, in list order, and appended to
                // ll_addview after any rows already present.
                for (int i = 0; i < experienceBeen.size(); i++) {
                    View viewExperience = LayoutInflater.from(mActivity).inflate(R.layout.item_experice, null);
                    tvExperienceTime = (TextView) viewExperience.findViewById(R.id.tv_experience_time);
                    tvExperienceCompany = (TextView) viewExperience.findViewById(R.id.tv_experience_company);
                    tvExperiencePost = (TextView) viewExperience.findViewById(R.id.tv_experience_post);
                    imgExperiencePost = (ImageView) viewExperience.findViewById(R.id.img_experience_edit);
                    // Each row's edit icon is hidden on this screen.
                    imgExperiencePost.setVisibility(View.GONE);

                    // The period is the entry and quit values joined by a hyphen; for example,
                    // entry "X" and quit "Y" display as "X-Y".
                    tvExperienceTime.setText(experienceBeen.get(i).getEntry() + "-" + experienceBeen.get(i).getQuit());
                    tvExperienceCompany.setText(experienceBeen.get(i).getCompany());
                    tvExperiencePost.setText(experienceBeen.get(i).getJob());
                    ll_addview.addView(viewExperience);
                }
            }

        } else {
            T.ss("无简历");
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);

        // Only the resume query code is handled. Other codes, a null message or object, and any
        // non-zero arg1 are dropped without feedback.
        if (requestCode == ResumeHandler.URL_QUERY_USER_RESUME) {
            if (msg != null && msg.getObj() != null) {
                switch (msg.getArg1()) {
                    case 0:
                        ResumeResp resumeResp = (ResumeResp) msg.getObj();
                        pareResume(resumeResp);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }


    /**
     * Handler errors arrive here but leave the screen as it is.
     */
    @Override
    public void work4Error(int code) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    public void reloadData() {

    }

}

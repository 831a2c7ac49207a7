/*
 * Points-task screen. It shows the points passed in the "integral" extra, lists daily and newbie
 * tasks, and links to the points mall. Each onResume sends three requests: mall info, task
 * schedule and user code. Their replies arrive in onResultHandler and fill integralMallBean, the
 * two task lists with forwardBean, and userCodeBean. Click handlers read those fields, so they act
 * on the latest successful replies. The daily sign-in posts a task request, and a true reply
 * reloads the schedule, which refreshes both adapters. changeRbColor switches the views to night
 * colors when its flag is set.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.eltetor.bean.IntegralMallBean;
import com.eltetor.bean.IntegrationTaskScheduleBean;
import com.eltetor.bean.UserCodeBean;
import com.eltetor.common.Common;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.handler.IntegralMallHandler;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.handler.IntegrationTaskScheduleHandler;
import com.eltetor.http.handler.UserCodeHandler;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.response.IntegralMallResp;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.http.response.IntegrationTaskScheduleResp;
import com.eltetor.http.response.UserCodeResp;
import com.eltetor.ui.adapter.DailyAdapter;
import com.eltetor.ui.adapter.NewbieAdapter;
import com.eltetor.ui.custom.NoScrollListView;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

import java.util.List;

public class TaskActivity extends LActivity implements View.OnClickListener{

    private View line1;

    private ImageView imgBack;

    /**
     * Most views are kept as fields so changeRbColor can recolor them. taskIntegral also shows the
     * "integral" extra.
     */
    private TextView taskTitle,integralMall,meIntegral,taskIntegral,meTaskIntegral,tvEverydayTask,tvNoviceTask;

    private ScrollView taskScrollView;

    private RelativeLayout rlytTaskTitle,rlytTask;

    private LinearLayout llytEverydayTask,llytNoviceTask;

    private NoScrollListView dailyListView,newbieListView;

    /**
     * There is one handler per request kind, and each reports to onResultHandler under its own
     * code.
     */
    private IntegrationTaskHandler integrationTaskHandler;

    private IntegrationTaskScheduleHandler integrationTaskScheduleHandler;

    private IntegralMallHandler integralMallHandler;

    private UserCodeHandler userCodeHandler;
    
    /**
     * Replaced on each successful schedule reply. Click positions index into these lists, so they
     * must match what the adapters show.
     */
    private List<IntegrationTaskScheduleBean.DailyTasksBean> dailyTasksBeanList;

    private List<IntegrationTaskScheduleBean.NewbieTasksBean> newbieTasksBeenList;

    /**
     * Share-page data from the schedule reply, used by the invite-friends task.
     */
    private IntegrationTaskScheduleBean.ForwardBean forwardBean;

    private DailyAdapter dailyAdapter;

    private NewbieAdapter newbieAdapter;

    /**
     * Null until a mall reply arrives, and until then the mall click does nothing.
     */
    private IntegralMallBean integralMallBean;

    /**
     * Set by the user-code reply; the invite-friends click only acts once it is non-null.
     */
    private UserCodeBean userCodeBean;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_task);
        initView();
    }

    private void initView(){
        Intent intent = getIntent();
        rlytTaskTitle = (RelativeLayout) findViewById(R.id.rlyt_task_title);
        imgBack = (ImageView) findViewById(R.id.img_back);
        taskTitle = (TextView) findViewById(R.id.task_title);
        line1 = findViewById(R.id.line1);
        taskScrollView = (ScrollView) findViewById(R.id.task_scrollview);
        rlytTask = (RelativeLayout) findViewById(R.id.rlyt_task);
        meIntegral = (TextView) findViewById(R.id.me_integral);
        taskIntegral = (TextView) findViewById(R.id.task_integral);
        meTaskIntegral = (TextView) findViewById(R.id.me_task_integral);
        integralMall = (TextView) findViewById(R.id.integral_mall);
        llytEverydayTask = (LinearLayout) findViewById(R.id.llyt_everyday_task);
        tvEverydayTask = (TextView) findViewById(R.id.tv_everyday_task);
        llytNoviceTask = (LinearLayout) findViewById(R.id.llyt_novice_task);
        tvNoviceTask = (TextView) findViewById(R.id.tv_novice_task);
        dailyListView = (NoScrollListView) findViewById(R.id.daily_listView);
        newbieListView = (NoScrollListView) findViewById(R.id.newbie_listView);
        taskIntegral.setText(intent.getStringExtra("integral"));
        integrationTaskScheduleHandler = new IntegrationTaskScheduleHandler(this);
        integrationTaskHandler = new IntegrationTaskHandler(this);
        integralMallHandler = new IntegralMallHandler(this);
        userCodeHandler = new UserCodeHandler(this);
        imgBack.setOnClickListener(this);
        integralMall.setOnClickListener(this);
        dailyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tasks are matched by their name text, and the sign-in request is sent only when
                // getType() is 0. The list is clickable only after an INTEGRATION_TASK_SCHEDULE
                // response has set it, so position indexes the same list the adapter shows.
                if(dailyTasksBeanList.get(position).getName().equals("每日签到")){
                    if(dailyTasksBeanList.get(position).getType() == 0){
                        // When the INTEGRATION_TASK response reports true, parseTask reloads the
                        // schedule so the list reflects the change.
                        doHttp(IntegrationTaskHandler.INTEGRATION_TASK);
                    }
                }
            }
        });
        newbieListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Newbie tasks are matched by name. The bind-phone and complete-profile tasks only
                // open their screens while getType() is 0, but invite friends opens whatever its
                // type is.
                if(newbieTasksBeenList.get(position).getName().equals("绑定手机号")){
                    if(newbieTasksBeenList.get(position).getType() == 0){
                        Intent intent = new Intent(TaskActivity.this,BindingPhoneActivity.class);
                        startActivity(intent);
                    }
                }else if(newbieTasksBeenList.get(position).getName().equals("邀请好友") && userCodeBean != null){
                    Intent intent = new Intent(TaskActivity.this,TencentWebViewActivity.class);
                    intent.putExtra("title",forwardBean.getTitle());
                    intent.putExtra("allTitle",forwardBean.getTitle());
                    // The share link is the forward URL with the user code appended; for example,
                    // URL "/invite" and code "ab12" give "/invite?code=ab12".
                    intent.putExtra("url",forwardBean.getUrl()+ "?code="+ userCodeBean.getCode());
                    intent.putExtra("imgUrl", forwardBean.getImageUrl());
                    intent.putExtra("forWardUrl",forwardBean.getUrl()+ "?code="+ userCodeBean.getCode());
                    intent.putExtra("isShare","1");
                    startActivity(intent);
                }else if(newbieTasksBeenList.get(position).getName().equals("完善个人资料")){
                    if(newbieTasksBeenList.get(position).getType() == 0){
                        Intent intent = new Intent(TaskActivity.this,SettingActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.integral_mall:
                // The mall page cannot open before a mall reply has stored its data.
                if(integralMallBean == null){
                    break;
                }
                Intent intent = new Intent(TaskActivity.this,TencentWebViewActivity.class);
                // Uses the mall data from the latest INTEGRATION_MALL response.
                intent.putExtra("title",integralMallBean.getTitle());
                intent.putExtra("url",integralMallBean.getUrl());
                intent.putExtra("allTitle",integralMallBean.getTitle());
                intent.putExtra("forWardUrl",integralMallBean.getFowardUrl());
                intent.putExtra("imgUrl",integralMallBean.getImageUrl());
                intent.putExtra("isShare","1");
                startActivity(intent);
                break;
        }
    }

    /**
     * Each case serializes a request object to JSON and wraps it in an LReqEntity with the body
     * third and null second. It then hands the entity to the matching handler under the same code,
     * so the reply is routed back. Codes not listed send nothing.
     */
    private void doHttp(int requestCode){
        switch (requestCode){
            case IntegralMallHandler.INTEGRATION_MALL:
                CommonRequest commonRequest = new CommonRequest();
                String json = JsonUtils.toJson(commonRequest).toString();
                LReqEntity entity = new LReqEntity(Common.URL_INTEGRATION_MALL,null,json);
                integralMallHandler.request(entity,IntegralMallHandler.INTEGRATION_MALL);
                break;
            case IntegrationTaskHandler.INTEGRATION_TASK:
                // Sent only by the daily sign-in click.
                IntegrationTaskReq request = new IntegrationTaskReq(16);
                String taskJson = JsonUtils.toJson(request).toString();
                LReqEntity taskEntity = new LReqEntity(Common.URL_INTEGRATION_TASK,null,taskJson);
                integrationTaskHandler.request(taskEntity,IntegrationTaskHandler.INTEGRATION_TASK);
                break;
            case IntegrationTaskScheduleHandler.INTEGRATION_TASK_SCHEDULE:
                CommonRequest request1 = new CommonRequest();
                String json1 = JsonUtils.toJson(request1).toString();
                LReqEntity entity1 = new LReqEntity(Common.URL_INTEGRATION_TASK_SCHEDULE,null,json1);
                integrationTaskScheduleHandler.request(entity1,IntegrationTaskScheduleHandler.INTEGRATION_TASK_SCHEDULE);
                break;
            case UserCodeHandler.USER_CODE:
                CommonRequest request2 = new CommonRequest();
                String json2 = JsonUtils.toJson(request2).toString();
                LReqEntity entity2 = new LReqEntity(Common.URL_USER_CODE,null,json2);
                userCodeHandler.request(entity2,UserCodeHandler.USER_CODE);
                break;
        }
    }
    /**
     * A reply counts as a success when msg and its object are non-null and arg1 is 0. Failed
     * replies show nothing and leave the fields as they were.
     */
    @Override
    public void onResultHandler(LMessage msg, int what) {
        super.onResultHandler(msg, what);
        switch (what){
            case IntegrationTaskHandler.INTEGRATION_TASK:
                if(msg != null && msg.getObj() != null && msg.getArg1() ==  0){
                    IntegrationTaskResp integrationTaskResp = (IntegrationTaskResp)msg.getObj();
                    parseTask(integrationTaskResp);
                }
                break;
            case IntegralMallHandler.INTEGRATION_MALL:
                if(msg != null && msg.getObj() != null && msg.getArg1() ==  0){
                    IntegralMallResp integralMallResp = (IntegralMallResp)msg.getObj();
                    // Kept for the mall click in onClick.
                    integralMallBean = integralMallResp.data;
                }
                break;
            case IntegrationTaskScheduleHandler.INTEGRATION_TASK_SCHEDULE:
                if(msg != null && msg.getObj() != null && msg.getArg1() ==  0){
                    IntegrationTaskScheduleResp integrationTaskScheduleResp = (IntegrationTaskScheduleResp)msg.getObj();
                    IntegrationTaskScheduleBean integrationTaskScheduleBean = integrationTaskScheduleResp.data;
                    // Both lists and forwardBean are replaced together before the adapters are
                    // updated, so click positions match the shown rows.
                    dailyTasksBeanList = integrationTaskScheduleBean.getDailyTasks();
                    newbieTasksBeenList = integrationTaskScheduleBean.getNewbieTasks();
                    forwardBean = integrationTaskScheduleBean.getForward();
                    setDailyAdapter();
                    setNewbieAdapter();
                }
                break;
            case UserCodeHandler.USER_CODE:
                if(msg != null && msg.getObj() != null && msg.getArg1() ==  0){
                    UserCodeResp userCodeResp = (UserCodeResp)msg.getObj();
                    userCodeBean = userCodeResp.data;
                }
                break;
        }
    }

    private void parseTask(IntegrationTaskResp integrationTaskResp){
        // Only a true reply reloads the schedule; false leaves the lists unchanged.
        if(integrationTaskResp.data){
            doHttp(IntegrationTaskScheduleHandler.INTEGRATION_TASK_SCHEDULE);
        }
    }

    /**
     * The first schedule reply creates and attaches the adapter. Later replies push the new list
     * through getAdapter().setList and notify, so the ListView keeps the same adapter.
     */
    private void setDailyAdapter(){
        if(dailyAdapter == null){
            dailyAdapter = new DailyAdapter(this,dailyTasksBeanList);
            dailyListView.setAdapter(dailyAdapter);
        }else{
            dailyAdapter.getAdapter().setList(dailyTasksBeanList);
            dailyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same create-once, then update pattern as setDailyAdapter, applied to the newbie list.
     */
    private void setNewbieAdapter(){
        if(newbieAdapter == null){
            newbieAdapter = new NewbieAdapter(this,newbieTasksBeenList);
            newbieListView.setAdapter(newbieAdapter);
        }else{
            newbieAdapter.getAdapter().setList(newbieTasksBeenList);
            newbieAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sending the requests on every resume refreshes points, tasks and the user code after the
     * user returns from the binding, settings or web screens. The three requests do not depend on
     * each other.
     */
    @Override
    protected void onResume() {
        super.onResume();

        doHttp(IntegralMallHandler.INTEGRATION_MALL);

        doHttp(IntegrationTaskScheduleHandler.INTEGRATION_TASK_SCHEDULE);

        doHttp(UserCodeHandler.USER_CODE);
    }

@Override
protected void changeRbColor(boolean isChecked) {
    super.changeRbColor(isChecked);
    if(isChecked){
        rlytTaskTitle.setBackgroundColor(getResources().getColor(R.color.listview_bg_night));
        taskTitle.setTextColor(getResources().getColor(R.color.task_line_tv_night));
        line1.setBackgroundColor(getResources().getColor(R.color.line_bg_night));
        taskScrollView.setBackgroundColor(getResources().getColor(R.color.listview_bg_night));
        rlytTask.setBackgroundColor(getResources().getColor(R.color.listview_bg_night));
        meIntegral.setTextColor(getResources().getColor(R.color.topic_text));
        taskIntegral.setTextColor(getResources().getColor(R.color.red_text_night));
        integralMall.setTextColor(getResources().getColor(R.color.red_text_night));
        integralMall.setBackgroundResource(R.drawable.task_tv_bg_night);
        meTaskIntegral.setTextColor(getResources().getColor(R.color.me_task_tv_night));
        llytEverydayTask.setBackgroundColor(getResources().getColor(R.color.task_llyt_night));
        tvEverydayTask.setTextColor(getResources().getColor(R.color.task_line_tv_night));
        llytNoviceTask.setBackgroundColor(getResources().getColor(R.color.task_llyt_night));
        tvNoviceTask.setTextColor(getResources().getColor(R.color.task_line_tv_night));
        dailyListView.setBackgroundColor(getResources().getColor(R.color.listview_bg_night));
        dailyListView.setDivider(getResources().getDrawable(R.drawable.task_list_divider_night));
        // setDivider resets the height to the drawable's own height, so the 1-pixel height has to
        // be set after it.
        dailyListView.setDividerHeight(1);
        newbieListView.setBackgroundColor(getResources().getColor(R.color.listview_bg_night));
        newbieListView.setDivider(getResources().getDrawable(R.drawable.task_list_divider_night));
        newbieListView.setDividerHeight(1);
    }
}
}

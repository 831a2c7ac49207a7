/*
 * Collects one work-experience entry (company, post, job content, join month and leave month) and
 * hands it back to the calling screen as an Intent result. Two date pickers write a "yyyy-MM"
 * label into the join and leave text views and, as a side effect, store a compact "yyyyMM" string
 * in joinTime or resignationTime. checkForm compares those strings as integers and leaves its
 * verdict in checkTrue, which the save branch of onClick reads straight after calling it. Two text
 * watchers show the clear icon next to the company and post fields only while the field holds
 * text.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.widget.T;
import com.ZalvoLix.widget.ToastCommon;
import com.eltetor.ui.custom.TimePickerView;
import com.eltetor.ui.custom.TitleBar;
import com.todaycity.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddResumeActivity extends LActivity implements View.OnClickListener {
    private TitleBar titleBar;

    private EditText etCompany;
    private EditText etJob;
    private EditText jobContent;
    private ToastCommon toastCommon;
    private TextView title_resright;
    private ImageView deleteCompany,deletePost;

    private TextView tvJoin;
    private TextView tvQuite;
    /**
     * Join month as "yyyyMM", set only by getTime; stays null until a join date is picked.
     */
    private String joinTime;
    /**
     * Leave month as "yyyyMM", set by getTime1 or replaced by curTime in checkForm.
     */
    private String resignationTime;
    /**
     * Current month as "yyyyMM", used when the leave label reads "至今".
     */
    private String curTime;
    /**
     * Outcome of the last checkForm run; reset to true at the start of each run.
     */
    private boolean checkTrue = true;
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_addresume);//添加简历
        // initView runs first because it looks up the views and builds the pickers and watchers
        // that later steps and clicks rely on.
        initView();
        getCurTime();
        initTitleBar();
    }
    public void getCurTime(){
        // Putting the year digits before the month makes a later month always a larger integer,
        // which is what the comparisons in checkForm depend on.
        SimpleDateFormat sdf2  = new SimpleDateFormat("yyyyMM");
        curTime = sdf2.format(new Date(System.currentTimeMillis()));

    }
    private void initView() {
        title_resright =(TextView) findViewById(R.id.title_resright);
        title_resright.setOnClickListener(this);
        tvJoin =(TextView) findViewById(R.id.tv_join);
        tvJoin.setOnClickListener(this);
        tvQuite =(TextView) findViewById(R.id.tv_quite);
        tvQuite.setOnClickListener(this);

        etCompany =(EditText) findViewById(R.id.et_company);
        etJob =(EditText) findViewById(R.id.et_job);
        jobContent =(EditText) findViewById(R.id.et_content);


        toastCommon = ToastCommon.createToastConfig();
        // 添加文字编辑框监听事件
        etCompany.setCursorVisible(false);
        // The company field shows no cursor until it is first tapped; after that the cursor stays
        // visible.
        etCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etCompany.setCursorVisible(true);
            }
        });
        etCompany.addTextChangedListener(textWatcher);
        etJob.addTextChangedListener(textWatcher1);

        //时间控件
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        // The picker allows years from 100 before to 100 after the current year.
        pvTime.setRange(calendar.get(Calendar.YEAR)-100, calendar.get(Calendar.YEAR)+100);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // getTime both returns the label and records joinTime, so picking a date is the
                // only way joinTime gets a value.
                tvJoin.setText(getTime(date));
            }
        });
        pvTime1 = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar1 = Calendar.getInstance();
        pvTime1.setRange(calendar1.get(Calendar.YEAR)-100, calendar1.get(Calendar.YEAR)+100);
        pvTime1.setTime(new Date());
        pvTime1.setCyclic(false);
        pvTime1.setCancelable(true);
        pvTime1.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // Same as the join picker, but getTime1 records resignationTime instead.
                tvQuite.setText(getTime1(date));
            }
        });
        deleteCompany = (ImageView) findViewById(R.id.delete_company);
        deletePost = (ImageView) findViewById(R.id.delete_post);
        deleteCompany.setOnClickListener(this);
        deletePost.setOnClickListener(this);
    }

    TimePickerView pvTime;
    TimePickerView pvTime1;
    /**
     * Returns the display form "yyyy-MM" and stores the same month without a dash in joinTime for
     * numeric comparison.
     */
    public String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat sdf2  = new SimpleDateFormat("yyyyMM");
        joinTime = sdf2.format(date);
        return format.format(date);
    }
    /**
     * Mirror of getTime for the leave date; the value is stored in resignationTime.
     */
    public String getTime1(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat sdf2  = new SimpleDateFormat("yyyyMM");
        resignationTime = sdf2.format(date);
        return format.format(date);
    }


    //标题栏
    private void initTitleBar() {
        // The title bar wraps the first child of the content root, which is the root of
        // activity_addresume.
        titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        titleBar.setTitle("添加工作经历");
        titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
        titleBar.setRight("保存");
    }

    /**
     * Shows the company clear icon only while the company field has at least one character.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (null != s && s.length() > 0) {
                deleteCompany.setVisibility(View.VISIBLE);
            } else {
                deleteCompany.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Shows the post clear icon only while the post field has at least one character.
     */
    TextWatcher textWatcher1 = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (null != s && s.length() > 0) {
                deletePost.setVisibility(View.VISIBLE);
            } else {
                deletePost.setVisibility(View.GONE);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_company:
                etCompany.setText("");
                deleteCompany.setVisibility(View.GONE);
                break;
            case R.id.delete_post:
                etJob.setText("");
                deletePost.setVisibility(View.GONE);
                break;
            case R.id.ic_back:
                finish();
                break;
            case R.id.title_resright://保存简历
                // checkForm must run first; checkTrue still holds the previous run's result until
                // it does.
                checkForm();
                if (checkTrue){
                    Intent mIntent =new Intent();
                    // The two times are sent as the labels on screen ("yyyy-MM" or "至今"), not as
                    // the compact yyyyMM strings.
                    mIntent.putExtra("entryTime",tvJoin.getText());
                    mIntent.putExtra("quitTime",tvQuite.getText());
                    mIntent.putExtra("companyName",etCompany.getText().toString());
                    mIntent.putExtra("post",etJob.getText().toString());
                    mIntent.putExtra("jobContent",jobContent.getText().toString());
                    // The caller receives result code 200 together with the five extras.
                    setResult(200, mIntent);
                    toastCommon.toastShow(this, (ViewGroup) findViewById(R.id.toast_layout), "已保存成功",R.drawable.resume_success);
                    finish();
                }

                break;
            case R.id.tv_join://工作开始时间
                pvTime.show();
                break;
            case R.id.tv_quite://离职时间
                pvTime1.show();
                break;
        }
    }
    /**
     * Runs every check instead of stopping at the first failure, so one save can show several
     * toasts; any failure leaves checkTrue false.
     */
    public void checkForm(){
        checkTrue=true;
        if(jobContent.getText().toString().isEmpty()){
            T.ss("请输入工作内容");
            checkTrue=false;
        }
        if(etJob.getText().toString().isEmpty()){
            T.ss("请输入工作岗位");
            checkTrue=false;
        }
        if(etCompany.getText().toString().isEmpty()){
            T.ss("请输入公司名称");
            checkTrue=false;
        }
        // A leave label of "至今" is treated as the current month, so the join month is checked
        // against the current month.
        if (tvQuite.getText().toString().equals("至今")){
            resignationTime =curTime;
            if (Integer.parseInt(resignationTime)>Integer.parseInt(curTime)){
                T.ss("请选择正确的时间");
                checkTrue=false;
            }
        }
        // An empty join label short-circuits the check before joinTime is parsed. Otherwise a join
        // month larger than the leave month fails, since both strings are year followed by month.
        if (tvJoin.getText().toString().isEmpty()||Integer.parseInt(joinTime)>Integer.parseInt(resignationTime)){
            T.ss("请选择正确的时间");
            checkTrue=false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}

/*
 * Edits one work-experience entry passed in through the intent extras, then either returns the
 * edited values to the caller or asks the server to delete the entry. onLCreate fills the form
 * from the extras and builds two month pickers, one for the entry date and one for the quit date.
 * It also records the current month. Each picker shows a "yyyy-MM" label and stores a compact
 * "yyyyMM" copy in joinTime or resignationTime. Saving runs checkForm, which compares those
 * compact strings as integers against each other and against curTime. Deleting sends a request
 * through DeleltResumeHandler, whose answer reaches onResultHandler and is shown as a toast.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.widget.T;
import com.eltetor.common.Common;
import com.eltetor.http.handler.DeleltResumeHandler;
import com.eltetor.http.request.DeleltResumeReq;
import com.eltetor.http.response.DeleltResumeResp;
import com.eltetor.ui.custom.AlertCustomDialog;
import com.eltetor.ui.custom.TimePickerView;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 用户信息--编辑工作经历
 */
public class EditResumeActivity extends LActivity implements View.OnClickListener {

    /**
     * Picker for the entry date; pvTime1 is the matching picker for the quit date.
     */
    private TimePickerView pvTime;
    private EditText etCompanyName;
    private EditText etPosition;
    private EditText etWorkContent;
    private TextView tvQuitTime;
    private TextView tvEntryTime;

    /**
     * Created in initView with this activity, so server answers come back through onResultHandler.
     */
    private DeleltResumeHandler deleltResumeHandler;
    /**
     * Entry id from the caller; it is read only when building the delete request.
     */
    private String id;
    private String entryTime;
    private String quitTime;
    private String companyName;
    private String post;
    private String job;
    private TitleBar titleBar;
    private TextView titleResright;
    private TextView deleteWorkExperience;
    private ImageView deleteCompanyName;
    private ImageView deletePosition;
    /**
     * Result of the last checkForm run; the save branch of onClick reads it right after calling
     * checkForm.
     */
    private boolean checkTrue = true;
    /**
     * Compact "yyyyMM" entry month, e.g. "202103". It is seeded from the entryTime extra and
     * replaced whenever the entry picker fires.
     */
    private String joinTime;
    private String resignationTime;
    /**
     * Current month as "yyyyMM", used as the upper bound for the quit month.
     */
    private String curTime;
    private TimePickerView pvTime1;


    /**
     * initView runs before the title bar is set up and before curTime is computed; curTime is only
     * read later, on save.
     */
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_resume);
        initView();
        initTitleBar();
        getCurTime();
    }

    public void getCurTime() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
        curTime = format.format(date);
    }

    /**
     * Returns the "yyyy-MM" label for display and stores the compact form in joinTime. For a date
     * in March 2021 it returns "2021-03" and sets joinTime to "202103".
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat format1 = new SimpleDateFormat("yyyyMM");
        joinTime = format1.format(date);
        return format.format(date);
    }

    /**
     * Same as getTime, but the compact form goes to resignationTime.
     */
    public String getTime1(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat format1 = new SimpleDateFormat("yyyyMM");
        resignationTime = format1.format(date);

        return format.format(date);
    }

    /**
     * Binds the title bar to the layout root. Its right-hand "保存" text is the save button that
     * onClick handles as title_resright.
     */
    private void initTitleBar() {
        titleBar = new TitleBar(this, findViewById(R.id.edit_experience));
        titleBar.setTitle("编辑工作经历");
        titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
        titleBar.setRight("保存");
    }

    private void initView() {
        Intent intent = getIntent();
        // All six extras are expected; entryTime and quitTime must not be null, or the substring
        // calls below throw.
        id = intent.getStringExtra("id");
        entryTime = intent.getStringExtra("entryTime");
        quitTime = intent.getStringExtra("quitTime");
        companyName = intent.getStringExtra("companyName");
        post = intent.getStringExtra("post");
        job = intent.getStringExtra("jobContent");

        titleResright = findViewById(R.id.title_resright);
        tvEntryTime = findViewById(R.id.tv_entry_time);
        tvQuitTime = findViewById(R.id.tv_quit_time);
        etCompanyName = findViewById(R.id.et_company_name);
        etPosition = findViewById(R.id.et_position);
        etWorkContent = findViewById(R.id.et_work_content);
        deleteWorkExperience = findViewById(R.id.delete_work_experience);
        deleteCompanyName = findViewById(R.id.delete_company_name);
        deletePosition = findViewById(R.id.delete_position);
        titleResright.setOnClickListener(this);
        tvEntryTime.setOnClickListener(this);
        tvQuitTime.setOnClickListener(this);
        etCompanyName.addTextChangedListener(textWatcher);
        etPosition.addTextChangedListener(textWatcher1);
        deleteWorkExperience.setOnClickListener(this);
        deleteCompanyName.setOnClickListener(this);
        deletePosition.setOnClickListener(this);
        deleltResumeHandler = new DeleltResumeHandler(this);
        // The company-name cursor stays hidden until the field is first tapped.
        etCompanyName.setCursorVisible(false);
        etCompanyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etCompanyName.setCursorVisible(true);
            }
        });
        // The text watchers are attached before this, so prefilled non-empty company and position
        // values immediately show their clear icons.
        tvEntryTime.setText(entryTime);
        tvQuitTime.setText(quitTime);
        etCompanyName.setText(companyName);
        etPosition.setText(post);
        etWorkContent.setText(job);
        // Assumes the "yyyy-MM" layout with at least seven characters: "2019-07" becomes "201907".
        // Shorter input throws StringIndexOutOfBoundsException.
        joinTime = entryTime.substring(0, 4) + entryTime.substring(5, 7);
        resignationTime = quitTime.substring(0, 4) + quitTime.substring(5, 7);

        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // 控制时间范围
        Calendar calendar = Calendar.getInstance();
        // Selectable years run from 100 before to 100 after the current year.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR) + 100);
        //時間默認值
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        //时间选择后回调
        pvTime.setCancelable(true);
        // A selection updates both the visible label and joinTime through getTime.
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                tvEntryTime.setText(getTime(date));
            }
        });


        pvTime1 = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // 控制时间范围
        Calendar calendar1 = Calendar.getInstance();
        pvTime1.setRange(calendar1.get(Calendar.YEAR) - 100, calendar1.get(Calendar.YEAR) + 100);
        //時間默認值
        pvTime1.setTime(new Date());
        pvTime1.setCyclic(false);
        //时间选择后回调
        pvTime1.setCancelable(true);
        pvTime1.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                tvQuitTime.setText(getTime1(date));
            }
        });
    }

    /**
     * Only the delete code is handled; any other requestCode sends nothing. The body is the JSON
     * form of DeleltResumeReq built from id and 2.
     */
    private void doHttp(final int requestCode) {
        String jsonReq;
        if (requestCode == DeleltResumeHandler.URL_QUERY_USER_DELELT) {
            jsonReq = JsonUtils.toJson(new DeleltResumeReq(id, 2)).toString();
            LReqEntity entity = new LReqEntity(Common.URL_QUERY_USER_DELELT, null, jsonReq);
            deleltResumeHandler.request(entity, requestCode);
        }


    }


    /**
     * Acts only on a non-null message that carries an object and has arg1 0. Any other outcome
     * produces no toast here.
     */
    @Override
    public void onResultHandler(LMessage message, int requestCode) {
        super.onResultHandler(message, requestCode);
        if (requestCode == DeleltResumeHandler.URL_QUERY_USER_DELELT) {
            if (message != null && message.getObj() != null && message.getArg1() == 0) {

                DeleltResumeResp deleltResumeResp = (DeleltResumeResp) message.getObj();
                pareDelete(deleltResumeResp);
            }
        }
    }

    /**
     * The response's boolean data flag chooses between the success and failure toast.
     */
    public void pareDelete(DeleltResumeResp response) {
        if (response.data) {
            T.ss("删除成功");
        } else {
            T.ss("删除失败");
        }

    }


    /**
     * 删除简历信息
     */
    public void deleteResume() {
        doHttp(DeleltResumeHandler.URL_QUERY_USER_DELELT);
    }


    /**
     * Shows the company-name clear icon while the field holds text and hides it when the field is
     * empty.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (s != null && s.length() > 0) {
                deleteCompanyName.setVisibility(View.VISIBLE);
            } else {
                deleteCompanyName.setVisibility(View.GONE);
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
     * Same behaviour as textWatcher, but for the position field and its clear icon.
     */
    TextWatcher textWatcher1 = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (s != null && s.length() > 0) {
                deletePosition.setVisibility(View.VISIBLE);
            } else {
                deletePosition.setVisibility(View.GONE);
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
     * 表单检查
     */
    public void checkForm() {
        // Reset first, so a passing run after a failed one can succeed. Every check still runs, so
        // several toasts may appear together.
        checkTrue = true;
        if (etWorkContent.getText().toString().isEmpty()) {
            T.ss("请输入工作内容");
            checkTrue = false;
        }
        if (etPosition.getText().toString().isEmpty()) {
            T.ss("请输入工作岗位");
            checkTrue = false;
        }
        if (etCompanyName.getText().toString().isEmpty()) {
            T.ss("请输入公司名称");
            checkTrue = false;
        }

        // Because "yyyyMM" sorts the same way as a number, an integer comparison works. A quit
        // month of "202506" with curTime "202405" fails because 202506 > 202405.
        if ( tvQuitTime.getText().toString().isEmpty() || (Integer.parseInt(resignationTime) > Integer.parseInt(curTime))) {
            T.ss("请选择正确的时间");
            checkTrue = false;
        }

        // The entry month may equal the quit month but not come after it: 202103 against 202103
        // passes.
        if (tvEntryTime.getText().toString().isEmpty() || (Integer.parseInt(joinTime) > Integer.parseInt(resignationTime))) {
            T.ss("请选择正确的时间");
            checkTrue = false;
        }
    }

    /**
     * Dialog
     */
    public void showDialog() {
        new AlertCustomDialog(EditResumeActivity.this).setMessage("保存成功", R.drawable.resume_success);
    }


    /**
     * Handles the save, date and clear buttons and the delete button, all registered in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_resright://保存按钮
                checkForm();
                if (checkTrue) {
                    // Returns the five form values under the same keys the extras were read from,
                    // with result code 200; id is not included.
                    Intent intent = new Intent();
                    intent.putExtra("entryTime", tvEntryTime.getText().toString());
                    intent.putExtra("quitTime", tvQuitTime.getText().toString());
                    intent.putExtra("companyName", etCompanyName.getText().toString());
                    intent.putExtra("post", etPosition.getText().toString());
                    intent.putExtra("jobContent", etWorkContent.getText().toString());
                    setResult(200, intent);
                    finish();
                }
                break;
            case R.id.tv_entry_time:
                pvTime.show();
                break;
            case R.id.tv_quit_time:
                pvTime1.show();
                break;
            case R.id.delete_company_name:
                // Clearing the text also fires the watcher; the icon is hidden here as well.
                etCompanyName.setText("");
                deleteCompanyName.setVisibility(View.GONE);
                break;
            case R.id.delete_position:
                etPosition.setText("");
                deletePosition.setVisibility(View.GONE);
                break;
            case R.id.delete_work_experience://删除按钮

                // The activity finishes right after sending the request, without waiting for the
                // answer, and no result code is set on this path.
                deleteResume();
                finish();
                break;

        }
    }

}

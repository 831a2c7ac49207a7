/*
 * Collects a resume (name, phone, birth year-month, sex and education) plus any number of work
 * experiences, and submits everything as one JSON request. Tapping save runs checkForm, which sets
 * checktrue; only when it stays true does getData check the network and call doHttp to pack the
 * fields and the experience list into a WriteResumeReq. The reply comes back to onResultHandler,
 * and on success pareWrite opens SendHistoryActivity and closes this form. Experiences come from
 * AddResumeActivity under request code 100; onActivityResult adds a row to ll_exp and a map to
 * list. getTime and getCurTime keep birthTime and curTime as yyyyMM strings so checkForm can
 * compare them as integers.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.DeleltResumeHandler;
import com.eltetor.http.handler.WriteResumeHandler;
import com.eltetor.http.request.WriteResumeReq;
import com.eltetor.http.response.WriteResumeResp;
import com.eltetor.ui.custom.ActionSheetDialog;
import com.eltetor.ui.custom.TimePickerView;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.NetWorkUtil;
import com.todaycity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WriteResumeActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener {

    private LSharePreference sp;
    private TitleBar titleBar;
    private WriteResumeHandler writeResumeHandler;
    private DeleltResumeHandler deleltResumeHandler;
    private LinearLayout ll_addexp;//添加经验
    private TextView tvXueli;
    private EditText etName, etPhone;
    private TextView tvBirthday;
    private ImageView save_send;
    /**
     * name, phone and birthday are overwritten from the views in doHttp. xueli is set only by the
     * education action sheet.
     */
    private String name = "";
    private String xueli = "";
    private String birthday = "";
    private String phone = "";
    private ActionSheetDialog actionSheet;
    /**
     * Sent as the resume "id" in every save request.
     */
    private String id = "";
    /**
     * Copied as "id" into every experience map built in onActivityResult.
     */
    private String resumeId = "";
    private ImageView imgMan, imgWomen;
    private TextView tvMan, tvWomen;
    /**
     * sex holds only the label text. sexInt is what gets sent: 1 for man, 0 for woman, and -1 for
     * unset, which checkForm rejects.
     */
    private String sex;
    private int sexInt = -1;

    private LinearLayout ll_exp;
    private TextView tvExperienceTime, tvExperienceCompany, tvExperiencePost;
    private ImageView imgExperiencePost, nameDelete, deletePhone;

    /**
     * Result of the most recent checkForm run; save only proceeds when it is true.
     */
    private Boolean checktrue = true;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_writeresume);
        initView();
        getCurTime();
        initTitleBar();

    }

    private void initView() {
        sp = LSharePreference.getInstance(this);
        writeResumeHandler = new WriteResumeHandler(this);
        deleltResumeHandler = new DeleltResumeHandler(this);
        ll_addexp = (LinearLayout) findViewById(R.id.ll_addexp);
        tvXueli = (TextView) findViewById(R.id.et_xueli);
        etName = (EditText) findViewById(R.id.et_name);
        tvBirthday = (TextView) findViewById(R.id.tv_brith);
        etPhone = (EditText) findViewById(R.id.et_phone);
        save_send = (ImageView) findViewById(R.id.save_send);
        tvMan = (TextView) findViewById(R.id.tv_man);
        tvWomen = (TextView) findViewById(R.id.tv_women);
        imgMan = (ImageView) findViewById(R.id.img_sex_man);
        imgWomen = (ImageView) findViewById(R.id.img_sex_wom);
        ll_exp = (LinearLayout) findViewById(R.id.ll_experice);
        nameDelete = (ImageView) findViewById(R.id.name_delete);
        deletePhone = (ImageView) findViewById(R.id.delete_phone);

        ll_addexp.setOnClickListener(this);
        tvXueli.setOnClickListener(this);
        etName.addTextChangedListener(textWatcher);
        tvBirthday.setOnClickListener(this);
        etPhone.addTextChangedListener(textWatcher1);
        save_send.setOnClickListener(this);
        imgMan.setOnClickListener(this);
        imgWomen.setOnClickListener(this);
        nameDelete.setOnClickListener(this);
        deletePhone.setOnClickListener(this);


        // The birthday picker. Its selection reaches tvBirthday and birthTime through getTime.
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar startDate = Calendar.getInstance();

        // Only the years of these two calendars are used, so the picker spans from 100 years
        // before to 100 years after the current year (Y-100 to Y+100).
        startDate.set(startDate.get(Calendar.YEAR) - 100, startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR) + 100, endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        pvTime.setRange(startDate.get(Calendar.YEAR), endDate.get(Calendar.YEAR));
        // The picker opens on today's date.
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                tvBirthday.setText(getTime(date));
            }
        });
    }

    TimePickerView pvTime;

    // 记下 yyyyMM 形式的出生年月用于校验，返回 yyyy-MM 用于显示
    public String getTime(Date date) {
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMM");
        SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM");
        // birthTime is assigned only here, so it stays null until a date is picked. For example, a
        // day in March 1990 gives "199003" here and "1990-03" for display.
        birthTime = timeFormat.format(date);
        return outFormat.format(date);
    }


    /**
     * 名字有内容时显示清除按钮
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null && s.length() > 0) {
                nameDelete.setVisibility(View.VISIBLE);
            } else {
                nameDelete.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * 电话号码有内容时显示清除按钮
     */
    TextWatcher textWatcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null && s.length() > 0) {
                deletePhone.setVisibility(View.VISIBLE);
            } else {
                deletePhone.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Called once from onLCreate, so curTime stays fixed at the month the screen was created. It
     * serves both the birthday check and the "至今" end date of experiences.
     */
    public void getCurTime() {
        SimpleDateFormat outFormat = new SimpleDateFormat("yyyyMM");
        curTime = outFormat.format(new Date(System.currentTimeMillis()));
    }

    private String curTime;
    private String birthTime;

    public void getData() {
        // Without a connection the user only sees a toast and no request is sent.
        if (NetWorkUtil.isNetworkConnected(this)) {
            doHttp(WriteResumeHandler.URL_QUERY_USER_SEND);
        } else {
            T.ss("网络异常，请检查网络");
        }
    }

    public void doHttp(int what) {
        // Fields are read from the views at send time. birthday is therefore the displayed yyyy-MM
        // text, not birthTime.
        name = etName.getText().toString();
        phone = etPhone.getText().toString();
        birthday = tvBirthday.getText().toString();
        Map<String, Object> mback = new HashMap<String, Object>();
        mback.put("id", id);
        // The user id comes from the shared preference key "user_id".
        mback.put("uid", sp.getString("user_id"));
        mback.put("name", name);
        mback.put("sex", sexInt);
        mback.put("birthday", birthday);
        mback.put("phone", phone);
        mback.put("eduction", xueli);
        // The request carries the basic-fields map together with every experience accumulated in
        // list.
        String param = JsonUtils.toJson(new WriteResumeReq(mback, list)).toString();
        // The request is tagged URL_QUERY_USER_SEND, the value that onResultHandler matches.
        writeResumeHandler.request(new LReqEntity(Common.URL_QUERY_USER_SEND, null, param), WriteResumeHandler.URL_QUERY_USER_SEND);
    }

    @Override
    public void onResultHandler(LMessage msg, int what) {
        super.onResultHandler(msg, what);
        // Replies with any other tag are left to the superclass only.
        if (what == WriteResumeHandler.URL_QUERY_USER_SEND) {
            // Failed or empty replies end here with a failure message to the user.
            if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
                T.ss("保存失败");
                return;
            }
            WriteResumeResp writeResumeResp = (WriteResumeResp) msg.getObj();
            pareWrite(writeResumeResp);
        }
    }

    public void pareWrite(WriteResumeResp writeResume) {

        // A delivered reply still counts as failure unless its data flag is true, and it shows the
        // same toast as a failed request.
        if (writeResume.data) {
            T.ss("保存成功");
            Intent intent = new Intent();
            intent.setClass(this, SendHistoryActivity.class);
            startActivity(intent);
            // The form is finished after opening the history screen, so Back does not return to
            // it.
            finish();
        } else {
            T.ss("保存失败");
        }
    }

    private void initTitleBar() {
        // Wraps the first child of the content root, which is the layout inflated by
        // setContentView. This is why onLCreate calls initTitleBar only after setContentView.
        titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        titleBar.setTitle("简历信息");
        titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_xueli://学历
                // Each sheet item sets both the displayed text and xueli, so what the user sees
                // and what gets sent stay the same.
                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(true)
                        .setTitle("请选择你的最高学历")
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("初中及以下", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog
                                .OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tvXueli.setText("初中及以下");
                                xueli = "初中及以下";
                            }
                        })
                        .addSheetItem("高中", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog
                                .OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tvXueli.setText("高中");
                                xueli = "高中";
                            }
                        })
                        .addSheetItem("中专/技校", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog
                                .OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tvXueli.setText("中专/技校");
                                xueli = "中专/技校";
                            }
                        })
                        .addSheetItem("大专", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog
                                .OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tvXueli.setText("大专");
                                xueli = "大专";
                            }
                        })
                        .addSheetItem("本科", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog
                                .OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tvXueli.setText("本科");
                                xueli = "本科";
                            }
                        })
                        .addSheetItem("硕士及以上", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog
                                .OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tvXueli.setText("硕士及以上");
                                xueli = "硕士及以上";
                            }
                        }).show();
                break;
            case R.id.tv_brith:
                pvTime.show();
                break;
            case R.id.save_send: {
                // checkForm runs synchronously and sets checktrue before it is read on the next
                // line.
                checkForm();
                if (checktrue == true) {
                    // The screen moves on once the server reply confirms the save.
                    getData();
                }
                break;
            }
            case R.id.ic_back:
                finish();
                break;
            case R.id.img_sex_man:
                sex = tvMan.getText().toString();
                // Swapping both icons keeps exactly one sex marked as selected.
                sexInt = 1;
                imgMan.setImageResource(R.drawable.resume_sex_press);
                imgWomen.setImageResource(R.drawable.resume_sex);
                break;
            case R.id.img_sex_wom:
                sex = tvWomen.getText().toString();
                sexInt = 0;
                imgWomen.setImageResource(R.drawable.resume_sex_press);
                imgMan.setImageResource(R.drawable.resume_sex);
                break;
            case R.id.ll_addexp: {
                //可以添加多次
                Intent intent = new Intent();
                intent.setClass(this, AddResumeActivity.class);
                // Request code 100 is what onActivityResult matches. Each returned result appends
                // another experience.
                startActivityForResult(intent, 100);
                break;
            }
            case R.id.name_delete:
                // Clearing the text also makes the watcher hide the button; the explicit hide
                // repeats that.
                etName.setText("");
                nameDelete.setVisibility(View.GONE);
                break;
            case R.id.delete_phone:
                etPhone.setText("");
                deletePhone.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Accumulates one map per added experience, and the whole list is sent with every save.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    private Map<String, Object> mbackExperice = new HashMap<>();

    public void checkForm() {

        // Reset first so a failure from an earlier tap does not block a corrected form. Every
        // check runs, and each failing one shows its own toast.
        checktrue = true;

        if (tvXueli.getText().toString().isEmpty() || xueli == null) {
            T.ss("请选择学历");
            checktrue = false;
        }

        if (etPhone.getText().toString().isEmpty()) {
            T.ss("请输入正确的手机号码");
            checktrue = false;
        } else {
            // Needs 11 digits: a leading 1, a second digit from 3 to 9, then nine digits.
            // 13812345678 passes and 12812345678 fails.
            Pattern p3 = Pattern.compile("^1[3-9]\\d{9}$");
            Matcher m = p3.matcher(etPhone.getText().toString());
            if (!m.matches()) {
                T.ss("请输入正确的手机号码");
                checktrue = false;
            }
        }

        // The || short-circuits, so parseInt runs only when the text is non-empty, and by then the
        // picker has set birthTime. Comparing yyyyMM as integers orders by year and then month, so
        // 199012 < 199101. Any month after curTime fails.
        if (tvBirthday.getText().toString().isEmpty() || Integer.parseInt(birthTime) > Integer.parseInt(curTime)) {
            T.ss("请输入正确的出生年月");
            checktrue = false;
        }

        if (sexInt == -1) {
            T.ss("请选择性别");
            checktrue = false;
        }

        if (etName.getText().toString().isEmpty()) {
            T.ss("请输入名字");
            checktrue = false;
        }


    }

    @Override
    public void work4Error(int actionCode) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 把新增的工作经历显示到经历列表中，并记入提交数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked: any return with non-null data under code 100 is added, and a
        // return without data is ignored.
        if (requestCode == 100 && data != null) {
            //加入了新的数据
            View v = LayoutInflater.from(this).inflate(R.layout.item_experice, null);
            tvExperienceTime = (TextView) v.findViewById(R.id.tv_experience_time);
            tvExperienceCompany = (TextView) v.findViewById(R.id.tv_experience_company);
            tvExperiencePost = (TextView) v.findViewById(R.id.tv_experience_post);
            imgExperiencePost = (ImageView) v.findViewById(R.id.img_experience_edit);
            imgExperiencePost.setVisibility(View.GONE);
            Bundle bundle = data.getExtras();
            String entryTime = bundle.getString("entryTime");
            String quitTime = bundle.getString("quitTime");
            String companyName = bundle.getString("companyName");
            String post = bundle.getString("post");
            String jobContent = bundle.getString("jobContent");
            String nowTime;
            // "至今" is replaced by the current month from curTime. For example, "199003" becomes
            // "1990-03".
            if (quitTime.equals("至今")) {
                nowTime = curTime.substring(0, 4) + "-" + curTime.substring(4, 6);
            } else {
                nowTime = quitTime;
            }
            String entryTimeBack;
            // entryTime and the resolved end time must be yyyy-MM text. They are rewritten with a
            // dot, so "1990-03" becomes "1990.03"; a value without "-" has no index 1.
            String[] entryTimetmp = entryTime.split("-");
            entryTimeBack = entryTimetmp[0] + "." + entryTimetmp[1];
            String nowTimeBack;
            String[] nowTimetmp = nowTime.split("-");
            nowTimeBack = nowTimetmp[0] + "." + nowTimetmp[1];
            // Shown as a range, for example "1990.03-1995.07".
            tvExperienceTime.setText(entryTimeBack + "-" + nowTimeBack);
            tvExperienceCompany.setText(companyName);
            tvExperiencePost.setText(post);
            ll_exp.addView(v);
            // A fresh map for each entry, so maps already in list keep their own values.
            mbackExperice = new HashMap<>();
            mbackExperice.put("id", resumeId);
            mbackExperice.put("entryTime", entryTimeBack);
            // The end month is stored in dotted form, with "至今" already replaced by the current
            // month.
            mbackExperice.put("quitTime", nowTimeBack);
            mbackExperice.put("companyName", companyName);
            mbackExperice.put("post", post);
            mbackExperice.put("jobContent", jobContent);
            list.add(mbackExperice);
        }
    }
}

/*
 * Shows a resume form (name, sex, birth month, phone, education and a list of work experiences),
 * fills it from a server query and sends it back as a save request. onLCreate wires the views and
 * three HTTP handlers, then issues the query; replies are dispatched in onResultHandler by request
 * id, and pareResume fills the widgets, the experience rows in ll_exp and the parallel list of
 * maps. Adding or editing an experience goes through other screens whose results return through
 * onActivityResult with request codes 100 and 300, which keep ll_exp children and list entries at
 * matching positions. Saving runs checkForm, then doHttp builds JSON from the widgets, list and
 * shared preferences; a confirmed save opens the send history screen and closes this one.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.eltetor.bean.ResumeBean;
import com.eltetor.bean.WorkExperienceBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.DeleltResumeHandler;
import com.eltetor.http.handler.ResumeHandler;
import com.eltetor.http.handler.WriteResumeHandler;
import com.eltetor.http.request.DeleltResumeReq;
import com.eltetor.http.request.ResumeReq;
import com.eltetor.http.request.WriteResumeReq;
import com.eltetor.http.response.DeleltResumeResp;
import com.eltetor.http.response.ResumeResp;
import com.eltetor.http.response.WriteResumeResp;
import com.eltetor.ui.custom.ActionSheetDialog;
import com.eltetor.ui.custom.ActionSheetDialog.OnSheetItemClickListener;
import com.eltetor.ui.custom.TimePickerView;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.NetWorkUtil;
import com.todaycity.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyActivity extends LActivity implements OnClickListener,
        MHandler.OnErroListener {
    /**
     * One handler per request kind: the resume query, the save and the delete. Each is created in
     * initView and must exist before its request is sent.
     */
    private ResumeHandler recruHandler;
    private WriteResumeHandler writeResumeHandler;
    private DeleltResumeHandler deleltResumeHandler;
    /**
     * The experience row views in this group are reassigned for every inflated row, so after
     * loading they point at the last row built, not at a fixed widget.
     */
    private TextView tvXueli, tvBirthday, tvSave, tvExperienceTime,
            tvExperienceCompany, tvExperiencePost, tvMan, tvWomen;
    private LinearLayout ll_addexp, ll_exp;
    private ImageView deleteName, deletePhone, delete_resume,
            imgExperiencePost, imgMan, imgWomen;
    private TitleBar titleBar;
    /**
     * sex stays null until a sex is chosen or loaded, and checkForm treats null as missing. id
     * comes from the launching intent and is sent as the resume id on save.
     */
    private String name = "", xueli = "", birthday = "", sex, phone = "", id = "", resumeId = "";
    private EditText etName, etPhone;
    private Boolean checkTrue = true;
    private LSharePreference sp;
    /**
     * Work experiences sent with a save. Entry k describes the k-th child row of ll_exp, and the
     * edit branch of onActivityResult relies on that alignment.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    /**
     * 1 for the man option and 0 for the woman option. It is saved both in the request and in
     * preferences.
     */
    private int sexInt;
    private ActionSheetDialog actionSheet;
    private boolean flag = true;
    TimePickerView pvTime;
    /**
     * Both hold year and month as yyyyMM digits, so checkForm can compare them as integers: a
     * later month gives a larger number.
     */
    private String curTime, birthTime;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_resume);
        // initView must run first, because the query below reads sp and recruHandler, which it
        // creates. curTime is set before any check or add-experience result uses it.
        initView();
        getCurTime();
        getRecruitmentData();
        initTitleBar();
    }

    /**
     * Without a connection only a toast is shown, and the form stays empty.
     */
    public void getRecruitmentData() {
        if (NetWorkUtil.isNetworkConnected(this)) {
            doHttpModify(ResumeHandler.URL_QUERY_USER_RESUME);
        } else {
            T.ss("无数据");
        }
    }

    /**
     * The query always uses the resume-query id whatever httpId is passed. The body is the current
     * user id from preferences, serialized as JSON.
     */
    public void doHttpModify(int httpId) {
        ResumeReq req = new ResumeReq(sp.getString("user_id"));
        String contene = JsonUtils.toJson(req).toString();
        LReqEntity entity = new LReqEntity(Common.URL_QUERY_USER_RESUME, null,
                contene);
        recruHandler.request(entity, ResumeHandler.URL_QUERY_USER_RESUME);
    }

    private void initView() {
        Intent intent = getIntent();
        // getStringExtra gives null when the launcher passed no id. The value is later put into
        // the save request unchanged.
        id = intent.getStringExtra("id");
        tvSave = (TextView) findViewById(R.id.title_resright);
        tvSave.setOnClickListener(this);
        recruHandler = new ResumeHandler(this);
        recruHandler.setOnErroListener(this);
        ll_addexp = (LinearLayout) findViewById(R.id.ll_addexp);
        ll_addexp.setOnClickListener(this);
        tvXueli = (TextView) findViewById(R.id.et_xueli);
        tvXueli.setOnClickListener(this);
        etName = (EditText) findViewById(R.id.et_name);
        tvBirthday = (TextView) findViewById(R.id.tv_brith);
        tvBirthday.setOnClickListener(this);
        etPhone = (EditText) findViewById(R.id.et_phone);
        writeResumeHandler = new WriteResumeHandler(this);
        writeResumeHandler.setOnErroListener(this);
        deleltResumeHandler = new DeleltResumeHandler(this);
        sp = LSharePreference.getInstance(this);
        delete_resume = (ImageView) findViewById(R.id.delete_resume);
        delete_resume.setOnClickListener(this);
        tvMan = (TextView) findViewById(R.id.tv_man);
        tvWomen = (TextView) findViewById(R.id.tv_women);
        imgMan = (ImageView) findViewById(R.id.img_sex_man);
        imgMan.setOnClickListener(this);
        imgWomen = (ImageView) findViewById(R.id.img_sex_wom);
        imgWomen.setOnClickListener(this);
        deleteName = (ImageView) findViewById(R.id.name_delete);
        deletePhone = (ImageView) findViewById(R.id.phone_delete);
        deleteName.setOnClickListener(this);
        deletePhone.setOnClickListener(this);
        etName.addTextChangedListener(textWatcher);
        etPhone.addTextChangedListener(phoneTextWatcher);
        ll_exp = (LinearLayout) findViewById(R.id.ll_experice);

        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        // The picker spans a hundred years either side of the current year and opens on today,
        // without wrapping between ends.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR) + 100);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);

        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // getTime also refreshes birthTime, so the shown text and the value checkForm
                // compares stay in step.
                tvBirthday.setText(getTime(date));
            }
        });
    }

    /**
     * Formats the chosen date twice. The returned yyyy-MM text is for display and the save, while
     * birthTime gets the same month as yyyyMM digits. A date in month 03 of year Y yields "Y-03"
     * and "Y03".
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat format1 = new SimpleDateFormat("yyyyMM");
        birthTime = format1.format(date);
        return format.format(date);
    }

    /**
     * 获取当前时间
     */
    public void getCurTime() {
        // Captured once at creation, so a screen left open into a new month keeps comparing
        // against the month it was opened in.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        String timeNow = sdf.format(new Date(System.currentTimeMillis()));
        curTime = timeNow;
    }

    /**
     * Shows the name field's clear button only while the field holds text.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (s != null && s.length() > 0) {
                deleteName.setVisibility(View.VISIBLE);
            } else {
                deleteName.setVisibility(View.GONE);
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
     * Same rule as the name watcher, applied to the phone field's clear button.
     */
    TextWatcher phoneTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (s != null && s.length() > 0) {
                deletePhone.setVisibility(View.VISIBLE);
            } else {
                deletePhone.setVisibility(View.GONE);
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
     * Only the save request goes through here. Without a network a toast is shown and nothing is
     * sent.
     */
    public void getData() {
        if (NetWorkUtil.isNetworkConnected(this)) {
            doHttp(WriteResumeHandler.URL_QUERY_USER_SEND);

        } else {
            T.ss("网络异常，请检查网络");
        }
    }

    public void doHttp(int httpId) {
        switch (httpId) {
            case WriteResumeHandler.URL_QUERY_USER_SEND:
                // Reads the current form values. birthday is the displayed yyyy-MM text, not
                // birthTime.
                name = etName.getText().toString();
                phone = etPhone.getText().toString();
                birthday = (String) tvBirthday.getText();
                // The values are written to preferences before the reply is known, so they persist
                // even if the save is later rejected.
                sp.setString("name", name);
                sp.setString("sex", sexInt + "");
                sp.setString("birthday", birthday);
                sp.setString("phone", phone);
                sp.setString("eduction", xueli);
                Map<String, Object> map = new HashMap<String, Object>();
                // id comes from the intent and uid from preferences. list carries every experience
                // row, including those added or edited on this screen.
                map.put("id", id);
                map.put("uid", sp.getString("user_id"));
                map.put("name", name);
                map.put("sex", sexInt);
                map.put("birthday", birthday);
                map.put("phone", phone);
                map.put("eduction", xueli);
                WriteResumeReq req = new WriteResumeReq(map, list);
                String contene = JsonUtils.toJson(req).toString();
                LReqEntity entity = new LReqEntity(Common.URL_QUERY_USER_SEND,
                        null, contene);
                writeResumeHandler.request(entity, WriteResumeHandler.URL_QUERY_USER_SEND);
                break;
            case DeleltResumeHandler.URL_QUERY_USER_DELELT:
                // The resume id here is the one pareResume stored in preferences, so a delete
                // targets the last loaded resume.
                DeleltResumeReq req1 = new DeleltResumeReq(
                        sp.getString("ResumeId"), 1);
                String contene1 = JsonUtils.toJson(req1).toString();
                LReqEntity entity1 = new LReqEntity(
                        Common.URL_QUERY_USER_DELELT, null, contene1);
                deleltResumeHandler.request(entity1, DeleltResumeHandler.URL_QUERY_USER_DELELT);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int httpId) {
        super.onResultHandler(msg, httpId);
        switch (httpId) {
            case ResumeHandler.URL_QUERY_USER_RESUME:
                // Each reply is acted on only when a message with a payload arrives and arg1 is 0.
                // Anything else leaves the screen unchanged.
                if ((msg != null) && (msg.getObj() != null) && (msg.getArg1() == 0)) {
                    {
                        pareResume((ResumeResp) msg.getObj());
                    }
                }

                break;
            case WriteResumeHandler.URL_QUERY_USER_SEND:
                if ((msg != null) && (msg.getObj() != null) && (msg.getArg1() == 0)) {
                    {
                        pareWrite((WriteResumeResp) msg.getObj());
                    }
                }
                break;
            case DeleltResumeHandler.URL_QUERY_USER_DELELT:
                if ((msg != null) && (msg.getObj() != null) && (msg.getArg1() == 0)) {
                    {
                        pareDeletre((DeleltResumeResp) msg.getObj());
                    }
                }
            default:
                break;
        }
    }

    public void pareDeletre(DeleltResumeResp entity) {
        // data is the server's success flag. Only a toast results, and the form is left as it is.
        boolean result = entity.data;
        if (result) {
            T.ss("删除成功");
        } else {
            T.ss("删除失败");
        }
    }

    /**
     * Fills the form from a loaded resume. When data is missing, a "no resume" toast is shown
     * instead.
     */
    public void pareResume(ResumeResp entity) {
        if (entity.data != null) {
            ResumeBean data = entity.data;
            etName.setText(data.getMysume().getName());
            // Only the string "1" selects the man option. Any other value, including "0", selects
            // the woman option.
            if ((data.getMysume().getSex()).equals("1")) {
                sexInt = 1;
                sex = tvMan.getText().toString();
                imgMan.setImageResource(R.drawable.resume_sex_press);
                imgWomen.setImageResource(R.drawable.resume_sex);
            } else {
                sexInt = 0;
                sex = tvWomen.getText().toString();
                imgMan.setImageResource(R.drawable.resume_sex);
                imgWomen.setImageResource(R.drawable.resume_sex_press);
            }
            tvBirthday.setText(data.getMysume().getBirthday());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
            // The loaded birthday arrives as yyyy-MM text and is converted to yyyyMM digits for
            // the future-date check. If parsing fails, birthTime keeps its earlier value.
            try {
                birthTime = sdf.format(new SimpleDateFormat("yyyy-MM").parse(data.getMysume().getBirthday()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            etPhone.setText(data.getMysume().getPhone());
            tvXueli.setText(data.getMysume().getEduction());
            // xueli is taken from the shown text, so checkForm sees a value without the education
            // dialog ever being opened.
            xueli = tvXueli.getText().toString();
            // Stored for the delete request, which reads it back from preferences.
            sp.setString("ResumeId", data.getMysume().getId());
            if (data.getWorkExperiences() != null) {
                final List<WorkExperienceBean> workExperiences = data
                        .getWorkExperiences();
                // Each experience becomes one row in ll_exp and one map in list, appended together
                // so that index i refers to the same entry in both.
                for (int i = 0; i < workExperiences.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(
                            R.layout.item_experice, null);
                    tvExperienceTime = (TextView) view
                            .findViewById(R.id.tv_experience_time);
                    tvExperienceCompany = (TextView) view
                            .findViewById(R.id.tv_experience_company);
                    tvExperiencePost = (TextView) view
                            .findViewById(R.id.tv_experience_post);
                    imgExperiencePost = (ImageView) view
                            .findViewById(R.id.img_experience_edit);
                    tvExperienceTime
                            .setText(workExperiences.get(i).getEntry()
                                    + "-"
                                    + workExperiences.get(i)
                                    .getQuit());
                    tvExperienceCompany.setText(workExperiences.get(i)
                            .getCompany());
                    tvExperiencePost.setText(workExperiences.get(i).getPost());
                    ll_exp.addView(view);
                    // The map keys match those built in onActivityResult, so loaded, added and
                    // edited entries serialize alike.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("id", workExperiences.get(i).getId());
                    map.put("entryTime", workExperiences.get(i).getEntry());
                    map.put("quitTime", workExperiences.get(i).getQuit());
                    map.put("companyName", workExperiences.get(i).getCompany());
                    map.put("post", workExperiences.get(i).getPost());
                    map.put("jobContent", workExperiences.get(i).getJob());
                    list.add(map);
                    // finalI copies i so the listener captures this row's index. The index stays
                    // equal to its position in ll_exp and list as long as rows are only appended.
                    final int finalI = i;
                    imgExperiencePost.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The id and index go to preferences because the edit result in
                            // onActivityResult reads them back to find which row to replace.
                            sp.setString("id", workExperiences.get(finalI).getId());
                            sp.setInt("finalId", finalI);
                            Intent intent = new Intent();
                            intent.putExtra("id", workExperiences.get(finalI).getId());
                            intent.putExtra("entryTime", workExperiences
                                    .get(finalI).getEntry());
                            intent.putExtra("quitTime", workExperiences
                                    .get(finalI).getQuit());
                            intent.putExtra("companyName", workExperiences
                                    .get(finalI).getCompany());
                            intent.putExtra("post", workExperiences.get(finalI)
                                    .getPost());
                            intent.putExtra("jobContent", workExperiences
                                    .get(finalI).getJob());
                            intent.setClass(ModifyActivity.this,
                                    EditResumeActivity.class);
                            // Request code 300 routes the result to the edit branch of
                            // onActivityResult.
                            startActivityForResult(intent, 300);
                        }
                    });
                }
            }
        } else {
            T.ss("无简历");
        }
    }

    public void pareWrite(WriteResumeResp entity) {
        // On success the next screen opens and this activity finishes. On failure the user stays
        // on the form with its contents intact.
        boolean result = entity.data;
        if (result) {
            T.ss("保存成功");
            Intent intent = new Intent();
            intent.setClass(this, SendHistoryActivity.class);
            startActivity(intent);
            finish();
        } else {
            T.ss("保存失败");
        }
    }

    /**
     * Errors from the query and save handlers registered in initView arrive here. No action is
     * taken, so no toast or retry follows.
     */
    @Override
    public void work4Error(int httpId) {

    }

    private void initTitleBar() {
        // Uses the first child of the content frame, which is the root inflated by setContentView,
        // so this must run after that call.
        titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        titleBar.setTitle("简历信息");
        titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
    }


    /**
     * Sends only the delete request and does not check the network first, unlike getData.
     */
    public void deleteResume() {
        doHttp(DeleltResumeHandler.URL_QUERY_USER_DELELT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_resume:
                // Validation must pass first. The save request is sent, and this screen moves on
                // once the server reply confirms the save.
                checkForm();
                if (checkTrue) {
                    getData();
                }
                break;
            case R.id.et_xueli:
                // Offers six fixed levels. Each item sets both the shown text and xueli, so the
                // check and the request agree.
                new ActionSheetDialog(this).builder()
                        .setCancelable(true).setTitle("请选择你的最高学历")
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("初中及以下",
                                ActionSheetDialog.SheetItemColor.Blue,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        tvXueli.setText("初中及以下");
                                        xueli = "初中及以下";
                                    }
                                })
                        .addSheetItem("高中",
                                ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        tvXueli.setText("高中");
                                        xueli = "高中";
                                    }
                                })
                        .addSheetItem("中专/技校",
                                ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        tvXueli.setText("中专/技校");
                                        xueli = "中专/技校";
                                    }
                                })
                        .addSheetItem("大专",
                                ActionSheetDialog.SheetItemColor.Blue,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        tvXueli.setText("大专");
                                        xueli = "大专";
                                    }
                                })
                        .addSheetItem("本科",
                                ActionSheetDialog.SheetItemColor.Blue,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        tvXueli.setText("本科");
                                        xueli = "本科";
                                    }
                                })
                        .addSheetItem("硕士及以上",
                                ActionSheetDialog.SheetItemColor.Blue,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        tvXueli.setText("硕士及以上");
                                        xueli = "硕士及以上";
                                    }
                                }).show();
                break;
            case R.id.img_sex_man:
                // Choosing a sex stores its label text in sex and its code in sexInt, and swaps
                // the two radio images. The woman branch mirrors this with 0.
                sex = tvMan.getText().toString();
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
            case R.id.name_delete:
                etName.setText("");
                deleteName.setVisibility(View.GONE);
                break;
            case R.id.phone_delete:
                etPhone.setText("");
                deletePhone.setVisibility(View.GONE);
                break;
            case R.id.tv_brith:
                pvTime.show();
                break;
            // Leaves without saving, so nothing entered here is sent.
            case R.id.ic_back:
                finish();
                break;
            case R.id.ll_addexp:
                Intent intent = new Intent();
                intent.setClass(this, AddResumeActivity.class);
                // Request code 100 routes the new experience to the add branch of
                // onActivityResult.
                startActivityForResult(intent, 100);
                break;
            default:
                break;
        }
    }

    /**
     * Runs every check rather than stopping at the first failure, so several toasts can appear.
     * checkTrue ends true only when all five checks pass.
     */
    public void checkForm() {
        checkTrue = true;
        // Fails when the education field shows nothing or xueli is null.
        if (tvXueli.getText().toString().isEmpty() || xueli == null) {
            checkTrue = false;
            T.ss("请选择学历");
        }

        if (etPhone.getText().toString().isEmpty()) {
            T.ss("请输入正确的手机号码");
            checkTrue = false;
        } else {
            Pattern pattern = Pattern
                    .compile("^1[3-9]\\d{9}$");
            Matcher matcher = pattern.matcher(etPhone.getText()
                    .toString());
            if (matcher.matches()) {
            } else {
                T.ss("请输入正确的手机号码");
                checkTrue = false;
            }
        }
        // The || short-circuits, so birthTime is parsed only when a birthday is shown. With
        // curTime N, a birthTime of N passes and N+1 fails.
        if (tvBirthday.getText().toString().isEmpty()
                || Integer.parseInt(birthTime) > Integer.parseInt(curTime)) {
            T.ss("请输入正确的出生年月");
            checkTrue = false;
        }

        // sex is null only before any choice or load, since both of those paths set it.
        if (sex == null) {
            T.ss("请选择性别");
            checkTrue = false;
        }

        if (etName.getText().toString().isEmpty()) {
            T.ss("请输入名字");
            checkTrue = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are told apart by request code: 100 from the add screen appends a row, and 300
        // from the edit screen replaces one. A null intent is ignored.
        switch (requestCode) {
            case 100:
                if (data != null) {
                    flag = true;
                    Map<String, Object> map = new HashMap<String, Object>();
                    View view = LayoutInflater.from(this).inflate(
                            R.layout.item_experice, null);
                    tvExperienceTime = (TextView) view
                            .findViewById(R.id.tv_experience_time);
                    tvExperienceCompany = (TextView) view
                            .findViewById(R.id.tv_experience_company);
                    tvExperiencePost = (TextView) view
                            .findViewById(R.id.tv_experience_post);
                    imgExperiencePost = (ImageView) view
                            .findViewById(R.id.img_experience_edit);
                    // New rows hide their edit icon, so only loaded or already edited rows can be
                    // opened for editing.
                    imgExperiencePost.setVisibility(View.GONE);
                    Bundle bundle = data.getExtras();
                    String entryTime = bundle.getString("entryTime");
                    String quitTime = bundle.getString("quitTime");
                    String companyName = bundle.getString("companyName");
                    String post = bundle.getString("post");
                    String jobContent = bundle.getString("jobContent");
                    // When quitTime is the literal marker checked here, it is replaced by the
                    // current month from curTime, turning yyyyMM into yyyy-MM.
                    if (quitTime.equals("至今")) {
                        quitTime = curTime.substring(0, 4) + "-" + curTime.substring(4, 6);
                    }
                    // Both times must contain a hyphen, as in yyyy-MM. They are rewritten with a
                    // dot, so yyyy-MM becomes yyyy.MM in both the row and the map.
                    String[] entryTimes = entryTime.split("-");
                    entryTime = entryTimes[0] + "." + entryTimes[1];
                    String[] quitTimes = quitTime.split("-");
                    quitTime = quitTimes[0] + "." + quitTimes[1];
                    tvExperienceTime.setText(entryTime + "-" + quitTime);
                    tvExperienceCompany.setText(companyName);
                    tvExperiencePost.setText(post);
                    ll_exp.addView(view);
                    // The new map uses the resumeId field as its id, not an id from the add
                    // screen.
                    map.put("id", resumeId);
                    map.put("entryTime", entryTime);
                    map.put("quitTime", quitTime);
                    map.put("companyName", companyName);
                    map.put("post", post);
                    map.put("jobContent", jobContent);
                    list.add(map);
                }
                break;
            case 300:
                if (data != null) {
                    flag = false;
                    Map<String, Object> map = new HashMap<String, Object>();
                    View view = LayoutInflater.from(this).inflate(
                            R.layout.item_experice, null);
                    tvExperienceTime = (TextView) view
                            .findViewById(R.id.tv_experience_time);
                    tvExperienceCompany = (TextView) view
                            .findViewById(R.id.tv_experience_company);
                    tvExperiencePost = (TextView) view
                            .findViewById(R.id.tv_experience_post);
                    imgExperiencePost = (ImageView) view
                            .findViewById(R.id.img_experience_edit);
                    Bundle bundle = data.getExtras();
                    String entryTime = bundle.getString("entryTime");
                    String quitTime = bundle.getString("quitTime");
                    String companyName = bundle.getString("companyName");
                    String post = bundle.getString("post");
                    String jobContent = bundle.getString("jobContent");
                    // Unlike the add branch, the times are shown and stored exactly as the edit
                    // screen returned them.
                    tvExperienceTime.setText(entryTime + "-" + quitTime);
                    tvExperienceCompany.setText(companyName);
                    tvExperiencePost.setText(post);
                    // The id saved in preferences when editing began identifies which existing
                    // entry this is.
                    map.put("id", sp.getString("id"));
                    map.put("entryTime", entryTime);
                    map.put("quitTime", quitTime);
                    map.put("companyName", companyName);
                    map.put("post", post);
                    map.put("jobContent", jobContent);
                    // Replace the edited row in place, at the position stored when editing began
                    int index = sp.getInt("finalId");
                    // Removing and then inserting at the same index keeps ll_exp children and list
                    // entries aligned. The index must be in range for both.
                    ll_exp.removeViewAt(index);
                    ll_exp.addView(view, index);
                    list.remove(index);
                    list.add(index, map);
                    // The replacement row gets its own edit listener that reads from the new map,
                    // so editing it again starts from the edited values at the same position.
                    final Map<String, Object> editedMap = map;
                    final int editedIndex = index;
                    imgExperiencePost.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            sp.setString("id", (String) editedMap.get("id"));
                            sp.setInt("finalId", editedIndex);
                            Intent intent = new Intent();
                            intent.putExtra("id", (String) editedMap.get("id"));
                            intent.putExtra("entryTime", (String) editedMap.get("entryTime"));
                            intent.putExtra("quitTime", (String) editedMap.get("quitTime"));
                            intent.putExtra("companyName", (String) editedMap.get("companyName"));
                            intent.putExtra("post", (String) editedMap.get("post"));
                            intent.putExtra("jobContent", (String) editedMap.get("jobContent"));
                            intent.setClass(ModifyActivity.this,
                                    EditResumeActivity.class);
                            startActivityForResult(intent, 300);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}

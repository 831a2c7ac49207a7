/*
 * Resume form screen that collects name, sex, birth month, phone, education and any number of work
 * experiences, then saves the resume and submits it for the company and position named in the
 * launching Intent. The save button runs checkForm, and if the form passes, getData sends the
 * write request. onResultHandler routes each reply by its handler constant: a successful write
 * triggers a resume query, and that reply stores resId and fires the send request. Work
 * experiences return from AddResumeActivity through onActivityResult, which adds a row on screen
 * and a map to the list sent with the write request.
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
import com.ZalvoLix.widget.ToastCommon;
import com.eltetor.common.Common;
import com.eltetor.http.handler.ResumeHandler;
import com.eltetor.http.handler.SendResumeHandler;
import com.eltetor.http.handler.WriteResumeHandler;
import com.eltetor.http.request.ResumeReq;
import com.eltetor.http.request.SendResumeReq;
import com.eltetor.http.request.WriteResumeReq;
import com.eltetor.http.response.ResumeResp;
import com.eltetor.http.response.SendResumeResp;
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
import java.util.regex.Pattern;

/**
 * 简历页面
 */
public class ResumeActivity extends LActivity implements View.OnClickListener{

	/**
	 * View references looked up once in initView; the click and text listeners below rely on them
	 * being non-null.
	 */
	private TitleBar titleBar;
	private EditText etResumeName;
	private ImageView deleteResumeName;
	private ImageView imgSexResumeMan;
	private TextView tvResumeMan;
	private ImageView imgSexResumeWomen;
	private TextView tvResumeWomen;
	private TextView tvResumeBrith;
	private EditText etResumePhone;
	private ImageView deleteResumePhone;
	private TextView tvResumeEducation;
	private LinearLayout llAddExperience;
	private LinearLayout llAddExp;
	private ImageView saveAndSend;

	/**
	 * Form values copied from the views by doHttp just before the write request is built; xueli is
	 * set only by the education action sheet.
	 */
	private String name="";
	private String xueli="";
	private String birthday="";
	private String phone="";
	private String id="";
	private String resumeId="";
	/**
	 * Sex code sent to the server: -1 means not chosen and is rejected by checkForm, 1 is set by
	 * the man icon and 0 by the woman icon.
	 */
	private int sexInt=-1;
	/**
	 * Read from the launching Intent and passed, together with resId, in the send request.
	 */
	private String companyId;
	private String positionId;

	private ToastCommon toastCommon;
	private WriteResumeHandler writeResumeHandler;
	private SendResumeHandler sendResumeHandler;
	private ResumeHandler recruHandler;
	private LSharePreference sp;
	/**
	 * Result of the latest checkForm run; onClick reads it right after calling checkForm.
	 */
	private boolean checkTrue = true;
	private TimePickerView pvTime;
	/**
	 * Both hold yyyyMM strings: curTime is the current month, set once in getCurTime, and
	 * birthTime is the picked birth month, set by getTime.
	 */
	private String curTime;
	private String birthTime;
	private TextView tvExperienceTime;
	private TextView tvExperienceCompany;
	private TextView tvExperiencePost;
	private ImageView imgExperiencePost;
	/**
	 * One map per added work experience, appended in onActivityResult and sent whole with every
	 * write request.
	 */
	private List<Map<String, Object>> list=new ArrayList<>();
	private Map<String, Object> mbackExperice=new HashMap<>();
	/**
	 * Resume id taken from the query reply; the send request reads it, so it must be set before
	 * getSendResume runs.
	 */
	private String resId="";

	@Override
	protected void onLCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_resume);

		// Views, listeners, handlers and the picker must exist before anything else runs;
		// getCurTime then fills curTime, which checkForm and onActivityResult compare against or
		// format.
		initView();
		getCurTime();

		initTitleBar();
	}

	private void initTitleBar(){
		titleBar=new TitleBar(this,findViewById(R.id.add_resume));

		titleBar.setTitle("简历信息");
		titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
	}

	/**
	 * Formats the current moment as yyyyMM, six digits with a zero-padded month, so it can be
	 * parsed and compared as an integer with birthTime.
	 */
	public void getCurTime(){
		long l = System.currentTimeMillis();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM");
		Date date = new Date(l);
		curTime = dateFormat.format(date);
	}

	private void initView() {
		//获取上一页面传递过来的数据
		Intent intent = getIntent();
		companyId = intent.getStringExtra("companyId");
		positionId = intent.getStringExtra("positionId");
		//初始化SharePreference
		sp = LSharePreference.getInstance(this);
		etResumeName = (EditText) findViewById(R.id.et_resume_name);
		deleteResumeName = (ImageView) findViewById(R.id.delete_resume_name);
		imgSexResumeMan = (ImageView) findViewById(R.id.img_sex_resume_man);
		tvResumeMan = (TextView) findViewById(R.id.tv_resume_man);
		imgSexResumeWomen = (ImageView) findViewById(R.id.img_sex_resume_wom);
		tvResumeWomen = (TextView) findViewById(R.id.tv_resume_women);
		tvResumeBrith = (TextView) findViewById(R.id.tv_resume_brith);
		etResumePhone = (EditText) findViewById(R.id.et_resume_phone);
		deleteResumePhone = (ImageView) findViewById(R.id.delete_resume_phone);
		tvResumeEducation = (TextView) findViewById(R.id.tv_resume_education);
		llAddExperience = (LinearLayout) findViewById(R.id.ll_add_experience);

		llAddExp = (LinearLayout) findViewById(R.id.ll_add_exp);
		saveAndSend = (ImageView) findViewById(R.id.save_and_send);

		toastCommon = ToastCommon.createToastConfig();

		etResumeName.addTextChangedListener(textWatcher);
		deleteResumeName.setOnClickListener(this);
		imgSexResumeMan.setOnClickListener(this);
		imgSexResumeWomen.setOnClickListener(this);
		tvResumeBrith.setOnClickListener(this);
		etResumePhone.addTextChangedListener(textWatcher1);
		tvResumeEducation.setOnClickListener(this);
		llAddExp.setOnClickListener(this);
		saveAndSend.setOnClickListener(this);

		writeResumeHandler = new WriteResumeHandler(this);
		sendResumeHandler = new SendResumeHandler(this);
		recruHandler = new ResumeHandler(this);

		//时间选择器
		pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		//控制时间范围
		Calendar instance = Calendar.getInstance();
		// The picker spans one hundred years before and after the current year; a future month can
		// still be chosen, which checkForm then rejects.
		pvTime.setRange(instance.get(Calendar.YEAR) - 100, instance.get(Calendar.YEAR) + 100);
		//设置选中时间
		pvTime.setTime(new Date());
		//是否循环滚动
		pvTime.setCyclic(false);
		//点击屏幕外面是否取消
		pvTime.setCancelable(true);
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// The label gets the yyyy-MM form, while getTime also stores the digits-only form
				// in birthTime for validation.
				tvResumeBrith.setText(getTime(date));
			}
		});
	}

	/**
	 * Returns the yyyy-MM text for display and, as a side effect, stores yyyyMM in birthTime; for
	 * month 5 the stored form ends in "05" and the shown form ends in "-05".
	 */
	public String getTime(Date date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM");
		SimpleDateFormat shortDateFormat = new SimpleDateFormat("yyyy-MM");
		birthTime = dateFormat.format(date);

		return shortDateFormat.format(date);
	}

	/**
	 * Builds the JSON body for the request named by what and hands it to the matching handler; the
	 * reply comes back to onResultHandler with that same constant as its type.
	 */
	public void doHttp(int what) {
		switch (what) {
			case ResumeHandler.URL_QUERY_USER_RESUME:
			{
				ResumeReq req = new ResumeReq(sp.getString("user_id"));
				String strReq = JsonUtils.toJson(req).toString();
				recruHandler.request(new LReqEntity(Common.URL_QUERY_USER_RESUME, null, strReq),
						ResumeHandler.URL_QUERY_USER_RESUME);
				break;
			}
			case WriteResumeHandler.URL_QUERY_USER_SEND:
			{
				// Values are read from the views at send time, so edits made after validation and
				// before this call are what get sent.
				name = etResumeName.getText().toString();
				phone = etResumePhone.getText().toString();
				birthday = tvResumeBrith.getText().toString();

				Map <String,Object> data = new HashMap<>();
				data.put("id", id);
				data.put("uid", sp.getString("user_id"));
				data.put("name", name);
				data.put("sex", sexInt);
				data.put("birthday", birthday);
				data.put("phone", phone);
				data.put("eduction", xueli);

				WriteResumeReq req = new WriteResumeReq(data, list);
				String strReq = JsonUtils.toJson(req).toString();
				writeResumeHandler.request(new LReqEntity(Common.URL_QUERY_USER_SEND, null, strReq),
						WriteResumeHandler.URL_QUERY_USER_SEND);
				break;
			}
			case SendResumeHandler.URL_QUERY_USER_PUT:
			{
				// Uses the resId stored by pareResume from the query reply, plus the company and
				// position ids from the Intent.
				SendResumeReq sendResumeReq = new SendResumeReq(resId,companyId,positionId);
				String sendresume = JsonUtils.toJson(sendResumeReq).toString();
				sendResumeHandler.request(new LReqEntity(Common.URL_QUERY_USER_PUT, null, sendresume),
						SendResumeHandler.URL_QUERY_USER_PUT);
				break;
			}
		}

	}

	/**
	 * 请求结果回调
	 * @param msg
	 * @param type
     */
	@Override
	public void onResultHandler(LMessage msg, int type) {
		super.onResultHandler(msg, type);
		// A reply is processed only when the message and its object are non-null and arg1 is 0;
		// other replies are passed to the superclass only.
		switch (type) {
			case ResumeHandler.URL_QUERY_USER_RESUME:
				if (null != msg && null != msg.getObj() && msg.getArg1() == 0) {
					pareResume((ResumeResp) msg.getObj());
				}
				break;
			case WriteResumeHandler.URL_QUERY_USER_SEND:
				if (null != msg && null != msg.getObj() && msg.getArg1() == 0){
					pareWrite((WriteResumeResp)msg.getObj());
				}
				break;
			case SendResumeHandler.URL_QUERY_USER_PUT:
				if (null != msg && null != msg.getObj() && msg.getArg1() == 0){
					// The cast selects the SendResumeResp overload of pareResume, not the
					// ResumeResp one.
					pareResume((SendResumeResp)msg.getObj());
				}
				break;
		}
	}

	/**
	 * Handles the resume query that follows a successful write: stores the resume id, starts the
	 * send request, then opens RecruitmentActivity and closes this screen.
	 */
	public void pareResume(ResumeResp resp){
		if(resp.data!=null){
			resId = resp.data.getMysume().getId();
			// Must follow the resId assignment above, because doHttp reads resId when it builds
			// the send request.
			getSendResume();
			Intent resumeIn= new Intent(ResumeActivity.this,RecruitmentActivity.class);
			startActivity(resumeIn);
			finish();
		}
	}
	/**
	 * A true result from the write moves the chain on to the resume query; any other result only
	 * shows a failure toast.
	 */
	public void pareWrite(WriteResumeResp resp){
		if (resp.data==true){
			getRecruitmentData();
		}else{
			T.ss("投递失败");
		}
	}

	/**
	 * Shows the success toast with its icon when data is true and a failure toast otherwise.
	 */
	public void pareResume(SendResumeResp resp){
		if (resp.data==true){
			toastCommon.toastShow(this,  (ViewGroup) findViewById(R.id.toast_layout),
					"简历投递成功！", R.drawable.resume_success);
		}else {
			T.ss("投递失败");
		}

		// This code check runs whatever the value of data, so a second message can follow the
		// failure toast.
		if (resp.base.code.equals("000002")){
			T.ss("参数不正确");
		}
	}
	/**
	 * Each of these three wrappers checks connectivity first and shows a toast instead of calling
	 * doHttp when there is no network.
	 */
	public void getRecruitmentData(){
		if (NetWorkUtil.isNetworkConnected(this)){
			doHttp(ResumeHandler.URL_QUERY_USER_RESUME);
		}else{
			T.ss("无数据");
		}
	}
	public void getData() {

		if (NetWorkUtil.isNetworkConnected(this)) {
			doHttp(WriteResumeHandler.URL_QUERY_USER_SEND);
		} else {
			T.ss("网络异常，请检查网络");
		}

	}
	public void getSendResume(){
		if (NetWorkUtil.isNetworkConnected(this)){
			doHttp(SendResumeHandler.URL_QUERY_USER_PUT);
		}else {
			T.ss("网络异常");
		}
	}

	/**
	 * Shows the clear button for the name field only while the field holds text.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s != null && s.length() > 0) {
				deleteResumeName.setVisibility(View.VISIBLE);
			} else {
				deleteResumeName.setVisibility(View.GONE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Same show and hide rule as above, for the phone field's clear button.
	 */
	TextWatcher textWatcher1 = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s != null && s.length() > 0) {
				deleteResumePhone.setVisibility(View.VISIBLE);
			} else {
				deleteResumePhone.setVisibility(View.GONE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	/**
	 * Every check runs with no early return, so several toasts can appear in one pass; checkTrue
	 * ends false if any check fails.
	 */
	public void checkForm(){
		checkTrue = true;

		if(tvResumeEducation.getText().toString().isEmpty() || xueli==null){
			T.ss("请选择学历");
			checkTrue = false;
		}

		if(etResumePhone.getText().toString().isEmpty()){
			T.ss("请输入正确的手机号码");
			checkTrue = false;
		} else if(!Pattern.compile("^1[3-9]\\d{9}$").matcher(etResumePhone.getText().toString()).matches()){
			T.ss("请输入正确的手机号码");
			checkTrue = false;
		}

		// The empty check comes first, so birthTime is parsed only after a picker selection has
		// set it; a birth month later than the current month gives a larger yyyyMM integer and
		// fails.
		if(tvResumeBrith.getText().toString().isEmpty()||(Integer.parseInt(birthTime)>Integer.parseInt(curTime))){
			T.ss("请输入正确的出生年月");
			checkTrue = false;
		}

		if(sexInt==-1 ){
			T.ss("请选择性别");
			checkTrue = false;
		}

		if(etResumeName.getText().toString().isEmpty()){
			T.ss("请输入名字");
			checkTrue = false;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.delete_resume_name://删除姓名
				// Clearing the text also fires the name watcher, which hides the button as well.
				etResumeName.setText("");
				deleteResumeName.setVisibility(View.GONE);
				break;
			case R.id.img_sex_resume_man://选择男
				sexInt = 1;
				imgSexResumeMan.setImageResource(R.drawable.resume_sex_press);
				imgSexResumeWomen.setImageResource(R.drawable.resume_sex);
				break;
			case R.id.img_sex_resume_wom://选择女
				sexInt = 0;
				imgSexResumeMan.setImageResource(R.drawable.resume_sex);
				imgSexResumeWomen.setImageResource(R.drawable.resume_sex_press);
				break;
			case R.id.tv_resume_brith://选择时间
				pvTime.show();
				break;
			case R.id.tv_resume_education://学历
				// Each item writes the same label both to the view and to xueli, so the value sent
				// always matches what is shown.
				new ActionSheetDialog(this).builder()
						.setCancelable(true)
						.setTitle("请选择你的最高学历")
						.setCanceledOnTouchOutside(true)
						.addSheetItem("初中及以下", ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								tvResumeEducation.setText("初中及以下");
								xueli = "初中及以下";
							}
						})
						.addSheetItem("高中", ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								tvResumeEducation.setText("高中");
								xueli = "高中";
							}
						})
						.addSheetItem("中专/技校", ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								tvResumeEducation.setText("中专/技校");
								xueli = "中专/技校";
							}
						})
						.addSheetItem("大专", ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								tvResumeEducation.setText("大专");
								xueli = "大专";
							}
						})
						.addSheetItem("本科", ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								tvResumeEducation.setText("本科");
								xueli = "本科";
							}
						})
						.addSheetItem("硕士及以上", ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								tvResumeEducation.setText("硕士及以上");
								xueli = "硕士及以上";
							}
						}).show();
				break;
			case R.id.ll_add_exp://添加工作经验
				Intent inAdd=new Intent();
				inAdd.setClass(ResumeActivity.this, AddResumeActivity.class);
				// Request code 100 is the one onActivityResult checks for.
				startActivityForResult(inAdd, 100);
				break;
			case R.id.save_and_send://保存并投递
				checkForm();
				// The write request is sent only when every check in checkForm passed.
				if (checkTrue){
					getData();
				}
				break;
			default:
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code and a non-null Intent are checked; the result code is not.
		if (requestCode == 100 && data!=null) {
			View view = LayoutInflater.from(ResumeActivity.this).inflate(R.layout.item_experice, null);
			tvExperienceTime = (TextView) view.findViewById(R.id.tv_experience_time);
			tvExperienceCompany = (TextView) view.findViewById(R.id.tv_experience_company);
			tvExperiencePost = (TextView) view.findViewById(R.id.tv_experience_post);
			imgExperiencePost = (ImageView) view.findViewById(R.id.img_experience_edit);
			imgExperiencePost.setVisibility(View.GONE);
			//获取添加工作经验页面传递过来的数据
			Bundle bundle=data.getExtras();

			String entryTime=bundle.getString("entryTime");//进入时间
			String quitTime=bundle.getString("quitTime");//离开时间
			String companyName=bundle.getString("companyName");//公司名称
			String post=bundle.getString("post");//职位
			String jobContent=bundle.getString("jobContent");//工作经历

			if (quitTime.equals("至今")){
				// The until-now value is replaced by the current month, turned from yyyyMM into
				// yyyy-MM by splitting after the fourth digit.
				quitTime=curTime.substring(0, 4)+"-"+curTime.substring(4, 6);
			}
			// Both dates are expected as yyyy-MM and are rewritten as yyyy.MM, for example year
			// 2000 and month 03 become 2000.03; this is also the form sent in the list.
			String[] entryString=entryTime.split("-");
			entryTime=entryString[0]+"."+entryString[1];

			String[] quitString=quitTime.split("-");
			quitTime=quitString[0]+"."+quitString[1];
			//设置时间
			tvExperienceTime.setText(entryTime+"-"+quitTime);
			//设置公司名称
			tvExperienceCompany.setText(companyName);
			//设置职位
			tvExperiencePost.setText(post);
			//添加view
			llAddExperience.addView(view);

			//添加工作经验的时候往后台请求的map中添加参数
			mbackExperice=new HashMap<>();
			// A new map is created for each result, so every list entry is its own object and
			// earlier entries keep their values.
			mbackExperice.put("id", resumeId);
			mbackExperice.put("entryTime", entryTime);
			mbackExperice.put("quitTime", quitTime);
			mbackExperice.put("companyName", companyName);
			mbackExperice.put("post", post);
			mbackExperice.put("jobContent",jobContent);

			list.add(mbackExperice);

		}
	}

}

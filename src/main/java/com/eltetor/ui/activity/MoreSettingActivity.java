/*
 * Shows the settings screen: cached-file size and clearing, news text size, app version, a
 * night-mode toggle and a no-picture toggle, all stored in LSharePreference. onLCreate builds the
 * title bar, finds views, attaches listeners and then loads data, in that order. The cache size is
 * measured on an AsyncTask. Clearing runs on a plain thread that reports back through
 * mClearCacheHanlder, with deleteflag shared between them to refuse a second clear while one is
 * running. The theme toggle flips the stored theme_mode and notifies ObserverManager;
 * changeRbColor repaints this screen for either mode.
 */
package com.eltetor.ui.activity;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.util.ObserverManager;
import com.ZalvoLix.widget.T;
import com.eltetor.common.Const;
import com.eltetor.ui.custom.ActionSheetDialog;
import com.eltetor.ui.custom.PromptDialog;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.update.FileUtil;
import com.eltetor.utils.CommonUtil;
import com.todaycity.R;

import java.io.File;

public class MoreSettingActivity extends LActivity implements View.OnClickListener{
	/**
	 * Delete states: CACHE_DELETE_START marks a clear in progress in deleteflag, while
	 * CACHE_DELETE_SUCCEED and CACHE_DELETE_FAILED are also the message codes the worker thread
	 * sends to mClearCacheHanlder.
	 */
	public static final int CACHE_DELETE_START = 1;
	public static final int CACHE_DELETE_SUCCEED = 2;
	public static final int CACHE_DELETE_FAILED = 3;
	private TextView mCacheSizeTv,mNewsTextSizeTv,mVerTv; 
	private RelativeLayout mNewsTextSizeRl, mClearCacheRl;
	private View line1,line2,line3,line4,linem;
	private TextView clear,newsfont,nowedition,nightmode,picmode;
	
	private LinearLayout lrlt;
	private RelativeLayout title;
	
	private LSharePreference sp;
	private String cachePath;
	private String ver;
	/**
	 * CACHE_DELETE_START while a clear runs, CACHE_DELETE_SUCCEED after a success, 0 initially or
	 * after a failure; only the START value makes deleteCache refuse a new request.
	 */
	int deleteflag =0;
	/**
	 * Text size index 0 to 3, the same index setNewsTextSize maps to a label and saveNewsTextSize
	 * stores.
	 */
	private int newsTextSizeType;
	private ToggleButton tglThemeMode;//主题
	private ToggleButton tglPicMode;//图片
	
	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_more_setting);
		initTitleBar();
		// initView restores the toggles with setChecked before setListener attaches listeners, so
		// restoring fires nothing; reversed, a stored night mode would call saveThemeMode and flip
		// the saved theme. initData comes last because it fills views looked up here.
		initView();
		setListener();
		initData();
	}
	
	private void initView() {
		mCacheSizeTv = (TextView) findViewById(R.id.tv_cache_size);
		mNewsTextSizeTv = (TextView) findViewById(R.id.tv_news_textsize);
		mVerTv = (TextView) findViewById(R.id.tv_ver);
		mClearCacheRl = (RelativeLayout) findViewById(R.id.rl_clear_cache);
		mNewsTextSizeRl = (RelativeLayout) findViewById(R.id.rl_news_textsize);
		
		lrlt = (LinearLayout) findViewById(R.id.more_setting_lrlt);
		title = (RelativeLayout) findViewById(R.id.more_setting_title);
		line1 = (View) findViewById(R.id.more_settting_line1);
		line2 = (View) findViewById(R.id.more_settting_line2);
		line3 = (View) findViewById(R.id.more_settting_line3);
		line4 = (View) findViewById(R.id.more_settting_line4);
		linem = (View) findViewById(R.id.more_settting_linem);
		clear = (TextView) findViewById(R.id.more_setting_clear);
		newsfont = (TextView) findViewById(R.id.more_setting_newsfont);
		nowedition = (TextView) findViewById(R.id.more_setting_nowedition);
		nightmode = (TextView) findViewById(R.id.more_setting_nightmode);
		picmode = (TextView) findViewById(R.id.more_setting_picmode);
		
		tglThemeMode = (ToggleButton) findViewById(R.id.tgl_theme_mode);//主题
		tglPicMode = (ToggleButton) findViewById(R.id.tgl_pic_mode);//图片
		// The picture toggle is inverted: checked means no-picture mode. With no stored key the
		// default NEWS_HAVE_NO_PIC leaves the toggle checked.
		int picModeInt = LSharePreference.getInstance(this).getInt("sp_pic_mode", Const.NEWS_HAVE_NO_PIC);
		if(picModeInt == Const.NEWS_HAVE_PIC){
			tglPicMode.setChecked(false);
		}else{
			tglPicMode.setChecked(true);
		}
		
		// Stored 0 is day mode and unchecked; any other stored value shows the toggle checked.
		int themeModeInt = LSharePreference.getInstance(this).getInt("theme_mode", 0);
		if(themeModeInt == 0){//白天模式
			tglThemeMode.setChecked(false);//关闭
		}else{
			tglThemeMode.setChecked(true);//开启
		}
	}
	
	private void setListener() {
		mClearCacheRl.setOnClickListener(this);
		mNewsTextSizeRl.setOnClickListener(this);
		
		// The listener ignores isChecked; saveThemeMode decides the new mode from the stored value
		// alone.
		tglThemeMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				saveThemeMode();
				
			}
		});
		
		tglPicMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Mirrors the mapping in initView: checked stores NEWS_HAVE_NO_PIC, unchecked
				// stores NEWS_HAVE_PIC.
				if(isChecked){
					LSharePreference.getInstance(MoreSettingActivity.this).setInt("sp_pic_mode",Const.NEWS_HAVE_NO_PIC);
				}else{
					LSharePreference.getInstance(MoreSettingActivity.this).setInt("sp_pic_mode",Const.NEWS_HAVE_PIC);
				}
			}
		});
	}
	
	/**
	 * 保存主题模式
	 */
	public void saveThemeMode(){
		// Flips the stored value: 0 becomes 1 with changeMode(true), 1 becomes 0 with
		// changeMode(false). A stored value other than 0 or 1 matches no case, so nothing is
		// saved, but observers are still notified below.
		int themeModeInt = LSharePreference.getInstance(this).getInt("theme_mode", 0);
		switch (themeModeInt) {
		case 0://白天模式
			LSharePreference.getInstance(this).setInt("theme_mode", 1);
			ObserverManager.getInstance().changeMode(true);
			break;

		case 1://夜间模式
			LSharePreference.getInstance(this).setInt("theme_mode", 0);
			ObserverManager.getInstance().changeMode(false);
			break;
		}
		ObserverManager.getInstance().notifyNightModeChanged();
	}

	private void initTitleBar() {
		// The title bar wraps the first child of the content frame, the root of the layout set in
		// onLCreate, so this must run after setContentView.
		TitleBar tb = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));

		tb.setTitle("设置");
		tb.initLeftBtn(null, R.drawable.back_arrow_image, null);
	}

	/** 
	 * 初始化 数据
	 */
	private void initData() {
		sp = LSharePreference.getInstance(this);
		// Defaults to 1, shown as "中", when no size has been chosen yet.
		newsTextSizeType = sp.getInt("sp_news_textsize_type", 1);
		
		// cachePath is read by both the size task and the confirmed delete.
		cachePath = CommonUtil.getFileCachePath(this);
		ver = CommonUtil.getPackageInfo().versionName;
		
		mVerTv.setText("v"+ver);
		setCacheSizeText();
		setNewsTextSize(newsTextSizeType);
	}

	private void setNewsTextSize(int textSizeType) {
		// Values outside 0 to 3 leave the label unchanged.
		switch (textSizeType) {
		case 0:
			mNewsTextSizeTv.setText("小");
			break;
		case 1:
			mNewsTextSizeTv.setText("中");
			break;
		case 2:
			mNewsTextSizeTv.setText("大");
			break;
		case 3:
			mNewsTextSizeTv.setText("特大");
			break;
		default:
			break;
		}
	}

	/**
	 * 设置缓存大小
	 */
	private void setCacheSizeText() {
		// onPreExecute and onPostExecute run on the main thread and update the label.
		// doInBackground runs on a worker and receives cachePath as params[0].
		AsyncTask<String, Integer, Long> cacheSizeTask = new AsyncTask<String, Integer, Long>() {
			
			protected void onPreExecute() {
				super.onPreExecute();
				mCacheSizeTv.setText(getResources().getString(R.string.calculate_now));
			}

			protected void onPostExecute(Long cacheSize) {
				super.onPostExecute(cacheSize);
				mCacheSizeTv.setText(FileUtil.FormetFileSize(cacheSize));
			}

			@Override
			protected Long doInBackground(String... params) {
				long cache=0;
				
				// Any exception leaves cache at 0, so the label then shows the formatted zero size
				// rather than an error.
				try {
					cache = FileUtil.getFileSize(new File(params[0]));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return cache;
			}

		};
		cacheSizeTask.execute(cachePath);
	}

	/**
	 * Created with the no-argument constructor during activity construction, so it is tied to the
	 * main looper and handleMessage may update views.
	 */
	Handler mClearCacheHanlder = new Handler(){
		
		
		@Override
		public void handleMessage(Message msg) {
			// The progress dialog is dismissed for every message, whatever its code.
			dismissProgressDialog();
			switch(msg.what){
			
			case CACHE_DELETE_SUCCEED:
				T.ss("已成功清除缓存~");
				// The label is set directly instead of re-measuring the directory.
				mCacheSizeTv.setText("0B");
				deleteflag = CACHE_DELETE_SUCCEED;
				break;
				
			case CACHE_DELETE_FAILED:
				T.ss("清除失败~");
				// Resetting to 0 lets the user try again; the guard in deleteCache only blocks
				// CACHE_DELETE_START.
				deleteflag = 0;
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.rl_clear_cache:
			dialogToDeleteCache(); 
			break;
		case R.id.rl_news_textsize:
			showNewsTextSizeDialog();
			break;
			
		}
	}
	
	/**
	 * Only the second button ("确定") starts deleteCache; the first just closes the dialog.
	 */
	private void dialogToDeleteCache() {
		PromptDialog.Builder builder = new PromptDialog.Builder(this);
		builder.setTitle("您确定清除缓存吗?");
		builder.setButton1("取消", new PromptDialog.OnClickListener() {
			
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
			}
		}).setButton2("确定", new PromptDialog.OnClickListener() {
			
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
				deleteCache(cachePath);
			}
		}).show();
	}
	
	/**删除缓存文件夹中的文件*/
	private void deleteCache(final String path){
		 // A request made while a clear is running returns silently, with no progress dialog or
		 // message.
		 if(deleteflag == CACHE_DELETE_START) {
			 return;
		 }
		 
		 showProgressDialog("正在清除..");
         // The delete runs on a worker thread; its result message goes through mClearCacheHanlder
         // back to the main thread. deleteflag becomes CACHE_DELETE_START before the thread starts.
         deleteflag = CACHE_DELETE_START;
         new Thread(new Runnable() {
             @Override
             public void run() {
                 try {
                     // Success means only that deleteFilesByDirectory returned without throwing.
                     FileUtil.deleteFilesByDirectory(new File(path));
                     mClearCacheHanlder.sendEmptyMessage(CACHE_DELETE_SUCCEED);
                 } catch (Exception e) {
                	 mClearCacheHanlder.sendEmptyMessage(CACHE_DELETE_FAILED);
                     e.printStackTrace();
                 }
             }
         }).start();
     }
	
	protected void showNewsTextSizeDialog() {
		// Each sheet item saves its own index, 0 for 小 through 3 for 特大, matching the cases in
		// setNewsTextSize.
		new ActionSheetDialog(this).builder().setCancelable(true).setTitle("选择字体")
		.setCanceledOnTouchOutside(true).addSheetItem("小", ActionSheetDialog.SheetItemColor.Blue, 
				new ActionSheetDialog.OnSheetItemClickListener() {
			
			@Override
			public void onClick(int which) {
				saveNewsTextSize(0);
			}
		}).addSheetItem("中", ActionSheetDialog.SheetItemColor.Blue, 
				new ActionSheetDialog.OnSheetItemClickListener() {

			@Override
			public void onClick(int which) {
				saveNewsTextSize(1);
			}
		}).addSheetItem("大", ActionSheetDialog.SheetItemColor.Blue, 
				new ActionSheetDialog.OnSheetItemClickListener() {
			
			@Override
			public void onClick(int which) {
				saveNewsTextSize(2);
				
			}
		}).addSheetItem("特大", ActionSheetDialog.SheetItemColor.Blue, 
				new ActionSheetDialog.OnSheetItemClickListener() {
			
			@Override
			public void onClick(int which) {
				saveNewsTextSize(3);
				
			}
		}).show();
		 
	}
	@Override
	protected void changeRbColor(boolean rb) {

		// true applies the night resources. false restores the day ones, where the separator lines
		// use three different colours instead of one.
		if (rb) {
			lrlt.setBackgroundResource(R.color.corlor_app_bg_night);
			title.setBackgroundResource(R.color.title_bar_color_night);;
			
			line1.setBackgroundResource(R.color.normal_line_night);;
			line2.setBackgroundResource(R.color.normal_line_night);
			line3.setBackgroundResource(R.color.normal_line_night);
			line4.setBackgroundResource(R.color.normal_line_night);
			linem.setBackgroundResource(R.color.normal_line_night);
			
			mCacheSizeTv.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
			mNewsTextSizeTv.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
			mVerTv.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
			
			clear.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
			newsfont.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
			nowedition.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
			nightmode.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
			picmode.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
		} else {
			lrlt.setBackgroundResource(R.color.corlor_app_bg);
			title.setBackgroundResource(R.color.title_bar_color);
			
			line1.setBackgroundResource(R.color.normal_line3);
			line2.setBackgroundResource(R.color.normal_line3);
			line3.setBackgroundResource(R.color.normal_line2);
			line4.setBackgroundResource(R.color.normal_line4);
			linem.setBackgroundResource(R.color.normal_line2);
			
			mCacheSizeTv.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
			mNewsTextSizeTv.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
			mVerTv.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
			
			clear.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
			newsfont.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
			nowedition.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
			nightmode.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
			picmode.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
		}
	}
	/**
	 * Returns the full state list for a colour resource, not a single colour.
	 */
	public ColorStateList getTextColor(int colorId) {
		return getResources().getColorStateList(colorId);
	}
	private void saveNewsTextSize(int type) {
		// Stores first, then refreshes the label, so the choice persists and shows without
		// reloading the screen.
		sp.setInt("sp_news_textsize_type", type);
		setNewsTextSize(type);
		
	}

}

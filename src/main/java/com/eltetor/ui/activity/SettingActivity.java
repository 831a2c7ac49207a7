/*
 * Shows and edits the signed-in user's profile (head image, nickname, gender, birthday, signature)
 * and handles logout. Displayed values come from the LSharePreference store and
 * MApplication.getUserInfo(). Every edit goes through updateUserInfo, which posts a type and
 * content to the server. On the success code, updateDataAndUI writes the value back to
 * preferences, the in-memory user, the views, a sticky EventBus event and a broadcast. Head images
 * come from the TakePhoto library (camera or gallery, with crop) into takeSuccess, then
 * uploadHeadIcon, then the upload case of onResultHandler, which passes the returned URL on to
 * updateUserInfo.
 */
package com.eltetor.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.BaseResponseInfo;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEncode;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.entity.LReqFile;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.ChannelItem;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.UploadImageResult;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.ServiceFactory;
import com.eltetor.http.handler.ChannelHandler;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.handler.UploadImageHandler;
import com.eltetor.http.handler.UserHandler;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.request.SortChannelListReq;
import com.eltetor.http.response.AllChannelListResp;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.custom.ActionSheetDialog;
import com.eltetor.ui.custom.PromptDialog;
import com.eltetor.ui.custom.SelectPhotoDialog;
import com.eltetor.ui.custom.TimePickerView;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.event.RefreshChannelEvent;
import com.eltetor.ui.event.RefreshUserInfoEvent;
import com.eltetor.ui.view.HeadIconView;
import com.eltetor.utils.DateUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.SpUtil;
import com.eltetor.utils.StringUtil;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.todaycity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener, TakePhoto.TakeResultListener, InvokeListener {

    /**
     * These five codes are sent to the server as the "type" parameter and are also the cases that
     * updateDataAndUI switches on, so a value here must agree with both.
     */
    public static final int TYPE_UPDATE_NICKNAME = 0;
    public static final int TYPE_UPDATE_HEADIMAGE = 1;
    public static final int TYPE_UPDATE_SEX = 2;
    public static final int TYPE_UPDATE_BIRTHDAY = 3;
    public static final int TYPE_UPDATE_SIGN = 4;

    public static final String CROPPED_ICON_FILE = "cropped_head_icon.jpg";
    public static final int PIC_CROP_SIZE = 240;
    /**
     * Built once, when the class loads, from the external storage root; initHeadIconFile creates
     * this directory on demand.
     */
    public static final String HEAD_ICON_DIC = Environment.getExternalStorageDirectory() + File.separator + "TodayCity" + File.separator + "imageIcons";
    /**
     * Set in takeSuccess to the image chosen through TakePhoto. uploadHeadIcon reads its name and
     * content, and getCropImageIntent uses it as the crop output, so both need it to be non-null.
     */
    private File croppedIconFile = null;
    private static final String HEADIMGPATH = "headImgPath";
    private static final int REQUEST_ALBUM_PHOTO = 4;
    private static final int REQUEST_TAKE_PHOTO = 3;
    private static final int PHOTO_PICKED_WITH_DATA = 5;
    /**
     * Camera output file made by initHeadIconFile. Its path is saved in onSaveInstanceState and
     * rebuilt in onLCreate, so the file can still be found if the activity is recreated while the
     * camera app is in front.
     */
    private File headIconFile;
    private RelativeLayout rlytHead;
    private RelativeLayout rlytNickName;
    private RelativeLayout rlytGender;
    private RelativeLayout rlytBirth;
    private RelativeLayout rlytBindPhone;
    private RelativeLayout rlytAddress;
    private RelativeLayout rlytSign;
    private RelativeLayout title;
    private TextView nicknameLeft;
    private TextView genderLeft;
    private TextView ageLeft;
    private TextView usersignLeft;
    private TextView userheadLeft;
    private TextView textViewUserPoints, nicknameTextView, genderTextView, ageTextView, userSignTextView;
    private LSharePreference sp;
    private LinearLayout llyt;
    private TitleBar titleBar;
    private Button logoutButton;
    private UploadImageHandler uploadImageHandler;
    private UserHandler userHandler;
    private IntegrationTaskHandler integrationTaskHandler;
    /**
     * Pending edit kind and value, shared by the dialogs, the upload result handler and
     * updateDataAndUI; updateUserInfo overwrites both again when the server accepts the change.
     */
    private int updateType;
    private String content;
    private HeadIconView userheadImageView;
    private TakePhoto takePhoto;
    private CropOptions cropOptions;
    private Uri imageUri;
    private CompressConfig compressConfig;
    /**
     * Held only while TakePhoto waits on a runtime permission, so onRequestPermissionsResult can
     * resume the call that was blocked.
     */
    private InvokeParam invokeParam;
    private String cover;
    private View line1, line2, line3, line4, line5, line6, line7, line8, line9;
    /**
     * Listener for JShareInterface.removeAuthorize in doLogout. Logout finishes the activity
     * through one of these callbacks when a third-party platform is stored.
     */
    private AuthListener authListener = new AuthListener() {
        @Override
        public void onComplete(Platform platform, int i, BaseResponseInfo baseResponseInfo) {
            // Only this action code clears the stored platform and closes the screen; any other
            // completion code leaves the activity open.
            if (i == 7) {
                SpUtil.setString("platform", "");
                finish();
            }
        }

        @Override
        public void onError(Platform platform, int i, int i1, Throwable throwable) {
            // Errors and cancels close the screen but leave the "platform" preference as it was.
            finish();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            finish();
        }
    };
    TimePickerView pvTime;
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // The camera file path is restored before the layout is built, so a result that arrives
        // after recreation still refers to the same file.
        if (null != savedInstanceState) {
            String path = savedInstanceState.getString(HEADIMGPATH);
            if (null != path) {
                headIconFile = new File(path);
            }
        }
        // The order matters: initTitleBar reads the first child of the content view,
        // initPageDisplay needs the views from initView and the preference store from initData,
        // and initTakePhoto configures the instance used by the photo dialog.
        setContentView(R.layout.setting_me_activity);
        initTitleBar();
        initView();
        initData();
        initPageDisplay();
        initTakePhoto();
    }

    private void initTitleBar() {
        // Wraps the root view of the layout set by setContentView, so calling this earlier would
        // find no child.
        titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        titleBar.setTitle("个人中心");
        titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
    }

    private void initView() {
        rlytHead = (RelativeLayout) findViewById(R.id.rlyt_head);
        rlytNickName = (RelativeLayout) findViewById(R.id.rlyt_nickname);
        rlytGender = (RelativeLayout) findViewById(R.id.rlyt_gender);
        rlytBirth = (RelativeLayout) findViewById(R.id.rlyt_birth);
        rlytBindPhone = (RelativeLayout) findViewById(R.id.rlyt_bind_phone);
        rlytAddress = (RelativeLayout) findViewById(R.id.rlyt_address);
        rlytSign = (RelativeLayout) findViewById(R.id.rlyt_sign);
        title = (RelativeLayout) findViewById(R.id.setting_title);
        userheadImageView = (HeadIconView) findViewById(R.id.iv_user_head_icon);
        nicknameTextView = (TextView) findViewById(R.id.textview_nickname);
        genderTextView = (TextView) findViewById(R.id.textview_user_gender);
        //添加生日
        ageTextView = (TextView) findViewById(R.id.textview_user_age);
        //添加签名
        userSignTextView = (TextView) findViewById(R.id.textview_user_sign);
        logoutButton = (Button) findViewById(R.id.logout_btn);
        llyt = (LinearLayout) findViewById(R.id.setting_llyt);
        userheadLeft = (TextView) findViewById(R.id.tv_user_head_icon_left);
        nicknameLeft = (TextView) findViewById(R.id.tv_nickname_left);
        genderLeft = (TextView) findViewById(R.id.tv_user_gender_left);
        ageLeft = (TextView) findViewById(R.id.tv_user_age_left);
        usersignLeft = (TextView) findViewById(R.id.tv_user_sign_left);
        textViewUserPoints = (TextView) findViewById(R.id.textview_user_jifen);

        line1 = (View) findViewById(R.id.setting_line1);
        line2 = (View) findViewById(R.id.setting_line2);
        line3 = (View) findViewById(R.id.setting_line3);
        line4 = (View) findViewById(R.id.setting_line4);
        line5 = (View) findViewById(R.id.setting_line5);
        line6 = (View) findViewById(R.id.setting_line6);
        line7 = (View) findViewById(R.id.setting_line7);
        line8 = (View) findViewById(R.id.setting_line8);
        line9 = (View) findViewById(R.id.setting_line9);

        rlytHead.setOnClickListener(this);
        rlytNickName.setOnClickListener(this);
        rlytGender.setOnClickListener(this);
        rlytBirth.setOnClickListener(this);
        rlytBindPhone.setOnClickListener(this);
        rlytAddress.setOnClickListener(this);
        rlytSign.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }



    private void initData() {
        sp = LSharePreference.getInstance(this);
        uploadImageHandler = new UploadImageHandler(this);
        userHandler = new UserHandler(this);
        integrationTaskHandler = new IntegrationTaskHandler(this);
    }

    private void initPageDisplay() {
        // Each value is read from preferences, except the head URL, which is overwritten two lines
        // below from the in-memory user, and sex, which is taken from the in-memory user.
        String head = sp.getString("user_head_url");
        String name = sp.getString("user_name");
        int sex = MApplication.getUserInfo().getSex();
        String birthday = sp.getString("birthday");
        String points = sp.getString("experience");
        String sign = sp.getString("personal_signature");
        head = MApplication.getUserInfo().getFaceImg();
        userheadImageView.setImage(head, 0);
        nicknameTextView.setText(name);
        // Sex codes follow the gender dialog: 1 shows 男, 2 shows 女, and any other value, including
        // an unset 0, shows 未知.
        if (2 == sex) {
            genderTextView.setText("女");
        } else if (1 == sex) {
            genderTextView.setText("男");
        } else {
            genderTextView.setText("未知");
        }

        // Points are only shown when present, so an empty value leaves the layout's default text.
        if (!TextUtils.isEmpty(points))
            textViewUserPoints.setText(points);

        if (birthday != null) {
            ageTextView.setText(birthday);
        }


        userSignTextView.setText(sign);

    }

    private void doHttp(int httpTag) {
        // Only the integration-task tag sends a request; any other tag is ignored. Its reply
        // arrives in the INTEGRATION_TASK case of onResultHandler.
        if (httpTag == IntegrationTaskHandler.INTEGRATION_TASK) {
            IntegrationTaskReq integrationTaskReq = new IntegrationTaskReq(21);
            String data = JsonUtils.toJson(integrationTaskReq).toString();
            integrationTaskHandler.request(new LReqEntity(Common.URL_INTEGRATION_TASK, null, data), IntegrationTaskHandler.INTEGRATION_TASK);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlyt_head:
                showSelectPhotoDialog();
                break;
            case R.id.rlyt_nickname:
                showEditUserNameDialog();
                break;
            case R.id.rlyt_gender:
                showGenderDialog();
                break;
            // 选择生日
            case R.id.rlyt_birth:
                chageUserBirthday();
                break;
            // This row is registered as clickable but has no action.
            case R.id.rlyt_bind_phone:
                break;
            case R.id.rlyt_address:
                Intent intent = new Intent(this, AddAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.rlyt_sign:
                showEditUserSignTextViewDialog();
                break;
            case R.id.logout_btn:
                doLogout();
                break;
        }
    }

    public String getTime(Date date) {//可根据需要自行截取数据显示
        // The pattern yields text such as 1990-05-07, the same form that DateUtil parses back in
        // the birthday listener and that is stored as "birthday".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    private void chageUserBirthday() {
        // A new picker is built on each click, so its range and start time are always taken from
        // the current clock.
        pvTime = new TimePickerView(SettingActivity.this, TimePickerView.Type.YEAR_MONTH_DAY);
        // 设置回显的时间
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // 设置上下年的滚轮范围(上下100年)
        pvTime.setRange(year - 100, year + 100);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        // 时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                content = getTime(date);
                // The formatted day is parsed back at midnight and compared with now. Picking
                // today gives midnight, which is not after now, so it is accepted; tomorrow is
                // rejected with a toast and nothing is sent.
                if (DateUtil.getLongTimeByDate(content, "yyyy-MM-dd") > System.currentTimeMillis()) {
                    T.ss("请输入正确的日期~");
                } else {
                    updateType = TYPE_UPDATE_BIRTHDAY;
                    updateUserInfo(TYPE_UPDATE_BIRTHDAY, content);
                }

            }
        });
        pvTime.show();
    }

    protected void showGenderDialog() {
        new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true).
                addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                updateType = TYPE_UPDATE_SEX;
                                // "1" and "2" are the same codes that initPageDisplay and
                                // updateDataAndUI map to 男 and 女.
                                content = "1";
                                updateUserInfo(TYPE_UPDATE_SEX, "1");
                            }
                        }).
                addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                updateType = TYPE_UPDATE_SEX;
                                content = "2";
                                updateUserInfo(TYPE_UPDATE_SEX, "2");
                            }
                        }).show();
    }

    protected void showEditUserNameDialog() {
        final EditText editTv = new EditText(this);
        editTv.setSingleLine();
        editTv.setHint("请输入昵称");
        // The input is capped at 10 characters and pre-filled with the current nickname.
        InputFilter[] filters = {new InputFilter.LengthFilter(10)};
        editTv.setFilters(filters);
        editTv.setText(nicknameTextView.getText().toString());
        new PromptDialog.Builder(this).setTitle("设置昵称").setView(editTv)
                .setButton1("确定", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        // The trimmed text must be non-empty, but the untrimmed text is what is
                        // stored. That is why the space check below also catches leading or
                        // trailing blanks: " abc" passes here, then indexOf(" ") returns 0 and the
                        // dialog stays open with a toast.
                        if (!TextUtils.isEmpty(editTv.getText().toString().trim())) {

                            updateType = TYPE_UPDATE_NICKNAME;
                            content = editTv.getText().toString();

                            if (TextUtils.isEmpty(content)) {
                                T.ss("请输入昵称");
                                return;
                            }
                            if (content.indexOf(" ") >= 0) {
                                T.ss("昵称不可输入空格");
                                return;
                            }

                            // An unchanged nickname sends no request, yet the dialog still closes.
                            if (!content.equals(nicknameTextView.getText().toString())) {
                                updateUserInfo(TYPE_UPDATE_NICKNAME, content);
                            }
                            dialog.dismiss();
                        } else {
                            T.ss("请输入昵称");
                        }
                    }
                }).setButton2("取消", new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    protected void showEditUserSignTextViewDialog() {
        final EditText editTv = new EditText(this);
        InputFilter[] filters = {new InputFilter.LengthFilter(30)};
        editTv.setFilters(filters);
        editTv.setHint("请输入个性签名");
        // The field starts empty rather than showing the current signature, so each edit is typed
        // fresh.
        editTv.setText("");
        new PromptDialog.Builder(this).setTitle("设置个性签名").setView(editTv)
                .setButton1("确定", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        content = editTv.getText().toString();
                        // An empty entry is replaced by the default signature text before the
                        // comparison, so clearing an already-default signature sends nothing.
                        if (TextUtils.isEmpty(content)) {
                            content = "这个人很懒，什么都没留下";
                        }
                        updateType = TYPE_UPDATE_SIGN;
                        if (!content.equals(userSignTextView.getText().toString())) {
                            updateUserInfo(updateType, content);
                        }
                        dialog.dismiss();
                    }
                }).setButton2("取消", new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    protected void showSelectPhotoDialog() {

        // The first button takes a new photo and the second picks one from the gallery. Both crop
        // to the same fixed file from getImageCropUri, overwriting the previous crop, and the
        // result arrives in takeSuccess or takeFail.
        final DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                imageUri = getImageCropUri();
                takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
                dialog.dismiss();
            }
        };
        final DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                imageUri = getImageCropUri();
                takePhoto.onPickFromGalleryWithCrop(imageUri, cropOptions);
                dialog.dismiss();
            }
        };
        new SelectPhotoDialog(this, listener1, listener2).show();
    }

    private void getPicFromCapture() {

        // The camera is only started when external storage is mounted; otherwise a toast is shown
        // and no file is created.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            initHeadIconFile();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app writes the full image into headIconFile instead of returning it in
            // the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(headIconFile));
            Log.d("TodayCity", "调用系统的拍照功能");
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } else {
            T.ss(getString(R.string.check_sd_card));
            Log.d("TodayCity", "没有发现sd卡，请检查sd卡安装是否正确");
        }
    }

    private void initHeadIconFile() {

        // headIconFile first points at the directory so it can be created, then is reassigned to
        // the image file inside it.
        headIconFile = new File(HEAD_ICON_DIC);

        if (!headIconFile.exists()) {
            headIconFile.mkdirs();
        }
        long time = System.currentTimeMillis();
        // The current time in milliseconds makes each capture a new name, for example
        // TodayCity_photo1700000000000.jpg.
        headIconFile = new File(HEAD_ICON_DIC, "TodayCity_photo"
                + time + ".jpg");
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved until a camera file has been made, and onLCreate checks the key for
        // null in the same way.
        if (null != headIconFile) {
            String path = headIconFile.getAbsolutePath();
            outState.putString(HEADIMGPATH, path);
        }
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto gets the result first so it can recognise its own camera, gallery and crop
        // requests and call takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void doCropPhoto(File f) {
        try {
            Log.d("TodayCity", "启动gallery去剪辑这个照片");
            // The crop result comes back under PHOTO_PICKED_WITH_DATA. An activity-start failure,
            // for example when no app handles the crop action, is caught and shown as a toast.
            startActivityForResult(getCropImageIntent(Uri.fromFile(f)), PHOTO_PICKED_WITH_DATA);
        } catch (Exception e) {
            T.ss("剪辑图片失败");
            Log.e("TodayCity", "Toast:剪辑图片失败", e);
        }
    }

    private Intent getCropImageIntent(Uri photoUri) {
        Log.d("TodayCity", "从系统拍照返回  进入图片裁剪");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect ratio at PIC_CROP_SIZE on both sides gives a 240 by 240 square.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", PIC_CROP_SIZE);
        intent.putExtra("outputY", PIC_CROP_SIZE);
        // With return-data false, the cropped image is written to croppedIconFile instead of being
        // carried in the intent, so that field must be set before this intent is built.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(croppedIconFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        return intent;
    }

    private void uploadHeadIcon() {
        // This dialog is closed either by the failure path of case UPLOAD_IMAGE_HANDLER in
        // onResultHandler or by the observer in updateUserInfo.
        showProgressDialog("请求中...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "image");
        List<LReqFile> files = new ArrayList<LReqFile>();
        String mime = "image/jpeg";
        // The MIME type is chosen only from an all-upper or all-lower extension. "a.gif" gives
        // image/gif, but "a.Png" falls through to image/jpeg.
        if (croppedIconFile.getName().endsWith(".GIF") || croppedIconFile.getName().endsWith(".gif")) {
            mime = "image/gif";
        } else if (croppedIconFile.getName().endsWith(".PNG") || croppedIconFile.getName().endsWith(".png")) {
            mime = "image/png";
        }
        // The multipart request carries one file part plus the form field type=image.
        files.add(new LReqFile(croppedIconFile.getName(), croppedIconFile, mime));
        final LReqEntity entity = new LReqEntity(Common.APP_UPLOAD_IMAGE_URL, params, null, files, LReqEncode.UTF8);
        // The tag UPLOAD_IMAGE_HANDLER must match the case in onResultHandler that handles the upload result.
        uploadImageHandler.request(entity, UploadImageHandler.UPLOAD_IMAGE_HANDLER);
    }

    @Override
    public void onResultHandler(LMessage msg, int type) {
        // The base class sees every result first; the cases below then handle the tags sent from
        // this activity.
        super.onResultHandler(msg, type);
        switch (type) {
            case UploadImageHandler.UPLOAD_IMAGE_HANDLER:
                // arg1 equal to 0 together with a non-null payload counts as success. Any other
                // outcome falls through to the dismiss and toast below.
                if (null != msg && null != msg.getObj() && 0 == msg.getArg1()) {
                    UploadImageResult result = (UploadImageResult) msg.getObj();
                    if (null != result.urls && result.urls.size() > 0) {
                        // Only the first returned URL is used. The image view is updated by the
                        // head-image branch of updateDataAndUI once the server accepts the change.
                        String imgurl = result.urls.get(0);
                        // The fields are set here, and updateUserInfo sets them again on success,
                        // so updateDataAndUI takes its head-image branch with this URL.
                        updateType = TYPE_UPDATE_HEADIMAGE;
                        content = imgurl;

                        updateUserInfo(TYPE_UPDATE_HEADIMAGE, imgurl);
                        // The early return keeps the progress dialog open; the updateUserInfo
                        // observer closes it.
                        return;
                    }
                }
                dismissProgressDialog();
                T.ss("图片上传失败");
                break;
            case IntegrationTaskHandler.INTEGRATION_TASK:
                if (null != msg && null != msg.getObj() && 0 == msg.getArg1()) {
                    IntegrationTaskResp itr = (IntegrationTaskResp) msg.getObj();
                    pareTask(itr);
                }
                break;
            case ChannelHandler.SORT_CHANNEL_LIST:
                if (null != msg && null != msg.getObj() && 0 == msg.getArg1()) {
                    final AllChannelListResp resp = (AllChannelListResp) msg.getObj();
                    cacheChannel(resp);
                    // Listeners are told to reload channels only after the cache has been written.
                    EventBus.getDefault().post(new RefreshChannelEvent());
                }
                break;
        }
    }

    private void pareTask(IntegrationTaskResp itr) {
        boolean data = itr.data;
    }

    private void cacheChannel(AllChannelListResp resp) {
        // Only a response with a non-empty subscribed list is stored, so an empty reply leaves the
        // previous cache in place.
        if (null != resp && null != resp.data && null != resp.data.subscrbed && !resp.data.subscrbed.isEmpty()) {
            // The key embeds the current user id, for example "channel_cached" + "42", so each
            // account has its own cache.
            sp.setString("channel_cached" + sp.getString("user_id", ""), JsonUtils.toJson(resp));
        }
    }

    protected void updateDataAndUI() {
        // This switch reads the fields, not arguments, so it relies on updateUserInfo having just
        // copied the accepted type and content into them.
        switch (updateType) {
            case TYPE_UPDATE_NICKNAME:
                sp.setString("user_name", content);
                MApplication.getUserInfo().setUserName(content);
                nicknameTextView.setText(content);
                break;
            case TYPE_UPDATE_HEADIMAGE:
                MApplication.getUserInfo().setFaceImg(content);
                sp.setString("user_head_url", content);
                userheadImageView.setImage(content);
                break;
            case TYPE_UPDATE_SEX:
                sp.setString("sex", content);
                // StringUtil converts the stored "1" or "2" text back into the integer sex code
                // used by initPageDisplay.
                MApplication.getUserInfo().setSex(StringUtil.StringToInt(content));
                if ("2".equals(content)) {
                    genderTextView.setText("女");
                } else if ("1".equals(content)) {
                    genderTextView.setText("男");
                }
                break;
            case TYPE_UPDATE_BIRTHDAY:
                MApplication.getUserInfo().setBirthday(content);
                sp.setString("birthday", content);
                ageTextView.setText(content);
                break;
            case TYPE_UPDATE_SIGN:
                sp.setString("personal_signature", content);
                MApplication.getUserInfo().setPersonalSignature(content);
                userSignTextView.setText(content);
                break;
        }
        // The user object is saved before the in-memory field is cleared below, so the saved copy
        // includes this edit.
        SpUtil.saveUser(MApplication.getUserInfo());
        MApplication.userInfoBean = null;

        // A sticky post is kept by EventBus, so screens that register later still receive the
        // refresh.
        EventBus.getDefault().postSticky(new RefreshUserInfoEvent());
        sendBroadcast(new Intent("BROADCAST_UPDATE_INFO"));
    }

    @Override
    public void work4Error(int id) {

    }

    /**
     * The server call takes its type and text as arguments. On success these values are copied
     * back into the updateType and content fields before updateDataAndUI reads them, so a later
     * edit does not change what this response applies.
     */
    private void updateUserInfo(final int updateType, final String content) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type",updateType);
        params.put("content",content);
        // The map is serialized into a JSON body; the type and content are the arguments, not the
        // fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(params,0));
        ServiceFactory.getApis().updateUserInfo(body)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onNext(@NonNull NewBaseBean newBaseBean) {
                        dismissProgressDialog();
                        // Only this exact response code applies the change locally and triggers
                        // the integration-task request. Any other code shows the server's message
                        // and leaves the fields and views unchanged.
                        if ("000000".equals(newBaseBean.getBase().getCode())) {
                            SettingActivity.this.updateType = updateType;
                            SettingActivity.this.content = content;
                            updateDataAndUI();
                            doHttp(IntegrationTaskHandler.INTEGRATION_TASK);
                        } else {
                            Toast.makeText(SettingActivity.this,newBaseBean.getBase().getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A transport failure also closes the progress dialog, so a failed
                        // head-image upload never leaves it showing.
                        dismissProgressDialog();
                        T.ss("网络异常，修改失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void changeRbColor(boolean isNight) {
        // Only night colors are applied here. When isNight is false nothing changes, and the
        // colors defined in the layout stay.
        if (isNight) {
            llyt.setBackgroundResource(R.color.corlor_app_bg_night);
            title.setBackgroundResource(R.color.title_bar_color_night);
            userheadLeft.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            nicknameLeft.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            genderLeft.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            ageLeft.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            usersignLeft.setTextColor(getResources().getColor(R.color.edt_textcolor_night));

            line1.setBackgroundResource(R.color.divider_night);
            line2.setBackgroundResource(R.color.divider_night);
            line3.setBackgroundResource(R.color.divider_night);
            line4.setBackgroundResource(R.color.divider_night);
            line5.setBackgroundResource(R.color.divider_night);
            line6.setBackgroundResource(R.color.divider_night);
            line7.setBackgroundResource(R.color.divider_night);
            line8.setBackgroundResource(R.color.divider_night);
            line9.setBackgroundResource(R.color.divider_night);

            nicknameTextView.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            genderTextView.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            ageTextView.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            userSignTextView.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            logoutButton.setBackgroundResource(R.color.feedback_submitbutton_night);
        }
    }


    protected void doLogout() {
        // The channel cache key is built before user_id is blanked below, because the key embeds
        // the id.
        String channelData = sp.getString("channel_cached" + sp.getString("user_id", ""));
        sp.setString("user_id", "");
        sp.setString("user_head_url", "");
        sp.setString("user_name", "");
        sp.setString("personal_signature", "");
        // Preferences, the saved user and the in-memory user field are all cleared before the
        // events and broadcast go out, so receivers see the logged-out state.
        SpUtil.remoreUser();
        MApplication.userInfoBean = null;
        EventBus.getDefault().postSticky(new RefreshUserInfoEvent());
        EventBus.getDefault().post(new RefreshChannelEvent());
        sendBroadcast(new Intent("BROADCAST_LOGIN_OUT"));

        // If a third-party platform was stored, the screen closes from authListener after the
        // authorization is removed; otherwise it closes at once.
        if (!TextUtils.isEmpty(SpUtil.getString("platform"))) {
            JShareInterface.removeAuthorize(SpUtil.getString("platform"), authListener);
        } else {
            finish();
        }

    }

    private void delCustomChannelAndSaveChannel(String str) {
        AllChannelListResp resp = JsonUtils.fromJson(str, AllChannelListResp.class);
        if (null != resp && null != resp.data) {
            final List<ChannelItem> subscrbeds = resp.data.subscrbed;
            if (null != subscrbeds && subscrbeds.size() > 0) {
                // The raw Iterator is cast on each step. Items whose type is 10 are removed in
                // place, so the sort request carries only the remaining subscriptions.
                Iterator iterator = subscrbeds.iterator();
                while (iterator.hasNext()) {
                    if (((ChannelItem) iterator.next()).getType4Int() == 10) {
                        iterator.remove();
                    }
                }
            }
            // Each branch builds its own ChannelHandler with this activity as error listener. The
            // sort reply arrives in the SORT_CHANNEL_LIST case of onResultHandler, which caches it
            // and posts RefreshChannelEvent.
            final ChannelHandler channelHandler = new ChannelHandler(this);
            channelHandler.setOnErroListener(this);

            final SortChannelListReq sortChannelListReq = new SortChannelListReq(subscrbeds);
            final String data = JsonUtils.toJson(sortChannelListReq).toString();
            final LReqEntity entity = new LReqEntity(Common.URL_SORT_CHANNEL_LIST, null, data);
            channelHandler.request(entity, ChannelHandler.SORT_CHANNEL_LIST);
        } else {
            // When the stored text cannot be parsed into a response with data, the full channel
            // list is requested instead.
            final ChannelHandler channelHandler = new ChannelHandler(this);
            channelHandler.setOnErroListener(this);

            final CommonRequest qcr = new CommonRequest();
            final String data = JsonUtils.toJson(qcr).toString();
            final LReqEntity entity = new LReqEntity(Common.URL_QUERY_ALL_CHANNEL_LIST, null, data);
            channelHandler.request(entity, ChannelHandler.QUERY_ALL_CHANNEL_LIST);
        }
    }

    private void initTakePhoto() {
        takePhoto = getTakePhoto();
        //设置裁切参数
        cropOptions = new CropOptions.Builder().setOutputX(PIC_CROP_SIZE).setOutputY(PIC_CROP_SIZE).setAspectX(1).setAspectY(1).setWithOwnCrop(true).create();
        //压缩参数
        compressConfig = new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(800).create();
        takePhoto.onEnableCompress(compressConfig, true);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The implementation is wrapped by TakePhotoInvocationHandler, with this activity as
            // the InvokeListener, so each TakePhoto call passes through invoke() for a permission
            // check first. It is created lazily because onActivityResult may need it.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    private Uri getImageCropUri() {
        // One fixed path is shared by every pick, so each crop replaces the previous file.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/crop.jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }

    //拍照成功后的回调
    @Override
    public void takeSuccess(TResult result) {
        // The original path from the result becomes croppedIconFile, which uploadHeadIcon then
        // sends.
        cover = result.getImage().getOriginalPath();
        croppedIconFile = new File(cover);
        // A failure while building the upload request is caught and shown as a selection failure,
        // so no progress dialog is left waiting for a reply.
        try {
            uploadHeadIcon();
        } catch (Exception e) {
            e.printStackTrace();
            T.ss("图片选择失败");
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Toast.makeText(this, "Error:" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // While the check is still waiting on the user, the parameters are stored so that
        // handlePermissionsResult can continue the blocked call once the answer arrives.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the invokeParam saved by invoke() to resume or drop the pending TakePhoto
        // operation.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }
}

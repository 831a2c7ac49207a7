/*
 * Lets the user compose a post from text, an address and up to nine picked images, then submits it
 * to the server. Picked image paths live in mSelectedImgs, which the grid adapter, the picker
 * result, the delete callback and the upload thread all read or replace. With no images,
 * publishTipoff sends the post at once; otherwise a background thread compresses the files, builds
 * a multipart upload entity and hands it to mHandler, which starts the upload on the main thread.
 * onResultHandler takes the upload result, sends the post with the returned URLs, and on publish
 * success returns a reward flag and posts a refresh event. The address arrives as an EventBus
 * event, so registering in onLCreate and unregistering in onDestroy must stay paired.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEncode;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.entity.LReqFile;
import com.ZalvoLix.util.L;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.UploadImageResult;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.NewsHandler;
import com.eltetor.http.handler.UploadImageHandler;
import com.eltetor.http.request.TipoffReq;
import com.eltetor.http.response.PublishTikoffResp;
import com.eltetor.other.multi_image_selector.MultiImageSelectorActivity;
import com.eltetor.ui.adapter.PublicTipoffAdapter;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.event.AddrChoseEvent;
import com.eltetor.ui.event.RefreshCircleDateEvent;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.PictureUtils;
import com.eltetor.utils.SDCardUtils;
import com.eltetor.utils.SpUtil;
import com.todaycity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PublishTipoffActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener {
    private LinearLayout mLlytTipoffContent;
    private ImageView imageViewAdd;
    private TextView addressTextView;
    private TitleBar titleBar;
    private EditText contentEditText;
    private LinearLayout mAddressLl;
    private LinearLayout mLlMainRoot;
    private UploadImageHandler uploadImageHandler;
    private LSharePreference sp;
    private NewsHandler newsHandler;
    private GridView gridview;
    private PublicTipoffAdapter adapter;
    /**
     * Only saved to and restored from the instance state bundle in this class.
     */
    private String cameraFilePath = "";
    // 添加的图片集合
    private ArrayList<String> mSelectedImgs = new ArrayList<>();
    /**
     * Read from the launch intent; 0 gives getTipText the post wording, and any other value gives
     * the topic wording used in the title and toasts.
     */
    private int isTopic = 0;
    /**
     * Both come from the launch intent and are sent with every publish request; when both are
     * non-empty, initView shows the title and pads the content box.
     */
    private String topicId;
    private String topicTitle;
    private TextView tvtopicTitle;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // Restoring before initData matters because the adapter is built from mSelectedImgs, so
        // previously picked images reappear in the grid.
        if (null != savedInstanceState) {
            cameraFilePath = savedInstanceState.getString("cameraFilePath");
            mSelectedImgs = savedInstanceState.getStringArrayList("mSelectedImgs");
            L.d("cameraFilePath" + cameraFilePath);
        }

        setContentView(R.layout.tipoff_publish_layout);
        // Needed for changeAddr to receive AddrChoseEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
        isTopic = getIntent().getIntExtra("isTopic", 0);
        topicId = getIntent().getStringExtra("topicId");
        topicTitle = getIntent().getStringExtra("topicTitle");
        initView();

        initTitleBar();
        initData();
    }

    /**
     * Hands the current selection list to the framework to carry across a configuration change.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return mSelectedImgs;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void initView() {
        mLlytTipoffContent = (LinearLayout) findViewById(R.id.llyt_tipoff_content);
        mLlMainRoot = (LinearLayout) findViewById(R.id.llyt_root);
        mAddressLl = (LinearLayout) findViewById(R.id.ll_tipoff_address);
        contentEditText = (EditText) findViewById(R.id.edittext_content);
        addressTextView = (TextView) findViewById(R.id.textview_address);
        imageViewAdd = (ImageView) findViewById(R.id.imageview_add);
        gridview = (GridView) findViewById(R.id.id_gridView);
        tvtopicTitle = (TextView) findViewById(R.id.topictitle);
        imageViewAdd.setOnClickListener(this);
        mAddressLl.setOnClickListener(this);
        addressTextView.setOnClickListener(this);
        // Pads the edit text with four spaces per title character plus one extra group; a
        // 3-character title gives 4 groups, 16 spaces. publishTipoff trims the text, so padding
        // alone still counts as empty content.
        String content = "";
        if (!TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(topicTitle)) {
            tvtopicTitle.setText("#" + topicTitle + "# ");
            for (int i = 0; i < topicTitle.length() + 1; i++) {
                content += "    ";
            }

            contentEditText.setText(content);

        }


    }

    private void initTitleBar() {
        // Wraps the first child of the content frame, the root of the inflated layout, so this
        // must run after setContentView.
        titleBar = new TitleBar(this, ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0));
        titleBar.setTitle("发布" + getTipText());
        titleBar.initLeftImg(R.drawable.back_arrow_image, null);
        // The send icon is the only way to start publishing.
        titleBar.initRightImg(R.drawable.ic_tipoff_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishTipoff();
            }
        });

    }

    private void initData() {
        sp = LSharePreference.getInstance(this);
        uploadImageHandler = new UploadImageHandler(this);
        newsHandler = new NewsHandler(this);
        uploadImageHandler.setOnErroListener(this);
        newsHandler.setOnErroListener(this);
        // The adapter is built from and given the same list, so in-place changes such as a
        // deletion show after notifyDataSetChanged.
        adapter = new PublicTipoffAdapter(this, mSelectedImgs);
        adapter.getAdapter().setList(mSelectedImgs);
        gridview.setAdapter(adapter);
        adapter.setOnImageClickListener(new PublicTipoffAdapter.OnImageClickListener() {
            @Override
            public void imageClick(int position) {
                if (position == mSelectedImgs.size()) {
                    showSelectPhotoDialog();
                } else {
                    ArrayList<HashMap<String, Object>> mDatas = new ArrayList<HashMap<String, Object>>();
                    for (String src : mSelectedImgs) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("data", "file://" + src);
                        mDatas.add(map);
                    }
                    BigPictureActivity.skipTo(PublishTipoffActivity.this, mDatas, position, false);

                }
            }

            @Override
            public void imageDeleteClike(int position) {
                // Removes from the shared list in place, so a later upload no longer includes the
                // image.
                mSelectedImgs.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 弹出图片选择界面
     */
    protected void showSelectPhotoDialog() {

        // The picker is capped at nine images, shows the camera, and gets the current selection as
        // default_list when there is one; request code 3180 is matched in onActivityResult.
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        int MAX_IMAGE = 9;
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", MAX_IMAGE);
        intent.putExtra("select_count_mode", 1);
        if (null != mSelectedImgs && mSelectedImgs.size() > 0) {
            intent.putExtra("default_list", mSelectedImgs);
        }
        startActivityForResult(intent, 3180);
    }

    @Subscribe
    public void changeAddr(AddrChoseEvent addrChoseEvent) {
        if (addressTextView != null) {
            addressTextView.setText(addrChoseEvent.getAddr());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker result replaces the list wholesale rather than adding to it, and the adapter
        // is pointed at the new list.
        if (requestCode == 3180 && resultCode == RESULT_OK) {

            mSelectedImgs = data.getStringArrayListExtra("select_result");
            adapter.getAdapter().setList(mSelectedImgs);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存拍照路径和已选图片
        outState.putString("cameraFilePath", cameraFilePath);
        outState.putStringArrayList("mSelectedImgs", mSelectedImgs);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Taps on the address row do nothing; only the address text opens the address list.
            case R.id.ll_tipoff_address:
                break;
            case R.id.textview_address:
                Intent intent = new Intent(this, BoomAddrListActivity.class);
                startActivity(intent);
                break;
            case R.id.imageview_add:
                showSelectPhotoDialog();

                break;

            default:
                break;
        }

    }

    /**
     * Requires non-empty trimmed content; the progress dialog shown here is dismissed in
     * onResultHandler or work4Error.
     */
    private void publishTipoff() {
        String content = contentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            T.ss("请输入" + getTipText() + "内容");
            return;
        }
        // Without images there is no upload step and no progress dialog.
        if (mSelectedImgs.size() == 0) {
            doHttpPublishTipoff(null);
            return;
        }
        showProgressDialog("请求中...");
        // Compression and file handling run off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 待上传的图片文件集合
                List<File> files = new ArrayList<File>();
                // Walks backwards and uploads a compressed copy of each entry when external
                // storage is available, so files end up in reverse selection order.
                for (int i = mSelectedImgs.size() - 1; i >= 0; i--) {
                    String path = mSelectedImgs.get(i);
                    // When external storage is unavailable the original path is uploaded
                    // uncompressed.
                    if (SDCardUtils.isSDCardEnable()) {
                        // 压缩图片
                        path = PictureUtils.compressImageFromFile(PublishTipoffActivity.this, path);
                    }
                    files.add(new File(path));
                }

                Map<String, String> args = new HashMap<>();
                args.put("type", "1");

                List<LReqFile> filePart = new ArrayList<>();
                // MIME type is chosen from the file name's ending: "a.png" gives image/png,
                // "a.gif" image/gif, and anything else, including mixed case such as ".Png", falls
                // back to image/jpeg.
                for (File file : files) {
                    String fileType = "image/jpeg";
                    String fileName = file.getName();
                    if (fileName.endsWith(".GIF") || fileName.endsWith(".gif")) {
                        fileType = "image/gif";
                    } else if (fileName.endsWith(".PNG") || fileName.endsWith(".png")) {
                        fileType = "image/png";
                    }
                    filePart.add(new LReqFile(file.getName(), file, fileType));
                }

                LReqEntity le = new LReqEntity(Common.APP_UPLOAD_IMAGE_URL, args, null, filePart, LReqEncode.UTF8);
                // Passes the upload entity to mHandler instead of calling uploadImageHandler from
                // this worker thread.
                mHandler.obtainMessage(0, le).sendToTarget();
            }

        }).start();


    }

    private RequestBody convertToRequestBody(String param) {
        return RequestBody.create(MediaType.parse("text/plain"), param);
    }

    @Override
    public void onResultHandler(LMessage msg, int taskId) {
        super.onResultHandler(msg, taskId);
        switch (taskId) {
            case NewsHandler.PUBLISH_TIKOFF:
                dismissProgressDialog();
                // Success needs a message, a result object and arg1 of 0; anything else shows the
                // failure toast and keeps the screen open.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    T.ss("发布" + getTipText() + "成功");
                    Intent data = new Intent();
                    data.putExtra("reward", ((PublishTikoffResp) msg.getObj()).data.isReward());
                    setResult(RESULT_OK, data);
                    // The refresh event and the RESULT_OK intent with the reward flag are both
                    // sent before finishing.
                    EventBus.getDefault().post(new RefreshCircleDateEvent());
                    PublishTipoffActivity.this.finish();
                } else {
                    T.ss("发布" + getTipText() + "失败");
                }
                break;
            case UploadImageHandler.UPLOAD_IMAGE_HANDLER:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    UploadImageResult uploadImageResult = (UploadImageResult) msg.getObj();
                    // The upload counts as successful only with at least one URL; otherwise
                    // control falls through to the failure toast.
                    if (uploadImageResult.urls != null && uploadImageResult.urls.size() > 0) {
                        doHttpPublishTipoff(uploadImageResult);
                        if (SDCardUtils.isSDCardEnable()) {
                            // The photo cleanup is posted to run after the publish request has
                            // already been started.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // 清理 缩略图文件夹和 切割并压缩后的文件夹
                                    PictureUtils.deleteFile(PictureUtils.getTakePhotoDir(PublishTipoffActivity.this));
                                    PictureUtils.deleteFile(PictureUtils.getTakeHeadPhotoDir(PublishTipoffActivity.this));
                                }
                            });
                        }
                        // Returning here leaves the progress dialog up while the publish request
                        // runs; the PUBLISH_TIKOFF branch dismisses it.
                        return;
                    }
                }
                dismissProgressDialog();
                T.ss("图片上传失败");

                break;

            default:
                break;
        }
    }

    /**
     * Reads content, user details, stored city code and displayed address at send time; the
     * request variant with image URLs is used only when an upload result is passed.
     */
    protected void doHttpPublishTipoff(UploadImageResult imgResults) {
        String content = contentEditText.getText().toString().trim();
        String userImage = sp.getString("user_head_url");
        String userName = sp.getString("user_name");
        String cityCode = SpUtil.getString("select_city_code", "0551");
        String addr = addressTextView.getText().toString();

        TipoffReq tipoffReq;

        if (imgResults != null) {
            List<String> urls = imgResults.urls;
            List<String> minUrls = imgResults.minUrls;
            tipoffReq = new TipoffReq(content, userImage, userName, cityCode, addr, urls, minUrls, topicId, topicTitle);
        } else {
            tipoffReq = new TipoffReq(content, userImage, userName, cityCode, addr, topicId, topicTitle);
        }

        String json = JsonUtils.toJson(tipoffReq);
        LReqEntity le = new LReqEntity(Common.URL_TIPOFF, null, json);
        newsHandler.request(le, NewsHandler.PUBLISH_TIKOFF);

    }

    Handler mHandler = new Handler() {
        // Every message is treated as carrying an upload LReqEntity; only the worker thread in
        // publishTipoff sends them.
        public void handleMessage(android.os.Message msg) {
            LReqEntity le = (LReqEntity) msg.obj;
            uploadImageHandler.request(le, UploadImageHandler.UPLOAD_IMAGE_HANDLER);
        };
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void work4Error(int which) {
        dismissProgressDialog();
        T.ss("发布" + getTipText() + "失败");
    }

    private String getTipText() {
        return isTopic == 0 ? "爆料" : "话题";
    }

    @Override
    protected  void changeRbColor(boolean isNight) {
        super.changeRbColor(isNight);
        // Only the night branch sets colors here; nothing switches them back when isNight is
        // false.
        if (isNight) {
            mLlMainRoot.setBackgroundResource(R.color.corlor_app_bg_night);
            titleBar.setBackgroundResource(R.color.title_bar_color_night);
            mLlytTipoffContent.setBackgroundResource(R.color.boom_tipoff_view_bg);
            gridview.setBackgroundResource(R.color.boom_tipoff_view_bg);
            contentEditText.setHintTextColor(getResources().getColor(R.color.edt_textcolor_night));
            contentEditText.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
        }
    }
}

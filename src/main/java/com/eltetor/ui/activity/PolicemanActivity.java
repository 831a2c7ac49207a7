/*
 * Lets the user report a video by picking one reason from a radio group and submitting it to the
 * video report endpoint. The checked button sets a numeric type: -1 until a choice is made, 1 to 8
 * for the preset reasons, and 0 for a custom reason, which also reveals a text box. On commit, the
 * type decides whether free text is required, whether the request is sent, or whether the user is
 * asked to choose first. The video id comes from the launching intent.
 */
package com.eltetor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.widget.T;
import com.eltetor.common.Common;
import com.eltetor.http.handler.VideoReportHandler;
import com.eltetor.http.request.VideoReportReq;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

public class PolicemanActivity extends LActivity implements View.OnClickListener {

    private ImageView back;
    private RadioGroup radioGroup;
    private TextView commit;
    private EditText etContent;
    private String videoId;
    /**
     * Report reason code: -1 means none chosen, 0 is the custom reason, and 1 to 8 are the
     * presets.
     */
    private int type = -1;
    /**
     * Text sent with the report; it stays empty for presets and is filled from the box only for
     * the custom reason.
     */
    private String content = "";
    private LinearLayout llRootview;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_policeman);
        // The video id is read once here and sent unchanged with every report.
        videoId = getIntent().getStringExtra("videoId");
        initView();
    }

    private void initView() {
        // back is declared as an ImageView, so the ImageButton cast fits because ImageButton
        // extends ImageView.
        back = (ImageButton) findViewById(R.id.ic_back);
        commit = (TextView) findViewById(R.id.commit);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        etContent = (EditText) findViewById(R.id.et_content);

        back.setOnClickListener(this);
        commit.setOnClickListener(this);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each preset hides the text box and the keyboard before recording its code;
                // option 8 also clears any stored text.
                if (checkedId == R.id.radio_button1) {
                    etContent.setVisibility(View.GONE);
                    hide();
                    type = 1;
                }
                if (checkedId == R.id.radio_button2) {
                    etContent.setVisibility(View.GONE);
                    hide();
                    type = 2;
                }
                if (checkedId == R.id.radio_button3) {
                    etContent.setVisibility(View.GONE);
                    hide();
                    type = 3;
                }
                if (checkedId == R.id.radio_button4) {
                    etContent.setVisibility(View.GONE);
                    hide();
                    type = 4;
                }
                if (checkedId == R.id.radio_button5) {
                    etContent.setVisibility(View.GONE);
                    hide();
                    type = 5;
                }
                if (checkedId == R.id.radio_button6) {
                    etContent.setVisibility(View.GONE);
                    hide();
                    type = 6;
                }
                if (checkedId == R.id.radio_button7) {
                    etContent.setVisibility(View.GONE);
                    hide();
                    type = 7;
                }
                if (checkedId == R.id.radio_button8) {
                    etContent.setVisibility(View.GONE);
                    hide();
                    type = 8;
                    content = "";
                }
                if (checkedId == R.id.radio_button9) {
                    // Only the custom option shows the text box, and its code is 0.
                    etContent.setVisibility(View.VISIBLE);
                    hide();
                    type = 0;
                }
            }
        });
    }

    /**
     * 收起键盘
     */
    public void hide() {
        // The keyboard is hidden using the text box's window token, which belongs to this
        // activity's window.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }

    /**
     * 网络请求
     * @param content
     */
    public void doHttp(String content) {
        // Each submit creates its own handler; the request is tagged VideoReportHandler.VIDEO_REPORT.
        VideoReportHandler mHandler = new VideoReportHandler(this);
        // The body holds the video id, the current type and the given text.
        String requestJson = JsonUtils.toJson(new VideoReportReq(videoId, type, content)).toString();
        mHandler.request(new LReqEntity(Common.URL_VIDEO_REPORT, null, requestJson), VideoReportHandler.VIDEO_REPORT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.commit:
                // The box text is read only for the custom reason, so a preset reason never
                // sends text left in the hidden box.
                if (type == 0) {
                    content = etContent.getText().toString();
                }
                if (type == 0) {
                    //自定义
                    if (!TextUtils.isEmpty(content)) {
                        // Success is shown and the screen is closed right after the request is
                        // sent, without waiting for the reply.
                        doHttp(content);
                        T.ss("提交成功");
                        etContent.setText("");
                        hide();
                        finish();
                    } else {
                        T.ss("请输入吐槽内容");
                    }

                } else if (type > 0) {
                    //选项
                    doHttp(content);
                    T.ss("提交成功");
                    finish();
                } else if (type == -1) {
                    T.ss("请选择举报类型");
                }
                break;
        }
    }
}

/*
 * Lets the user file a report against the item whose id arrives as the "tipoffId" intent extra.
 * Checking a radio button records a numeric report type and hides the keyboard. Only the seventh
 * option shows the free-text box, and it maps to type 0. The commit button checks the choice,
 * sends tipoffId, type and text as JSON through BoomReportHandler, shows a toast and closes the
 * screen. The type field carries state from the radio listener to the click handler, with -1
 * meaning nothing has been picked yet.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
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
import com.eltetor.http.handler.BoomReportHandler;
import com.eltetor.http.request.BoomReportReq;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

public class BoomPolicemanActivity extends LActivity implements View.OnClickListener {


    private TextView commit;
    private EditText etContent;
    private RadioGroup radioGroup;
    /**
     * Selected report type: -1 until an option is checked, 1 to 6 for the first six buttons, and 0
     * for the seventh, free-text button.
     */
    private int type = -1;
    private String content = "";
    /**
     * Id of the reported item, read once from the launching intent; it is null if the extra is
     * absent.
     */
    private String tipoffId;
    private ImageView back;
    private LinearLayout llRootview;


    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_boom_policeman);
        Intent intent = getIntent();
        tipoffId = intent.getStringExtra("tipoffId");
        initView();
    }


    private void initView() {
        back = (ImageButton) findViewById(R.id.ic_back);

        commit = (TextView) findViewById(R.id.commit);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        etContent = (EditText) findViewById(R.id.et_content);
        back.setOnClickListener(this);
        commit.setOnClickListener(this);
        // A checked id that matches none of the seven buttons, such as -1 when the group is
        // cleared, leaves type and the text box unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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
                    etContent.setVisibility(View.VISIBLE);
                    hide();
                    type = 0;
                }
            }
        });
    }

    /**
     * Asks the input method manager to close the soft keyboard, using etContent's window token to
     * identify the window.
     */
    public void hide() {
        InputMethodManager imm = (InputMethodManager) getSystemService(BoomPolicemanActivity.this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0); //隐藏键盘
    }

    public void doHttp(String content) {
        BoomReportHandler handler = new BoomReportHandler(this);
        // The request body is BoomReportReq(tipoffId, type, content) turned into JSON and sent to
        // Common.URL_BOOM_REPORT, with BOOM_REPORT passed to the handler as the request code.
        String jsonObj = JsonUtils.toJson(new BoomReportReq(tipoffId, type, content)).toString();
        LReqEntity entity = new LReqEntity(Common.URL_BOOM_REPORT, null, jsonObj);
        handler.request(entity, BoomReportHandler.BOOM_REPORT);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit:
                // Content is read only for option 7, so text typed before switching away from
                // option 7 is not sent.
                if (type == 0) {
                    content = etContent.getText().toString();
                }
                // Option 7 needs non-empty text; when it has some, the box is cleared and the
                // keyboard closed before the screen finishes.
                if (type == 0) {
                    if (!TextUtils.isEmpty(content)) {
                        doHttp(content);
                        T.ss("提交成功");
                        etContent.setText("");
                        hide();
                        finish();
                    } else {
                        T.ss("请输入吐槽内容");
                    }

                } else if (type > 0) {
                    // For options 1 to 6, content is still the empty string, because a non-empty
                    // read under option 7 ends the screen. The toast and finish follow the doHttp
                    // call directly.
                    doHttp(content);
                    T.ss("提交成功");
                    finish();
                } else if (type == -1) {
                    T.ss("请选择举报类型");
                }

                break;
            case R.id.ic_back:
                finish();
                break;
        }
    }
}

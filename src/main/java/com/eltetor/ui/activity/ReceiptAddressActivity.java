/*
 * Collects a consignee name, phone number, region and street detail, checks them, and posts them
 * to the server as a new receipt address. Tapping the address label opens
 * ChangeAddressPopupWindow, whose callback stores the chosen province, city and area names and ids
 * in fields. Tapping save runs checkAddress, which copies the text inputs into fields, and then
 * doHttp, which builds the request from those fields. The reply comes back to onResultHandler,
 * which closes the progress dialog and hands a successful ReceiptAddressResp to parseAddress. The
 * toggle sets flag, which is sent as the last request value.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LMobileInfo;
import com.ZalvoLix.widget.T;
import com.eltetor.common.Common;
import com.eltetor.http.handler.ReceiptAddressHandler;
import com.eltetor.http.request.ReceiptAddressReq;
import com.eltetor.http.response.ReceiptAddressResp;
import com.eltetor.utils.ChangeAddressPopupWindow;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

/**
 * descript:保存收货地址类
 */

public class ReceiptAddressActivity extends LActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageView saveAddressBack;
    private EditText etConsignee;
    private TextView tvAddress;
    private EditText etDetailsAddress;
    private ToggleButton tglSound;
    private ReceiptAddressHandler receiptAddressHandler;
    private String name;
    private String phone;
    private String detail;
    private EditText etPhone;
    private TextView saveAddress;
    /**
     * Sent as the last argument of ReceiptAddressReq. It starts at 1, and onCheckedChanged sets it
     * to 1 when the toggle is checked and to 2 when it is not.
     */
    private int flag = 1;
    private String provinceName;
    private String cityName;
    private String areaName;
    private String pId;
    private String cId;
    private String aId;

    /**
     * Starts the region names and ids as non-null strings, so a save made before any region is
     * picked still passes strings to the request.
     */
    public ReceiptAddressActivity() {
        this.provinceName = "";
        this.cityName = "";
        this.areaName = "";
        this.pId = "";
        this.cId = "";
        this.aId = "";
    }

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_receipt_address);
        initView();
    }

    private void initView() {
        saveAddressBack = (ImageView) findViewById(R.id.save_address_back);
        etConsignee = (EditText) findViewById(R.id.et_consignee);
        etPhone = (EditText) findViewById(R.id.et_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        etDetailsAddress = (EditText) findViewById(R.id.et_details_address);
        tglSound = (ToggleButton) findViewById(R.id.tgl_sound);
        saveAddress = (TextView) findViewById(R.id.save_address);
        // Requests sent through this handler report back to this activity's onResultHandler with
        // the request code given in doHttp.
        receiptAddressHandler = new ReceiptAddressHandler(ReceiptAddressActivity.this);
        saveAddressBack.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        tglSound.setOnCheckedChangeListener(this);
        saveAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_address_back:
                finish();
                break;
            case R.id.tv_address:
                // A new popup is made on each tap. Its callback writes the names and ids into
                // fields that doHttp reads later. The label shows the names joined with no
                // separator, so "A", "B" and "C" display as "ABC".
                final ChangeAddressPopupWindow instance = new ChangeAddressPopupWindow(ReceiptAddressActivity.this);
                instance.showAtLocation(tvAddress, Gravity.BOTTOM, 0, 0);
                instance.setAddressListener(new ChangeAddressPopupWindow.OnAddressListener() {
                    @Override
                    public void onClick(String province, String city, String area, String pid, String cid, String aid) {
                        tvAddress.setText(province + city + area);
                        provinceName = province;
                        cityName = city;
                        areaName = area;
                        pId = pid;
                        cId = cid;
                        aId = aid;
                    }
                });
                break;
            case R.id.save_address:
                if (checkAddress()) {
                    doHttp();
                }
                break;
        }
    }

    //检测填写地址是否正确
    private boolean checkAddress() {
        // Checks run in a fixed order: name, empty phone, phone format, then detail. The first
        // failure shows a toast and stops the save. Only the empty-phone case moves focus to the
        // phone field. The values read here are stored in fields that doHttp uses, so doHttp must
        // run only after this returns true.
        name = etConsignee.getText().toString();
        phone = etPhone.getText().toString();
        detail = etDetailsAddress.getText().toString();
        if (TextUtils.isEmpty(name)) {
            T.ss("收货人姓名不能为空");
            return false;
        } else if (TextUtils.isEmpty(phone)) {
            T.ss("手机号不能为空");
            etPhone.requestFocus();
            return false;
        } else if (!LMobileInfo.isMobileNO(phone)) {
            T.ss("手机号码输入错误");
            return false;
        }
        else if (TextUtils.isEmpty(detail)) {
            T.ss("详细地址不能为空");
            return false;
        }
        return true;
    }

    private void doHttp() {//保存收货地址
        // Mixes the text values captured by checkAddress with the region names and ids last set by
        // the popup callback.
        ReceiptAddressReq addressReq = new ReceiptAddressReq(name, phone, pId, provinceName,
                cId, cityName, aId, areaName, detail, flag);
        String requestJson = JsonUtils.toJson(addressReq).toString();
        LReqEntity lReqEntity = new LReqEntity(Common.URL_SAVE_ADDRESS, null, requestJson);
        // URL_SAVE_ADDRESS is the request code. It must match the case in onResultHandler, or the
        // response is never parsed.
        receiptAddressHandler.request(lReqEntity, ReceiptAddressHandler.URL_SAVE_ADDRESS);
        // The dialog opens once the request has been handed off, and onResultHandler closes it.
        showProgressDialog("正在保存...");
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        // The dialog is closed before the request code is checked. A failed reply (null message,
        // null object or arg1 not 0) therefore still clears the dialog, but it skips parseAddress
        // and shows no toast.
        dismissProgressDialog();
        switch (requestCode) {
            case ReceiptAddressHandler.URL_SAVE_ADDRESS:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    parseAddress((ReceiptAddressResp) msg.getObj());
                }
                break;
        }
    }

    public void parseAddress(ReceiptAddressResp resp) {
        // When data is true the screen closes after the success toast. When it is false the screen
        // stays open, so the user can change the inputs and save again.
        if (resp.data) {
            T.ss("保存成功");
            finish();
        } else {
            T.ss("保存失败");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            flag = 1;//按钮打开
        } else {
            flag = 2;//关闭
        }
    }
}

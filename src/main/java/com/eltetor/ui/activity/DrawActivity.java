/*
 * Runs a withdrawal form that turns the user's cityCone balance into a cash request. The balance
 * comes from the "cityCone" intent extra or, when that is 0, from AppUtils.getUserInfo, whose
 * callback also broadcasts it in an UpdateCityConeEvent. The amount field is converted to money at
 * ten coins per unit as the user types. The commit button runs inspectInfo, which validates the
 * inputs, locks the form and shows a ConfirmDrawInfoDialog; confirming the dialog calls userUpCash
 * to post the request. The form is unlocked when the dialog is dismissed without a submit, or when
 * the request completes or fails.
 */
package com.eltetor.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.BaseActivity;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.UserInfoBean;
import com.eltetor.bean.UserUpCashBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.dialog.ConfirmDrawInfoDialog;
import com.eltetor.ui.event.UpdateCityConeEvent;
import com.eltetor.ui.view.TouchTextView;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.StringUtil;
import com.todaycity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class DrawActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_save)
    TextView tvSave;
    @Bind(R.id.tv_csb)
    TextView tvCsb;
    @Bind(R.id.tv_CardNum)
    EditText tvCardNum;
    @Bind(R.id.et_bankName)
    EditText etBankName;
    @Bind(R.id.et_Name)
    EditText etName;
    @Bind(R.id.et_phoneNum)
    EditText etPhoneNum;
    @Bind(R.id.et_much)
    EditText etMuch;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.tv_allTX)
    TouchTextView tvAllTX;
    @Bind(R.id.bt_commit)
    Button btCommit;
    @Bind(R.id.tv_xy)
    TextView tvXy;
    @Bind(R.id.checkbox)
    CheckBox checkbox;

    /**
     * Always shows exactly two decimals but no forced integer digit, so 1500 coins shows 150.00
     * and 5 coins shows .50.
     */
    private DecimalFormat df = new DecimalFormat("#.00");
    /**
     * Current balance in coins; it caps the withdrawal in inspectInfo and fills the amount field
     * when tv_allTX is tapped.
     */
    private int cityCone;
    /**
     * Hold the last values read by inspectInfo, kept as fields so the dialog callback reads them
     * when it is clicked.
     */
    private String cardNum = "", bankName = "", name = "", phoneNum = "";
    private int txCone = 0;
    /**
     * 确认提现dialog
     */
    private ConfirmDrawInfoDialog confirmDrawInfoDialog;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_draw);
        ButterKnife.bind(this);
        setStateBar();
        cityCone = getIntent().getIntExtra("cityCone", 0);
        // A zero extra is treated as unknown and triggers a server fetch; initView still shows 0
        // until the callback replaces it.
        if (cityCone == 0)
            initData();
        initView();
    }

    private void initData() {
        showProgressDialog("获取用户信息中");
        AppUtils.getUserInfo(this, new AppUtils.UserInfoCallBack() {
            @Override
            public void callBack(UserInfoBean userInfo) {
                // A null userInfo keeps the previous cityCone and shows a failure toast; the
                // progress dialog is dismissed in both cases.
                if (userInfo != null) {
                    tvCsb.setText(userInfo.getCityCone() + "");
                    cityCone = userInfo.getCityCone();
                    // Broadcasts the fresh balance so other EventBus subscribers can update what
                    // they display.
                    EventBus.getDefault().post(new UpdateCityConeEvent(userInfo.getCityCone()));
                } else
                    Toast.makeText(DrawActivity.this, "获取用户信息失败", Toast.LENGTH_SHORT).show();

                dismissProgressDialog();
            }
        });
    }

    private void initView() {
        Paint tp = tvTitle.getPaint();
        tvTitle.setText("提现");
        tp.setFakeBoldText(true);
        tvSave.setText("提现记录");
        tvSave.setVisibility(View.VISIBLE);
        tvCsb.setText(cityCone + "");
        etMuch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Converts coins to money by dividing by 10, so 1234 coins becomes 123.40;
                // StringToInt decides what empty or non-numeric text turns into.
                double txMuch = StringUtil.StringToInt(etMuch.getText().toString());
                tvMoney.setText(df.format(txMuch * 1.00 / 10) + "");
            }
        });
    }

    private void userUpCash(String bankCode, String bankName, String relName, String phone, int money) {
        showProgressDialog("请求提交中...");
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", MApplication.getUserInfo().getUserId());
        params.put("relName", relName);
        params.put("money", money);
        params.put("cityCone", money);
        params.put("bankCode", bankCode);
        params.put("bankName", bankName);
        params.put("phone", phone);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(params, 0));
        // bindToLifecycle ties the request to the activity's lifecycle; the call runs on the io
        // scheduler and results arrive on the main thread, where the views can be touched.
        ServiceFactory.getApis().userUpCash(requestBody)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {

                    @Override
                    public void onNext(@NonNull NewBaseBean responseInfo) {
                        // Success needs the base code "000000" and non-null data; the data is
                        // decrypted and parsed into UserUpCashBean, and a state of 0 triggers
                        // initData to reload the reduced balance.
                        if (null != responseInfo && "000000".equals(responseInfo.getBase().getCode()) && responseInfo.getData() != null) {
                            StringUtil.decrypt(responseInfo.getData());
                            UserUpCashBean mReponseBase = GsonTools.changeGsonToBean(StringUtil.decrypt(responseInfo.getData()), UserUpCashBean.class);
                            if (mReponseBase != null && mReponseBase.getData() != null) {
                                if (mReponseBase.getData().getState() == 0) {
                                    initData();
                                }

                            }
                        }
                        // The base message is toasted whatever the outcome of the checks above.
                        Toast.makeText(DrawActivity.this, responseInfo.getBase().getMsg(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failure also unlocks the form that inspectInfo locked, so the user can
                        // edit the values and retry.
                        dismissProgressDialog();
                        enableEdit();
                        Toast.makeText(DrawActivity.this, getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        // A normal finish does the same cleanup: the progress dialog closes and
                        // the form is unlocked.
                        dismissProgressDialog();
                        enableEdit();
                    }
                });
    }

    @OnClick({R.id.ll_back, R.id.tv_save, R.id.tv_xy, R.id.tv_allTX, R.id.bt_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_save:
                startActivity(new Intent(this, WithDrawActivity.class));
                break;
            case R.id.tv_xy:
                Intent intent = new Intent(this, AgreementActivity.class);
                intent.putExtra("agreementType", 2);
                startActivity(intent);
                break;
            case R.id.tv_allTX:
                // Fills the amount with the whole balance; the text watcher then updates tvMoney.
                etMuch.setText(cityCone + "");
                break;
            case R.id.bt_commit:
                inspectInfo();
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast and focus on
     * that field: card number, bank name and name must not be empty, the phone must pass
     * StringUtil.isPhone, the amount must be at least 1000 and at most cityCone, and the agreement
     * checkbox must be ticked. With cityCone 800, for example, no amount can pass.
     */
    private void inspectInfo() {
        //  检查输入的信息是否合法
        cardNum = tvCardNum.getText().toString();
        bankName = etBankName.getText().toString();
        name = etName.getText().toString();
        phoneNum = etPhoneNum.getText().toString();
        txCone = StringUtil.StringToInt(etMuch.getText().toString());
        if (TextUtils.isEmpty(cardNum)) {
            Toast.makeText(DrawActivity.this, "请输入银行卡账号", Toast.LENGTH_SHORT).show();
            tvCardNum.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(bankName)) {
            Toast.makeText(DrawActivity.this, "请输入开户行名称", Toast.LENGTH_SHORT).show();
            etBankName.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(DrawActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
            etName.requestFocus();
            return;
        }
        if (!StringUtil.isPhone(phoneNum)) {
            Toast.makeText(DrawActivity.this, "请输入合法的手机号码", Toast.LENGTH_SHORT).show();
            etPhoneNum.requestFocus();
            return;
        }
        if (txCone < 1000) {
            Toast.makeText(DrawActivity.this, "提现不能小于1000城市币", Toast.LENGTH_SHORT).show();
            etMuch.requestFocus();
            return;
        }
        if (txCone > cityCone) {
            Toast.makeText(DrawActivity.this, "您输入的城市币数大于您当前拥有的数目", Toast.LENGTH_SHORT).show();
            etMuch.requestFocus();
            return;
        }
        if (!checkbox.isChecked()) {
            Toast.makeText(DrawActivity.this, "您还未阅读并同意协议", Toast.LENGTH_SHORT).show();
            return;
        }

        String info = "银行卡编号：" + cardNum + "\n开户行名称：" + bankName + "\n姓名：" + name + "\n手机号码：" + phoneNum;
        // The dialog is built once and later refreshed with setData; its callback reads the fields
        // when clicked, so a reused dialog submits the newest values.
        if (confirmDrawInfoDialog == null) {
            confirmDrawInfoDialog = new ConfirmDrawInfoDialog(this, info, txCone, new ConfirmDrawInfoDialog.OnClick() {
                @Override
                public void onClick() {
                    userUpCash(cardNum, bankName, name, phoneNum, txCone);
                }
            });

            confirmDrawInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing without a submit unlocks the form; after a submit the form stays
                    // locked until userUpCash completes or fails.
                    if (!confirmDrawInfoDialog.isSubmit()) {
                        enableEdit();
                    }
                }
            });

        } else
            confirmDrawInfoDialog.setData(info, txCone);
        //  禁止输入
        prohibitEdit();
        // The form is locked first so the values shown in the dialog cannot change under it;
        // showing is skipped if the activity is finishing or the dialog is already visible.
        if (!isFinishing() && !confirmDrawInfoDialog.isShowing())
            confirmDrawInfoDialog.show();

    }

    //  禁止输入
    private void prohibitEdit() {
        try {
            tvCardNum.setEnabled(false);
            etPhoneNum.setEnabled(false);
            etName.setEnabled(false);
            etBankName.setEnabled(false);
            etMuch.setEnabled(false);
            // tv_allTX is made unclickable so it cannot overwrite the locked amount.
            tvAllTX.setClickable(false);
        } catch (Exception e) {
        }
    }

    //  容许输入
    private void enableEdit() {
        try {
            tvAllTX.setClickable(true);
            tvCardNum.setEnabled(true);
            etPhoneNum.setEnabled(true);
            etName.setEnabled(true);
            etBankName.setEnabled(true);
            etMuch.setEnabled(true);
        } catch (Exception e) {
        }
    }
}

/*
 * Shows a business-contact screen with two phone numbers, taken from the text of tvGh and tvJl.
 * Tapping a number requests the CALL_PHONE permission through AndPermission. When it is granted, a
 * confirmation dialog opens, and its confirm button starts the dialer with that number. A
 * permanent denial shows a toast naming the permission and a dialog that can open the app's
 * settings. The int type, 1 for tvGh and 2 for tvJl, is carried from the click through the
 * permission callback into the dialog.
 */
package com.eltetor.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.BaseActivity;
import com.eltetor.ui.dialog.PermissiondDialog;
import com.eltetor.ui.view.TouchTextView;
import com.eltetor.utils.PermissionManagement;
import com.todaycity.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

public class BusinessActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_gh)
    TextView tvGh;
    @Bind(R.id.tv_jl)
    TextView tvJl;
    private PermissiondDialog permissiondDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);
        // The fields are bound here, so initView must run after this call.
        ButterKnife.bind(this);
        setStateBar();
        initView();
    }

    private void initView() {

        // Fake bold draws the title and both numbers as bold glyphs built from the regular
        // typeface.
        tvTitle.setText("商业合作");
        tvTitle.getPaint().setFakeBoldText(true);
        tvGh.getPaint().setFakeBoldText(true);
        tvJl.getPaint().setFakeBoldText(true);
    }

    @OnClick({R.id.ll_back, R.id.tv_gh, R.id.tv_jl,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_gh:
                getPermission(1);
                break;
            case R.id.tv_jl:
                getPermission(2);
                break;
        }
    }

    /**
     * The grant callback runs toCallPhone. On denial nothing is shown unless the user has chosen
     * never to be asked again; in that case the tip lists the denied permissions by their readable
     * names.
     */
    private void getPermission(final int type) {
        AndPermission.with(this)
                .permission(Permission.CALL_PHONE)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        toCallPhone(type);
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(BusinessActivity.this, permissions)) {
                            showNoPermissionTip(Permission.transformText(BusinessActivity.this, permissions).toString());
                        }
                    }
                })
                .start();

    }

    private void toCallPhone(final int type) {

        // Builds a new confirmation dialog on each call from the dialog_close_room layout and
        // replaces its message text.
        View view = View.inflate(this, R.layout.dialog_close_room, null);
        TextView viewById = (TextView) view.findViewById(R.id.tv_content);
        viewById.setText("您确定拨打电话吗？");
        TouchTextView textView1 = (TouchTextView) view.findViewById(R.id.tv_quxiao);
        TouchTextView textView2 = (TouchTextView) view.findViewById(R.id.tv_queren);
        final Dialog dailog = new Dialog(this, R.style.CustomDialog);
        dailog.setContentView(view);
        Window dialogWindow = dailog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                intent.setAction(Intent.ACTION_DIAL);
                // Type 1 dials the tvGh number, and any other value dials tvJl. The number is the
                // view's displayed text, trimmed.
                if (type == 1) {
                    //拨电话
                    intent.setData(Uri.parse("tel:" + tvGh.getText().toString().trim()));
                } else {
                    //拨电话
                    intent.setData(Uri.parse("tel:" + tvJl.getText().toString().trim()));
                }
                startActivity(intent);
                dailog.dismiss();
            }
        });
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailog.dismiss();
            }
        });
        // Skipped while the activity is finishing, so no dialog opens on a closing screen.
        if (!isFinishing()) {
            dailog.show();
        }
    }

    /**
     * Display the prompt lacks permission.
     */
    private void showNoPermissionTip(String toastTex) {
        Toast.makeText(this, "缺少" + toastTex + "权限", Toast.LENGTH_LONG).show();
        // Created once and reused. Its confirm button dismisses it and opens the app settings
        // page; cancel only dismisses it.
        if (permissiondDialog == null) {
            permissiondDialog = new PermissiondDialog(this, "帮助",
                    getResources().getString(R.string.guide_2), "取消",
                    "授权", new PermissiondDialog.OnClickListener() {
                @Override
                public void clickOk() {
                    permissiondDialog.dismiss();
                    PermissionManagement.GoToSetting(BusinessActivity.this);
                }

                @Override
                public void clickNo() {
                    permissiondDialog.dismiss();
                }
            });
        }
        // Not shown again while it is already visible, so repeated denials do not stack copies.
        if (!isFinishing() && !permissiondDialog.isShowing()) {
            permissiondDialog.show();
        }

    }
}

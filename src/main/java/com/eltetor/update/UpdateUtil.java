/*
 * Sends one version check and reacts to its answer on the screen's behalf. getServerVerCode wraps
 * the request in a handler whose onHandlerUI passes each answer to onResult, which branches on the
 * base code and opens showUpdateDialog for a newer version. Both flags are read only when the
 * answer arrives, so the chained setters must run before then.
 */
package com.eltetor.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.common.Common;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.handler.UpdateHandler;
import com.eltetor.http.response.UpdateResp;
import com.eltetor.ui.custom.PromptDialog;
import com.eltetor.utils.JsonUtils;

/**
 * Asks the server whether a newer version exists (the request's base carries the client
 * version). A newer one is offered in a dialog that opens its download address; "no update" is
 * shown only when showToast is on; the new-user answer marks this install as new
 * ("sp_newusertag") when newsUserTag is on.
 */
public class UpdateUtil {

    /** The version check, beside the other framework requests. */
    public static final String URL_CHECK_VERSION = Common.REQUEST_URL + "/app/version";

    private final Activity activity;
    /**
     * On by default, so a plain check shows both the up-to-date notice and any error text.
     */
    private boolean showToast = true;
    private boolean newsUserTag = false;

    public UpdateUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns this so calls chain, e.g. new UpdateUtil(a).setShowToast(false).getServerVerCode().
     */
    public UpdateUtil setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    public UpdateUtil setNewsUserTag(boolean newsUserTag) {
        this.newsUserTag = newsUserTag;
        return this;
    }

    /** Sends the version check; the answer is handled here rather than by the screen. */
    public void getServerVerCode() {
        // With any other kind of activity no request is sent, and nothing is ever shown.
        if (!(activity instanceof LActivity)) {
            return;
        }
        UpdateHandler handler = new UpdateHandler((LActivity) activity) {
            @Override
            public void onHandlerUI(LMessage message, int requestId) {
                onResult(message);
            }
        };
        handler.request(new LReqEntity(URL_CHECK_VERSION, null, JsonUtils.toJson(new CommonRequest())), UpdateHandler.UPDATE_APK);
    }

    private void onResult(LMessage msg) {
        // Also drops answers that arrive after the screen began closing; the type test keeps the
        // cast below from failing.
        if (activity.isFinishing() || msg == null || !(msg.getObj() instanceof UpdateResp)) {
            return;
        }
        UpdateResp resp = (UpdateResp) msg.getObj();
        // A nonzero arg1 ends handling before the code is read; its text appears only when
        // showToast is on.
        if (msg.getArg1() != 0) {
            if (showToast) {
                T.ss(msg.getStr());
            }
            return;
        }
        String code = resp.base.code;
        // The new-user code is tested first; a code matching neither constant opens the dialog
        // only when data is present, otherwise nothing happens.
        if (UpdateHandler.UPDATE_RESP_NEWUSER.equals(code)) {
            if (newsUserTag) {
                LSharePreference.getInstance(activity).setBoolean("sp_newusertag", true);
            }
        } else if (UpdateHandler.UPDATE_RESP_NOTNEEDUPDATE.equals(code)) {
            if (showToast) {
                T.ss("当前已是最新版本");
            }
        } else if (resp.data != null) {
            showUpdateDialog(resp.data);
        }
    }

    private void showUpdateDialog(final UpdateResp.Version version) {
        // An empty changelog falls back to a plain question.
        String message = TextUtils.isEmpty(version.content) ? "是否现在更新?" : version.content;
        new PromptDialog.Builder(activity).setTitle("发现新版本 v" + version.versionName).setMessage(message)
                .setButton1("以后再说", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                }).setButton2("立即更新", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                        // Without an address the button only closes the dialog.
                        if (!TextUtils.isEmpty(version.url)) {
                            try {
                                // The catch covers the case where no installed app can open the
                                // address.
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.url)));
                            } catch (Exception e) {
                                T.ss("无法打开下载地址");
                            }
                        }
                    }
                }).show();
    }
}

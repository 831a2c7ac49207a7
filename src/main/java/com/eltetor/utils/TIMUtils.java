package com.eltetor.utils;

import android.text.TextUtils;

import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.TIMCustomBean;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.nio.charset.StandardCharsets;

/**
 * Builds the chat messages of a live room: a custom element with the command and the sender
 * (name, id and avatar from the stored user), followed by a text element when there is text.
 */
public class TIMUtils {

    private static final Gson GSON = new Gson();

    /** The message, or null when an element could not be added. */
    public static TIMMessage getMessage(String cmd, String text, LSharePreference sp) {
        TIMCustomBean bean = new TIMCustomBean(cmd, new TIMCustomBean.DataBean(sp.getString("user_name"),
                sp.getString("user_id"), sp.getString("user_head_url")));
        TIMMessage message = new TIMMessage();
        TIMCustomElem custom = new TIMCustomElem();
        custom.setData(GSON.toJson(bean).getBytes(StandardCharsets.UTF_8));
        if (message.addElement(custom) != 0) {
            return null;
        }
        if (!TextUtils.isEmpty(text)) {
            TIMTextElem textElem = new TIMTextElem();
            textElem.setText(text);
            if (message.addElement(textElem) != 0) {
                return null;
            }
        }
        return message;
    }
}

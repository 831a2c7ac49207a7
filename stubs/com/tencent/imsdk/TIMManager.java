// Stand-in for Tencent IM (com.tencent.imsdk): the served SDK runs only on Android ARM, so a small
// in-process replacement of the chat service takes its place (see LocalChatService).
package com.tencent.imsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Entry point of the chat service: init, login/logout, message listeners, conversations. */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private TIMUserConfig userConfig = new TIMUserConfig();
    private TIMSdkConfig sdkConfig;
    private Context context;
    private volatile String loginUser;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config == null ? new TIMUserConfig() : config;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Initialises the service; returns true. */
    public boolean init(Context context, TIMSdkConfig config) {
        this.context = context.getApplicationContext();
        this.sdkConfig = config;
        return true;
    }

    /** Logs in identifier (replacing any user logged in before); the signature is not checked. */
    public void login(String identifier, String userSig, TIMCallBack callback) {
        if (sdkConfig == null) {
            LocalChatService.fail(callback, LocalChatService.ERR_NOT_INITIALIZED, "sdk not initialized");
            return;
        }
        if (TextUtils.isEmpty(identifier)) {
            LocalChatService.fail(callback, LocalChatService.ERR_INVALID_PARAMETERS, "empty identifier");
            return;
        }
        loginUser = identifier;
        final TIMConnListener connListener = userConfig.connectionListener;
        if (connListener != null) {
            LocalChatService.runOnMain(new Runnable() {
                @Override
                public void run() {
                    connListener.onConnected();
                }
            });
        }
        LocalChatService.succeed(callback);
    }

    public void logout(TIMCallBack callback) {
        if (loginUser == null) {
            LocalChatService.fail(callback, LocalChatService.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        loginUser = null;
        LocalChatService.succeed(callback);
    }

    /**
     * The conversation with a group (peer = group id) or the system notices. When the logged-in
     * user opens a group that doesn't exist yet, the group is made with that user in it (the
     * owner's case: the backend made the group for its owner).
     */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        if (type == TIMConversationType.Group && loginUser != null && !TextUtils.isEmpty(peer)) {
            LocalChatService.createGroup(peer, loginUser);
        }
        return new TIMConversation(type, peer == null ? "" : peer);
    }

    String loginUser() {
        return loginUser;
    }

    List<TIMMessageListener> listeners() {
        return listeners;
    }
}

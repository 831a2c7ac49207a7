// Stand-in for Tencent IM (com.tencent.imsdk): the served SDK runs only on Android ARM, so a small
// in-process replacement of the chat service takes its place (see LocalChatService).
package com.tencent.imsdk;

import android.text.TextUtils;

/** Joining and leaving groups as the logged-in user. */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /**
     * Joins groupId (made if it doesn't exist yet). Fails with 10013 when the user is already a
     * member.
     */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        String user = TIMManager.getInstance().loginUser();
        if (user == null) {
            LocalChatService.fail(callback, LocalChatService.ERR_NOT_LOGGED_IN, "not logged in");
        } else if (TextUtils.isEmpty(groupId)) {
            LocalChatService.fail(callback, LocalChatService.ERR_INVALID_PARAMETERS, "empty group id");
        } else if (!LocalChatService.join(groupId, user)) {
            LocalChatService.fail(callback, LocalChatService.ERR_ALREADY_MEMBER, "already a group member");
        } else {
            LocalChatService.succeed(callback);
        }
    }

    /** Leaves groupId; fails with 10010 for an unknown group and 10007 for a non-member. */
    public void quitGroup(String groupId, TIMCallBack callback) {
        String user = TIMManager.getInstance().loginUser();
        if (user == null) {
            LocalChatService.fail(callback, LocalChatService.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        int result = LocalChatService.quit(groupId, user);
        if (result == 0) {
            LocalChatService.succeed(callback);
        } else {
            LocalChatService.fail(callback, result, result == LocalChatService.ERR_NO_GROUP
                    ? "group does not exist" : "not a group member");
        }
    }
}

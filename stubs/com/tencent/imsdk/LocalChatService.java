// Stand-in for Tencent IM (com.tencent.imsdk): the served SDK runs only on Android ARM, so a small
// in-process replacement of the chat service takes its place (see LocalChatService).
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The in-process chat service behind the stand-in classes: groups and their members, and delivery
 * of group messages to the message listeners of TIMManager. There is one session per process (the
 * user logged in through TIMManager); a message reaches it when that user is a member of the
 * message's group and did not send it. Messages from other members and the backend's group system
 * notices come in through {@link #postGroupMessage} and {@link #postGroupSystem} (for the
 * replacement server and tests). All callbacks and deliveries run on the main thread.
 */
public final class LocalChatService {
    static final int ERR_NOT_INITIALIZED = 6013;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_NOT_MEMBER = 10007;
    static final int ERR_NO_GROUP = 10010;
    static final int ERR_ALREADY_MEMBER = 10013;

    /** group id -> member ids */
    private static final Map<String, Set<String>> GROUPS = new HashMap<>();

    private LocalChatService() {
    }

    /** A message sent to groupId by another member, sender. */
    public static void postGroupMessage(String groupId, String sender, TIMMessage msg) {
        msg.stamp(new TIMConversation(TIMConversationType.Group, groupId), sender);
        deliver(groupId, msg);
    }

    /** A group system notice for groupId carrying userData (the backend's JSON). */
    public static void postGroupSystem(String groupId, byte[] userData) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(new TIMGroupSystemElem(groupId, userData));
        msg.stamp(new TIMConversation(TIMConversationType.System, ""), "");
        deliver(groupId, msg);
    }

    /** Hands msg to the listeners if the logged-in user is in groupId and is not its sender. */
    static void deliver(String groupId, final TIMMessage msg) {
        final String user = TIMManager.getInstance().loginUser();
        if (user == null || user.equals(msg.sender()) || !isMember(groupId, user)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                List<TIMMessage> batch = Collections.unmodifiableList(new ArrayList<>(Collections.singletonList(msg)));
                for (TIMMessageListener listener : TIMManager.getInstance().listeners()) {
                    if (listener.onNewMessages(batch)) {
                        break;
                    }
                }
            }
        });
    }

    static synchronized void createGroup(String groupId, String owner) {
        if (!GROUPS.containsKey(groupId)) {
            Set<String> members = new LinkedHashSet<>();
            members.add(owner);
            GROUPS.put(groupId, members);
        }
    }

    /** Adds user to groupId (making the group if needed); false if already a member. */
    static synchronized boolean join(String groupId, String user) {
        Set<String> members = GROUPS.get(groupId);
        if (members == null) {
            members = new LinkedHashSet<>();
            GROUPS.put(groupId, members);
        }
        return members.add(user);
    }

    /** Removes user from groupId; 0, or the error code. */
    static synchronized int quit(String groupId, String user) {
        Set<String> members = GROUPS.get(groupId);
        if (members == null) {
            return ERR_NO_GROUP;
        }
        return members.remove(user) ? 0 : ERR_NOT_MEMBER;
    }

    static synchronized boolean isMember(String groupId, String user) {
        Set<String> members = GROUPS.get(groupId);
        return members != null && members.contains(user);
    }

    static void runOnMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void succeed(final TIMCallBack callback) {
        if (callback != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    static <T> void succeed(final TIMValueCallBack<T> callback, final T value) {
        if (callback != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(value);
                }
            });
        }
    }

    static void fail(final TIMCallBack callback, final int code, final String desc) {
        if (callback != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code, desc);
                }
            });
        }
    }

    static <T> void fail(final TIMValueCallBack<T> callback, final int code, final String desc) {
        if (callback != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code, desc);
                }
            });
        }
    }
}

// Stand-in for JPush's JPushInterface (cn.jpush.android.api): JPush isn't served and there is no
// push service here, so the device never gets a registration id and tags can't be set.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

/** Push entry points the app calls; no push server is reached. */
public class JPushInterface {
    /** Code reported when tags can't be set: the device has no push registration. */
    private static final int ERR_NOT_REGISTERED = 6001;

    /** The push registration id; empty, since no registration takes place. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    /** Tags can't reach a push server here: the callback hears failure, on the main thread. */
    public static void setTags(Context context, Set<String> tags, final TagAliasCallback callback) {
        final Set<String> copy = tags == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(tags);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(ERR_NOT_REGISTERED, null, copy);
                }
            });
        }
    }

    /** Session statistics; nothing is counted here. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}

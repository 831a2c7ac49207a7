// Stand-in for JPush's TagAliasCallback (cn.jpush.android.api): JPush isn't served and there is
// no push service here.
package cn.jpush.android.api;

import java.util.Set;

/** Result of setting tags or an alias: code 0 is success. */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}

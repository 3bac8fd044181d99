// Stand-in for the JPush SDK (not served by any registry): told when the alias and tags were set.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}

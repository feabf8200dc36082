// Stand-in for the JPush SDK (not served by any registry here): the callback that JPushInterface.setAliasAndTags reports to.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}

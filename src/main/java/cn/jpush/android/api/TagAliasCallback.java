package cn.jpush.android.api;

import java.util.Set;

/**
 * Result of setAliasAndTags: 0 on success, otherwise the push server's error code.
 */
public interface TagAliasCallback {
	/**
	 * Called on the main thread with the alias and tags as they were requested.
	 */
	void gotResult(int responseCode, String alias, Set<String> tags);
}

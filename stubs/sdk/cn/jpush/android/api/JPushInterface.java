package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for the JPush push SDK (a push server that can't be had): init only remembers the
 * context, alias and tags are kept here. Pushes reach the app as the broadcast below, sent by
 * whoever plays the push server (a test).
 */
public class JPushInterface {

	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	public static Context context;
	public static String alias;
	public static Set<String> tags;

	/**
	 * The flag is ignored here; in the JPush SDK it switches the SDK's debug logging.
	 */
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
		JPushInterface.context = context;
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		JPushInterface.alias = alias;
		JPushInterface.tags = tags;
	}
}

/* Stand-in for JPush's JPushInterface (no fitting version is served): keeps the alias and the notification
   builders the app sets; builder id 0 holds the default builder. */
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class JPushInterface {

    private static String alias;
    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        builders.put(0, builder);
    }

    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
        builders.put(builderId, builder);
    }

    public static String getAlias() {
        return alias;
    }

    public static BasicPushNotificationBuilder getPushNotificationBuilder(int builderId) {
        return builders.get(builderId);
    }
}

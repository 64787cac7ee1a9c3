/* Stand-in for JPush's BasicPushNotificationBuilder: the notification icon and defaults the app sets. */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}

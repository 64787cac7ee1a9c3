/* Stand-in for JPush's CustomPushNotificationBuilder: a notification built from the app's layout and its view ids. */
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {

    public int layoutIconDrawable;

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId, int titleViewId, int textViewId) {
        super(context);
    }
}

/*
 * Shows a download-progress notification with a custom RemoteViews layout, updates it, and
 * replaces or cancels it when the download ends. buildNotification must run first: it fetches the
 * NotificationManager, creates the channel and stores the built Notification in notif. The other
 * methods reuse these by notificationId. If buildNotification has not run, setProgress returns at
 * once, and the other two methods hit a null manager whose exception is caught and printed.
 */
package com.caltezo.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.caltezo.R;

import java.io.File;

public class DownloadNotificationUtil {
    private Context context;
    private NotificationManager manager;
    private Notification notif;
    /**
     * Turned into text, this int becomes the channel id string shared by the channel and every
     * builder.
     */
    int mChannelId = 888;
    private int app_icon;
    public DownloadNotificationUtil(Context context, int app_icon) {
        this.context = context;
        this.app_icon = app_icon;
    }

    public void buildNotification(String updateAppName,int notificationId) {
        // 消息通知栏
        // 定义NotificationManager
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The manager must be set on the line above before this call, because the channel is
        // registered through it.
        createNotificationChannel(mChannelId, AppUtil.getAppName(context));

        // 定义Notification的各种属性
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.layout_notification);
        contentView.setProgressBar(R.id.progressBar, 100, 0, false);
        contentView.setTextViewText(R.id.title, updateAppName+"正在下载0%");
        contentView.setImageViewResource(R.id.icon, app_icon);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, mChannelId + "");
        mBuilder.setTicker(updateAppName+"开始下载").setContent(contentView).setAutoCancel(true).setOngoing(false).setSmallIcon(R.mipmap.ic_logo);
        notif = mBuilder.build();
        // 将上面的Notification加入到manager中管理。
        manager.notify(notificationId, notif);
    }

    /**
     * Edits the RemoteViews held in the stored notification and posts it again under the same id,
     * which replaces the one shown. For progress 42, the bar reads 42 of 100 and the title ends
     * with 正在下载42%.
     */
    public void setProgress(int progress,String updateAppName,int notificationId) {
        try {
            if (notif == null || notif.contentView == null) {
                return;
            }
            notif.contentView.setProgressBar(R.id.progressBar, 100, progress, false);
            notif.contentView.setTextViewText(R.id.title, updateAppName + "正在下载" + progress + "%");
            notif.contentView.setImageViewResource(R.id.icon, app_icon);

            manager.notify(notificationId, notif);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    private void createNotificationChannel(int id, String name) {
        // Channels exist only from Android 8.0 (API 26) on; on older versions NotificationCompat
        // ignores the channel id. The channel has high importance but no lights, badge, vibration
        // or sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id + "", name, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
    }
    /**
     * Builds a plain text notification and stores it in notif, so any later setProgress call works
     * on this one instead of the progress layout.
     */
    public void setStateFailure(String updateAppName,int notificationId){
        try {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, mChannelId + "");
            mBuilder.setContentTitle(updateAppName)
                    .setContentText("下载失败")                    //设置/状态栏的通知提示信息
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setSmallIcon(R.mipmap.ic_logo);
              notif =mBuilder.build();
            manager.notify(notificationId,notif);//创建新的通知，这里以ID作为标识符
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Removes the notification, then hands the file to AppUtil.installApk. Any exception is only
     * printed.
     */
    public void setStateSuccess(File file,String updateAppName,int notificationId){
        try {
            manager.cancel(notificationId);
            // 取消通知后安装下载好的apk
            AppUtil.installApk(context, file);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

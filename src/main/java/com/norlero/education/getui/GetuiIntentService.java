/*
 * Receives pass-through messages from the Getui push SDK and turns each one into a local system
 * notification. The client id the SDK delivers is stored through SPUtils. Each transmitted message
 * first broadcasts a REFRESH_ALL event and sends a feedback receipt, then parses the payload as
 * JSON into a NotificationGetuiEntity. It builds a notification whose tap opens an activity chosen
 * from the payload's extras. Sound and vibration are started by hand according to the ringer mode,
 * and the Ringtone and Vibrator are kept in static fields so the notification-click callback can
 * stop them later.
 */
package com.norlero.education.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.norlero.education.R;
import com.norlero.education.entity.NotificationGetuiEntity;
import com.norlero.education.jpush.Logger;
import com.norlero.education.ui.message.ClassQuanMsgInfoActivity;
import com.norlero.education.ui.news.CommentActivity;
import com.norlero.education.ui.news.MinusBottleListMsgInfoActivity;
import com.norlero.education.utils.SPUtils;
import com.caltezo.utils.eventbus.EventBusEvent;
import com.caltezo.utils.eventbus.EventBusUtils;
import com.caltezo.utils.eventbus.EventConfig;
import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class GetuiIntentService extends GTIntentService {

    private static final String TAG = "getui";

    /**
     * Static, so the service instance that handles a click can stop the sound started by the
     * instance that showed the notification; every new notification sound overwrites this
     * reference.
     */
    private static Ringtone mRingtone;
    /**
     * Static for the same reason as mRingtone; it is set by vibrator() and cancelled on click.
     */
    private static Vibrator mVibrator;
    protected SPUtils spUtils;

    public GetuiIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // The field is filled here rather than in the constructor, and the client id is persisted
        // through SPUtils so other code can read it back later.
        spUtils = SPUtils.getInstance(this);
        Logger.d(TAG, "call onReceiveClientId = " + clientid);
        spUtils.setClientID(clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        //透传消息的处理
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        // The refresh event is posted before the payload is checked, so subscribers refresh even
        // when the payload turns out to be null.
        EventBusUtils.sendEvent(new EventBusEvent(EventConfig.REFRESH_ALL));
        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        Logger.d(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));
        if (payload == null) {
            Logger.e(TAG, "receiver payload = null");
        } else {
            // The bytes are decoded with the platform default charset, which on Android is UTF-8.
            String data = new String(payload);
            Logger.d(TAG, "receiver payload = " + data);
            showNotification(context, data);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Logger.i(TAG, "[onReceiveOnlineState] Online：" + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        Logger.i(TAG, "[GetuiIntentService] 用户点击打开了通知");
        // Either field can still be null if no notification has played sound or vibration since
        // the process started.
        if (mRingtone != null) {
            mRingtone.stop();
        }
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }


    /**
     * 显示通知
     */
    public void showNotification(Context context, String jsonContent) {
        // Any failure, such as malformed JSON, a null entity from an empty payload or missing
        // extras, is caught and printed, so no notification is shown and no exception leaves the
        // SDK callback.
        try {
            Bitmap btm = BitmapFactory.decodeResource(getResources(), R.mipmap.push);
            NotificationGetuiEntity notificationEntity = new Gson().fromJson(jsonContent, NotificationGetuiEntity.class);
            Notification.Builder mBuilder = new Notification.Builder(context)
                    .setSmallIcon(R.mipmap.push_small)
                    .setContentTitle(notificationEntity.getTitle())
                    .setContentText(notificationEntity.getMessage());

            mBuilder.setTicker("新通知");
            mBuilder.setLargeIcon(btm);
            mBuilder.setAutoCancel(true);

            //取到系统声音管理对象
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Silent mode neither sounds nor vibrates, vibrate mode only vibrates, and normal mode
            // plays the default notification sound and also vibrates.
            switch (audio.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT://静音模式
                    break;
                case AudioManager.RINGER_MODE_VIBRATE://震动模式
                    vibrator(context);
                    break;
                case AudioManager.RINGER_MODE_NORMAL://正常模式
                    defaultNotificationPlayer(context);
                    vibrator(context);
                    break;
            }

            // Type and id come from the payload's extras. For example, obj_type
            // "minu_bottle_comment" with obj_id 7 builds an intent for
            // MinusBottleListMsgInfoActivity carrying the int extra id = 7.
            Intent resultIntent = getTargetIntent(context, notificationEntity.getExtras().getObj_type(), notificationEntity.getExtras().getObj_id());
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras, so a tap always carries the latest target.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification id is fixed at 0, so each new message replaces the notification
            // still on screen instead of stacking beside it.
            mNotificationManager.notify(0, mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据来源与id获取目标意图
     *
     * @param type    来源类型
     * @param id      对应类型id
     */
    public Intent getTargetIntent(Context context, String type, int id) {
        // A null type opens ClassQuanMsgInfoActivity and "minu_bottle_comment" opens
        // MinusBottleListMsgInfoActivity, both with an int "id" extra. Any other type opens
        // CommentActivity with the id turned into a string under "topic_answer_id", e.g. 42
        // becomes "42".
        Intent mIntent;
        // 与消息列表(ClassQuanMsgActivity)的跳转一致
        if (type == null) {
            mIntent = new Intent(context, ClassQuanMsgInfoActivity.class);
            mIntent.putExtra("id", id);
        } else if (type.equals("minu_bottle_comment")) {
            mIntent = new Intent(context, MinusBottleListMsgInfoActivity.class);
            mIntent.putExtra("id", id);
        } else {
            mIntent = new Intent(context, CommentActivity.class);
            mIntent.putExtra("topic_answer_id", "" + id);
        }
        // The context here is a service, and starting an activity from a non-activity context
        // requires FLAG_ACTIVITY_NEW_TASK.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return mIntent;
    }

    /**
     * 默认铃声
     *
     * @throws Exception
     */
    public void defaultCallMediaPlayer(Context context) throws Exception {
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        mRingtone = RingtoneManager.getRingtone(context, notification);
        mRingtone.play();
    }

    /**
     * 默认通知音
     */
    public void defaultNotificationPlayer(Context context) throws Exception {
        // Each call replaces the static ringtone, so a click stops only the most recently started
        // sound.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mRingtone = RingtoneManager.getRingtone(context, notification);
        mRingtone.play();
    }

    /**
     * 震动
     *
     * @throws Exception
     */
    public Vibrator vibrator(Context context) throws Exception {
        // The pattern {0, 100} means no delay followed by 100 ms of vibration, and repeat index -1
        // plays it once.
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        mVibrator.vibrate(new long[]{0, 100L}, -1);
        return mVibrator;
    }


}

/*
 * Checks the Getui push path: the SDK starts GetuiIntentService, and the test runs it itself,
 * first to save the client id and then once for each delivered message. A message must post
 * REFRESH_ALL on the event bus, counted by this class's subscriber, and must show a notification
 * whose content intent opens the screen named by the message's obj_type, with obj_id as an extra.
 */
package com.norlero.education.getui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;

import com.caltezo.utils.eventbus.EventBusEvent;
import com.caltezo.utils.eventbus.EventBusUtils;
import com.caltezo.utils.eventbus.EventConfig;
import com.igexin.sdk.PushManager;
import com.norlero.education.TestSupport;
import com.norlero.education.ui.news.CommentActivity;
import com.norlero.education.ui.news.MinusBottleListMsgInfoActivity;
import com.norlero.education.utils.SPUtils;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/** App registers the Getui services; the client id is saved; a pushed message posts REFRESH_ALL and a notification that opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class GetuiIntentServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Atomic, because it is incremented from whichever thread posts the event and read from the
     * test thread.
     */
    private final AtomicInteger pushes = new AtomicInteger();

    @Subscribe
    public void onEvent(EventBusEvent event) {
        if (event.getCode() == EventConfig.REFRESH_ALL) {
            pushes.incrementAndGet();
        }
    }

    @After
    public void tearDown() {
        // The test registers partway through, so unregistering here stops events from later tests
        // reaching this instance.
        EventBusUtils.unregister(this);
    }

    /** Runs the service the SDK started last, as the system would. */
    private Intent runStartedService() {
        // getNextStartedService takes the start off the queue, so each call consumes one service
        // start from the SDK.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(GetuiIntentService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(GetuiIntentService.class, intent).create().startCommand(0, 1);
        return intent;
    }

    @Test
    public void clientIdIsSavedAndMessagesNotifyAndOpenTheirScreen() {
        runStartedService();
        SPUtils prefs = SPUtils.getInstance(app);
        // The saved client id reads "0" until the service stores one; the test waits until it
        // changes.
        assertTrue(TestSupport.idleUntil(() -> !"0".equals(prefs.getClientID())));

        // Registered after the client id is saved, so only events caused by the delivered messages
        // are counted.
        EventBusUtils.register(this);
        // a phone set to vibrate (Robolectric has no default notification sound to play)
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // obj_type minu_bottle_comment must open MinusBottleListMsgInfoActivity with obj_id as the
        // int extra id.
        PushManager.getInstance().deliverMessage(app, "task1", "msg1",
                "{\"title\":\"新回复\",\"message\":\"有人回复了你的瓶子\",\"extras\":{\"obj_type\":\"minu_bottle_comment\",\"obj_id\":5}}".getBytes(UTF_8));
        runStartedService();
        assertTrue(TestSupport.idleUntil(() -> pushes.get() == 1 && shadowOf(manager).getNotification(0) != null));
        Notification n = shadowOf(manager).getNotification(0);
        assertEquals("新回复", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("有人回复了你的瓶子", n.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MinusBottleListMsgInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(5, open.getIntExtra("id", 0));
        // The ringer was set to vibrate, so the phone must vibrate.
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // Clearing the notifications means the next check at id 0 can only see the second
        // message's notification.
        manager.cancelAll();
        PushManager.getInstance().deliverMessage(app, "task2", "msg2",
                "{\"title\":\"话题\",\"message\":\"新评论\",\"extras\":{\"obj_type\":\"topic_comment\",\"obj_id\":7}}".getBytes(UTF_8));
        runStartedService();
        assertTrue(TestSupport.idleUntil(() -> pushes.get() == 2 && shadowOf(manager).getNotification(0) != null));
        open = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
        assertEquals(CommentActivity.class.getName(), open.getComponent().getClassName());
        // topic_comment opens CommentActivity, and obj_id is passed as the string extra
        // topic_answer_id.
        assertEquals("7", open.getStringExtra("topic_answer_id"));
    }
}

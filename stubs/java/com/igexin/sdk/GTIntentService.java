/* Stand-in for Getui's GTIntentService: an IntentService that turns PushManager's intents into the client-id and
   transmit-message callbacks (on its worker thread); the other callbacks are never fired here. */
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if (PushManager.ACTION_CLIENT_ID.equals(action)) {
            onReceiveClientId(this, intent.getStringExtra(PushManager.EXTRA_CLIENT_ID));
        } else if (PushManager.ACTION_MESSAGE_DATA.equals(action)) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getStringExtra(PushManager.EXTRA_TASK_ID),
                    intent.getStringExtra(PushManager.EXTRA_MESSAGE_ID), intent.getByteArrayExtra(PushManager.EXTRA_PAYLOAD)));
        }
    }

    /**
     * These callbacks have empty bodies here, so a subclass need not override them. Getui's
     * GTIntentService declares them abstract.
     */
    public void onReceiveServicePid(Context context, int pid) {
    }

    public void onReceiveClientId(Context context, String clientId) {
    }

    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
    }

    public void onReceiveOnlineState(Context context, boolean online) {
    }

    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    public void onNotificationMessageArrived(Context context, GTNotificationMessage message) {
    }

    public void onNotificationMessageClicked(Context context, GTNotificationMessage message) {
    }
}

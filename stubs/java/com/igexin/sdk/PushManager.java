/* Stand-in for Getui's PushManager (no fitting version is served): registers the app's GTIntentService, gives it
   a client id kept for the process, and hands it the transmit messages that deliverMessage pushes. */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {

    static final String ACTION_CLIENT_ID = "com.igexin.sdk.action.CLIENT_ID";
    static final String ACTION_MESSAGE_DATA = "com.igexin.sdk.action.MESSAGE_DATA";
    static final String EXTRA_CLIENT_ID = "clientid";
    static final String EXTRA_TASK_ID = "taskid";
    static final String EXTRA_MESSAGE_ID = "messageid";
    static final String EXTRA_PAYLOAD = "payload";

    private static final PushManager INSTANCE = new PushManager();
    private static final String CLIENT_ID = UUID.randomUUID().toString().replace("-", "");

    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
        context.startService(new Intent(context, service).setAction(ACTION_CLIENT_ID)
                .putExtra(EXTRA_CLIENT_ID, CLIENT_ID));
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return true;
    }

    /** Pushes a transmit message to the registered intent service, as the Getui server would. */
    public void deliverMessage(Context context, String taskId, String messageId, byte[] payload) {
        context.startService(new Intent(context, intentService).setAction(ACTION_MESSAGE_DATA)
                .putExtra(EXTRA_TASK_ID, taskId)
                .putExtra(EXTRA_MESSAGE_ID, messageId)
                .putExtra(EXTRA_PAYLOAD, payload));
    }
}

/* Stand-in for Getui's GTNotificationMessage: a notification message; the app reads only its task id. */
package com.igexin.sdk.message;

public class GTNotificationMessage {

    private String taskId;

    public String getTaskId() {
        return taskId;
    }
}

/* Stand-in for Getui's GTNotificationMessage: a notification message, passed to the notification callbacks. */
package com.igexin.sdk.message;

public class GTNotificationMessage {
}

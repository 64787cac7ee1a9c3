/* Stand-in for Getui's GTCmdMessage: a command result; the app only names the type. */
package com.igexin.sdk.message;

public class GTCmdMessage {
}

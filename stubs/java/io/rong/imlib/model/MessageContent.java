/* Stand-in for RongCloud IMLib's MessageContent: the base of message bodies. */
package io.rong.imlib.model;

public abstract class MessageContent {
}

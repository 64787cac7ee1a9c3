/* Stand-in for RongCloud IMLib's Group: the app only names the type (its group-info provider returns null). */
package io.rong.imlib.model;

public class Group {
}

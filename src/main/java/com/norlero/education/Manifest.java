/*
 * Collects permission name strings as public constants in a nested permission class, so other code
 * can refer to them by field instead of repeating the literals.
 */
package com.norlero.education;

public final class Manifest {

    public static final class permission {
        public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";

        public static final String JPUSH_MESSAGE = "com.norlero.education.permission.JPUSH_MESSAGE";

        public static final String bottle = "getui.permission.GetuiService.com.norlero.bottle";
    }

}

/*
 * Wraps the default EventBus so that registering twice does no harm.
 */
package com.caltezo.utils.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers subscribers with the default EventBus and posts EventBusEvents to them.
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        // EventBus throws when a subscriber registers a second time, so the check makes repeated
        // calls harmless.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEvent(EventBusEvent event) {
        // Delivery goes to subscribers whose method takes EventBusEvent, and they tell events
        // apart by getCode.
        EventBus.getDefault().post(event);
    }
}

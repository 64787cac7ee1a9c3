/*
 * Hands a fully filled set of pay fields to WxPayUtil's shared instance. It checks that with no
 * WeChat app present under Robolectric, neither an activity start nor a broadcast follows.
 */
package com.norlero.education.utils;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.norlero.education.entity.PayParamsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pay request goes to the real WeChat SDK; with no WeChat app installed nothing is opened or paid. */
@RunWith(RobolectricTestRunner.class)
public class WxPayUtilTest {

    @Test
    public void withoutWeChatNoPaymentStarts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every field of the request is set, so the empty outcome is not down to a missing
        // parameter.
        PayParamsEntity params = new PayParamsEntity();
        params.setAppid("wx0000000000000000");
        params.setPartnerid("1900000109");
        params.setPrepayid("wx201410272009395522657a690389285100");
        params.setNoncestr("5K8264ILTKCH16CQ2502SI8ZNMTM67VS");
        params.setTimestamp("1412000000");
        params.setSign("C380BEC2BFD727A4B6845133519F3AD6");
        WxPayUtil.getInstance().requestOrder(activity, params);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The application's broadcasts are checked too, so the request cannot have gone out by
        // broadcast instead of by an activity start.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }
}

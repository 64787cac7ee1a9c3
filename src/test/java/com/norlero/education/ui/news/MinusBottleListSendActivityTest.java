/*
 * Throws bottles through MinusBottleListSendActivity as the first account and checks the list that
 * ApiStandIn.bottles returns. throwBottle opens the screen, types the text and taps the title-bar
 * button, which it finds by its label because no view id is used. The tests wait for the screen to
 * finish and then read the stored bottles. throwBottle is package-visible and static so that other
 * tests can call it.
 */
package com.norlero.education.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norlero.education.R;
import com.norlero.education.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

/** A logged-in user throws a bottle with the title bar's "发送"; empty text is refused. */
@RunWith(RobolectricTestRunner.class)
public class MinusBottleListSendActivityTest {

    @Before
    public void setUp() {
        // The server is reset before the sign-in, so the account signs in against the fresh
        // server.
        TestSupport.freshServer();
        TestSupport.signIn("13900000001", "123456");
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    /** Types the text and taps the title bar's "发送"; returns the screen. */
    static MinusBottleListSendActivity throwBottle(String text) {
        MinusBottleListSendActivity send = Robolectric.buildActivity(MinusBottleListSendActivity.class).setup().get();
        ((EditText) send.findViewById(R.id.classquansend_content)).setText(text);
        // The search starts at the decor view, so it also covers the title bar, which lies outside
        // the content layout.
        find(send.getWindow().getDecorView(), "发送").performClick();
        return send;
    }

    /**
     * Depth-first, pre-order search that returns the first TextView (Buttons included) whose text
     * equals text, or null. The instanceof check in the loop condition skips leaf views.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void throwsTwoBottles() {
        // The second text has spaces around it, and the stored content is expected without them,
        // so the text is trimmed before it is sent.
        for (String text : new String[]{"第一个瓶子", " 第二个瓶子 "}) {
            MinusBottleListSendActivity send = throwBottle(text);
            // A successful send finishes the screen, so isFinishing is the wait condition, and the
            // toast is checked only after it.
            assertTrue(TestSupport.idleUntil(send::isFinishing));
            assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        }
        JsonArray bottles = ApiStandIn.bottles();
        // New bottles are appended, so the last entry is the second throw and size() - 2 is the
        // first.
        JsonObject last = bottles.get(bottles.size() - 1).getAsJsonObject();
        assertEquals("第二个瓶子", last.get("content").getAsString());
        // The stored uid is the uid of the signed-in account, looked up by phone number.
        assertEquals(ApiStandIn.user("13900000001").get("uid").getAsInt(), last.get("uid").getAsInt());
        assertEquals("第一个瓶子", bottles.get(bottles.size() - 2).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void emptyTextIsRefused() {
        // Text of only spaces counts as empty: the toast appears at once, with no wait, and the
        // screen stays open.
        MinusBottleListSendActivity send = throwBottle("   ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        // 4 is the bottle count right after freshServer, so an unchanged count shows that nothing
        // was stored.
        assertEquals(4, ApiStandIn.bottles().size());
    }
}

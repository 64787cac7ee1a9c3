/*
 * Runs FeedBackActivity as the first account, built fresh in setUp for each test. One test opens a
 * help entry and follows its intent into HelpInfoActivity until the picture is shown. The other
 * checks that empty feedback is refused and that typed feedback is stored in ApiStandIn.feedbacks.
 */
package com.norlero.education.ui.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

/** Lists the help entries and sends feedback; shows the picked entry's picture. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    private FeedBackActivity feedBack;

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.signIn("13900000001", "123456");
        feedBack = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    @Test
    public void helpEntryOpensItsPicture() {
        RecyclerView list = feedBack.findViewById(R.id.recyclerView);
        // There are three help entries, and the list becomes three children once they arrive.
        assertTrue(TestSupport.idleUntil(() -> list.getChildCount() == 3));
        TextView second = list.getChildAt(1).findViewById(R.id.item_feedback_text);
        assertEquals("2.如何扔出一个瓶子？", second.getText().toString());
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(feedBack).getNextStartedActivity();
        // help_id is an int extra. Row 1, labelled "2.", carries 2, and 0 is the default when the
        // extra is missing.
        assertEquals(2, intent.getIntExtra("help_id", 0));

        HelpInfoActivity info = Robolectric.buildActivity(HelpInfoActivity.class, intent).setup().get();
        ImageView picture = info.findViewById(R.id.help_info_img);
        // The picture loads asynchronously, so a non-null drawable is the wait condition.
        assertTrue(TestSupport.idleUntil(() -> picture.getDrawable() != null));
    }

    @Test
    public void sendsFeedbackButNotEmpty() {
        feedBack.findViewById(R.id.tv_submit).performClick();
        // Submitting before anything is typed gives the toast at once and sends nothing.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        TestSupport.idleUntil(() -> true);
        ((EditText) feedBack.findViewById(R.id.changeclassname_et)).setText("希望能加夜间模式");
        // The counter counts the characters typed: eight gives "8/1000".
        assertEquals("8/1000", ((TextView) feedBack.findViewById(R.id.changeclassname_t)).getText().toString());
        feedBack.findViewById(R.id.tv_submit).performClick();
        assertTrue(TestSupport.idleUntil(feedBack::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("希望能加夜间模式", ApiStandIn.feedbacks().get(0).getAsJsonObject().get("content").getAsString());
    }
}

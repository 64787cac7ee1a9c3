/*
 * Drives MinusBottleListMsgInfoActivity for bottle id 1 under Robolectric against the server that
 * TestSupport.freshServer resets before each test, and tearDown waits in TestSupport.awaitRequests
 * for outstanding requests. open builds the screen, then waits until the comment list has the
 * expected row count and checks the bottle text. row lays the list out so its rows exist as child
 * views. The first account can reply to a comment and toggle its like. The second account gets no
 * reply dialog, but it can add a comment and open the report screen.
 */
package com.norlero.education.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlero.education.R;
import com.norlero.education.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One bottle with its comments, opened from the message list with {id}. */
@RunWith(RobolectricTestRunner.class)
public class MinusBottleListMsgInfoActivityTest {

    /**
     * Set by open, so each test must call open before it uses info or rows.
     */
    private MinusBottleListMsgInfoActivity info;
    private RecyclerView rows;

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    private void open(int rowCount) {
        // The "id" extra is an int, while ReportActivity is later started with String extras.
        info = Robolectric.buildActivity(MinusBottleListMsgInfoActivity.class, new Intent().putExtra("id", 1)).setup().get();
        rows = info.findViewById(R.id.recyclerView);
        // The result of idleUntil is asserted, so the test fails if the adapter never reaches
        // rowCount items.
        assertTrue(TestSupport.idleUntil(() -> rows.getAdapter().getItemCount() == rowCount));
        assertEquals("今天看到了很美的晚霞，想把它装进瓶子里送给你。",
                ((TextView) info.findViewById(R.id.item_minusbottlelist_content)).getText().toString());
    }

    /**
     * RecyclerView creates child views only during layout, so the list is measured at 480 px wide
     * and at most 800 px high, then laid out. Rows that fall below 800 px are not created, and n
     * is an index among attached children, not an adapter position.
     */
    private View row(int n) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 480, rows.getMeasuredHeight());
        return rows.getChildAt(n);
    }

    @Test
    public void ownerRepliesAndLikes() {
        TestSupport.signIn("13900000001", "123456");
        open(1);
        // For this account, tapping a comment's text opens a reply input, and TestSupport.send
        // supplies the text.
        row(0).findViewById(R.id.item_minusbottlelist_item_content).performClick();
        TestSupport.send("不客气");
        assertTrue(TestSupport.idleUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast())));
        // The reply shows up as a child of item_minusbottlelist_item_view inside the same row, not
        // as a new row. row(0) is laid out again on every poll, so the refreshed view is the one
        // checked.
        assertTrue(TestSupport.idleUntil(() -> ((ViewGroup) row(0).findViewById(R.id.item_minusbottlelist_item_view)).getChildCount() == 1));

        // The like toggles: starting from 0, three clicks give 1, 0, 1, with the matching toast
        // for each click.
        String[] toasts = {"点赞成功", "已取消点赞", "点赞成功"};
        String[] counts = {"1", "0", "1"};
        for (int i = 0; i < 3; i++) {
            // A copy of i, because the lambda needs an effectively final variable.
            int at = i;
            // Without the reset, the third round could match the "点赞成功" toast left over from the
            // first round before its own request finishes.
            ShadowToast.reset();
            row(0).findViewById(R.id.item_minusbottlelist_item_dz).performClick();
            assertTrue(TestSupport.idleUntil(() -> toasts[at].equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(counts[i], ((TextView) row(0).findViewById(R.id.item_minusbottlelist_item_dz_text)).getText().toString());
        }
    }

    @Test
    public void othersCommentAndReportButDoNotReply() {
        TestSupport.signIn("13900000002", "654321");
        open(1);
        // The latest dialog is recorded first, so assertSame can show that tapping a comment
        // opened no new dialog for this account.
        Dialog before = ShadowDialog.getLatestDialog();
        row(0).findViewById(R.id.item_minusbottlelist_item_content).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());

        // The "pl" button opens the comment input, and idling the main looper runs the posted work
        // so the input exists before send.
        info.findViewById(R.id.item_minusbottlelist_pl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.send("再来一条");
        // A new comment is added as a new row, so the count goes from 1 to 2.
        assertTrue(TestSupport.idleUntil(() -> rows.getAdapter().getItemCount() == 2));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // The report intent carries type and bottle_id as the String "1", which is the bottle mode
        // that ReportActivityTest exercises.
        info.findViewById(R.id.item_minusbottlelist_jb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent report = shadowOf(info).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("1", report.getStringExtra("type"));
        assertEquals("1", report.getStringExtra("bottle_id"));
    }
}

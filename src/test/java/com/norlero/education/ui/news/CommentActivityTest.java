/*
 * Opens CommentActivity as the second user for topic answer "7". Tapping the answer header opens
 * an input that TestSupport.send fills and sends, which adds a row to the list and raises the
 * reply count in the title. Tapping that row sends a reply, which is nested in the row's
 * item_comment_view. For answer "999" the load fails, a toast appears and the header opens no
 * dialog. firstRow lays the list out so its children exist, and title reads the title bar's last
 * child.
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

/** A topic answer with its comments; the header comments on the answer, a row replies to that comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.signIn("13900000002", "654321");
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    @Test
    public void commentsOnTheAnswerAndRepliesToTheComment() {
        CommentActivity answer = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("topic_answer_id", "7")).setup().get();
        TextView content = answer.findViewById(R.id.comment_content);
        assertTrue(TestSupport.idleUntil(() -> content.getText().toString().equals("我觉得坚持写日记是最好的习惯。")));
        // The answer starts with zero replies, which the title shows.
        assertEquals("0条回复", title(answer));

        answer.findViewById(R.id.item_discussinfo_item).performClick();
        // Idling lets the click's input dialog show before send fills it.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.send("说得好");
        RecyclerView rows = answer.findViewById(R.id.recyclerView);
        assertTrue(TestSupport.idleUntil(() -> rows.getAdapter().getItemCount() == 1));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1条回复", title(answer));

        firstRow(rows).performClick();
        TestSupport.send("同意");
        assertTrue(TestSupport.idleUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast())));
        // The reply appears only after the list rebinds, so the test waits for the first row's
        // nested container to hold one child.
        assertTrue(TestSupport.idleUntil(() -> ((ViewGroup) firstRow(rows).findViewById(R.id.item_comment_view)).getChildCount() == 1));
    }

    @Test
    public void answerThatDidNotLoadTakesNoComment() {
        // The reset lets the wait see the failure toast from this load.
        ShadowToast.reset();
        CommentActivity answer = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("topic_answer_id", "999")).setup().get();
        assertTrue(TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        Dialog before = ShadowDialog.getLatestDialog();
        TestSupport.click(answer.findViewById(R.id.item_discussinfo_item));
        // The latest dialog is still the same one, which shows that tapping an answer that never
        // loaded opened no input.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    private static View firstRow(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 480, rows.getMeasuredHeight());
        return rows.getChildAt(0);
    }

    /** The title bar's centred title. */
    private static String title(CommentActivity answer) {
        ViewGroup bar = answer.getBaseTitleBar();
        // The centred title is taken to be the title bar's last child.
        return ((TextView) bar.getChildAt(bar.getChildCount() - 1)).getText().toString();
    }
}

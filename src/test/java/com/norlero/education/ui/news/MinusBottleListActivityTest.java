/*
 * Tests MinusBottleListActivity, a ViewPager of bottles fetched page by page. open builds the
 * activity and waits for the adapter to hold the given number of pages, swipeTo moves one page at
 * a time and waits after each swipe, and page and row find a page by its bottle text and lay out
 * its comment list. Tests switch users with TestSupport.signIn between opens, and they check
 * results both on screen and in the bottles ApiStandIn holds, with comment reading the seed's
 * first comment there. The rules covered are who may comment, reply and like, the owner's message
 * badge, and that logged-out taps lead to login.
 */
package com.norlero.education.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norlero.education.R;
import com.norlero.education.TestSupport;
import com.norlero.education.ui.message.ClassQuanMsgActivity;
import com.norlero.education.ui.sys.BrowserActivity;
import com.norlero.education.ui.user.LoginMsgActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

/** Browse the pager of bottles, comment, reply, like, the badge, and the login checks. */
@RunWith(RobolectricTestRunner.class)
public class MinusBottleListActivityTest {

    /**
     * Set by each open and read by the helpers, so a helper always acts on the activity opened
     * last.
     */
    private MinusBottleListActivity list;
    private ViewPager pager;

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    private void open(int pages) {
        list = Robolectric.buildActivity(MinusBottleListActivity.class).setup().get();
        pager = list.findViewById(R.id.minusbottlelist_pager);
        assertTrue(TestSupport.idleUntil(() -> pager.getAdapter().getCount() == pages));
    }

    /** The page view that shows this bottle text. */
    private View page(String content) {
        // Only the pages the pager currently holds as children are searched, so the wanted page
        // must be near the current item.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView text = pager.getChildAt(i).findViewById(R.id.item_minusbottlelist_content);
            if (text != null && content.equals(text.getText().toString())) {
                return pager.getChildAt(i);
            }
        }
        // Throwing makes a missing page fail the test with the text it looked for.
        throw new AssertionError("no page shows " + content);
    }

    /** The seed's comment on bottle 1, in the stand-in. */
    private static JsonObject comment() {
        // Reads the first comment of the first bottle in ApiStandIn's list.
        return ApiStandIn.bottles().get(0).getAsJsonObject().getAsJsonArray("comments").get(0).getAsJsonObject();
    }

    /**
     * Swipes page by page up to this one, waiting for the answer each swipe to the last page fetches: the next
     * bottle, or the refusal once all are read (a toast arriving late would hide the toasts a test checks).
     */
    private void swipeTo(int last) {
        // The reset keeps a toast from before from ending the wait early.
        ShadowToast.reset();
        for (int i = pager.getCurrentItem() + 1; i <= last; i++) {
            // A copy of i, because the lambda can only capture an effectively final value.
            int at = i;
            pager.setCurrentItem(at);
            // A count above at + 1 means the page after this one has arrived; for example, swiping
            // to 1 with 2 pages waits for a third page or the refusal toast.
            assertTrue(TestSupport.idleUntil(() -> pager.getAdapter().getCount() > at + 1
                    || "没有更多瓶子了".equals(ShadowToast.getTextOfLatestToast())));
        }
    }

    /** Row N of the comment list on the page that shows this bottle text, laid out. */
    private View row(String content, int n) {
        RecyclerView rows = page(content).findViewById(R.id.recyclerView);
        // Measured and laid out so that getChildAt returns real row views.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 480, rows.getMeasuredHeight());
        return rows.getChildAt(n);
    }

    @Test
    public void browsesThrownBottlesAndComments() {
        TestSupport.signIn("13900000001", "123456");
        // The first user throws two bottles, and the test waits for each send activity to finish
        // before going on.
        for (String text : new String[]{"第一个瓶子", "第二个瓶子"}) {
            MinusBottleListSendActivity send = MinusBottleListSendActivityTest.throwBottle(text);
            assertTrue(TestSupport.idleUntil(send::isFinishing));
        }
        TestSupport.signIn("13900000002", "654321");
        open(2);
        // Called only for its check: it throws if the second bottle is not among the pages shown.
        page("第二个瓶子");
        swipeTo(1);
        list.findViewById(R.id.item_minusbottlelist_comment).performClick();
        TestSupport.send("捡到你的瓶子了");
        assertTrue(TestSupport.idleUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
        JsonArray bottles = ApiStandIn.bottles();
        // The two new bottles are at the end of the list, so the second from last holds the first
        // one thrown, which the next line confirms.
        JsonObject first = bottles.get(bottles.size() - 2).getAsJsonObject();
        assertEquals("第一个瓶子", first.get("content").getAsString());
        assertEquals("捡到你的瓶子了", first.getAsJsonArray("comments").get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("捡到你的瓶子了", ((TextView) row("第一个瓶子", 0).findViewById(R.id.item_minusbottlelist_item_content)).getText().toString());

        swipeTo(3);
        // On page 3 the comment button is gone.
        assertEquals(View.GONE, list.findViewById(R.id.item_minusbottlelist_comment).getVisibility());
        // Every held page that has a board is clicked, and the first activity started must be the
        // browser with the board URL.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View board = pager.getChildAt(i).findViewById(R.id.minusbottle_board);
            if (board != null) board.performClick();
        }
        Intent browser = shadowOf(list).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://app.example/board/1.html", browser.getStringExtra("url"));
    }

    @Test
    public void ownerSeesBadgeUntilTheMessagesAreOpened() {
        TestSupport.signIn("13900000001", "123456");
        open(2);
        View red = list.findViewById(R.id.minusbottlelist_xx_red);
        // The badge appears only after the data loads, so the test waits for it.
        assertTrue(TestSupport.idleUntil(() -> red.getVisibility() == View.VISIBLE));
        TestSupport.click(list.findViewById(R.id.minusbottlelist_xx));
        // Opening the messages hides the badge at once and passes the "minu_bottle_comment" type.
        assertEquals(View.GONE, red.getVisibility());
        Intent msg = shadowOf(list).getNextStartedActivity();
        assertEquals(ClassQuanMsgActivity.class.getName(), msg.getComponent().getClassName());
        assertEquals("minu_bottle_comment", msg.getStringExtra("type"));
    }

    @Test
    public void onlyTheOwnerRepliesToComments_butNotCommentsOnTheirBottle_andOnlyTheAddresseeToReplies() {
        String text = "今天看到了很美的晚霞，想把它装进瓶子里送给你。";
        TestSupport.signIn("13900000002", "654321");
        open(2);
        swipeTo(3);
        Dialog before = ShadowDialog.getLatestDialog();
        row(text, 0).findViewById(R.id.item_minusbottlelist_item_content).performClick();
        // The second user tapping a comment on a bottle that is not theirs opens no reply dialog.
        assertSame(before, ShadowDialog.getLatestDialog());

        TestSupport.signIn("13900000001", "123456");
        open(2);
        swipeTo(3);
        before = ShadowDialog.getLatestDialog();
        // The owner cannot comment on their own bottle, but may reply to a comment on it.
        TestSupport.click(list.findViewById(R.id.item_minusbottlelist_comment));
        assertSame(before, ShadowDialog.getLatestDialog());
        row(text, 0).findViewById(R.id.item_minusbottlelist_item_content).performClick();
        TestSupport.send("不客气");
        assertTrue(TestSupport.idleUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast())));
        ViewGroup replies = row(text, 0).findViewById(R.id.item_minusbottlelist_item_view);
        assertEquals("楼主", ((TextView) replies.getChildAt(0).findViewById(R.id.item_discussinfo_item_text_name)).getText().toString());
        before = ShadowDialog.getLatestDialog();
        // The owner tapping their own reply gets no dialog.
        replies.getChildAt(0).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());

        TestSupport.signIn("13900000002", "654321");
        open(2);
        swipeTo(3);
        // The second user, addressed by the owner's reply, may reply to it.
        ShadowToast.reset();
        ((ViewGroup) row(text, 0).findViewById(R.id.item_minusbottlelist_item_view)).getChildAt(0).performClick();
        TestSupport.send("再聊");
        assertTrue(TestSupport.idleUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast())));
        JsonArray children = comment().getAsJsonArray("children");
        // The comment now holds two child replies, and the later one is addressed to user id 1.
        assertEquals(2, children.size());
        assertEquals(1, children.get(1).getAsJsonObject().get("reply_to_user_id").getAsInt());
        assertEquals(2, ((ViewGroup) row(text, 0).findViewById(R.id.item_minusbottlelist_item_view)).getChildCount());
    }

    @Test
    public void likeRuleFollowsLikeIf() {
        String text = "今天看到了很美的晚霞，想把它装进瓶子里送给你。";
        TestSupport.signIn("13900000001", "123456");
        open(2);
        swipeTo(3);
        // Three taps toggle the like on, off and on again, and each tap must give its toast and
        // count.
        String[] toasts = {"点赞成功", "已取消点赞", "点赞成功"};
        String[] counts = {"1", "0", "1"};
        for (int i = 0; i < 3; i++) {
            int at = i;
            ShadowToast.reset();
            row(text, 0).findViewById(R.id.item_minusbottlelist_item_dz).performClick();
            assertTrue(TestSupport.idleUntil(() -> toasts[at].equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(counts[i], ((TextView) row(text, 0).findViewById(R.id.item_minusbottlelist_item_dz_text)).getText().toString());
        }
        // After the three taps the server stores one like.
        assertEquals(1, comment().get("like_count").getAsInt());
    }

    @Test
    public void loggedOutThrowingCommentingAndMessagesLeadToLogin() {
        // No signIn runs before open in this test.
        open(2);
        // Each of the three buttons must start LoginMsgActivity when tapped.
        for (int id : new int[]{R.id.minusbottlelist_bj, R.id.item_minusbottlelist_comment, R.id.minusbottlelist_xx}) {
            TestSupport.click(list.findViewById(id));
            assertEquals(LoginMsgActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        }
    }
}

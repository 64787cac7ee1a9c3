/*
 * Exercises ClassQuanMsgActivity, whose "type" extra picks what it lists. "minu_bottle_comment"
 * lists comments on the signed-in owner's bottles, and a row opens MinusBottleListMsgInfoActivity
 * with that bottle's id. "topic_comment" lists comments on topic answer 7. The second test posts
 * 21 comments as the other user so the list needs a second page, makes one page request fail with
 * a stale token, restores the token and loads the page, then clears the list from the title bar.
 * setUp signs in the owner on a fresh server.
 */
package com.norlero.education.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.norlero.education.R;
import com.norlero.education.TestSupport;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.ui.news.MinusBottleListMsgInfoActivity;
import com.norlero.education.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** The owner's list of comments on their bottles; a row opens that bottle; paging and clearing. */
@RunWith(RobolectricTestRunner.class)
public class ClassQuanMsgActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.signIn("13900000001", "123456");
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    @Test
    public void listsCommentsOnMyBottlesAndOpensTheBottle() {
        Intent intent = new Intent().putExtra("type", "minu_bottle_comment");
        ClassQuanMsgActivity msg = Robolectric.buildActivity(ClassQuanMsgActivity.class, intent).setup().get();
        RecyclerView rows = msg.findViewById(R.id.recyclerView);
        // The seed holds one comment on the owner's bottles.
        assertTrue(TestSupport.idleUntil(() -> rows.getAdapter().getItemCount() == 1));
        // RecyclerView creates its row views only after it is measured and laid out, here 480 wide
        // and up to 800 high.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 480, rows.getMeasuredHeight());
        View row = rows.getChildAt(0);
        assertEquals("晚霞收到了，谢谢你！", ((TextView) row.findViewById(R.id.item_classquan_msg_pl)).getText().toString());
        assertEquals("瓶客1", ((TextView) row.findViewById(R.id.item_classquan_msg_name)).getText().toString());
        assertEquals("今天看到了很美的晚霞，想把它装进瓶子里送给你。",
                ((TextView) row.findViewById(R.id.item_classquan_msg_right_text)).getText().toString());

        row.performClick();
        Intent info = shadowOf(msg).getNextStartedActivity();
        assertEquals(MinusBottleListMsgInfoActivity.class.getName(), info.getComponent().getClassName());
        // The bottle id passed on is 1, the bottle the seed comment belongs to.
        assertEquals(1, info.getIntExtra("id", 0));
    }

    @Test
    public void failedPageIsAskedForAgain_andClearingEmptiesTheList() {
        // The comments are posted as the second user, because the owner's list shows comments left
        // by others.
        TestSupport.signIn("13900000002", "654321");
        AtomicInteger sent = new AtomicInteger();
        // 21 is one more than the first page of 20 asserted below, so loading more has exactly one
        // row left to fetch.
        for (int i = 0; i < 21; i++) {
            HttpParams params = new HttpParams();
            params.put("content", "第" + i + "条评论");
            params.put("reply_to_comment_id", "0");
            params.put("commentable_type", "topicAnswer");
            params.put("commentable_id", 7);
            HttpRequestUtil.post(RuntimeEnvironment.getApplication(), "https://api.example/api/comment/add", this, params,
                    new JsonCallback<ResponseBean<Void>>() {
                        @Override
                        public void onSuccess(Response<ResponseBean<Void>> response) {
                            sent.incrementAndGet();
                        }
                    });
        }
        // The activity is opened only after all 21 posts have succeeded, so its first page sees
        // them all.
        assertTrue(TestSupport.idleUntil(() -> sent.get() == 21));
        TestSupport.signIn("13900000001", "123456");
        ClassQuanMsgActivity msg = Robolectric.buildActivity(ClassQuanMsgActivity.class,
                new Intent().putExtra("type", "topic_comment")).setup().get();
        RecyclerView rows = msg.findViewById(R.id.recyclerView);
        assertTrue(TestSupport.idleUntil(() -> rows.getAdapter().getItemCount() == 20));

        SPUtils sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        String token = sp.getUserToken();
        // A stale token makes the next page request fail; the real token is kept so it can be put
        // back.
        sp.setUserToken("stale");
        // The reset lets the wait tell a new toast apart from an earlier one.
        ShadowToast.reset();
        msg.onLoadMoreRequested();
        assertTrue(TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        // After the token is restored, asking again must load the 21st row, so a failed page is
        // fetched again and not skipped.
        sp.setUserToken(token);
        msg.onLoadMoreRequested();
        assertTrue(TestSupport.idleUntil(() -> rows.getAdapter().getItemCount() == 21));

        ArrayList<View> clear = new ArrayList<>();
        // The clear button is found by its text in the title bar, and clicking it must empty the
        // adapter.
        msg.getBaseTitleBar().findViewsWithText(clear, "清空", View.FIND_VIEWS_WITH_TEXT);
        clear.get(0).performClick();
        assertTrue(TestSupport.idleUntil(() -> rows.getAdapter().getItemCount() == 0));
    }
}

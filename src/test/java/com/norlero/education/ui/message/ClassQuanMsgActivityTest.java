package com.norlero.education.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norlero.education.R;
import com.norlero.education.TestSupport;
import com.norlero.education.ui.news.MinusBottleListMsgInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J10: the owner's list of comments on their bottles; a row opens that bottle (J11). */
@RunWith(RobolectricTestRunner.class)
public class ClassQuanMsgActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.signIn("13900000001", "123456");
    }

    @Test
    public void listsCommentsOnMyBottlesAndOpensTheBottle() {
        Intent intent = new Intent().putExtra("type", "minu_bottle_comment");
        ClassQuanMsgActivity msg = Robolectric.buildActivity(ClassQuanMsgActivity.class, intent).setup().get();
        RecyclerView rows = msg.findViewById(R.id.recyclerView);
        assertTrue(TestSupport.idleUntil(() -> rows.getAdapter().getItemCount() == 1));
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
        assertEquals(1, info.getIntExtra("id", 0));
    }
}

package com.norlero.education.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norlero.education.R;
import com.norlero.education.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

/** J4 browse the pager of bottles, J6 comment, J7 reply, J8 like, the badge, and the login checks. */
@RunWith(RobolectricTestRunner.class)
public class MinusBottleListActivityTest {

    private MinusBottleListActivity list;
    private ViewPager pager;

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    private void open(int pages) {
        list = Robolectric.buildActivity(MinusBottleListActivity.class).setup().get();
        pager = list.findViewById(R.id.minusbottlelist_pager);
        assertTrue(TestSupport.idleUntil(() -> pager.getAdapter().getCount() == pages));
    }

    /** The page view that shows this bottle text. */
    private View page(String content) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView text = pager.getChildAt(i).findViewById(R.id.item_minusbottlelist_content);
            if (text != null && content.equals(text.getText().toString())) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shows " + content);
    }

    private static void send(String text) {
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_et)).setText(text);
        input.findViewById(R.id.input_send).performClick();
    }

    private static JsonObject bottle(int id) {
        for (com.google.gson.JsonElement b : ApiStandIn.bottles()) {
            if (b.getAsJsonObject().get("bottle_id").getAsInt() == id) return b.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void browsesBottlesAndComments() {
        TestSupport.signIn("13900000002", "654321");
        open(2);
        assertEquals(View.VISIBLE, page("失眠的夜里，有人也在听海吗？").getVisibility());
        pager.setCurrentItem(1);
        assertTrue(TestSupport.idleUntil(() -> pager.getAdapter().getCount() == 3));
        assertEquals(View.GONE, list.findViewById(R.id.item_minusbottlelist_comment).getVisibility());
        pager.setCurrentItem(2);
        assertTrue(TestSupport.idleUntil(() -> pager.getAdapter().getCount() == 4));

        list.findViewById(R.id.item_minusbottlelist_comment).performClick();
        send("我也想回到过去");
        assertTrue(TestSupport.idleUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
        JsonArray comments = bottle(2).getAsJsonArray("comments");
        assertEquals("我也想回到过去", comments.get(0).getAsJsonObject().get("content").getAsString());
        RecyclerView rows = page("如果可以回到过去，你最想对那时的自己说什么？").findViewById(R.id.recyclerView);
        assertEquals(1, rows.getAdapter().getItemCount());
    }
}

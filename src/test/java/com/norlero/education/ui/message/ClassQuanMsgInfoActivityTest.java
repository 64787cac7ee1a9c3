/*
 * Opens ClassQuanMsgInfoActivity as the first user on the seed's dynamic and waits for its one
 * comment, then checks the content, the bracketed class name and the comment line. Tapping the
 * comment opens an input dialog; the reply typed and sent there must be added as a second comment
 * that names the replier and the addressee and keeps the text exactly as typed.
 */
package com.norlero.education.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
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

/** A shared dynamic with its comments; tapping a comment replies to it. */
@RunWith(RobolectricTestRunner.class)
public class ClassQuanMsgInfoActivityTest {

    /** The seed's dynamic: after the 4 bottles, their comment and its message, and the topic answer. */
    private static final int DYNAMIC_ID = 8;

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
    public void showsTheDynamicAndRepliesToAComment() {
        ClassQuanMsgInfoActivity info = Robolectric.buildActivity(ClassQuanMsgInfoActivity.class,
                new Intent().putExtra("id", DYNAMIC_ID)).setup().get();
        ViewGroup comments = info.findViewById(R.id.item_classquan_view);
        // The comment container gets one child per comment, and it is filled only after the load
        // answers.
        assertTrue(TestSupport.idleUntil(() -> comments.getChildCount() == 1));
        assertEquals("分享一篇好文章", ((TextView) info.findViewById(R.id.item_classquan_content)).getText().toString());
        assertEquals("(海风中学)", ((TextView) info.findViewById(R.id.item_classquan_class_neame)).getText().toString());
        assertEquals("瓶友小林:写得真好", text(comments, 0));

        comments.getChildAt(0).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_et)).setText("谢谢<b>");
        input.findViewById(R.id.input_send).performClick();
        assertTrue(TestSupport.idleUntil(() -> comments.getChildCount() == 2));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals("海边的风 回复 瓶友小林:谢谢<b>", text(comments, 1));
    }

    private static String text(ViewGroup comments, int n) {
        // Each comment child shows its author and text together in this one TextView.
        return ((TextView) comments.getChildAt(n).findViewById(R.id.item_discussinfo_item_text_name)).getText().toString();
    }
}

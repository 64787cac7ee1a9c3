/*
 * Opens WebDataViewActivity for a signed-in user, with a title and a page link in the intent, and
 * then drives its right-icon menu through pick. pick reads the collect label before each click and
 * pairs it with the toast that the click produces. All four picks run on one activity, so their
 * order matters. The second pick expects the label to have flipped because the first pick
 * collected the article.
 */
package com.norlero.education.ui.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.norlero.education.R;
import com.norlero.education.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The right icon's menu collects and uncollects the article, and shares it to the class circle; with no link set, a WeChat share fails. */
@RunWith(RobolectricTestRunner.class)
public class WebDataViewActivityTest {

    private WebDataViewActivity page;

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.signIn("13900000001", "123456");
        // Both storage permissions are granted before the activity is built, so setup() runs with
        // them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebDataViewActivity.class)
                .putExtra("title", "article-7").putExtra("content", "http://app.example/board/1.html");
        page = Robolectric.buildActivity(WebDataViewActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    /**
     * Returns the label and the toast joined by a slash, such as "收藏/收藏成功" when the article is not
     * yet collected. The label is read before the click, so it shows the state the click acted on.
     */
    private String pick(int item) {
        page.actionRightClickEvent();
        Dialog menu = ShadowDialog.getLatestDialog();
        String label = ((TextView) menu.findViewById(R.id.tv_share_sc)).getText().toString();
        // Cleared so that the wait below ends on the toast from this click and not on one left by
        // an earlier pick.
        ShadowToast.reset();
        menu.findViewById(item).performClick();
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return label + "/" + ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void collectsAndShares() {
        assertEquals("收藏/收藏成功", pick(R.id.tv_share_sc));
        assertEquals("取消收藏/取消收藏", pick(R.id.tv_share_sc));
        assertTrue(pick(R.id.tv_share_classquan).endsWith("/分享成功"));
        assertTrue(pick(R.id.tv_share_wechar).endsWith("/分享失败"));
    }
}

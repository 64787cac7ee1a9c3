/*
 * Exercises AboutActivity's version check and its rows. versionIsCurrent raises the package
 * versionCode to 2, which makes the check report no new version. rowsOpenTheirPages keeps the
 * default versionCode and sees "发现新版本". next takes each started intent in turn, so every click is
 * matched to the screen it opened, and the sign-in midway changes where the feedback row leads.
 */
package com.norlero.education.ui.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.norlero.education.R;
import com.norlero.education.TestSupport;
import com.norlero.education.ui.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** About checks the stand-in's version (current here) and opens the agreement, feedback and about pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    @Test
    public void versionIsCurrent() {
        Application app = RuntimeEnvironment.getApplication();
        // Only the versionCode is changed, while the displayed name stays "V1.0.0", so the check
        // compares the version code.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("当前版本:V1.0.0", ((TextView) about.findViewById(R.id.tv_current_version)).getText().toString());
        TextView state = about.findViewById(R.id.tv_verion_new);
        // The state label is filled in only after the version request returns, so it has to be
        // polled.
        assertTrue(TestSupport.idleUntil(() -> "无新版".equals(state.getText().toString())));
        about.findViewById(R.id.layout_version).performClick();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsOpenTheirPages() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView state = about.findViewById(R.id.tv_verion_new);
        // Waiting for the version state first lets the check's request finish before the rows are
        // clicked.
        assertTrue(TestSupport.idleUntil(() -> "发现新版本".equals(state.getText().toString())));
        about.findViewById(R.id.about_xy).performClick();
        assertEquals(AgreementActivity.class.getName(), next(about).getComponent().getClassName());
        about.findViewById(R.id.layout_agreement).performClick();
        Intent agreement = next(about);
        assertEquals(WebDataView1Activity.class.getName(), agreement.getComponent().getClassName());
        // The agreement row passes a key, not a URL, which WebDataView1Activity loads as agreement
        // text.
        assertEquals("user_agreement", agreement.getStringExtra("content"));
        about.findViewById(R.id.layout_service).performClick();
        // The service row starts no activity.
        assertNull(next(about));
        about.findViewById(R.id.layout_feedback).performClick();
        // Without a sign-in, the feedback row leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), next(about).getComponent().getClassName());

        TestSupport.signIn("13900000001", "123456");
        // getNextStartedActivity removes one intent per call, so the loop empties the queue before
        // the next click.
        while (next(about) != null) {
            // the sign-in's own screens
        }
        about.findViewById(R.id.layout_feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), next(about).getComponent().getClassName());
    }

    /**
     * The intent is taken before idling, so work run by the idle shows up only in later calls.
     */
    private static Intent next(AboutActivity about) {
        Intent intent = shadowOf(about).getNextStartedActivity();
        TestSupport.idleUntil(() -> true);
        return intent;
    }
}

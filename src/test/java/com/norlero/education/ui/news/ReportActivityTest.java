/*
 * Exercises ReportActivity in bottle mode (type and bottle_id extras) and in topic mode (topic_id
 * only), checking what ApiStandIn.reports records. report waits for the reasons to load, lays out
 * the reason list, picks a row, types text, checks the character counter, submits and waits for
 * the screen to finish. lastReport then asserts that exactly one report was stored and returns it.
 */
package com.norlero.education.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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

/** Report a bottle (started with type and bottle_id) or a topic (started with topic_id only) with a chosen reason. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    /** Waits for the reasons, picks row N, types the text and taps report_ok. */
    private static ReportActivity report(Intent intent, int reason, String text) {
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        RecyclerView reasons = report.findViewById(R.id.recyclerView);
        // report_bg turning visible is the signal that the reasons have arrived, and the list is
        // laid out only after that.
        assertTrue(TestSupport.idleUntil(() -> report.findViewById(R.id.report_bg).getVisibility() == View.VISIBLE));
        reasons.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        reasons.layout(0, 0, 480, reasons.getMeasuredHeight());
        // Exactly five reason rows, so the reason argument must be 0 to 4.
        assertEquals(5, reasons.getChildCount());
        reasons.getChildAt(reason).performClick();
        ((EditText) report.findViewById(R.id.report_et)).setText(text);
        // The counter counts raw characters, spaces included: " 一直骂人 " gives "6/1000" and "" gives
        // "0/1000".
        assertEquals(text.length() + "/1000", ((TextView) report.findViewById(R.id.report_t)).getText().toString());
        report.findViewById(R.id.report_ok).performClick();
        assertTrue(TestSupport.idleUntil(report::isFinishing));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        return report;
    }

    private static JsonObject lastReport() {
        JsonArray reports = ApiStandIn.reports();
        // Fails if no report or more than one report was stored, so each test may submit only
        // once.
        assertEquals(1, reports.size());
        return reports.get(0).getAsJsonObject();
    }

    @Test
    public void thirdUserReportsABottleWithReasonAndText() {
        TestSupport.signIn("13900000003", "246810");
        Intent intent = new Intent().putExtra("type", "1").putExtra("bottle_id", "4");
        // Reason row 3 is stored as type "4", and row 0 in the topic test as "1", so the stored
        // type is the row index plus one.
        report(intent, 3, " 一直骂人 ");
        JsonObject r = lastReport();
        assertEquals("minusBottle", r.get("kind").getAsString());
        assertEquals(4, r.get("target_id").getAsInt());
        // This comes from the chosen reason, not from the intent's "type" extra, which is "1".
        assertEquals("4", r.get("type").getAsString());
        // The text is stored trimmed.
        assertEquals("一直骂人", r.get("content").getAsString());
        assertEquals(3, r.get("uid").getAsInt());
    }

    @Test
    public void topicModeReportsTheTopic() {
        // There is no sign-in here: topic mode is started with only topic_id, and empty report
        // text is accepted.
        report(new Intent().putExtra("topic_id", "7"), 0, "");
        JsonObject r = lastReport();
        assertEquals("topic", r.get("kind").getAsString());
        assertEquals(7, r.get("target_id").getAsInt());
        assertEquals("1", r.get("type").getAsString());
    }
}

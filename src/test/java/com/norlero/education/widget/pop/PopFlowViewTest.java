/*
 * Robolectric tests for two pop-up list widgets, with a started AboutActivity as their Context and
 * anchor. The first test records every PopFlowView callback in order, shows the pop-up, taps its
 * second tag, and checks both the call sequence and that the pop-up closed. The second test lays
 * out a RecyclerView backed by a PopRvAdapter and reads the title text of its second row.
 */
package com.norlero.education.widget.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlero.education.R;
import com.norlero.education.TestSupport;
import com.norlero.education.ui.sys.AboutActivity;
import com.norlero.education.widget.pop_list.PopModel;
import com.norlero.education.widget.pop_list.PopRvAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** PopFlowView's tags hand their text and index to the callback; PopRvAdapter shows the titles. */
@RunWith(RobolectricTestRunner.class)
public class PopFlowViewTest {

    /**
     * This is a field initialiser, so each test gets its own freshly started activity, because
     * JUnit makes a new instance of the class for every test.
     */
    private final AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    @Test
    public void tagTapGivesTextAndIndexThenCloses() {
        List<String> got = new ArrayList<>();
        PopFlowView pop = new PopFlowView(host, new PopFlowView.Callback() {
            // Each callback appends a line, so the final list checks both the arguments and the
            // order of the calls.
            public void onItem(int value, String text, int position) { got.add(value + " " + text + " " + position); }
            public void onShow() { got.add("show"); }
            public void onDismiss() { got.add("dismiss"); }
        });
        pop.initData(Arrays.asList("语文", "数学", "英语"));
        pop.showAsDropDown(host.getWindow().getDecorView().findViewById(android.R.id.content));
        // Runs the main looper's pending tasks, so work posted while showing finishes before
        // isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pop.isShowing());
        ViewGroup flow = pop.getContentView().findViewById(R.id.flow_view_group);
        assertEquals(3, flow.getChildCount());
        // Taps the second tag; the expected list shows onItem with 99, the tag's text and index 1,
        // followed by onDismiss.
        flow.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pop.isShowing());
        assertEquals(Arrays.asList("show", "99 数学 1", "dismiss"), got);
    }

    @Test
    public void listRowsShowTheTitles() {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new PopRvAdapter(host, Arrays.asList(new PopModel("全部", 0), new PopModel("班级", 1))));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Measure and layout make the RecyclerView create and bind its rows; without them it has
        // no children and the count check would fail.
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        assertEquals("班级", ((TextView) list.getChildAt(1).findViewById(R.id.tv_type)).getText().toString());
    }
}

/*
 * Checks that each of MinusBottleActivity's two buttons starts its own activity, and that
 * MinusBottleSmActivity's bar hides when its scroll view is scrolled down and shows again when
 * scrolled up. The scroll view is measured and laid out at 480 by 200 before scrollTo is called on
 * it.
 */
package com.norlero.education.ui.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import com.norlero.education.R;
import com.norlero.education.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bottle home opens the instructions and the pager; the instructions' bar hides on scroll down. */
@RunWith(RobolectricTestRunner.class)
public class MinusBottleActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    @Test
    public void homeOpensInstructionsAndPager() {
        MinusBottleActivity home = Robolectric.buildActivity(MinusBottleActivity.class).setup().get();
        home.findViewById(R.id.minusbottle_sm).performClick();
        // The started activity is read only after the looper idles following the click.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MinusBottleSmActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.minusbottle_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MinusBottleListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void instructionsBarHidesOnScrollDownAndShowsOnScrollUp() {
        MinusBottleSmActivity sm = Robolectric.buildActivity(MinusBottleSmActivity.class).setup().get();
        NestedScrollView scroll = sm.findViewById(R.id.minusbottlesm_scroll);
        View bar = sm.findViewById(R.id.minusbottlesm_bar);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 480, 200);
        // Scrolling to 10 keeps the bar visible and 100 hides it; going back up to 50 shows it
        // again, even though 50 is further down than 10.
        scroll.scrollTo(0, 10);
        assertEquals(View.VISIBLE, bar.getVisibility());
        scroll.scrollTo(0, 100);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        scroll.scrollTo(0, 50);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}

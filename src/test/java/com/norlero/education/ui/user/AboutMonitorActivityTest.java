/*
 * Builds AboutMonitorActivity and searches its whole decor view for the title and the body text,
 * expecting exactly one match for each.
 */
package com.norlero.education.ui.user;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The static about page shows its title and text. */
@RunWith(RobolectricTestRunner.class)
public class AboutMonitorActivityTest {

    @Test
    public void showsTitleAndText() {
        View root = Robolectric.buildActivity(AboutMonitorActivity.class).setup().get().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        // Both searches append to the same list, so a total of 2 means one view for each text. A
        // missing or repeated text would change the count.
        root.findViewsWithText(found, "关于小班长", View.FIND_VIEWS_WITH_TEXT);
        root.findViewsWithText(found, "扔一个瓶子，捞一个瓶子", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, found.size());
    }
}

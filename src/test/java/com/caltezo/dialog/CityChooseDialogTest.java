/*
 * Exercises both city dialogs inside an AboutActivity host: CityChooseDialog with its three wheels
 * and choose callback, and CityChooseDialog2 with its tab row and list. Callback values collect in
 * got, and tearDown waits for pending requests so none spill into the next test.
 */
package com.caltezo.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.caltezo.R;
import com.norlero.education.TestSupport;
import com.norlero.education.ui.sys.AboutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The city dialogs read assets/address.json and hand the picked province, city and district on; a new province or city puts the lower wheels back on their first entry. */
@RunWith(RobolectricTestRunner.class)
public class CityChooseDialogTest {

    private AboutActivity host;
    /**
     * Holds callback results in arrival order. JUnit makes a fresh instance per test, so entries
     * never carry over between tests.
     */
    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    private static void idle() {
        // Runs the queued main-looper tasks, so whatever the dialog posted while showing has run
        // before its views are used.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wheelsGiveNamesAndIdsFromAddressJson() {
        CityChooseDialog d = new CityChooseDialog(host);
        // Loads the address data before show, the order this test relies on.
        d.getCityData();
        d.setOnItemChoose((province, city, dist, provinceid, cityid, areaid) ->
                got.add(String.join(" ", province, city, dist, provinceid, cityid, areaid)));
        d.show();
        idle();
        WheelPicker city = (WheelPicker) d.findViewById(R.id.wheelCity), dist = (WheelPicker) d.findViewById(R.id.wheelDist);
        TestSupport.drag((WheelPicker) d.findViewById(R.id.wheelProvince), 2);
        TestSupport.drag(dist, 2);
        // After a district pick, changing the city must put the district wheel back at its first
        // entry.
        TestSupport.drag(city, 1);
        assertEquals(0, dist.getCurrentItemPosition());
        TestSupport.drag(dist, 2);
        d.findViewById(R.id.tv_ok).performClick();
        // Reshows the same dialog after confirm. Moving the province to index 0 must then reset
        // both lower wheels to 0.
        d.show();
        TestSupport.drag((WheelPicker) d.findViewById(R.id.wheelProvince), 0);
        assertEquals(0, city.getCurrentItemPosition());
        assertEquals(0, dist.getCurrentItemPosition());
        d.findViewById(R.id.tv_ok).performClick();
        // Each entry joins province, city and district names with their ids, as read from
        // assets/address.json. The first entry comes from province 2, city 1 and district 2.
        assertEquals(Arrays.asList("广东省 深圳市 南山区 440000 440300 440305",
                "北京市 市辖区 东城区 110000 110100 110101"), got);
        // Confirm also closes the dialog.
        assertFalse(d.isShowing());
    }

    @Test
    public void tabsWalkProvinceCityDistrict() {
        CityChooseDialog2 d = new CityChooseDialog2(host);
        d.setOnMylistner(got::add);
        d.show();
        idle();
        ViewGroup selector = (ViewGroup) d.findViewById(R.id.address_select);
        ViewGroup tabs = (ViewGroup) selector.getChildAt(0);
        // The selector's child 0 holds the tabs and child 2 holds the list, an order this test
        // depends on.
        ListView list = (ListView) selector.getChildAt(2);
        assertEquals("浙江省", list.getAdapter().getItem(3).toString());
        // Each click replaces the list with the next level: province, then city, then district.
        list.performItemClick(null, 2, 2);
        assertEquals("深圳市", list.getAdapter().getItem(1).toString());
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 2, 2);
        assertEquals("position ：2 南山区", ShadowToast.getTextOfLatestToast());
        // The listener runs once per level and gets 0, 1 and 2, not the clicked positions 2, 1 and
        // 2.
        assertEquals(Arrays.asList(0, 1, 2), got);
        assertEquals("广东省 深圳市 南山区", text(tabs, 0) + " " + text(tabs, 1) + " " + text(tabs, 2));

        // The province tab brings back the province list. Picking index 3 there makes the district
        // tab show districts under the new province.
        tabs.getChildAt(0).performClick();
        assertEquals("北京市", list.getAdapter().getItem(0).toString());
        list.performItemClick(null, 3, 3);
        tabs.getChildAt(2).performClick();
        assertEquals("上城区", list.getAdapter().getItem(0).toString());
    }

    private static String text(ViewGroup tabs, int i) {
        return ((TextView) tabs.getChildAt(i)).getText().toString();
    }
}

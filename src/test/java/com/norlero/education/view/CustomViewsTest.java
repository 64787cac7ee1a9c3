/*
 * Robolectric tests that build three custom views inside a started AboutActivity, which serves
 * only as their Context, and check what they show after their setters run. The weekday test reads
 * each cell's background fill and chosen flag after setChoose strings. The star test reads the
 * visibility of five star images after setChoose counts. The ring test lays each ring view out at
 * 200 x 200, draws it into a bitmap through ring() and compares the sampled pixel colours.
 */
package com.norlero.education.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.norlero.education.R;
import com.norlero.education.TestSupport;
import com.norlero.education.ui.sys.AboutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The custom views: DateLinearLayout's weekday marks, StarLayout's count, the proportion rings. */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    /**
     * Expected background fills of a chosen and an unchosen weekday cell.
     */
    private static final int ORANGE = 0xFFFF8A00;
    private static final int GRAY = 0xFFE0E0E0;
    /**
     * Expected ring colours at the sampled points; they are compared exactly, so any change to the
     * views' paint colours fails the ring test.
     */
    private static final int RING_GRAY = Color.rgb(216, 219, 225);
    private static final int RING_ORANGE = Color.rgb(255, 188, 61);
    private static final int RING_BLUE = Color.rgb(139, 208, 239);

    private AboutActivity host;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the views get a fully
        // started activity as their Context.
        host = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    @Test
    public void dateLayoutMarksTheChosenWeekdays() {
        DateLinearLayout days = new DateLinearLayout(host);
        // Days 1 and 3 land on t1 and t3, and 0 lands on t7, the last cell, as the expected lists
        // below show.
        days.setChoose("1,3,0");
        List<Integer> colors = new ArrayList<>();
        List<Boolean> flags = new ArrayList<>();
        for (int id : new int[]{R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.t5, R.id.t6, R.id.t7}) {
            SquareTextView cell = days.findViewById(id);
            // The cast assumes each cell's background is a GradientDrawable; getColor() gives its
            // fill as a ColorStateList, which is read in its default state.
            colors.add(((GradientDrawable) cell.getBackground()).getColor().getDefaultColor());
            flags.add(cell.chosen);
        }
        assertEquals(List.of(ORANGE, GRAY, ORANGE, GRAY, GRAY, GRAY, ORANGE), colors);
        assertEquals(List.of(true, false, true, false, false, false, true), flags);

        // A second call with only "1" leaves Monday unchosen and Sunday gray, so its marks do not
        // simply add to those left by "1,3,0".
        days.setChoose("1");
        SquareTextView monday = days.findViewById(R.id.t1);
        SquareTextView sunday = days.findViewById(R.id.t7);
        assertEquals(false, monday.chosen);
        assertEquals(GRAY, ((GradientDrawable) sunday.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void starLayoutShowsTheFirstNStars() {
        StarLayout stars = new StarLayout(host);
        int[] ids = {R.id.starlayout_im1, R.id.starlayout_im2, R.id.starlayout_im3, R.id.starlayout_im4, R.id.starlayout_im5};
        // A count of 3 shows im1 to im3 and hides im4 and im5 with GONE, not INVISIBLE.
        stars.setChoose(3);
        List<Integer> shown = new ArrayList<>();
        for (int id : ids) {
            shown.add(stars.findViewById(id).getVisibility());
        }
        assertEquals(List.of(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE), shown);
        stars.setChoose(0);
        assertEquals(View.GONE, stars.findViewById(R.id.starlayout_im1).getVisibility());
        // Six is more than the five stars; it throws IndexOutOfBoundsException rather than being
        // clamped.
        assertThrows(IndexOutOfBoundsException.class, () -> stars.setChoose(6));
    }

    /** Draws the view at 200 x 200 and returns the colours at 90° (bottom), 180° (left) and 270° (top) of the ring. */
    private static List<Integer> ring(View view) {
        // Measuring and laying out at an exact 200 x 200 gives the view its size; without layout
        // its width and height stay 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Each sample lies 80 px from the centre at (100, 100): below it, left of it and above it.
        return List.of(bitmap.getPixel(100, 180), bitmap.getPixel(20, 100), bitmap.getPixel(100, 20));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ringsSplitByTheirProportions() {
        RoundProportionView one = new RoundProportionView(host, null);
        // With only the text "60%" set, the top sample is orange while the bottom and left samples
        // stay gray.
        one.setText("60%");
        assertEquals(List.of(RING_GRAY, RING_GRAY, RING_ORANGE), ring(one));
        // setProportion(100) turns the left sample orange as well; the bottom stays gray.
        one.setProportion(100);
        assertEquals(List.of(RING_GRAY, RING_ORANGE, RING_ORANGE), ring(one));

        RoundProportionView1 three = new RoundProportionView1(host, null);
        // With (120, 120) the two-value ring shows blue at the bottom, orange at the top and gray
        // at the left.
        three.setProportion(120, 120);
        assertEquals(List.of(RING_BLUE, RING_GRAY, RING_ORANGE), ring(three));
    }
}

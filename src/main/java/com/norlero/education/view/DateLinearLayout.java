/*
 * Shows seven square cells inflated from R.layout.datelayout and highlights them from a string of
 * digits. Digits 1 to 6 drive cells t1 to t6, and digit 0 drives t7. setChoose tests each digit
 * with contains, so order, separators and duplicates in the string do not matter. For example,
 * "1,3,0" turns t1, t3 and t7 orange and the other four gray.
 */
package com.norlero.education.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norlero.education.R;

import java.util.ArrayList;

public class DateLinearLayout extends LinearLayout {
    @BindView(R.id.t1)
    SquareTextView t1;
    @BindView(R.id.t2)
    SquareTextView t2;
    @BindView(R.id.t3)
    SquareTextView t3;
    @BindView(R.id.t4)
    SquareTextView t4;
    @BindView(R.id.t5)
    SquareTextView t5;
    @BindView(R.id.t6)
    SquareTextView t6;
    @BindView(R.id.t7)
    SquareTextView t7;
    /**
     * Refilled in order t1 to t7 at the start of each setChoose call.
     */
    ArrayList<SquareTextView> cells = new ArrayList<>();

    public DateLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public DateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.datelayout, this);
        // inflate with this as root returns this layout, so the binding fills the annotated fields
        // of this view.
        ButterKnife.bind(view);

    }

    /**
     * s must be non-null, because contains is called on it. An empty string turns all seven cells
     * gray.
     */
    public void setChoose(String s) {
        cells.clear();
        cells.add(t1);
        cells.add(t2);
        cells.add(t3);
        cells.add(t4);
        cells.add(t5);
        cells.add(t6);
        cells.add(t7);
        if (s.contains("1")) {
            t1.setBackgroundResource(R.drawable.shape_bg_orange);
            // chosen is flipped, not set, so repeated calls with the same digit alternate it. Gray
            // cells leave chosen unchanged.
            t1.chosen = !t1.chosen;
        } else {
            t1.setBackgroundResource(R.drawable.shape_bg_gray);
        }
        if (s.contains("2")) {
            t2.setBackgroundResource(R.drawable.shape_bg_orange);
            t2.chosen = !t2.chosen;
        } else {
            t2.setBackgroundResource(R.drawable.shape_bg_gray);
        }
        if (s.contains("3")) {
            t3.setBackgroundResource(R.drawable.shape_bg_orange);
            t3.chosen = !t3.chosen;
        } else {
            t3.setBackgroundResource(R.drawable.shape_bg_gray);
        }
        if (s.contains("4")) {
            t4.setBackgroundResource(R.drawable.shape_bg_orange);
            t4.chosen = !t4.chosen;
        } else {
            t4.setBackgroundResource(R.drawable.shape_bg_gray);
        }
        if (s.contains("5")) {
            t5.setBackgroundResource(R.drawable.shape_bg_orange);
            t5.chosen = !t5.chosen;
        } else {
            t5.setBackgroundResource(R.drawable.shape_bg_gray);
        }
        if (s.contains("6")) {
            t6.setBackgroundResource(R.drawable.shape_bg_orange);
            t6.chosen = !t6.chosen;
        } else {
            t6.setBackgroundResource(R.drawable.shape_bg_gray);
        }
        // The seventh cell answers to "0", not "7".
        if (s.contains("0")) {
            t7.setBackgroundResource(R.drawable.shape_bg_orange);
            t7.chosen = !t7.chosen;
        } else {
            t7.setBackgroundResource(R.drawable.shape_bg_gray);
        }
    }
}

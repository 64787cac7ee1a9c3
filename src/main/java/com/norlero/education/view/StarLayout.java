/*
 * Shows from zero to five star images inflated from R.layout.starlayout. init binds the five
 * ImageViews and stores them in order. setChoose hides every star and then shows the first s. For
 * example, 3 shows im1 to im3. A value of zero or less leaves all stars hidden, and a value above
 * five throws IndexOutOfBoundsException.
 */
package com.norlero.education.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norlero.education.R;

import java.util.ArrayList;

public class StarLayout extends LinearLayout {
    @BindView(R.id.starlayout_im1)
    ImageView starlayoutIm1;
    @BindView(R.id.starlayout_im2)
    ImageView starlayoutIm2;
    @BindView(R.id.starlayout_im3)
    ImageView starlayoutIm3;
    @BindView(R.id.starlayout_im4)
    ImageView starlayoutIm4;
    @BindView(R.id.starlayout_im5)
    ImageView starlayoutIm5;
    /**
     * The order im1 to im5 is the order in which setChoose reveals the stars.
     */
    ArrayList<ImageView> stars = new ArrayList<>();
    public StarLayout(Context context) {
        super(context);
        init(context);
    }

    public StarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.starlayout, this);
        ButterKnife.bind(view);
        stars.add(starlayoutIm1);
        stars.add(starlayoutIm2);
        stars.add(starlayoutIm3);
        stars.add(starlayoutIm4);
        stars.add(starlayoutIm5);
    }

    public void setChoose(int s) {
        for (int i = 0; i < stars.size(); i++) {
            stars.get(i).setVisibility(GONE);
        }
        // This loop reads stars.get(i) up to s-1 with no bounds check, so s must not exceed the
        // five stored stars.
        for (int i = 0; i < s; i++) {
            stars.get(i).setVisibility(VISIBLE);
        }


    }
}

/* Stand-in for FlycoAnimation's BounceTopEnter (no fitting version is served): the view drops in from above and bounces into place. */
package com.flyco.animation.BounceEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class BounceTopEnter extends BaseAnimatorSet {

    public BounceTopEnter() {
        duration = 700;
    }

    @Override
    public void setAnimation(View view) {
        float density = view.getResources().getDisplayMetrics().density;
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0, 1, 1, 1),
                ObjectAnimator.ofFloat(view, "translationY", -250 * density, 30, -10, 0));
    }
}

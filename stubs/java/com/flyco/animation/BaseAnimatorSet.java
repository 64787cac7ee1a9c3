/* Stand-in for FlycoAnimation's BaseAnimatorSet (no fitting version is served): an android.animation set played on a view. */
package com.flyco.animation;

import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimatorSet {
    protected long duration = 500;
    protected AnimatorSet animatorSet;

    /** Adds this effect's animators for the view to animatorSet. */
    public abstract void setAnimation(View view);

    public void playOn(View view) {
        animatorSet = new AnimatorSet();
        setAnimation(view);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }
}

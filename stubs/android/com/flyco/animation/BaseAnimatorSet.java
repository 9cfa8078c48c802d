// Stand-in for FlycoAnimation's BaseAnimatorSet: an AnimatorSet built for one view and played on it.
package com.flyco.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimatorSet {
    protected AnimatorSet animatorSet = new AnimatorSet();

    public abstract void setAnimation(View view);

    /** Resets the view, then plays this animation on it; listener may be null. */
    public void playOn(View view, Animator.AnimatorListener listener) {
        view.setAlpha(1);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setTranslationY(0);
        animatorSet = new AnimatorSet();
        setAnimation(view);
        animatorSet.setDuration(500);
        if (listener != null) animatorSet.addListener(listener);
        animatorSet.start();
    }
}

/*
 * Sets FulfilInfoActivity.runningAnimator back to null when an animation ends or is cancelled, so
 * a null value means no animation is running on that screen.
 */
package net.jalrilix.phone.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FulfilInfoAnimatorListener extends AnimatorListenerAdapter {
    final FulfilInfoActivity activity;
    
    FulfilInfoAnimatorListener(FulfilInfoActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {
        activity.runningAnimator = null;
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        activity.runningAnimator = null;
    }
}

/*
 * Clears the journey screen's currentAnimator when an animation ends or is cancelled, so the field
 * no longer refers to an animator that has stopped.
 */
package net.jalrilix.phone.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class JourneyAnimatorListener extends AnimatorListenerAdapter {
    final JourneyActivity activity;

    JourneyAnimatorListener(JourneyActivity activity) {
        this.activity = activity;
    }

    public void onAnimationCancel(Animator animation) {
        activity.currentAnimator = null;
    }

    public void onAnimationEnd(Animator animation) {
        activity.currentAnimator = null;
    }
}

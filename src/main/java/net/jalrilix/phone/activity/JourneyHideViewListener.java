/*
 * On both end and cancel, sets the journey screen's photo view to the same visibility value and
 * clears currentAnimator, so the view ends in the same state however the animation stops.
 */
package net.jalrilix.phone.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class JourneyHideViewListener extends AnimatorListenerAdapter {
    final JourneyActivity activity;

    JourneyHideViewListener(JourneyActivity activity) {
        this.activity = activity;
    }

    public void onAnimationCancel(Animator animation) {
        activity.photoView.setVisibility(8);
        activity.currentAnimator = null;
    }

    public void onAnimationEnd(Animator animation) {
        activity.photoView.setVisibility(8);
        activity.currentAnimator = null;
    }
}

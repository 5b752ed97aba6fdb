/*
 * Sets HomePageActivity.photoView to GONE and clears animator on both end and cancel of the hide
 * animation, so the photo disappears even when the animation is interrupted.
 */
package net.jalrilix.phone.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HomePageHideAnimatorListener extends AnimatorListenerAdapter {
    final HomePageActivity activity;
    
    HomePageHideAnimatorListener(HomePageActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {
        activity.photoView.setVisibility(View.GONE);
        activity.animator = null;
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        activity.photoView.setVisibility(View.GONE);
        activity.animator = null;
    }
}

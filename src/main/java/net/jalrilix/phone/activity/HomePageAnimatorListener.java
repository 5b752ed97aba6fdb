/*
 * Nulls HomePageActivity.animator once its animation ends or is cancelled, which marks that no
 * animation is running.
 */
package net.jalrilix.phone.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HomePageAnimatorListener extends AnimatorListenerAdapter {
    final HomePageActivity activity;
    
    HomePageAnimatorListener(HomePageActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {
        activity.animator = null;
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        activity.animator = null;
    }
}

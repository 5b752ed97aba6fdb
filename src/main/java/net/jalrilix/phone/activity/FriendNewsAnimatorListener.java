/*
 * Resets FriendNewsActivity.animator to null on end or cancel, so a null value shows that no
 * animation is in progress.
 */
package net.jalrilix.phone.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FriendNewsAnimatorListener extends AnimatorListenerAdapter {
    final FriendNewsActivity activity;
    
    FriendNewsAnimatorListener(FriendNewsActivity activity) {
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

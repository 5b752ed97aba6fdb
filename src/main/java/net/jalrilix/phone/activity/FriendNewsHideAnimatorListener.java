/*
 * Hides FriendNewsActivity.photoView and clears animator whether the hide animation finishes or is
 * cancelled, so interrupting it cannot leave the photo on screen or the animator reference set.
 */
package net.jalrilix.phone.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FriendNewsHideAnimatorListener extends AnimatorListenerAdapter {
    final FriendNewsActivity activity;
    
    FriendNewsHideAnimatorListener(FriendNewsActivity activity) {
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

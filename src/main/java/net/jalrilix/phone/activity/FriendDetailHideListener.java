/*
 * ends a hide animation for FriendDetailActivity: whether it completes or is cancelled, the photo
 * view is set to GONE and the animator field is cleared, so an interrupted hide still leaves the
 * photo hidden.
 */
package net.jalrilix.phone.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FriendDetailHideListener extends AnimatorListenerAdapter {
    final FriendDetailActivity activity;
    FriendDetailHideListener(FriendDetailActivity activity) {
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

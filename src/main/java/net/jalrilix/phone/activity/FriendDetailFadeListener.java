/*
 * clears FriendDetailActivity's animator field when the animation ends or is cancelled, so the
 * field no longer refers to a finished animation.
 */
package net.jalrilix.phone.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FriendDetailFadeListener extends AnimatorListenerAdapter {
    final FriendDetailActivity activity;
    FriendDetailFadeListener(FriendDetailActivity activity) {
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

/*
 * Hides FulfilInfoActivity.zoomedPhotoView and clears runningAnimator on both end and cancel, so
 * an interrupted hide animation still removes the enlarged photo.
 */
package net.jalrilix.phone.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FulfilInfoHideAnimatorListener extends AnimatorListenerAdapter {
    final FulfilInfoActivity activity;
    
    FulfilInfoHideAnimatorListener(FulfilInfoActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {
        activity.zoomedPhotoView.setVisibility(View.GONE);
        activity.runningAnimator = null;
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        activity.zoomedPhotoView.setVisibility(View.GONE);
        activity.runningAnimator = null;
    }
}

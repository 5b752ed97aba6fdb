package net.jalrilix.phone.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides photoView and clears currentAnimator whether the animation ends or is cancelled, so a
 * cancelled hide still leaves the view gone.
 */
class PersonalHideAnimatorListener extends AnimatorListenerAdapter {
	final PersonalActivity activity;

	PersonalHideAnimatorListener(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.photoView.setVisibility(View.GONE);
		activity.currentAnimator = null;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		activity.photoView.setVisibility(View.GONE);
		activity.currentAnimator = null;
	}
}

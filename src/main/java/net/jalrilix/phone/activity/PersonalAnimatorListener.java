/*
 * Clears the current-animator reference on PersonalActivity when an animation ends or is
 * cancelled, so that field is null again once the animation stops.
 */
package net.jalrilix.phone.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PersonalAnimatorListener extends AnimatorListenerAdapter {
	final PersonalActivity activity;

	PersonalAnimatorListener(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.currentAnimator = null;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		activity.currentAnimator = null;
	}
}

/*
 * Shows the nickname clear button of RegisterActivity2 only while the watched field has text.
 * After each edit, empty text makes the button invisible and any text makes it visible. Only
 * afterTextChanged acts.
 */
package net.jalrilix.phone.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class RegisterFirstInputWatcher implements TextWatcher {
	final RegisterActivity2 activity;

	RegisterFirstInputWatcher(RegisterActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// NOTE: Do nothing here!
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// NOTE: Do nothing here!
	}

	@Override
	public void afterTextChanged(Editable s) {
		// INVISIBLE, unlike GONE, keeps the button's space in the layout. The visibility checks
		// skip calls that would change nothing.
		if (TextUtils.isEmpty(s.toString())) {
			if (activity.nickNameClearButton.getVisibility() != View.INVISIBLE) {
				activity.nickNameClearButton.setVisibility(View.INVISIBLE);
			}
		} else {
			if (activity.nickNameClearButton.getVisibility() != View.VISIBLE) {
				activity.nickNameClearButton.setVisibility(View.VISIBLE);
			}
		}
	}

}

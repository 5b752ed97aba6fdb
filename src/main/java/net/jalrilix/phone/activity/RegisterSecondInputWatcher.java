/*
 * Shows the phone clear button of RegisterActivity2 only while the watched field contains text.
 * After each change, an empty field makes the button invisible and any text makes it visible. Only
 * afterTextChanged does any work.
 */
package net.jalrilix.phone.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class RegisterSecondInputWatcher implements TextWatcher {
	final RegisterActivity2 activity;

	RegisterSecondInputWatcher(RegisterActivity2 activity) {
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
		// Uses INVISIBLE rather than GONE so the button's space stays reserved. The inner checks
		// avoid setting a visibility the button already has.
		if (TextUtils.isEmpty(s.toString())) {
			if (activity.phoneClearButton.getVisibility() != View.INVISIBLE) {
				activity.phoneClearButton.setVisibility(View.INVISIBLE);
			}
		} else {
			if (activity.phoneClearButton.getVisibility() != View.VISIBLE) {
				activity.phoneClearButton.setVisibility(View.VISIBLE);
			}
		}
	}

}

/*
 * Lets the user type a phone number and returns it, trimmed, as the string extra key_number with
 * RESULT_OK; cancel or back leaves the RESULT_CANCELED set in onCreate. An incoming int key_number
 * is prefilled only when positive, with the cursor at its end, and confirming empty input shows a
 * toast and shakes the field instead of finishing.
 */
package net.jalrilix.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.jalrilix.phone.R;

public class PhoneEditorActivity extends BaseNormalActivity implements View.OnClickListener
{
	private TextView cancelButton;
	private TextView confirmButton;
	private EditText numberInput;

	private InputMethodManager imm;
	private Animation shake;

	@Override
	public void onClick(View target)
	{
		switch ( target.getId() )
		{
			case R.id.cancel_button:
				// Hides the soft keyboard from the focused view's window, when there is one,
				// before finishing.
				if ( imm != null && imm.isActive() )
				{
					View view = getCurrentFocus();
					if (view != null)
					{
						IBinder binder = view.getWindowToken();
						if (binder != null)
						{
							imm.hideSoftInputFromWindow(binder, 0);
						}
					}
				}

				finish();

				break;
			case R.id.confirm_button:
				// Trimming means input of only spaces counts as empty.
				final String numberText = numberInput.getText().toString().trim();

				if ( !TextUtils.isEmpty(numberText) )
				{
					if ( imm != null && imm.isActive() )
					{
						View view = getCurrentFocus();
						if (view != null)
						{
							IBinder binder = view.getWindowToken();
							if (binder != null)
							{
								imm.hideSoftInputFromWindow(binder, 0);
							}
						}
					}

					Intent intent = new Intent();
					intent.putExtra("key_number", numberInput.getText().toString().trim());
					setResult(Activity.RESULT_OK, intent);

					finish();
				}
				else
				{
					Toast.makeText(this, R.string.empty_phone_number, Toast.LENGTH_SHORT).show();
					numberInput.startAnimation(shake);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_phone_editor);

		// Set at once so that every exit except a confirmed number reports a cancel.
		setResult(Activity.RESULT_CANCELED);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		Intent intent = getIntent();
		// The -1 default, like 0 or any negative value, leaves the field empty.
		int number = -1;

		if (intent != null)
		{
			number = intent.getIntExtra("key_number", -1);
		}

		shake = AnimationUtils.loadAnimation(this, R.anim.shake);

		cancelButton = (TextView) findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(this);

		confirmButton = (TextView) findViewById(R.id.confirm_button);
		confirmButton.setOnClickListener(this);


		numberInput = (EditText) findViewById(R.id.number_input);

		if (number > 0)
		{
			String s = String.valueOf(number);
			numberInput.setText(s);
			numberInput.setSelection(s.length());
		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}

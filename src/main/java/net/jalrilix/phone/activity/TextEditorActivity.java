/*
 * Single-field text editor opened for a result. onCreate reads the title and hint resource ids,
 * the character limit and the starting text from the intent extras key_title, key_hint, key_limit
 * and key_text, and fills the views. While typing, onTextChanged cuts the text down to the limit
 * and refreshes the counter. Confirming returns the trimmed text under key_text with RESULT_OK,
 * and any other exit keeps RESULT_CANCELED.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.jalrilix.phone.R;

public class TextEditorActivity extends BaseNormalActivity
    implements TextWatcher, View.OnClickListener {

  private TextView cancelButton;
  private TextView titleView;
  private TextView confirmButton;
  private EditText editText;
  private TextView counterView;

  // 提示字符串数量最大限制
  private int limit = 0;
  // 当前提示字符串数量格式
  private String countFormat;

  @Override
  public void afterTextChanged(Editable s) {}

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.cancel_button: {
        finish();
        break;
      }
      case R.id.confirm_button: {
        Intent data = new Intent();
        data.putExtra("key_text", editText.getText().toString().trim());
        setResult(RESULT_OK, data);
        finish();
        break;
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_text_editor);
    // Set before anything else, so cancel or back returns no text.
    setResult(RESULT_CANCELED);
    countFormat = getResources().getString(R.string.msg_count_format);

    int titleResId = 0;
    int hintResId = 0;
    String inputText = null;

    Intent infoIntent = getIntent();
    if (infoIntent != null) {
      titleResId = infoIntent.getIntExtra("key_title", 0);
      hintResId = infoIntent.getIntExtra("key_hint", 0);
      // A limit of 0 or less, including a missing extra, turns off both the cut and the counter.
      limit = infoIntent.getIntExtra("key_limit", 0);
      inputText = infoIntent.getStringExtra("key_text");
    }

    cancelButton = (TextView) findViewById(R.id.cancel_button);
    cancelButton.setOnClickListener(this);

    titleView = (TextView) findViewById(R.id.title_view);

    confirmButton = (TextView) findViewById(R.id.confirm_button);
    confirmButton.setOnClickListener(this);

    editText = (EditText) findViewById(R.id.input_field);
    // The watcher is added before the starting text is set, so onTextChanged also runs for that
    // text.
    editText.addTextChangedListener(this);

    counterView = (TextView) findViewById(R.id.count_text);

    if (titleResId > 0)
      titleView.setText(titleResId);

    int inputCount = 0;
    if (!TextUtils.isEmpty(inputText)) {
      editText.setText(inputText);
      inputCount = inputText.length();
      // Puts the cursor at the end of the preset text.
      editText.setSelection(inputCount);
    }

    if (hintResId > 0)
      editText.setHint(hintResId);

    if (limit > 0)
      counterView.setText(String.format(countFormat, inputCount, limit));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    Editable editable = editText.getText();
    int len = editable.length();

    // cut the text back to the limit and keep the cursor inside it
    if (limit > 0 && len > limit) {
      int selEndIndex = Selection.getSelectionEnd(editable);
      String str = editable.toString();

      String newStr = str.substring(0, limit);
      editText.setText(newStr);
      editable = editText.getText();

      int newLen = editable.length();
      if (selEndIndex > newLen) {
        selEndIndex = editable.length();
      }
      Selection.setSelection(editable, selEndIndex);
    }

    if (limit > 0)
      counterView.setText(String.format(countFormat, editText.getText().length(), limit));
  }
}

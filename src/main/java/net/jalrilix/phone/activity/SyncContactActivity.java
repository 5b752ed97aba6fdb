/*
 * Confirmation screen that reports its choice as an activity result: the sync button finishes with
 * RESULT_OK, while the cancel button, the back key or any other exit keeps the RESULT_CANCELED set
 * in onCreate.
 */
package net.jalrilix.phone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;

import net.jalrilix.phone.R;

public class SyncContactActivity extends Activity implements View.OnClickListener {


  private Button confirmButton;
  private Button cancelButton;

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.sync_button:{
        setResult(RESULT_OK);
        finish();
        break;
      }
      case R.id.cancel_button:{
        finish();
        break;
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sync_contact);

    // Set first, so leaving without pressing sync reports cancellation.
    setResult(RESULT_CANCELED);

    confirmButton = (Button) findViewById(R.id.sync_button);
    confirmButton.setOnClickListener(this);

    cancelButton = (Button) findViewById(R.id.cancel_button);
    cancelButton.setOnClickListener(this);

  }

  @Override
  protected void onPause() {
    super.onPause();

    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();

    MobclickAgent.onResume(this);
  }
}

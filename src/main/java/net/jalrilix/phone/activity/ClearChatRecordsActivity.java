/*
 * Confirmation dialog for clearing one chat's records, started with "key_id" and "key_text". The
 * message is the clear_chat_records string filled with the chat name through String.format. Clear
 * finishes with RESULT_OK and no data; every other exit keeps the default RESULT_CANCELED.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.jalrilix.phone.R;

/**
 * 清理聊天记录
 *
 */
public class ClearChatRecordsActivity extends BaseNormalActivity implements  View.OnClickListener{
  
    private LinearLayout cancelLayout;
    private TextView messageView;
    private Button confirmButton;
    private Button cancelButton;
    private String title;
    
    @Override
    public void onClick(View v){
    	switch (v.getId()) {
		case R.id.dialog_layout:
			finish();
			break;
		case R.id.btn_clear:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;

		default:
			break;
		}
    }

    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_records);
        setResult(RESULT_CANCELED);
        
        title=getResources().getString(R.string.clear_chat_records);
        final Intent intent=getIntent();
		String text=null,id=null;
		if (intent!=null) {
			id=intent.getStringExtra("key_id");
			text=intent.getStringExtra("key_text");
		}
		// Only the id is required; text may be null and the dialog is still shown.
		if (id==null) {
			Toast.makeText(this, R.string.paramter_error, Toast.LENGTH_SHORT).show();
			finish();
		}
		else {
	        cancelLayout=(LinearLayout) findViewById(R.id.dialog_layout);
	        cancelLayout.setOnClickListener(this);
	        messageView=(TextView) findViewById(R.id.clear_records_tv_message);
	        confirmButton=(Button) findViewById(R.id.btn_clear);
	        confirmButton.setOnClickListener(this);
	        cancelButton=(Button) findViewById(R.id.btn_cancel);
	        cancelButton.setOnClickListener(this);
	        
	        // title is used as a format pattern, with the chat name as its single argument.
	        messageView.setText(String.format(title, text));;
		}
    }
    
    
   
}

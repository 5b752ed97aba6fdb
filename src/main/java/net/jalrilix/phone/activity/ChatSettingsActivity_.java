/*
 * Settings screen for the no-disturb flag of one chat. onCreate reads the stored value through
 * ActivityDao, where 0 means off and any other value on, and sets the switch from it. Each later
 * toggle writes 1 or 0 back at once.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.kyleduo.switchbutton.SwitchButton;

import net.jalrilix.phone.R;
import net.jalrilix.phone.database.activities.ActivityDao;

public class ChatSettingsActivity_ extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	private ImageButton backButton;
	private SwitchButton switchButton;
	private String chatId;
		
	
	public static final String CLASS_NAME=ChatSettingsActivity_.class.getCanonicalName();	
	
			 
		 
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
			switch (buttonView.getId()) {
			//switchButton
			case R.id.chat_settings_sb_set_no_disturb:
				// Checked stores 1 and unchecked stores 0, matching how onCreate reads the value.
				if(isChecked==true){			
					ActivityDao.updateNoDisturb(chatId,1,this);
				}
				else{
					ActivityDao.updateNoDisturb(chatId,0,this);				
				}
				break;
			}			
		}
					

	@Override
		public void onClick(View v){
			switch (v.getId()) {
			case R.id.chat_settings_btn_back:
				finish();
				break;
			default:
				break;
			}
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_settings_);
		
		final Intent intent=getIntent();
		chatId=intent.getStringExtra("key_id");		
		
		// A null id finishes and returns at once, so no view is wired and nothing is read from the
		// database.
		if (chatId==null) {
			finish();
			return;
		}		
		int notRemind=ActivityDao.getNoDisturb(chatId, this);	
		backButton=(ImageButton) findViewById(R.id.chat_settings_btn_back);
		backButton.setOnClickListener(this);
		switchButton=(SwitchButton) findViewById(R.id.chat_settings_sb_set_no_disturb);
		// The listener is attached before setChecked, so setting the initial state may call
		// onCheckedChanged and write the same value back.
		switchButton.setOnCheckedChangeListener(this);
		if(notRemind==0){
			switchButton.setChecked(false);
		}
		else{
			switchButton.setChecked(true);
		}		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

/*
 * Shows one chat text full screen in an emoji-capable text view, taken from the "key_text" extra,
 * and closes when the text is tapped. On API 19 and above the status bar is made translucent, and
 * StatusBarHelper tints it with a color resource. Umeng analytics is told of pause and resume.
 */
package net.jalrilix.phone.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.umeng.analytics.MobclickAgent;

import net.jalrilix.phone.R;
import net.jalrilix.phone.StatusBarHelper;

public class ChattingTextActivity extends Activity implements View.OnClickListener  {

	private EmojiconTextView textView;
	protected StatusBarHelper tintManager;
	
	
	 @TargetApi(19)
	    protected void setTranslucentStatus(boolean on) {
	        Window win = getWindow();
	        WindowManager.LayoutParams winParams = win.getAttributes();
	        // Only the translucent-status bit is set or cleared; every other window flag is kept
	        // as it was.
	        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	        if (on) {
	            winParams.flags |= bits;
	        } else {
	            winParams.flags &= ~bits;
	        }
	        win.setAttributes(winParams);
	    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatting_text);
		
		//设置状态栏颜色
		if (Build.VERSION.SDK_INT >= 19) {
			// FLAG_TRANSLUCENT_STATUS exists from API 19, which is why this call is guarded by the
			// version check.
			setTranslucentStatus(true);
		}
		tintManager=new StatusBarHelper(this);
		tintManager.setEnabled(true);
		tintManager.setTintResource(R.color.zway_blue_color);
		
		final Intent intent=getIntent();
		// A missing intent or extra leaves text null.
		String text=intent!=null ? intent.getStringExtra("key_text"):null;

		textView=(EmojiconTextView) findViewById(R.id.chatting_text_view);
		
		textView.setOnClickListener(this);
		textView.setText(text);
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chatting_text_view:
			finish();
			break;
		default:
			break;
		}
	}
	
}

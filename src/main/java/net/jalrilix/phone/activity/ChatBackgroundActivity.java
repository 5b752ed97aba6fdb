package net.jalrilix.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Messenger;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.adapter.ThumbnailAdapter;
import net.jalrilix.phone.model.StringPair;

/**
 * Lets the user pick a chat background from a grid. The chosen URL is returned to the caller as
 * "key_url".
 */
public class ChatBackgroundActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static final String            className 		= ChatBackgroundActivity.class.getCanonicalName();
	
	/**
	 * Registered when binding and unregistered in onDestroy with the same array.
	 */
	private static final int[]            messageCodes      = {101, 207, 215, 213};
	
	private final ServiceConnection       serviceConnection = new BaseActivityServiceConnection(this, ChatBackgroundActivity.className, messageCodes);

	private ChatBackgroundHandler		  messageHandler;
	
	private ThumbnailAdapter              adapter;
	
	private ImageButton                   backButton;
	private GridView      			   	  gridView;
	
	private final ArrayList<StringPair>   backgrounds = new ArrayList<StringPair>();
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button: {
			finish();
			break;
		}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_chat_background);
		
		// This is the default result, so leaving without a pick reports RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);
		
		messageHandler = new ChatBackgroundHandler(this);
		replyMessenger = new Messenger(messageHandler);
		bindMessageService(serviceConnection);
		
		// 奇怪的背景
		for (int i = 0; i < 9; i++) {
			StringPair pair = new StringPair("美女", "http://www.iyi8.com/uploadfile/2014/1123/20141123115908741.jpg");
			backgrounds.add(pair);
		}
		
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);

		gridView = (GridView) findViewById(R.id.grid_views);
		adapter = new ThumbnailAdapter(this, backgrounds);
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(adapter);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterAndUnbind(serviceConnection, className, messageCodes);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// pos indexes backgrounds directly. This holds only while the adapter shows that list in
		// the same order.
		StringPair thumbnail = backgrounds.get(pos);
		Intent intent = new Intent();
		// Only the second value of the pair goes back to the caller.
		intent.putExtra("key_url", thumbnail.second);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}

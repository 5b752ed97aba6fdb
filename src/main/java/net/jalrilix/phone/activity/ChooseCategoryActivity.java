/*
 * Single-choice list for picking an activity category; confirm returns the checked Category
 * serialized with toByteArray under "key_data". The result starts as RESULT_CANCELED, so any other
 * way out reports a cancel. The adapter shows items, and confirm maps the checked position into
 * categories, so the two lists must stay index-aligned. As in the chat settings screen, a
 * handler-backed messenger is set and the message service is bound in onCreate, then unbound in
 * onDestroy.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Messenger;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.yactivity.protocol.Category;

/**
 * 用于选择活动的分类
 */
public class ChooseCategoryActivity extends BaseActivity implements View.OnClickListener{

	public static final String CLASS_NAME=ChooseCategoryActivity.class.getCanonicalName();
	
	private ChooseCategoryHandler handler;
	
	private TextView backButton;
	private TextView confirmButton;
	ListView listView;
	
	String chatId;
	
	ArrayAdapter<String> adapter;
	/**
	 * items holds the row labels the adapter shows; categories holds the Category for the same
	 * index.
	 */
	ArrayList<String> items;
	ArrayList<Category> categories;
	
	private final  static int[] MESSAGE_TYPES=new int[]{
	    101,
	    402,
	    403
	};
	
	private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(this, CLASS_NAME, MESSAGE_TYPES);
	
	/**
	 * Both lists are created here so items exists when onCreate builds the adapter over it.
	 */
	public ChooseCategoryActivity() {
		items=new ArrayList<String>();
		categories=new ArrayList<Category>();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_confirm:
			// With no row checked a hint is shown. A checked position at or past categories.size()
			// does nothing and the screen stays open.
			final int position=listView.getCheckedItemPosition();
			if (position==ListView.INVALID_POSITION) {
				Toast.makeText(this, R.string.chose_category_hint, Toast.LENGTH_SHORT).show();
			}
			else {
				if (position<categories.size()) {
					final Category category=categories.get(position);
					final Intent intent=new Intent();
					intent.putExtra("key_data", category.toByteArray());
					setResult(RESULT_OK,intent);
					finish();
				}
			}
			break;
		default:
			break;
		}
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_category);
		setResult(RESULT_CANCELED);
		
		handler=new ChooseCategoryHandler(this);
		replyMessenger=new Messenger(handler);
		bindMessageService(serviceConnection);
		
		final Intent intent=getIntent();
		chatId=intent.getStringExtra("key_id");
		
		adapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, items);
		
		backButton=(TextView) findViewById(R.id.btn_cancel);
		backButton.setOnClickListener(this);
		confirmButton=(TextView) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		listView=(ListView) findViewById(R.id.choose_category_list_view);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterAndUnbind(serviceConnection, CLASS_NAME, MESSAGE_TYPES);
	}
}

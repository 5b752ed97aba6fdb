/*
 * Lists messages for the session id passed in the intent, with MessageListAdapter2 showing the
 * shared messages list and the date extra. onCreate binds the message service with this screen's
 * message types and reads the extras. It then either wires the list, empty stub, loading layout
 * and error stub, or finishes with a data-error toast when the session id is missing. loadBlogs
 * starts a BlogListLoadTask after cancelling any earlier one, and onDestroy unregisters, unbinds
 * and cancels a running task. Replies arrive on BlogListHandler.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.adapter.MessageListAdapter2;
import net.jalrilix.yactivity.protocol.Message_;

public class BlogListActivity extends BaseActivity implements OnClickListener {

	public final static String className = BlogListActivity.class
			.getCanonicalName();

	// Message types this screen registers for with the message service
	private static final int[] interestedMessages = new int[] { 101, 214, 337, 259 };

	String sessionId;
	String userId;
	/**
	 * Zero when the intent lacks a "key_date" extra; it is passed unchanged to the adapter.
	 */
	private long date = 0L;
	String messageId = null;

	MessageListAdapter2 adapter;

	/**
	 * Final and handed to the adapter by reference, so results must be added to this same list for
	 * the adapter to see them.
	 */
	final ArrayList<Message_> messages = new ArrayList<Message_>();

	private ImageButton backButton;

	ListView listView;

	ViewStub emptyStub;

	LinearLayout loadingLayout;
	private ViewStub errorStub;

	private BlogListHandler messageHandler;
	private BlogListLoadTask loadTask;

	private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(
			BlogListActivity.this, className, interestedMessages);

	LinearLayout headerLayout;

	/**
	 * Cancelling the earlier task first means each call leaves only the newest task started here
	 * running; cancel(true) may also interrupt its thread.
	 */
	final void loadBlogs() {
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
		loadTask = new BlogListLoadTask(this);
		loadTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button: {
			finish();
			break;
		}

		default: {
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_blog_list);

		messageHandler = new BlogListHandler(this);
		replyMessenger = new Messenger(messageHandler);

		bindMessageService(serviceConnection);

		Intent intent = getIntent();
		if (intent != null) {
			sessionId = intent.getStringExtra("key_id");
			userId = intent.getStringExtra("key_user_id");
			date = intent.getLongExtra("key_date", 0L);
			messageId = intent.getStringExtra("key_message_id");
		}

		// Views are looked up only when a session id exists. Otherwise the fields stay null and
		// the screen finishes, and the service bound above stays bound until onDestroy.
		if (!TextUtils.isEmpty(sessionId)) {
			adapter = new MessageListAdapter2(this, messages, date);

			backButton = (ImageButton) findViewById(R.id.back_button);
			backButton.setOnClickListener(this);

			listView = (ListView) findViewById(R.id.list);
			listView.setAdapter(adapter);

			emptyStub = (ViewStub) findViewById(R.id.empty_stub);

			loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);

			errorStub = (ViewStub) findViewById(R.id.error_stub);

		} else {
			Toast.makeText(this, R.string.data_error, Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterAndUnbind(serviceConnection, className, interestedMessages);

		// Stops a load still in progress so it does not carry on after the screen is gone.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
	}

}

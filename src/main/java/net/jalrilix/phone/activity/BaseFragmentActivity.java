/*
 * Provides the same message-service and status-bar plumbing as BaseActivity, but on a support
 * FragmentActivity so subclasses can host fragments. Subclasses set replyMessenger, bind in
 * onCreate, send typed messages, and call unregisterAndUnbind in onDestroy. serviceMessenger is
 * never assigned in this class, so sends fail until it is set. Unlike BaseActivity, sendMessage
 * here is protected, so only subclasses and this package can call it.
 */
package net.jalrilix.phone.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

import net.jalrilix.phone.R;
import net.jalrilix.phone.StatusBarHelper;
import net.jalrilix.phone.service.MessageService;

public class BaseFragmentActivity extends FragmentActivity {
	protected Messenger replyMessenger;
	/**
	 * Set to true when the bind is requested, before any connection arrives; it prevents a second
	 * unbind.
	 */
	protected boolean serviceBound;
	protected Messenger serviceMessenger = null;
	protected StatusBarHelper statusBarHelper;

	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setTranslucentStatusBar(boolean on) {
		Window window = getWindow();
		WindowManager.LayoutParams winParams = window.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		window.setAttributes(winParams);
	}

	protected final void bindMessageService(ServiceConnection serviceConnection) {
		bindService(new Intent(this, MessageService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		serviceBound = true;
	}

	protected final void unregisterAndUnbind(ServiceConnection serviceConnection, String className,
			int[] interestedMessages) {
		// Does nothing unless a bind was requested, so calling it twice is a no-op.
		if (serviceBound) {
			// Tell the service to stop delivering these messages before unbinding
			if (serviceMessenger != null) {
				Bundle bundle = new Bundle();
				bundle.putString("key_class_name", className);
				bundle.putIntArray("key_interested_message", interestedMessages);
				Message msg = Message.obtain(null, 102);
				msg.setData(bundle);
				msg.replyTo = replyMessenger;
				// A RemoteException here is swallowed and the unbind still happens.
				try {
					serviceMessenger.send(msg);
				} catch (RemoteException e) {
				}
			}
			unbindService(serviceConnection);
			serviceBound = false;
		}
	}

	/**
	 * Returns true only if the message was handed to serviceMessenger without a RemoteException;
	 * false if not bound or if serviceMessenger is still null. The bundle is optional and no
	 * replyTo is set.
	 */
	protected final boolean sendMessage(int msgId, Bundle bundle) {
		boolean result = false;
		if (serviceBound && (serviceMessenger != null)) {
			try {
				Message obtainMessage = Message.obtain(null, msgId);
				if (bundle != null) {
					obtainMessage.setData(bundle);
				}
				serviceMessenger.send(obtainMessage);
				result = true;
			} catch (RemoteException e) {
			}
		}
		return result;
	}

	/**
	 * Identical to sendMessage except that the type is always 121.
	 */
	protected final boolean sendDataMessage(Bundle bundle) {
		boolean result = false;
		if (serviceBound && (serviceMessenger != null)) {
			try {
				Message obtainMessage = Message.obtain(null, 121);
				if (bundle != null) {
					obtainMessage.setData(bundle);
				}
				serviceMessenger.send(obtainMessage);
				result = true;
			} catch (RemoteException e) {
			}
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent flag needs KitKat or newer; older devices get only the StatusBarHelper
		// tint.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatusBar(true);
		}
		statusBarHelper = new StatusBarHelper(this);
		statusBarHelper.setEnabled(true);
		statusBarHelper.setTintResource(R.color.status_bar_background);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Type 81 is sent without data on every restart and is silently skipped while the service
		// messenger is unset.
		sendMessage(81, null);
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
	}
}

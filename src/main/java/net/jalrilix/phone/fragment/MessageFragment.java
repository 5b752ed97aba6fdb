/*
 * Base class for fragments that talk to MessageService through Messengers. A subclass binds with
 * bindMessageService, and its ServiceConnection then fills serviceMessenger. sendMessage and
 * sendData post to the service, and unbindMessageService sends an unregister message before
 * unbinding. onCreateView builds the content view once through initContentView and reuses it
 * afterwards.
 */
package net.jalrilix.phone.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.jalrilix.phone.service.MessageService;

public abstract class MessageFragment extends Fragment {
	/**
	 * Null until the connection delivers the binder, and null again after a disconnect; every send
	 * checks it.
	 */
	protected Messenger serviceMessenger = null;
	/**
	 * Subclasses set this before binding, and the service replies to it.
	 */
	protected Messenger replyMessenger;
	protected boolean bound;

	protected View contentView;

	protected final void bindMessageService(Context context,
			ServiceConnection con) {
		Intent intent = new Intent(context, MessageService.class);
		context.bindService(intent, con, Context.BIND_AUTO_CREATE);
		// The fragment is marked bound as soon as the bind is requested. Sends made before the
		// connection arrives still return false through the messenger check.
		bound = true;
	}

	protected final void unbindMessageService(Context context,
			ServiceConnection con, String className, int[] interestedMessages) {
		if (bound) {
			if (null != serviceMessenger) {
				Bundle bundle = new Bundle();
				bundle.putString("key_class_name", className);
				bundle.putIntArray("key_interested_message",
						interestedMessages);
				// Code 102 carries the same class name and code list that registration sent.
				Message msg = Message.obtain(null, 102);
				msg.setData(bundle);
				msg.replyTo = replyMessenger;
				try {
					serviceMessenger.send(msg);
				} catch (RemoteException e) {
				}
			}
			context.unbindService(con);
			bound = false;
		}
	}

	/**
	 * Returns true only when the message was handed to the messenger. It returns false when
	 * unbound, not yet connected, or when the send throws.
	 */
	protected final boolean sendMessage(int msg_type, Bundle bundle) {
		boolean result = false;
		if (bound && null != serviceMessenger) {
			try {
				Message msg = Message.obtain(null, msg_type);
				if (null != bundle) {
					msg.setData(bundle);
				}
				serviceMessenger.send(msg);
				result = true;
			} catch (RemoteException e) {
				// the service has crashed
			}
		}
		return result;
	}

	protected final boolean sendData(Bundle bundle) {
		boolean result = false;
		if (bound && null != serviceMessenger) {
			try {
				// Always uses the fixed code 121 with the given bundle.
				Message msg = Message.obtain(null, 121);
				msg.setData(bundle);
				serviceMessenger.send(msg);
				result = true;
			} catch (RemoteException e) {
			}
		}
		return result;
	}

	public abstract View initContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built only on the first call. Later calls return the same view, first
		// detached from its previous parent because a view can have only one parent.
		if (null == contentView) {
			contentView = initContentView(inflater, container,
					savedInstanceState);
			return contentView;
		} else {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (null != parent) {
				parent.removeView(contentView);
			}
		}
		return contentView;
	}

}

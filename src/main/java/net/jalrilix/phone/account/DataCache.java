/*
 * Keeps an in-memory map of users read from the user content provider and tracks which user id is
 * online, with a state flag. It binds to MessageService, registers a reply Messenger whose
 * DataCacheHandler runs on its own HandlerThread, and forwards outgoing messages through
 * sendMessage. The order of use is getInstance, then connect, and sendMessage succeeds only after
 * the connection callback has set serviceMessenger. release unbinds, stops the thread and clears
 * the singleton, so the next getInstance builds a fresh cache.
 */
package net.jalrilix.phone.account;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import net.jalrilix.phone.database.activities.SessionDAO;
import net.jalrilix.phone.model.OnlineSession;
import net.jalrilix.phone.model.User;
import net.jalrilix.phone.service.MessageService;
import net.jalrilix.phone.util.Logger;

public class DataCache {

	/** Name under which this cache registers with the message service. */
	public static final String TAG = DataCache.class.getCanonicalName();

	/**
	 * Sent with the registration message in DataCacheServiceConnection and again with message 102
	 * in disconnect; DataCacheHandler has a case for each of these six codes.
	 */
	static final int[] INTERESTED_MESSAGES = { 101, 206, 212, 214, 199, 210 };

	/**
	 * Reset to null by release, so a later getInstance builds a new cache and a new handler
	 * thread.
	 */
	private static volatile DataCache instance = null;

	/**
	 * Set by DataCacheServiceConnection when the service connects and cleared when it disconnects;
	 * sendMessage returns false while it is null.
	 */
	Messenger serviceMessenger = null;
	private HandlerThread handlerThread;
	/**
	 * Sent to the service as replyTo on registration, so replies are handled by DataCacheHandler
	 * on handlerThread.
	 */
	final Messenger replyMessenger;
	final Context context;
	private final ServiceConnection serviceConnection = new DataCacheServiceConnection(this);

	/**
	 * Keyed by userId. The handler thread writes it through reloadUser while the public getUser
	 * and removeUser may be called from other threads.
	 */
	private ConcurrentHashMap<String, User> userCache = new ConcurrentHashMap<String, User>();
	private boolean bound;
	private final ContentResolver contentResolver;
	String onlineUserId;
	/**
	 * isOnline reports true only when this is 1; DataCacheHandler sets 1 after a successful online
	 * or user-info reply and 0 when it clears the user.
	 */
	private int onlineState;
	private DataCacheHandler handler;

	/**
	 * The thread is started before getLooper is called. loadUserCache runs synchronously, so the
	 * first getInstance call blocks on a database query.
	 */
	private DataCache(Context context) {
		this.context = context;
		handlerThread = new HandlerThread("data_cache_handler_thread");
		handlerThread.start();
		contentResolver = context.getContentResolver();
		loadUserCache(context);
		handler = new DataCacheHandler(handlerThread.getLooper(), this);
		replyMessenger = new Messenger(handler);
	}

	/**
	 * Only the first caller's context is kept; contexts passed on later calls are ignored until
	 * release.
	 */
	public final static synchronized DataCache getInstance(Context context) {
		if (instance == null) {
			synchronized (DataCache.class) {
				if (instance == null) {
					instance = new DataCache(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Reads every user row; if two rows share a userId, the later row wins. A valid stored session
	 * restores the online id with state 0, so isOnline stays false until the handler marks it
	 * online.
	 */
	private final void loadUserCache(Context context) {
		Cursor cursor = context.getContentResolver().query(net.jalrilix.phone.database.User.contentUri,
				net.jalrilix.phone.database.User.fullProjection, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				User user = User.fromCursor(cursor);
				userCache.put(user.userId, user);
			}
			cursor.close();
		}
		OnlineSession session = SessionDAO.getSession(context);
		if (!OnlineSession.isInvalid(session)) {
			setOnlineUserId(session.userId, 0);
		}
	}

	/**
	 * Does nothing unless connect was called. It sends 102 with the same class name and code list
	 * so the service can drop the registration, then unbinds. Unbind exceptions are swallowed so
	 * that release can still finish.
	 */
	private final void disconnect() {
		if (bound) {
			if (serviceMessenger != null) {
				try {
					Bundle bundle = new Bundle();
					bundle.putString("key_class_name", TAG);
					bundle.putIntArray("key_interested_message", INTERESTED_MESSAGES);
					Message msg = Message.obtain(null, 102);
					msg.setData(bundle);
					serviceMessenger.send(msg);
				} catch (RemoteException e1) {
					// There is nothing special we need to do if the service
					// has crashed.
					Logger.error("yq", "Error while doUnbindService", e1);
				}
			}
			// Detach our existing connection.
			try {
				context.unbindService(serviceConnection);
			} catch (Exception e) {
			}
			bound = false;
		}
	}

	/**
	 * Reads only the map and returns null for an unknown id; reloadUser is the method that hits
	 * the database.
	 */
	public final User getUser(String userId) {
		return userCache.get(userId);
	}

	public final void connect() {
		Intent intent = new Intent(context, MessageService.class);
		context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		// bound becomes true at once, but sendMessage still fails until onServiceConnected
		// supplies serviceMessenger.
		bound = true;
	}

	public final synchronized void setOnlineUserId(String userId, int state) {
		this.onlineUserId = userId;
		this.onlineState = state;
		Logger.debug("yq", "DataCache -> setOnlineUserId: userId=" + onlineUserId);
	}

	/**
	 * Returns false when not bound, when the service has not yet connected, or when send throws. A
	 * null bundle sends the bare code.
	 */
	public final boolean sendMessage(int what, Bundle data) {
		boolean isSuccess = false;
		if (bound && serviceMessenger != null) {
			try {
				Message msg = Message.obtain(null, what);
				if (data != null) {
					msg.setData(data);
				}
				serviceMessenger.send(msg);
				isSuccess = true;
			} catch (RemoteException e) {
				Logger.error("yq", "Error while sendMessage", e);
			}
		}
		return isSuccess;
	}

	/**
	 * Only the first matching row is used. If there is no row, any stale entry is removed and null
	 * is returned; otherwise the entry is replaced with the fresh row.
	 */
	public final User reloadUser(String userId) {
		Cursor cursor = contentResolver.query(net.jalrilix.phone.database.User.contentUri,
				net.jalrilix.phone.database.User.fullProjection, "u_user_id=?", new String[] { userId },
				null);
		User user = null;
		if (cursor != null) {
			if (cursor.moveToNext()) {
				user = User.fromCursor(cursor);
			}
			cursor.close();
		}
		if (userCache.containsKey(userId)) {
			userCache.remove(userId);
		}
		if (user != null) {
			userCache.put(userId, user);
		}
		return user;
	}

	/**
	 * Order matters: the map is cleared, then unbind, then the looper quits so queued replies are
	 * dropped, then the singleton is cleared. Always returns true.
	 */
	public final boolean release() {
		if (userCache != null) {
			userCache.clear();
		}
		disconnect();
		handlerThread.quit();
		instance = null;
		return true;
	}

	public final synchronized String getOnlineUserId() {
		return onlineUserId;
	}

	public final User removeUser(String userId) {
		return userCache.remove(userId);
	}

	public final synchronized boolean isOnline() {
		// For example, id "42" with state 1 gives true; an empty or null id gives false whatever
		// the state.
		return TextUtils.isEmpty(onlineUserId) ? false : onlineState == 1;
	}

	public final boolean isOnlineUser(String userId) {
		// Unlike isOnline, ignores onlineState, so this is true for a restored session that is
		// still in state 0.
		if (onlineUserId == null || userId == null) {
			return false;
		}
		return onlineUserId.equals(userId);
	}
}

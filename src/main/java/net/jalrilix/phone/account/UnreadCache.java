package net.jalrilix.phone.account;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;

/**
 * Process-wide unread counters: type 0 activities, 1 chats, 2 new friends. Listeners registered
 * under a tag hear every change. Service message 99 carries a change as built by createBundle.
 */
public final class UnreadCache {
	private static UnreadCache instance = null;

	private final int[] counts = new int[3];
	private final HashMap<String, UnreadListener> listeners = new HashMap<String, UnreadListener>();

	private UnreadCache() {
	}

	public static synchronized UnreadCache getInstance(Context context) {
		if (instance == null) {
			instance = new UnreadCache();
		}
		return instance;
	}

	/**
	 * The data of a 99 message: the counter type and how much it grows.
	 */
	public static Bundle createBundle(int countType, int increment) {
		Bundle bundle = new Bundle();
		bundle.putInt("key_count_type", countType);
		bundle.putInt("key_count", increment);
		return bundle;
	}

	public int getCount(int countType) {
		return counts[countType];
	}

	/**
	 * Sets one counter and tells every listener.
	 */
	public void updateCount(int countType, int count) {
		counts[countType] = count;
		for (UnreadListener listener : listeners.values().toArray(new UnreadListener[0])) {
			listener.onCountChanged(countType, count);
		}
	}

	/**
	 * Applies the data of a 99 message.
	 */
	public void addCount(Bundle data) {
		int countType = data.getInt("key_count_type");
		updateCount(countType, counts[countType] + data.getInt("key_count"));
	}

	public void addListener(String tag, UnreadListener listener) {
		listeners.put(tag, listener);
	}

	public void removeListener(String tag) {
		listeners.remove(tag);
	}
}

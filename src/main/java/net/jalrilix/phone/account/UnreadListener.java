package net.jalrilix.phone.account;

/**
 * Told by UnreadCache when one of its counters changes. Count type 0 is activities, 1 chats and 2
 * new friends.
 */
public interface UnreadListener {
	void onCountChanged(int countType, int count);
}

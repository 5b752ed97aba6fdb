/*
 * Runs UserMakeFriendsDAO.clearUnread for the activity on its own thread, so this database work
 * stays off the caller's thread.
 */
package net.jalrilix.phone.activity;

import net.jalrilix.phone.database.activities.UserMakeFriendsDAO;

class NewContactDbThread extends Thread {
	
	final NewContactActivity activity;
	
	NewContactDbThread(NewContactActivity activity) {
		super();
		
		this.activity = activity;
	}
	
	@Override
	public void run() {
		super.run();
		
		UserMakeFriendsDAO.clearUnread(activity);
	}
}

/*
 * Deletes the stored chat summary for one session's user id on its own thread, so the database
 * call does not run on the caller's thread. It changes no UI.
 */
package net.jalrilix.phone.activity;

import net.jalrilix.phone.database.activities.UserWithChatDAO;
import net.jalrilix.phone.model.MessageSummary;

class ChatListUpdateThread extends Thread {

    final ChatListActivity activity;

    final MessageSummary session;

    ChatListUpdateThread(ChatListActivity activity, MessageSummary session) {
        super();
        this.activity = activity;
        this.session = session;
    }

    @Override
    public void run() {
        super.run();

        UserWithChatDAO.deleteByUserId(this.session.userId, activity);
    }
}

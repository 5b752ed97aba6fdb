/*
 * Builds chat list summaries either from a stored database row or from an incoming protocol
 * message. The message-based builders set the unread count to 1, take freshTime from the message's
 * publish_t and turn the message into preview text through ChattingMessage.getPreviewText. The
 * other party's nick and icon come from the message itself when it was addressed to the current
 * user, or from the stored friend record when the current user sent it.
 */
package net.jalrilix.phone.model;

import android.content.Context;
import android.database.Cursor;

import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.yactivity.protocol.Message_;
import net.jalrilix.yactivity.protocol.ObjectType;

/**
 * Summary row for a one-to-one chat. recordId stays -1 until it is read from the database. preview,
 * the text the chat list shows, is the stored message.
 */
public final class MessageSummary {
    public int	recordId	   = -1;
    public String userId	   = null;
    public String userNick	   = null;
    public String userIcon	   = null;
    public String message	   = null;
    public int	  unreadNumber = 0;
    public long	  freshTime	   = 0L;

    public String preview = "";



    /**
     * Because columns are found by name, their order is free, but _id, user_id, user_nick,
     * user_icon, message, unread_n and fresh_t must all exist.
     */
    public static MessageSummary fromCursor(final Cursor cursor) {
        MessageSummary summary = new MessageSummary();
        summary.recordId = cursor.getInt(cursor.getColumnIndex("_id"));
        summary.userId = cursor.getString(cursor.getColumnIndex("user_id"));
        summary.userNick = cursor.getString(cursor.getColumnIndex("user_nick"));
        summary.userIcon = cursor.getString(cursor.getColumnIndex("user_icon"));
        summary.message = cursor.getString(cursor.getColumnIndex("message"));
        summary.preview = summary.message;
        summary.unreadNumber = cursor.getInt(cursor.getColumnIndex("unread_n"));
        summary.freshTime = cursor.getLong(cursor.getColumnIndex("fresh_t"));

        return summary;
    }



    /**
     * Returns null for any message whose totype is not OT_USER, so callers must handle null. When
     * toid equals selfUserId the chat partner is the sender; otherwise the partner is toid, and
     * nick and icon stay null if no friend record is found.
     */
    public static MessageSummary fromMessage(final Message_ message, final String selfUserId, final Context myContext) {
        MessageSummary conv = null;
        if (message.totype == ObjectType.OT_USER) {
            conv = new MessageSummary();
            conv.unreadNumber = 1;
            conv.freshTime = NumberUtils.toLong(message.publish_t);
            conv.message = ChattingMessage.getPreviewText(message);
            conv.preview = conv.message;

            if (message.toid.equals(selfUserId)) {
                conv.userId = message.fromid;
                conv.userNick = message.nick;
                conv.userIcon = message.icon;
            } else {
                conv.userId = message.toid;
                Friend friend = Friend.queryOne(selfUserId, message.toid, myContext);
                if (friend != null) {
                    conv.userNick = friend.nickName;
                    conv.userIcon = friend.avatar;
                }
            }
        }
        return conv;
    }



    /**
     * Unlike fromMessage, the caller supplies the partner's id, nick and icon, and the message
     * target is not checked.
     */
    public static MessageSummary fromValues(final Message_ message,
                                            final String userId,
                                            final String userNick,
                                            final String userIcon) {
        MessageSummary summary = new MessageSummary();
        summary.userId = userId;
        summary.userNick = userNick;
        summary.userIcon = userIcon;
        summary.message = ChattingMessage.getPreviewText(message);
        summary.preview = summary.message;
        summary.unreadNumber = 1;
        summary.freshTime = NumberUtils.toLong(message.publish_t);
        return summary;
    }
}

/*
 * Builds conversation rows for the chat list from three sources: a registration packet, a database
 * cursor, or a single user. The TYPE_ constants are stored in type, and rowId stays -1 until a row
 * is read from the database. Rows built from packets or users take the current time as freshTime.
 * toString formats every field for logging and shows null text fields as empty.
 */
package net.jalrilix.phone.model;

import android.database.Cursor;

import java.util.ArrayList;

import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.RegistedPacket;
import net.jalrilix.yactivity.protocol.UserObj;

public final class Conversation2 {

    public static final int TYPE_PRIVATE = 1;
    public static final int TYPE_GROUP   = 2;
    public static final int TYPE_SYSTEM  = 3;
    public static final int TYPE_NOTICE  = 4;

    public int rowId = -1;
    public String  userId   = null;
    public String  nick     = null;
    public String  icon     = null;
    public String  contact  = null;
    public int     type     = Conversation2.TYPE_PRIVATE;
    public int     unreadCount = 0;
    public long    freshTime   = 0;



    /**
     * Pairs packet.user and packet.contact by index, so contact must have at least as many entries
     * as user; a null user list gives an empty result. Each entry starts as a private chat with
     * one unread message, and all entries share one timestamp taken before the loop.
     */
    public static ArrayList<Conversation2> fromRegisteredPacket(final RegistedPacket packet) {
        final long currentTime = TimeUtils.now();
        ArrayList<Conversation2> ret = new ArrayList<Conversation2>();
        int n = packet.user == null ? 0 : packet.user.size();
        for (int i = 0; i < n; ++i) {
            Conversation2 conv = new Conversation2();
            conv.userId = packet.user.get(i).uid;
            conv.nick = packet.user.get(i).nick;
            conv.icon = packet.user.get(i).icon;
            conv.contact = packet.contact.get(i).name;
            conv.type = Conversation2.TYPE_PRIVATE;
            conv.unreadCount = 1;
            conv.freshTime = currentTime;

            ret.add(conv);
        }
        return ret;
    }



    /**
     * Columns are looked up by name, so their order does not matter, but each of _id, user_id,
     * nick, icon, contact, type, unread and fresh_t must be present.
     */
    public static Conversation2 fromCursor(final Cursor cursor) {
        Conversation2 conv = new Conversation2();
        conv.rowId = cursor.getInt(cursor.getColumnIndex("_id"));
        conv.userId = cursor.getString(cursor.getColumnIndex("user_id"));
        conv.nick = cursor.getString(cursor.getColumnIndex("nick"));
        conv.icon = cursor.getString(cursor.getColumnIndex("icon"));
        conv.contact = cursor.getString(cursor.getColumnIndex("contact"));
        conv.type = cursor.getInt(cursor.getColumnIndex("type"));
        conv.unreadCount = cursor.getInt(cursor.getColumnIndex("unread"));
        conv.freshTime = cursor.getLong(cursor.getColumnIndex("fresh_t"));

        return conv;
    }



    /**
     * 根据用户信息创建一个会话，刷新时间为当前时间
     */
    public static Conversation2 fromUser(final UserObj user, final int unreadCount, final int type) {
        final long currentTime = TimeUtils.now();
        Conversation2 conversation = new Conversation2();
        conversation.userId = user.uid;
        conversation.nick = user.nick;
        conversation.icon = user.icon;
        conversation.contact = "";
        conversation.type = type;
        conversation.unreadCount = unreadCount;
        conversation.freshTime = currentTime;
        return conversation;
    }



    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("mId:").append(rowId)
          .append(", userId:").append(userId)
          .append(", nick:").append(nick == null ? "" : nick)
          .append(", icon:").append(icon == null ? "" : icon)
          .append(", contact:").append(contact == null ? "" : contact)
          .append(", type:").append(type)
          .append(", unread:").append(unreadCount)
          .append(", freshT:").append(TimeUtils.format(freshTime));
        return sb.toString();
    }

}

package net.jalrilix.phone.database.activities;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import net.jalrilix.phone.database.Message2;
import net.jalrilix.phone.model.ChattingMessage;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.yactivity.protocol.Message_;
import net.jalrilix.yactivity.protocol.Message_Content;
import net.jalrilix.yactivity.protocol.ObjectType;

/**
 * Messages are keyed by msg_id, and each conversation is identified by another_type together with
 * another_id.
 */
public final class MessageDao {

	/**
	 * 依据ChattingMessage的id查询一条消息
	 */
	public final static String SELECTION_MSG_ID = "msg_id=?";

	/**
	 * 根据聊天对象类别(anotherType)和id(anotherId)查询消息
	 */
	public final static String SELECTION_ANOTHER = "another_type=? AND another_id=?";
	
	/**
	 * 根据聊天对象类别(anotherType)和id(anotherId)查询消息，并限定在指定发布时间(publish_t)之前的消息
	 */
	public final static String SELECTION_ANOTHER_BEFORE = "another_type=? AND another_id=? AND publish_t<?";
	
	/**
	 * 根据聊天对象类别(anotherType)和id(anotherId)，以及发布者(publisher)、消息类别(msg_type)查询消息
	 */
	public final static String SELECTION_ANOTHER_PUBLISHER_TYPE = "another_type=? AND another_id=? AND publisher=? AND msg_type=?";
	
	/**
	 * 根据聊天对象类别(anotherType)和id(anotherId)，以及消息类别(msg_type)查询消息
	 */
	public final static String SELECTION_ANOTHER_TYPE = "another_type=? AND another_id=? AND msg_type=?";

	/**
	 * 根据发布时间(publish_t)对消息进行倒序排序，并限定数量。配合offset使用，则与SQLite的OFFSET语句一致。
	 */
	public final static String ORDER_DESC_LIMIT = "publish_t DESC LIMIT ";

	/**
	 * 根据发布时间(publish_t)对消息进行顺序排序，并限定数量。配合offset使用，则与SQLite的OFFSET语句一致。
	 */
	public final static String ORDER_ASC_LIMIT = "publish_t ASC LIMIT ";
	
	/**
	 * 根据其聊天对象类别(anotherType)、聊天对象ID(anotherId)，以及消息类型为共享照片或图片消息来选取消息，从而达到查看相册清单的目的
	 */
	public final static String SELECTION_MEDIA = "another_type=? AND another_id=?"
			+ " AND (msg_type=" + Message_Content.ContentType.CT_BLOG.getValue() + " OR msg_type=" + Message_Content.ContentType.CT_IMAGE.getValue() + ")";
	
	/**
	 * 根据其聊天对象类别(anotherType)、聊天对象ID(anotherId)，以及消息类型为共享照片或图片消息来选取消息，并且消息发布者为指定的用户ID，
	 * 从而达到查看相册清单的目的
	 */
	public final static String SELECTION_PUBLISHER_MEDIA = "another_type=? AND another_id=? AND publisher=?"
			+ " AND (msg_type=" + Message_Content.ContentType.CT_BLOG.getValue() + " OR msg_type=" + Message_Content.ContentType.CT_IMAGE.getValue() + ")";
	

	/**
	 * 按发布时间反序排序返回共享照片或图片消息，另外，会根据offset值来跳过由前面的相应数量的记录
	 * @param anotherType 消息发送对象类别
	 * @param anotherId 消息发送对象ID
	 * @param offset 在检索到的记录上，需要跳过的已经显示的消息的数量
	 * @param limit 显示的消息的数量
	 * @param ctx 调用此方法的{@link Context }
	 */
	public static ArrayList<ChattingMessage> loadMedia(int anotherType, String anotherId, int offset, int limit, Context ctx) {
		ArrayList<ChattingMessage> messages = new ArrayList<ChattingMessage>();
		// The sort string ends in "LIMIT ", so "offset,limit" becomes SQLite's LIMIT offset,count.
		// For example, offset 20 with limit 10 gives "publish_t DESC LIMIT 20,10", which skips 20
		// rows and returns at most 10.
		Cursor cursor = ctx.getContentResolver().query(Message2.contentUri, Message2.fullProjection,
				SELECTION_MEDIA, new String[] { Integer.toString(anotherType), anotherId },
				ORDER_DESC_LIMIT + offset + "," + limit);
		while (cursor.moveToNext()) {
			ChattingMessage message = ChattingMessage.fromCursor(cursor);
			messages.add(message);
		}
		cursor.close();
		return messages;
	}
	
	/**
	 * 根据指定消息类别返回消息，主要用于查看聊天消息
	 * @param anotherType 消息发送对象类别
	 * @param anotherId 消息发送对象ID
	 * @param messageType 希望获取的消息类别
	 * @param order 排序方式：{@link #ORDER_DESC_LIMIT} 表示按发布时间反序排序
	 * 						{@link #ORDER_ASC_LIMIT} 表示按发布时间顺序排序
	 * @param offset 在检索到的记录上，需要跳过的已经显示的消息的数量
	 * @param limit 显示的消息的数量
	 * @param ctx 调用此方法的Context
	 */
	public static ArrayList<ChattingMessage> loadByTypeRange(int anotherType, String anotherId, int messageType, String order, int offset, int limit, Context ctx) {
		ArrayList<ChattingMessage> messages = new ArrayList<ChattingMessage>();
		// order must be one of the LIMIT-ending constants, because offset and limit are appended
		// to it directly.
		Cursor cursor = ctx.getContentResolver().query(Message2.contentUri, Message2.fullProjection,
				SELECTION_ANOTHER_TYPE, new String[] { Integer.toString(anotherType), anotherId, Integer.toString(messageType) },
				order + offset + "," + limit);
		while (cursor.moveToNext()) {
			ChattingMessage message = ChattingMessage.fromCursor(cursor);
			messages.add(message);
		}
		cursor.close();
		return messages;
	}

	/**
	 * 按发布时间反序排序返回消息，主要用于查看聊天消息
	 * @param anotherType 消息发送对象类别
	 * @param anotherId 消息发送对象ID
	 * @param when 获取指定Unix时间戳（秒）之前发布的消息
	 * @param limit 显示的消息的数量
	 * @param ctx 调用此方法的{@link Context }
	 */
	public static ArrayList<ChattingMessage> loadBefore(int anotherType, String anotherId, long when, int limit, Context ctx) {
		ArrayList<ChattingMessage> messages = new ArrayList<ChattingMessage>();
		// publish_t must be strictly before when and no offset is used. Paging with the oldest
		// shown publish_t therefore also leaves out other messages from that same second.
		Cursor cursor = ctx.getContentResolver().query(Message2.contentUri, Message2.fullProjection,
				SELECTION_ANOTHER_BEFORE, new String[] { Integer.toString(anotherType), anotherId, Long.toString(when) },
				ORDER_DESC_LIMIT + limit);
		while (cursor.moveToNext()) {
			ChattingMessage message = ChattingMessage.fromCursor(cursor);
			messages.add(message);
		}
		cursor.close();
		return messages;
	}
	
	/**
	 * 按发布时间反序排序返回指定消息发布者的共享照片或图片消息
	 * @param anotherType 消息发送对象类别
	 * @param anotherId 消息发送对象ID
	 * @param publisher 需要获取其消息的消息发布者ID
	 * @param offset 在检索到的记录上，需要跳过的已经显示的消息的数量
	 * @param limit 显示的消息的数量
	 * @param ctx 调用此方法的{@link Context }
	 */
	public static ArrayList<ChattingMessage> loadMediaByPublisher(int anotherType, String anotherId, String publisher, int offset, int limit, Context ctx) {
		ArrayList<ChattingMessage> messages = new ArrayList<ChattingMessage>();
		Cursor cursor = ctx.getContentResolver().query(Message2.contentUri, Message2.fullProjection,
				SELECTION_PUBLISHER_MEDIA, new String[] { Integer.toString(anotherType), anotherId, publisher },
				ORDER_DESC_LIMIT + offset + "," + limit);
		while (cursor.moveToNext()) {
			ChattingMessage message = ChattingMessage.fromCursor(cursor);
			messages.add(message);
		}
		cursor.close();
		return messages;
	}

	/**
	 * 根据指定消息类别返回消息，并指定消息发布者，主要用于查看聊天消息
	 * @param anotherType 消息发送对象类别
	 * @param anotherId 消息发送对象ID
	 * @param publisher 需要获取其消息的消息发布者ID
	 * @param messageType 希望获取的消息类别
	 * @param order 排序方式：{@link #ORDER_DESC_LIMIT} 表示按发布时间反序排序
	 * 						{@link #ORDER_ASC_LIMIT} 表示按发布时间顺序排序
	 * @param offset 在检索到的记录上，需要跳过的已经显示的消息的数量
	 * @param limit 显示的消息的数量
	 * @param ctx 调用此方法的{@link Context }
	 */
	public static ArrayList<ChattingMessage> loadByPublisherType(int anotherType, String anotherId, String publisher, int messageType, String order, int offset, int limit, Context ctx) {
		ArrayList<ChattingMessage> messages = new ArrayList<ChattingMessage>();
		Cursor cursor = ctx.getContentResolver().query(Message2.contentUri, Message2.fullProjection,
				SELECTION_ANOTHER_PUBLISHER_TYPE, new String[] { Integer.toString(anotherType), anotherId, publisher, Integer.toString(messageType) },
				order + offset + "," + limit);
		while (cursor.moveToNext()) {
			ChattingMessage message = ChattingMessage.fromCursor(cursor);
			messages.add(message);
		}
		cursor.close();
		return messages;
	}

	/**
	 * Loads a message with a specified id.
	 * @param msg_id the id of message
	 * @param context the context from which this method is called
	 * @return the message with specified id, and null if not any messages with specified id
	 */
	public static ChattingMessage loadById(String msg_id, Context context) {
		ChattingMessage message = null;

		Cursor c = context.getContentResolver().query(Message2.contentUri,
				Message2.fullProjection, SELECTION_MSG_ID, new String[] { msg_id },
				null);
		
		// Returns the first matching message, or null when none match.
		if (c.moveToNext()) {
			message = ChattingMessage.fromCursor(c);
			c.close();
		} else {
			c.close();
		}
		
		return message;
	}
	
	/**
	 * Create an {@link ChattingMessage } from an {@link Message_ }.
	 * Note: The result message is saved to database.
	 * @param message source message
	 * @param ctx context from which this method is called
	 * @return result message
	 */
	public static ChattingMessage fromMessage(Message_ message, Context ctx) {
		ChattingMessage adaptedMessage = ChattingMessage.fromMessageForCurrentUser(message, ctx);
		
		// If adaptation returns null, nothing is saved and null is returned.
		if (adaptedMessage != null)
			MessageDao.save(adaptedMessage, ctx);
		
		return adaptedMessage;
	}
	
	/**
	 * Add an {@link ChattingMessage } to database.
	 * @param message - the {@link ChattingMessage } object is to be stored
	 * @param ctx - context from which this method is called
	 */
	public static void save(ChattingMessage message, Context ctx) {
		ContentResolver resolver = ctx.getContentResolver();
		ContentValues values = new ContentValues();
		
		values.put("msg_id", message.message.msgid);
		values.put("publisher", message.message.fromid);
		values.put("msg_type", message.message.content.type.getValue());
		// publish_t is stored as a long so that the publish_t range and ordering clauses above
		// work on it.
		values.put("publish_t", NumberUtils.toLong(message.message.publish_t));
		values.put("another_type", message.anotherType);
		values.put("another_id", message.anotherId);
		values.put("self_said", message.selfSaid);
		
		// The whole protocol message is stored as a blob alongside the columns pulled out for
		// querying.
		values.put("message", message.message.toByteArray());

		Cursor cursor;
		
		// A negative id means unknown, so any row with the same msg_id is found first and its _id
		// reused. This keeps a message from being stored twice.
		if (message.id < 0) {
			cursor = resolver.query(Message2.contentUri, Message2.idProjection, SELECTION_MSG_ID, new String[] { message.message.msgid }, null);
			if (cursor.moveToNext()) {
				message.id = cursor.getInt(cursor.getColumnIndex("_id"));
			}
			cursor.close();
		}
		
		if (message.id < 0) {
			Uri uri = resolver.insert(Message2.contentUri, values);

			if (uri != null) {
				String lastId = uri.getLastPathSegment();
				// The new _id is the URI's last segment. parseInt throws if it is not numeric, and
				// a null URI leaves id negative.
				message.id = Integer.parseInt(lastId);
			} else {
				Logger.error("yq", "MessageDAO -> saveMessage, fail to insert a message, " + message);
			}
		} else {
			// The update matches on msg_id, not _id. The logged count is the number of rows
			// changed.
			int numbers = resolver.update(Message2.contentUri, values, SELECTION_MSG_ID, new String[] { message.message.msgid });
			Logger.debug("yq", "MessageDAO -> saveMessage, update a message, _id=" + message.id + ", msgid=" + message.message.msgid + ", update num of record=" + numbers);
		}
	}
	
	/**
	 * 删除某个本地活动相关的本地消息
	 * @param activityId - 活动的ID
	 * @param ctx - 既可以是Activitiy调用本方法的context
	 */
	public static void clearActivityMessages(String activityId, Context ctx) {
		// The delete is evaluated as the log argument, so it always runs. Its row count is what
		// gets logged, and moving it into a conditional log call would skip the delete.
		Logger.debug("yq", "MessageDAO -> clearMessageOfActivity, clear activity message " + ctx.getContentResolver().delete(Message2.contentUri, SELECTION_ANOTHER, 
				new String[] { Integer.toString(ObjectType.OT_ACT.getValue()), activityId }));
	}
	
	/**
	 * 删除对方是指定的用户的本地消息
	 * @param another - 用户的ID
	 * @param ctx - 既可以是Activitiy调用本方法的context
	 */
	public static void clearUserMessages(String another, Context ctx) {
		// As above, the delete runs as the log argument. Here the conversation is of type OT_USER.
		Logger.debug("yq", "MessageDAO -> clearMessageOfUser, clear user message " + ctx.getContentResolver().delete(Message2.contentUri, SELECTION_ANOTHER, 
				new String[] { Integer.toString(ObjectType.OT_USER.getValue()), another }));
	}
}

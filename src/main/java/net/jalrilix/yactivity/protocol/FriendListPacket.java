/*
 * Wraps only a repeated Friend list at tag 1 as an immutable Wire message, with no owner or time
 * fields. The builder's friend setter rejects null elements, and build hands the list to the
 * constructor, which stores an unmodifiable copy made by immutableCopyOf.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class FriendListPacket extends Message {
	
	private static final long serialVersionUID = 0L;
	
	public static final List<Friend> DEFAULT_FRIEND = Collections.emptyList();
	
	@ProtoField(tag=1, messageType=Friend.class, label=Message.Label.REPEATED)
	public final List<Friend> friend;
	
	public FriendListPacket(List<Friend> friend) {
		super();
		this.friend = immutableCopyOf(friend);
	}
	
	private FriendListPacket(FriendListPacket.Builder builder) {
		this(builder.friend);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == this)
			return true;
		if(!(obj instanceof FriendListPacket))
			return false;
		return equals(friend, ((FriendListPacket)obj).friend);
	}
	
	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// A null list hashes to 1, the same as an empty list, which matches how FriendList
			// treats its list field.
			result = (friend != null ? friend.hashCode() : 1);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<FriendListPacket> {

		public List<Friend> friend;

		public Builder() {
		}

		public Builder(FriendListPacket message) {
			super(message);
			if (message == null) {
				return;
			}
			// The builder gets a separate copy, so later builder edits do not change the original
			// packet's list.
			this.friend = copyOf(message.friend);
		}

		public Builder friend(List<Friend> friend) {
			this.friend = checkForNulls(friend);
			return this;
		}

		@Override
		public FriendListPacket build() {
			return new FriendListPacket(this);
		}
	}
}

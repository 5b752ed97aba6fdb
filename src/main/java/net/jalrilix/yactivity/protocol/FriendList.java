/*
 * Carries a friend roster as an immutable Wire message: two identifying strings, a UINT64 update
 * time and a repeated Friend field at tag 4. The builder gathers the values, and its list setter
 * rejects null elements. build passes them to the constructor, which freezes the list with
 * immutableCopyOf. equals compares the lists element by element through Friend.equals, and
 * hashCode folds all four fields with multiplier 37 and caches the result.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class FriendList extends Message {
	
	private static final long serialVersionUID = 0L;
	
	public static final String DEFAULT_UID = "";
	public static final String DEFAULT_MOBILE = "";
	public static final Long DEFAULT_UPDATET = 0L;
	public static final List<Friend> DEFAULT_FRIEND = Collections.emptyList();
	
	@ProtoField(tag=1, type=Message.Datatype.STRING)
	public final String uid;
	@ProtoField(tag=2, type=Message.Datatype.STRING)
	public final String mobile;
	@ProtoField(tag=3, type=Message.Datatype.UINT64)
	public final Long updateT;
	@ProtoField(tag=4, messageType=Friend.class, label=Message.Label.REPEATED)
	public final List<Friend> friend;
	
	public FriendList(String uid, String mobile, Long updateT,
			List<Friend> friend) {
		super();
		this.uid = uid;
		this.mobile = mobile;
		this.updateT = updateT;
		// immutableCopyOf keeps its own unmodifiable list, so later changes to the caller's list
		// or to Builder.friend do not reach this message.
		this.friend = immutableCopyOf(friend);
	}
	
	FriendList(FriendList.Builder builder) {
		this(builder.uid, builder.mobile, builder.updateT, builder.friend);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == this)
			return true;
		if(!(obj instanceof FriendList))
			return false;
		FriendList o = (FriendList) obj;
		return equals(uid, o.uid)
				&& equals(mobile, o.mobile)
				&& equals(updateT, o.updateT)
				&& equals(friend, o.friend);
	}
	
	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = uid != null ? uid.hashCode() : 0;
			result = result * 37 + (mobile != null ? mobile.hashCode() : 0);
			result = result * 37 + (updateT != null ? updateT.hashCode() : 0);
			// A null list adds 1 here rather than the 0 used for scalar fields. An empty list's
			// List.hashCode is also 1, so null and empty hash alike.
			result = result * 37 + (friend != null ? friend.hashCode() : 1);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<FriendList> {

		public String uid;
		public String mobile;
		public Long updateT;
		public List<Friend> friend;

		public Builder() {

		}

		public Builder(FriendList message) {
			super(message);
			if(message != null){
				this.uid = message.uid;
				this.mobile = message.mobile;
				this.updateT = message.updateT;
				// copyOf gives the builder its own mutable list, so edits made through the builder
				// leave the source message's list untouched.
				this.friend = FriendList.copyOf(message.friend);
			}
		}

		@Override
		public FriendList build() {
			return new FriendList(this);
		}

		public Builder uid(String uid){
			this.uid = uid;
			return this;
		}

		public Builder mobile(String mobile){
			this.mobile = mobile;
			return this;
		}

		public Builder updateT(Long updateT){
			this.updateT = updateT;
			return this;
		}

		public Builder friend(List<Friend> friend){
			// checkForNulls throws if any element is null, so a null Friend never reaches build. A
			// null list itself is accepted.
			this.friend = checkForNulls(friend);
			return this;
		}

	}
}

/*
 * Orders Friend objects by caption initial in ascending order; equal initials compare as 0.
 */
package net.jalrilix.phone.util;

import java.util.Comparator;

import net.jalrilix.phone.model.Friend;

public class FriendComparator implements Comparator {

	public int compareFriends(Friend lhs, Friend rhs) {
		if (lhs.getCaptionInitial() > rhs.getCaptionInitial()) {
			return 1;
			
		} else if (lhs.getCaptionInitial() < rhs.getCaptionInitial()) {
			return -1;
			
		} else {
			return 0;
		}
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		// This is a raw Comparator, so any argument that is not a Friend throws ClassCastException
		// here.
		return this.compareFriends((Friend) lhs, (Friend) rhs);
	}
}

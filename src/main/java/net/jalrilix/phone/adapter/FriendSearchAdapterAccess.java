/*
 * Empty package-private class that declares no fields or methods.
 */
package net.jalrilix.phone.adapter;

class FriendSearchAdapterAccess {
	
}

/*
 * Stand-in for the SwipeMenuListView library's SwipeMenuCreator, which no registry serves with the
 * API this app calls. Own code, written from the app's callers: fills the swipe menu of a row.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}

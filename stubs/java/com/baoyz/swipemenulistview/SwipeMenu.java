/*
 * Stand-in for the SwipeMenuListView library's SwipeMenu, which no registry serves with the API
 * this app calls. Own code, written from the app's callers: the items of one row's swipe menu, in
 * the order a SwipeMenuCreator adds them (the order gives each item its index).
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}

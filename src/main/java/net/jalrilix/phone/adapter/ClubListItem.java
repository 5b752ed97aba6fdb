/*
 * Wraps a Club with its row type, its section index and, for section entries, the flat position
 * where that section starts; TYPE_FIRST and TYPE_SECOND mark header rows.
 */
package net.jalrilix.phone.adapter;

import net.jalrilix.yactivity.protocol.Club;

public final class ClubListItem {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FIRST = TYPE_ITEM + 1;
    public static final int TYPE_SECOND = TYPE_ITEM + 2;

    public int type;
    public int section;
    public int position;
    public Club club;

    public ClubListItem() {
        this.type = 0;
    }

}

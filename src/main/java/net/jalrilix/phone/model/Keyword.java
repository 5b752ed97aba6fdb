/*
 * Maps one keyword row from a cursor, reading columns 0 to 4 by position as id, owner id, text,
 * extra and count. rank, sortIndex, state and selected are not read from the cursor and keep their
 * defaults; toString shows the text.
 */
package net.jalrilix.phone.model;

import android.database.Cursor;

public class Keyword {

    public static final int TYPE_DEFAULT  = 0;
    public static final int TYPE_SELECTED = 1;

    public int     recordId;
    public int     ownerId;
    public String  text;
    public String  extra;
    public int     count;
    public int     rank;
    public int     sortIndex;
    public int     state    = TYPE_DEFAULT;
    public boolean selected = false;



    public static final Keyword fromCursor(Cursor cursor) {
        Keyword keyword = new Keyword();
        keyword.recordId = cursor.getInt(0);
        keyword.ownerId = cursor.getInt(1);
        keyword.text = cursor.getString(2);
        keyword.extra = cursor.getString(3);
        keyword.count = cursor.getInt(4);
        return keyword;
    }



    @Override
    public String toString() {
        return text;
    }
}

/*
 * Maps one district row from a database cursor into public fields for selection lists. Columns 0
 * to 5 are read by position as id, city id, province id, name, pinyin name and area code. rank,
 * index, state and selected keep their defaults, and toString returns the name.
 */
package net.jalrilix.phone.model;

import android.database.Cursor;

public class District {

    public static final int TYPE_DEFAULT  = 0;
    public static final int TYPE_SELECTED = 1;

    public int     recordId;
    public int     cityId;
    public int     provinceId;
    public String  name;
    public String  pinyinName;
    public String  areaCode;
    public int     rank;
    public int     index;
    public int     state    = TYPE_DEFAULT;
    public boolean selected = false;



    public static final District fromCursor(Cursor cursor) {
        District district = new District();
        district.recordId = cursor.getInt(0);
        district.cityId = cursor.getInt(1);
        district.provinceId = cursor.getInt(2);
        district.name = cursor.getString(3);
        district.pinyinName = cursor.getString(4);
        district.areaCode = cursor.getString(5);
        return district;
    }



    @Override
    public String toString() {
        return name;
    }

}

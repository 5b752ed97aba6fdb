/*
 * Maps one city record from a database cursor or a JSON object into public fields used by
 * selection lists. index, flag, state and selected are set by neither builder and keep their
 * defaults. toString gives cityName, so a list adapter shows the name.
 */
package net.jalrilix.phone.model;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

import net.jalrilix.phone.util.Logger;

public class City {

    public static final int TYPE_DEFAULT  = 0;
    public static final int TYPE_SELECTED = 1;

    public int     recordId;
    public int     cityId;
    public int     provinceId;
    public String  cityName;
    public String  pinyinName;
    public String  areaCode;
    public int     index;
    public int     flag;
    public int     state    = TYPE_DEFAULT;
    public boolean selected = false;



    /**
     * Columns 0 to 5 are read by position, so the projection must list id, city id, province id,
     * name, pinyin name and area code in that order.
     */
    public static final City fromCursor(Cursor cursor) {
        City city = new City();
        city.recordId = cursor.getInt(0);
        city.cityId = cursor.getInt(1);
        city.provinceId = cursor.getInt(2);
        city.cityName = cursor.getString(3);
        city.pinyinName = cursor.getString(4);
        city.areaCode = cursor.getString(5);
        return city;
    }



    /**
     * A single missing or mistyped key makes the whole result null rather than a half-filled city.
     */
    public static final City fromJson(JSONObject city) {
        City cityObj = new City();
        try {
            cityObj.recordId = city.getInt("id");
            cityObj.cityId = city.getInt("city_id");
            cityObj.provinceId = city.getInt("province_id");
            cityObj.cityName = city.getString("name");
            cityObj.pinyinName = city.getString("pinyin_name");
            cityObj.areaCode = city.getString("area_code");
        } catch (JSONException e) {
            Logger.error("yq", "can not parse city: " + e.getMessage());
            cityObj = null;
        }
        return cityObj;
    }



    @Override
    public String toString() {
        return cityName;
    }

}

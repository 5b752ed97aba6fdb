/*
 * Holds a user profile, including linked QQ, Weixin and Weibo login data, built from a database
 * cursor or from several JSON shapes. fromCursor fills every field except account. The JSON
 * builders fill only id, nick name, avatar, gender, born_in, email and the three location fields,
 * or just the id. Each JSON builder logs and returns null on a missing or mistyped key, so callers
 * must check for null. toString lists every field, tokens included.
 */
package net.jalrilix.phone.model;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

import net.jalrilix.phone.util.Logger;

public class User {

    /**
     * recordId comes only from the cursor's first column and JSON builders leave it 0, while
     * userId is the id that appears in both sources.
     */
    public int    recordId;
    public String userId;
    public String mobile;
    public int    state;
    public long   eventTime;
    public String account;
    public String nickName;
    public String signature;
    public String avatar;
    public int    gender;
    public int    bornIn;
    public String email;
    public String province;
    public String city;
    public String district;
    public long   registerTime;
    public String journeyHeader;
    public int    type;
    public String qqOpenId;
    public String qqAccessToken;
    public long   qqAuthTime;
    public long   qqExpiresIn;
    public String qqNickName;
    public String weixinOpenId;
    public String weixinAccessToken;
    public String weixinRefreshToken;
    public long   weixinAuthTime;
    public long   weixinExpiresIn;
    public String weixinNickName;
    public String weiboUserId;
    public String weiboAccessToken;
    public long   weiboAuthTime;
    public long   weiboExpiresIn;
    public String weiboNickName;



    /**
     * Reads columns 0 to 32 by position, so the projection must keep this exact order. account is
     * skipped and stays null. The auth and expiry times are read with getLong into long fields.
     */
    public static final User fromCursor(Cursor cursor) {
        User user = new User();
        user.recordId = cursor.getInt(0);
        user.userId = cursor.getString(1);
        user.mobile = cursor.getString(2);
        user.state = cursor.getInt(3);
        user.eventTime = cursor.getLong(4);
        user.nickName = cursor.getString(5);
        user.signature = cursor.getString(6);
        user.avatar = cursor.getString(7);
        user.gender = cursor.getInt(8);
        user.bornIn = cursor.getInt(9);
        user.email = cursor.getString(10);
        user.province = cursor.getString(11);
        user.city = cursor.getString(12);
        user.district = cursor.getString(13);
        user.registerTime = cursor.getLong(14);
        user.journeyHeader = cursor.getString(15);
        // Column 16 is type; the third-party login columns 17 to 32 follow in QQ, Weixin, Weibo
        // order, and each group ends with its nick name.
        user.type = cursor.getInt(16);
        user.qqOpenId = cursor.getString(17);
        user.qqAccessToken = cursor.getString(18);
        user.qqAuthTime = cursor.getLong(19);
        user.qqExpiresIn = cursor.getLong(20);
        user.qqNickName = cursor.getString(21);
        user.weixinOpenId = cursor.getString(22);
        user.weixinAccessToken = cursor.getString(23);
        user.weixinRefreshToken = cursor.getString(24);
        user.weixinAuthTime = cursor.getLong(25);
        user.weixinExpiresIn = cursor.getLong(26);
        user.weixinNickName = cursor.getString(27);
        user.weiboUserId = cursor.getString(28);
        user.weiboAccessToken = cursor.getString(29);
        user.weiboAuthTime = cursor.getLong(30);
        user.weiboExpiresIn = cursor.getLong(31);
        user.weiboNickName = cursor.getString(32);
        return user;
    }



    /**
     * Expects the profile nested under a user key. If that key is absent, no exception occurs and
     * a User with every field at its default is returned, not null.
     */
    public static final User fromJsonWithUser(JSONObject jsonObject) {
        User user = new User();
        try {
            if (jsonObject.has("user")) {
                // A user key whose value is not a JSON object makes getJSONObject throw, which
                // lands in the catch and yields null.
                JSONObject userObj = jsonObject.getJSONObject("user");
                user.userId = userObj.getString("id");
                user.nickName = userObj.getString("nick_name");
                user.avatar = userObj.getString("avatar");
                user.gender = userObj.getInt("gender");
                user.bornIn = userObj.getInt("born_in");
                user.email = userObj.getString("email");
                user.province = userObj.getString("province");
                user.city = userObj.getString("city");
                user.district = userObj.getString("district");
            }
        } catch (JSONException e) {
            Logger.error("yq", "can not parser user: " + e.getMessage());
            user = null;
        }
        return user;
    }



    /**
     * Reads the same nine keys as fromJsonWithUser but from the top level. All nine are required,
     * so a response without email or district, for example, gives null.
     */
    public static final User fromJson(JSONObject jsonObject) {
        User user = new User();
        try {
            // getInt accepts numbers or numeric strings for gender and born_in and throws
            // otherwise, which also ends in null.
            user.userId = jsonObject.getString("id");
            user.nickName = jsonObject.getString("nick_name");
            user.avatar = jsonObject.getString("avatar");
            user.gender = jsonObject.getInt("gender");
            user.bornIn = jsonObject.getInt("born_in");
            user.email = jsonObject.getString("email");
            user.province = jsonObject.getString("province");
            user.city = jsonObject.getString("city");
            user.district = jsonObject.getString("district");
        } catch (JSONException e) {
            Logger.error("yq", "can not parser user: " + e.getMessage());
            user = null;
        }
        return user;
    }



    /**
     * Only id is required and read; every other field stays null or zero.
     */
    public static final User fromJsonIdOnly(JSONObject jsonObject) {
        User user = new User();

        try {
            user.userId = jsonObject.getString("id");
        } catch (JSONException e) {
            Logger.error("yq", "can not parser user: " + e.getMessage());
            user = null;
        }
        return user;
    }



    /**
     * Labels differ from the field names (an m prefix, mId for recordId, mEventTimestamp for
     * eventTime), so log searches must use the label text.
     */
    @Override
    public String toString() {
        return "User{" + "mId=" + recordId + ", mUserId='" + userId + '\'' + ", "
               + "mMoblie='" + mobile + '\'' + ", " + "mState=" + state + ", "
               + "mEventTimestamp=" + eventTime + ", " + "mAccount='" + account + '\'' + ", "
               + "mNickName='" + nickName + '\'' + ", " + "mSignature='" + signature + '\'' + ", "
               + "mAvatar='" + avatar + '\'' + ", " + "mGender=" + gender + ", " + "mBornIn="
               + bornIn
               + ", " + "mEmail='" + email + '\'' + ", " + "mProvince='" + province + '\'' + ", "
               + "mCity='" + city + '\'' + ", " + "mDistrict='" + district + '\'' + ", "
               + "mRegisterTime=" + registerTime + ", " + "mJourneyHeader='" + journeyHeader + '\''
               + ", "
               + "mType=" + type + ", " + "mQqOpenId='" + qqOpenId + '\'' + ", "
               + "mQqAccessToken='" + qqAccessToken + '\'' + ", " + "mQqAuthTime=" + qqAuthTime
               + ", "
               + "mQqExpiresIn=" + qqExpiresIn + ", " + "mQqNickName='" + qqNickName + '\'' + ", "
               + "mWeixinOpenId='" + weixinOpenId + '\'' + ", " + "mWeixinAccessToken='"
               + weixinAccessToken + '\''
               + ", " + "mWeixinRefreshToken='" + weixinRefreshToken + '\'' + ", " + "mWeixinAuthTime="
               + weixinAuthTime + ", " + "mWeixinExpiresIn=" + weixinExpiresIn + ", "
               + "mWeixinNickName='" + weixinNickName + '\'' + ", " + "mWeiboUserId='" + weiboUserId
               + '\'' + ", " + "mWeiboAccessToken='" + weiboAccessToken + '\'' + ", "
               + "mWeiboAuthTime=" + weiboAuthTime + ", " + "mWeiboExpiresIn=" + weiboExpiresIn
               + ", "
               + "mWeiboNickName='" + weiboNickName + '\'' + '}';
    }
}

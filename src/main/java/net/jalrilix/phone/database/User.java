/*
 * Defines, as constants only, the table name, u_-prefixed column names, provider URI, MIME types
 * and projections for the user table. A single row holds local profile fields together with the
 * account data for QQ, WeChat and Weibo, kept in separate column groups. Its userId string,
 * u_user_id, is the same string as Session.userId, so a query that touches both tables must
 * qualify the column with the table name.
 */
package net.jalrilix.phone.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 用户表对应的数据定义
 */
final public class User implements BaseColumns {

    // Table name
    public static final String tableName = "tb_user";

    // Column name definition
    public static final String userId = "u_user_id"; // string不可改变
    public static final String mobile = "u_mobile"; // string不可改变
    public static final String state = "u_state"; // integer
    public static final String eventTimestamp = "u_event_timestamp"; // time
    public static final String nickName = "u_nick_name";
    public static final String signature = "u_signature";
    public static final String avatar = "u_avatar";
    public static final String gender = "u_gender"; // integer
    public static final String bornIn = "u_born_in"; // time
    public static final String email = "u_email";
    public static final String province = "u_province"; // integer
    public static final String city = "u_city"; // integer
    public static final String district = "u_district"; // integer
    public static final String registerTime = "u_register_time"; // time不可改变
    public static final String journeyHeader = "u_journey_header";
    public static final String type = "u_type"; //用户类型，0：普通用户，1：管理员
    // 第三方账号
    public static final String qqOpenId = "u_qq_open_id"; // QQ openid
    public static final String qqAccessToken = "u_qq_access_token";
    public static final String qqAuthTime = "u_qq_auth_time";
    public static final String qqExpiresIn = "u_qq_expires_in"; // time
    public static final String qqNickName = "u_qq_nick_name"; // QQ昵称
    public static final String weixinOpenId = "u_weixin_open_id";
    /**
     * The stored string is u_wexin_access_token, unlike the u_weixin_ prefix on the other WeChat
     * columns, so any SQL or schema that names this column must use exactly that spelling.
     */
    public static final String weixinAccessToken = "u_wexin_access_token";
    public static final String weixinRefreshToken = "u_weixin_refresh_token";
    public static final String weixinAuthTime = "u_weixin_auth_time";
    public static final String weixinExpiresIn = "u_weixin_expires_in";
    public static final String weixinNickName = "u_weixin_nick_name"; // 微信昵称
    public static final String weiboUserId = "u_weibo_user_id";
    public static final String weiboAccessToken = "u_weibo_access_token";
    public static final String weiboAuthTime = "u_weibo_auth_time"; // time
    public static final String weiboExpiresIn = "u_weibo_expires_in";
    public static final String weiboNickName = "u_weibo_nick_name"; // 微博昵称

    // uri, id, type
    public static final Uri contentUri = Uri.parse("content://net.jalrilix.phone/user");
    public static final String contentTypeDir = "vnd.android.cursor.dir/vnd.jalrilix.user";
    public static final String contentTypeItem = "vnd.android.cursor.item/vnd.jalrilix.user";

    // Projections
    public static final String[] idProjection = new String[]{_ID};
    /**
     * Thirty-three entries: _ID plus all thirty-two columns declared above, in declaration order.
     * Indexes work out to type at 16, the QQ block at 17 to 21, the WeChat block at 22 to 27 and
     * the Weibo block at 28 to 32. Inserting a column anywhere but the end shifts every index
     * after it.
     */
    public static final String[] fullProjection = new String[]{
            _ID,
            // local user info
            userId,
            mobile,
            state,
            eventTimestamp,
            nickName,
            signature,
            avatar,
            gender,
            bornIn,
            email,
            province,
            city,
            district,
            registerTime,
            journeyHeader,
            // 用户类型
            type,
            // QQ账号信息
            qqOpenId,
            qqAccessToken,
            qqAuthTime,
            qqExpiresIn,
            qqNickName,
            // 微信账号信息
            weixinOpenId,
            weixinAccessToken,
            weixinRefreshToken,
            weixinAuthTime,
            weixinExpiresIn,
            weixinNickName,
            // 微博账号信息
            weiboUserId,
            weiboAccessToken,
            weiboAuthTime,
            weiboExpiresIn,
            weiboNickName
    };
}

package net.jalrilix.phone.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import net.jalrilix.phone.util.Logger;

import java.util.HashMap;

/**
 * Extends ContentProvider, so the framework calls onCreate before routing getType, query, insert,
 * update and delete calls for the authority to this class.
 */
public class DataBaseContentProvider extends ContentProvider{

	
	/**
	 * Set in onCreate from TushuoDatabaseHelper.getInstance; query, insert, update and delete all
	 * dereference it, so they rely on onCreate having run first.
	 */
	private TushuoDatabaseHelper dbHelper;
	
	
	/*
	 * 
	 * 一下为数据库表的查询相关字段值
	 * 
	 */
	
	private static final int SEARCH_HISTORY_CODE = 1;
	/**
	 * Each item code is one more than its table's collection code: 2 pairs with 1 above, 4 with 3,
	 * and so on up to 26 with 25.
	 */
	private static final int SEARCH_HISTORY_ID_CODE = 2;
	private static final int PROVINCE_CODE = 3;
	private static final int PROVINCE_ID_CODE = 4;
	private static final int CITY_CODE = 5;
	private static final int CITY_ID_CODE = 6;
	private static final int DISTRICT_CODE = 7;
	private static final int DISTRICT_ID_CODE = 8;
	private static final int USER_CODE = 9;
	private static final int USER_ID_CODE = 10;
	private static final int USER_CONFIG_CODE = 11;
	private static final int USER_CONFIG_ID_CODE = 12;
	private static final int APP_INFO_CODE = 13;
	private static final int APP_INFO_ID_CODE = 14;
	private static final int FRIEND_CODE = 15;
	private static final int FRIEND_ID_CODE = 16;
	private static final int SESSION_CODE = 17;
	private static final int SESSION_ID_CODE = 18;
	private static final int ACTIVITY_CODE = 19;
	private static final int ACTIVITY_ID_CODE = 20;
	private static final int MESSAGE_CODE = 21;
	private static final int MESSAGE_ID_CODE = 22;
	private static final int USER_WITH_CHAT_CODE = 23;
	private static final int USER_WITH_CHAT_ID_CODE = 24;
	private static final int USER_MAKE_FRIENDS_CODE = 25;
	private static final int USER_MAKE_FRIENDS_ID_CODE = 26;
	
	/**
	 * Built once in the static block; for any path not registered there, match returns NO_MATCH,
	 * which sends getType and all four data methods to their default branch.
	 */
	private static final UriMatcher uriMatcher;
	/**
	 * Every entry in these maps pairs a column name with itself, so no column is renamed or
	 * computed; the maps only limit which columns query will hand back for each table.
	 */
	private static HashMap<String, String> searchHistoryProjection;
	private static HashMap<String, String> appInfoProjection;
	private static HashMap<String, String> sessionProjection;
	private static HashMap<String, String> userProjection;
	private static HashMap<String, String> friendProjection;
	private static HashMap<String, String> userConfigProjection;
	private static HashMap<String, String> provinceProjection;
	private static HashMap<String, String> cityProjection;
	private static HashMap<String, String> districtProjection;
	private static HashMap<String, String> activityProjection;
	private static HashMap<String, String> messageProjection;
	private static HashMap<String, String> userWithChatProjection;
	private static HashMap<String, String> userMakeFriendsProjection;
	
	
	//initialize in parameter and projection map
	static{
		// NO_MATCH (-1) is the code for the bare authority and is also what match returns for
		// every path not added below.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		uriMatcher.addURI("net.jalrilix.phone", "search_history", SEARCH_HISTORY_CODE);
		// "*" matches any one segment of text, not only digits, so keys such as a search keyword
		// fit; "search_history/abc" yields SEARCH_HISTORY_ID_CODE, while "search_history/abc/def"
		// matches nothing.
		uriMatcher.addURI("net.jalrilix.phone", "search_history/*", SEARCH_HISTORY_ID_CODE);
		uriMatcher.addURI("net.jalrilix.phone", "province", PROVINCE_CODE);
		uriMatcher.addURI("net.jalrilix.phone", "province/*", PROVINCE_ID_CODE);
		uriMatcher.addURI("net.jalrilix.phone", "city", CITY_CODE);
		uriMatcher.addURI("net.jalrilix.phone", "city/*", CITY_ID_CODE);
		uriMatcher.addURI("net.jalrilix.phone", "district", DISTRICT_CODE);
		uriMatcher.addURI("net.jalrilix.phone", "district/*", DISTRICT_ID_CODE);
		uriMatcher.addURI("net.jalrilix.phone", "user", USER_CODE);
		uriMatcher.addURI("net.jalrilix.phone", "user/*", USER_ID_CODE);
		uriMatcher.addURI("net.jalrilix.phone", "user_config", USER_CONFIG_CODE);
		uriMatcher.addURI("net.jalrilix.phone", "user_config/*", USER_CONFIG_ID_CODE);
		uriMatcher.addURI("net.jalrilix.phone", "app_info", APP_INFO_CODE);
		uriMatcher.addURI("net.jalrilix.phone", "app_info/*", APP_INFO_ID_CODE);
		uriMatcher.addURI("net.jalrilix.phone", "friend", FRIEND_CODE);
		uriMatcher.addURI("net.jalrilix.phone", "friend/*", FRIEND_ID_CODE);
		uriMatcher.addURI("net.jalrilix.phone", "session", SESSION_CODE);
		uriMatcher.addURI("net.jalrilix.phone", "session/*", SESSION_ID_CODE);
		uriMatcher.addURI("net.jalrilix.phone", "activity", ACTIVITY_CODE);
		uriMatcher.addURI("net.jalrilix.phone", "activity/*", ACTIVITY_ID_CODE);
		uriMatcher.addURI("net.jalrilix.phone", "message", MESSAGE_CODE);
		uriMatcher.addURI("net.jalrilix.phone", "message/*", MESSAGE_ID_CODE);
		uriMatcher.addURI("net.jalrilix.phone", "userwithchat", USER_WITH_CHAT_CODE);
		uriMatcher.addURI("net.jalrilix.phone", "userwithchat/*", USER_WITH_CHAT_ID_CODE);
		uriMatcher.addURI("net.jalrilix.phone", "usermakefriends", USER_MAKE_FRIENDS_CODE);
		uriMatcher.addURI("net.jalrilix.phone", "usermakefriends/*", USER_MAKE_FRIENDS_ID_CODE);
		
		// SQLiteQueryBuilder checks a caller's projection against the map set for the table: a
		// name outside it makes the query throw IllegalArgumentException, and a null projection
		// selects every column listed in the map.
		searchHistoryProjection = new HashMap<String, String>();
		searchHistoryProjection.put("_id","_id");
		searchHistoryProjection.put("sh_type","sh_type");
		searchHistoryProjection.put("sh_keyword","sh_keyword");
		searchHistoryProjection.put("sh_add_time","sh_add_time");
		
		appInfoProjection = new HashMap<String,String>();
		appInfoProjection.put("_id","_id");
		appInfoProjection.put("ai_keyword", "ai_keyword");
		appInfoProjection.put("ai_content", "ai_content");
		appInfoProjection.put("ai_create_time", "ai_create_time");
		
		sessionProjection = new HashMap<String,String>();
		sessionProjection.put("_id","_id");
		sessionProjection.put("u_user_id", "u_user_id");
		sessionProjection.put("u_online", "u_online");
		sessionProjection.put("u_b_cookie", "u_b_cookie");
		sessionProjection.put("u_u_cookie", "u_u_cookie");
		sessionProjection.put("u_t_cookie", "u_t_cookie");
		sessionProjection.put("u_access_t", "u_access_t");
		
		userProjection = new HashMap<String,String>();
		userProjection.put("_id","_id");
		userProjection.put("u_user_id","u_user_id");
		userProjection.put("u_mobile","u_mobile");
		userProjection.put("u_state","u_state");
		userProjection.put("u_event_timestamp","u_event_timestamp");
		userProjection.put("u_nick_name", "u_nick_name");
		userProjection.put("u_signature", "u_signature");
		userProjection.put("u_avatar", "u_avatar");
		userProjection.put("u_gender", "u_gender");
		userProjection.put("u_born_in", "u_born_in");
		userProjection.put("u_email", "u_email");
		userProjection.put("u_province", "u_province");
		userProjection.put("u_city","u_city");
		userProjection.put("u_district", "u_district");
		userProjection.put("u_register_time","u_register_time");
		userProjection.put("u_journey_header", "u_journey_header");
		userProjection.put("u_type", "u_type");
		userProjection.put("u_qq_open_id", "u_qq_open_id");
		userProjection.put("u_qq_access_token", "u_qq_access_token");
		userProjection.put("u_qq_auth_time", "u_qq_auth_time");
		userProjection.put("u_qq_expires_in", "u_qq_expires_in");
		userProjection.put("u_qq_nick_name", "u_qq_nick_name");
		userProjection.put("u_weixin_open_id", "u_weixin_open_id");
		userProjection.put("u_wexin_access_token", "u_wexin_access_token");
		userProjection.put("u_weixin_refresh_token", "u_weixin_refresh_token");
		userProjection.put("u_weixin_auth_time", "u_weixin_auth_time");
		userProjection.put("u_weixin_expires_in", "u_weixin_expires_in");
		userProjection.put("u_weixin_nick_name", "u_weixin_nick_name");
		userProjection.put("u_weibo_user_id", "u_weibo_user_id");
		userProjection.put("u_weibo_access_token", "u_weibo_access_token");
		userProjection.put("u_weibo_auth_time", "u_weibo_auth_time");
		userProjection.put("u_weibo_expires_in", "u_weibo_expires_in");
		userProjection.put("u_weibo_nick_name", "u_weibo_nick_name");
		
		friendProjection = new HashMap<String,String>();
		friendProjection.put("_id", "_id");
		friendProjection.put("fd_user_id", "fd_user_id");
		friendProjection.put("fd_friend_id", "fd_friend_id");
		friendProjection.put("fd_nick_name", "fd_nick_name");
		friendProjection.put("fd_nick_name_pinyin", "fd_nick_name_pinyin");
		friendProjection.put("fd_caption", "fd_caption");
		friendProjection.put("fd_caption_pinyin", "fd_caption_pinyin");
		friendProjection.put("fd_contact_name", "fd_contact_name");
		friendProjection.put("fd_contact_name_pinyin", "fd_contact_name_pinyin");
		friendProjection.put("fd_avatar", "fd_avatar");
		friendProjection.put("fd_signature", "fd_signature");
		friendProjection.put("fd_gender","fd_gender");
		friendProjection.put("fd_state", "fd_state");
		friendProjection.put("fd_remark", "fd_remark");
		friendProjection.put("fd_mobile", "fd_mobile");
		friendProjection.put("fd_group", "fd_group");
		friendProjection.put("fd_create_time", "fd_create_time");
		
		userConfigProjection = new HashMap<String,String>();
		userConfigProjection.put("_id", "_id");
		userConfigProjection.put("uc_user_id", "uc_user_id");
		userConfigProjection.put("uc_default_city", "uc_default_city");
		userConfigProjection.put("uc_message_notification", "uc_message_notification");
		userConfigProjection.put("uc_display_message_detail", "uc_display_message_detail");
		userConfigProjection.put("uc_message_tone", "uc_message_tone");
		userConfigProjection.put("uc_message_vibrate", "uc_message_vibrate");
		userConfigProjection.put("uc_need_verification", "uc_need_verification");
		userConfigProjection.put("uc_recommend_contacts", "uc_recommend_contacts");
		userConfigProjection.put("uc_stranger_view", "uc_stranger_view");
		userConfigProjection.put("uc_image_mode", "uc_image_mode");
		
		provinceProjection = new HashMap<String,String>();
		provinceProjection.put("_id", "_id");
		provinceProjection.put("p_province_id", "p_province_id");
		provinceProjection.put("p_name", "p_name");
		provinceProjection.put("p_pinyin_name", "p_pinyin_name");
		provinceProjection.put("p_order_id", "p_order_id");
		
		cityProjection = new HashMap<String,String>();
		cityProjection.put("_id", "_id");
		cityProjection.put("ct_city_id", "ct_city_id");
		cityProjection.put("ct_province_id", "ct_province_id");
		cityProjection.put("ct_name", "ct_name");
		cityProjection.put("ct_pinyin_name", "ct_pinyin_name");
		cityProjection.put("ct_area_code", "ct_area_code");
		
		districtProjection = new HashMap<String,String>();
		districtProjection.put("_id", "_id");
		districtProjection.put("dt_district_id", "dt_district_id");
		districtProjection.put("dt_city_id", "dt_city_id");
		districtProjection.put("dt_name", "dt_name");
		districtProjection.put("dt_pinyin_name", "dt_pinyin_name");
		districtProjection.put("dt_post_code", "dt_post_code");
		
		activityProjection = new HashMap<String,String>();
		activityProjection.put("_id", "_id");
		activityProjection.put("activ_id", "activ_id");
		activityProjection.put("user_id", "user_id");
		activityProjection.put("user_mobile", "user_mobile");
		activityProjection.put("user_icon", "user_icon");
		activityProjection.put("user_nick", "user_nick");
		activityProjection.put("title", "title");
		activityProjection.put("image", "image");
		activityProjection.put("start_t", "start_t");
		activityProjection.put("duration", "duration");
		activityProjection.put("person_u", "person_u");
		activityProjection.put("location", "location");
		activityProjection.put("no_disturb", "no_disturb");
		activityProjection.put("estimate", "estimate");
		activityProjection.put("fresh_t", "fresh_t");
		activityProjection.put("parted", "parted");
		activityProjection.put("unread", "unread");
		activityProjection.put("partors", "partors");
		activityProjection.put("other_data", "other_data");
		
		
		
		// tb_message and tb_userwithchat both expose a column named message; each map is only ever
		// set together with its own single table in query, so the shared name never clashes.
		messageProjection = new HashMap<String,String>();
		messageProjection.put("_id", "_id");
		messageProjection.put("msg_id", "msg_id");
		messageProjection.put("publisher", "publisher");
		messageProjection.put("msg_type", "msg_type");
		messageProjection.put("publish_t", "publish_t");
		messageProjection.put("another_type", "another_type");
		messageProjection.put("another_id", "another_id");
		messageProjection.put("self_said", "self_said");
		messageProjection.put("message", "message");
		
		
		userWithChatProjection = new HashMap<String,String>();
		userWithChatProjection.put("_id", "_id");
		userWithChatProjection.put("user_id", "user_id");
		userWithChatProjection.put("user_icon", "user_icon");
		userWithChatProjection.put("user_nick", "user_nick");
		userWithChatProjection.put("message", "message");
		userWithChatProjection.put("unread_n", "unread_n");
		userWithChatProjection.put("fresh_t", "fresh_t");
		
		
		userMakeFriendsProjection = new HashMap<String,String>();
		userMakeFriendsProjection.put("_id", "_id");
		userMakeFriendsProjection.put("user_id", "user_id");
		userMakeFriendsProjection.put("icon", "icon");
		userMakeFriendsProjection.put("nick", "nick");
		userMakeFriendsProjection.put("contact", "contact");
		userMakeFriendsProjection.put("type", "type");
		userMakeFriendsProjection.put("unread", "unread");
		userMakeFriendsProjection.put("fresh_t", "fresh_t");
		
	}
	
	
	/**
	 * Deletes the rows that match the caller's selection, or an item URI's key, and returns how
	 * many were removed.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		
		// Stays null for an unmatched URI, and that null is what skips the database work and the
		// notification below.
		String table_name = null;
		String key = null;
		int deletion_count = 0;
		

        // getType returns null for an unmatched URI, so this log line then shows "null" as the
        // type; the same holds for the logs in insert, query and update.
        Logger.error("yq", "DataBaseContentProvider->delete, the type matched is "+getType(uri));
		
		// The item codes share the collection branch and name the key column that update matches,
		// so "user/5" deletes only the rows whose u_user_id is 5, whatever the selection.
		switch (uriMatcher.match(uri)) {
		case SEARCH_HISTORY_CODE:
		case SEARCH_HISTORY_ID_CODE:
			table_name = "tb_search_history";
			key = "sh_keyword";
			break;
		case PROVINCE_CODE:
		case PROVINCE_ID_CODE:
			table_name = "tb_province";
			key = "p_province_id";
			break;
		case CITY_CODE:
		case CITY_ID_CODE:
			table_name = "tb_city";
			key = "ct_city_id";
			break;
		case DISTRICT_CODE:
		case DISTRICT_ID_CODE:
			table_name = "tb_district";
			key = "dt_district_id";
			break;
		case USER_CODE:
		case USER_ID_CODE:
			table_name = "tb_user";
			key = "u_user_id";
			break;
		case USER_CONFIG_CODE:
		case USER_CONFIG_ID_CODE:
			table_name = "tb_user_config";
			key = "uc_user_id";
			break;
		case APP_INFO_CODE:
		case APP_INFO_ID_CODE:
			table_name = "tb_app_info";
			key = "ai_keyword";
			break;
		case FRIEND_CODE:
		case FRIEND_ID_CODE:
			table_name = "tb_friend";
			// Friend items are keyed by the row's _id rather than by a domain column, so
			// "friend/3" deletes the row whose _id is 3.
			key = "_id";
			break;
		case SESSION_CODE:
		case SESSION_ID_CODE:
			table_name = "tb_session";
			// Takes the session key column from Session.idProjection, the same source update uses
			// for session items, so delete and update match the same rows.
			key = Session.idProjection[0];
			break;
		case ACTIVITY_CODE:
		case ACTIVITY_ID_CODE:
			table_name = "tb_activity";
			key = "activ_id";
			break;
		case MESSAGE_CODE:
		case MESSAGE_ID_CODE:
			table_name = "tb_message";
			key = "msg_id";
			break;
		case USER_WITH_CHAT_CODE:
		case USER_WITH_CHAT_ID_CODE:
			table_name = "tb_userwithchat";
			key = "user_id";
			break;
		case USER_MAKE_FRIENDS_CODE:
		case USER_MAKE_FRIENDS_ID_CODE:
			table_name = "tb_usermakefriends";
			key = "user_id";
			break;
		// Unknown URIs delete nothing, return 0 and send no notification.
		default:
			break;
		}
		
		if(table_name != null){
			// For "city/12" getPathSegments returns ["city", "12"], so a size above 1 means an
			// item code matched and index 1 holds the key value to bind.
			if(uri.getPathSegments().size() > 1){
				selection = key + "=?";
				selectionArgs = new String[]{uri.getPathSegments().get(1)};
			}
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			// On a collection URI a null selection makes SQLiteDatabase.delete remove every row.
			deletion_count = database.delete(table_name, selection, selectionArgs);
			// Notifies on the request URI whenever a table matched, even when deletion_count is 0.
			getContext().getContentResolver().notifyChange(uri, null);
		}
		
		return deletion_count;
	}

	/**
	 * Returns a directory MIME type for collection codes, an item MIME type for item codes, and
	 * null when nothing matches; within this class it is called only to build the log lines of the
	 * data methods.
	 */
	@Override
	public String getType(Uri uri) {
		String type = null;
		
		switch (uriMatcher.match(uri)) {
		case SEARCH_HISTORY_CODE:
			type = "vnd.android.cursor.dir/vnd.jalrilix.search_history";
			break;
		case SEARCH_HISTORY_ID_CODE:
			type = "vnd.android.cursor.item/vnd.jalrilix.search_history";
			break;
		case PROVINCE_CODE:
			type = "vnd.android.cursor.dir/vnd.jalrilix.province";
			break;
		case PROVINCE_ID_CODE:
			type = "vnd.android.cursor.item/vnd.jalrilix.province";
			break;
		case CITY_CODE:
			type = "vnd.android.cursor.dir/vnd.jalrilix.city";
			break;
		case CITY_ID_CODE:
			type = "vnd.android.cursor.item/vnd.jalrilix.city";
			break;
		case DISTRICT_CODE:
			type = "vnd.android.cursor.dir/vnd.jalrilix.district";
			break;
		case DISTRICT_ID_CODE:
			type = "vnd.android.cursor.item/vnd.jalrilix.district";
			break;
		case USER_CODE:
			type = "vnd.android.cursor.dir/vnd.jalrilix.user";
			break;
		case USER_ID_CODE:
			type = "vnd.android.cursor.item/vnd.jalrilix.user";
			break;
		case USER_CONFIG_CODE:
			type = "vnd.android.cursor.dir/vnd.jalrilix.user_config";
			break;
		case USER_CONFIG_ID_CODE:
			type = "vnd.android.cursor.item/vnd.jalrilix.user_config";
			break;
		case APP_INFO_CODE:
			type = "vnd.android.cursor.dir/vnd.jalrilix.app_info";
			break;
		case APP_INFO_ID_CODE:
			type = "vnd.android.cursor.item/vnd.jalrilix.app_info";
			break;
		case FRIEND_CODE:
			type = "vnd.android.cursor.dir/vnd.jalrilix.friend";
			break;
		case FRIEND_ID_CODE:
			type = "vnd.android.cursor.item/vnd.jalrilix.friend";
			break;
		case SESSION_CODE:
			type = "vnd.android.cursor.dir/vnd.jalrilix.session";
			break;
		case SESSION_ID_CODE:
			type = "vnd.android.cursor.item/vnd.jalrilix.session";
			break;
		case ACTIVITY_CODE:
			type = "vnd.android.cursor.dir/vnd.jalrilix.activity";
			break;
		case ACTIVITY_ID_CODE:
			type = "vnd.android.cursor.item/vnd.jalrilix.activity";
			break;
		case MESSAGE_CODE:
			type = "vnd.android.cursor.dir/vnd.jalrilix.message";
			break;
		case MESSAGE_ID_CODE:
			type = "vnd.android.cursor.item/vnd.jalrilix.message";
			break;
		case USER_WITH_CHAT_CODE:
			type = "vnd.android.cursor.dir/vnd.jalrilix.userwithchat";
			break;
		case USER_WITH_CHAT_ID_CODE:
			type = "vnd.android.cursor.item/vnd.jalrilix.userwithchat";
			break;
		case USER_MAKE_FRIENDS_CODE:
			type = "vnd.android.cursor.dir/vnd.jalrilix.usermakefriends";
			break;
		case USER_MAKE_FRIENDS_ID_CODE:
			type = "vnd.android.cursor.item/vnd.jalrilix.usermakefriends";
			break;
		default:
			break;
		}

		
		return type;
	}

	/**
	 * Inserts values as one new row of the matched table and returns a URI for that row, built
	 * from the table's contentUri plus the new row id. Item URIs insert exactly like their
	 * collection URIs, because the segment after the table name is never read here. Unknown URIs
	 * and failed inserts return null.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Holds the contentUri constant of the class that matches the table; it is used only to
		// build the returned row URI.
		Uri base_uri = null;
		Uri content_uri = null;
		String table_name = null;

        Logger.error("yq", "DataBaseContentProvider->insert, the type matched is "+getType(uri));
		
		switch (uriMatcher.match(uri)) {
		case SEARCH_HISTORY_CODE:
			table_name = "tb_search_history";
			base_uri = SearchHistory.contentUri;
			break;
		// The item case repeats the collection case, since an insert has no key segment to apply.
		case SEARCH_HISTORY_ID_CODE:
			table_name = "tb_search_history";
			base_uri = SearchHistory.contentUri;
			break;
		case PROVINCE_CODE:
			table_name = "tb_province";
			base_uri = Province.contentUri;
			break;
		case PROVINCE_ID_CODE:
			table_name = "tb_province";
			base_uri = Province.contentUri;
			break;
		case CITY_CODE:
			table_name = "tb_city";
			base_uri = City.contentUri;
			break;
		case CITY_ID_CODE:
			table_name = "tb_city";
			base_uri = City.contentUri;
			break;
		case DISTRICT_CODE:
			table_name = "tb_district";
			base_uri = District.contentUri;
			break;
		case DISTRICT_ID_CODE:
			table_name = "tb_district";
			base_uri = District.contentUri;
			break;
		case USER_CODE:
			table_name = "tb_user";
			base_uri = User.contentUri;
			break;
		case USER_ID_CODE:
			table_name = "tb_user";
			base_uri = User.contentUri;
			break;
		case USER_CONFIG_CODE:
			table_name = "tb_user_config";
			base_uri = UserConfig.contentUri;
			break;
		case USER_CONFIG_ID_CODE:
			table_name = "tb_user_config";
			base_uri = UserConfig.contentUri;
			break;
		case APP_INFO_CODE:
		case APP_INFO_ID_CODE:
			table_name = "tb_app_info";
			base_uri = AppInfo.contentUri;
			break;
		case FRIEND_CODE:
		case FRIEND_ID_CODE:
			table_name = "tb_friend";
			base_uri = Friend2.contentUri;
			break;
		case SESSION_CODE:
		case SESSION_ID_CODE:
			table_name = "tb_session";
			base_uri = Session.contentUri;
			break;
		case ACTIVITY_CODE:
		case ACTIVITY_ID_CODE:
			table_name = "tb_activity";
			base_uri = Activity2.contentUri;
			break;
		case MESSAGE_CODE:
		case MESSAGE_ID_CODE:
			table_name = "tb_message";
			base_uri = Message2.contentUri;
			break;
		case USER_WITH_CHAT_CODE:
		case USER_WITH_CHAT_ID_CODE:
			table_name = "tb_userwithchat";
			base_uri = UserWithChat.contentUri;
			break;
		case USER_MAKE_FRIENDS_CODE:
		case USER_MAKE_FRIENDS_ID_CODE:
			table_name = "tb_usermakefriends";
			base_uri = UserMakeFriends.contentUri;
			break;
		default:
			break;
		}
		
		if(table_name != null){
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			// With a null nullColumnHack an empty or null values set cannot form a valid INSERT;
			// SQLiteDatabase.insert reports that failure, like any other SQL error, as a row id of
			// -1.
			long rowId = database.insert(table_name, null, values);
			// Only a positive row id leads to a returned URI and a notification; on -1 the method
			// falls through to return null without notifying anyone.
			if(rowId >0){
				// For row id 42 this appends "/42" to base_uri; observers are then notified on
				// that new item URI, not on the URI the caller passed in.
				content_uri = ContentUris.appendId(base_uri.buildUpon(),rowId).build();
				getContext().getContentResolver().notifyChange(content_uri, null);
				return content_uri;
			}	
		}

		return null;
	}

	/**
	 * Fetches the shared helper and reports success; this method itself opens no database, and the
	 * other methods open it through getReadableDatabase or getWritableDatabase on each call.
	 */
	@Override
	public boolean onCreate() {
		
		dbHelper = TushuoDatabaseHelper.getInstance(getContext());
		return true;
	}

	/**
	 * Builds a SELECT on the matched table through SQLiteQueryBuilder, passing the caller's
	 * projection, selection, arguments and sort order through unchanged, with no grouping or
	 * having clause. Collection and item codes share a branch, so rows are filtered only by the
	 * caller's selection and the item segment adds no condition.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        Logger.error("yq", "DataBaseContentProvider->query, the type matched is "+getType(uri));
		
		switch (uriMatcher.match(uri)) {
		case SEARCH_HISTORY_CODE:
			qb.setTables("tb_search_history");
			qb.setProjectionMap(searchHistoryProjection);
			break;
		case SEARCH_HISTORY_ID_CODE:
			qb.setTables("tb_search_history");
			qb.setProjectionMap(searchHistoryProjection);
			break;
		case PROVINCE_ID_CODE:
			qb.setTables("tb_province");
			qb.setProjectionMap(provinceProjection);
			break;
		case PROVINCE_CODE:
			qb.setTables("tb_province");
			qb.setProjectionMap(provinceProjection);
			break;
		case CITY_ID_CODE:
			qb.setTables("tb_city");
			qb.setProjectionMap(cityProjection);
			break;
		case CITY_CODE:
			qb.setTables("tb_city");
			qb.setProjectionMap(cityProjection);
			break;
		case DISTRICT_ID_CODE:
			qb.setTables("tb_district");
			qb.setProjectionMap(districtProjection);
			break;
		case DISTRICT_CODE:
			qb.setTables("tb_district");
			qb.setProjectionMap(districtProjection);
			break;
		case USER_ID_CODE:
			qb.setTables("tb_user");
			qb.setProjectionMap(userProjection);
			break;
		case USER_CODE:
			qb.setTables("tb_user");
			qb.setProjectionMap(userProjection);
			break;
		case USER_CONFIG_ID_CODE:
		case USER_CONFIG_CODE:
			qb.setTables("tb_user_config");
			qb.setProjectionMap(userConfigProjection);
			break;
		case APP_INFO_ID_CODE:
		case APP_INFO_CODE:
			qb.setTables("tb_app_info");
			qb.setProjectionMap(appInfoProjection);
			break;
		case FRIEND_ID_CODE:
		case FRIEND_CODE:
			qb.setTables("tb_friend");
			qb.setProjectionMap(friendProjection);
			break;
		case SESSION_ID_CODE:
		case SESSION_CODE:
			qb.setTables("tb_session");
			qb.setProjectionMap(sessionProjection);
			break;
		case ACTIVITY_ID_CODE:
		case ACTIVITY_CODE:
			qb.setTables("tb_activity");
			qb.setProjectionMap(activityProjection);
			break;
		case MESSAGE_ID_CODE:
		case MESSAGE_CODE:
			qb.setTables("tb_message");
			qb.setProjectionMap(messageProjection);
			break;
		case USER_WITH_CHAT_ID_CODE:
		case USER_WITH_CHAT_CODE:
			qb.setTables("tb_userwithchat");
			qb.setProjectionMap(userWithChatProjection);
			break;
		case USER_MAKE_FRIENDS_ID_CODE:
		case USER_MAKE_FRIENDS_CODE:
			qb.setTables("tb_usermakefriends");
			qb.setProjectionMap(userMakeFriendsProjection);
			break;
		default:
			// Unknown URIs return null here, before any database is opened.
			return null;
		}
		Cursor cursor = null;
		// Only SQLiteException is caught: it is logged and null is returned with no notification
		// URI set, while an IllegalArgumentException raised for a column missing from the
		// projection map propagates to the caller.
		try{
			SQLiteDatabase database = dbHelper.getReadableDatabase();
			Logger.debug("yq", "query from sqlite, projection=>"+projection + "sel=>"+selection);
			cursor = qb.query(database, projection, selection, selectionArgs, null, null, sortOrder);
			// Registers the request URI on the cursor so that a later notifyChange on this URI
			// reaches the cursor's observers.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}catch(SQLiteException e){
			Logger.error("yq", "Error while query", e);
		}

		return cursor;
	}

	/**
	 * Updates rows of the matched table and returns the count from SQLiteDatabase.update.
	 * Collection codes pass the caller's selection and arguments straight through, so a null
	 * selection updates every row of the table. Item codes ignore both and instead match the
	 * table's key column against the second path segment.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		
		int count = 0;
		String select_condition;
		String _id;
		// The writable database is opened before the URI is matched, so even an unknown URI opens
		// it.
		SQLiteDatabase database = dbHelper.getWritableDatabase();

        Logger.error("yq", "DataBaseContentProvider->update, the type matched is "+getType(uri));
		
		switch (uriMatcher.match(uri)) {
		case SEARCH_HISTORY_CODE:
			count = database.update("tb_search_history", values, selection, selectionArgs);
			break;
		case SEARCH_HISTORY_ID_CODE:
			select_condition = "sh_keyword=?";
			// The matcher only yields an item code for a two-segment path, so index 1 always
			// exists here; for "province/11" it is "11", bound as a string argument rather than
			// spliced into the SQL.
			_id = uri.getPathSegments().get(1);
			count = database.update("tb_search_history", values, select_condition,new String[]{_id});
			break;
		case PROVINCE_CODE:
			count = database.update("tb_province", values, selection, selectionArgs);
			break;
		case PROVINCE_ID_CODE:
			select_condition = "p_province_id=?";
			_id = uri.getPathSegments().get(1);
			count = database.update("tb_province", values, select_condition,new String[]{_id});
			break;
		case CITY_CODE:
			count = database.update("tb_city", values, selection, selectionArgs);
			break;
		case CITY_ID_CODE:
			select_condition = "ct_city_id=?";
			_id = uri.getPathSegments().get(1);
			count = database.update("tb_city", values, select_condition,new String[]{_id});
			break;
		case DISTRICT_CODE:
			count = database.update("tb_district", values, selection, selectionArgs);
			break;
		case DISTRICT_ID_CODE:
			select_condition = "dt_district_id=?";
			_id = uri.getPathSegments().get(1);
			count = database.update("tb_district", values, select_condition,new String[]{_id});
			break;
		case USER_CODE:
			count = database.update("tb_user", values, selection, selectionArgs);
			break;
		case USER_ID_CODE:
			select_condition = "u_user_id=?";
			_id = uri.getPathSegments().get(1);
			count = database.update("tb_user", values, select_condition,new String[]{_id});
			break;
		case USER_CONFIG_CODE:
			count = database.update("tb_user_config", values, selection, selectionArgs);
			break;
		case USER_CONFIG_ID_CODE:
			select_condition = "uc_user_id=?";
			_id = uri.getPathSegments().get(1);
			count = database.update("tb_user_config", values, select_condition,new String[]{_id});
			break;
		case APP_INFO_CODE:
			count = database.update("tb_app_info", values, selection, selectionArgs);
			break;
		case APP_INFO_ID_CODE:
			select_condition = "ai_keyword=?";
			_id = uri.getPathSegments().get(1);
			count = database.update("tb_app_info", values, select_condition,new String[]{_id});
			break;
		case FRIEND_CODE:
			count = database.update("tb_friend", values, selection, selectionArgs);
			break;
		case FRIEND_ID_CODE:
			// As in delete, friend items match on the row's _id, so "friend/3" updates the row
			// whose _id is 3.
			select_condition = "_id" + "=?";
			_id = uri.getPathSegments().get(1);
			count = database.update("tb_friend", values, select_condition,new String[]{_id});
			break;
		case SESSION_CODE:
			count = database.update("tb_session", values, selection, selectionArgs);
			break;
		case SESSION_ID_CODE:
			_id = uri.getPathSegments().get(1);
			// The key column name comes from Session.idProjection.
			select_condition = Session.idProjection[0] + "=?";
			count = database.update("tb_session", values, select_condition, new String[]{_id});
			break;
		case ACTIVITY_CODE:
			count = database.update("tb_activity", values, selection, selectionArgs);
			break;
		case ACTIVITY_ID_CODE:
			_id = uri.getPathSegments().get(1);
			select_condition = "activ_id=?";
			count = database.update("tb_activity", values, select_condition, new String[]{_id});
			break;
		case MESSAGE_CODE:
			count = database.update("tb_message", values, selection, selectionArgs);
			break;
		case MESSAGE_ID_CODE:
			_id = uri.getPathSegments().get(1);
			select_condition = "msg_id=?";
			count = database.update("tb_message", values, select_condition, new String[]{_id});
			break;
		case USER_WITH_CHAT_CODE:
			count = database.update("tb_userwithchat", values, selection, selectionArgs);
			break;
		case USER_WITH_CHAT_ID_CODE:
			_id = uri.getPathSegments().get(1);
			select_condition = "user_id=?";
			count = database.update("tb_userwithchat", values, select_condition, new String[]{_id});
			break;
		case USER_MAKE_FRIENDS_CODE:
			count = database.update("tb_usermakefriends", values, selection, selectionArgs);
			break;
		case USER_MAKE_FRIENDS_ID_CODE:
			_id = uri.getPathSegments().get(1);
			select_condition = "user_id=?";
			count = database.update("tb_usermakefriends", values, select_condition, new String[]{_id});
			break;
		default:
			break;
		}
		
		// Notifies on the request URI after every call, including when count is 0 or the URI
		// matched nothing.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
	
	

}

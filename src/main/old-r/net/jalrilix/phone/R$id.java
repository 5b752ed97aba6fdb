/*
 * Gives fixed int values to named identifiers, as public static final int fields of a single final
 * class, so other code can write a name such as action_add instead of a raw number. There are no
 * methods and no state that changes, so there is no call order to keep and reading a field cannot
 * fail. The values shown here share the upper half 0x7f0c and differ only in their lower 16 bits,
 * which run from 0x0000 for decode up to 0x0264 for menu_history_clear_text.
 */
package net.jalrilix.phone;

/**
 * The dollar sign is a legal identifier character, so R$id is an ordinary top-level class. Its
 * binary name is the same one a nested class id inside a class R of this package would have, so
 * the two cannot both be present in one build. Being final, it cannot be subclassed. It declares
 * no constructor, so it still gets the default public one, but an instance adds nothing because
 * every member here is static.
 */
public final class R$id {
	/**
	 * Comes first although the other names start lowercase: in plain code-point order the capital
	 * E (0x45) sorts before any lowercase letter. Its value 0x00fb sits next to emojicon_icon
	 * (0x00fc) and the emojis_ ids from 0x00fd. It is a separate constant from gridView and
	 * gridview, so using one of those instead refers to a different id.
	 */
	public static final int Emoji_GridView=0x7f0c00fb;
	/**
	 * Worked value: 0x7f0c019c is 0x7f0c0000 + 0x019c, that is 2131492864 + 412 = 2131493276. The
	 * top byte 0x7f is below 0x80, so the sign bit is clear and the values here are positive ints.
	 * None of them can therefore equal 0 or the -1 that Android uses as View.NO_ID.
	 */
	public static final int account=0x7f0c019c;
	public static final int action_about=0x7f0c01d9;
	public static final int action_accept=0x7f0c00b7;
	public static final int action_acquire_code=0x7f0c013c;
	public static final int action_activ=0x7f0c00a5;
	public static final int action_activ_create=0x7f0c018f;
	public static final int action_activity_page=0x7f0c0199;
	/**
	 * To match a raw number from a log or debugger, subtract 2131492864 (0x7f0c0000) and search
	 * for the remainder here. For example, 2131492932 − 2131492864 = 68 = 0x44, which is
	 * action_add. The largest value here, 2131493476, is still below Integer.MAX_VALUE
	 * (2147483647), so a plain int holds any of them.
	 */
	public static final int action_add=0x7f0c0044;
	public static final int action_add_blacklist=0x7f0c0154;
	public static final int action_add_friend=0x7f0c00b6;
	public static final int action_add_from_phone=0x7f0c019e;
	public static final int action_add_plan=0x7f0c00d4;
	public static final int action_address=0x7f0c00a4;
	public static final int action_ads=0x7f0c00b2;
	public static final int action_attach=0x7f0c006b;
	public static final int action_attach_blog=0x7f0c0070;
	public static final int action_attach_location=0x7f0c0071;
	public static final int action_attach_picture=0x7f0c006e;
	public static final int action_back=0x7f0c002a;
	public static final int action_cancel=0x7f0c0058;
	public static final int action_change_password=0x7f0c0060;
	public static final int action_chat=0x7f0c0043;
	public static final int action_chat_menu=0x7f0c0061;
	public static final int action_chat_settings=0x7f0c018e;
	public static final int action_choose_background=0x7f0c0059;
	public static final int action_clear=0x7f0c0052;
	public static final int action_clear_cache=0x7f0c0170;
	public static final int action_clear_records=0x7f0c007e;
    /**
     * Where a line sits in this list has no effect, because each value comes only from its own
     * initializer; moving or sorting lines leaves the numbers unchanged. Each field is a constant
     * variable, so other classes carry the number itself rather than a link to the field. After a
     * literal is edited, those classes see the new value only once they are rebuilt, and until
     * then old and new numbers can be mixed.
     */
    public static final int action_complain=0x7f0c007f;
	public static final int action_club_desc=0x7f0c009f;
	public static final int action_club_dismiss=0x7f0c0191;
	public static final int action_club_manage=0x7f0c0190;
	public static final int action_club_menu=0x7f0c0098;
	public static final int action_club_page=0x7f0c0198;
	public static final int action_collect=0x7f0c018c;
	public static final int action_comment=0x7f0c014b;
	public static final int action_create=0x7f0c0096;
	public static final int action_delete=0x7f0c00e0;
	public static final int action_disclaimer=0x7f0c0032;
	public static final int action_dismiss=0x7f0c00a1;
	public static final int action_done=0x7f0c0166;
	public static final int action_dont_disturb=0x7f0c007c;
	public static final int action_emoji=0x7f0c0069;
	public static final int action_enroll=0x7f0c003f;
    public static final int action_exit=0x7f0c010b;
    public static final int action_feedback=0x7f0c019b;
	public static final int action_filter=0x7f0c012a;
	public static final int action_find_club=0x7f0c019f;
	public static final int action_follow=0x7f0c0041;
	public static final int action_fraud=0x7f0c00b0;
	public static final int action_friend_messages=0x7f0c00bd;
	public static final int action_friend_news=0x7f0c00be;
	public static final int action_good=0x7f0c014a;
	public static final int action_hide_moments=0x7f0c0153;
	public static final int action_home_page=0x7f0c0197;
	public static final int action_insult=0x7f0c00b1;
	public static final int action_invite=0x7f0c0040;
	public static final int action_invite_contact=0x7f0c0173;
	public static final int action_invite_qq=0x7f0c0175;
	public static final int action_invite_sms=0x7f0c0176;
	public static final int action_invite_weixin=0x7f0c0174;
	public static final int action_join=0x7f0c00a3;
	public static final int action_journey=0x7f0c018a;
	public static final int action_journey_page=0x7f0c019a;
	public static final int action_launch=0x7f0c0172;
	public static final int action_license=0x7f0c0031;
	public static final int action_location=0x7f0c010c;
	public static final int action_login=0x7f0c0181;
	public static final int action_login_qq=0x7f0c0183;
	public static final int action_login_wechat=0x7f0c0182;
	public static final int action_login_weibo=0x7f0c0184;
	public static final int action_logout=0x7f0c0185;
	public static final int action_map=0x7f0c017a;
	public static final int action_mark_star=0x7f0c0151;
	public static final int action_message=0x7f0c0042;
	public static final int action_new_friend=0x7f0c00bc;
	public static final int action_ok=0x7f0c0131;
	public static final int action_operate=0x7f0c00ae;
	public static final int action_part_range=0x7f0c00d7;
	public static final int action_pick_photo=0x7f0c0057;
	public static final int action_pictures=0x7f0c018b;
	public static final int action_pin_top=0x7f0c007b;
	public static final int action_politics=0x7f0c00b3;
	public static final int action_pornography=0x7f0c00af;
	public static final int action_preview=0x7f0c0169;
	public static final int action_privacy=0x7f0c0030;
	public static final int action_qr_code=0x7f0c01ac;
    public static final int action_quit=0x7f0c00a2;
	public static final int action_read_accept=0x7f0c01c0;
	public static final int action_refresh=0x7f0c010e;
	public static final int action_refresh_activity=0x7f0c0133;
	public static final int action_refresh_favorite=0x7f0c010a;
	public static final int action_refresh_route=0x7f0c0138;
	public static final int action_register=0x7f0c017e;
	public static final int action_reset=0x7f0c013d;
	public static final int action_save=0x7f0c005a;
	public static final int action_scan=0x7f0c019d;
	public static final int action_search=0x7f0c010f;
	public static final int action_send=0x7f0c0054;
	public static final int action_send_message=0x7f0c0146;
	public static final int action_service_terms=0x7f0c01c1;
	public static final int action_set_background=0x7f0c007d;
	/**
	 * action_setting (0x018d) and action_settings (0x0143, next line) differ by one letter and
	 * hold unrelated values. A branch that tests for one will never match the other, so check
	 * which name the using code refers to before changing either.
	 */
	public static final int action_setting=0x7f0c018d;
	public static final int action_settings=0x7f0c0143;
	public static final int action_share=0x7f0c004f;
	public static final int action_share_contact=0x7f0c0150;
	public static final int action_share_moments=0x7f0c0152;
	public static final int action_skip=0x7f0c0155;
	public static final int action_switcher=0x7f0c0065;
	public static final int action_sync=0x7f0c01f1;
	public static final int action_take_phone=0x7f0c0056;
	public static final int action_take_picture=0x7f0c006f;
	public static final int action_talk=0x7f0c0068;
	public static final int action_terms=0x7f0c002f;
	public static final int action_title=0x7f0c01aa;
	/**
	 * The action_trip_ values interleave with their trip_ partners in steps of one:
	 * action_trip_start 0x00c7 and start_date_time 0x00c8, then action_trip_duration 0x00c9 and
	 * duration_time 0x00ca, up to action_trip_budget 0x00d1 and trip_budget 0x00d2.
	 * action_trip_category 0x00d5 and trip_category 0x00d6 follow the same pattern.
	 * action_trip_end (0x0202) lies far outside this run.
	 */
	public static final int action_trip_budget=0x7f0c00d1;
	public static final int action_trip_category=0x7f0c00d5;
	public static final int action_trip_depart=0x7f0c00cd;
	public static final int action_trip_destination=0x7f0c00cb;
	public static final int action_trip_detail=0x7f0c0088;
	public static final int action_trip_duration=0x7f0c00c9;
	public static final int action_trip_end=0x7f0c0202;
	public static final int action_trip_manage=0x7f0c0188;
	public static final int action_trip_participant=0x7f0c0189;
	public static final int action_trip_participate=0x7f0c008b;
	public static final int action_trip_population=0x7f0c00cf;
	public static final int action_trip_start=0x7f0c00c7;
	public static final int action_update=0x7f0c0097;
	public static final int action_usage=0x7f0c01d8;
	public static final int action_view_club_activ=0x7f0c00a0;
	public static final int actionbarLayout=0x7f0c01db;
	public static final int activ_list=0x7f0c0091;
	public static final int activity_creator=0x7f0c011c;
	public static final int activity_datetime=0x7f0c003d;
	public static final int activity_day=0x7f0c015f;
	public static final int activity_description=0x7f0c0147;
	public static final int activity_destination=0x7f0c003c;
	public static final int activity_detail=0x7f0c0162;
	public static final int activity_distance=0x7f0c011a;
	public static final int activity_empty_view=0x7f0c0132;
	public static final int activity_estimate=0x7f0c003e;
	public static final int activity_icon=0x7f0c01f3;
	public static final int activity_image=0x7f0c003a;
	public static final int activity_list=0x7f0c0045;
	public static final int activity_loading_view_stub=0x7f0c0134;
	public static final int activity_location=0x7f0c0119;
	public static final int activity_month=0x7f0c0160;
	public static final int activity_name=0x7f0c0118;
	public static final int activity_num=0x7f0c00a7;
	public static final int activity_population=0x7f0c0038;
	public static final int activity_status=0x7f0c003b;
	public static final int activity_time=0x7f0c0149;
	public static final int activity_time_length=0x7f0c011b;
	public static final int activity_title=0x7f0c0039;
    public static final int ad_image=0x7f0c01f8;
	public static final int add_location=0x7f0c00c2;
	public static final int add_picture=0x7f0c00c1;
	public static final int address=0x7f0c017d;
	public static final int allow_stranger_view=0x7f0c01b4;
	public static final int app_picker_list_item_icon=0x7f0c0243;
	public static final int app_picker_list_item_label=0x7f0c0244;
	public static final int apply_message=0x7f0c01a8;
	public static final int atDescTextView=0x7f0c01e7;
	public static final int atLayout=0x7f0c01e2;
	public static final int atTextView=0x7f0c01e6;
	public static final int attach_container=0x7f0c006d;
	public static final int available_range=0x7f0c00c5;
    public static final int avatar_view=0x7f0c0156;
	public static final int backImageView=0x7f0c01ea;
	public static final int banner_image=0x7f0c011e;
	public static final int banner_pager=0x7f0c0111;
	public static final int barcode_image_view=0x7f0c024a;
	public static final int bevel=0x7f0c0011;
	public static final int birthday=0x7f0c015b;
	public static final int birthday_view=0x7f0c015a;
	public static final int blog=0x7f0c0081;
	public static final int blog_images=0x7f0c0082;
	public static final int blog_time=0x7f0c0204;
	public static final int bookmark_title=0x7f0c0245;
	public static final int bookmark_url=0x7f0c0246;
	/**
	 * both through pullUpFromBottom form one unbroken run of eight values in name order. Here both
	 * is 0x0018, disabled 0x0019, google 0x001a and manualOnly 0x001b, and the four pull names
	 * take 0x001c to 0x001f. Apart from being close in value, nothing in this class ties these
	 * names together.
	 */
	public static final int both=0x7f0c0018;
	public static final int bottom=0x7f0c0020;
	/**
	 * butt, round, square, bevel and miter hold the consecutive values 0x000e to 0x0012, with fill
	 * 0x000c and stroke 0x000d just before them. They are scattered through the listing by name
	 * but adjacent by value.
	 */
	public static final int butt=0x7f0c000e;
	public static final int category_grid=0x7f0c012e;
	public static final int category_image=0x7f0c011f;
	public static final int category_name=0x7f0c0120;
	public static final int category_title=0x7f0c0113;
	public static final int center=0x7f0c0029;
	public static final int chat_background=0x7f0c0063;
	public static final int chat_history=0x7f0c0064;
	public static final int chatting_duration=0x7f0c0087;
	public static final int chatting_list=0x7f0c0073;
	public static final int chatting_location=0x7f0c0084;
	public static final int chatting_picture=0x7f0c0085;
	public static final int chatting_progress=0x7f0c008c;
	public static final int chatting_text=0x7f0c0083;
    public static final int chatting_voice=0x7f0c0086;
	public static final int check_status=0x7f0c0165;
	public static final int checkable_name=0x7f0c008d;
	public static final int checkedImageView=0x7f0c01ef;
	public static final int checker=0x7f0c00b8;
	public static final int chosen_image=0x7f0c0168;
	public static final int city=0x7f0c017b;
    public static final int city_list=0x7f0c00ee;
	public static final int clear_editor=0x7f0c00bb;
	public static final int clear_nick_name=0x7f0c01c2;
	public static final int clear_phone_number=0x7f0c01c3;
	public static final int clear_verify_code=0x7f0c01c4;
	public static final int closeImageView=0x7f0c01df;
	public static final int club_desc=0x7f0c0095;
	public static final int club_image=0x7f0c0092;
	public static final int club_list=0x7f0c00a8;
	public static final int club_member_view=0x7f0c009e;
	public static final int club_members=0x7f0c00ac;
	public static final int club_operat_tip=0x7f0c00ad;
	public static final int club_title=0x7f0c0094;
	public static final int contact_avatar=0x7f0c0080;
	public static final int contact_list=0x7f0c00b4;
	public static final int contact_name=0x7f0c0062;
	public static final int contact_number=0x7f0c00b9;
	public static final int container=0x7f0c0055;
	public static final int contents_supplement_text_view=0x7f0c0251;
	public static final int contents_text_view=0x7f0c0250;
	public static final int create_journey=0x7f0c0178;
	public static final int creator_area=0x7f0c0099;
	public static final int creator_avatar=0x7f0c009a;
	public static final int creator_nick=0x7f0c009b;
	public static final int current_location=0x7f0c00c3;
	public static final int date_picker=0x7f0c00e8;
	public static final int day_picker=0x7f0c00f9;
    /**
     * decode, decode_failed and decode_succeeded take the low halves 0x0000, 0x0001 and 0x0002,
     * the three lowest in this class, so decode is exactly 0x7f0c0000 = 2131492864. Because they
     * are int constant variables, all three can be used directly as case labels in a switch over
     * an int.
     */
    public static final int decode=0x7f0c0000;
    public static final int decode_failed=0x7f0c0001;
    public static final int decode_succeeded=0x7f0c0002;
	public static final int depart_name=0x7f0c00ce;
	public static final int destination_name=0x7f0c00cc;
	public static final int disabled=0x7f0c0019;
	public static final int district=0x7f0c017c;
	public static final int divider=0x7f0c01e0;
	public static final int drag_content_view=0x7f0c0201;
    public static final int drag_layout=0x7f0c01fd;
	public static final int duration_time=0x7f0c00ca;
	public static final int emojicon_icon=0x7f0c00fc;
	public static final int emojicons_container=0x7f0c006c;
	public static final int emojis_backspace=0x7f0c0104;
	public static final int emojis_pager=0x7f0c0105;
	public static final int emojis_tab=0x7f0c00fd;
	/**
	 * emojis_tab_0_recents to emojis_tab_5_punctuation run from 0x00fe to 0x0103, so the digit in
	 * each name equals its offset from emojis_tab_0_recents. For example, tab 4 is 0x00fe + 4 =
	 * 0x0102. Any arithmetic that finds a tab id by adding an index to the first one depends on
	 * this run staying unbroken and in this order. emojis_tab (0x00fd) sits just below the run and
	 * emojis_backspace (0x0104) just above it.
	 */
	public static final int emojis_tab_0_recents=0x7f0c00fe;
	public static final int emojis_tab_1_people=0x7f0c00ff;
	public static final int emojis_tab_2_nature=0x7f0c0100;
	public static final int emojis_tab_3_objects=0x7f0c0101;
	public static final int emojis_tab_4_cars=0x7f0c0102;
	public static final int emojis_tab_5_punctuation=0x7f0c0103;
	public static final int empty_message=0x7f0c0106;
	public static final int empty_view=0x7f0c004e;
	public static final int empty_view_stub=0x7f0c01da;
	public static final int end_date_picker=0x7f0c00ea;
	public static final int enroll_name=0x7f0c0107;
	public static final int enroll_phone=0x7f0c0108;
	public static final int error_message=0x7f0c0109;
	public static final int error_view=0x7f0c0075;
	public static final int error_view_stub=0x7f0c0074;
	public static final int expanded_image=0x7f0c0140;
	/**
	 * fb_reply_content (0x00e6) is a different constant from umeng_fb_reply_content (0x0238), and
	 * fb_reply_date (0x00e7) is likewise separate from umeng_fb_reply_date (0x0236). The two
	 * families share name endings but no values, so code that expects one name is not served by
	 * the other.
	 */
	public static final int fb_reply_content=0x7f0c00e6;
	public static final int fb_reply_date=0x7f0c00e7;
	public static final int fb_reply_item_view_line=0x7f0c022f;
	public static final int fb_reply_item_view_tag=0x7f0c022e;
	public static final int fb_reply_layout=0x7f0c00e3;
	public static final int fb_reply_progressBar=0x7f0c00e5;
	public static final int fb_reply_state_failed=0x7f0c00e4;
	public static final int featured_activity=0x7f0c0115;
	public static final int featured_category=0x7f0c0114;
	public static final int featured_route=0x7f0c0117;
	public static final int featured_view=0x7f0c0110;
	public static final int feedback_content=0x7f0c0129;
	public static final int feedback_conversation=0x7f0c0128;
	public static final int fill=0x7f0c000c;
	public static final int filter_view=0x7f0c012d;
	public static final int fl_inner=0x7f0c01b8;
	public static final int fl_inner_for_google_style=0x7f0c01b5;
	public static final int folder_spinner=0x7f0c0167;
	public static final int forgot_password=0x7f0c0180;
	public static final int format_text_view=0x7f0c024b;
	public static final int friend_num=0x7f0c0036;
	public static final int friend_tip=0x7f0c0037;
	public static final int gender=0x7f0c015d;
	public static final int gender_picker=0x7f0c015e;
	public static final int gender_view=0x7f0c015c;
	public static final int google=0x7f0c001a;
	/**
	 * gridView (0x01ec) and gridview (0x0003) differ only in letter case. Java names are
	 * case-sensitive, so these are two unrelated constants. Writing one in place of the other
	 * still builds, but it quietly targets the other id.
	 */
	public static final int gridView=0x7f0c01ec;
	public static final int gridview=0x7f0c0003;
	public static final int hScrollView=0x7f0c01e4;
	public static final int history_detail=0x7f0c0255;
	public static final int history_title=0x7f0c0254;
	public static final int home_page_view=0x7f0c0145;
	/**
	 * hot_city_1 to hot_city_8 run from 0x00f0 to 0x00f7 in steps of one, so hot_city_k equals
	 * hot_city_1 + (k − 1). For example, hot_city_5 is 0x00f0 + 4 = 0x00f4. hot_city_view (0x00ef)
	 * sits right before the run, and city_list (0x00ee) before that. That arithmetic holds only
	 * while all eight values stay consecutive.
	 */
	public static final int hot_city_1=0x7f0c00f0;
	public static final int hot_city_2=0x7f0c00f1;
	public static final int hot_city_3=0x7f0c00f2;
	public static final int hot_city_4=0x7f0c00f3;
	public static final int hot_city_5=0x7f0c00f4;
	public static final int hot_city_6=0x7f0c00f5;
	public static final int hot_city_7=0x7f0c00f6;
	public static final int hot_city_8=0x7f0c00f7;
	public static final int hot_city_view=0x7f0c00ef;
	public static final int hour_picker=0x7f0c00fa;
	public static final int imageRemoveBtn=0x7f0c01e9;
	public static final int imageView=0x7f0c01e8;
	public static final int image_cache_size=0x7f0c016f;
	public static final int image_grid=0x7f0c00c0;
	/**
	 * image_mode_all, image_mode_wifi and image_mode_none are 0x016c, 0x016d and 0x016e. By value
	 * the order is all, wifi, none, which differs from the all, none, wifi order of the names in
	 * this listing. Code that compares these ids numerically or maps them to positions must follow
	 * the values.
	 */
	public static final int image_mode_all=0x7f0c016c;
	public static final int image_mode_none=0x7f0c016e;
	public static final int image_mode_wifi=0x7f0c016d;
	public static final int image_number=0x7f0c0163;
	public static final int image_settings=0x7f0c01d4;
	/**
	 * image_view (0x0148) and imageView (0x01e8) are distinct constants despite their similar
	 * names, and so are web_view and webview further down. The exact spelling a caller uses
	 * decides which id it gets.
	 */
	public static final int image_view=0x7f0c0148;
	public static final int imagesLinearLayout=0x7f0c01e5;
	public static final int indicator=0x7f0c0112;
	public static final int interest_view=0x7f0c0048;
	public static final int intrest_image=0x7f0c0049;
	public static final int intrest_nick=0x7f0c004a;
	public static final int intrest_title=0x7f0c004b;
	public static final int item_description=0x7f0c0208;
	public static final int item_picture=0x7f0c00dc;
	public static final int item_title=0x7f0c0207;
	public static final int journey_content_editor=0x7f0c00bf;
	public static final int journey_list=0x7f0c013f;
	public static final int latest_message=0x7f0c007a;
	public static final int launch_product_query=0x7f0c0004;
	public static final int lay_down=0x7f0c0022;
	/**
	 * left (0x000a) and right (0x000b) are adjacent, and so are bottom (0x0020) and top (0x0021),
	 * and ltr (0x0016) and rtl (0x0017). In each pair the low halves differ by exactly one.
	 */
	public static final int left=0x7f0c000a;
	public static final int linear=0x7f0c0027;
	public static final int list_item_text=0x7f0c01a0;
	public static final int loading=0x7f0c01fc;
	public static final int loading_progress=0x7f0c016b;
	public static final int loading_view=0x7f0c0047;
	public static final int loading_view_stub=0x7f0c0046;
	public static final int location=0x7f0c0161;
	public static final int location_list=0x7f0c0179;
	public static final int logoImageView=0x7f0c01ed;
	public static final int ltr=0x7f0c0016;
	public static final int mainRelLayout=0x7f0c01dc;
	public static final int manualOnly=0x7f0c001b;
	public static final int map_view=0x7f0c0187;
	public static final int member_area=0x7f0c009d;
	public static final int member_avatar=0x7f0c00a9;
	public static final int member_mobile=0x7f0c00ab;
	public static final int member_nick=0x7f0c00aa;
	public static final int member_num=0x7f0c00a6;
	public static final int member_tip=0x7f0c009c;
	/**
	 * The menu_ names hold the highest values here: menu_settings 0x0260, menu_share 0x0261,
	 * menu_encode 0x0262, menu_history_send 0x0263 and menu_history_clear_text 0x0264. The last of
	 * these, 0x7f0c0264 = 2131492864 + 612 = 2131493476, is the largest number in this class.
	 */
	public static final int menu_encode=0x7f0c0262;
	public static final int menu_history_clear_text=0x7f0c0264;
	public static final int menu_history_send=0x7f0c0263;
	public static final int menu_settings=0x7f0c0260;
	public static final int menu_share=0x7f0c0261;
	public static final int message_detail=0x7f0c0193;
	public static final int message_editor=0x7f0c0067;
	public static final int message_notification=0x7f0c0192;
	public static final int message_settings=0x7f0c01d2;
	public static final int message_tone=0x7f0c0194;
	public static final int message_vibrate=0x7f0c0195;
	public static final int message_view=0x7f0c0079;
	public static final int meta_text_view=0x7f0c024f;
	public static final int meta_text_view_label=0x7f0c024e;
	public static final int miter=0x7f0c0012;
	public static final int more_interest_activity=0x7f0c004d;
	public static final int nameTextView=0x7f0c01ee;
	/**
	 * The navi_ names fall into two value runs. The first runs from navi_view 0x01a1 to
	 * navi_screen_on 0x01a7. The second runs from navi_start_edit 0x01c7 through navi_end_edit,
	 * navi_way_edit and navi_strategy_edit to navi_navi_button 0x01d1. Within each run the value
	 * order differs from the name order of this listing.
	 */
	public static final int navi_camera_broadcast=0x7f0c01a6;
	public static final int navi_day_night_mode=0x7f0c01a2;
	public static final int navi_deviation_recalculation=0x7f0c01a3;
	public static final int navi_end_edit=0x7f0c01c8;
	public static final int navi_jam_recalculation=0x7f0c01a4;
	public static final int navi_navi_button=0x7f0c01d1;
	public static final int navi_route_button=0x7f0c01d0;
	public static final int navi_route_cost=0x7f0c01ce;
	public static final int navi_route_cost_after=0x7f0c01cf;
	public static final int navi_route_cost_before=0x7f0c01cd;
	public static final int navi_route_distance=0x7f0c01cb;
	public static final int navi_route_time=0x7f0c01cc;
	public static final int navi_screen_on=0x7f0c01a7;
	public static final int navi_start_edit=0x7f0c01c7;
	public static final int navi_strategy_edit=0x7f0c01ca;
	public static final int navi_traffic_broadcast=0x7f0c01a5;
	public static final int navi_view=0x7f0c01a1;
	public static final int navi_way_edit=0x7f0c01c9;
	public static final int new_password=0x7f0c005e;
	public static final int nick_name=0x7f0c00b5;
	public static final int nick_name_view=0x7f0c0157;
	public static final int none=0x7f0c0024;
	public static final int number_picker=0x7f0c01ab;
    public static final int okImageView=0x7f0c01eb;
	public static final int old_password=0x7f0c005d;
	public static final int online_user_list_item_textview=0x7f0c01c6;
	public static final int organize_group=0x7f0c0035;
	public static final int organize_num=0x7f0c011d;
	public static final int organizer_icon=0x7f0c0033;
	public static final int organizer_nick=0x7f0c0034;
	public static final int organizer_type=0x7f0c0135;
	public static final int page_number_view=0x7f0c0259;
	public static final int pager=0x7f0c0171;
	public static final int participant_list=0x7f0c0205;
	/**
	 * participating_grid (0x020c) and unparticipate_grid (0x020d) are adjacent. participating_list
	 * (0x0210) and unparticipate_list (0x0211) are also adjacent, with user_friend (0x020e) and
	 * trip_plan_item (0x020f) between the two pairs.
	 */
	public static final int participating_grid=0x7f0c020c;
	public static final int participating_list=0x7f0c0210;
	public static final int password=0x7f0c017f;
	public static final int person_icon=0x7f0c01f6;
	public static final int personal_information=0x7f0c0196;
	public static final int phone_number=0x7f0c013a;
	public static final int photo_view=0x7f0c00ed;
	public static final int picture_grid=0x7f0c0072;
	public static final int picture_name=0x7f0c01af;
	public static final int picture_view=0x7f0c01ae;
	public static final int plan_description=0x7f0c00e1;
	public static final int plan_picture=0x7f0c00df;
	public static final int plan_setting=0x7f0c00d9;
	public static final int plan_title=0x7f0c00de;
	public static final int preview_view=0x7f0c0247;
	public static final int price_range_grid=0x7f0c0130;
	public static final int privacy_settings=0x7f0c01d3;
	public static final int progress_frame=0x7f0c01fa;
	public static final int promoter_frame=0x7f0c01f9;
	public static final int pullDownFromTop=0x7f0c001c;
	public static final int pullFromEnd=0x7f0c001d;
	public static final int pullFromStart=0x7f0c001e;
	public static final int pullUpFromBottom=0x7f0c001f;
	public static final int pull_out=0x7f0c0023;
	public static final int pull_to_refresh_image=0x7f0c01b9;
	public static final int pull_to_refresh_progress=0x7f0c01ba;
	public static final int pull_to_refresh_sub_text=0x7f0c01b7;
	public static final int pull_to_refresh_text=0x7f0c01b6;
	public static final int pulling_left_progressbar=0x7f0c01bd;
	public static final int pulling_progress=0x7f0c01bb;
	public static final int pulling_right_progressbar=0x7f0c01be;
	public static final int qq_group_view=0x7f0c002c;
	public static final int query_button=0x7f0c0257;
	public static final int query_text_view=0x7f0c0256;
	public static final int quit=0x7f0c0005;
	public static final int range_list=0x7f0c008e;
	public static final int recommend_contacts=0x7f0c01b3;
	public static final int reenter_password=0x7f0c005f;
	public static final int refreshing_progress=0x7f0c01bc;
	public static final int register_time=0x7f0c01ad;
	public static final int remark=0x7f0c014d;
	public static final int remark_view=0x7f0c014c;
	public static final int restart_preview=0x7f0c0006;
	public static final int result_button_view=0x7f0c0252;
	public static final int result_list_view=0x7f0c0258;
	public static final int result_view=0x7f0c0249;
	public static final int return_scan_result=0x7f0c0007;
	public static final int right=0x7f0c000b;
	/**
	 * rightBottom, rightCenter and rightTop take 0x0013, 0x0014 and 0x0015, which places them by
	 * value between miter (0x0012) and ltr (0x0016).
	 */
	public static final int rightBottom=0x7f0c0013;
	public static final int rightCenter=0x7f0c0014;
	public static final int rightTop=0x7f0c0015;
	public static final int round=0x7f0c000f;
	public static final int route_abstract=0x7f0c0127;
	public static final int route_empty_view=0x7f0c0137;
	public static final int route_image=0x7f0c0121;
	public static final int route_length=0x7f0c0124;
    public static final int route_list=0x7f0c0136;
	public static final int route_loading_view_stub=0x7f0c0139;
	public static final int route_location=0x7f0c0123;
	public static final int route_name=0x7f0c0122;
	public static final int route_praise=0x7f0c0126;
	public static final int route_title=0x7f0c0116;
	public static final int row_title=0x7f0c0050;
	public static final int rtl=0x7f0c0017;
	public static final int saving_view=0x7f0c00db;
	public static final int scrollview=0x7f0c0008;
	public static final int search_keyword=0x7f0c00ba;
	public static final int set_available_range=0x7f0c00c4;
	public static final int share_app_button=0x7f0c025b;
	public static final int share_bookmark_button=0x7f0c025c;
	public static final int share_clipboard_button=0x7f0c025e;
	public static final int share_contact_button=0x7f0c025d;
	public static final int share_moments=0x7f0c0053;
	public static final int share_text_view=0x7f0c025f;
	public static final int signature=0x7f0c0159;
	public static final int signature_view=0x7f0c0158;
	public static final int smart=0x7f0c0028;
	public static final int smart_tab=0x7f0c012b;
	public static final int snippet=0x7f0c01b0;
	public static final int snippet_view=0x7f0c025a;
	public static final int splash=0x7f0c01f0;
	public static final int square=0x7f0c0010;
	public static final int start_amap_app=0x7f0c01b1;
	public static final int start_date_picker=0x7f0c00e9;
	public static final int start_date_time=0x7f0c00c8;
	public static final int status=0x7f0c01a9;
	public static final int status_msg=0x7f0c01fb;
	public static final int status_view=0x7f0c0253;
	public static final int stroke=0x7f0c000d;
	public static final int tab_activity=0x7f0c01f2;
	public static final int tab_content=0x7f0c0186;
	public static final int tab_feature=0x7f0c01f4;
	public static final int tab_friend=0x7f0c01f5;
	public static final int tab_mine=0x7f0c01f7;
	public static final int tag=0x7f0c014f;
	public static final int tag_group=0x7f0c0125;
	public static final int tag_view=0x7f0c014e;
	public static final int textCounterTextView=0x7f0c01e3;
	public static final int textEditText=0x7f0c01e1;
	/**
	 * textView (0x013e) and textView2 (0x016a) hold unrelated values. The trailing 2 does not mean
	 * textView + 2 or any other offset.
	 */
	public static final int textView=0x7f0c013e;
	public static final int textView2=0x7f0c016a;
	public static final int text_content=0x7f0c005b;
	public static final int text_counter=0x7f0c005c;
	public static final int thumbnail=0x7f0c0164;
	public static final int time=0x7f0c0078;
	public static final int time_picker=0x7f0c00ec;
	public static final int time_text_view=0x7f0c024d;
	public static final int title=0x7f0c0090;
	public static final int titleEditText=0x7f0c01de;
	public static final int titleLayout=0x7f0c01dd;
	public static final int top=0x7f0c0021;
	public static final int top_view=0x7f0c01fe;
	public static final int travel_name=0x7f0c0200;
	public static final int travel_picture=0x7f0c01ff;
	public static final int triangle=0x7f0c0025;
	public static final int trip_budget=0x7f0c00d2;
	public static final int trip_category=0x7f0c00d6;
	public static final int trip_category_list=0x7f0c008f;
	public static final int trip_days_grid=0x7f0c012f;
	public static final int trip_finish=0x7f0c00dd;
	public static final int trip_images=0x7f0c0209;
	public static final int trip_items=0x7f0c0203;
	public static final int trip_length=0x7f0c020a;
	public static final int trip_list=0x7f0c010d;
	public static final int trip_location=0x7f0c020b;
	public static final int trip_name=0x7f0c0206;
	public static final int trip_part_range=0x7f0c00d8;
	public static final int trip_picture=0x7f0c0089;
	public static final int trip_plan=0x7f0c00da;
	public static final int trip_plan_item=0x7f0c020f;
	public static final int trip_plan_view=0x7f0c00d3;
	public static final int trip_population=0x7f0c00d0;
	public static final int trip_title=0x7f0c008a;
	public static final int trip_title_editor=0x7f0c00c6;
	public static final int type_text_view=0x7f0c024c;
	/**
	 * The umeng_common_ ids occupy 0x0212 to 0x0219, the umeng_fb_ ids lie between 0x021a and
	 * 0x023a, and the umeng_update_ ids occupy 0x023b to 0x0242. fb_reply_item_view_tag (0x022e)
	 * and fb_reply_item_view_line (0x022f) also fall inside the umeng_fb_ span. Within these
	 * groups the value order is not the name order: umeng_common_notification_controller is
	 * 0x0213, while umeng_common_notification is 0x0216.
	 */
	public static final int umeng_common_icon_view=0x7f0c0212;
	public static final int umeng_common_notification=0x7f0c0216;
	public static final int umeng_common_notification_controller=0x7f0c0213;
	public static final int umeng_common_progress_bar=0x7f0c0219;
	public static final int umeng_common_progress_text=0x7f0c0218;
	public static final int umeng_common_rich_notification_cancel=0x7f0c0215;
	public static final int umeng_common_rich_notification_continue=0x7f0c0214;
	public static final int umeng_common_title=0x7f0c0217;
	public static final int umeng_fb_action_collapse=0x7f0c0220;
	public static final int umeng_fb_audio_dialog_count_down_tag_tv=0x7f0c021e;
	public static final int umeng_fb_audio_dialog_count_down_tv=0x7f0c021c;
	public static final int umeng_fb_audio_dialog_count_tv=0x7f0c021d;
	public static final int umeng_fb_audio_dialog_layout=0x7f0c021b;
	public static final int umeng_fb_contact_spinner=0x7f0c0229;
	public static final int umeng_fb_contact_title=0x7f0c021f;
	public static final int umeng_fb_container=0x7f0c021a;
	public static final int umeng_fb_image_detail_imageview=0x7f0c0225;
	public static final int umeng_fb_input_layout=0x7f0c0226;
	public static final int umeng_fb_keyboard_tag_btn=0x7f0c0230;
	public static final int umeng_fb_plus_btn=0x7f0c022d;
	public static final int umeng_fb_record_btn=0x7f0c0231;
	public static final int umeng_fb_record_tag_btn=0x7f0c022c;
	public static final int umeng_fb_reply_audio_duration=0x7f0c0235;
	public static final int umeng_fb_reply_audio_layout=0x7f0c0233;
	public static final int umeng_fb_reply_audio_play_anim=0x7f0c0234;
	public static final int umeng_fb_reply_content=0x7f0c0238;
	public static final int umeng_fb_reply_content_layout=0x7f0c0232;
	public static final int umeng_fb_reply_date=0x7f0c0236;
	public static final int umeng_fb_reply_image=0x7f0c0239;
	public static final int umeng_fb_reply_item_view_line=0x7f0c0228;
	public static final int umeng_fb_reply_item_view_tag=0x7f0c0227;
	public static final int umeng_fb_reply_list=0x7f0c0224;
	public static final int umeng_fb_resend=0x7f0c0237;
	public static final int umeng_fb_send_btn=0x7f0c022a;
	public static final int umeng_fb_send_content=0x7f0c022b;
	public static final int umeng_fb_send_layout=0x7f0c0222;
	public static final int umeng_fb_spinnerTarget=0x7f0c0221;
	public static final int umeng_fb_swipe_container=0x7f0c0223;
	public static final int umeng_fb_welcome_info=0x7f0c023a;
	public static final int umeng_update_content=0x7f0c023e;
	public static final int umeng_update_frame=0x7f0c023b;
	public static final int umeng_update_id_cancel=0x7f0c0241;
	public static final int umeng_update_id_check=0x7f0c023f;
	public static final int umeng_update_id_close=0x7f0c023d;
	public static final int umeng_update_id_ignore=0x7f0c0242;
	public static final int umeng_update_id_ok=0x7f0c0240;
	public static final int umeng_update_wifi_indicator=0x7f0c023c;
	public static final int underline=0x7f0c0026;
	public static final int unparticipate_grid=0x7f0c020d;
	public static final int unparticipate_list=0x7f0c0211;
	public static final int upload_progress=0x7f0c0093;
	public static final int user_account=0x7f0c0144;
	public static final int user_avatar=0x7f0c0076;
	public static final int user_background=0x7f0c0141;
	public static final int user_cover=0x7f0c0177;
	public static final int user_friend=0x7f0c020e;
	public static final int user_name=0x7f0c0077;
	public static final int user_portrait=0x7f0c00e2;
	public static final int user_qr_code=0x7f0c01bf;
	public static final int user_signature=0x7f0c0142;
	public static final int verify_apply=0x7f0c01b2;
	public static final int verify_code=0x7f0c013b;
	public static final int verify_message=0x7f0c0051;
	public static final int version_check=0x7f0c01d5;
	public static final int version_name=0x7f0c002b;
	public static final int version_progress=0x7f0c01d7;
	public static final int version_status=0x7f0c01d6;
	public static final int view_flipper=0x7f0c0066;
	public static final int view_flipper2=0x7f0c006a;
	public static final int view_intrest_activity=0x7f0c004c;
	public static final int view_pager=0x7f0c012c;
	public static final int view_password=0x7f0c01c5;
	public static final int viewfinder_view=0x7f0c0248;
	public static final int web_view=0x7f0c00f8;
	public static final int webview=0x7f0c0009;
	public static final int wechat_public_view=0x7f0c002d;
	public static final int week=0x7f0c00eb;
	/**
	 * weibo_view (0x002e), wechat_public_view (0x002d) and qq_group_view (0x002c) are consecutive.
	 * Together with action_back 0x002a, version_name 0x002b, and action_terms through
	 * action_disclaimer (0x002f to 0x0032), they form an unbroken run from 0x002a to 0x0032.
	 */
	public static final int weibo_view=0x7f0c002e;
}

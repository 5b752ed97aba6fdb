/*
 * Maps each layout resource name to the int id that Android resource calls such as setContentView
 * or LayoutInflater.inflate take. The class holds only constants, with no methods or state. Every
 * value shares the upper half 0x7f04, and the lower half rises by one in declaration order, from
 * 0x0000 for about to 0x00f0 for zx_share, so the class holds 241 ids. The names run in ASCII
 * order: chat_list (0x10) comes before chatting_item_from_blog (0x14) because the underscore,
 * 0x5f, sorts below the letter t, 0x74.
 */
package net.jalrilix.phone;

/**
 * Every field is static final and set from a literal, so each is a constant expression. javac
 * copies the value into each class that reads it. A class compiled against an older value keeps
 * that value until it is recompiled too. The fields can also serve as case labels in a switch.
 */
public final class R$layout {
    /**
     * The first entry has low half 0x0000. Under Android's 0xPPTTEEEE id scheme, the 0x7f byte
     * marks the app's own package, and 0x04 is the type byte that every field in this class
     * shares.
     */
    public static final int about = 0x7f040000;

    public static final int activity_item = 0x7f040001;

    /**
     * A name that is a prefix of another sorts first. So activity_list (0x02) comes before
     * activity_list_header (0x03) and activity_list_section (0x04), and each of the three is a
     * separate layout with its own id.
     */
    public static final int activity_list = 0x7f040002;

    public static final int activity_list_header = 0x7f040003;

    public static final int activity_list_section = 0x7f040004;

    public static final int add_friend = 0x7f040005;

    public static final int change_avatar = 0x7f040006;

    public static final int change_chat_background = 0x7f040007;

    public static final int change_cover = 0x7f040008;

    public static final int change_nick_name = 0x7f040009;

    public static final int change_password = 0x7f04000a;

    public static final int change_remark = 0x7f04000b;

    public static final int change_signature = 0x7f04000c;

    public static final int change_tag = 0x7f04000d;

    /**
     * Worked position: chat is 0x7f04000e. Its low half 0x000e is 14, so counting from about at 0
     * it is the fifteenth field.
     */
    public static final int chat = 0x7f04000e;

    public static final int chat_background = 0x7f04000f;

    public static final int chat_list = 0x7f040010;

    public static final int chat_list_item = 0x7f040011;

    public static final int chat_settigns = 0x7f040012;

    /**
     * chat_settigns_ differs from chat_settigns only by a trailing underscore, yet it has its own
     * id, 0x13, one above 0x12. A reference to one never resolves to the other.
     */
    public static final int chat_settigns_ = 0x7f040013;

    /**
     * The from_ and to_ chat item layouts come in the same five kinds: blog, location, picture,
     * text and voice. from_ holds 0x14 to 0x18 and to_ holds 0x1b to 0x1f, with notice and
     * overview at 0x19 and 0x1a between them. Each matching pair therefore differs by 7: from_text
     * is 0x17 and to_text is 0x1e.
     */
    public static final int chatting_item_from_blog = 0x7f040014;

    public static final int chatting_item_from_location = 0x7f040015;

    public static final int chatting_item_from_picture = 0x7f040016;

    public static final int chatting_item_from_text = 0x7f040017;

    public static final int chatting_item_from_voice = 0x7f040018;

    public static final int chatting_item_notice = 0x7f040019;

    public static final int chatting_item_overview = 0x7f04001a;

    public static final int chatting_item_to_blog = 0x7f04001b;

    public static final int chatting_item_to_location = 0x7f04001c;

    public static final int chatting_item_to_picture = 0x7f04001d;

    public static final int chatting_item_to_text = 0x7f04001e;

    public static final int chatting_item_to_voice = 0x7f04001f;

    public static final int chatting_picture = 0x7f040020;

    public static final int chatting_text = 0x7f040021;

    public static final int checkable_item = 0x7f040022;

    public static final int choose_picture = 0x7f040023;

    public static final int choose_range = 0x7f040024;

    public static final int choose_trip_category = 0x7f040025;

    public static final int clear_cache = 0x7f040026;

    public static final int clear_chat_records = 0x7f040027;

    public static final int club_activs = 0x7f040028;

    public static final int club_create = 0x7f040029;

    public static final int club_desc = 0x7f04002a;

    public static final int club_info = 0x7f04002b;

    public static final int club_invite_join = 0x7f04002c;

    public static final int club_item = 0x7f04002d;

    public static final int club_list = 0x7f04002e;

    public static final int club_member_avatar = 0x7f04002f;

    public static final int club_member_item = 0x7f040030;

    public static final int club_members = 0x7f040031;

    public static final int club_operate = 0x7f040032;

    public static final int complain = 0x7f040033;

    public static final int contact_friend = 0x7f040034;

    public static final int contact_friend_item = 0x7f040035;

    public static final int contact_item = 0x7f040036;

    public static final int contact_item_multiple_choice = 0x7f040037;

    public static final int contacts = 0x7f040038;

    public static final int contacts_footer = 0x7f040039;

    public static final int contacts_header = 0x7f04003a;

    public static final int create_journey = 0x7f04003b;

    /**
     * Digits sort below the underscore, so the numbered variants come before the suffixed name.
     * The order is create_trip 0x3c, create_trip1 0x3d, create_trip2 0x3e, create_trip2_addplan
     * 0x3f, create_trip2_footer 0x40, and only then create_trip_item 0x41.
     */
    public static final int create_trip = 0x7f04003c;

    public static final int create_trip1 = 0x7f04003d;

    public static final int create_trip2 = 0x7f04003e;

    public static final int create_trip2_addplan = 0x7f04003f;

    public static final int create_trip2_footer = 0x7f040040;

    public static final int create_trip_item = 0x7f040041;

    public static final int creator_avatar = 0x7f040042;

    public static final int custom_fb_dev_reply = 0x7f040043;

    public static final int custom_fb_user_reply = 0x7f040044;

    public static final int date_picker = 0x7f040045;

    public static final int date_span_picker = 0x7f040046;

    public static final int date_time_picker = 0x7f040047;

    public static final int delete_contact = 0x7f040048;

    public static final int delete_image = 0x7f040049;

    public static final int destination = 0x7f04004a;

    public static final int destination_header = 0x7f04004b;

    public static final int destination_item = 0x7f04004c;

    public static final int disclaimer = 0x7f04004d;

    public static final int dismiss_activity = 0x7f04004e;

    public static final int duration_picker = 0x7f04004f;

    public static final int emojicon_grid = 0x7f040050;

    public static final int emojicon_item = 0x7f040051;

    public static final int emojicons = 0x7f040052;

    public static final int empty_view = 0x7f040053;

    public static final int enroll = 0x7f040054;

    public static final int error_view = 0x7f040055;

    public static final int exit_activity = 0x7f040056;

    public static final int exit_edit = 0x7f040057;

    public static final int feature = 0x7f040058;

    /**
     * The same digit-before-underscore order places feature2 at 0x59, ahead of feature_activity at
     * 0x5a and the other feature_ entries up to feature_route at 0x5e.
     */
    public static final int feature2 = 0x7f040059;

    public static final int feature_activity = 0x7f04005a;

    public static final int feature_banner = 0x7f04005b;

    public static final int feature_category = 0x7f04005c;

    public static final int feature_header = 0x7f04005d;

    public static final int feature_route = 0x7f04005e;

    public static final int feedback = 0x7f04005f;

    public static final int filter = 0x7f040060;

    public static final int filter_activity = 0x7f040061;

    public static final int filter_activity_item = 0x7f040062;

    public static final int filter_route = 0x7f040063;

    public static final int filter_route_item = 0x7f040064;

    public static final int forgot_password = 0x7f040065;

    public static final int friend_detail = 0x7f040066;

    public static final int friend_header = 0x7f040067;

    public static final int friend_info = 0x7f040068;

    public static final int friend_news = 0x7f040069;

    public static final int friend_news_item = 0x7f04006a;

    public static final int friend_settings = 0x7f04006b;

    public static final int fulfil_info = 0x7f04006c;

    public static final int fulfil_info2 = 0x7f04006d;

    public static final int gender_picker = 0x7f04006e;

    public static final int home_page = 0x7f04006f;

    public static final int home_page_header = 0x7f040070;

    public static final int home_page_item = 0x7f040071;

    public static final int hot_city = 0x7f040072;

    public static final int image_grid_item = 0x7f040073;

    public static final int image_item = 0x7f040074;

    public static final int image_picker = 0x7f040075;

    public static final int image_preview = 0x7f040076;

    public static final int image_settings = 0x7f040077;

    public static final int introduce = 0x7f040078;

    /**
     * The four numbered introduce_ layouts take the consecutive ids 0x79 to 0x7c, right after
     * introduce at 0x78. Code that steps through them can rely on that run, since nothing sorts
     * between them.
     */
    public static final int introduce_1 = 0x7f040079;

    public static final int introduce_2 = 0x7f04007a;

    public static final int introduce_3 = 0x7f04007b;

    public static final int introduce_4 = 0x7f04007c;

    public static final int invite = 0x7f04007d;

    public static final int invite_contact = 0x7f04007e;

    public static final int invite_header = 0x7f04007f;

    public static final int journey = 0x7f040080;

    public static final int journey_header = 0x7f040081;

    public static final int journey_item = 0x7f040082;

    public static final int license = 0x7f040083;

    public static final int loading_view = 0x7f040084;

    public static final int location = 0x7f040085;

    public static final int location_editor = 0x7f040086;

    public static final int location_header = 0x7f040087;

    public static final int location_item = 0x7f040088;

    public static final int login = 0x7f040089;

    public static final int logout = 0x7f04008a;

    public static final int main = 0x7f04008b;

    public static final int map = 0x7f04008c;

    public static final int map_viewer = 0x7f04008d;

    public static final int menu_chatting = 0x7f04008e;

    public static final int menu_clubinfo = 0x7f04008f;

    public static final int message_settings = 0x7f040090;

    public static final int mine = 0x7f040091;

    public static final int more_friend = 0x7f040092;

    public static final int my_club_list = 0x7f040093;

    public static final int navi_inputs = 0x7f040094;

    public static final int navigation = 0x7f040095;

    public static final int navigation_settings = 0x7f040096;

    public static final int new_contact = 0x7f040097;

    public static final int new_contact_item = 0x7f040098;

    public static final int number_editor = 0x7f040099;

    public static final int number_picker = 0x7f04009a;

    public static final int participant_apply_item = 0x7f04009b;

    public static final int participant_avatar = 0x7f04009c;

    public static final int personal = 0x7f04009d;

    public static final int phone_editor = 0x7f04009e;

    public static final int picture_item = 0x7f04009f;

    /**
     * pinned_list_section (0xa0) and the poi entries (0xa1, 0xa2) sit between picture_item and
     * privacy. In ASCII order "pi" and "po" fall before "pr".
     */
    public static final int pinned_list_section = 0x7f0400a0;

    public static final int poikeywordsearch_uri = 0x7f0400a1;

    public static final int poisearch_navigation = 0x7f0400a2;

    public static final int privacy = 0x7f0400a3;

    public static final int privacy_settigns = 0x7f0400a4;

    /**
     * The four pull_to_refresh_ layouts take 0xa5 to 0xa8. pulling_progress_layout follows at
     * 0xa9, because after the shared "pull" the underscore (0x5f) sorts below the letter i (0x69).
     */
    public static final int pull_to_refresh_header_google_style = 0x7f0400a5;

    public static final int pull_to_refresh_header_horizontal = 0x7f0400a6;

    public static final int pull_to_refresh_header_vertical = 0x7f0400a7;

    public static final int pull_to_refresh_progress_google_style = 0x7f0400a8;

    public static final int pulling_progress_layout = 0x7f0400a9;

    public static final int qr_code = 0x7f0400aa;

    public static final int register = 0x7f0400ab;

    public static final int register2 = 0x7f0400ac;

    public static final int route_inputs = 0x7f0400ad;

    public static final int route_planning = 0x7f0400ae;

    public static final int search = 0x7f0400af;

    public static final int service_term = 0x7f0400b0;

    public static final int settings = 0x7f0400b1;

    public static final int share_contact = 0x7f0400b2;

    public static final int share_contact_header = 0x7f0400b3;

    public static final int skyblue_editpage = 0x7f0400b4;

    public static final int skyblue_editpage_at_layout = 0x7f0400b5;

    public static final int skyblue_editpage_inc_image_layout = 0x7f0400b6;

    public static final int skyblue_share_actionbar = 0x7f0400b7;

    public static final int skyblue_share_platform_list = 0x7f0400b8;

    public static final int skyblue_share_platform_list_item = 0x7f0400b9;

    public static final int splash = 0x7f0400ba;

    public static final int sync_contact = 0x7f0400bb;

    public static final int tab_activity = 0x7f0400bc;

    public static final int tab_feature = 0x7f0400bd;

    public static final int tab_friend = 0x7f0400be;

    public static final int tab_mine = 0x7f0400bf;

    /**
     * tb_munion_aditem and tb_munion_adview (0xc0, 0xc1) fall between tab_mine (0xbf) and
     * text_editor (0xc2). Their second letters are a, b and e, so they sort that way.
     */
    public static final int tb_munion_aditem = 0x7f0400c0;

    public static final int tb_munion_adview = 0x7f0400c1;

    public static final int text_editor = 0x7f0400c2;

    public static final int travel_detail = 0x7f0400c3;

    public static final int travel_plan = 0x7f0400c4;

    public static final int trip_blog_item = 0x7f0400c5;

    public static final int trip_blog_list = 0x7f0400c6;

    public static final int trip_closed = 0x7f0400c7;

    public static final int trip_desc = 0x7f0400c8;

    public static final int trip_detail = 0x7f0400c9;

    public static final int trip_detail_item = 0x7f0400ca;

    public static final int trip_gallery = 0x7f0400cb;

    public static final int trip_image_item = 0x7f0400cc;

    public static final int trip_item = 0x7f0400cd;

    public static final int trip_manage = 0x7f0400ce;

    public static final int trip_participant_grid = 0x7f0400cf;

    public static final int trip_participant_grid_item = 0x7f0400d0;

    public static final int trip_participant_list = 0x7f0400d1;

    public static final int trip_participant_list_item = 0x7f0400d2;

    public static final int trip_plan = 0x7f0400d3;

    public static final int trip_plan_item = 0x7f0400d4;

    /**
     * trip_plan_item_r (0xd5) follows trip_plan_item (0xd4) as a separate id, by the same rule
     * that puts a prefix first.
     */
    public static final int trip_plan_item_r = 0x7f0400d5;

    public static final int trip_unclosed = 0x7f0400d6;

    public static final int trip_unparticipate = 0x7f0400d7;

    /**
     * The umeng_ layouts form one run of fifteen ids, 0xd8 to 0xe6. usage at 0xe7 separates them
     * from the zx_ run.
     */
    public static final int umeng_common_download_notification = 0x7f0400d8;

    public static final int umeng_fb_activity_conversation = 0x7f0400d9;

    public static final int umeng_fb_audio_dialog = 0x7f0400da;

    public static final int umeng_fb_contact = 0x7f0400db;

    public static final int umeng_fb_contact_spinner = 0x7f0400dc;

    public static final int umeng_fb_fragment = 0x7f0400dd;

    public static final int umeng_fb_image_dialog = 0x7f0400de;

    public static final int umeng_fb_input_contact = 0x7f0400df;

    public static final int umeng_fb_input_conversation = 0x7f0400e0;

    public static final int umeng_fb_input_conversation_audio = 0x7f0400e1;

    public static final int umeng_fb_reply_item_audio = 0x7f0400e2;

    public static final int umeng_fb_reply_item_image = 0x7f0400e3;

    public static final int umeng_fb_reply_item_text = 0x7f0400e4;

    public static final int umeng_fb_welcome_item = 0x7f0400e5;

    public static final int umeng_update_dialog = 0x7f0400e6;

    public static final int usage = 0x7f0400e7;

    /**
     * The zx_ layouts take the nine ids 0xe8 to 0xf0. zx_capture and zx_encode also appear as menu
     * names, with different values there (0x7f100000, 0x7f100001), so the layout and menu ids of
     * the same name are never interchangeable.
     */
    public static final int zx_app_picker_list_item = 0x7f0400e8;

    public static final int zx_bookmark_picker_list_item = 0x7f0400e9;

    public static final int zx_capture = 0x7f0400ea;

    public static final int zx_encode = 0x7f0400eb;

    public static final int zx_history_list_item = 0x7f0400ec;

    public static final int zx_search_book_contents = 0x7f0400ed;

    public static final int zx_search_book_contents_header = 0x7f0400ee;

    public static final int zx_search_book_contents_list_item = 0x7f0400ef;

    /**
     * This is the last entry: low half 0x00f0, which is 240, giving 241 fields. The 16-bit low
     * half leaves room far beyond this count within the 0x7f04 prefix.
     */
    public static final int zx_share = 0x7f0400f0;
}

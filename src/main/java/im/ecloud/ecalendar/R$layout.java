/*
 * Maps each layout name to a fixed int resource ID. Android resolves these IDs against the app's
 * packaged resource table, and they are the kind of value that LayoutInflater.inflate and
 * Activity.setContentView take. The class holds only public static final int fields, so there is
 * no shared mutable state and no order of calls to respect. Every value has the form 0x7f03NNNN.
 * The top byte 0x7f marks a resource of the app's own package rather than the platform's, the next
 * byte 0x03 is the type shared by every entry here, and the low 16 bits are the entry index.
 * Indexes rise from 0x0000 in name order with no gaps.
 */
package im.ecloud.ecalendar;

/**
 * The class is declared final and holds nothing but constants, so it carries no per-instance data
 * and callers read its fields statically. Each field is a compile-time constant, so Java copies
 * its value into every class that references it. A changed number here therefore reaches callers
 * only once they are rebuilt as well. A value that no longer matches the packaged resource table
 * would load the wrong layout or fail with Resources.NotFoundException.
 */
public final class R$layout {
    /**
     * Entry index 0 splits as package 0x7f, type 0x03 and index 0x0000, which makes it the lowest
     * value in this class. Android treats an ID of 0 as no resource, and no value here comes near
     * 0 because the top byte is always 0x7f.
     */
    public static final int actionbar_popup_menu=0x7f030000;
    /**
     * Each following field is exactly one more than the field above it, for example 0x7f030000 + 1
     * = 0x7f030001. A field's position in this list, counted from zero, therefore equals its low
     * 16 bits.
     */
    public static final int activity_about_us=0x7f030001;
    /**
     * The second byte differs from one resource type to the next: 0x03 here, 0x06 in R$raw and
     * 0x0d in R$style. An int from this class therefore never equals an ID from those two classes,
     * even when the entry indexes match.
     */
    public static final int activity_add_birthday=0x7f030002;
    public static final int activity_add_city=0x7f030003;
    public static final int activity_add_edit_note=0x7f030004;
    public static final int activity_add_edit_todo=0x7f030005;
    public static final int activity_add_task_full_screen=0x7f030006;
    public static final int activity_bind_fail_notice=0x7f030007;
    public static final int activity_bind_oauth=0x7f030008;
    public static final int activity_birthday_detail=0x7f030009;
    public static final int activity_calendar_setting=0x7f03000a;
    public static final int activity_category_agenda=0x7f03000b;
    public static final int activity_change_bind_tip=0x7f03000c;
    public static final int activity_contact_detail=0x7f03000d;
    public static final int activity_contactgroup_adapter=0x7f03000e;
    public static final int activity_country_code=0x7f03000f;
    public static final int activity_create_contactgroup=0x7f030010;
    public static final int activity_edit_memo=0x7f030011;
    public static final int activity_email_login=0x7f030012;
    public static final int activity_email_regist=0x7f030013;
    public static final int activity_facebook_task_setting=0x7f030014;
    public static final int activity_feed_back_details=0x7f030015;
    public static final int activity_feedback_list=0x7f030016;
    /**
     * Worked check of the position rule: this is the 24th field, so its index is 23, and 23 =
     * 0x17, which gives 0x7f030017.
     */
    public static final int activity_fragment_container=0x7f030017;
    public static final int activity_group_add_contact=0x7f030018;
    public static final int activity_group_delete_contact=0x7f030019;
    public static final int activity_group_detail=0x7f03001a;
    public static final int activity_group_member_list=0x7f03001b;
    public static final int activity_grouplist=0x7f03001c;
    public static final int activity_horoscope=0x7f03001d;
    public static final int activity_hour_interval=0x7f03001e;
    public static final int activity_import_contact_birthday=0x7f03001f;
    public static final int activity_importfacebook_birthday=0x7f030020;
    public static final int activity_input=0x7f030021;
    public static final int activity_input_content=0x7f030022;
    public static final int activity_input_text=0x7f030023;
    public static final int activity_invite_by_sms=0x7f030024;
    public static final int activity_invite_friend=0x7f030025;
    public static final int activity_login_guide=0x7f030026;
    public static final int activity_login_register=0x7f030027;
    public static final int activity_manage_birthday=0x7f030028;
    public static final int activity_manage_calendars=0x7f030029;
    public static final int activity_members=0x7f03002a;
    public static final int activity_my_secretary=0x7f03002b;
    public static final int activity_new_friends=0x7f03002c;
    public static final int activity_new_message=0x7f03002d;
    public static final int activity_notelist=0x7f03002e;
    public static final int activity_personal_center=0x7f03002f;
    public static final int activity_personal_info=0x7f030030;
    public static final int activity_phone_fast_login=0x7f030031;
    public static final int activity_phone_first=0x7f030032;
    public static final int activity_phone_second=0x7f030033;
    public static final int activity_preview_photo=0x7f030034;
    public static final int activity_public_holidays=0x7f030035;
    public static final int activity_selectlocalpictures=0x7f030036;
    public static final int activity_set_nick=0x7f030037;
    public static final int activity_set_pwd=0x7f030038;
    public static final int activity_setcontact_areacode=0x7f030039;
    public static final int activity_setting_notice_advance=0x7f03003a;
    public static final int activity_show_in_calendar_setting=0x7f03003b;
    /**
     * Index 0x3c is 3 × 16 + 12 = 60, so this is the 61st field, counting actionbar_popup_menu as
     * index 0.
     */
    public static final int activity_splash=0x7f03003c;
    public static final int activity_system_detail=0x7f03003d;
    public static final int activity_task_detail=0x7f03003e;
    /**
     * A name that merely extends another sorts right after it, because the shorter string is a
     * prefix of the longer one. activity_task_detail is therefore 0x3e = 62 and this entry is 0x3f
     * = 63.
     */
    public static final int activity_task_detail_new=0x7f03003f;
    public static final int activity_task_system_setting=0x7f030040;
    public static final int activity_taskremarkcreateandedit=0x7f030041;
    public static final int activity_taskremarkdetail=0x7f030042;
    public static final int activity_third_calendar_account=0x7f030043;
    public static final int activity_third_calendar_config=0x7f030044;
    public static final int activity_time_pick_dialog=0x7f030045;
    public static final int activity_timemaster=0x7f030046;
    public static final int activity_todo_detail_footer=0x7f030047;
    public static final int activity_todo_main=0x7f030048;
    public static final int activity_unbind_tip=0x7f030049;
    public static final int activity_usersettings=0x7f03004a;
    public static final int activity_weather=0x7f03004b;
    /**
     * Sorting goes by character code, not by meaning. activty_noticeremind follows
     * activity_weather because at the sixth character 'i' (0x69) sorts before 't' (0x74). It
     * therefore takes the next index, 0x4c = 76, after activity_weather at 0x4b = 75.
     */
    public static final int activty_noticeremind=0x7f03004c;
    /**
     * The adapter_ names start at 0x4d = 77 only because that is where they fall in sorted order.
     * The number carries no group marker, so a layout's name prefix cannot be recovered from its
     * ID.
     */
    public static final int adapter_all_message=0x7f03004d;
    public static final int adapter_autotext=0x7f03004e;
    public static final int adapter_category_agenda=0x7f03004f;
    public static final int adapter_category_empty=0x7f030050;
    public static final int adapter_category_festival=0x7f030051;
    public static final int adapter_category_note=0x7f030052;
    public static final int adapter_contact4member_expand=0x7f030053;
    public static final int adapter_contact4reply=0x7f030054;
    public static final int adapter_contact_view=0x7f030055;
    public static final int adapter_contact_view4tab=0x7f030056;
    public static final int adapter_contactgroup_headerlist=0x7f030057;
    public static final int adapter_country_code=0x7f030058;
    public static final int adapter_creategroup=0x7f030059;
    public static final int adapter_group_detail=0x7f03005a;
    public static final int adapter_group_detail_add=0x7f03005b;
    public static final int adapter_group_detail_delete=0x7f03005c;
    public static final int adapter_group_member_list=0x7f03005d;
    public static final int adapter_group_member_withoutswipe=0x7f03005e;
    /**
     * Renaming an entry can move it to another place in the sorted order, and because there are no
     * gaps its value and the values of entries between its old and new places would shift. Code
     * should refer to the field name and never copy a literal number.
     */
    public static final int adapter_item_agenda_empty=0x7f03005f;
    public static final int adapter_main_data_header_for_time_list=0x7f030060;
    public static final int adapter_main_event=0x7f030061;
    public static final int adapter_main_event_new_for_time_list=0x7f030062;
    public static final int adapter_main_note=0x7f030063;
    public static final int adapter_main_note_new_for_time_list=0x7f030064;
    public static final int adapter_main_wearther_for_time_list=0x7f030065;
    public static final int adapter_manage_birthday=0x7f030066;
    public static final int adapter_manage_calendars=0x7f030067;
    public static final int adapter_my_secretary_feedback=0x7f030068;
    public static final int adapter_my_secretary_qa=0x7f030069;
    public static final int adapter_my_secretary_tag=0x7f03006a;
    public static final int adapter_note_item=0x7f03006b;
    public static final int adapter_notice_message=0x7f03006c;
    public static final int adapter_poiresult=0x7f03006d;
    public static final int adapter_public_holiday=0x7f03006e;
    public static final int adapter_remark_group_img_item=0x7f03006f;
    public static final int adapter_remark_group_item=0x7f030070;
    public static final int adapter_remark_group_item_header=0x7f030071;
    public static final int adapter_remark_group_text_item=0x7f030072;
    public static final int adapter_search_history_footer=0x7f030073;
    public static final int adapter_search_history_item=0x7f030074;
    public static final int adapter_select_contact_list_group=0x7f030075;
    public static final int adapter_send_sms=0x7f030076;
    public static final int adapter_third_calendar=0x7f030077;
    public static final int adapter_todo_list=0x7f030078;
    public static final int adapter_todo_list_done=0x7f030079;
    public static final int adapter_todoedit_list_edit=0x7f03007a;
    public static final int adapter_weather_24hour=0x7f03007b;
    /**
     * add_ sorts after adapter_ because the third characters compare 'd' after 'a'. That puts this
     * entry at 0x7c = 124, directly after adapter_weather_24hour at 0x7b = 123.
     */
    public static final int add_weather_city_activity=0x7f03007c;
    public static final int add_weather_item=0x7f03007d;
    public static final int aganda_item_common_new=0x7f03007e;
    public static final int alarmsetting_dialog1=0x7f03007f;
    public static final int alert_choose_dialog=0x7f030080;
    public static final int alert_choose_dialog_item=0x7f030081;
    public static final int alert_dialog_item=0x7f030082;
    public static final int alert_type_item=0x7f030083;
    public static final int amber_weather_foot=0x7f030084;
    public static final int choose_number_dialog=0x7f030085;
    public static final int choose_ring_item=0x7f030086;
    public static final int chose_common_dialog=0x7f030087;
    public static final int chose_common_item=0x7f030088;
    public static final int city_item_lv=0x7f030089;
    /**
     * configure_activity2 at 0x8a = 138 precedes configure_note2x2_activity at 0x8b = 139 because
     * 'a' sorts before 'n' at the eleventh character. The digits later in each name play no part
     * in the comparison.
     */
    public static final int configure_activity2=0x7f03008a;
    public static final int configure_note2x2_activity=0x7f03008b;
    public static final int contact_added_item=0x7f03008c;
    public static final int contact_data_header=0x7f03008d;
    public static final int contact_header_view=0x7f03008e;
    public static final int custom_progress_dialog=0x7f03008f;
    public static final int cycle_detail_item=0x7f030090;
    public static final int cycle_type_deadline=0x7f030091;
    public static final int cycle_type_item=0x7f030092;
    public static final int cycle_type_item_no_cycle=0x7f030093;
    public static final int cycle_until_selector=0x7f030094;
    public static final int date_picker_dialog_new=0x7f030095;
    public static final int date_picker_dialogfragment=0x7f030096;
    public static final int date_picker_done_button=0x7f030097;
    public static final int date_picker_view_animator=0x7f030098;
    public static final int datetime_picker_dialogfragment=0x7f030099;
    public static final int deal_image_activity=0x7f03009a;
    /**
     * The dialog_ run covers 0x9b = 155 through 0xae = 174, which is twenty consecutive entries.
     */
    public static final int dialog_add_more_schedule=0x7f03009b;
    public static final int dialog_alert_all_day=0x7f03009c;
    public static final int dialog_alert_select=0x7f03009d;
    public static final int dialog_alert_type_all_day=0x7f03009e;
    public static final int dialog_alert_type_normal=0x7f03009f;
    public static final int dialog_amber=0x7f0300a0;
    public static final int dialog_birthday_festival_detail=0x7f0300a1;
    public static final int dialog_custom=0x7f0300a2;
    public static final int dialog_cycle_choose=0x7f0300a3;
    public static final int dialog_invite=0x7f0300a4;
    public static final int dialog_praise=0x7f0300a5;
    public static final int dialog_priority=0x7f0300a6;
    public static final int dialog_repeat_deadline=0x7f0300a7;
    public static final int dialog_repeat_mode=0x7f0300a8;
    public static final int dialog_search_location=0x7f0300a9;
    public static final int dialog_select_image=0x7f0300aa;
    public static final int dialog_send_sms=0x7f0300ab;
    public static final int dialog_update_tips=0x7f0300ac;
    public static final int dialog_view_pager=0x7f0300ad;
    public static final int dialog_weather_onedaydetail=0x7f0300ae;
    public static final int duoci_add_foot=0x7f0300af;
    public static final int duoci_detail_activity=0x7f0300b0;
    public static final int duoci_item_for_detail=0x7f0300b1;
    public static final int duoci_time_item=0x7f0300b2;
    public static final int event_header_footerview=0x7f0300b3;
    public static final int event_item_cloud=0x7f0300b4;
    public static final int feed_back_details_activity_headview=0x7f0300b5;
    public static final int feed_back_details_activity_item=0x7f0300b6;
    public static final int feed_back_item=0x7f0300b7;
    public static final int fgmactivity_alarmremind=0x7f0300b8;
    public static final int fingerpaint_activity=0x7f0300b9;
    public static final int flip_week_view=0x7f0300ba;
    public static final int folder_select_item=0x7f0300bb;
    public static final int footview_life=0x7f0300bc;
    public static final int footview_recent=0x7f0300bd;
    /**
     * fragment_aganda opens the fragment_ run at 0xbe = 190. Like every value here, it depends
     * only on the entry's place in the sorted list.
     */
    public static final int fragment_aganda=0x7f0300be;
    public static final int fragment_alarm2=0x7f0300bf;
    public static final int fragment_alert_picker=0x7f0300c0;
    public static final int fragment_calendar=0x7f0300c1;
    public static final int fragment_category=0x7f0300c2;
    public static final int fragment_chose_cycle=0x7f0300c3;
    public static final int fragment_cycle_choose=0x7f0300c4;
    public static final int fragment_date_interval=0x7f0300c5;
    public static final int fragment_discover=0x7f0300c6;
    public static final int fragment_duoci2=0x7f0300c7;
    public static final int fragment_memo=0x7f0300c8;
    public static final int fragment_repeat_deadline=0x7f0300c9;
    public static final int fragment_schedule=0x7f0300ca;
    public static final int fragment_schedule_new=0x7f0300cb;
    public static final int fragment_time_pick=0x7f0300cc;
    public static final int fragment_timeline=0x7f0300cd;
    public static final int fragment_todo_edit=0x7f0300ce;
    public static final int gender_choose_dialog_item=0x7f0300cf;
    public static final int getback_psw_activity=0x7f0300d0;
    public static final int getui_notification=0x7f0300d1;
    public static final int header_more=0x7f0300d2;
    public static final int header_task_detail=0x7f0300d3;
    public static final int header_view_task=0x7f0300d4;
    public static final int headview_event=0x7f0300d5;
    public static final int headview_select_contact=0x7f0300d6;
    public static final int horoscope_item=0x7f0300d7;
    public static final int horoscope_popup=0x7f0300d8;
    public static final int image_item=0x7f0300d9;
    public static final int image_text=0x7f0300da;
    public static final int image_viewer=0x7f0300db;
    public static final int import_country_activity=0x7f0300dc;
    public static final int import_country_activity_item=0x7f0300dd;
    public static final int include_detail_time=0x7f0300de;
    public static final int include_time_title=0x7f0300df;
    public static final int increment_popup_dialog=0x7f0300e0;
    public static final int layout_popup_arrow_above=0x7f0300e1;
    public static final int layout_popup_list_item=0x7f0300e2;
    public static final int layout_remark_footor=0x7f0300e3;
    public static final int life_item_popup_menu2=0x7f0300e4;
    public static final int life_msg_listview=0x7f0300e5;
    public static final int life_publish_activity=0x7f0300e6;
    public static final int life_wearther_card=0x7f0300e7;
    public static final int list_dialog_item=0x7f0300e8;
    /**
     * A bare name that is a prefix of another sorts first, so loading at 0xe9 = 233 precedes
     * loading_bottom_progress at 0xea = 234.
     */
    public static final int loading=0x7f0300e9;
    public static final int loading_bottom_progress=0x7f0300ea;
    public static final int main_add_view=0x7f0300eb;
    public static final int main_add_view_item=0x7f0300ec;
    public static final int main_data_header=0x7f0300ed;
    public static final int main_data_list_view=0x7f0300ee;
    public static final int main_monthview=0x7f0300ef;
    public static final int manage_group_headview=0x7f0300f0;
    public static final int market_notification_layout=0x7f0300f1;
    public static final int myevent_activity=0x7f0300f2;
    public static final int newchoose_ring_activity=0x7f0300f3;
    public static final int no_data_view=0x7f0300f4;
    public static final int note_addgroup_activity=0x7f0300f5;
    public static final int notebook_detail_activity=0x7f0300f6;
    public static final int notebook_item=0x7f0300f7;
    public static final int notebook_item_new=0x7f0300f8;
    public static final int notebook_item_widget_new=0x7f0300f9;
    public static final int notebook_playrecodeview=0x7f0300fa;
    public static final int notebook_recodeview=0x7f0300fb;
    public static final int notebook_todo_list_item=0x7f0300fc;
    public static final int notebook_widget_listview=0x7f0300fd;
    public static final int notebookgroup=0x7f0300fe;
    public static final int notebookgroup_item=0x7f0300ff;
    /**
     * This is the first index above one byte: 0x100 = 256. The index field is 16 bits wide, so it
     * can reach 0xffff = 65535 before it would touch the type byte 0x03, which leaves ample room
     * for the 340 entries here.
     */
    public static final int notice_advance_listview=0x7f030100;
    public static final int notice_data_dialog_new=0x7f030101;
    public static final int notification=0x7f030102;
    public static final int notification_alarm=0x7f030103;
    public static final int notification_inc=0x7f030104;
    public static final int oauth_activity=0x7f030105;
    public static final int oauth_facebook_activity=0x7f030106;
    public static final int oauth_twitter_activity=0x7f030107;
    public static final int pull_to_nothing=0x7f030108;
    public static final int pull_to_refresh_header=0x7f030109;
    public static final int pull_to_searching=0x7f03010a;
    public static final int record_item=0x7f03010b;
    public static final int remind_setting_activity=0x7f03010c;
    public static final int searchalldata_activity=0x7f03010d;
    public static final int select_contact4invite_activity=0x7f03010e;
    public static final int select_local_contact_activity=0x7f03010f;
    public static final int select_pictures_from_device_activity_item=0x7f030110;
    public static final int select_reply_people_activity=0x7f030111;
    public static final int select_system_calendar_activity_item=0x7f030112;
    public static final int select_system_calendar_activity_new=0x7f030113;
    public static final int select_system_calendar_activity_under4_account_item=0x7f030114;
    public static final int select_system_calendar_activity_under4_calendar_item=0x7f030115;
    public static final int select_system_calendar_activity_under4_new=0x7f030116;
    public static final int share_popwindow=0x7f030117;
    public static final int simple_progress_dialog=0x7f030118;
    public static final int spinner_item=0x7f030119;
    public static final int task_add_category_spinner_item_top=0x7f03011a;
    public static final int task_detail_view=0x7f03011b;
    public static final int theme_select_item=0x7f03011c;
    public static final int time_header_label=0x7f03011d;
    public static final int time_picker_dialog=0x7f03011e;
    public static final int todo_widget_item=0x7f03011f;
    /**
     * The view_ run covers 0x120 = 288 through 0x13b = 315.
     */
    public static final int view_alertpicker=0x7f030120;
    public static final int view_chose_cycle=0x7f030121;
    public static final int view_contact_header=0x7f030122;
    public static final int view_footer_search=0x7f030123;
    public static final int view_hint=0x7f030124;
    public static final int view_importcountry_footer=0x7f030125;
    public static final int view_item_agenda=0x7f030126;
    public static final int view_item_agenda_date_header=0x7f030127;
    public static final int view_item_agenda_date_zone=0x7f030128;
    public static final int view_item_agenda_with_comments=0x7f030129;
    public static final int view_item_record_date=0x7f03012a;
    public static final int view_item_record_task=0x7f03012b;
    public static final int view_item_weather_trend=0x7f03012c;
    public static final int view_loading_footer=0x7f03012d;
    public static final int view_month_picker=0x7f03012e;
    public static final int view_monthlist_item=0x7f03012f;
    public static final int view_monthlist_nongli=0x7f030130;
    public static final int view_nowtimeline=0x7f030131;
    public static final int view_pager_content=0x7f030132;
    public static final int view_searchbar=0x7f030133;
    public static final int view_select_time=0x7f030134;
    public static final int view_switch=0x7f030135;
    public static final int view_timeline=0x7f030136;
    public static final int view_toast=0x7f030137;
    public static final int view_todo_main=0x7f030138;
    public static final int view_weather_detail=0x7f030139;
    public static final int view_weather_environment=0x7f03013a;
    public static final int view_wecal_contact=0x7f03013b;
    public static final int volley_image_viewer=0x7f03013c;
    public static final int weather_noficition_setting_activity=0x7f03013d;
    public static final int weather_sunrise=0x7f03013e;
    public static final int weather_temperature=0x7f03013f;
    public static final int webview_activity=0x7f030140;
    public static final int wheel_allday_selector=0x7f030141;
    public static final int wheel_time_selector=0x7f030142;
    /**
     * Digits inside a name order only by character code. widget_1x1 at 0x143 = 323 comes before
     * widget_agenda_null_item because '1' (0x31) sorts before 'a' (0x61).
     */
    public static final int widget_1x1=0x7f030143;
    public static final int widget_agenda_null_item=0x7f030144;
    public static final int widget_dialog=0x7f030145;
    public static final int widget_event_item=0x7f030146;
    public static final int widget_monthwidget4x4=0x7f030147;
    public static final int widget_myday4x4=0x7f030148;
    public static final int widget_note_2_2=0x7f030149;
    public static final int widget_notebook4x4=0x7f03014a;
    public static final int widget_notebook_null_item=0x7f03014b;
    public static final int widget_todo4x3=0x7f03014c;
    public static final int widget_todo_null_item=0x7f03014d;
    public static final int widget_weather=0x7f03014e;
    public static final int widget_weather4x2=0x7f03014f;
    public static final int widget_weather5x2=0x7f030150;
    public static final int widget_weathertrendwidget4x4=0x7f030151;
    public static final int year_item=0x7f030152;
    /**
     * This is the last entry, 0x153 = 339, so indexes 0 through 339 give 340 fields, and no two
     * fields share a value. The largest value, 0x7f030153, is below 0x7fffffff, so every ID here
     * is a positive int.
     */
    public static final int year_label_text_view=0x7f030153;
}

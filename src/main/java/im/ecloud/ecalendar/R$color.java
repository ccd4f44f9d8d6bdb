/*
 * Maps each colour name to an int ID with the high half 0x7f0a. Each field's low half equals its
 * position, so the 254 fields run from 0x00 on the first to 0xfd on the last with no gap or
 * repeat. Names are in plain character order up to whole_backgroud_color, and a second sorted
 * group starts at common_signin_btn_text_dark. Inserting a colour mid-list would shift every later
 * value, and code built against the old constants sees the new values only once it is compiled
 * again. Appending after 0xfd keeps all earlier IDs fixed.
 */
package im.ecloud.ecalendar;

public final class R$color {
        /**
         * Field position and ID agree throughout, so the nth field declared holds 0x7f0a0000 plus
         * n minus one. For example, agenda_color3, the third field, is 0x7f0a0002.
         */
        public static final int agenda_color1 = 0x7f0a0000;
        public static final int agenda_color2 = 0x7f0a0001;
        public static final int agenda_color3 = 0x7f0a0002;
        public static final int agenda_text_timezone = 0x7f0a0003;
        public static final int alert_divider_color = 0x7f0a0004;
        public static final int alert_text_color = 0x7f0a0005;
        public static final int almanac_text1 = 0x7f0a0006;
        public static final int almanac_text3 = 0x7f0a0007;
        public static final int ampm_text_color = 0x7f0a0008;
        public static final int bg_handle_pressed = 0x7f0a0009;
        public static final int bg_in_account_module = 0x7f0a000a;
        public static final int birthday_background = 0x7f0a000b;
        /**
         * black and black_10 to black_70 are separate IDs, 0x0c to 0x11. The suffix belongs to the
         * name only and does not appear in the value.
         */
        public static final int black = 0x7f0a000c;
        public static final int black_10 = 0x7f0a000d;
        public static final int black_13 = 0x7f0a000e;
        public static final int black_19 = 0x7f0a000f;
        public static final int black_50 = 0x7f0a0010;
        public static final int black_70 = 0x7f0a0011;
        public static final int black_trans = 0x7f0a0012;
        public static final int blue = 0x7f0a0013;
        public static final int blue_100 = 0x7f0a0014;
        public static final int blue_300 = 0x7f0a0015;
        public static final int blue_500 = 0x7f0a0016;
        public static final int card_desc1 = 0x7f0a0017;
        public static final int card_title = 0x7f0a0018;
        public static final int category_num = 0x7f0a0019;
        public static final int clock_background_color = 0x7f0a001a;
        public static final int clock_center_color = 0x7f0a001b;
        /**
         * The int in color_00a0e5 is 0x7f0a001c, not the hex in its name. It has to be resolved
         * through a resource lookup to get a colour, and the same holds for every field in this
         * class.
         */
        public static final int color_00a0e5 = 0x7f0a001c;
        public static final int color_00a0e5_40 = 0x7f0a001d;
        public static final int color_3dcc3d = 0x7f0a001e;
        public static final int color_5eeeff = 0x7f0a001f;
        public static final int color_896ae2 = 0x7f0a0020;
        public static final int color_896ae2_40 = 0x7f0a0021;
        public static final int color_94f4ff = 0x7f0a0022;
        public static final int color_98f4ff = 0x7f0a0023;
        public static final int color_999999 = 0x7f0a0024;
        public static final int color_bababa = 0x7f0a0025;
        public static final int color_bg_new = 0x7f0a0026;
        public static final int color_clock_1 = 0x7f0a0027;
        public static final int color_clock_2 = 0x7f0a0028;
        public static final int color_clock_3 = 0x7f0a0029;
        public static final int color_d2d2d2 = 0x7f0a002a;
        public static final int color_d9d9d9 = 0x7f0a002b;
        public static final int color_dialog_isshowyear = 0x7f0a002c;
        public static final int color_e7e7e7 = 0x7f0a002d;
        public static final int color_edt_ok = 0x7f0a002e;
        public static final int color_f2f2f2 = 0x7f0a002f;
        public static final int color_f5f5f5 = 0x7f0a0030;
        public static final int color_f5f6fa = 0x7f0a0031;
        public static final int color_f9f9f9 = 0x7f0a0032;
        public static final int color_fafafa = 0x7f0a0033;
        public static final int color_fcfcfc = 0x7f0a0034;
        public static final int color_hint_login = 0x7f0a0035;
        public static final int color_status_bar = 0x7f0a0036;
        public static final int common_action_bar_splitter = 0x7f0a0037;
        /**
         * These nine common_signin_btn_ fields take 0x38 to 0x40 by their sorted place. The two
         * common_signin_btn_text_ fields sit at 0xf5 and 0xf6 in the trailing group, so names that
         * look related are not numerically adjacent.
         */
        public static final int common_signin_btn_dark_text_default = 0x7f0a0038;
        public static final int common_signin_btn_dark_text_disabled = 0x7f0a0039;
        public static final int common_signin_btn_dark_text_focused = 0x7f0a003a;
        public static final int common_signin_btn_dark_text_pressed = 0x7f0a003b;
        public static final int common_signin_btn_default_background = 0x7f0a003c;
        public static final int common_signin_btn_light_text_default = 0x7f0a003d;
        public static final int common_signin_btn_light_text_disabled = 0x7f0a003e;
        public static final int common_signin_btn_light_text_focused = 0x7f0a003f;
        public static final int common_signin_btn_light_text_pressed = 0x7f0a0040;
        public static final int cyan_100 = 0x7f0a0041;
        public static final int cyan_300 = 0x7f0a0042;
        public static final int cyan_500 = 0x7f0a0043;
        public static final int cycle_deadline_disable_color = 0x7f0a0044;
        public static final int darker_blue = 0x7f0a0045;
        /**
         * The date_picker_ fields here take 0x46 to 0x49. date_picker_selector and
         * date_picker_year_selector sit far away, at 0xf7 and 0xf8, in the trailing group.
         */
        public static final int date_picker_center_color = 0x7f0a0046;
        public static final int date_picker_day_text = 0x7f0a0047;
        public static final int date_picker_month_title_text = 0x7f0a0048;
        public static final int date_picker_text_normal = 0x7f0a0049;
        public static final int date_time_picker_text_color = 0x7f0a004a;
        public static final int detail_divider_color = 0x7f0a004b;
        public static final int divider_color = 0x7f0a004c;
        public static final int divider_color4_remark = 0x7f0a004d;
        public static final int divider_line_color = 0x7f0a004e;
        public static final int festival_background = 0x7f0a004f;
        public static final int flip_week_bg = 0x7f0a0050;
        public static final int float_bg = 0x7f0a0051;
        /**
         * gray1 to gray8, gray_new1 to gray_new6 and new_gray1 to new_gray7 below are three
         * separate sets of IDs. The new_gray set has no 5, so new_gray6 is 0x9d, directly after
         * new_gray4 at 0x9c.
         */
        public static final int gray1 = 0x7f0a0052;
        public static final int gray2 = 0x7f0a0053;
        public static final int gray3 = 0x7f0a0054;
        public static final int gray4 = 0x7f0a0055;
        public static final int gray5 = 0x7f0a0056;
        public static final int gray6 = 0x7f0a0057;
        public static final int gray7 = 0x7f0a0058;
        public static final int gray8 = 0x7f0a0059;
        public static final int gray_data = 0x7f0a005a;
        public static final int gray_new1 = 0x7f0a005b;
        public static final int gray_new2 = 0x7f0a005c;
        public static final int gray_new3 = 0x7f0a005d;
        public static final int gray_new4 = 0x7f0a005e;
        public static final int gray_new5 = 0x7f0a005f;
        public static final int gray_new6 = 0x7f0a0060;
        public static final int gray_value = 0x7f0a0061;
        public static final int green = 0x7f0a0062;
        public static final int green1 = 0x7f0a0063;
        public static final int green2 = 0x7f0a0064;
        public static final int green3 = 0x7f0a0065;
        public static final int green_100 = 0x7f0a0066;
        public static final int green_500 = 0x7f0a0067;
        public static final int grey = 0x7f0a0068;
        public static final int hint_text_color = 0x7f0a0069;
        public static final int history_title_red = 0x7f0a006a;
        public static final int holo_blue = 0x7f0a006b;
        /**
         * The horoscope_ fields take 0x6c to 0x7d in plain string order. As a result,
         * horoscope_end and horoscope_start fall among the other horoscope_ names rather than at
         * the ends of the run.
         */
        public static final int horoscope_aquarius = 0x7f0a006c;
        public static final int horoscope_aries = 0x7f0a006d;
        public static final int horoscope_blue = 0x7f0a006e;
        public static final int horoscope_cancer = 0x7f0a006f;
        public static final int horoscope_capricorn = 0x7f0a0070;
        public static final int horoscope_end = 0x7f0a0071;
        public static final int horoscope_gemini = 0x7f0a0072;
        public static final int horoscope_leo = 0x7f0a0073;
        public static final int horoscope_libra = 0x7f0a0074;
        public static final int horoscope_pisces = 0x7f0a0075;
        public static final int horoscope_plane1 = 0x7f0a0076;
        public static final int horoscope_plane2 = 0x7f0a0077;
        public static final int horoscope_sagittarius = 0x7f0a0078;
        public static final int horoscope_scorpio = 0x7f0a0079;
        public static final int horoscope_start = 0x7f0a007a;
        public static final int horoscope_tausus = 0x7f0a007b;
        public static final int horoscope_today_etc = 0x7f0a007c;
        public static final int horoscope_virgo = 0x7f0a007d;
        public static final int light_blue = 0x7f0a007e;
        public static final int light_blue_100 = 0x7f0a007f;
        public static final int light_blue_300 = 0x7f0a0080;
        public static final int light_blue_500 = 0x7f0a0081;
        public static final int light_grey = 0x7f0a0082;
        public static final int light_grey_bg = 0x7f0a0083;
        public static final int list_item_selected = 0x7f0a0084;
        public static final int master_tab_selected = 0x7f0a0085;
        public static final int more_event = 0x7f0a0086;
        public static final int more_event_pop = 0x7f0a0087;
        public static final int more_festival = 0x7f0a0088;
        public static final int more_note = 0x7f0a0089;
        public static final int more_note_pop = 0x7f0a008a;
        public static final int more_todo = 0x7f0a008b;
        public static final int more_todo_pop = 0x7f0a008c;
        /**
         * Each myday_ kind has a _bg field and a _text field on adjacent entries, for example
         * myday_alarm_bg 0x8d and myday_alarm_text 0x8e. The five kinds fill 0x8d to 0x96.
         */
        public static final int myday_alarm_bg = 0x7f0a008d;
        public static final int myday_alarm_text = 0x7f0a008e;
        public static final int myday_festival_bg = 0x7f0a008f;
        public static final int myday_festival_text = 0x7f0a0090;
        public static final int myday_note_bg = 0x7f0a0091;
        public static final int myday_note_text = 0x7f0a0092;
        public static final int myday_task_bg = 0x7f0a0093;
        public static final int myday_task_text = 0x7f0a0094;
        public static final int myday_todo_bg = 0x7f0a0095;
        public static final int myday_todo_text = 0x7f0a0096;
        public static final int new_black = 0x7f0a0097;
        public static final int new_blue = 0x7f0a0098;
        public static final int new_gray1 = 0x7f0a0099;
        public static final int new_gray2 = 0x7f0a009a;
        public static final int new_gray3 = 0x7f0a009b;
        public static final int new_gray4 = 0x7f0a009c;
        public static final int new_gray6 = 0x7f0a009d;
        public static final int new_gray7 = 0x7f0a009e;
        public static final int new_red = 0x7f0a009f;
        public static final int new_red2 = 0x7f0a00a0;
        public static final int new_white = 0x7f0a00a1;
        /**
         * These five fields hold consecutive values 0xa2 to 0xa6, so note2x2_color3 is 0x7f0a00a4.
         * Inserting a field anywhere before them would move all five.
         */
        public static final int note2x2_color1 = 0x7f0a00a2;
        public static final int note2x2_color2 = 0x7f0a00a3;
        public static final int note2x2_color3 = 0x7f0a00a4;
        public static final int note2x2_color4 = 0x7f0a00a5;
        public static final int note2x2_color5 = 0x7f0a00a6;
        public static final int numbers_text_color = 0x7f0a00a7;
        public static final int orange = 0x7f0a00a8;
        public static final int orange_100 = 0x7f0a00a9;
        public static final int orange_300 = 0x7f0a00aa;
        public static final int orange_500 = 0x7f0a00ab;
        public static final int otherdate_color = 0x7f0a00ac;
        /**
         * Each priority level from 0 to 4 has a base field plus _bg and _bg_sub, and levels 0, 1,
         * 3 and 4 also have _bg_widget. Level 2 therefore spans three entries, 0xb5 to 0xb7, while
         * the others span four.
         */
        public static final int priority_0 = 0x7f0a00ad;
        public static final int priority_0_bg = 0x7f0a00ae;
        public static final int priority_0_bg_sub = 0x7f0a00af;
        public static final int priority_0_bg_widget = 0x7f0a00b0;
        public static final int priority_1 = 0x7f0a00b1;
        public static final int priority_1_bg = 0x7f0a00b2;
        public static final int priority_1_bg_sub = 0x7f0a00b3;
        public static final int priority_1_bg_widget = 0x7f0a00b4;
        public static final int priority_2 = 0x7f0a00b5;
        public static final int priority_2_bg = 0x7f0a00b6;
        public static final int priority_2_bg_sub = 0x7f0a00b7;
        public static final int priority_3 = 0x7f0a00b8;
        public static final int priority_3_bg = 0x7f0a00b9;
        public static final int priority_3_bg_sub = 0x7f0a00ba;
        public static final int priority_3_bg_widget = 0x7f0a00bb;
        public static final int priority_4 = 0x7f0a00bc;
        public static final int priority_4_bg = 0x7f0a00bd;
        public static final int priority_4_bg_sub = 0x7f0a00be;
        public static final int priority_4_bg_widget = 0x7f0a00bf;
        /**
         * red is at 0xc0 and red1 at 0xc1, ahead of red_100 at 0xc2, because the digit sorts
         * before the underscore in character order.
         */
        public static final int red = 0x7f0a00c0;
        public static final int red1 = 0x7f0a00c1;
        public static final int red_100 = 0x7f0a00c2;
        public static final int red_300 = 0x7f0a00c3;
        public static final int red_500 = 0x7f0a00c4;
        public static final int red_bir = 0x7f0a00c5;
        public static final int red_light = 0x7f0a00c6;
        public static final int red_point_color = 0x7f0a00c7;
        public static final int ripple_color_default = 0x7f0a00c8;
        /**
         * The six search_text_ fields take 0xc9 to 0xce in the order of their suffixes.
         */
        public static final int search_text_alarm = 0x7f0a00c9;
        public static final int search_text_birth = 0x7f0a00ca;
        public static final int search_text_event = 0x7f0a00cb;
        public static final int search_text_multi = 0x7f0a00cc;
        public static final int search_text_note = 0x7f0a00cd;
        public static final int search_text_todo = 0x7f0a00ce;
        /**
         * swipe_action_red (0xcf) is a different ID from red (0xc0) and new_red (0x9f). No two
         * fields in this class share a value.
         */
        public static final int swipe_action_red = 0x7f0a00cf;
        public static final int task_color_bg = 0x7f0a00d0;
        public static final int teal_100 = 0x7f0a00d1;
        public static final int teal_300 = 0x7f0a00d2;
        public static final int teal_500 = 0x7f0a00d3;
        /**
         * theme1 to theme3 take the consecutive entries 0xd4 to 0xd6, because no other name sorts
         * between them.
         */
        public static final int theme1 = 0x7f0a00d4;
        public static final int theme2 = 0x7f0a00d5;
        public static final int theme3 = 0x7f0a00d6;
        public static final int time_line_color = 0x7f0a00d7;
        public static final int time_selector_color = 0x7f0a00d8;
        public static final int time_selector_left_color = 0x7f0a00d9;
        public static final int title_black = 0x7f0a00da;
        public static final int today_color = 0x7f0a00db;
        /**
         * trans, trans_black and trans_white sort here at 0xdc to 0xde. black_trans (0x12) and
         * white_trans (0xf3) sort elsewhere, so each spelling has its own ID.
         */
        public static final int trans = 0x7f0a00dc;
        public static final int trans_black = 0x7f0a00dd;
        public static final int trans_white = 0x7f0a00de;
        /**
         * The weather_ fields run 0xdf to 0xe7. The four gradient fields sort by dark or light and
         * then by btm or top, so weather_gradient_bg_dark_btm is 0xe4 and
         * weather_gradient_bg_light_top is 0xe7.
         */
        public static final int weather_below_bg = 0x7f0a00df;
        public static final int weather_bg_cloudy = 0x7f0a00e0;
        public static final int weather_bg_rainy = 0x7f0a00e1;
        public static final int weather_bg_snowy = 0x7f0a00e2;
        public static final int weather_bg_sunny = 0x7f0a00e3;
        public static final int weather_gradient_bg_dark_btm = 0x7f0a00e4;
        public static final int weather_gradient_bg_dark_top = 0x7f0a00e5;
        public static final int weather_gradient_bg_light_btm = 0x7f0a00e6;
        public static final int weather_gradient_bg_light_top = 0x7f0a00e7;
        /**
         * white and its variants fill 0xe8 to 0xf3. white60percent at 0xe9 sorts before white_10
         * because the digit comes before the underscore.
         */
        public static final int white = 0x7f0a00e8;
        public static final int white60percent = 0x7f0a00e9;
        public static final int white_10 = 0x7f0a00ea;
        public static final int white_30 = 0x7f0a00eb;
        public static final int white_50 = 0x7f0a00ec;
        public static final int white_80 = 0x7f0a00ed;
        public static final int white_90 = 0x7f0a00ee;
        public static final int white_90_per = 0x7f0a00ef;
        public static final int white_a5 = 0x7f0a00f0;
        public static final int white_bg = 0x7f0a00f1;
        public static final int white_bg_item = 0x7f0a00f2;
        public static final int white_trans = 0x7f0a00f3;
        /**
         * whole_backgroud_color, at 0xf4, ends the first sorted group. The next field starts the
         * ordering again from the letter c.
         */
        public static final int whole_backgroud_color = 0x7f0a00f4;
        /**
         * The last nine fields, 0xf5 to 0xfd, form a second group sorted on its own. Colours
         * appended after selector_text_color take 0xfe onward and leave every existing ID
         * unchanged.
         */
        public static final int common_signin_btn_text_dark = 0x7f0a00f5;
        public static final int common_signin_btn_text_light = 0x7f0a00f6;
        public static final int date_picker_selector = 0x7f0a00f7;
        public static final int date_picker_year_selector = 0x7f0a00f8;
        public static final int done_btn_text_color = 0x7f0a00f9;
        public static final int selector_edit_mode_color = 0x7f0a00fa;
        public static final int selector_invite_text_color = 0x7f0a00fb;
        public static final int selector_prio_text_color = 0x7f0a00fc;
        /**
         * selector_text_color is the 254th field and holds the highest value, 0x7f0a00fd. That is
         * 0xfd above the first field, since each step down the list adds one.
         */
        public static final int selector_text_color = 0x7f0a00fd;
    }

/*
 * Maps each array name to an int ID with the high half 0x7f07. The 34 fields use every low half
 * from 0x0000 to 0x0021 exactly once, though not in declaration order, so each name resolves to
 * its own array.
 */
package im.ecloud.ecalendar;

public final class R$array {
        public static final int alarm_repeat_type = 0x7f070000;
        public static final int alarmsetting_sleeptype_chose = 0x7f070001;
        public static final int alarmsetting_time_chioce = 0x7f070002;
        public static final int arr_temp_unit = 0x7f070003;
        public static final int astro_date = 0x7f070004;
        public static final int astro_name = 0x7f070005;
        public static final int festivalCycles = 0x7f070006;
        public static final int image_select = 0x7f070007;
        public static final int month = 0x7f070008;
        public static final int noticeCycles2 = 0x7f070009;
        public static final int noticeCycles2repeat = 0x7f07000a;
        public static final int notice_name_arr = 0x7f07000b;
        public static final int recordType = 0x7f07000c;
        /**
         * Declaration order stops matching the numbers here. nbGroupEdit takes 0x0011, while
         * weatherCycle, declared later, holds 0x000d, so a field's position says nothing about its
         * ID; read the literal before reusing or inserting a value.
         */
        public static final int nbGroupEdit = 0x7f070011;
        public static final int duoci_number = 0x7f070012;
        public static final int bind_phone_dec = 0x7f070013;
        public static final int bind_weixin_desc = 0x7f070014;
        public static final int day_text = 0x7f070015;
        public static final int month_text = 0x7f070016;
        public static final int noticeCycles3 = 0x7f070017;
        public static final int notice_name_arr_allDay = 0x7f070018;
        public static final int notice_name_arr_allDay_show = 0x7f070019;
        public static final int weather_enviroment_level = 0x7f07001a;
        public static final int weather_show_in_notification = 0x7f07001b;
        public static final int weatherCycle = 0x7f07000d;
        public static final int weather_status_text_colors = 0x7f07000e;
        public static final int weekFirstDays = 0x7f07000f;
        public static final int zhouX = 0x7f070010;
        /**
         * CountryCodes (0x001d) and zhouX2 (0x001c) are declared in reverse numeric order. The
         * last four fields take 0x001e to 0x0021, the highest entries in the class.
         */
        public static final int CountryCodes = 0x7f07001d;
        public static final int zhouX2 = 0x7f07001c;
        public static final int color_icon = 0x7f07001e;
        public static final int fileEndingAudio = 0x7f07001f;
        public static final int month_english = 0x7f070020;
        public static final int zhou_english = 0x7f070021;
    }

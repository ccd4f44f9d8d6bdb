/*
 * Maps each dimension resource name of the package to a constant int ID that code passes to the
 * Android Resources API to get the actual size. The class stores no sizes itself: every field is a
 * static final int identifier, and the real value comes from the resource tables at lookup time,
 * adjusted for the device. All IDs share the high half 0x7f09, and their low 16 bits cover 0x0000
 * to 0x0080 without a gap, giving 129 entries. Because the fields are compile-time constants, Java
 * copies their values into the classes that read them, so changing an ID means recompiling those
 * classes too.
 */
package im.ecloud.ecalendar;

public final class R$dimen {
    /**
     * The first two entries break the otherwise strict sequence: about_tag has low half 0x0001 and
     * activity_horizontal_margin has 0x0000. From activity_vertical_margin onward, each field is
     * exactly one higher than the one above it.
     */
    public static final int about_tag = 0x7f090001;
    /**
     * An ID names a resource, not a size. Passing it to Resources.getDimensionPixelSize, for
     * example, returns the pixel value for the current screen density, not the number written
     * here.
     */
    public static final int activity_horizontal_margin = 0x7f090000;
    public static final int activity_vertical_margin = 0x7f090002;
    public static final int add_button_bottom_margin = 0x7f090003;
    public static final int add_task_spacing = 0x7f090004;
    public static final int app_title_bar_height = 0x7f090005;
    public static final int betweenCards = 0x7f090006;
    public static final int calendar_bottom_bar_height = 0x7f090007;
    public static final int calendar_img = 0x7f090008;
    public static final int calendar_title_button_width = 0x7f090009;
    public static final int cancel_btn_width = 0x7f09000a;
    public static final int color_width = 0x7f09000b;
    public static final int contact_and_location_height = 0x7f09000c;
    public static final int contact_hori_margin = 0x7f09000d;
    public static final int contact_item_height = 0x7f09000e;
    public static final int contact_item_width_in_detail = 0x7f09000f;
    public static final int contact_search_bar_height = 0x7f090010;
    public static final int contact_selected_bar_height = 0x7f090011;
    public static final int contact_size_int_tab = 0x7f090012;
    public static final int content_height4task = 0x7f090013;
    public static final int data_margin_hori = 0x7f090014;
    public static final int data_margin_top = 0x7f090015;
    /**
     * The field name is the key that layout and style files use, while Java code sees only the
     * int. Comparing two IDs therefore says nothing about which size is larger, for instance
     * whether this radius exceeds date_day_number_size.
     */
    public static final int date_day_number_select_circle_radius = 0x7f090016;
    public static final int date_day_number_size = 0x7f090017;
    public static final int date_day_size = 0x7f090018;
    public static final int date_month_day_label_text_size = 0x7f090019;
    public static final int date_month_label_size = 0x7f09001a;
    public static final int date_month_list_item_header_height = 0x7f09001b;
    public static final int date_month_size = 0x7f09001c;
    public static final int date_selected_left_margin = 0x7f09001d;
    public static final int date_time_picker_size = 0x7f09001e;
    public static final int date_week_size = 0x7f09001f;
    public static final int date_year_size = 0x7f090020;
    public static final int datetime_content_hight = 0x7f090021;
    public static final int datetime_tab_hight = 0x7f090022;
    public static final int datetime_tab_text_size = 0x7f090023;
    public static final int datetime_time_text_size = 0x7f090024;
    public static final int detail_bottom_height = 0x7f090025;
    public static final int detail_content_text_extra = 0x7f090026;
    public static final int detail_time_margin_top = 0x7f090027;
    public static final int detail_top_mini_height = 0x7f090028;
    public static final int editor_dialog_height = 0x7f090029;
    public static final int editor_dialog_height_lower = 0x7f09002a;
    public static final int editor_dialog_padding_Bottom = 0x7f09002b;
    public static final int editor_dialog_padding_Left = 0x7f09002c;
    public static final int editor_dialog_padding_Right = 0x7f09002d;
    public static final int editor_dialog_padding_Top = 0x7f09002e;
    public static final int fab_actions_spacing = 0x7f09002f;
    public static final int fab_icon_size = 0x7f090030;
    public static final int fab_labels_margin = 0x7f090031;
    public static final int fab_plus_icon_size = 0x7f090032;
    public static final int fab_plus_icon_stroke = 0x7f090033;
    public static final int fab_shadow_offset = 0x7f090034;
    public static final int fab_shadow_radius = 0x7f090035;
    public static final int fab_size_mini = 0x7f090036;
    public static final int fab_size_normal = 0x7f090037;
    public static final int fab_stroke_width = 0x7f090038;
    public static final int font_default = 0x7f090039;
    public static final int font_linespac = 0x7f09003a;
    public static final int font_normal = 0x7f09003b;
    public static final int font_small = 0x7f09003c;
    public static final int font_smaller = 0x7f09003d;
    public static final int font_tiny = 0x7f09003e;
    public static final int hint_layer_search = 0x7f09003f;
    /**
     * Worked example of the numbering: this is the 65th field, so its low half is 65 minus 1,
     * which is 64 or 0x40. The full ID is 0x7f090000 plus 0x40, which is 0x7f090040.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f090040;
    public static final int loading_padding_top = 0x7f090041;
    public static final int login_bottom_bar_height = 0x7f090042;
    public static final int member_icon_size = 0x7f090043;
    public static final int member_item_height = 0x7f090044;
    public static final int memo_action_height = 0x7f090045;
    public static final int memo_edit_height = 0x7f090046;
    public static final int memo_edit_parent_height = 0x7f090047;
    public static final int memo_tip_height = 0x7f090048;
    public static final int memo_tip_margin_top = 0x7f090049;
    public static final int miniheight_add_task = 0x7f09004a;
    public static final int moreinfo_arrow_paddingright = 0x7f09004b;
    public static final int moreinfo_item_root_font = 0x7f09004c;
    public static final int notebook_item_title = 0x7f09004d;
    public static final int padding_left_right = 0x7f09004e;
    public static final int people_action_item_height = 0x7f09004f;
    public static final int popup_action_item_height = 0x7f090050;
    public static final int prio_height = 0x7f090051;
    public static final int prio_item_height = 0x7f090052;
    public static final int prio_size = 0x7f090053;
    public static final int prio_spacing = 0x7f090054;
    public static final int prio_width = 0x7f090055;
    public static final int pull_to_header_height = 0x7f090056;
    public static final int share_item_extra = 0x7f090057;
    public static final int soft_base_font = 0x7f090058;
    public static final int soft_mid_font = 0x7f090059;
    public static final int soft_midtosmall_font = 0x7f09005a;
    public static final int soft_note_content_font = 0x7f09005b;
    public static final int soft_small_font = 0x7f09005c;
    public static final int spacing_big = 0x7f09005d;
    public static final int spacing_large = 0x7f09005e;
    public static final int spacing_middle = 0x7f09005f;
    public static final int spacing_normal = 0x7f090060;
    public static final int spacing_small = 0x7f090061;
    public static final int status_switch_prio_width = 0x7f090062;
    public static final int status_switch_width = 0x7f090063;
    public static final int tab_contact_action_height = 0x7f090064;
    public static final int task_add_color_item_gap = 0x7f090065;
    public static final int task_add_color_item_h = 0x7f090066;
    public static final int task_add_color_item_w = 0x7f090067;
    public static final int task_add_edit_h = 0x7f090068;
    public static final int task_drawable_padding = 0x7f090069;
    public static final int task_item_content = 0x7f09006a;
    public static final int task_item_title = 0x7f09006b;
    public static final int task_logo_first_w = 0x7f09006c;
    public static final int task_repeat_custom_offset = 0x7f09006d;
    /**
     * This name and the next one differ only by a trailing underscore. They still get distinct
     * IDs, 0x7f09006e and 0x7f09006f, so each resolves to its own size, and swapping them in code
     * would silently pick the other value.
     */
    public static final int task_spinner_paddingtopb = 0x7f09006e;
    public static final int task_spinner_paddingtopb_ = 0x7f09006f;
    public static final int time_ampm_label_size = 0x7f090070;
    public static final int time_item_width = 0x7f090071;
    public static final int time_label_size = 0x7f090072;
    public static final int time_margin_top = 0x7f090073;
    public static final int time_text_size = 0x7f090074;
    public static final int today_inhis_title_10dp = 0x7f090075;
    public static final int today_inhis_title_18dp = 0x7f090076;
    public static final int userInfo_button_height = 0x7f090077;
    public static final int weather_switch_width = 0x7f090078;
    public static final int week_indicator_height = 0x7f090079;
    public static final int week_pull_height = 0x7f09007a;
    public static final int week_row_height = 0x7f09007b;
    public static final int week_title_height = 0x7f09007c;
    public static final int week_view_height = 0x7f09007d;
    public static final int wheel_view_addition_size = 0x7f09007e;
    public static final int wheel_view_text_size = 0x7f09007f;
    /**
     * Last entry. Its low half 0x0080 is 128, and counting from 0x0000 that gives the 129
     * dimension IDs in this class. A new entry added later would take the next free low half.
     */
    public static final int wheel_view_value_size = 0x7f090080;

    /**
     * Public no-argument constructor with an empty body. Every other member is static, so an
     * instance carries no state, and the constants are read through the class name.
     */
    public R$dimen() {
    }
}

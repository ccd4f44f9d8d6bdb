/*
 * Assigns each style name a fixed int resource ID of the form 0x7f0dNNNN. Here 0x7f is the app's
 * own package, 0x0d is the style type and the low 16 bits are the entry index. An ID of this kind
 * is what Context.setTheme or a Dialog constructor accepts. Only public static final int fields
 * exist, so nothing is shared or ordered at run time. Indexes start at zero and rise by one in
 * character-code order of the names.
 */
package im.ecloud.ecalendar;

/**
 * As with the layout IDs, these constants are copied into every class that references them. A
 * changed value therefore reaches callers only after they are rebuilt against it.
 */
public final class R$style {
    /**
     * This entry takes index 0 because uppercase letters (0x41 to 0x5a) sort before lowercase ones
     * (0x61 to 0x7a). That ordering puts all nine capitalised names, from CustomRadioButton1
     * through Theme_Translucent, ahead of every lowercase entry.
     */
    public static final int CustomRadioButton1=0x7f0d0000;
    public static final int CustomRadioButton2=0x7f0d0001;
    public static final int CustomRadioButton3=0x7f0d0002;
    public static final int CustomRadioButton4=0x7f0d0003;
    public static final int CustomRadioButton5=0x7f0d0004;
    public static final int SplashTheme=0x7f0d0005;
    public static final int Theme_IAPTheme=0x7f0d0006;
    public static final int Theme_IOSched=0x7f0d0007;
    public static final int Theme_Translucent=0x7f0d0008;
    /**
     * This is the first lowercase name, at 0x09 = 9, directly after the capitalised entries at 0
     * through 8.
     */
    public static final int add_editnote_bottom=0x7f0d0009;
    public static final int add_task_action_style=0x7f0d000a;
    public static final int add_task_action_style_trans=0x7f0d000b;
    public static final int add_task_left_icon_style=0x7f0d000c;
    public static final int add_task_pop_top_bar_style=0x7f0d000d;
    public static final int add_task_pop_top_bar_text_style=0x7f0d000e;
    public static final int all_member_sub_text_style=0x7f0d000f;
    public static final int bind_failed_rect_style=0x7f0d0010;
    public static final int bind_failed_text_desc_style=0x7f0d0011;
    public static final int bind_failed_text_img_style=0x7f0d0012;
    public static final int bind_failed_text_title_style=0x7f0d0013;
    public static final int bottom_tip_title_style=0x7f0d0014;
    public static final int button_black_style_transparent_in_dialog=0x7f0d0015;
    public static final int button_style_gray_rounded_rect=0x7f0d0016;
    public static final int button_style_theme_color_rounded_rect=0x7f0d0017;
    public static final int button_style_theme_color_rounded_rect_hollow=0x7f0d0018;
    public static final int button_style_theme_color_rounded_rect_hollow_with_padding=0x7f0d0019;
    public static final int button_style_transparent_in_dialog=0x7f0d001a;
    public static final int button_style_white_frame=0x7f0d001b;
    public static final int button_style_white_rect=0x7f0d001c;
    public static final int change_bind_limit=0x7f0d001d;
    public static final int contact_header_item_img_style=0x7f0d001e;
    public static final int contact_header_item_style=0x7f0d001f;
    public static final int contact_header_item_text_style=0x7f0d0020;
    public static final int contact_input_edittext_style=0x7f0d0021;
    public static final int detail_icon_style=0x7f0d0022;
    /**
     * dialogWindowAnim sorts after detail_icon_style because 'i' follows 'e' at the second
     * character. The capital letters later in the name do not matter, since only the first
     * differing character is compared, and the index is 0x23 = 35.
     */
    public static final int dialogWindowAnim=0x7f0d0023;
    /**
     * A name that extends another comes right after it, so this entry is 0x24 = 36.
     */
    public static final int dialogWindowAnim_trans=0x7f0d0024;
    public static final int edittext_invite_by_sms=0x7f0d0025;
    public static final int hintlayer_content=0x7f0d0026;
    public static final int hintlayer_title=0x7f0d0027;
    public static final int horoscope_text=0x7f0d0028;
    public static final int input_under_line=0x7f0d0029;
    public static final int invite_frient_rl_style=0x7f0d002a;
    public static final int invite_other_icon_style=0x7f0d002b;
    public static final int invite_other_text_style=0x7f0d002c;
    /**
     * list_style at 0x2d = 45 precedes list_style_without_divider at 0x2e = 46 for the same prefix
     * reason.
     */
    public static final int list_style=0x7f0d002d;
    public static final int list_style_without_divider=0x7f0d002e;
    public static final int loading_dialog=0x7f0d002f;
    public static final int login_register_text_style=0x7f0d0030;
    public static final int login_text_btn_style=0x7f0d0031;
    public static final int main_list_week_line_style=0x7f0d0032;
    public static final int memo_input_style=0x7f0d0033;
    public static final int month_picker_date_style=0x7f0d0034;
    public static final int month_picker_year_style=0x7f0d0035;
    public static final int my_ratingbar_small=0x7f0d0036;
    public static final int nav_shadow_style=0x7f0d0037;
    public static final int no_background_dialog=0x7f0d0038;
    public static final int no_background_dialog_and_transparent=0x7f0d0039;
    public static final int personal_center_item_style=0x7f0d003a;
    public static final int personal_center_redpoint=0x7f0d003b;
    public static final int personal_center_right_arrow_style=0x7f0d003c;
    public static final int personal_center_text_style=0x7f0d003d;
    public static final int personal_center_value_style=0x7f0d003e;
    public static final int personal_info_item_style=0x7f0d003f;
    public static final int personal_info_text_style=0x7f0d0040;
    public static final int personal_info_value_style=0x7f0d0041;
    public static final int priority_iv_style=0x7f0d0042;
    public static final int priority_text_style=0x7f0d0043;
    public static final int priority_vg_style=0x7f0d0044;
    public static final int problem_report_style=0x7f0d0045;
    public static final int quick_search_text=0x7f0d0046;
    public static final int red_point_text_normal_style=0x7f0d0047;
    public static final int red_point_text_small_style=0x7f0d0048;
    public static final int select_image_dialog=0x7f0d0049;
    public static final int share_layout_style1=0x7f0d004a;
    public static final int table_week_in_month=0x7f0d004b;
    public static final int table_weekend=0x7f0d004c;
    public static final int table_workday=0x7f0d004d;
    public static final int task_alert_checkbox_style=0x7f0d004e;
    public static final int task_alert_item_divider_style=0x7f0d004f;
    public static final int task_alert_item_style=0x7f0d0050;
    public static final int task_alert_text_style=0x7f0d0051;
    public static final int task_color_style_new=0x7f0d0052;
    public static final int time_info_date_style=0x7f0d0053;
    public static final int time_info_time_style=0x7f0d0054;
    public static final int titlebar_bg_style_trans=0x7f0d0055;
    public static final int titlebar_bg_style_white=0x7f0d0056;
    public static final int titlebar_button_style=0x7f0d0057;
    public static final int titlebar_imageview_style=0x7f0d0058;
    public static final int titlebar_imageview_style_trans=0x7f0d0059;
    /**
     * Digits sort before letters, so titlebar_text_style_510 at 0x5a = 90 and
     * titlebar_text_style_510_white at 0x5b = 91 come ahead of titlebar_text_style_base at 0x5c =
     * 92.
     */
    public static final int titlebar_text_style_510=0x7f0d005a;
    public static final int titlebar_text_style_510_white=0x7f0d005b;
    public static final int titlebar_text_style_base=0x7f0d005c;
    public static final int titlebar_text_style_white=0x7f0d005d;
    public static final int transcutestyle=0x7f0d005e;
    public static final int transcutestyle_white=0x7f0d005f;
    public static final int user_setting_tag_text=0x7f0d0060;
    public static final int wecal_contact_sub_text_style=0x7f0d0061;
    public static final int week_day_btn=0x7f0d0062;
    public static final int widget_five_day_weather_date_style=0x7f0d0063;
    public static final int widget_five_day_weather_icon_style=0x7f0d0064;
    public static final int widget_five_day_weather_item_style=0x7f0d0065;
    public static final int widget_five_day_weather_temp_style=0x7f0d0066;
    public static final int widget_text_shadow=0x7f0d0067;
    /**
     * This is the last entry, 0x68 = 104, so the class holds 105 styles numbered 0 through 104
     * with no gaps. Every value stays below 0x7fffffff and is therefore a positive int.
     */
    public static final int widget_time_style=0x7f0d0068;
}

/*
 * Maps each animation name to an int ID, as in the Android resource-ID layout. All IDs share the
 * high half 0x7f04, and the low halves run 0x0000 to 0x0019 in declaration order. The 26 fields
 * therefore hold 26 distinct values, and code passes a field wherever an animation ID is expected.
 */
package im.ecloud.ecalendar;

public final class R$anim {
        /**
         * Position and ID agree here, so actionpop_bottom_out is entry 0 and slider_tip_anim is
         * entry 0x19. A new animation added at the end takes 0x001a and leaves every earlier value
         * unchanged.
         */
        public static final int actionpop_bottom_out = 0x7f040000;
        public static final int actionpop_top_in = 0x7f040001;
        public static final int alpha_in = 0x7f040002;
        public static final int alpha_out = 0x7f040003;
        public static final int dialog_enter_anim = 0x7f040004;
        public static final int dialog_enter_trans_anim = 0x7f040005;
        public static final int dialog_exit_anim = 0x7f040006;
        public static final int dialog_exit_trans_anim = 0x7f040007;
        public static final int loading_clock_hour = 0x7f040008;
        public static final int loading_clock_min = 0x7f040009;
        public static final int popwin_hide = 0x7f04000a;
        public static final int popwin_hide_2 = 0x7f04000b;
        public static final int popwin_show = 0x7f04000c;
        public static final int popwin_show_2 = 0x7f04000d;
        public static final int push_left_in = 0x7f04000e;
        public static final int push_left_out = 0x7f04000f;
        public static final int push_right_in = 0x7f040010;
        public static final int push_right_out = 0x7f040011;
        public static final int rotate_cycle = 0x7f040012;
        public static final int slide_in_from_left = 0x7f040013;
        public static final int slide_in_from_right = 0x7f040014;
        public static final int slide_in_up = 0x7f040015;
        public static final int slide_out_down = 0x7f040016;
        public static final int slide_out_to_left = 0x7f040017;
        public static final int slide_out_to_right = 0x7f040018;
        public static final int slider_tip_anim = 0x7f040019;
    }

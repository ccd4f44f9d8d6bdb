/*
 * Maps each attribute name to an int ID that shares the high half 0x7f01. The 141 fields use every
 * low half from 0x0000 to 0x008c exactly once, so every attribute name has a distinct ID, but
 * declaration order does not follow the numbers. Each field is a static final int set by a
 * literal, so every use is a compile-time constant copied into the class that reads it. A changed
 * value therefore reaches those classes only when they are compiled again.
 */
package im.ecloud.ecalendar;

public final class R$attr {
        /**
         * The first twelve fields, abstractWheelViewStyle to fab_plusIconColor, take entries 0x00
         * to 0x0b in order. The run then jumps to allowSingleTap at 0x1c, and 0x0c to 0x1b are
         * assigned further down.
         */
        public static final int abstractWheelViewStyle = 0x7f010000;
        public static final int direction = 0x7f010001;
        public static final int visibleItems = 0x7f010002;
        public static final int isAllVisible = 0x7f010003;
        public static final int itemOffsetPercent = 0x7f010004;
        public static final int itemsPadding = 0x7f010005;
        public static final int selectionDividerDimmedAlpha = 0x7f010006;
        public static final int selectionDividerActiveAlpha = 0x7f010007;
        public static final int selectionDivider = 0x7f010008;
        public static final int itemsDimmedAlpha = 0x7f010009;
        public static final int isCyclic = 0x7f01000a;
        public static final int fab_plusIconColor = 0x7f01000b;
        public static final int allowSingleTap = 0x7f01001c;
        public static final int animateOnClick = 0x7f01001d;
        /**
         * bottomOffset (0x1a) and topOffset (0x1b) are numerically below allowSingleTap and
         * animateOnClick (0x1c, 0x1d) but are declared after them. The m_-prefixed fields further
         * down have their own IDs, 0x53 to 0x56, so a lookup by one name never matches the other.
         */
        public static final int bottomOffset = 0x7f01001a;
        public static final int topOffset = 0x7f01001b;
        public static final int collapsed_height = 0x7f01001e;
        public static final int drag_scroll_start = 0x7f01001f;
        public static final int max_drag_scroll_speed = 0x7f010020;
        public static final int float_background_color = 0x7f010021;
        public static final int remove_mode = 0x7f010022;
        public static final int track_drag_sort = 0x7f010023;
        public static final int float_alpha = 0x7f010024;
        public static final int slide_shuffle_speed = 0x7f010025;
        /**
         * In the drag-and-sort block, drop_animation_duration (0x27) comes before
         * remove_animation_duration (0x26), and drag_handle_id (0x2c) and fling_handle_id (0x2d)
         * follow click_remove_id (0x2e). Entries 0x1e to 0x2f are all used here, just not in
         * sorted order.
         */
        public static final int drop_animation_duration = 0x7f010027;
        public static final int remove_animation_duration = 0x7f010026;
        public static final int drag_enabled = 0x7f010028;
        public static final int sort_enabled = 0x7f010029;
        public static final int remove_enabled = 0x7f01002a;
        public static final int drag_start_mode = 0x7f01002b;
        public static final int click_remove_id = 0x7f01002e;
        public static final int drag_handle_id = 0x7f01002c;
        public static final int fling_handle_id = 0x7f01002d;
        public static final int use_default_controller = 0x7f01002f;
        /**
         * ringColor at 0x30 is declared after fab_colorPressed and fab_colorDisabled (0x31, 0x32).
         * Together with the fab_ fields that follow, it takes every entry from 0x30 to 0x3f.
         */
        public static final int fab_colorPressed = 0x7f010031;
        public static final int fab_colorDisabled = 0x7f010032;
        public static final int ringColor = 0x7f010030;
        public static final int fab_colorNormal = 0x7f010033;
        public static final int fab_icon = 0x7f010034;
        public static final int fab_size = 0x7f010035;
        public static final int fab_title = 0x7f010036;
        public static final int fab_stroke_visible = 0x7f010037;
        public static final int fab_addButtonColorPressed = 0x7f010038;
        public static final int fab_addButtonColorNormal = 0x7f010039;
        public static final int fab_addButtonSize = 0x7f01003a;
        public static final int fab_addButtonPlusIconColor = 0x7f01003b;
        public static final int fab_addButtonStrokeVisible = 0x7f01003c;
        public static final int fab_labelStyle = 0x7f01003d;
        public static final int fab_labelsPosition = 0x7f01003e;
        public static final int fab_expandDirection = 0x7f01003f;
        public static final int displayMode = 0x7f010040;
        public static final int radiu = 0x7f010041;
        public static final int distance = 0x7f010042;
        public static final int type = 0x7f010043;
        public static final int imageAspectRatioAdjust = 0x7f010044;
        public static final int imageAspectRatio = 0x7f010045;
        public static final int circleCrop = 0x7f010046;
        /**
         * aspect (0x48) and text (0x47) are declared in reverse order. Apart from that swap,
         * displayMode to m_animateOnClick form an unbroken run from 0x40 to 0x56.
         */
        public static final int aspect = 0x7f010048;
        public static final int text = 0x7f010047;
        public static final int line = 0x7f010049;
        public static final int btnNormal = 0x7f01004a;
        public static final int btnTouched = 0x7f01004b;
        public static final int circleNormal = 0x7f01004c;
        public static final int circleGreen = 0x7f01004d;
        public static final int circleRed = 0x7f01004e;
        public static final int arrowGreenUp = 0x7f01004f;
        public static final int arrowRedUp = 0x7f010050;
        public static final int m_handle = 0x7f010051;
        public static final int m_content = 0x7f010052;
        public static final int m_bottomOffset = 0x7f010053;
        public static final int m_topOffset = 0x7f010054;
        public static final int m_allowSingleTap = 0x7f010055;
        public static final int m_animateOnClick = 0x7f010056;
        /**
         * handle and content take 0x18 and 0x19, and adSize, adSizes and adUnitId take 0x0c to
         * 0x0e. These fill gaps left by the block at the top of the class.
         */
        public static final int handle = 0x7f010018;
        public static final int content = 0x7f010019;
        public static final int adSize = 0x7f01000c;
        public static final int adSizes = 0x7f01000d;
        public static final int adUnitId = 0x7f01000e;
        public static final int maxOverScrollDistance = 0x7f010057;
        public static final int slowEffect = 0x7f010058;
        /**
         * slowCoefficient is 0x5a and animationTime is 0x59, another pair declared against numeric
         * order inside the 0x57 to 0x63 run.
         */
        public static final int slowCoefficient = 0x7f01005a;
        public static final int animationTime = 0x7f010059;
        public static final int layout_widthPercent = 0x7f01005b;
        public static final int layout_heightPercent = 0x7f01005c;
        public static final int layout_marginPercent = 0x7f01005d;
        public static final int layout_marginLeftPercent = 0x7f01005e;
        public static final int layout_marginTopPercent = 0x7f01005f;
        public static final int layout_marginRightPercent = 0x7f010060;
        public static final int layout_marginBottomPercent = 0x7f010061;
        public static final int layout_marginStartPercent = 0x7f010062;
        public static final int layout_marginEndPercent = 0x7f010063;
        /**
         * These nine fields, shape to numberColor, take 0x0f to 0x17 in mixed order. They fill the
         * gap between adUnitId at 0x0e and handle at 0x18.
         */
        public static final int shape = 0x7f010016;
        public static final int color = 0x7f010017;
        public static final int isChecked = 0x7f010015;
        public static final int circleColor = 0x7f010014;
        public static final int gap = 0x7f010013;
        public static final int textColor = 0x7f010010;
        public static final int textSize = 0x7f010012;
        public static final int numberSize = 0x7f010011;
        public static final int numberColor = 0x7f01000f;
        /**
         * From here the fields move to the 0x77 to 0x8c range out of order: adapterViewBackground
         * is 0x79 and themeColor is 0x8a, and headerMode (0x77) follows headerHeight (0x78).
         */
        public static final int adapterViewBackground = 0x7f010079;
        public static final int headerBackground = 0x7f01007a;
        public static final int headerTextColor = 0x7f01007b;
        public static final int themeColor = 0x7f01008a;
        public static final int isOpen = 0x7f01008b;
        public static final int additionItemSpace = 0x7f010089;
        public static final int wheelTextSize = 0x7f010086;
        public static final int wheelValueSize = 0x7f010087;
        public static final int wheelAmPmSize = 0x7f010088;
        public static final int selectionDividerWidth = 0x7f010084;
        public static final int selectionDividerHeight = 0x7f010085;
        public static final int headerHeight = 0x7f010078;
        public static final int headerMode = 0x7f010077;
        public static final int mode = 0x7f01007c;
        /**
         * The ptr-prefixed fields run 0x64 to 0x76 in declared order. Their IDs differ from the
         * unprefixed names: ptrHeaderBackground is 0x65 while headerBackground is 0x7a, so a value
         * set under one name is never read through the other.
         */
        public static final int ptrRefreshableViewBackground = 0x7f010064;
        public static final int ptrHeaderBackground = 0x7f010065;
        public static final int ptrHeaderTextColor = 0x7f010066;
        public static final int ptrHeaderSubTextColor = 0x7f010067;
        public static final int ptrMode = 0x7f010068;
        public static final int ptrShowIndicator = 0x7f010069;
        public static final int ptrDrawable = 0x7f01006a;
        public static final int ptrDrawableStart = 0x7f01006b;
        public static final int ptrDrawableEnd = 0x7f01006c;
        public static final int ptrOverScroll = 0x7f01006d;
        public static final int ptrHeaderTextAppearance = 0x7f01006e;
        public static final int ptrSubHeaderTextAppearance = 0x7f01006f;
        public static final int ptrAnimationStyle = 0x7f010070;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f010071;
        public static final int ptrListViewExtrasEnabled = 0x7f010072;
        public static final int ptrRotateDrawableWhilePulling = 0x7f010073;
        public static final int ptrAdapterViewBackground = 0x7f010074;
        public static final int ptrDrawableTop = 0x7f010075;
        public static final int ptrDrawableBottom = 0x7f010076;
        public static final int layoutManager = 0x7f01007d;
        public static final int spanCount = 0x7f01007e;
        public static final int reverseLayout = 0x7f01007f;
        public static final int stackFromEnd = 0x7f010080;
        public static final int stickyListHeadersListViewStyle = 0x7f010081;
        public static final int hasStickyHeaders = 0x7f010082;
        public static final int isDrawingListUnderStickyHeader = 0x7f010083;
        /**
         * shape_type holds the highest entry, 0x8c. A new attribute needs a low half outside 0x00
         * to 0x8c, since every value in that range is already taken.
         */
        public static final int shape_type = 0x7f01008c;
    }

/*
 * Holds, for each attribute group, an int array of attribute IDs plus int constants that index
 * into that array. A group's constants carry the array's name and an underscore as prefix. Code
 * reading a view's attributes takes the group array and then the position named by the matching
 * constant, so AbstractWheelView_visibleItems, which is 0, selects 2130771970. The class has only
 * static final fields and no methods, so it keeps no run-time state and needs no call order.
 */
package im.ecloud.ecalendar;

/**
 * Final, with nothing but static constants, so it is never instantiated for state or extended.
 * Reordering any array without renumbering its index constants would make lookups return the wrong
 * attribute.
 */
public final class R$styleable {
   /**
    * Nine IDs. The nine AbstractWheelView_ indices below use each of 0 through 8 exactly once, so
    * every attribute reaches its own slot. Constants are listed by attribute name, not by value:
    * isCyclic, which is 8, points at the last element, 2130771978, while visibleItems, listed
    * last, is 0.
    */
   public static final int[] AbstractWheelView = new int[]{2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978};
   public static final int AbstractWheelView_isAllVisible = 1;
   public static final int AbstractWheelView_isCyclic = 8;
   public static final int AbstractWheelView_itemOffsetPercent = 2;
   public static final int AbstractWheelView_itemsDimmedAlpha = 7;
   public static final int AbstractWheelView_itemsPadding = 3;
   public static final int AbstractWheelView_selectionDivider = 6;
   public static final int AbstractWheelView_selectionDividerActiveAlpha = 5;
   public static final int AbstractWheelView_selectionDividerDimmedAlpha = 4;
   public static final int AbstractWheelView_visibleItems = 0;
   /**
    * A one-element group, so 0 is the only valid index and fab_plusIconColor reads 2130771979. The
    * same holds for DashedLineView, EmptyCircleView, ImageViewCustom and LoadingView below.
    */
   public static final int[] AddFloatingActionButton = new int[]{2130771979};
   public static final int AddFloatingActionButton_fab_plusIconColor = 0;
   public static final int[] AdsAttrs = new int[]{2130771980, 2130771981, 2130771982};
   public static final int AdsAttrs_adSize = 0;
   public static final int AdsAttrs_adSizes = 1;
   public static final int AdsAttrs_adUnitId = 2;
   /**
    * Five IDs indexed 0 through 4. For example, numberColor is 0 and selects 2130771983, while gap
    * is 4 and selects 2130771987, the last slot.
    */
   public static final int[] CountDownView = new int[]{2130771983, 2130771984, 2130771985, 2130771986, 2130771987};
   public static final int CountDownView_gap = 4;
   public static final int CountDownView_numberColor = 0;
   public static final int CountDownView_numberSize = 2;
   public static final int CountDownView_textColor = 1;
   public static final int CountDownView_textSize = 3;
   public static final int[] CustomCircleView = new int[]{2130771988, 2130771989, 2130771990};
   public static final int CustomCircleView_circleColor = 0;
   public static final int CustomCircleView_isChecked = 1;
   public static final int CustomCircleView_shape = 2;
   public static final int[] DashedLineView = new int[]{2130771991};
   public static final int DashedLineView_color = 0;
   /**
    * Six IDs indexed 0 through 5, with handle at 0 (2130771992) and animateOnClick at 5
    * (2130771997). MultiDirectionSlidingDrawer further down has similarly named m_ attributes with
    * different IDs, and its m_handle sits at index 1 instead.
    */
   public static final int[] DragDownSlidingDrawer = new int[]{2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997};
   public static final int DragDownSlidingDrawer_allowSingleTap = 4;
   public static final int DragDownSlidingDrawer_animateOnClick = 5;
   public static final int DragDownSlidingDrawer_bottomOffset = 2;
   public static final int DragDownSlidingDrawer_content = 1;
   public static final int DragDownSlidingDrawer_handle = 0;
   public static final int DragDownSlidingDrawer_topOffset = 3;
   /**
    * Eighteen IDs. The eighteen DragSortListView_ indices cover 0 through 17 once each, so
    * collapsed_height (0) reads 2130771998 and use_default_controller (17) reads 2130772015.
    */
   public static final int[] DragSortListView = new int[]{2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015};
   public static final int DragSortListView_click_remove_id = 16;
   public static final int DragSortListView_collapsed_height = 0;
   public static final int DragSortListView_drag_enabled = 10;
   public static final int DragSortListView_drag_handle_id = 14;
   public static final int DragSortListView_drag_scroll_start = 1;
   public static final int DragSortListView_drag_start_mode = 13;
   public static final int DragSortListView_drop_animation_duration = 9;
   public static final int DragSortListView_fling_handle_id = 15;
   public static final int DragSortListView_float_alpha = 6;
   public static final int DragSortListView_float_background_color = 3;
   public static final int DragSortListView_max_drag_scroll_speed = 2;
   public static final int DragSortListView_remove_animation_duration = 8;
   public static final int DragSortListView_remove_enabled = 12;
   public static final int DragSortListView_remove_mode = 4;
   public static final int DragSortListView_slide_shuffle_speed = 7;
   public static final int DragSortListView_sort_enabled = 11;
   public static final int DragSortListView_track_drag_sort = 5;
   public static final int DragSortListView_use_default_controller = 17;
   public static final int[] EmptyCircleView = new int[]{2130772016};
   public static final int EmptyCircleView_ringColor = 0;
   /**
    * Seven IDs indexed 0 through 6. fab_colorPressed is 0 and reads 2130772017, even though
    * colorDisabled and colorNormal are listed before it.
    */
   public static final int[] FloatingActionButton = new int[]{2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023};
   public static final int FloatingActionButton_fab_colorDisabled = 1;
   public static final int FloatingActionButton_fab_colorNormal = 2;
   public static final int FloatingActionButton_fab_colorPressed = 0;
   public static final int FloatingActionButton_fab_icon = 3;
   public static final int FloatingActionButton_fab_size = 4;
   public static final int FloatingActionButton_fab_stroke_visible = 6;
   public static final int FloatingActionButton_fab_title = 5;
   /**
    * Eight IDs indexed 0 through 7. The fab_ names here differ from FloatingActionButton's, and so
    * do the IDs: fab_addButtonColorPressed (0) reads 2130772024.
    */
   public static final int[] FloatingActionsMenu = new int[]{2130772024, 2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031};
   public static final int FloatingActionsMenu_fab_addButtonColorNormal = 1;
   public static final int FloatingActionsMenu_fab_addButtonColorPressed = 0;
   public static final int FloatingActionsMenu_fab_addButtonPlusIconColor = 3;
   public static final int FloatingActionsMenu_fab_addButtonSize = 2;
   public static final int FloatingActionsMenu_fab_addButtonStrokeVisible = 4;
   public static final int FloatingActionsMenu_fab_expandDirection = 7;
   public static final int FloatingActionsMenu_fab_labelStyle = 5;
   public static final int FloatingActionsMenu_fab_labelsPosition = 6;
   public static final int[] ImageViewCustom = new int[]{2130772032};
   public static final int ImageViewCustom_displayMode = 0;
   public static final int[] IndicatorView = new int[]{2130772033, 2130772034, 2130772035};
   public static final int IndicatorView_distance = 1;
   public static final int IndicatorView_radiu = 0;
   public static final int IndicatorView_type = 2;
   public static final int[] LoadingImageView = new int[]{2130772036, 2130772037, 2130772038};
   public static final int LoadingImageView_circleCrop = 2;
   public static final int LoadingImageView_imageAspectRatio = 1;
   public static final int LoadingImageView_imageAspectRatioAdjust = 0;
   public static final int[] LoadingView = new int[]{2130772039};
   public static final int LoadingView_text = 0;
   /**
    * Nine IDs indexed 0 through 8. aspect is 0 and reads 2130772040, and arrowRedUp is 8 and reads
    * 2130772048.
    */
   public static final int[] LockPatternView = new int[]{2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048};
   public static final int LockPatternView_arrowGreenUp = 7;
   public static final int LockPatternView_arrowRedUp = 8;
   public static final int LockPatternView_aspect = 0;
   public static final int LockPatternView_btnNormal = 2;
   public static final int LockPatternView_btnTouched = 3;
   public static final int LockPatternView_circleGreen = 5;
   public static final int LockPatternView_circleNormal = 4;
   public static final int LockPatternView_circleRed = 6;
   public static final int LockPatternView_line = 1;
   /**
    * Values in a group array need not be consecutive. The first element, 2130771969, lies below
    * the run 2130772049 to 2130772054 that follows, and direction, index 0, is the constant that
    * selects it.
    */
   public static final int[] MultiDirectionSlidingDrawer = new int[]{2130771969, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054};
   public static final int MultiDirectionSlidingDrawer_direction = 0;
   public static final int MultiDirectionSlidingDrawer_m_allowSingleTap = 5;
   public static final int MultiDirectionSlidingDrawer_m_animateOnClick = 6;
   public static final int MultiDirectionSlidingDrawer_m_bottomOffset = 3;
   public static final int MultiDirectionSlidingDrawer_m_content = 2;
   public static final int MultiDirectionSlidingDrawer_m_handle = 1;
   public static final int MultiDirectionSlidingDrawer_m_topOffset = 4;
   /**
    * Four IDs indexed 0 through 3. maxOverScrollDistance (0) reads 2130772055, and slowCoefficient
    * (3) reads 2130772058.
    */
   public static final int[] OverscrollListView = new int[]{2130772055, 2130772056, 2130772057, 2130772058};
   public static final int OverscrollListView_animationTime = 2;
   public static final int OverscrollListView_maxOverScrollDistance = 0;
   public static final int OverscrollListView_slowCoefficient = 3;
   public static final int OverscrollListView_slowEffect = 1;
   /**
    * The group name itself contains an underscore, so its constants start with
    * PercentLayout_Layout_ and lookups must use that full prefix. widthPercent (0) reads
    * 2130772059, and marginEndPercent (8) reads 2130772067.
    */
   public static final int[] PercentLayout_Layout = new int[]{2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067};
   public static final int PercentLayout_Layout_layout_heightPercent = 1;
   public static final int PercentLayout_Layout_layout_marginBottomPercent = 6;
   public static final int PercentLayout_Layout_layout_marginEndPercent = 8;
   public static final int PercentLayout_Layout_layout_marginLeftPercent = 3;
   public static final int PercentLayout_Layout_layout_marginPercent = 2;
   public static final int PercentLayout_Layout_layout_marginRightPercent = 5;
   public static final int PercentLayout_Layout_layout_marginStartPercent = 7;
   public static final int PercentLayout_Layout_layout_marginTopPercent = 4;
   public static final int PercentLayout_Layout_layout_widthPercent = 0;
   /**
    * Nineteen IDs. The nineteen PullToRefresh_ indices cover 0 through 18 once each, so
    * ptrRefreshableViewBackground (0) reads 2130772068 and ptrDrawableBottom (18) reads
    * 2130772086.
    */
   public static final int[] PullToRefresh = new int[]{2130772068, 2130772069, 2130772070, 2130772071, 2130772072, 2130772073, 2130772074, 2130772075, 2130772076, 2130772077, 2130772078, 2130772079, 2130772080, 2130772081, 2130772082, 2130772083, 2130772084, 2130772085, 2130772086};
   public static final int PullToRefresh_ptrAdapterViewBackground = 16;
   public static final int PullToRefresh_ptrAnimationStyle = 12;
   public static final int PullToRefresh_ptrDrawable = 6;
   public static final int PullToRefresh_ptrDrawableBottom = 18;
   public static final int PullToRefresh_ptrDrawableEnd = 8;
   public static final int PullToRefresh_ptrDrawableStart = 7;
   public static final int PullToRefresh_ptrDrawableTop = 17;
   public static final int PullToRefresh_ptrHeaderBackground = 1;
   public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
   public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
   public static final int PullToRefresh_ptrHeaderTextColor = 2;
   public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
   public static final int PullToRefresh_ptrMode = 4;
   public static final int PullToRefresh_ptrOverScroll = 9;
   public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
   public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
   public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
   public static final int PullToRefresh_ptrShowIndicator = 5;
   public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
   /**
    * PullToRefreshRelativeLayout and PullToRefreshv1 are separate groups from PullToRefresh, with
    * their own arrays and indices. Here headerMode (0) reads 2130772087.
    */
   public static final int[] PullToRefreshRelativeLayout = new int[]{2130772087, 2130772088};
   public static final int PullToRefreshRelativeLayout_headerHeight = 1;
   public static final int PullToRefreshRelativeLayout_headerMode = 0;
   public static final int[] PullToRefreshv1 = new int[]{2130772089, 2130772090, 2130772091, 2130772092};
   public static final int PullToRefreshv1_adapterViewBackground = 0;
   public static final int PullToRefreshv1_headerBackground = 1;
   public static final int PullToRefreshv1_headerTextColor = 2;
   public static final int PullToRefreshv1_mode = 3;
   /**
    * Index 0 holds 16842948, which android_orientation selects, while the four other attributes
    * sit at 1 through 4. For example, stackFromEnd (4) reads 2130772096.
    */
   public static final int[] RecyclerView = new int[]{16842948, 2130772093, 2130772094, 2130772095, 2130772096};
   public static final int RecyclerView_android_orientation = 0;
   public static final int RecyclerView_layoutManager = 1;
   public static final int RecyclerView_reverseLayout = 3;
   public static final int RecyclerView_spanCount = 2;
   public static final int RecyclerView_stackFromEnd = 4;
   /**
    * Twenty-five IDs. The constants with the android_ prefix use indices 0 through 21, and the
    * three without it use 22 through 24, which read 2130772097 through 2130772099. For example,
    * hasStickyHeaders (23) reads 2130772098.
    */
   public static final int[] StickyListHeadersListView = new int[]{16842879, 16842965, 16842966, 16842967, 16842968, 16842969, 16842974, 16842976, 16842987, 16843003, 16843004, 16843005, 16843006, 16843008, 16843009, 16843049, 16843050, 16843051, 16843302, 16843457, 16843573, 16843685, 2130772097, 2130772098, 2130772099};
   public static final int StickyListHeadersListView_android_cacheColorHint = 14;
   public static final int StickyListHeadersListView_android_choiceMode = 17;
   public static final int StickyListHeadersListView_android_clipToPadding = 8;
   public static final int StickyListHeadersListView_android_divider = 15;
   public static final int StickyListHeadersListView_android_dividerHeight = 16;
   public static final int StickyListHeadersListView_android_drawSelectorOnTop = 10;
   public static final int StickyListHeadersListView_android_fadingEdgeLength = 7;
   public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible = 20;
   public static final int StickyListHeadersListView_android_fastScrollEnabled = 18;
   public static final int StickyListHeadersListView_android_listSelector = 9;
   public static final int StickyListHeadersListView_android_overScrollMode = 19;
   public static final int StickyListHeadersListView_android_padding = 1;
   public static final int StickyListHeadersListView_android_paddingBottom = 5;
   public static final int StickyListHeadersListView_android_paddingLeft = 2;
   public static final int StickyListHeadersListView_android_paddingRight = 4;
   public static final int StickyListHeadersListView_android_paddingTop = 3;
   public static final int StickyListHeadersListView_android_requiresFadingEdge = 21;
   public static final int StickyListHeadersListView_android_scrollbarStyle = 0;
   public static final int StickyListHeadersListView_android_scrollbars = 6;
   public static final int StickyListHeadersListView_android_scrollingCache = 12;
   public static final int StickyListHeadersListView_android_stackFromBottom = 11;
   public static final int StickyListHeadersListView_android_transcriptMode = 13;
   public static final int StickyListHeadersListView_hasStickyHeaders = 23;
   public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 24;
   public static final int StickyListHeadersListView_stickyListHeadersListViewStyle = 22;
   /**
    * WheelHorizontalView and WheelVerticalView each hold one ID at index 0: selectionDividerWidth
    * reads 2130772100 and selectionDividerHeight reads 2130772101.
    */
   public static final int[] WheelHorizontalView = new int[]{2130772100};
   public static final int WheelHorizontalView_selectionDividerWidth = 0;
   public static final int[] WheelVerticalView = new int[]{2130772101};
   public static final int WheelVerticalView_selectionDividerHeight = 0;
   /**
    * Four IDs indexed 0 through 3. wheelTextSize (0) reads 2130772102, and additionItemSpace (3)
    * reads 2130772105.
    */
   public static final int[] WheelView = new int[]{2130772102, 2130772103, 2130772104, 2130772105};
   public static final int WheelView_additionItemSpace = 3;
   public static final int WheelView_wheelAmPmSize = 2;
   public static final int WheelView_wheelTextSize = 0;
   public static final int WheelView_wheelValueSize = 1;
   /**
    * The group name is lowercase, and its constants keep the same lowercase prefix. themeColor (0)
    * reads 2130772106, isOpen (1) reads 2130772107, and shape_type (2) reads 2130772108.
    */
   public static final int[] slideswitch = new int[]{2130772106, 2130772107, 2130772108};
   public static final int slideswitch_isOpen = 1;
   public static final int slideswitch_shape_type = 2;
   public static final int slideswitch_themeColor = 0;
}

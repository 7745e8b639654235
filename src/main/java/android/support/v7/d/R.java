package android.support.v7.d;

public final class R {

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 2131165261;
    public static final int compat_button_inset_vertical_material = 2131165262;
    public static final int compat_button_padding_horizontal_material = 2131165263;
    public static final int compat_button_padding_vertical_material = 2131165264;
    public static final int compat_control_corner_material = 2131165265;
    public static final int fastscroll_default_thickness = 2131165315;
    public static final int fastscroll_margin = 2131165316;
    public static final int fastscroll_minimum_range = 2131165317;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165326;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165327;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165328;
    public static final int notification_action_icon_size = 2131165331;
    public static final int notification_action_text_size = 2131165332;
    public static final int notification_big_circle_margin = 2131165333;
    public static final int notification_content_margin_start = 2131165334;
    public static final int notification_large_icon_height = 2131165335;
    public static final int notification_large_icon_width = 2131165336;
    public static final int notification_main_column_padding_top = 2131165337;
    public static final int notification_media_narrow_margin = 2131165338;
    public static final int notification_right_icon_size = 2131165339;
    public static final int notification_right_side_padding_top = 2131165340;
    public static final int notification_small_icon_background_padding = 2131165341;
    public static final int notification_small_icon_size_as_large = 2131165342;
    public static final int notification_subtext_size = 2131165343;
    public static final int notification_top_pad = 2131165344;
    public static final int notification_top_pad_large_text = 2131165345;
  }

  public static final class styleable {
    public static final int CoordinatorLayout[] = {
        2130968798, 2130968884
    };
    public static final int CoordinatorLayout_keylines = 0;
    public static final int CoordinatorLayout_statusBarBackground = 1;
    public static final int CoordinatorLayout_Layout[] = {
        16842931, 2130968801, 2130968802, 2130968803, 2130968806, 2130968807, 2130968808
    };
    public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
    public static final int CoordinatorLayout_Layout_layout_anchor = 1;
    public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
    public static final int CoordinatorLayout_Layout_layout_behavior = 3;
    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
    public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
    public static final int CoordinatorLayout_Layout_layout_keyline = 6;
    public static final int FontFamily[] = {
        2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770
    };
    public static final int FontFamilyFont[] = {
        16844082, 16844083, 16844095, 2130968763, 2130968771, 2130968772
    };
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_font = 3;
    public static final int FontFamilyFont_fontStyle = 4;
    public static final int FontFamilyFont_fontWeight = 5;
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    public static final int RecyclerView[] = {
        16842948, 16842993, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758,
        2130968800, 2130968859, 2130968874, 2130968880
    };
    public static final int RecyclerView_android_descendantFocusability = 1;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_fastScrollEnabled = 2;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
    public static final int RecyclerView_layoutManager = 7;
    public static final int RecyclerView_reverseLayout = 8;
    public static final int RecyclerView_spanCount = 9;
    public static final int RecyclerView_stackFromEnd = 10;
  }

}

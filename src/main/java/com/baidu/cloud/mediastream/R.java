package com.baidu.cloud.mediastream;

public final class R {

   public static final class attr {

        public static final int coordinatorLayoutStyle = 2130771980;

        public static final int fontProviderAuthority = 2130772314;
        public static final int fontProviderCerts = 2130772317;
        public static final int fontProviderFetchStrategy = 2130772318;
        public static final int fontProviderFetchTimeout = 2130772319;
        public static final int fontProviderPackage = 2130772315;
        public static final int fontProviderQuery = 2130772316;
        public static final int keylines = 2130772262;
        public static final int layout_anchor = 2130772265;
        public static final int layout_anchorGravity = 2130772267;
        public static final int layout_behavior = 2130772264;
        public static final int layout_dodgeInsetEdges = 2130772269;
        public static final int layout_insetEdge = 2130772268;
        public static final int layout_keyline = 2130772266;
        public static final int statusBarBackground = 2130772263;
        public static final int font = 2130772321;
        public static final int fontStyle = 2130772320;
        public static final int fontWeight = 2130772322;
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131492864;
    }
    public static final class color {
        public static final int notification_action_color_filter = 2131623936;
        public static final int notification_icon_bg_color = 2131624400;

        public static final int notification_material_background_media_default_color = 2131624401;
        public static final int primary_text_default_material_dark = 2131624462;
        public static final int ripple_material_light = 2131624486;
        public static final int secondary_text_default_material_dark = 2131624549;
        public static final int secondary_text_default_material_light = 2131624550;
    }
    public static final class id {
        public static final int action_container = 2131756793;
        public static final int action_divider = 2131756800;
        public static final int action_image = 2131756794;
        public static final int action_text = 2131756795;
        public static final int actions = 2131756808;
        public static final int async = 2131755194;
        public static final int blocking = 2131755195;
        public static final int chronometer = 2131756804;
        public static final int end = 2131755180;
        public static final int forever = 2131755196;
        public static final int icon = 2131755235;
        public static final int info = 2131756805;
        public static final int italic = 2131755197;
        public static final int left = 2131755182;
        public static final int line1 = 2131755064;
        public static final int line3 = 2131755065;
        public static final int media_actions = 2131756799;
        public static final int none = 2131755114;
        public static final int normal = 2131755151;
        public static final int notification_background = 2131756806;
        public static final int notification_main_column = 2131756802;
        public static final int notification_main_column_container = 2131756801;
        public static final int right = 2131755183;
        public static final int right_icon = 2131756807;
        public static final int right_side = 2131756803;
        public static final int start = 2131755184;
        public static final int tag_transition_group = 2131755086;
        public static final int text = 2131755087;
        public static final int text2 = 2131755088;
        public static final int time = 2131756518;
        public static final int title = 2131755091;
        public static final int bottom = 2131755176;
        public static final int top = 2131755185;
        public static final int end_padder = 2131756810;
        public static final int icon_group = 2131756809;
        public static final int action0 = 2131756796;
        public static final int cancel_action = 2131756797;

        public static final int status_bar_latest_event_content = 2131756798;

    }
    public static final class drawable {
        public static final int notification_action_background = 2130838406;
        public static final int notification_bg = 2130838407;
        public static final int notification_bg_low = 2130838408;
        public static final int notification_bg_low_normal = 2130838409;
        public static final int notification_bg_low_pressed = 2130838410;
        public static final int notification_bg_normal = 2130838411;
        public static final int notification_bg_normal_pressed = 2130838412;
        public static final int notification_icon_background = 2130838414;
        public static final int notification_template_icon_bg = 2130838719;

        public static final int notification_template_icon_low_bg = 2130838720;

        public static final int notification_tile_bg = 2130838416;
        public static final int notify_panel_notification_icon_bg = 2130838417;
    }
    public static final class styleable {
        public static final int[] CoordinatorLayout = { 0x7f010126, 0x7f010127 };
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;

        public static final int[] CoordinatorLayout_Layout = { 0x010100b3, 0x7f010128, 0x7f010129, 0x7f01012a, 0x7f01012b, 0x7f01012c, 0x7f01012d };
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 2;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 4;
        public static final int CoordinatorLayout_Layout_layout_behavior = 1;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 6;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 3;

        public static final int[] FontFamily = { 0x7f01015a, 0x7f01015b, 0x7f01015c, 0x7f01015d, 0x7f01015e, 0x7f01015f };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;

        public static final int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x7f010160, 0x7f010161, 0x7f010162 };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 4;
        public static final int FontFamilyFont_fontStyle = 3;
        public static final int FontFamilyFont_fontWeight = 5;
    }
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131362021;
        public static final int compat_button_inset_vertical_material = 2131362022;
        public static final int compat_button_padding_horizontal_material = 2131362023;
        public static final int compat_button_padding_vertical_material = 2131362024;
        public static final int compat_control_corner_material = 2131362025;

        public static final int notification_action_icon_size = 2131362293;
        public static final int notification_action_text_size = 2131362294;
        public static final int notification_big_circle_margin = 2131362295;
        public static final int notification_content_margin_start = 2131361835;
        public static final int notification_large_icon_height = 2131362296;
        public static final int notification_large_icon_width = 2131362297;
        public static final int notification_main_column_padding_top = 2131361836;
        public static final int notification_media_narrow_margin = 2131361837;
        public static final int notification_right_icon_size = 2131362298;
        public static final int notification_right_side_padding_top = 2131361833;
        public static final int notification_small_icon_background_padding = 2131362299;
        public static final int notification_small_icon_size_as_large = 2131362300;
        public static final int notification_subtext_size = 2131362301;
        public static final int notification_top_pad = 2131362302;
        public static final int notification_top_pad_large_text = 2131362303;
    }
    public static final class layout {
        public static final int notification_action = 2130969009;
        public static final int notification_action_tombstone = 2130969010;
        public static final int notification_media_action = 2130969011;
        public static final int notification_media_cancel_action = 2130969012;
        public static final int notification_template_big_media = 2130969013;
        public static final int notification_template_big_media_custom = 2130969014;
        public static final int notification_template_big_media_narrow = 2130969015;
        public static final int notification_template_big_media_narrow_custom = 2130969016;
        public static final int notification_template_custom_big = 2130969017;
        public static final int notification_template_icon_group = 2130969018;
        public static final int notification_template_lines_media = 2130969019;
        public static final int notification_template_media = 2130969020;
        public static final int notification_template_media_custom = 2130969021;
        public static final int notification_template_part_chronometer = 2130969022;
        public static final int notification_template_part_time = 2130969023;
    }
    public static final class integer {
        public static final int cancel_button_image_alpha = 2131558409;
        public static final int status_bar_notification_info_maxnum = 2131558415;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131296285;
        public static final int app_name = 2131296407;

    }
    public static final class style {

        public static final int TextAppearance_Compat_Notification = 2131427453;
        public static final int TextAppearance_Compat_Notification_Info = 2131427454;

        public static final int TextAppearance_Compat_Notification_Info_Media = 2131427455;

        public static final int TextAppearance_Compat_Notification_Time = 2131427457;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131427458;
        public static final int TextAppearance_Compat_Notification_Title = 2131427459;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131427460;
        public static final int Widget_Compat_NotificationActionContainer = 2131427461;
        public static final int Widget_Compat_NotificationActionText = 2131427462;
        public static final int Widget_Support_CoordinatorLayout = 2131427783;

        public static final int TextAppearance_Compat_Notification_Media = 2131427456;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131427658;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427657;
    }
}

package os.teatracker;

/**
 * 该类定义资源
*/
public final class R {

    private R() {}

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
        private bool() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int google_play_services_version = 2131361800;
        public static final int status_bar_notification_info_maxnum = 2131361816;
        private integer() {
        }
    }

    public static final class attr {
        public static final int font = 2130968970;
        public static final int fontProviderAuthority = 2130968972;
        public static final int fontProviderCerts = 2130968973;
        public static final int fontProviderFetchStrategy = 2130968974;
        public static final int fontProviderFetchTimeout = 2130968975;
        public static final int fontProviderPackage = 2130968976;
        public static final int fontProviderQuery = 2130968977;
        public static final int fontStyle = 2130968978;
        public static final int fontWeight = 2130968980;

        private attr() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689503;
        public static final int common_google_play_services_unknown_issue = 2131689516;
        public static final int hours_ago = 2131689535;
        public static final int just_now = 2131689538;
        public static final int minutes_ago = 2131689558;
        public static final int status_bar_notification_info_overflow = 2131689615;

        private string() {
        }
    }

    public static final class id {
        public static final int action0 = 2131296306;
        public static final int action_container = 2131296314;
        public static final int action_divider = 2131296316;
        public static final int action_image = 2131296317;
        public static final int action_text = 2131296323;
        public static final int actions = 2131296324;
        public static final int async = 2131296365;
        public static final int blocking = 2131296374;
        public static final int cancel_action = 2131296382;
        public static final int chronometer = 2131296395;
        public static final int end_padder = 2131296445;
        public static final int forever = 2131296465;
        public static final int icon = 2131296495;
        public static final int icon_group = 2131296498;
        public static final int info = 2131296504;
        public static final int italic = 2131296507;
        public static final int line1 = 2131296515;
        public static final int line3 = 2131296516;
        public static final int media_actions = 2131296535;
        public static final int normal = 2131296580;
        public static final int notification_background = 2131296583;
        public static final int notification_main_column = 2131296584;
        public static final int notification_main_column_container = 2131296585;
        public static final int right_icon = 2131296625;
        public static final int right_side = 2131296626;
        public static final int status_bar_latest_event_content = 2131296684;
        public static final int text = 2131296704;
        public static final int text2 = 2131296705;
        public static final int time = 2131296715;
        public static final int title = 2131296716;

        private id() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165343;
        public static final int compat_button_inset_vertical_material = 2131165344;
        public static final int compat_button_padding_horizontal_material = 2131165345;
        public static final int compat_button_padding_vertical_material = 2131165346;
        public static final int compat_control_corner_material = 2131165347;
        public static final int mohist_utility_large_pad_min_height = 2131165467;
        public static final int mohist_utility_large_pad_min_width = 2131165468;
        public static final int notification_action_icon_size = 2131165619;
        public static final int notification_action_text_size = 2131165620;
        public static final int notification_big_circle_margin = 2131165621;
        public static final int notification_content_margin_start = 2131165622;
        public static final int notification_large_icon_height = 2131165623;
        public static final int notification_large_icon_width = 2131165624;
        public static final int notification_main_column_padding_top = 2131165625;
        public static final int notification_media_narrow_margin = 2131165626;
        public static final int notification_right_icon_size = 2131165627;
        public static final int notification_right_side_padding_top = 2131165628;
        public static final int notification_small_icon_background_padding = 2131165629;
        public static final int notification_small_icon_size_as_large = 2131165630;
        public static final int notification_subtext_size = 2131165631;
        public static final int notification_top_pad = 2131165632;
        public static final int notification_top_pad_large_text = 2131165633;
        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231025;
        public static final int notification_bg = 2131231026;
        public static final int notification_bg_low = 2131231027;
        public static final int notification_bg_low_normal = 2131231028;
        public static final int notification_bg_low_pressed = 2131231029;
        public static final int notification_bg_normal = 2131231030;
        public static final int notification_bg_normal_pressed = 2131231031;
        public static final int notification_icon_background = 2131231032;
        public static final int notification_template_icon_bg = 2131231033;
        public static final int notification_template_icon_low_bg = 2131231034;
        public static final int notification_tile_bg = 2131231035;
        public static final int notify_panel_notification_icon_bg = 2131231036;

        private drawable() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099885;
        public static final int notification_icon_bg_color = 2131099886;
        public static final int notification_material_background_media_default_color = 2131099887;
        public static final int primary_text_default_material_dark = 2131100115;
        public static final int ripple_material_light = 2131100131;
        public static final int secondary_text_default_material_dark = 2131100132;
        public static final int secondary_text_default_material_light = 2131100133;

        private color() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755616;
        public static final int TextAppearance_Compat_Notification_Info = 2131755617;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755618;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755619;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755620;
        public static final int TextAppearance_Compat_Notification_Media = 2131755621;
        public static final int TextAppearance_Compat_Notification_Time = 2131755622;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755623;
        public static final int TextAppearance_Compat_Notification_Title = 2131755624;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755625;
        public static final int Widget_Compat_NotificationActionContainer = 2131755850;
        public static final int Widget_Compat_NotificationActionText = 2131755851;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = {
                2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977
        };
        public static final int[] FontFamilyFont = {
                16844082, 16844083, 16844095, 16844143, 16844144, 2130968970,
                2130968978, 2130968979, 2130968980, 2130969576
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;

        private styleable() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131492952;
        public static final int notification_action_tombstone = 2131492953;
        public static final int notification_media_action = 2131492954;
        public static final int notification_media_cancel_action = 2131492955;
        public static final int notification_template_big_media = 2131492956;
        public static final int notification_template_big_media_custom = 2131492957;
        public static final int notification_template_big_media_narrow = 2131492958;
        public static final int notification_template_big_media_narrow_custom = 2131492959;
        public static final int notification_template_custom_big = 2131492960;
        public static final int notification_template_icon_group = 2131492961;
        public static final int notification_template_lines_media = 2131492962;
        public static final int notification_template_media = 2131492963;
        public static final int notification_template_media_custom = 2131492964;
        public static final int notification_template_part_chronometer = 2131492965;
        public static final int notification_template_part_time = 2131492966;

        private layout() {
        }
    }
}

package com.prilevik.pui.teatracker;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int font = 0x7f04018a;

    public static final int fontProviderAuthority = 0x7f04018c;

    public static final int fontProviderCerts = 0x7f04018d;

    public static final int fontProviderFetchStrategy = 0x7f04018e;

    public static final int fontProviderFetchTimeout = 0x7f04018f;

    public static final int fontProviderPackage = 0x7f040190;

    public static final int fontProviderQuery = 0x7f040191;

    public static final int fontStyle = 0x7f040192;

    public static final int fontWeight = 0x7f040194;
  }

  public static final class bool {
    private bool() {}

    public static final int abc_action_bar_embed_tabs = 0x7f050000;
  }

  public static final class color {
    private color() {}

    public static final int notification_action_color_filter = 0x7f0600ed;

    public static final int notification_icon_bg_color = 0x7f0600ee;

    public static final int notification_material_background_media_default_color = 0x7f0600ef;

    public static final int primary_text_default_material_dark = 0x7f0601d3;

    public static final int ripple_material_light = 0x7f0601e3;

    public static final int secondary_text_default_material_dark = 0x7f0601e4;

    public static final int secondary_text_default_material_light = 0x7f0601e5;
  }

  public static final class dimen {
    private dimen() {}

    public static final int compat_button_inset_horizontal_material = 0x7f07009f;

    public static final int compat_button_inset_vertical_material = 0x7f0700a0;

    public static final int compat_button_padding_horizontal_material = 0x7f0700a1;

    public static final int compat_button_padding_vertical_material = 0x7f0700a2;

    public static final int compat_control_corner_material = 0x7f0700a3;

    public static final int mohist_utility_large_pad_min_height = 0x7f07011b;

    public static final int mohist_utility_large_pad_min_width = 0x7f07011c;

    public static final int notification_action_icon_size = 0x7f0701b3;

    public static final int notification_action_text_size = 0x7f0701b4;

    public static final int notification_big_circle_margin = 0x7f0701b5;

    public static final int notification_content_margin_start = 0x7f0701b6;

    public static final int notification_large_icon_height = 0x7f0701b7;

    public static final int notification_large_icon_width = 0x7f0701b8;

    public static final int notification_main_column_padding_top = 0x7f0701b9;

    public static final int notification_media_narrow_margin = 0x7f0701ba;

    public static final int notification_right_icon_size = 0x7f0701bb;

    public static final int notification_right_side_padding_top = 0x7f0701bc;

    public static final int notification_small_icon_background_padding = 0x7f0701bd;

    public static final int notification_small_icon_size_as_large = 0x7f0701be;

    public static final int notification_subtext_size = 0x7f0701bf;

    public static final int notification_top_pad = 0x7f0701c0;

    public static final int notification_top_pad_large_text = 0x7f0701c1;
  }

  public static final class drawable {
    private drawable() {}

    public static final int notification_action_background = 0x7f080131;

    public static final int notification_bg = 0x7f080132;

    public static final int notification_bg_low = 0x7f080133;

    public static final int notification_bg_low_normal = 0x7f080134;

    public static final int notification_bg_low_pressed = 0x7f080135;

    public static final int notification_bg_normal = 0x7f080136;

    public static final int notification_bg_normal_pressed = 0x7f080137;

    public static final int notification_icon_background = 0x7f080138;

    public static final int notification_template_icon_bg = 0x7f080139;

    public static final int notification_template_icon_low_bg = 0x7f08013a;

    public static final int notification_tile_bg = 0x7f08013b;

    public static final int notify_panel_notification_icon_bg = 0x7f08013c;
  }

  public static final class id {
    private id() {}

    public static final int action0 = 0x7f090032;

    public static final int action_container = 0x7f09003a;

    public static final int action_divider = 0x7f09003c;

    public static final int action_image = 0x7f09003d;

    public static final int action_text = 0x7f090043;

    public static final int actions = 0x7f090044;

    public static final int async = 0x7f09006d;

    public static final int blocking = 0x7f090076;

    public static final int cancel_action = 0x7f09007e;

    public static final int chronometer = 0x7f09008b;

    public static final int end_padder = 0x7f0900bd;

    public static final int forever = 0x7f0900d1;

    public static final int icon = 0x7f0900ef;

    public static final int icon_group = 0x7f0900f2;

    public static final int info = 0x7f0900f8;

    public static final int italic = 0x7f0900fb;

    public static final int line1 = 0x7f090103;

    public static final int line3 = 0x7f090104;

    public static final int media_actions = 0x7f090117;

    public static final int normal = 0x7f090144;

    public static final int notification_background = 0x7f090147;

    public static final int notification_main_column = 0x7f090148;

    public static final int notification_main_column_container = 0x7f090149;

    public static final int right_icon = 0x7f090171;

    public static final int right_side = 0x7f090172;

    public static final int status_bar_latest_event_content = 0x7f0901ac;

    public static final int text = 0x7f0901c0;

    public static final int text2 = 0x7f0901c1;

    public static final int time = 0x7f0901cb;

    public static final int title = 0x7f0901cc;
  }

  public static final class integer {
    private integer() {}

    public static final int cancel_button_image_alpha = 0x7f0a0004;

    public static final int google_play_services_version = 0x7f0a0008;

    public static final int status_bar_notification_info_maxnum = 0x7f0a0018;
  }

  public static final class layout {
    private layout() {}

    public static final int notification_action = 0x7f0c0058;

    public static final int notification_action_tombstone = 0x7f0c0059;

    public static final int notification_media_action = 0x7f0c005a;

    public static final int notification_media_cancel_action = 0x7f0c005b;

    public static final int notification_template_big_media = 0x7f0c005c;

    public static final int notification_template_big_media_custom = 0x7f0c005d;

    public static final int notification_template_big_media_narrow = 0x7f0c005e;

    public static final int notification_template_big_media_narrow_custom = 0x7f0c005f;

    public static final int notification_template_custom_big = 0x7f0c0060;

    public static final int notification_template_icon_group = 0x7f0c0061;

    public static final int notification_template_lines_media = 0x7f0c0062;

    public static final int notification_template_media = 0x7f0c0063;

    public static final int notification_template_media_custom = 0x7f0c0064;

    public static final int notification_template_part_chronometer = 0x7f0c0065;

    public static final int notification_template_part_time = 0x7f0c0066;
  }

  public static final class string {
    private string() {}

    // Assigned in a static block so the value is not inlined as a compile-time constant.
    public static final int app_config_name;

    public static final int app_name = 0x7f0f001f;

    public static final int common_google_play_services_unknown_issue = 0x7f0f002c;

    public static final int hours_ago = 0x7f0f003f;

    public static final int just_now = 0x7f0f0042;

    public static final int minutes_ago = 0x7f0f0056;

    public static final int status_bar_notification_info_overflow = 0x7f0f008f;

    public static final int tracker_app_id = 0x7f0f0097;

    static {
      app_config_name = 0x7f0f001e;
    }
  }

  public static final class style {
    private style() {}

    public static final int TextAppearance_Compat_Notification = 0x7f100260;

    public static final int TextAppearance_Compat_Notification_Info = 0x7f100261;

    public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f100262;

    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f100263;

    public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f100264;

    public static final int TextAppearance_Compat_Notification_Media = 0x7f100265;

    public static final int TextAppearance_Compat_Notification_Time = 0x7f100266;

    public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f100267;

    public static final int TextAppearance_Compat_Notification_Title = 0x7f100268;

    public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f100269;

    public static final int Widget_Compat_NotificationActionContainer = 0x7f10034a;

    public static final int Widget_Compat_NotificationActionText = 0x7f10034b;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] FontFamily = {
      0x7f04018c, 0x7f04018d, 0x7f04018e, 0x7f04018f,
      0x7f040190, 0x7f040191
    };

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    public static final int[] FontFamilyFont = {
      0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
      0x01010570, 0x7f04018a, 0x7f040192, 0x7f040193,
      0x7f040194, 0x7f0403e8
    };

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
  }
}

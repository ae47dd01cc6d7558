package com.bytedance.osui.utils;

public final class R {
  private R() {}

  public static final class attr {
    /**
     * 是否开启点击效果
     */
    public static final int osui_effect_enabled = 2130969236;

    private attr() {}
  }

}

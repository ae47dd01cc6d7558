package com.bytedance.osui.common;

/** Stand-in for the UI kit's interface of views that fade when pressed or disabled. */
public interface IOSUIAlpha {

    void setChangeAlphaWhenPress(boolean changeAlphaWhenPress);

    void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable);
}

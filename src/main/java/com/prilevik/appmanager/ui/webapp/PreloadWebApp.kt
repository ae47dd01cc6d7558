/*
 * Names a fixed set of web apps, each constant carrying a lowercase string value, for example
 * HuluJapan maps to hulujapan.
 */
package com.prilevik.appmanager.ui.webapp

enum class PreloadWebApp(val value: String) {
    Youtube("youtube"),
    PrimeVideo("primevideo"),
    Disney("disney"),
    Paramount("paramount"),
    HboMax("hbomax"),
    Twitch("twitch"),
    AppleTV("appletv"),
    TVING("tving"),
    CoupangPlay("coupangplay"),
    Wavve("wavve"),
    UNext("unext"),
    DMM("dmm"),
    HuluJapan("hulujapan");
}

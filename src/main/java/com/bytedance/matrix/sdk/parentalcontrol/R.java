package com.bytedance.matrix.sdk.parentalcontrol;

/**
 * Resource
 */
public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int prohibit = 2131231299;
        public static final int warn = 2131231338;

        private drawable() {
        }
    }

    public static final class string {
        public static final int unknown_exception = 2131689626;

        private string() {
        }
    }
}

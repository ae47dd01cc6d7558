package org.chromium.native_test;

public final class R {
    public static final class xml extends gen._net._android._net_java__rjava_resources.srcjar.R.xml {}

    public static final class transition extends gen._net._android._net_java__rjava_resources.srcjar.R.transition {}

    public static final class styleable extends gen._net._android._net_java__rjava_resources.srcjar.R.styleable {}

    public static final class style extends gen._net._android._net_java__rjava_resources.srcjar.R.style {}

    public static final class plurals extends gen._net._android._net_java__rjava_resources.srcjar.R.plurals {}

    public static final class mipmap extends gen._net._android._net_java__rjava_resources.srcjar.R.mipmap {}

    public static final class menu extends gen._net._android._net_java__rjava_resources.srcjar.R.menu {}

    public static final class layout extends gen._net._android._net_java__rjava_resources.srcjar.R.layout {}

    public static final class integer extends gen._net._android._net_java__rjava_resources.srcjar.R.integer {}

    public static final class fraction extends gen._net._android._net_java__rjava_resources.srcjar.R.fraction {}

    public static final class font extends gen._net._android._net_java__rjava_resources.srcjar.R.font {}

    public static final class drawable extends gen._net._android._net_java__rjava_resources.srcjar.R.drawable {}

    public static final class dimen extends gen._net._android._net_java__rjava_resources.srcjar.R.dimen {}

    public static final class color extends gen._net._android._net_java__rjava_resources.srcjar.R.color {}

    public static final class bool extends gen._net._android._net_java__rjava_resources.srcjar.R.bool {}

    public static final class attr extends gen._net._android._net_java__rjava_resources.srcjar.R.attr {}

    public static final class array extends gen._net._android._net_java__rjava_resources.srcjar.R.array {}

    public static final class animator extends gen._net._android._net_java__rjava_resources.srcjar.R.animator {}

    public static final class anim extends gen._net._android._net_java__rjava_resources.srcjar.R.anim {}

    public static final class id extends gen._net._android._net_java__rjava_resources.srcjar.R.id {}

    public static final class interpolator extends gen._net._android._net_java__rjava_resources.srcjar.R.interpolator {}

    public static final class raw extends gen._net._android._net_java__rjava_resources.srcjar.R.raw {}

    public static final class string extends gen._net._android._net_java__rjava_resources.srcjar.R.string {}

    public static void onResourcesLoaded(int p) {
        gen._net._android._net_java__rjava_resources.srcjar.R.onResourcesLoaded(p);
    }
}

package com.prilevik.common;

public final class R {
    private R(){

    }
}

package com.bytedance.bdinstall;

/** Stand-in for the registration SDK's level of common parameters. */
public enum Level {
    L1
}

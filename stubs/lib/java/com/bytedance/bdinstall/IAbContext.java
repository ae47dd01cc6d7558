package com.bytedance.bdinstall;

/** Stand-in for the registration SDK's AB-test context. */
public interface IAbContext {
}

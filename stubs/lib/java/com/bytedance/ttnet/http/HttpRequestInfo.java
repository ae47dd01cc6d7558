package com.bytedance.ttnet.http;

/** Stand-in for the network stack's per-request info; the app uses it only as a type argument. */
public class HttpRequestInfo {
}

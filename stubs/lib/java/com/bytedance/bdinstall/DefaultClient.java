package com.bytedance.bdinstall;

/** Stand-in for the registration SDK's own network client. */
public class DefaultClient implements INetworkClient {
}

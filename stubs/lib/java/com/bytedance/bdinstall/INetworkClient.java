package com.bytedance.bdinstall;

/** Stand-in for the registration SDK's network client; it has nothing to send (registration is not rebuilt). */
public interface INetworkClient {
}

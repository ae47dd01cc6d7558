/*
 * Component name used to start and bind the configuration service, plus the message codes sent to
 * the client's handler.
 */
package com.prilevik.configclientlibrary;

public final class Constant {
    public static final String PKG_CONFIGURATION_SERVICE = "com.prilevik.configuration";
    public static final String CLASS_CONFIGURATION_SERVICE = "com.prilevik.configuration.ConfigurationService";
    public static final int MESSAGE_REMOTE_SERVICE_BOUND = 1;
    public static final int MESSAGE_REMOTE_SERVICE_UNBOUND = 2;

}

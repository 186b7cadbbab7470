package com.facebook.ads;

/**
 * Stand-in for Audience Network's settings. There are no ad servers, so no integration error can
 * arise and the mode changes nothing.
 */
public class AdSettings {
    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CRASH_DEBUG_MODE
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
    }
}

package com.facebook.ads;

/**
 * Stand-in for Audience Network's settings: it only keeps the integration error mode.
 */
public class AdSettings {
    private static IntegrationErrorMode integrationErrorMode;

    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CRASH_DEBUG_MODE
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
        integrationErrorMode = mode;
    }
}

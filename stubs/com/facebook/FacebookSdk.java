package com.facebook;

/**
 * Stand-in for the Facebook SDK's entry point: it only keeps the application id.
 */
public class FacebookSdk {
    private static String applicationId;

    public static void setApplicationId(String applicationId) {
        FacebookSdk.applicationId = applicationId;
    }
}

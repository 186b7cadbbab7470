package com.facebook;

/**
 * Stand-in for the Facebook SDK's entry point. There are no Facebook servers to name the
 * application to, so the id goes nowhere.
 */
public class FacebookSdk {
    public static void setApplicationId(String applicationId) {
    }
}

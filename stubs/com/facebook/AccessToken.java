package com.facebook;

import java.util.Set;

/**
 * Stand-in for the Facebook SDK's access token: the signed-in user's id, the permissions granted
 * and an expiry time. Setting the current token tells every AccessTokenTracker.
 */
public class AccessToken {
    private static AccessToken current;
    private final String userId;
    private final Set<String> permissions;
    private final long expiresAt;

    public AccessToken(String userId, Set<String> permissions, long expiresAt) {
        this.userId = userId;
        this.permissions = permissions;
        this.expiresAt = expiresAt;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        // Trackers hear even an unchanged token here; the SDK skips those.
        current = token;
        AccessTokenTracker.tokenChanged(old, token);
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }

    @Override
    public String toString() {
        return "{AccessToken userId:" + userId + " permissions:" + permissions + "}";
    }
}

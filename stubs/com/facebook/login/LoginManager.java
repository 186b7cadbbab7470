package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK's login. There are no Facebook servers: a login opens the
 * "com.facebook.LOGIN" screen for a result, and an OK answer makes current a token for the user
 * whose id its "user_id" extra names, with the permissions asked for, valid for 60 days.
 */
public class LoginManager {
    public static final int REQUEST_CODE = 0xface;
    private static final long VALIDITY_MS = 60L * 24 * 60 * 60 * 1000;
    private static LoginManager instance;
    private Set<String> askedPermissions = new HashSet<>();

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, callback, data -> {
            AccessToken token = new AccessToken(data.getStringExtra("user_id"), askedPermissions,
                    System.currentTimeMillis() + VALIDITY_MS);
            AccessToken.setCurrentAccessToken(token);
            return new LoginResult();
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        askedPermissions = new HashSet<>(permissions);
        activity.startActivityForResult(new Intent("com.facebook.LOGIN"), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}

package com.facebook.login;

/**
 * Stand-in for the Facebook SDK's login result; the token it made current is
 * AccessToken.getCurrentAccessToken().
 */
public class LoginResult {
}

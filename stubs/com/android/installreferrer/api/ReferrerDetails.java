package com.android.installreferrer.api;

/**
 * Stand-in for the Install Referrer client's answer: the referrer the install came with.
 */
public class ReferrerDetails {
    private final String installReferrer;

    ReferrerDetails(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }
}

package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Play Store's Install Referrer client. The store answers on the main looper:
 * FEATURE_NOT_SUPPORTED until a test's own call to setStoreReferrer hands it the install's
 * referrer, then OK with it.
 */
public class InstallReferrerClient {
    private static String storeReferrer;

    public static void setStoreReferrer(String referrer) {
        storeReferrer = referrer;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        int responseCode = storeReferrer == null
                ? InstallReferrerResponse.FEATURE_NOT_SUPPORTED : InstallReferrerResponse.OK;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInstallReferrerSetupFinished(responseCode));
    }

    public ReferrerDetails getInstallReferrer() {
        return new ReferrerDetails(storeReferrer);
    }

    /**
     * Does nothing in this stub; the real client unbinds from the Play Store service.
     */
    public void endConnection() {
    }

    public static class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }
}

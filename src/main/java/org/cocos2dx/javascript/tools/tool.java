/*
 * Collects helpers used across the app: debug logging gated by isTest, reading the install
 * referrer to store a bind code, opening the Play Store page of a package, measuring screen
 * heights, and sending text to Messenger. Most methods catch their own exceptions and log them.
 * getDpi and getBottomStatusHeight read AppActivity._appActivity, so that activity must be set
 * before they are called.
 */
package org.cocos2dx.javascript.tools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.cocos2dx.javascript.AppActivity;

public class tool {
    /**
     * Log and LogE write only while this is true.
     */
    private final static Boolean isTest = true;
    private final static String TAG = "tool";
    public static void Log(final String TAG, final String str){
        if (isTest)Log.d(TAG, str);
    }
    public static void LogE(final String TAG, final String str){
        if (isTest)Log.e(TAG, str);
    }
    /**
     * It connects to the install referrer service asynchronously; the listener runs later and
     * handles the answer. An exception while building or connecting is logged.
     */
    public static void getReferrer(Context mContext) {
        try {
            InstallReferrerClient mReferrerClient = InstallReferrerClient.newBuilder(mContext).build();
            mReferrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            try {
                                String referrer = mReferrerClient.getInstallReferrer().getInstallReferrer();
                                if (!TextUtils.isEmpty(referrer)){
                                    //正常下载了
                                    referrer = URLDecoder.decode(referrer,"utf-8");
                                    Log.i(TAG, "收到referrer: " + referrer);
                                    // "utm_content=" 后面的 7 位为 BindCode
                                    int nameIndex = referrer.indexOf("utm_content=");
                                    String code = referrer.substring(nameIndex , nameIndex + 12 + 7).substring(12);
                                    Log.i(TAG, "收到了BindCode: " + code);
                                    // MODE_PRIVATE overwrites code.txt on each run, and
                                    // readBindCode is called only when the activity instance
                                    // exists.
                                    FileOutputStream fileOutputStream = mContext.openFileOutput("code.txt", Context.MODE_PRIVATE);
                                    fileOutputStream.write(code.getBytes(StandardCharsets.UTF_8));
                                    fileOutputStream.flush();
                                    fileOutputStream.close();
                                    if (AppActivity._appActivity != null){
                                        BindCodeManager.readBindCode(AppActivity._appActivity);
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("InstallReferrerHelper", e.toString());
                            }
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            Log.d("InstallReferrerHelper", "FEATURE_NOT_SUPPORTED");
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            Log.d("InstallReferrerHelper", "SERVICE_UNAVAILABLE");
                            break;
                    }
                    // Ended on every answer, read or not.
                    mReferrerClient.endConnection();
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {

                }
            });


        } catch (Exception e) {
            Log.e("InstallReferrerHelper", e.toString());
        }
    }
    /**
     * It opens the Play Store details page for mPkg and returns at once for an empty name.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it, and a failure such as a missing
     * Play Store is only logged.
     */
    public static void launchAppDetail(final Context mContext, final String mPkg) {
        try {
            if (TextUtils.isEmpty(mPkg))
                return;
            Uri uri = Uri.parse("market://details?id=" + mPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            Log("tool", "跳转商店失败");
        }
    }
    /**
     * This is the real display height minus the app's display height, in pixels; for example, 2400
     * real and 2280 reported gives 120. If getDpi fails it returns 0, and the result is negative.
     */
    public static int getBottomStatusHeight() {
        int totalHeight = getDpi();
        int contentHeight = getScreenHeight(AppActivity._appActivity);
        return totalHeight - contentHeight;
    }
    /**
     * It returns the full physical height in pixels, read by reflection through
     * Display.getRealMetrics, and stays 0 if that call fails.
     */
    public static int getDpi(){
        int dpi = 0;
        WindowManager windowManager = (WindowManager) AppActivity._appActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            dpi=displayMetrics.heightPixels;
        }catch(Exception e){
            e.printStackTrace();
        }
        return dpi;
    }
    /**
     * The height comes from the resource display metrics, which can be smaller than the real
     * height getDpi reports.
     */
    public static int getScreenHeight(Context mContext) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
    /**
     * Share text to Facebook Messenger using predefined system dialog.
     */
    public static boolean shareToMessengerSystem(Context context, String subject, String message) {
        // Target the Messenger share handler directly.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.facebook.orca",
                "com.facebook.messenger.intents.ShareIntentHandler"));
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (subject != null) intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // Needed when started from a non-activity context
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // It returns false instead of throwing when Messenger is missing or rejects the intent.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception ex) {
            Log.w("tool", "shareToMessengerSystem: " + ex.getMessage());
            return false;
        }
    }
}

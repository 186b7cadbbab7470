/*
 * Routes the game's ad requests to the FB rewarded-ad manager and reports each outcome back to the
 * Cocos script layer. playAd checks readiness and lets FBAdManager show an ad, or reports failure
 * when none is available. FBAdManager later calls onSuccess or onFailed, which clear the shared
 * isShow and isWating flags and ask for a reload. Init, reload and teardown are handed to
 * AppActivity.runOnMyThread as Runnables.
 */
package org.cocos2dx.javascript.tools;

import android.app.Activity;

import com.facebook.ads.AudienceNetworkAds;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.MethodManager;

public class AdManager {
    private final static String TAG = "AdManager";
    static boolean isShow;
    static boolean isWating;
    static boolean isTest = false;
    private static int type;

    /**
     * type cycles 1, 2, 1: from 2 it becomes 3 and is reset to 1. The same FB condition is tested
     * on each of the two passes; when it holds, the ad is shown and type is set to 1, otherwise
     * onFailed informs the script.
     */
    public static void playAd() {
        tool.Log(TAG, "播放广告");
        type++;
        if (type > 2) {
            type = 1;
        }
        tool.Log(TAG, "当前类型:" + type);

        boolean FBReady = FBAdManager.checkIsReady();
        IronAdManager.checkIsReady();

        for (int i = 1; i < 3; i++) {
            if (FBReady && FBAdManager.count > 0 && FBAdManager.isUse) {
                tool.Log(TAG, "FB广告有");
                FBAdManager.playFBRewardAd();
                type = 1;
                return;
            }

            type++;
            tool.Log(TAG, "FB广告没有:[是否加载完毕:" + FBReady + ",广告剩余次数:" + FBAdManager.count + "]");
        }
        tool.Log(TAG, "playAd: 三家都没有广告");
        onFailed();


    }

    public static void reloadAds() {
        if (FBAdManager.isUse) {
            AppActivity.runOnMyThread(new Runnable() {
                @Override
                public void run() {
                    FBAdManager.reloadAllAd();
                }
            });
        }
    }

    /**
     * type 1 sets the FB count and type 2 the Iron one; any other type is ignored. A positive
     * value turns that network's isUse on, while zero or less only stores the count and leaves
     * isUse as it was.
     */
    public static void setADCount(int type,int value)
    {
        if (type == 1)
        {
            if (value > 0)
            {
                FBAdManager.isUse = true;
            }
            FBAdManager.count = value;
        }
        else if (type == 2)
        {
            if (value > 0)
            {
                IronAdManager.isUse = true;
            }
            IronAdManager.count = value;
        }

    }

    public static void initAllAds(final Activity _activity) {
        tool.Log(TAG, "初始化所有广告");
        // Initialize the Audience Network SDK
        AppActivity.runOnMyThread(new Runnable() {
            @Override
            public void run() {
                tool.Log(TAG, "初始化FB广告");
                AudienceNetworkAds.initialize(_activity);
                FBAdManager.initFBRewardAds(_activity);
            }
        });


    }

    public static void showInterstitialAd() {
        FBAdManager.playInterstitialAd();
    }


    public static void onDestroy() {
        AppActivity.runOnMyThread(new Runnable() {
            @Override
            public void run() {
                FBAdManager.destoryFBRewardAds();
            }
        });


    }

    public static void setUserId(final String id) {
        AppActivity.runOnMyThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    /**
     * Both outcomes clear the flags that FBAdManager.playFBRewardAd reads and then call reloadAds.
     */
    static void onFailed() {
        MethodManager.callCocos("onFiled();");
        isWating = false;
        isShow = false;
        AdManager.reloadAds();
    }

    static void onSuccess(int value) {
        MethodManager.callCocos("onSuccess(" + value + ");");
        isWating = false;
        isShow = false;
        AdManager.reloadAds();
    }

    public static void onTimeOut() {
        isWating = false;
        onFailed();
    }
}

/*
 * Drives two Facebook Audience Network rewarded video ads and one interstitial for AdManager.
 * initFBRewardAds stores the activity and creates the ads, and it must run first: checkIsReady
 * returns false and playFBRewardAd dereferences the ads until then. Rewarded ads are loaded by
 * reloadAllAd, and per-ad loading flags stop a second request while one is pending. A close after
 * completion lowers count and reports success to AdManager, any other close reports failure, and
 * AdManager then requests a reload.
 */
package org.cocos2dx.javascript.tools;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

class FBAdManager {

    /**
     * Gates playing and reloading the rewarded ads; AdManager.setADCount can switch it on.
     */
    static boolean isUse = true;
    /**
     * Rewarded plays left: AdManager.playAd needs this above zero.
     */
    static int count = 0;
    private final static String TAG = "FBAdManager";
    private static RewardedVideoAd rewardedVideoAd1;
    private static RewardedVideoAd rewardedVideoAd2;
    private static InterstitialAd interstitialAd;
    /**
     * True while a load request for the matching ad is pending; the listeners clear it on load or
     * error.
     */
    private static boolean FBAdLoading1;
    private static boolean FBAdLoading2;
    private static boolean FBIAdLoading;
    /**
     * Reset before each show and set on completion, so the close callback can tell a finished
     * video from an early exit.
     */
    private static boolean isFinish;
    @SuppressLint("StaticFieldLeak")
    private static Activity activity;
    private static RewardedVideoAdListener adListener = new RewardedVideoAdListener() {
        @Override
        public void onError(Ad ad, AdError error) {
            tool.Log(TAG, "onError: " + error.getErrorCode());
            // 广告加载失败时的回调
            tool.LogE(TAG, ad.getPlacementId() + " 加载失败: " + error.getErrorMessage());
            updateLoadingStatus(ad.getPlacementId());

        }

        @Override
        public void onAdLoaded(Ad ad) {
            tool.Log(TAG, ad.getPlacementId() + " 已准备就绪");
            updateLoadingStatus(ad.getPlacementId());
        }

        @Override
        public void onAdClicked(Ad ad) {
            tool.Log(TAG, ad.getPlacementId() + " 被点击");
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Ad impression logged callback
            tool.Log(TAG, ad.getPlacementId() + " 的展示次数已记录！");

        }


        @Override
        public void onRewardedVideoClosed() {
            tool.Log(TAG, "FB广告已关闭");
            if (isFinish) {
                count--;
                AdManager.onSuccess(1);
            } else {
                AdManager.onFailed();
            }


        }

        @Override
        public void onRewardedVideoCompleted() {
            // 当用户接收到奖励时被调用
            tool.Log(TAG, "FB广告展示完成");
            isFinish = true;
        }
    };


    private static InterstitialAdListener iadListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            // Interstitial displayed callback
            tool.Log(TAG, "插屏广告 " + ad.getPlacementId() + " 开始展示");

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Interstitial dismissed callback
            tool.Log(TAG, "插屏广告 " + ad.getPlacementId() + " 关闭");
            // A dismissed interstitial is reloaded at once and marked loading, so
            // playInterstitialAd usually finds one ready next time.
            interstitialAd.loadAd();
            FBIAdLoading = true;
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Ad error callback
            tool.Log(TAG, "插屏广告加载失败: " + adError.getErrorCode());
            tool.LogE(TAG, "插屏广告 " + ad.getPlacementId() + " 加载失败: " + adError.getErrorMessage());
            FBIAdLoading = false;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Interstitial ad is loaded and ready to be displayed
            tool.Log(TAG, "插屏广告 " + ad.getPlacementId() + " 已准备就绪");
            FBIAdLoading = false;

        }

        @Override
        public void onAdClicked(Ad ad) {
            // Ad clicked callback
            tool.Log(TAG, "插屏广告 " + ad.getPlacementId() + " 被点击");
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Ad impression logged callback
            tool.Log(TAG, "插屏广告 " + ad.getPlacementId() + " 的展示次数已记录！");
        }
    };

    private static boolean initFinish = false;

    static void initFBRewardAds(Activity _activity) {
        // Stored before the create helpers run, since both build their ads from it.
        activity = _activity;

        if (AdManager.isTest)
            AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
        tool.Log(TAG, "初始化FB广告");

        rewardedVideoAd1 = createFBRewardAd("YOUR_FB_REWARDED_PLACEMENT_ID_1", adListener);
        rewardedVideoAd2 = createFBRewardAd("YOUR_FB_REWARDED_PLACEMENT_ID_2", adListener);
        interstitialAd = createAndLoadInterstitialAd("YOUR_FB_INTERSTITIAL_PLACEMENT_ID", iadListener);
        // Set last, so checkIsReady touches the ads only after all three exist.
        initFinish = true;
    }

    private static void updateLoadingStatus(String adPlacementId) {
        // Each placement is compared separately and a match clears that ad's flag. Both ads must
        // exist, which holds once any load has been requested.
        if (adPlacementId.equals(rewardedVideoAd1.getPlacementId())) {
            FBAdLoading1 = false;
        }
        if (adPlacementId.equals(rewardedVideoAd2.getPlacementId())) {
            FBAdLoading2 = false;
        }
    }

    static void destoryFBRewardAds() {
        // 释放Activity所拥有的FB资源；具体可以调用rewardedVideoAd.destroy()
        if (rewardedVideoAd1 != null)
            rewardedVideoAd1.destroy();

        if (rewardedVideoAd2 != null)
            rewardedVideoAd2.destroy();

        if (interstitialAd != null)
            interstitialAd.destroy();
    }

    private static RewardedVideoAd createFBRewardAd(String id, RewardedVideoAdListener listener) {
        // Only constructs the ad; reloadAdByADId later loads it with adListener attached.
        return new RewardedVideoAd(activity, id);
    }

    private static InterstitialAd createAndLoadInterstitialAd(String id, InterstitialAdListener listener) {
        InterstitialAd ad = new InterstitialAd(activity, id);
        ad.loadAd(
                ad.buildLoadAdConfig()
                        .withAdListener(listener)
                        .build());
        // Stays true until iadListener reports the ad loaded or failed.
        FBIAdLoading = true;
        return ad;
    }

    static boolean checkIsReady() {
        if (!initFinish)            return false;


        boolean isReady1 = rewardedVideoAd1.isAdLoaded();
        boolean isReady2 = rewardedVideoAd2.isAdLoaded();

        tool.Log(TAG, "FB广告是否准备就绪\r\nrewardedVideoAd1:" + isReady1 + "rewardedVideoAd2:" + isReady2);
        // Either loaded ad counts, matching playFBRewardAd, which tries ad 1 first and then ad 2.
        return isReady1 || isReady2;
    }

    static void playFBRewardAd() {
        tool.Log("FBAdManager", "准备播放FB广告: isWating：" + AdManager.isWating + " isShow：" + AdManager.isShow);

        // While AdManager is waiting or FB is switched off, this returns without showing and
        // reports no result.
        if (AdManager.isWating) {
            return;
        }
        if (!isUse) {
            return;
        }

        // Cleared before showing, so a completion left from an earlier view cannot count as
        // success.
        isFinish = false;

        if (rewardedVideoAd1.isAdLoaded()) {
            tool.Log(TAG, "开始播放FB广告1");
            rewardedVideoAd1.show();
            AdManager.isShow = true;
        } else {
            tool.Log(TAG, "广告1无法播放");
            if (rewardedVideoAd2.isAdLoaded()) {
                tool.Log(TAG, "开始播放FB广告2");
                rewardedVideoAd2.show();
               AdManager.isShow = true;
            } else {
                // With neither ad loaded, nothing is shown and isShow keeps its value.
                tool.Log(TAG, "广告2无法播放");
            }
        }


    }

    public static boolean checkInterstitialAd() {
        if (interstitialAd == null) {
            return false;
        }
        return interstitialAd.isAdLoaded();
    }

    public static void playInterstitialAd() {
        if (interstitialAd != null) {
            if (interstitialAd.isAdLoaded()) {
                tool.Log(TAG, "显示插屏广告");
                interstitialAd.show();
            } else if (!FBIAdLoading) {
                interstitialAd.loadAd();
                tool.Log(TAG, "加载插屏广告");
                FBIAdLoading = true;
            }
        } else {
            tool.Log(TAG, "插屏广告为空");
        }

    }


    public static void reloadAllAd() {
        tool.Log(TAG, "FB广告重新加载");
        reloadAdByADId(1);
        reloadAdByADId(2);
    }

    /**
     * Any adID other than 1 or 2 does nothing.
     */
    private static void reloadAdByADId(int adID) {

        if (!isUse) {
            return;
        }
        tool.Log(TAG, "根据FB广告ID检测重新加载广告  isWating: " + AdManager.isWating + " | adId: " + adID);
        if (adID == 1) {
            if (rewardedVideoAd1 != null ) {
                // Example: ad 1 unloaded with FBAdLoading1 false gets a load and the flag set; a
                // second call before any callback finds the flag true and does nothing. A loaded
                // ad instead has its flag cleared.
                if (!rewardedVideoAd1.isAdLoaded()) {
                    if (!FBAdLoading1) {
                        rewardedVideoAd1.loadAd(rewardedVideoAd1.buildLoadAdConfig().withAdListener(adListener).build());
                        FBAdLoading1 = true;
                        tool.Log(TAG, "FB广告1开始加载");
                    }

                } else {
                    tool.Log(TAG, "FB广告1已加载完毕 ");
                    FBAdLoading1 = false;
                }
            }
        } else if (adID == 2) {
            if (rewardedVideoAd2 != null) {
                if (!rewardedVideoAd2.isAdLoaded()) {
                    if (!FBAdLoading2) {
                        rewardedVideoAd2.loadAd(rewardedVideoAd2.buildLoadAdConfig().withAdListener(adListener).build());
                        FBAdLoading2 = true;
                        tool.Log(TAG, "FB广告2开始加载");
                    }
                } else {
                    tool.Log(TAG, "FB广告2已加载完毕 ");
                    FBAdLoading2 = false;
                }
            }
        }
    }
}

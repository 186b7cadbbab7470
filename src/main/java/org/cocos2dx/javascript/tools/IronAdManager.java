/*
 * Holds state for one rewarded placement and reports failures through AdManager. init only sets
 * the inited flag, once. checkIsReady returns false before init and otherwise asks
 * checkIsReadyByPMID, which returns false here, so playAds calls AdManager.onFailed whenever isUse
 * is true.
 */
package org.cocos2dx.javascript.tools;

import android.app.Activity;

public class IronAdManager {
    static boolean isUse = true;
    static int count;
    private static final String TAG="IronAdManager";
    private static boolean inited = false;
    private static boolean isWatched = false;
    private static final String Adid1 = "RV1";
    private static final String IAdid = "popup";
    public static void init(Activity activity) {
        if(inited) {
            return;
        }
        inited = true;
    }
    static void playAds(){
        // With isUse false, playAds returns without any callback, not even a failure.
        if(!isUse){
            return;
        }
        if (checkIsReadyByPMID(Adid1)) {
                   isWatched=false;
        }else{
            AdManager.onFailed();
        }
    }

    private static boolean checkIsReadyByPMID(String Adid) {
        return false;
    }

    private static void initRewardAd() {
    }

    public static void initOfferwall() {
        tool.Log("IronAdManager","初始化积分墙");
    }

    public static void showOfferwall() {
        tool.Log("IronAdManager","打开积分墙");
    }

    private static void initInterstitialAd() {
    }
    static void showInterstitialAd(){
    }
    static boolean checkInterstitialAd() {
        return false;
    }
    static boolean checkIsReady() {
        if(!inited) {
            return false;
        }
        boolean isReady = checkIsReadyByPMID(Adid1);
        tool.Log(TAG," isPlacementCapped1:"+isReady);
        return  isReady;
    }
    static void  setUserId(String userId){
    }
}

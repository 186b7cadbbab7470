/*
 * Drives the ad calls of MethodManager after sayReady and checks the script callbacks and
 * FBAdManager's remaining count. A watched rewarded ad reports success and uses one of the count,
 * anything that cannot play reports onFiled, and an interstitial reloads once closed.
 */
package org.cocos2dx.javascript.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.cocos2dx.javascript.AppTest;
import org.cocos2dx.javascript.MethodManager;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends AppTest {

    @Before
    public void ready() throws Exception {
        sayReady();
    }

    @Test
    public void aWatchedAdRewardsAndLowersTheCount() throws Exception {
        // The second argument sets the count: starting at 2, one watched ad leaves 1.
        MethodManager.updateAdStatus(1, 2);
        MethodManager.fristLoadAds();
        settle();
        MethodManager.playAds();
        settle();
        assertEquals(List.of("window.onSuccess(1);"), scripts());
        assertEquals(1, FBAdManager.count);
    }

    @Test
    public void anAdPlaysOnlyWhenLoadedAndCountIsAboveZero() throws Exception {
        // The first playAds fails because nothing is loaded yet. The second fails even after
        // loading, because the count is 0.
        MethodManager.updateAdStatus(1, 1);
        MethodManager.playAds();
        MethodManager.updateAdStatus(1, 0);
        MethodManager.fristLoadAds();
        settle();
        MethodManager.playAds();
        settle();
        assertEquals(List.of("window.onFiled();", "window.onFiled();"), scripts());
        assertEquals(0, FBAdManager.count);
    }

    @Test
    public void timeoutReportsFailure() {
        MethodManager.setAdTimeOut();
        assertEquals(List.of("window.onFiled();"), scripts());
    }

    @Test
    public void aDismissedInterstitialLoadsAgain() throws Exception {
        // The first settle lets the interstitial loaded at start become ready. Showing it makes it
        // not ready, and after the close is logged it is ready again.
        settle();
        MethodManager.showInterstitialAds();
        assertFalse(FBAdManager.checkInterstitialAd());
        settle();
        assertTrue(ShadowLog.getLogsForTag("FBAdManager").stream().anyMatch(log -> log.msg.endsWith(" 关闭")));
        assertTrue(FBAdManager.checkInterstitialAd());
    }

    @Test
    public void offerwallAndAdUserIdOnlyLog() throws Exception {
        MethodManager.showOfferwall();
        MethodManager.setUserId("user-1");
        settle();
        assertEquals("打开积分墙", ShadowLog.getLogsForTag("IronAdManager").get(0).msg);
        assertEquals(List.of(), scripts());
    }
}

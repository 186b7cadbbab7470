/*
 * Drives the MethodManager calls the scripts use, on a launched AppActivity, and checks what each
 * leaves behind: the game view's position, the script text, the clipboard and toast contents, the
 * intents started, and the navigation bar height from tool.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.Display;
import android.widget.Toast;

import java.util.List;

import org.cocos2dx.javascript.tools.tool;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BridgeTest extends AppTest {

    @Test
    public void showAndHideMoveTheGameView() {
        // Hide leaves the view shifted by a translationX of 3000, and Show returns it to 0.
        MethodManager.Hide();
        assertEquals(3000f, MethodManager.surfaceView.getTranslationX(), 0f);
        MethodManager.Show();
        assertEquals(0f, MethodManager.surfaceView.getTranslationX(), 0f);
    }

    @Test
    public void callCocosReachesScriptOnlyAfterSayReady() throws Exception {
        // Before sayReady the script is dropped, not queued: the later sayReady does not replay
        // it, so only the second call shows up, prefixed with window.
        MethodManager.callCocos("f(1)");
        assertEquals(List.of(), scripts());
        sayReady();
        MethodManager.callCocos("f(1)");
        assertEquals(List.of("window.f(1)"), scripts());
    }

    @Test
    public void copyPutsTheTextWithoutQuotesOnTheClipboard() {
        // Every double quote is removed, not just the outer pair, so the four-quote input becomes
        // ab.
        MethodManager.javaCopy("\"a\"b\"");
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("ab", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void tipsShowAShortToastWithoutQuotes() {
        MethodManager.javaTips("\"hi\" there");
        assertEquals("hi there", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void storePageOpensInThePlayStore() {
        // The store page opens as a market URI aimed at the Play Store app's package.
        MethodManager.goGooglePlay();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.lblgame.popstar.ad", intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
    }

    @Test
    public void messengerShareSendsTheMessageToMessenger() {
        assertTrue(MethodManager.shareToMessengerSystem("hello"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("com.facebook.orca", intent.getComponent().getPackageName());
        assertEquals("com.facebook.messenger.intents.ShareIntentHandler", intent.getComponent().getClassName());
        assertEquals("Lucky Popstar", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("hello", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void messengerShareWithoutMessengerReturnsFalse() {
        // With activity checking on, starting an intent that nothing resolves throws, and
        // shareToMessengerSystem reports false instead of passing the failure on.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(MethodManager.shareToMessengerSystem("hello"));
    }

    @Test
    public void navigationBarHeightIsRealMinusUsableHeight() {
        // heightPixels is the usable height. Making the real height 96 pixels taller must give 96
        // as the bar height.
        int usable = activity.getResources().getDisplayMetrics().heightPixels;
        Display display = activity.getWindowManager().getDefaultDisplay();
        shadowOf(display).setRealHeight(usable + 96);
        assertEquals(96, tool.getBottomStatusHeight());
    }
}

/*
 * Feeds referral codes through the install-referrer broadcast and through the install referrer
 * read at start. It checks code.txt, what getBindCode returns, and when the script hears of a
 * code.
 */
package org.cocos2dx.javascript.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.installreferrer.api.InstallReferrerClient;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.cocos2dx.javascript.AppTest;
import org.cocos2dx.javascript.MethodManager;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class BindCodeTest extends AppTest {

    private void broadcastReferrer(String referrer) {
        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String storedCode() throws Exception {
        return new String(Files.readAllBytes(new File(activity.getFilesDir(), "code.txt").toPath()), "UTF-8");
    }

    @Test
    public void bindCodeFromTheReferrerBroadcastReachesTheScriptOnceAsked() throws Exception {
        sayReady();
        // The code is the first seven characters after utm_content=, so ABC1234xyz stores ABC1234.
        // Nothing reaches the script before getBindCode is called.
        broadcastReferrer("utm_source=ad&utm_content=ABC1234xyz");
        assertEquals("ABC1234", storedCode());
        assertEquals(List.of(), scripts());
        assertEquals("ABC1234", MethodManager.getBindCode("x"));
        // The form encoded with %3D is read too, and now that the script has asked, the code is
        // sent to it through Geted.
        broadcastReferrer("utm_content%3DXYZ9876");
        assertEquals(List.of("window.Geted(\"XYZ9876\")"), scripts());

        // delBindCode empties the file, and a relaunch then reads no code.
        MethodManager.delBindCode();
        assertEquals("", storedCode());
        controller.pause().stop().destroy();
        launch();
        assertEquals("", MethodManager.getBindCode("x"));
    }

    @Test
    public void aReferrerWithoutAWholeCodeChangesNothing() throws Exception {
        // Only the first broadcast holds a full code. A referrer with no utm_content, a
        // five-character code and a broadcast with no extra at all each leave ABC1234 in place.
        broadcastReferrer("utm_content=ABC1234");
        broadcastReferrer("utm_source=ad");
        broadcastReferrer("utm_content=ABC12");
        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ABC1234", storedCode());
    }

    @Test
    public void installReferrerAtStartStoresTheCode() throws Exception {
        // Both separators are percent-encoded here, and the code still comes out as REF7777. The
        // finally block clears the static referrer so later launches see none.
        InstallReferrerClient.setStoreReferrer("utm_medium=x&utm_content%3DREF7777%26y");
        try {
            controller.pause().stop().destroy();
            launch();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("REF7777", storedCode());
            assertEquals("获取bindCode: REF7777", ShadowLog.getLogsForTag("BindCodeManager").get(0).msg);
        } finally {
            InstallReferrerClient.setStoreReferrer(null);
        }
    }
}

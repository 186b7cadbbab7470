package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/**
 * Launches AppActivity as Android does for each test, and reads what the engine stand-in was
 * handed to evaluate.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    /**
     * An installed app has a signing certificate, which FBLoginManager reads at start.
     */
    @Before
    public void launch() {
        // Matches the pid in src/test/resources/logcat.txt, so the log reader treats that line as
        // this process's.
        ShadowProcess.setPid(4242);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("30820122")};
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() throws Exception {
        // Destroy, then settle, so work queued during shutdown runs before the next test.
        controller.pause().stop().destroy();
        settle();
    }

    /**
     * Waits until the worker thread has run what it was handed, then runs what is due on the main
     * looper.
     */
    protected static void settle() throws InterruptedException {
        // Queued behind all earlier work; since the worker runs tasks in order, its running means
        // they are done.
        CountDownLatch done = new CountDownLatch(1);
        AppActivity.runOnMyThread(done::countDown);
        // Fails instead of hanging if the worker is stuck.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The scripts call the private sayReady through the engine's reflection bridge.
     */
    protected static void sayReady() throws Exception {
        Method sayReady = MethodManager.class.getDeclaredMethod("sayReady");
        sayReady.setAccessible(true);
        sayReady.invoke(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> scripts() {
        // Idles so posted script calls are logged; the list holds every script since the test
        // began, not only new ones.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream()
                .map(log -> log.msg).collect(Collectors.toList());
    }
}

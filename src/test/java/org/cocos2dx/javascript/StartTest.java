/*
 * Checks what a launch leaves in place: the game view on screen, the key hash and ad-ready logs,
 * the log file named for today, and a bind code read back from code.txt on the next launch. A
 * second test checks that MyThread runs work handed to it before it started, in order.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.thread.MyThread;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends AppTest {

    @Test
    public void startShowsTheGameViewAndSetsEverythingGoing() throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(MethodManager.surfaceView, content.getChildAt(0));
        assertTrue(MethodManager.surfaceView.isShown());

        // settle waits for the worker thread and the main looper, so the work the helpers started
        // during onCreate has finished before the logs are checked.
        settle();
        assertFalse(ShadowLog.getLogsForTag("KeyHash:").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("FBAdManager").stream().anyMatch(log -> log.msg.contains("已准备就绪")));
        String logFile = "log_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log";
        assertTrue(LogcatHelper.getLogFiles().contains(logFile));

        // The code is written while the app runs but only read back after a relaunch, which shows
        // readBindCode at start loads it from code.txt.
        try (FileOutputStream out = activity.openFileOutput("code.txt", Context.MODE_PRIVATE)) {
            out.write("ABC1234".getBytes());
        }
        controller.pause().stop().destroy();
        launch();
        assertEquals("ABC1234", MethodManager.getBindCode(""));
    }

    @Test
    public void workQueuedBeforeTheWorkerRunsIsDoneInOrder() throws Exception {
        // Never started, so both posts sit queued until start.
        MyThread worker = new MyThread();
        List<String> done = new CopyOnWriteArrayList<>();
        CountDownLatch both = new CountDownLatch(2);
        worker.addPost(() -> { done.add("first"); both.countDown(); });
        worker.addPost(() -> { done.add("second"); both.countDown(); });
        worker.start();
        assertTrue(both.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("first", "second"), done);
    }
}

/*
 * Checks that the helper's dump of the device log keeps only lines from this process, writing them
 * to the file named from getFileName.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/**
 * The device log is read through stubs/bin/logcat, which prints src/test/resources/logcat.txt.
 */
public class LogcatTest extends AppTest {

    /**
     * Dump threads run on their own, so the file is read only after every LogDumper thread has
     * ended or five seconds have passed.
     */
    private static void waitForDumpers() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getSimpleName().equals("LogDumper")) {
                thread.join(5000);
            }
        }
    }

    @Test
    public void logFileHoldsOnlyThisProcessesLinesAndKeepsThemOnARestart() throws Exception {
        waitForDumpers();
        LogcatHelper helper = LogcatHelper.getInstance(activity);
        String name = "log_" + helper.getFileName() + ".log";
        assertEquals(List.of(name), LogcatHelper.getLogFiles());
        File file = new File(activity.getFilesDir(), "interprenter/" + name);
        // 4242 is the pid launch gives the process, so this is the one log line that belongs to
        // it.
        String line = "12-12 19:00:00.100  4242  4250 I Game    : (4242) level 3 started";
        assertEquals(List.of(line), Files.readAllLines(file.toPath()));

        helper.start();
        helper.stop();
        helper.start();
        waitForDumpers();
        // After a stop and a restart the line is there twice, so a restart adds to the file
        // instead of replacing it.
        assertEquals(List.of(line, line), Files.readAllLines(file.toPath()));
    }
}

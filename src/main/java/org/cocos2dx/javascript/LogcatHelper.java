/*
 * Captures this process's logcat output into a daily file on device storage. A lazily created
 * singleton picks the log directory once, stores it in a static field that getLogFiles also reads,
 * and records the process id. start() spawns a background LogDumper thread that runs logcat, keeps
 * lines mentioning that id and appends them to log_ plus the day stamp plus .log. stop() flags
 * that thread to finish and drops it, so a later start() builds a new one.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LogcatHelper {

    private static LogcatHelper ins;
    /**
     * The process id becomes the text that the dumper looks for in each logcat line.
     */
    private int pId;
    /**
     * Written by init and read by getLogFiles and start, so both see the real directory only after
     * the first getInstance.
     */
    private static String logcat_path = "";


    /**
     * init runs before pId is set, which works because it needs only the context.
     */
    private LogcatHelper(Context context) {
        init(context);
        pId = android.os.Process.myPid();
    }

    private void init(Context context) {
        // Uses the shared external directory when storage is mounted, otherwise an app-private
        // folder under the internal files directory.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            logcat_path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/TATA/logcat/";
        } else {
            logcat_path =  context.getFilesDir()
                    .getAbsolutePath() + File.separator + "interprenter";
        }
        File filePath = new File(logcat_path);
        // The result of mkdirs is not checked, so a failed create shows up only later, when the
        // dumper cannot open its file.
        if (!filePath.exists()) {
            filePath.mkdirs();
            Log.i("LogcatHelper","创建文件夹");
        }
        Log.i("LogcatHelper 路径: ",logcat_path );
        // Called only for its logging of the current contents; the returned list is discarded.
        getLogFiles();
    }

    public static LogcatHelper getInstance(Context context) {
        // The context matters only on this first call; later calls return the existing instance
        // whatever context they pass.
        if (ins == null) {
            ins = new LogcatHelper(context);
        }
        return ins;
    }

    /**
     * Returns bare file names, not full paths, of the entries in the log directory, or null when
     * that directory does not exist.
     */
    public static ArrayList<String> getLogFiles(){
        Log.i("LogcatHelper","获取日志文件列表");
        if (logcat_path != null && logcat_path != "") {
            File filePath = new File(logcat_path);
            if (filePath.exists()) {
                ArrayList<String> path_String = new ArrayList<>();
                for (int i = 0; i < filePath.listFiles().length; i++) {
                    Log.i("LogcatHelper", "文件: " + i + " : " + filePath.listFiles()[i].getName());
                    path_String.add(filePath.listFiles()[i].getName());
                }
                return path_String;
            }else{
                Log.i("LogcatHelper", "不存在路径:" + logcat_path );
            }
        }
        return null;
    }

    /**
     * Non-null only while a capture is running, so start and stop use it as the on/off state.
     */
    private LogDumper dumper = null;

    public void start() {
        // A Thread runs only once, so start() after stop() relies on the fresh LogDumper created
        // here, and a second start() while one is running leaves that one running.
        if (dumper == null) {
            dumper = new LogDumper(String.valueOf(pId), logcat_path);
            dumper.start();
        }
    }

    /**
     * This only signals the thread; it keeps going until its next logcat line arrives and then
     * releases its own resources.
     */
    public void stop() {
        if (dumper != null) {
            dumper.stopLogs();
            dumper = null;
        }
    }

    public String getFileName() {
        // The eight-digit yyyyMMdd stamp means every start on the same day appends to the same
        // file.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * Background thread that owns the logcat process, its reader and the output file, and releases
     * all three in the finally block of run.
     */
    private class LogDumper extends Thread {

        String cmds = null;
        private String mPID;
        private FileOutputStream out = null;

        private Process logcatProc;
        private BufferedReader mReader = null;
        /**
         * Volatile so that the write from stopLogs on another thread is seen by the read loop.
         */
        private volatile boolean mRunning = true;

        public LogDumper(String pid, String dir) {
            mPID = pid;

            try {
                // Opens in append mode; if the file cannot be opened, out stays null and run still
                // drains logcat but writes nothing.
                out = new FileOutputStream(new File(dir, "log_" + getFileName() + ".log"), true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            /**
             *
             * 日志等级：*:v , *:d , *:w , *:e , *:f , *:s
             * *:i 显示级别为 I、W、E 和 F
             *
             * */

            cmds = "logcat *:e *:i | grep \"(" + mPID + ")\"";

        }

        public void stopLogs() {
            mRunning = false;
        }

        @Override
        public void run() {
            try {
                logcatProc = Runtime.getRuntime().exec(cmds);
                mReader = new BufferedReader(new InputStreamReader(logcatProc
                        .getInputStream()), 1024);
                String line = null;
                // The flag is tested before each blocking readLine and again after it, so a stop
                // that lands during the wait discards the line just read.
                while (mRunning && (line = mReader.readLine()) != null) {
                    if (!mRunning) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    // Keeps only lines containing the process id and skips this class's own log
                    // output, so the helper's logging is not copied into the file.
                    if (out != null && line.contains(mPID)) {
                        if (line.contains("LogcatHelper"))
                            continue;
                        out.write((line + "\n").getBytes());
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Destroying the process ends the streaming logcat, which would otherwise keep
                // running after the loop exits.
                if (logcatProc != null) {
                    logcatProc.destroy();
                    logcatProc = null;
                }
                if (mReader != null) {
                    try {
                        mReader.close();
                        mReader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    out = null;
                }
            }
        }
    }

}

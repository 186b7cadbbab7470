package org.cocos2dx.javascript.thread;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Worker thread that owns its own Looper. Runnables posted through addPost run one at a time, in
 * order, on this thread.
 */
public class MyThread extends Thread {

    private static final String TAG = "MyThread";
    private Handler myHandler;
    private List<Runnable> _rList = new ArrayList<>();

    public MyThread() {
        super("MyThread");
    }


    @Override
    public void run() {
        super.run();
        Looper.prepare();
        // The Handler binds to the Looper just prepared on this thread, so it must be created
        // after Looper.prepare().
        synchronized (this) {
            myHandler = new Handler();
            for (Runnable queued : _rList) {
                myHandler.post(queued);
            }
            _rList.clear();
        }
        Log.d(TAG, "run: " + myHandler.getLooper().getThread().getName());

        // Looper.loop() blocks until the looper quits, so nothing after it runs while the thread
        // is serving work.
        Looper.loop();
    }




    /**
     * The handler is set on this thread, which posts the runnables queued until then; both lock
     * this object, so the queue is empty once the handler exists and earlier runnables run first.
     */
    public synchronized void addPost(Runnable runnable){
        if (myHandler != null) {
            myHandler.post(runnable);
        }else {
            // Handler not ready yet; queue until the looper is running
            _rList.add(runnable);
        }

    }

}

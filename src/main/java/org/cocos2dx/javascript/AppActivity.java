/*
 * Starts the game: onCreate records the instance and starts a fresh worker thread, then lets the
 * engine build its view through onCreateView, which publishes it in MethodManager.surfaceView.
 * Afterwards it starts the login, ad, referral-code and log helpers. Activity results are
 * forwarded to FBLoginManager, and onDestroy stops ads and logging.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.javascript.thread.MyThread;
import org.cocos2dx.javascript.tools.AdManager;
import org.cocos2dx.javascript.tools.BindCodeManager;
import org.cocos2dx.javascript.tools.FBLoginManager;
import org.cocos2dx.javascript.tools.IronAdManager;
import org.cocos2dx.javascript.tools.tool;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The game's start: hosts the engine's view, owns the worker thread and sets going the SDKs and
 * helpers that the script calls rely on.
 */
public class AppActivity extends Cocos2dxActivity {
    public static AppActivity _appActivity;
    private static MyThread myThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The worker is started before super.onCreate, so runOnMyThread has a thread while the
        // engine sets up. Before any onCreate, myThread is null and runOnMyThread would throw.
        _appActivity = this;
        myThread = new MyThread();
        myThread.start();
        super.onCreate(savedInstanceState);
        FBLoginManager.init(this);
        AdManager.initAllAds(this);
        IronAdManager.init(this);
        BindCodeManager.readBindCode(this);
        tool.getReferrer(this);
        LogcatHelper.getInstance(this).start();
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        MethodManager.surfaceView = new Cocos2dxGLSurfaceView(this);
        return MethodManager.surfaceView;
    }

    public static void runOnMyThread(Runnable runnable) {
        myThread.addPost(runnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result on to FBLoginManager after the superclass sees it, which is how
        // Facebook login and share answers reach their callbacks.
        FBLoginManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        AdManager.onDestroy();
        LogcatHelper.getInstance(this).stop();
        super.onDestroy();
    }
}

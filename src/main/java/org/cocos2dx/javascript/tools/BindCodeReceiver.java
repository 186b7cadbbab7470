/*
 * Takes the referrer string delivered in a broadcast, extracts the bind code from it and saves it
 * to code.txt. It then has BindCodeManager reread the file when the app activity exists.
 */
package org.cocos2dx.javascript.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.cocos2dx.javascript.AppActivity;

public class BindCodeReceiver extends BroadcastReceiver {

    private String TAG = "自定义消息接收器";

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            try {

                String referrer = intent.getStringExtra("referrer");
                referrer = URLDecoder.decode(referrer, "utf-8");
                Log.i(TAG, "收到referrer: " + referrer);

                // The bind code is the 7 characters following "utm_content="
                String target = "utm_content=";
                // Example: the decoded referrer "utm_source=a&utm_content=AB12CD3&x=y" gives idx
                // 13, so the first substring is "utm_content=AB12CD3" (12 + 7 chars) and the
                // second is "AB12CD3". Without the key, or with fewer than 7 characters after it,
                // substring throws and the catch below leaves code.txt untouched.
                int idx = referrer.indexOf(target);
                referrer = referrer.substring(idx, idx + target.length() + 7);
                referrer = referrer.substring(target.length());
                Log.i(TAG, "收到了BindCode: " + referrer);
                // MODE_PRIVATE overwrites any code saved earlier.
                FileOutputStream out = context.openFileOutput("code.txt", Context.MODE_PRIVATE);
                out.write(referrer.getBytes(StandardCharsets.UTF_8));
                out.flush();
                out.close();
                // 如果不为空刷新
                if (AppActivity._appActivity != null) BindCodeManager.readBindCode(AppActivity._appActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "intent为空");
        }
    }
}

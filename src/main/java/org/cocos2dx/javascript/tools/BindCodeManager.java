/*
 * Keeps the bind code from the app-private file code.txt in a static field and hands it to the
 * Cocos script layer. readBindCode loads the file. Once getBindCode has been called, each later
 * successful read also pushes the code to the script through Geted(...). delBindCode empties the
 * file but leaves the cached value unchanged.
 */
package org.cocos2dx.javascript.tools;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.cocos2dx.javascript.MethodManager;

public class BindCodeManager {

    public static String TAG = "BindCodeManager";
    private static String bindCode = "";
    private static boolean isGeted = false;

    // 读取绑定码
    public static void readBindCode(Activity activity) {
        // Reads the whole file in 1024-byte chunks, and bout.toString() decodes them with the
        // platform default charset. A missing file is caught here and leaves bindCode unchanged.
        try {
            FileInputStream in = activity.openFileInput("code.txt");
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;

            while (true) {
                len = in.read(buffer);
                if (len == -1) {
                    break;//end file
                }
                bout.write(buffer, 0, len);
            }
            bindCode = bout.toString();
            bout.close();
            in.close();
            Log.i(TAG, "获取bindCode: " + bindCode);
            if (isGeted) {
                // Escape so the code cannot break out of the JS string literal
                String escaped = bindCode.replace("\\", "\\\\").replace("\"", "\\\"");
                MethodManager.callCocos("Geted(\"" + escaped + "\")");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 删除绑定码
    public static void delBindCode(Activity activity) {
        try {
            // MODE_PRIVATE replaces the existing contents, so writing zero bytes leaves code.txt
            // empty and the next readBindCode yields an empty code.
            FileOutputStream out = activity.openFileOutput("code.txt", Context.MODE_PRIVATE);
            out.write("".getBytes(StandardCharsets.UTF_8));
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getBindCode() {
        tool.Log(TAG, "getBindCode: " + bindCode);
        // Records that the script has asked for the code, so from now on readBindCode pushes each
        // new value to it.
        isGeted =  true;
        return bindCode;
    }

}

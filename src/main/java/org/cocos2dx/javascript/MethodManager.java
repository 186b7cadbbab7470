/*
 * Acts as a static bridge between the Cocos game and native Android services. It moves the game
 * view on and off screen, sends script calls into the JavaScript engine, and forwards clipboard,
 * toast, Facebook, ad, offerwall, bind-code and Messenger requests to helper classes. Most methods
 * reach the activity through AppActivity._appActivity, so that field must be set before they are
 * called. Work that touches views or SDKs is posted to the UI thread and returns at once, while
 * script evaluation goes through runOnGLThread. A few calls, such as updateAdStatus, setAdTimeOut
 * and getBindCode, run directly on the caller's thread.
 */
package org.cocos2dx.javascript;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.cocos2dx.javascript.tools.AdManager;
import org.cocos2dx.javascript.tools.BindCodeManager;
import org.cocos2dx.javascript.tools.FBLoginManager;
import org.cocos2dx.javascript.tools.IronAdManager;
import org.cocos2dx.javascript.tools.tool;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;

public class MethodManager {
    /**
     * Set from outside this class; Show and Hide do nothing while it is null.
     */
    public static Cocos2dxGLSurfaceView surfaceView;
    /**
     * Gate for callCocos, volatile because sayReady sets it on the GL thread while callers read it
     * from other threads.
     */
    private static volatile boolean cocosReady;
    private static String TAG = "MethodManager";
    /**
     * Holds the last value fetched by getBindCode.
     */
    static String _bindCode = "";

    public static void Show() {
        if (surfaceView != null) {
            Log.i(TAG, "显示大厅Activity !");
            surfaceView.setTranslationX(0);
        }
    }

    public static void Hide() {
        if (surfaceView != null) {
            Log.i(TAG, "隐藏大厅Activity !");
            // Hides the view by sliding it 3000 pixels sideways rather than changing its
            // visibility, so the surface stays alive; Show returns it to offset 0.
            surfaceView.setTranslationX(3000);
        }
    }

    public static void goGooglePlay(){
        tool.launchAppDetail(AppActivity._appActivity, "com.lblgame.popstar.ad");
    }

    /**
     * Prefixes the script with window., so "onAdClosed(1)" is evaluated as window.onAdClosed(1) on
     * the GL thread; before the engine is flagged ready, the call is only logged and dropped, not
     * queued.
     */
    public static void callCocos(final String script) {
        final String call_str = "window." + script;
        if (cocosReady) {
            tool.Log(TAG, "callCocos: " + call_str);
            AppActivity._appActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(call_str);
                }
            });
        } else {
            tool.Log(TAG, "Engine is not ready callCocos: " + script);
        }
    }

    public static void javaCopy(String copy_content) {
        // Strips every double quote, so a JSON-quoted "abc" reaches the clipboard as abc; a null
        // argument throws here, on the caller's thread.
        final String str = copy_content.replace("\"", "");
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) AppActivity._appActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                clipboard.setPrimaryClip(ClipData.newPlainText("kk", str));

            }
        });
    }

    public static void javaTips(String tips_content) {
        final String str =  tips_content.replace("\"","");
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppActivity._appActivity,str,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Flips cocosReady on the GL thread, the same thread that evaluates the scripts callCocos
     * sends.
     */
    private static void sayReady() {
        AppActivity._appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                cocosReady = true;
            }
        });
    }

    public static void fbLogin() {
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FBLoginManager.Login(AppActivity._appActivity);
            }
        });
    }

    public static void fbLogout() {
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FBLoginManager.Logout();
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike the other Facebook calls, and hands back
     * FBLoginManager's String result unchanged.
     */
    public static String isFBLogin() {
        return FBLoginManager.isLogin();
    }

    public static void getFBUserInfo() {
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // JSON errors are only printed, and the caller gets no signal because the bridge
                // call has already returned.
                try {
                    FBLoginManager.getUserInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void getFBUserFriends() {
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FBLoginManager.getUserFriends(AppActivity._appActivity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void inviteFBFriends() {
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FBLoginManager.inviteFriends();
            }
        });
    }

    public static void fbShareLink(String shareLink) {
        // Quotes are removed, as in javaCopy, before the link is shared.
        final String _link = shareLink.replace("\"", "");
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FBLoginManager.shareLink(AppActivity._appActivity, _link);
            }
        });
    }

    public static void fbShareIMG(String path, int width, int height) {
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               // The path and size are forwarded unchanged, with no quote stripping, unlike
               // fbShareLink.
               FBLoginManager.shareIMG(path, width, height);
            }
        });
    }


    public static void setUserId(final String _userId) {
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.setUserId(_userId);
            }
        });
    }

    /**
     * Runs directly on the caller's thread, and the count goes to AdManager for this ad id without
     * any range check.
     */
    public static void updateAdStatus(int adId, int count) {
        tool.Log(TAG, "设置广告 " + adId + " 的状态为:" + count);
        AdManager.setADCount(adId, count);
    }

    public static void fristLoadAds() {
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.reloadAds();
            }
        });
    }

    public static void playAds() {
       AppActivity._appActivity.runOnUiThread(new Runnable() {
           @Override
           public void run() {
                  AdManager.playAd();
           }
       });
    }

    public static void showOfferwall(){
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IronAdManager.showOfferwall();
            }
        });
    }

    public static void showInterstitialAds(){
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.showInterstitialAd();
            }
        });
    }

    public static void setAdTimeOut(){
        AdManager.onTimeOut();
    }

    /**
     * Ignores its argument; each call fetches the code from BindCodeManager and also caches it in
     * _bindCode.
     */
    public static String getBindCode(String code) {
        _bindCode = BindCodeManager.getBindCode();
        tool.Log(TAG, "getBindCode: " + _bindCode);
        return _bindCode;
    }

    public static void delBindCode() {
        BindCodeManager.delBindCode(AppActivity._appActivity);
    }

    public static boolean shareToMessengerSystem(String message) {
        // Runs on the caller's thread and returns tool's result, passing a fixed title along with
        // the message.
        return tool.shareToMessengerSystem(
                AppActivity._appActivity, "Lucky Popstar", message);
    }

}

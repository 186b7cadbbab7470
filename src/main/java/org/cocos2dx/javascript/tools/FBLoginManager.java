/*
 * Bridges the Facebook SDK to the Cocos script layer. Login, profile and friend queries, and link
 * or photo sharing all end by calling script functions through MethodManager.callCocos. init must
 * run first: it creates the login and share callback managers, builds the shared ShareDialog for
 * the given activity, and reads any cached access token. The host activity must pass its results
 * to onActivityResult, which feeds both callback managers so the registered callbacks can fire.
 * accessToken and isLoggedIn are shared static state, written at startup, on login success and by
 * the token tracker, and read by isLogin, getUserInfo and getUserFriends.
 */
package org.cocos2dx.javascript.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.lblgame.popstar.ad.R;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cocos2dx.javascript.MethodManager;
import org.json.JSONException;
import org.json.JSONObject;

public class FBLoginManager{
    /**
     * There are two separate managers, one for login results and one for share-dialog results, and
     * onActivityResult feeds both.
     */
    private static CallbackManager callbackManager, shareCallbackManager;
    /**
     * These are the read permissions asked for at login; getPermissions filters this list against
     * what the current token already grants.
     */
    private static List<String> _perList = Collections.singletonList("public_profile");
    private static AccessTokenTracker accessTokenTracker;
    private static boolean isLoggedIn;
    private static AccessToken accessToken;
    /**
     * It is created once in initShare and reused by shareLink and shareIMG, and it stays null
     * until init has run.
     */
    @SuppressLint("StaticFieldLeak")
    private static ShareDialog shareDialog;
    public static void init(Activity activity){
        tool.Log("ContentValues", "@string/facebook_app_id");
        // The app id is set in code before any login or share object is created.
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        tool.Log("ContentValues", "FBSDK初始化完成");
        // Both setups must finish before Login, shareLink or shareIMG is called; the key-hash step
        // at the end only writes to the log.
        initFBLogin();  //FB的登录
        initShare(activity);        //FB的分享
        getBase64(activity);        //获取Base64Key
    }

    /**
     * Without this forwarding neither the login nor the share callback fires, and the null checks
     * make an early call before init harmless.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        if (callbackManager != null) callbackManager.onActivityResult(requestCode, resultCode, data);
        if (shareCallbackManager != null) shareCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private static void initFBLogin(){
        callbackManager = CallbackManager.Factory.create();
        // On success the handler reads the current token, updates the flag and requests the
        // profile. Cancel and error both send loginError() to the script.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                tool.Log("ContentValues", "FBLogin: onSuccess");
                accessToken = AccessToken.getCurrentAccessToken();
                // The token tracker below also refreshes the flag, e.g. to false on logout.
                isLoggedIn = accessToken != null && !accessToken.isExpired();
                try {
                    // A JSONException here can only come from parsing the fixed field string; it
                    // is printed and the script gets no profile call.
                    getUserInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                tool.Log("ContentValues", "FBLogin: onCancel");
                MethodManager.callCocos("loginError();");
            }

            @Override
            public void onError(FacebookException error) {
                tool.Log("ContentValues", "FBLogin: onError: "+error.toString());
                MethodManager.callCocos("loginError();");
            }
        });
        // This runs after the callback is registered; it starts the token tracker and reads the
        // token cached from earlier sessions.
        getAcessToken();    //获取当前AccessToken
    }

    /**
     * The tracker keeps accessToken and isLoggedIn current when the SDK replaces the token; both
     * start from the token cached at startup.
     */
    private static void getAcessToken(){
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                accessToken = currentAccessToken;
                isLoggedIn = accessToken != null && !accessToken.isExpired();
            }
        };
        accessToken = AccessToken.getCurrentAccessToken();
        tool.Log("ContentValues","initFBLogin: accessToken"+ accessToken);
        isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (isLoggedIn){
            initInviteFriends();
        }
        tool.Log("ContentValues","initFBLogin: isLoggedIn=>"+ isLoggedIn);
    }

    /**
     * It logs out first so each call starts a fresh login, which clears the current token, so
     * getPermissions asks for the whole list. The result arrives through the callback registered
     * in initFBLogin, and only after onActivityResult forwards it.
     */
    public static void Login(Activity activity){
        tool.Log("ContentValues", "FBLogin: 开始登陆");
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.logOut();
        loginManager.logInWithReadPermissions(activity,getPermissions());
    }

    /**
     * No script callback is sent here, and isLogin reflects the change once the token tracker
     * runs.
     */
    public static void Logout(){
        tool.Log("ContentValues", "FBLogout: 退出登陆");
        LoginManager.getInstance().logOut();
    }
    /**
     * The flag is returned as the string 1 or 0 for the script side.
     */
    public static String isLogin(){
        tool.Log("ContentValues", "isFBLogin: 接到ccc查询是否登陆状态的请求");
        if (isLoggedIn) return "1";
        else return "0";
    }

    /**
     * It returns the entries of _perList that the current token has not granted, or the whole list
     * when there is no token. For example, with the list [public_profile] and a token granting
     * public_profile and email, the result is empty; with no token it is [public_profile].
     */
    private static Set<String> getPermissions(){
        tool.Log("ContentValues", "getFBPermissions: 获取权限列表");
        Set <String> pers = new HashSet<>();
        if (AccessToken.getCurrentAccessToken() != null){
            Set<String> _pers = AccessToken.getCurrentAccessToken().getPermissions();
            for (String per:_perList) {
                // num counts matches, and any count above zero means the permission is already
                // granted.
                int num = 0;
                for (String _per : _pers) {
                    if (per.equals(_per)) {
                        num++;
                    }
                }
                if (num <= 0) {
                    pers.add(per);
                }
            }
        }
        else {
            pers.addAll(_perList);
        }
        return pers;
    }

    /**
     * It posts a Graph request to /me for id, name and a 120 by 120 picture, using the token saved
     * at login. The response JSON object is written into the script call getUserInfo(...); when
     * the response has no JSON object, only the error is logged and the script is not called.
     */
    public static void getUserInfo() throws JSONException {
        tool.Log("ContentValues", "getFBUserInfo: accessToken: "+ accessToken);
        // The field string is a lenient JSON literal with an unquoted key, which org.json accepts.
        JSONObject params = new JSONObject("{fields:\"id,name,picture.width(120).height(120)\"}");
        GraphRequest request = GraphRequest.newPostRequest(accessToken, "/me", params, callback -> {
            tool.Log("ContentValues", "收到返回：" + callback.toString());
            if (callback.getJSONObject() != null) {
                tool.Log("ContentValues", "getUserInfoCallback");
                tool.Log("ContentValues", ""+callback.getJSONObject());
                MethodManager.callCocos("getUserInfo(" + callback.getJSONObject() + ")");
            } else {
                tool.Log("ContentValues", "获取失败： " + callback.getError());
            }
        });
        request.executeAsync();
    }

    /**
     * 调用FB接口，获取FB的好友列表
     * @throws JSONException
     */
    public static void getUserFriends(Activity activity) throws JSONException {
        tool.Log("ContentValues", "获取玩家好友");
        // Login is asynchronous, so without a login the request waits for the script's next call.
        if (!isLoggedIn){
            Login(activity);
            return;
        }
        JSONObject params = new JSONObject("{fields:\"friends\"}");
        // On completion the JSON object is concatenated into getFriends(...); if the response has
        // none, the script receives getFriends(null).
        GraphRequest request = GraphRequest.newPostRequest(accessToken, "/me", params, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {
                tool.Log("ContentValues", "FBUserFriendsJSONObject: "+ graphResponse.getJSONObject());
                MethodManager.callCocos("getFriends(" + graphResponse.getJSONObject() + ")");
            }
        });
        request.executeAsync();
    }

    private static void initInviteFriends(){
        tool.Log("ContentValues", "initInviteFriends");
    }

    /**
     * It logs a Base64 SHA digest of each signing certificate of the named package, which is the
     * key hash Facebook app settings ask for. A missing package or algorithm is only printed.
     */
    @SuppressLint("PackageManagerGetSignatures")
    private static void getBase64(Activity activity){
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo("com.lblgame.popstar.ad", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) { //获取签名密钥
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                tool.Log("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化FB的分享
     * @param activity 需要分享的活动的活动
     */
    private static void initShare(Activity activity){
        shareCallbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(activity);
        // Each outcome maps to one script function: onFBShareSuccess, onFBShareCancel, or
        // onFBShareError with the message.
        shareDialog.registerCallback(shareCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                tool.Log("ContentValues", "分享成功: ");
                MethodManager.callCocos("onFBShareSuccess()");
            }

            @Override
            public void onCancel() {
                tool.Log("ContentValues", "用户取消分享: ");
                MethodManager.callCocos("onFBShareCancel()");
            }

            @Override
            public void onError(FacebookException error) {
                tool.Log("ContentValues", "分享错误: " + error.getMessage());
                // The message is quoted and escaped as a JSON string in the script call. A null
                // message appears as the text null.
                MethodManager.callCocos("onFBShareError(" + JSONObject.quote(String.valueOf(error.getMessage())) + ")");
            }
        });
        tool.Log("ContentValues", "initShare: 初始化分享");
    }

    /**
     * 分享超链接
     * @param activity 当前活动
     * @param data 拼接在分享地址后的路径
     */
    public static void shareLink(Activity activity, String data) {
        tool.Log("ContentValues", "share: " + data);
        // When the link dialog cannot be shown, nothing happens and the script gets no callback.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            Resources resources = activity.getResources();
            Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                    + resources.getResourcePackageName(R.mipmap.ic_launcher) + '/'
                    + resources.getResourceTypeName(R.mipmap.ic_launcher) + '/'
                    + resources.getResourceEntryName(R.mipmap.ic_launcher));
            // data is appended unencoded to the base address, so the caller must pass text that is
            // already a valid URL path.
            String contentUrl = "http://share.example/"+data;
            ShareLinkContent linkContent = new ShareLinkContent.Builder().
                    setContentUrl(Uri.parse(contentUrl)).build();
            // This needs init to have run, because shareDialog is null before that.
            shareDialog.show(linkContent);
            tool.Log("ContentValues", "拉起Link分享: " + contentUrl);
        }
    }

    /**
     * 分享图片
     * @param path 图片的地址
     * @param w 宽
     * @param h 长
     */
    public static void shareIMG(String path, int w, int h) {
        try {
            // w and h are only logged, and the image keeps its decoded size.
            tool.Log("ContentValues", "path: " + path +" width: "+w + " height: "+h);
            File file = new File(path);
            // A missing file ends the call silently, with no script callback.
            if (!file.exists())
                return;
            // decodeFile returns null for an unreadable image; the recycle call below then throws,
            // and the outer handler catches it.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            Bitmap newBitmap = flipBitmap(bitmap);
            // Recycling here is the second release of the source when flipBitmap made a new copy,
            // since flipBitmap already recycled it.
            bitmap.recycle();
            // If the photo dialog can't be shown, the flipped copy is simply dropped.
            if (ShareDialog.canShow(SharePhotoContent.class)) {
                SharePhoto photo = new SharePhoto.Builder().setBitmap(newBitmap).build();
                SharePhotoContent photoContent = new SharePhotoContent.Builder().addPhoto(photo).build();
                shareDialog.show(photoContent);
                tool.Log("ContentValues", "拉起图片分享: ");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * It returns a vertically mirrored copy, since preScale(1, -1) negates y, so for a 100 by 50
     * image row 0 ends up as row 49. Null input gives null. The source is recycled unless
     * createBitmap handed back the same object, where recycling would destroy the result.
     */
    private static Bitmap flipBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int mWidth = bitmap.getWidth();
        int mHeight = bitmap.getHeight();
        Matrix tempMatrix = new Matrix();
        // 上下翻转
        tempMatrix.preScale(1, -1);
        Bitmap tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, mWidth, mHeight, tempMatrix, false);
        if (tempBitmap.equals(bitmap)) {
            return tempBitmap;
        }
        bitmap.recycle();
        return tempBitmap;
    }
    public static void inviteFriends(){
    }
}

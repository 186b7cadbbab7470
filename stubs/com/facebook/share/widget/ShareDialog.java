package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

/**
 * Stand-in for the Facebook SDK's share dialog. There are no Facebook servers: showing opens the
 * "com.facebook.SHARE" screen for a result, a link as its data, the first photo as its "photo"
 * extra, and the answer reaches the callback through the registered CallbackManager.
 */
public class ShareDialog {
    public static final int REQUEST_CODE = 0xface + 1;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        // Always true here; the SDK's canShow checks whether the content type can be shown.
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(REQUEST_CODE, callback, data -> new Sharer.Result());
    }

    public void show(ShareLinkContent content) {
        activity.startActivityForResult(new Intent("com.facebook.SHARE").setData(content.getContentUrl()), REQUEST_CODE);
    }

    public void show(SharePhotoContent content) {
        activity.startActivityForResult(new Intent("com.facebook.SHARE")
                .putExtra("photo", content.getPhotos().get(0).getBitmap()), REQUEST_CODE);
    }
}

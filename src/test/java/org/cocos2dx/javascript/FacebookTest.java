/*
 * Exercises Facebook login, user info, friends and sharing through MethodManager. Each action
 * opens a screen for a result, answer plays back what Facebook would return, and the test reads
 * the script calls that come out. sayReady runs first so those calls are not dropped. Each test
 * signs out afterwards because the current token is static and would carry into the next test.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.facebook.login.LoginManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class FacebookTest extends AppTest {

    @Before
    public void ready() throws Exception {
        sayReady();
    }

    @After
    public void signOut() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Answers the screen the last login or share opened, as Facebook's would.
     */
    private IntentForResult answer(int resultCode, Intent data) {
        // Takes the request the last action opened and delivers the reply to the activity, so it
        // goes through onActivityResult to the registered callback. scripts() is called only to
        // run what the reply posted to the main looper.
        IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(opened.intent, resultCode, data);
        scripts();
        return opened;
    }

    private void logIn() {
        MethodManager.fbLogin();
        // A RESULT_OK answer carrying user_id 42 is what makes the login succeed as user 42.
        answer(Activity.RESULT_OK, new Intent().putExtra("user_id", "42"));
    }

    @Test
    public void loginSuccessSendsTheUserInfo() {
        assertEquals("0", MethodManager.isFBLogin());
        logIn();
        assertEquals(List.of("window.getUserInfo({\"id\":\"42\"})"), scripts());
        assertEquals("1", MethodManager.isFBLogin());
    }

    @Test
    public void loginCancelAndErrorSendLoginError() {
        MethodManager.fbLogin();
        // A cancel without data and an OK that carries an error extra both end as loginError,
        // because the error extra wins over the result code.
        answer(Activity.RESULT_CANCELED, null);
        MethodManager.fbLogin();
        answer(Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertEquals(List.of("window.loginError();", "window.loginError();"), scripts());
        assertEquals("0", MethodManager.isFBLogin());
    }

    @Test
    public void userInfoAfterLogoutOrWithoutLoginSendsNothing() {
        MethodManager.getFBUserInfo();
        logIn();
        MethodManager.fbLogout();
        MethodManager.getFBUserInfo();
        assertEquals(List.of("window.getUserInfo({\"id\":\"42\"})"), scripts());
        assertEquals("0", MethodManager.isFBLogin());
    }

    @Test
    public void friendsOfTheSignedInUser() {
        logIn();
        MethodManager.getFBUserFriends();
        // Index 1, because the login itself already sent getUserInfo at index 0. The signed-in
        // user has no friends, hence the empty list.
        assertEquals("window.getFriends({\"id\":\"42\",\"friends\":[]})", scripts().get(1));
    }

    @Test
    public void friendsWithoutLoginOpenTheLoginFirst() {
        MethodManager.getFBUserFriends();
        assertEquals(List.of(), scripts());
        assertEquals("com.facebook.LOGIN", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void sharedLinkAnswersReachTheScript() {
        MethodManager.fbShareLink("\"abc\"");
        assertEquals("http://share.example/abc", answer(Activity.RESULT_OK, new Intent()).intent.getDataString());
        MethodManager.fbShareLink("abc");
        // A cancel with no data reports cancel, but a cancel with an error extra reports the error
        // with its message.
        answer(Activity.RESULT_CANCELED, null);
        MethodManager.fbShareLink("abc");
        answer(Activity.RESULT_CANCELED, new Intent().putExtra("error", "msg"));
        assertEquals(List.of("window.onFBShareSuccess()", "window.onFBShareCancel()",
                "window.onFBShareError(\"msg\")"), scripts());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharedImageIsTheFileFlippedTopToBottom() throws Exception {
        // A 2 by 3 image, red only at the top-left. After the vertical flip that pixel sits at row
        // 3 - 1 - 0 = 2, and the new top-left is blue.
        Bitmap image = Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        image.setPixel(0, 0, Color.RED);
        File file = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MethodManager.fbShareIMG(file.getPath(), 2, 3);
        Bitmap shared = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra("photo");
        assertEquals(2, shared.getWidth());
        assertEquals(3, shared.getHeight());
        assertEquals(Color.RED, shared.getPixel(0, 2));
        assertEquals(Color.BLUE, shared.getPixel(0, 0));

        // A file that does not exist opens no share screen.
        MethodManager.fbShareIMG(new File(activity.getCacheDir(), "missing.png").getPath(), 2, 3);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}

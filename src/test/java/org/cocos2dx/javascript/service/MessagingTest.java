/*
 * Creates the messaging service and feeds it two messages and a new token, then checks its log
 * lines in order.
 */
package org.cocos2dx.javascript.service;

import static org.junit.Assert.assertEquals;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    @Test
    public void messagesAndTokensAreLogged() {
        // Robolectric builds and creates the service as Android would, so onCreate has run before
        // any message arrives.
        LBLFirebaseMessagingService service =
                Robolectric.buildService(LBLFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage("sender-1", Map.of("k", "v"), "body"));
        // With an empty data map and no notification body, only the sender line is logged. The
        // data and body lines appear only when those are present.
        service.onMessageReceived(new RemoteMessage("sender-2", Map.of(), null));
        service.onNewToken("token-1");
        List<String> logged = ShadowLog.getLogsForTag("MyFirebaseMsgService").stream()
                .map(log -> log.msg).collect(Collectors.toList());
        assertEquals(List.of("From: sender-1", "Message data payload: {k=v}", "Message Notification Body: body",
                "From: sender-2", "Refreshed token: token-1"), logged);
    }
}

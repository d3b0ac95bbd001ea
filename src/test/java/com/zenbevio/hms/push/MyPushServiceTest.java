/*
 * Checks that MyPushService passes each of its seven Huawei push callbacks to the static listener
 * set through SetListener, and drops them while none is set. The recorder turns each call into a
 * string, or keeps the message object itself, in one list. One equality check therefore covers
 * both content and order.
 */
package com.zenbevio.hms.push;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.huawei.hms.push.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyPushServiceTest {
    private final List<Object> events = new ArrayList<>();

    private final IPushService recorder = new IPushService() {
        public void onDeletedMessages() { events.add("deleted"); }
        // Exceptions are recorded by their message, so a null exception would throw here.
        public void onMessageDelivered(String msgId, Exception e) { events.add("delivered " + msgId + " " + e.getMessage()); }
        // The message object itself is kept, so the expected list can hold the same instance that
        // was delivered.
        public void onMessageReceived(RemoteMessage message) { events.add(message); }
        public void onMessageSent(String msgId) { events.add("sent " + msgId); }
        public void onNewToken(String token) { events.add("token " + token); }
        public void onSendError(String msgId, Exception e) { events.add("send error " + msgId + " " + e.getMessage()); }
        public void onTokenError(Exception e) { events.add("token error " + e.getMessage()); }
    };

    @After
    public void reset() {
        // The listener is static, so it is cleared after each test to keep it from reaching the
        // next one.
        MyPushService.SetListener(null);
    }

    /**
     * Fires every callback once, in the fixed order the first test's expected list mirrors.
     */
    private static void deliverAll(MyPushService service, RemoteMessage message) {
        service.onNewToken("hms-token");
        service.onTokenError(new Exception("no token"));
        service.onMessageReceived(message);
        service.onMessageSent("m1");
        service.onMessageDelivered("m1", new Exception("late"));
        service.onSendError("m2", new Exception("offline"));
        service.onDeletedMessages();
    }

    @Test
    public void passesEachEventToTheListener() {
        MyPushService service = Robolectric.buildService(MyPushService.class).create().get();
        RemoteMessage message = new RemoteMessage(new Bundle());
        MyPushService.SetListener(recorder);
        deliverAll(service, message);
        assertEquals(List.of("token hms-token", "token error no token", message, "sent m1",
                "delivered m1 late", "send error m2 offline", "deleted"), events);
    }

    @Test
    public void dropsEventsWhileNoListenerIsSet() {
        MyPushService service = Robolectric.buildService(MyPushService.class).create().get();
        deliverAll(service, new RemoteMessage(new Bundle()));
        MyPushService.SetListener(recorder);
        service.onNewToken("later");
        // Only the call made after SetListener arrives; the seven earlier calls are not replayed.
        assertEquals(List.of("token later"), events);
    }
}

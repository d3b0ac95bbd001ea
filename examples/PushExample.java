/*
 * Starts three messaging services under Robolectric, feeds each a token and messages, and prints
 * what it logged, showed or passed on, then drives a reward-ad listener bridge. The two Firebase
 * services go through deliver. It clears ShadowLog and sends the token fcm-token, the service's
 * own message and a title-only one, then prints that service's log tag and every notification the
 * NotificationManager shadow holds. The HMS service is driven directly, with a proxy listener set
 * first that prints each callback it receives.
 */
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.dorsalin.sdk.Dorsalin;
import com.dorsalin.sdk.bridge.unity.DorsalinMessagingService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.google.firebase.messaging.RemoteMessage;
import com.pushwoosh.firebase.PushwooshFcmHelper;
import com.ralvovex.pushwoosh.PushwooshMessagingService;
import com.zenbevio.hms.listener.BuildRewardAdLoadListener;
import com.zenbevio.hms.listener.IRewardAdLoadListener;
import com.zenbevio.hms.push.IPushService;
import com.zenbevio.hms.push.MyPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The push example: plays Firebase and HMS under Robolectric, starts each messaging service as
 * Android does, delivers a token and two messages (one for the service's SDK, one from another
 * provider) and prints what each service logged and showed; then plays the HMS ad SDK calling the
 * reward-ad listener. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class PushExample {
    @Test
    public void run() {
        pushwoosh();
        dorsalin();
        hmsPush();
        rewardAd();
    }

    /**
     * Builds a RemoteMessage from alternating keys and values, e.g. ("title", "A", "body", "B")
     * sets title=A and body=B. pairs must have an even length, or pairs[i + 1] throws
     * ArrayIndexOutOfBoundsException.
     */
    private static RemoteMessage message(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) bundle.putString(pairs[i], pairs[i + 1]);
        return new RemoteMessage(bundle);
    }

    private static void deliver(FirebaseMessagingService service, String tag, RemoteMessage own) {
        // Cleared first so that only this delivery's lines are printed under the tag.
        ShadowLog.clear();
        service.onNewToken("fcm-token");
        service.onMessageReceived(own);
        // This message carries none of the service's own keys, to show how the service treats a
        // message from another provider.
        service.onMessageReceived(message("title", "From another provider"));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            System.out.println("  log: " + item.msg);
        }
        NotificationManager manager =
                (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            System.out.println("  shown: " + shadowOf(shown).getContentTitle()
                    + " / " + shadowOf(shown).getContentText());
        }
    }

    private void pushwoosh() {
        System.out.println("PushwooshMessagingService");
        deliver(Robolectric.buildService(PushwooshMessagingService.class).create().get(),
                "PushwooshBridge",
                message("pw_msg", "1", "header", "Sale", "title", "Gems -50% today"));
        System.out.println("  Pushwoosh token: " + PushwooshFcmHelper.token);
    }

    private void dorsalin() {
        System.out.println("DorsalinMessagingService (application stopped)");
        // Called before the service is built, so the messages arrive with the application marked
        // stopped, as the header says.
        DorsalinMessagingService.onApplicationStop();
        deliver(Robolectric.buildService(DorsalinMessagingService.class).create().get(),
                "DorsalinBridge",
                message(Dorsalin.MARKER, "1", "title", "Come back", "body", "Your energy is full"));
        System.out.println("  Dorsalin token: " + Dorsalin.INSTANCE.token);
    }

    private void hmsPush() {
        System.out.println("MyPushService");
        // The proxy implements every IPushService method by printing its name and arguments and
        // returning null, which suits void methods; a method returning a primitive would throw
        // NullPointerException. It is set before the service is built.
        MyPushService.SetListener((IPushService) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IPushService.class},
                (proxy, method, args) -> {
                    System.out.println("  listener." + method.getName() + Arrays.toString(args));
                    return null;
                }));
        MyPushService service = Robolectric.buildService(MyPushService.class).create().get();
        Bundle own = new Bundle();
        own.putString("title", "Daily reward");
        service.onNewToken("hms-token");
        service.onMessageReceived(new com.huawei.hms.push.RemoteMessage(own));
        service.onMessageSent("m1");
        service.onSendError("m2", new Exception("offline"));
    }

    private void rewardAd() {
        System.out.println("BuildRewardAdLoadListener");
        // The two calls below play the ad SDK on the wrapped listener; the anonymous class prints
        // whatever reaches it, including the code 3.
        RewardAdLoadListener listener = BuildRewardAdLoadListener.BuildRewardAdLoadListener(
                new IRewardAdLoadListener() {
                    @Override
                    public void onRewardedLoaded() {
                        System.out.println("  onRewardedLoaded");
                    }

                    @Override
                    public void onRewardAdFailedToLoad(int errorCode) {
                        System.out.println("  onRewardAdFailedToLoad " + errorCode);
                    }
                });
        listener.onRewardedLoaded();
        listener.onRewardAdFailedToLoad(3);
    }
}

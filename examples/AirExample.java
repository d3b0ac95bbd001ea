import android.app.Activity;

import com.ralvovex.air.nativeExtensions.deviceData.DeviceDataExtension;

import hosts.AirRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The AIR example: plays the AIR runtime under Robolectric, loads each extension through its
 * FREExtension, calls its functions with real arguments and prints every answer and every status
 * event. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AirExample {
    private Activity activity;

    private void print(AirRuntime air, String name, Object... args) {
        Object answer = air.answer(name, args);
        System.out.println("  " + name + java.util.Arrays.toString(args) + " -> " + answer);
    }

    private static void printEvents(AirRuntime air) {
        for (String[] event : air.events()) {
            System.out.println("  event " + event[0] + ": " + event[1]);
        }
    }

    @Test
    public void run() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        deviceData();
    }

    private void deviceData() throws Exception {
        System.out.println("DeviceDataExtension");
        AirRuntime air = new AirRuntime(activity, new DeviceDataExtension());
        for (String name : new String[]{"init", "memory_total", "device_id", "idfv", "os_version",
                "activity_indicator", "is_mute", "has_account_data", "get_name", "add_account",
                "is_registered_for_notification", "get_locale_ident", "get_safe_area",
                "get_country_code", "register_network_attribution", "has_native_rate_us",
                "rate_us", "request_focus"}) {
            print(air, name);
        }
        print(air, "get_account_id", true);
        print(air, "get_account_id", false);
        print(air, "advertising_id");
        air.awaitEvent("ADVERTISING_ID");
        printEvents(air);
    }
}

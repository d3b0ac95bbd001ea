import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;

import com.adjust.installref.InstallRefExtension;
import com.facebook.appevents.AppEventsLogger;
import com.ixranex.richwebview.ExConst;
import com.ixranex.richwebview.MainActivity;
import com.ixranex.richwebview.R;
import com.ralvovex.air.nativeExtensions.deviceData.DeviceDataExtension;
import com.ralvovex.air.nativeExtensions.network.NetworkExtension;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;
import com.zaldebex.nanigans.NanigansExtension;

import hosts.AirRuntime;
import hosts.LoopbackHttps;
import hosts.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * The AIR example: plays the AIR runtime under Robolectric, loads each extension through its
 * FREExtension, calls its functions with real arguments and prints every answer and every status
 * event. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AirExample {
    private Activity activity;

    /**
     * Prints the name, the arguments as Arrays.toString renders them and the answer, e.g.
     * print(air, "get_account_id", true) gives "get_account_id[true] -> " followed by the answer;
     * with no arguments the brackets come out as [].
     */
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
        network();
        facebook();
        richWebView();
        nanigans();
        installRef();
        richWebViewScreen();
    }

    private void deviceData() throws Exception {
        System.out.println("DeviceDataExtension");
        AirRuntime air = new AirRuntime(activity, new DeviceDataExtension());
        // Every name here is called with no arguments; get_account_id takes a boolean, so it is
        // called below once with true and once with false.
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
        // Waiting for ADVERTISING_ID first means the events printed next are read only after that
        // one has come in.
        air.awaitEvent("ADVERTISING_ID");
        printEvents(air);
    }

    private void network() throws Exception {
        System.out.println("NetworkExtension");
        // Port 0 lets the system pick a free port, which the URL below reads back through
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes each request: it prints the method, the X-Game header and the UTF-8 body, then
        // answers 200 with "echo " plus that text, e.g. "echo POST blackjack {"score":42}" here.
        // The length sent is the byte count, so non-ASCII bodies are sized right.
        server.createContext("/", exchange -> {
            String got = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Game")
                    + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("  server got: " + got);
            byte[] body = ("echo " + got).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        AirRuntime air = new AirRuntime(activity, new NetworkExtension());
        print(air, "init");
        // The arguments are the URL with the chosen port, the body, the method, then a header name
        // and value; the handler prints that value from X-Game.
        print(air, "request", "http://127.0.0.1:" + server.getAddress().getPort() + "/score",
                "{\"score\":42}", "post", "X-Game", "blackjack");
        air.awaitEvent("onResult");
        // Stopping only after onResult keeps the request from being cut off; stop(0) closes the
        // server at once.
        server.stop(0);
        printEvents(air);
    }

    private void facebook() throws Exception {
        System.out.println("Facebook Extension");
        AirRuntime air = new AirRuntime(activity, new com.ralvovex.ane.facebook.Extension());
        print(air, "init");
        print(air, "getAppId");
        print(air, "paymentLog", 4.99, "USD", "gems_500", "user-1", "order-1");
        print(air, "appWillOpenUrl", "fb1234567890://authorize", "com.example.app", "");
        print(air, "login");
        // Plays the user on the screen that login has just shown, then waits for LOGIN_SUCCESS
        // before isloggedin is asked.
        Screens.answer(Screens.showLast());
        air.awaitEvent("LOGIN_SUCCESS");
        print(air, "isloggedin");
        print(air, "logout");
        print(air, "isloggedin");
        printEvents(air);
        // The extension holds its AppEventsLogger in a static field, so whatever the calls above
        // logged can be read after they are over.
        AppEventsLogger logger = com.ralvovex.ane.facebook.Extension.logger;
        System.out.println("  logged events " + logger.events);
        for (AppEventsLogger.Purchase purchase : logger.purchases) {
            System.out.println("  logged purchase " + purchase.amount + " " + purchase.currency + " " + purchase.parameters);
        }
    }

    private void richWebView() throws Exception {
        System.out.println("RichWebView (com.ixranex.richwebview.MyExtension)");
        AirRuntime air = new AirRuntime(activity, new com.ixranex.richwebview.MyExtension());
        // Every call goes through command, whose first argument names the operation. initAne runs
        // first, and each view command after it passes the same leading 0 that initNewInstance was
        // given; the cookie commands take a URL instead.
        print(air, "command", "initAne");
        print(air, "command", "initNewInstance", 0, 100, 300, 400, "window.game = {};");
        print(air, "command", "addView", 0);
        print(air, "command", "loadUrl", 0, "https://example.test/");
        print(air, "command", "WebSettings_setJavaScriptEnabled", 0, true);
        print(air, "command", "WebSettings_getJavaScriptEnabled", 0);
        print(air, "command", "evaluateJavascript", 0, "document.title");
        print(air, "command", "CookieManager_setCookie", "https://example.test/", "level=3");
        print(air, "command", "CookieManager_getCookie", "https://example.test/");
        print(air, "command", "copyBackForwardList", 0);
        print(air, "command", "takeScreenshot", 0);
        print(air, "command", "isEmbeddedBrowserSupported");
        printEvents(air);
    }

    private void nanigans() throws Exception {
        System.out.println("NanigansExtension (api.nanigans.com routed to 127.0.0.1)");
        // The loopback server puts each request it receives on this queue; poll waits up to ten
        // seconds and prints null if none arrived in time.
        BlockingQueue<String> requests = new LinkedBlockingQueue<>();
        HttpsServer host = LoopbackHttps.start(200, "ok", requests);
        try {
            AirRuntime air = new AirRuntime(activity, new NanigansExtension());
            print(air, "setFbAppId", "4321");
            print(air, "trackNanigansEvent", "user7", "install", "first_launch");
            System.out.println("  server got: " + requests.poll(10, TimeUnit.SECONDS));
            print(air, "trackNanigansEventWithValue", "user7", "purchase", "gold", "9.99");
            System.out.println("  server got: " + requests.poll(10, TimeUnit.SECONDS));
        } finally {
            // Stopping in finally closes the server even if a call throws; stop(1) waits at most
            // one second for open exchanges.
            host.stop(1);
        }
    }

    private void installRef() {
        System.out.println("InstallRefExtension");
        AirRuntime air = new AirRuntime(activity, new InstallRefExtension());
        // Only the registered function names are printed; none of them is called.
        System.out.println("  functions: " + air.functions.keySet());
    }

    /** RichWebView's test screen, as Android opens it: its buttons, then what pressing each does. */
    private void richWebViewScreen() {
        System.out.println("RichWebView MainActivity");
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        int[] buttons = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4};
        for (int id : buttons) {
            Button button = screen.findViewById(id);
            System.out.println("  button \"" + button.getText() + "\" at " + button.getLeft() + "," + button.getTop()
                    + " " + button.getWidth() + "x" + button.getHeight());
        }
        for (int id : buttons) {
            Button button = screen.findViewById(id);
            // Counting the tag's lines before the click lets subList keep only what this click
            // added, e.g. 3 lines before and 5 after prints the last 2.
            int before = ShadowLog.getLogsForTag(ExConst.ANE_NAME).size();
            button.performClick();
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(ExConst.ANE_NAME);
            System.out.println("  pressed \"" + button.getText() + "\": traced "
                    + logs.subList(before, logs.size()).stream().map(log -> log.msg).collect(Collectors.toList()));
        }
        // This runs after all four presses; the casts need content's last child to be a ViewGroup
        // with MarginLayoutParams and at least one child, or they throw.
        ViewGroup frame = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) frame.getLayoutParams();
        System.out.println("  content now ends with a " + frame.getClass().getSimpleName() + " at " + lp.leftMargin
                + "," + lp.topMargin + " " + lp.width + "x" + lp.height + " holding a "
                + frame.getChildAt(0).getClass().getSimpleName());
    }
}

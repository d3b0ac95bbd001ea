/*
 * Runs the RichWebView extension through a host runtime, AirRuntime, on a plain Robolectric
 * activity. Every test goes through cmd(), which calls the single "command" function with a
 * subcommand name and its arguments; event() and count() read back the events it dispatches.
 * Before each test, load() runs initAne, creates instance 0 at 0,700 sized 1000x1000 with a bridge
 * script, adds it, and keeps the MyWebView from the last content frame. Three shadows replace
 * engine parts Robolectric lacks: EngineWebView records posts, archives and print adapters and
 * measures a fixed 300x200 page, PrintService keeps the print job, and AuthDatabase keeps HTTP
 * auth credentials in a map.
 */
package com.ixranex.richwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.support.customtabs.CustomTabsCallback;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsService;
import android.support.customtabs.CustomTabsSessionToken;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.FrameLayout;

import com.adobe.fre.FREBitmapData;

import hosts.AirRuntime;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.lang.reflect.Proxy;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The RichWebView extension as AIR runs it: MyExtension, its context and the one "command". */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MyExtensionTest.EngineWebView.class, MyExtensionTest.PrintService.class,
        MyExtensionTest.AuthDatabase.class})
public class MyExtensionTest {
    // Host activity whose content frame receives the frames the extension adds.
    private Activity activity;
    // answer() and call() invoke an extension function; events() lists each dispatched event as a
    // code and level pair.
    private AirRuntime air;
    // Instance 0, taken from inside the frame that load() adds.
    private MyWebView webview;

    /** Robolectric's WebView plus the engine's part: a 300x200 page, key listener, kept calls. */
    @Implements(WebView.class)
    public static class EngineWebView extends ShadowWebView {
        /**
         * The WebView this shadow belongs to, used to call View's own methods on it.
         */
        @RealObject WebView real;
        /**
         * postedUrl and postedData hold the last postUrl arguments, which are recorded rather than
         * loaded.
         */
        String postedUrl;
        byte[] postedData;
        /**
         * Kept so a test can answer saveWebArchive with a path, the way the engine would.
         */
        ValueCallback<String> archiveCallback;
        /**
         * Name given to createPrintDocumentAdapter; onLayout below reports it as the document
         * name.
         */
        String printName;
        boolean printFinished;
        /**
         * Thread that ran onMeasure, so a test can check that measuring ran on the main looper's
         * thread.
         */
        Thread measuredOn;
        /**
         * The one adapter returned for every print request: onLayout finishes with a one-page
         * document named printName, onWrite reports back the ranges it was asked for, and onFinish
         * sets printFinished.
         */
        final PrintDocumentAdapter printAdapter = new PrintDocumentAdapter() {
            public void onLayout(PrintAttributes a, PrintAttributes b, CancellationSignal c, LayoutResultCallback d, Bundle e) {
                d.onLayoutFinished(new PrintDocumentInfo.Builder(printName).setPageCount(1).build(), true);
            }
            public void onWrite(PageRange[] a, ParcelFileDescriptor b, CancellationSignal c, WriteResultCallback d) {
                d.onWriteFinished(a);
            }
            public void onFinish() { printFinished = true; }
        };

        /**
         * Calls View's own dispatchKeyEvent on the real view, so an OnKeyListener set on it gets
         * the key first.
         */
        @ForType(View.class)
        interface ViewReflector {
            @Direct
            boolean dispatchKeyEvent(KeyEvent event);
        }

        /**
         * Records the post without loading anything, so the test can read the decoded body back.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }

        @Implementation
        protected void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback) {
            archiveCallback = callback;
        }

        @Implementation
        protected PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
            printName = documentName;
            return printAdapter;
        }

        /**
         * Measures 300x200 whatever the specs ask, through View's protected setMeasuredDimension;
         * the screenshot test expects exactly these sizes.
         */
        @Implementation
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            measuredOn = Thread.currentThread();
            ReflectionHelpers.callInstanceMethod(View.class, real, "setMeasuredDimension",
                    ClassParameter.from(int.class, 300), ClassParameter.from(int.class, 200));
        }

        /**
         * Sends keys through View's dispatching so the back-key test sees what the extension's key
         * listener returns.
         */
        @Implementation
        protected boolean dispatchKeyEvent(KeyEvent event) {
            return reflector(ViewReflector.class, real).dispatchKeyEvent(event);
        }
    }

    /** The print service, keeping the job it is given. */
    @Implements(PrintManager.class)
    public static class PrintService {
        /**
         * Last print() arguments, kept in static fields that the test reads directly.
         */
        static String jobName;
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            jobName = printJobName;
            adapter = documentAdapter;
            // No PrintJob is returned; the tests check only what was handed in.
            return null;
        }
    }

    /** WebView's database of HTTP auth credentials, kept by host and realm. */
    @Implements(WebViewDatabase.class)
    public static class AuthDatabase {
        /**
         * Keyed as host + "/" + realm to a {username, password} pair, so the same host with
         * another realm finds nothing.
         */
        private static final Map<String, String[]> credentials = new HashMap<>();
        /**
         * Only the HTTP auth methods keep data; the rest report none and clear nothing.
         */
        private static final WebViewDatabase database = new WebViewDatabase() {
            public boolean hasUsernamePassword() { return false; }
            public void clearUsernamePassword() { }
            public boolean hasHttpAuthUsernamePassword() { return !credentials.isEmpty(); }
            public void clearHttpAuthUsernamePassword() { credentials.clear(); }
            public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
                credentials.put(host + "/" + realm, new String[]{username, password});
            }
            public String[] getHttpAuthUsernamePassword(String host, String realm) { return credentials.get(host + "/" + realm); }
            public boolean hasFormData() { return false; }
            public void clearFormData() { }
        };

        /**
         * Every context gets this same database, so what the extension stores is what it later
         * reads.
         */
        @Implementation
        protected static WebViewDatabase getInstance(Context context) {
            return database;
        }
    }

    // The subcommand name goes first, then its arguments; the answer is compared in the tests with
    // plain ints, booleans and strings.
    private Object cmd(Object... args) {
        return air.answer("command", args);
    }

    // Level of the latest event with this code, or null if none; the scan keeps the last match, so
    // after "true" then "false" it returns "false".
    private String event(String code) {
        String level = null;
        for (String[] event : air.events()) if (event[0].equals(code)) level = event[1];
        return level;
    }

    @Before
    public void load() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        air = new AirRuntime(activity, new MyExtension());
        cmd("initAne");
        // Instance ids start at 0: this first initNewInstance answers 0, and the next one answers
        // 1.
        assertEquals(0, cmd("initNewInstance", 0, 700, 1000, 1000, "window.bridge = 1;"));
        cmd("addView", 0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The frame added last wraps the new WebView as its only child.
        webview = (MyWebView) ((FrameLayout) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
    }

    @Test
    public void instancesArePlacedMovedHiddenAndClosed() {
        FrameLayout frame = (FrameLayout) webview.getParent();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) frame.getLayoutParams();
        assertEquals(0, webview.getId());
        assertEquals(700, lp.topMargin);
        assertEquals(1000, lp.width);
        // A second instance gets id 1 without disturbing instance 0.
        assertEquals(1, cmd("initNewInstance", 5, 6, 7, 8, ""));

        // Arguments are id, x, y, width and height, applied to the frame's layout params.
        cmd("setPosition", 0, 10, 50, 300, 200);
        lp = (FrameLayout.LayoutParams) frame.getLayoutParams();
        assertEquals(10, lp.leftMargin);
        assertEquals(50, lp.topMargin);
        assertEquals(300, lp.width);
        assertEquals(200, lp.height);

        // Hiding makes the frame INVISIBLE, not GONE, and showing restores VISIBLE.
        cmd("hideWebView", 0, true);
        assertEquals(View.INVISIBLE, frame.getVisibility());
        cmd("hideWebView", 0, false);
        assertEquals(View.VISIBLE, frame.getVisibility());

        // Closing destroys the WebView and empties its frame, but the frame stays in the content
        // view.
        cmd("closeWebView", 0);
        assertTrue(shadowOf(webview).wasDestroyCalled());
        assertEquals(0, frame.getChildCount());
        assertSame(activity.findViewById(android.R.id.content), frame.getParent());
    }

    @Test
    public void loadsUrlDataAndPostAndReportsThePageEvents() throws Exception {
        cmd("loadUrl", 0, "https://example.test/a");
        assertEquals("https://example.test/a", shadowOf(webview).getLastLoadedUrl());
        // loadData takes one JSON object; empty baseUrl and historyUrl reach the WebView as null.
        cmd("loadData", 0, "{\"baseUrl\":\"\",\"data\":\"<p>hi</p>\",\"mimeType\":\"text/html\","
                + "\"encoding\":\"utf-8\",\"historyUrl\":\"\"}");
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(webview).getLastLoadDataWithBaseURL();
        assertNull(data.baseUrl);
        assertEquals("<p>hi</p>", data.data);
        assertEquals("text/html", data.mimeType);
        assertNull(data.historyUrl);
        // The body arrives as Base64 text without line breaks and is decoded to bytes before it is
        // posted.
        cmd("postUrl", 0, "https://example.test/form", Base64.encodeToString("a=1".getBytes(), Base64.NO_WRAP));
        EngineWebView posting = Shadow.extract(webview);
        assertEquals("https://example.test/form", posting.postedUrl);
        assertEquals("a=1", new String(posting.postedData));

        // Calling the client directly raises the page events; each is JSON carrying the instance
        // id and the url.
        webview.getClient_webview().onPageStarted(webview, "https://example.test/a", null);
        JSONObject started = new JSONObject(event(ExConst.PAGE_STARTED));
        assertEquals(0, started.getInt("id"));
        assertEquals("https://example.test/a", started.getString("url"));
        webview.getClient_webview().onPageFinished(webview, "https://example.test/a");
        assertEquals("https://example.test/a", new JSONObject(event(ExConst.PAGE_FINISHED)).getString("url"));
        // Once the page finishes, the script given at init is injected as a javascript: URL that
        // decodes its Base64 form with window.atob, and Base64 contains no quotes that could break
        // the URL.
        String bridge = Base64.encodeToString("window.bridge = 1;".getBytes(), Base64.NO_WRAP);
        assertTrue(shadowOf(webview).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadowOf(webview).getLastLoadedUrl().contains("window.atob('" + bridge + "')"));
    }

    // Proxy that answers every WebResourceRequest method with the parsed Uri, enough for the
    // client to read the URL.
    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    @Test
    public void pageStartingHoldsTheLoadUntilAirContinues() throws Exception {
        MyWebViewClient client = webview.getClient_webview();
        // While nobody listens, loads go ahead and the client answers false.
        assertFalse(client.shouldOverrideUrlLoading(webview, request("https://example.test/next")));
        cmd("listenToPageStartingEvent", 0, true);
        // Once listening, the client holds the load, answers true and reports PAGE_STARTING for
        // AIR to decide.
        assertTrue(client.shouldOverrideUrlLoading(webview, request("https://example.test/next")));
        assertEquals("https://example.test/next", new JSONObject(event(ExConst.PAGE_STARTING)).getString("url"));

        // false drops the held URL, so nothing is loaded.
        cmd("continueLoadingTheURL", 0, false);
        assertNull(shadowOf(webview).getLastLoadedUrl());
        // true loads the held URL.
        cmd("continueLoadingTheURL", 0, true);
        assertEquals("https://example.test/next", shadowOf(webview).getLastLoadedUrl());
        // The load started by continuing passes through instead of being held again.
        assertFalse(client.shouldOverrideUrlLoading(webview, request("https://example.test/next")));
        cmd("continueLoadingTheURL", 0, true);
        // Once that page has started, new loads are held again, also through the String overload.
        client.onPageStarted(webview, "https://example.test/next", null);
        assertTrue(client.shouldOverrideUrlLoading(webview, "https://example.test/third"));
    }

    @Test
    public void historyAndNavigationAnswers() throws Exception {
        // An empty history comes back as "[]".
        assertEquals("[]", cmd("copyBackForwardList", 0));
        assertEquals(false, cmd("canGoBack", 0));
        shadowOf(webview).pushEntryToHistory("https://example.test/1");
        shadowOf(webview).pushEntryToHistory("https://example.test/2");
        // The history is a JSON array of entries in order, oldest first, each with a url.
        JSONArray list = new JSONArray((String) cmd("copyBackForwardList", 0));
        assertEquals(2, list.length());
        assertEquals("https://example.test/2", list.getJSONObject(1).getString("url"));
        assertEquals(true, cmd("canGoBack", 0));
        assertEquals(false, cmd("canGoForward", 0));
        // After goBack the current entry is the first one, so forward is possible and its original
        // URL is read.
        cmd("goBack", 0);
        assertEquals(true, cmd("canGoForward", 0));
        assertEquals("https://example.test/1", cmd("getOriginalUrl", 0));
    }

    @Test
    public void faviconComesBackAsBitmapData() throws Exception {
        // With no favicon the command answers null.
        assertNull(air.call("command", "getFavicon", 0));
        Bitmap icon = Bitmap.createBitmap(new int[]{0xFFFF0000, 0x8000FF00}, 2, 1, Bitmap.Config.ARGB_8888);
        shadowOf(webview).setFavicon(icon);
        FREBitmapData data = (FREBitmapData) air.call("command", "getFavicon", 0);
        assertEquals(2, data.getWidth());
        assertEquals(1, data.getHeight());
        // Pixels come back as ints in native byte order; the first must be unchanged, and the
        // second is checked against the Bitmap's own getPixel.
        IntBuffer pixels = data.getBits().order(ByteOrder.nativeOrder()).asIntBuffer();
        assertEquals(0xFFFF0000, pixels.get(0));
        assertEquals(icon.getPixel(1, 0), pixels.get(1));
    }

    @Test
    public void javascriptBridgeBothWays() throws Exception {
        cmd("addJavascriptInterface", 0);
        NativeBridge bridge = (NativeBridge) shadowOf(webview).getJavascriptInterface("NativeBridge");
        // Adding the interface twice keeps the same NativeBridge object.
        cmd("addJavascriptInterface", 0);
        assertSame(bridge, shadowOf(webview).getJavascriptInterface("NativeBridge"));
        // A call from the page becomes a fromJS event with the instance id and the message.
        bridge.callFlash("hello");
        JSONObject fromJs = new JSONObject(event("fromJS"));
        assertEquals(0, fromJs.getInt("id"));
        assertEquals("hello", fromJs.getString("msg"));

        // callJS loads the string exactly as given.
        cmd("callJS", 0, "javascript:go()");
        assertEquals("javascript:go()", shadowOf(webview).getLastLoadedUrl());

        cmd("evaluateJavascript", 0, "1+1");
        assertEquals("1+1", shadowOf(webview).getLastEvaluatedJavascript());
        // The result reaches AIR only when the WebView's callback fires, as an EVALUATE_JS event
        // with the value.
        shadowOf(webview).getLastEvaluatedJavascriptCallback().onReceiveValue("2");
        assertEquals("2", new JSONObject(event(ExConst.EVALUATE_JS)).getString("value"));
    }

    @Test
    public void webSettingsReadBackWhatAirSetsAndMapTheirCodes() {
        cmd("WebSettings_setTextZoom", 0, 150);
        assertEquals(150, cmd("WebSettings_getTextZoom", 0));
        cmd("WebSettings_setUserAgentString", 0, "UA/1");
        assertEquals("UA/1", cmd("WebSettings_getUserAgentString", 0));
        cmd("WebSettings_setJavaScriptCanOpenWindowsAutomatically", 0, true);
        assertEquals(true, cmd("WebSettings_getJavaScriptCanOpenWindowsAutomatically", 0));

        // AIR codes -1 to 3 map in order onto these cache modes, so code + 1 indexes the array;
        // code -1 gives LOAD_DEFAULT.
        int[] cacheModes = {WebSettings.LOAD_DEFAULT, WebSettings.LOAD_NORMAL, WebSettings.LOAD_CACHE_ELSE_NETWORK,
                WebSettings.LOAD_NO_CACHE, WebSettings.LOAD_CACHE_ONLY};
        for (int code = -1; code <= 3; code++) {
            cmd("WebSettings_setCacheMode", 0, code);
            assertEquals(cacheModes[code + 1], webview.getSettings().getCacheMode());
            assertEquals(code, cmd("WebSettings_getCacheMode", 0));
        }
        // An unknown code such as 9 reads back as -1.
        cmd("WebSettings_setCacheMode", 0, 9);
        assertEquals(-1, cmd("WebSettings_getCacheMode", 0));

        // Codes 0 to 2 map in order onto these mixed content modes and read back unchanged.
        int[] mixed = {WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE};
        for (int code = 0; code <= 2; code++) {
            cmd("WebSettings_setMixedContentMode", 0, code);
            assertEquals(mixed[code], webview.getSettings().getMixedContentMode());
            assertEquals(code, cmd("WebSettings_getMixedContentMode", 0));
        }

        // Codes 0 to 2 map in order onto the View over-scroll modes.
        int[] overScroll = {View.OVER_SCROLL_ALWAYS, View.OVER_SCROLL_IF_CONTENT_SCROLLS, View.OVER_SCROLL_NEVER};
        for (int code = 0; code <= 2; code++) {
            cmd("setOverScrollMode", 0, code);
            assertEquals(overScroll[code], webview.getOverScrollMode());
        }
        // An out-of-range code such as 7 gives OVER_SCROLL_ALWAYS.
        cmd("setOverScrollMode", 0, 7);
        assertEquals(View.OVER_SCROLL_ALWAYS, webview.getOverScrollMode());
    }

    @Test
    public void isTestVersionShowsTheDemoDialog() {
        cmd("isTestVersion");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("DEMO ANE!", shadowOf(dialog).getTitle().toString());
        assertEquals("The library '" + ExConst.ANE_NAME + "' is not registered!", shadowOf(dialog).getMessage().toString());
        // The dialog cannot be cancelled, so its positive button is the way to close it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper is idled so any work the click posts runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unknownCommandsAndIdsFail() {
        // An unknown subcommand throws IllegalArgumentException and an id with no instance throws
        // IndexOutOfBoundsException; neither dispatches an event.
        assertThrows(IllegalArgumentException.class, () -> cmd("noSuchCommand"));
        assertThrows(IndexOutOfBoundsException.class, () -> cmd("loadUrl", 3, "https://example.test/"));
        assertTrue(air.events().isEmpty());
    }

    @Test
    public void cookiesAreSetReadAndRemovedWithTheirEvents() {
        cmd("CookieManager_setCookie", "https://example.test/", "level=3");
        // Each cookie change reports its result as the level "true".
        assertEquals("true", event(ExConst.COOKIE_SET));
        assertEquals("level=3", cmd("CookieManager_getCookie", "https://example.test/"));
        assertEquals(true, cmd("CookieManager_hasCookies"));
        cmd("CookieManager_removeSessionCookies");
        assertEquals("true", event(ExConst.COOKIE_REMOVE_SESSION));
        // A persistent cookie survives removeSessionCookies, so this one shows that
        // removeAllCookies clears every cookie.
        cmd("CookieManager_setCookie", "https://example.test/", "coins=9; Expires=Wed, 01 Jan 2098 00:00:00 GMT");
        cmd("CookieManager_removeAllCookies");
        assertEquals("true", event(ExConst.COOKIE_REMOVE_ALL));
        assertEquals(false, cmd("CookieManager_hasCookies"));
    }

    @Test
    public void httpAuthCredentialsAreReadByHostAndRealm() throws Exception {
        cmd("WebViewDatabase_setHttpAuthUsernamePassword", "example.test", "Members", "ann", "s3cret");
        assertEquals(true, cmd("WebViewDatabase_hasHttpAuthUsernamePassword"));
        // A match comes back as JSON with username and password; another realm on the same host
        // gives "{}".
        JSONObject found = new JSONObject((String) cmd("WebViewDatabase_getHttpAuthUsernamePassword", "example.test", "Members"));
        assertEquals("ann", found.getString("username"));
        assertEquals("s3cret", found.getString("password"));
        assertEquals("{}", cmd("WebViewDatabase_getHttpAuthUsernamePassword", "example.test", "Staff"));
    }

    @Test
    public void screenshotIsSavedAndReported() throws Exception {
        cmd("takeScreenshot", 0);
        // Read with awaitEvent rather than event(), since this event may come after the command
        // returns.
        JSONObject shot = new JSONObject(air.awaitEvent(ExConst.SCREENSHOT));
        assertEquals(0, shot.getInt("id"));
        // The size is the 300x200 the shadow measures, and the PNG is named after instance 0 under
        // richWebViewScreenshots.
        assertEquals(300, shot.getInt("width"));
        assertEquals(200, shot.getInt("height"));
        assertTrue(shot.getString("file").endsWith("richWebViewScreenshots/img0.png"));
        Bitmap png = BitmapFactory.decodeFile(shot.getString("file"));
        assertEquals(300, png.getWidth());
        assertEquals(200, png.getHeight());
        // Measuring for the screenshot ran on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), ((EngineWebView) Shadow.extract(webview)).measuredOn);
    }

    @Test
    public void webArchiveAndPrintGoThroughTheWebView() throws Exception {
        EngineWebView engine = Shadow.extract(webview);
        // The archive path reaches AIR only when the WebView's callback answers, as a
        // SAVE_WEB_ARCHIVE event.
        cmd("saveWebArchive", 0, "/sdcard/page.mht", false);
        engine.archiveCallback.onReceiveValue("/sdcard/page.mht");
        JSONObject archive = new JSONObject(event(ExConst.SAVE_WEB_ARCHIVE));
        assertEquals(0, archive.getInt("id"));
        assertEquals("/sdcard/page.mht", archive.getString("value"));

        // The same name goes to the WebView's adapter and to the print job.
        cmd("createPrintDocumentAdapter", 0, "Receipt");
        assertEquals("Receipt", engine.printName);
        assertEquals("Receipt", PrintService.jobName);
        // The print service gets a PrintDocumentAdapterWrapper whose delegate is the WebView's
        // adapter.
        assertSame(engine.printAdapter, ((PrintDocumentAdapterWrapper) PrintService.adapter).delegate);
        PrintDocumentInfo[] laidOut = new PrintDocumentInfo[1];
        // Each call on the wrapper must reach the delegate: layout reports the name, write passes
        // back the same page ranges, and finish sets printFinished.
        PrintService.adapter.onLayout(null, new PrintAttributes.Builder().build(), new CancellationSignal(),
                new PrintDocumentAdapter.LayoutResultCallback() {
                    public void onLayoutFinished(PrintDocumentInfo info, boolean changed) { laidOut[0] = info; }
                }, new Bundle());
        assertEquals("Receipt", laidOut[0].getName());
        PageRange[][] written = new PageRange[1][];
        PrintService.adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, null, new CancellationSignal(),
                new PrintDocumentAdapter.WriteResultCallback() {
                    public void onWriteFinished(PageRange[] pages) { written[0] = pages; }
                });
        assertSame(PageRange.ALL_PAGES, written[0][0]);
        PrintService.adapter.onFinish();
        assertTrue(engine.printFinished);
    }

    // Counts the events with this code, where event() gives only the latest one.
    private int count(String code) {
        int n = 0;
        for (String[] event : air.events()) if (event[0].equals(code)) n++;
        return n;
    }

    @Test
    public void keyboardTouchScrollAndBackEvents() throws Exception {
        // Robolectric takes the window's visible frame from the display: the keyboard shrinks it.
        View decor = activity.getWindow().getDecorView();
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        // With the display at half the decor height, a layout pass reports the keyboard as shown.
        display.setHeight(decor.getHeight() / 2);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        // A second pass at the same height adds no event, because only changes are reported; two
        // in all by the end.
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals("true", event(ExConst.KEYBOARD_VISIBILITY));
        // At nine tenths of the height the keyboard is reported hidden.
        display.setHeight(decor.getHeight() * 9 / 10);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals("false", event(ExConst.KEYBOARD_VISIBILITY));
        assertEquals(2, count(ExConst.KEYBOARD_VISIBILITY));

        cmd("listenToTouchEvents", 0, true);
        // A down and up pair gives one TOUCH event at 12,34; once listening stops, new touches add
        // none.
        webview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12f, 34f, 0));
        webview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 12f, 34f, 0));
        JSONObject touch = new JSONObject(event(ExConst.TOUCH));
        assertEquals(12.0, touch.getDouble("x"), 0);
        assertEquals(34.0, touch.getDouble("y"), 0);
        cmd("listenToTouchEvents", 0, false);
        webview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        assertEquals(1, count(ExConst.TOUCH));

        cmd("listenToScrollingEvent", 0, true);
        // While listening, scrollTo reports the new y; after stopping, scrollBy still scrolls but
        // adds no event.
        cmd("scrollTo", 0, 0, 250);
        assertEquals(250, new JSONObject(event(ExConst.SCROLLING)).getInt("y"));
        assertEquals(250, cmd("getScrollY", 0));
        cmd("listenToScrollingEvent", 0, false);
        cmd("scrollBy", 0, 0, 10);
        assertEquals(1, count(ExConst.SCROLLING));

        // BACK is consumed on both down and up, but only the up reports BACK_PRESSED with the id;
        // other keys are not consumed.
        assertTrue(webview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(event(ExConst.BACK_PRESSED));
        assertTrue(webview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("{\"id\":0}", event(ExConst.BACK_PRESSED));
        assertFalse(webview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
    }

    @Test
    public void filePickerAnswersThePageThroughPick() {
        Uri[][] picked = new Uri[1][];
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        // The chrome client keeps the page's callback, starts the Pick activity and answers true.
        assertTrue(webview.getClient_chrome().onShowFileChooser(webview, uris -> picked[0] = uris, params));
        Intent toPick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Pick.class.getName(), toPick.getComponent().getClassName());

        // Pick opens a chooser titled "Choose a file" around a GET_CONTENT intent with the page's
        // accept type.
        Pick pick = Robolectric.buildActivity(Pick.class, toPick).setup().get();
        Intent chooser = shadowOf(pick).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Choose a file", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent getContent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        assertEquals("image/*", getContent.getType());
        // The chosen Uri reaches the page's callback as a one-element array.
        shadowOf(pick).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/7")));
        assertEquals(Uri.parse("content://docs/7"), picked[0][0]);
        // Pick finishes on its own once the looper has run a second ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(pick.isFinishing());

        // The older WebView's chooser takes any file when no type is given; a cancel answers null.
        Uri[] single = {Uri.EMPTY};
        webview.getClient_chrome().openFileChooser(uri -> single[0] = uri);
        toPick = shadowOf(activity).getNextStartedActivity();
        pick = Robolectric.buildActivity(Pick.class, toPick).setup().get();
        chooser = shadowOf(pick).getNextStartedActivityForResult().intent;
        assertEquals("*/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(pick).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(single[0]);
    }

    /** A browser's Custom Tabs service. */
    public static class Browser extends CustomTabsService {
        /**
         * Session the extension opens; its callback carries navigation events back to the
         * extension.
         */
        CustomTabsSessionToken session;
        /**
         * Last URL the extension announced through mayLaunchUrl.
         */
        Uri mayLaunch;

        /**
         * Accepts warmup and new sessions; the other calls refuse or return nothing.
         */
        protected boolean warmup(long flags) { return true; }
        protected boolean newSession(CustomTabsSessionToken token) { session = token; return true; }
        protected boolean mayLaunchUrl(CustomTabsSessionToken token, Uri url, Bundle extras, List<Bundle> others) {
            mayLaunch = url;
            return true;
        }
        protected Bundle extraCommand(String name, Bundle args) { return null; }
        protected boolean updateVisuals(CustomTabsSessionToken token, Bundle bundle) { return false; }
        protected boolean requestPostMessageChannel(CustomTabsSessionToken token, Uri origin) { return false; }
        protected int postMessage(CustomTabsSessionToken token, String message, Bundle extras) { return 0; }
        protected boolean validateRelationship(CustomTabsSessionToken token, int relation, Uri origin, Bundle extras) {
            return false;
        }
    }

    // Tab settings in the JSON form openEmbeddedBrowser takes: hex toolbar colours, menu titles in
    // order, empty icon strings and flags.
    private static final String TAB_SETTINGS = "{\"colors\":{\"toolbarColor\":\"#3F51B5\",\"secondaryToolbarColor\":\"#FF4081\"},"
            + "\"menuItems\":[\"Share score\",\"Help\"],\"actionBtnIcon\":\"\",\"actionBtnDescription\":\"\","
            + "\"enableUrlBarHiding\":true,\"closeBtnIcon\":\"\",\"showTitle\":true,\"defaultShareMenuItem\":false,"
            + "\"isWeakActivity\":true}";

    @Test
    public void embeddedBrowserOpensATabWithItsSettingsAndReportsClicks() throws Exception {
        // Not supported until a service for the Custom Tabs connection action is registered and
        // can be bound.
        assertEquals(false, cmd("isEmbeddedBrowserSupported"));
        ComponentName tabs = new ComponentName("com.android.chrome", "com.android.chrome.TabsService");
        shadowOf(activity.getPackageManager()).addServiceIfNotPresent(tabs);
        shadowOf(activity.getPackageManager()).addIntentFilterForService(tabs,
                new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION));
        Browser browser = Robolectric.setupService(Browser.class);
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(tabs, browser.onBind(null));
        assertEquals(true, cmd("isEmbeddedBrowserSupported"));

        // init keeps the URL, and binding the service announces it through mayLaunchUrl.
        cmd("initEmbeddedBrowser", "https://example.test/news");
        cmd("bindEmbeddedBrowserService");
        assertEquals(Uri.parse("https://example.test/news"), browser.mayLaunch);
        assertEquals(true, cmd("openEmbeddedBrowser", "https://example.test/news", TAB_SETTINGS));
        // The tab opens as a VIEW intent for the provider's package with NO_HISTORY, the toolbar
        // colour, a visible title, URL bar hiding and the menu items.
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://example.test/news", tab.getDataString());
        assertEquals("com.android.chrome", tab.getPackage());
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, tab.getFlags());
        assertEquals(Color.parseColor("#3F51B5"), tab.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0));
        assertEquals(CustomTabsIntent.SHOW_PAGE_TITLE, tab.getIntExtra(CustomTabsIntent.EXTRA_TITLE_VISIBILITY_STATE, 0));
        assertTrue(tab.getBooleanExtra(CustomTabsIntent.EXTRA_ENABLE_URLBAR_HIDING, false));
        ArrayList<Bundle> menu = tab.getParcelableArrayListExtra(CustomTabsIntent.EXTRA_MENU_ITEMS);
        assertEquals("Help", menu.get(1).getString(CustomTabsIntent.KEY_MENU_ITEM_TITLE));

        // The browser sends the clicked item's intent with the page's URL, and its navigations.
        ((PendingIntent) menu.get(1).getParcelable(CustomTabsIntent.KEY_PENDING_INTENT))
                .send(activity, 0, new Intent().setData(Uri.parse("https://example.test/news")));
        shadowOf(Looper.getMainLooper()).idle();
        // The click on the second menu item is reported as its index, "1".
        assertEquals("1", event(ExConst.EMBEDDED_BROWSER_ACTION));
        browser.session.getCallback().onNavigationEvent(CustomTabsCallback.NAVIGATION_FINISHED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A navigation event is reported with its code as the level once the looper runs.
        assertEquals("" + CustomTabsCallback.NAVIGATION_FINISHED, event(ExConst.EMBEDDED_BROWSER_NAVIGATION_EVENT));
        cmd("disposeEmbeddedBrowser");
        // After dispose, opening answers false.
        assertEquals(false, cmd("openEmbeddedBrowser", "https://example.test/news", TAB_SETTINGS));
    }

    @Test
    public void embeddedBrowserFallsBackWithoutAProvider() {
        cmd("initEmbeddedBrowser", "https://example.test/");
        cmd("bindEmbeddedBrowserService");
        // With the colour "blue-ish", opening answers false and reports no fallback.
        assertEquals(false, cmd("openEmbeddedBrowser", "https://example.test/", TAB_SETTINGS.replace("#3F51B5", "blue-ish")));
        assertNull(event(ExConst.EMBEDDED_BROWSER_FALLBACK));
        assertEquals(true, cmd("openEmbeddedBrowser", "https://example.test/", TAB_SETTINGS));
        // With valid settings and no provider, opening answers true and reports
        // EMBEDDED_BROWSER_FALLBACK with the URL.
        assertEquals("https://example.test/", event(ExConst.EMBEDDED_BROWSER_FALLBACK));
        // The activity itself starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

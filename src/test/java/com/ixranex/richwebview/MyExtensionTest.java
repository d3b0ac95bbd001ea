package com.ixranex.richwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

/** The RichWebView extension as AIR runs it: MyExtension, its context and the one "command". */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyExtensionTest.PostingWebView.class)
public class MyExtensionTest {
    private Activity activity;
    private AirRuntime air;
    private MyWebView webview;

    /** Robolectric's WebView, which also keeps what postUrl is given, as WebView's engine would. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    private Object cmd(Object... args) {
        return air.answer("command", args);
    }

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
        assertEquals(0, cmd("initNewInstance", 0, 700, 1000, 1000, "window.bridge = 1;"));
        cmd("addView", 0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        webview = (MyWebView) ((FrameLayout) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
    }

    @Test
    public void instancesArePlacedMovedHiddenAndClosed() {
        FrameLayout frame = (FrameLayout) webview.getParent();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) frame.getLayoutParams();
        assertEquals(0, webview.getId());
        assertEquals(700, lp.topMargin);
        assertEquals(1000, lp.width);
        assertEquals(1, cmd("initNewInstance", 5, 6, 7, 8, ""));

        cmd("setPosition", 0, 10, 50, 300, 200);
        lp = (FrameLayout.LayoutParams) frame.getLayoutParams();
        assertEquals(10, lp.leftMargin);
        assertEquals(50, lp.topMargin);
        assertEquals(300, lp.width);
        assertEquals(200, lp.height);

        cmd("hideWebView", 0, true);
        assertEquals(View.INVISIBLE, frame.getVisibility());
        cmd("hideWebView", 0, false);
        assertEquals(View.VISIBLE, frame.getVisibility());

        cmd("closeWebView", 0);
        assertTrue(shadowOf(webview).wasDestroyCalled());
        assertEquals(0, frame.getChildCount());
        assertSame(activity.findViewById(android.R.id.content), frame.getParent());
    }

    @Test
    public void loadsUrlDataAndPostAndReportsThePageEvents() throws Exception {
        cmd("loadUrl", 0, "https://example.test/a");
        assertEquals("https://example.test/a", shadowOf(webview).getLastLoadedUrl());
        cmd("loadData", 0, "{\"baseUrl\":\"\",\"data\":\"<p>hi</p>\",\"mimeType\":\"text/html\","
                + "\"encoding\":\"utf-8\",\"historyUrl\":\"\"}");
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(webview).getLastLoadDataWithBaseURL();
        assertNull(data.baseUrl);
        assertEquals("<p>hi</p>", data.data);
        assertEquals("text/html", data.mimeType);
        assertNull(data.historyUrl);
        cmd("postUrl", 0, "https://example.test/form", Base64.encodeToString("a=1".getBytes(), Base64.NO_WRAP));
        PostingWebView posting = Shadow.extract(webview);
        assertEquals("https://example.test/form", posting.postedUrl);
        assertEquals("a=1", new String(posting.postedData));

        webview.getClient_webview().onPageStarted(webview, "https://example.test/a", null);
        JSONObject started = new JSONObject(event(ExConst.PAGE_STARTED));
        assertEquals(0, started.getInt("id"));
        assertEquals("https://example.test/a", started.getString("url"));
        webview.getClient_webview().onPageFinished(webview, "https://example.test/a");
        assertEquals("https://example.test/a", new JSONObject(event(ExConst.PAGE_FINISHED)).getString("url"));
        String bridge = Base64.encodeToString("window.bridge = 1;".getBytes(), Base64.NO_WRAP);
        assertTrue(shadowOf(webview).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadowOf(webview).getLastLoadedUrl().contains("window.atob('" + bridge + "')"));
    }

    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    @Test
    public void pageStartingHoldsTheLoadUntilAirContinues() throws Exception {
        MyWebViewClient client = webview.getClient_webview();
        assertFalse(client.shouldOverrideUrlLoading(webview, request("https://example.test/next")));
        cmd("listenToPageStartingEvent", 0, true);
        assertTrue(client.shouldOverrideUrlLoading(webview, request("https://example.test/next")));
        assertEquals("https://example.test/next", new JSONObject(event(ExConst.PAGE_STARTING)).getString("url"));

        cmd("continueLoadingTheURL", 0, false);
        assertNull(shadowOf(webview).getLastLoadedUrl());
        cmd("continueLoadingTheURL", 0, true);
        assertEquals("https://example.test/next", shadowOf(webview).getLastLoadedUrl());
        assertFalse(client.shouldOverrideUrlLoading(webview, request("https://example.test/next")));
        assertTrue(client.shouldOverrideUrlLoading(webview, "https://example.test/other"));
        cmd("continueLoadingTheURL", 0, true);
        client.onPageStarted(webview, "https://example.test/other", null);
        assertTrue(client.shouldOverrideUrlLoading(webview, "https://example.test/third"));
    }

    @Test
    public void historyAndNavigationAnswers() throws Exception {
        assertEquals("[]", cmd("copyBackForwardList", 0));
        assertEquals(false, cmd("canGoBack", 0));
        shadowOf(webview).pushEntryToHistory("https://example.test/1");
        shadowOf(webview).pushEntryToHistory("https://example.test/2");
        JSONArray list = new JSONArray((String) cmd("copyBackForwardList", 0));
        assertEquals(2, list.length());
        assertEquals("https://example.test/2", list.getJSONObject(1).getString("url"));
        assertEquals(true, cmd("canGoBack", 0));
        assertEquals(false, cmd("canGoForward", 0));
        cmd("goBack", 0);
        assertEquals(true, cmd("canGoForward", 0));
        assertEquals("https://example.test/1", cmd("getOriginalUrl", 0));
        cmd("goForward", 0);
        assertEquals("https://example.test/2", cmd("getOriginalUrl", 0));
    }

    @Test
    public void javascriptBridgeBothWays() throws Exception {
        cmd("addJavascriptInterface", 0);
        NativeBridge bridge = (NativeBridge) shadowOf(webview).getJavascriptInterface("NativeBridge");
        cmd("addJavascriptInterface", 0);
        assertSame(bridge, shadowOf(webview).getJavascriptInterface("NativeBridge"));
        bridge.callFlash("hello");
        JSONObject fromJs = new JSONObject(event("fromJS"));
        assertEquals(0, fromJs.getInt("id"));
        assertEquals("hello", fromJs.getString("msg"));

        cmd("callJS", 0, "javascript:go()");
        assertEquals("javascript:go()", shadowOf(webview).getLastLoadedUrl());

        cmd("evaluateJavascript", 0, "1+1");
        assertEquals("1+1", shadowOf(webview).getLastEvaluatedJavascript());
        shadowOf(webview).getLastEvaluatedJavascriptCallback().onReceiveValue("2");
        assertEquals("2", new JSONObject(event(ExConst.EVALUATE_JS)).getString("value"));
    }

    @Test
    public void webSettingsReadBackWhatAirSets() {
        cmd("WebSettings_setJavaScriptEnabled", 0, true);
        assertEquals(true, cmd("WebSettings_getJavaScriptEnabled", 0));
        cmd("WebSettings_setTextZoom", 0, 150);
        assertEquals(150, cmd("WebSettings_getTextZoom", 0));
        cmd("WebSettings_setUserAgentString", 0, "UA/1");
        assertEquals("UA/1", cmd("WebSettings_getUserAgentString", 0));
        assertEquals(false, cmd("WebSettings_getSupportMultipleWindows", 0));
        cmd("WebSettings_setGeolocationEnabled", 0, true);
        assertEquals(true, cmd("WebSettings_getGeolocationEnabled", 0));
    }

    @Test
    public void settingCodesMapToAndroidsAndBack() {
        int[] cacheModes = {WebSettings.LOAD_DEFAULT, WebSettings.LOAD_NORMAL, WebSettings.LOAD_CACHE_ELSE_NETWORK,
                WebSettings.LOAD_NO_CACHE, WebSettings.LOAD_CACHE_ONLY};
        for (int code = -1; code <= 3; code++) {
            cmd("WebSettings_setCacheMode", 0, code);
            assertEquals(cacheModes[code + 1], webview.getSettings().getCacheMode());
            assertEquals(code, cmd("WebSettings_getCacheMode", 0));
        }
        cmd("WebSettings_setCacheMode", 0, 9);
        assertEquals(-1, cmd("WebSettings_getCacheMode", 0));

        int[] mixed = {WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE};
        for (int code = 0; code <= 2; code++) {
            cmd("WebSettings_setMixedContentMode", 0, code);
            assertEquals(mixed[code], webview.getSettings().getMixedContentMode());
            assertEquals(code, cmd("WebSettings_getMixedContentMode", 0));
        }

        int[] overScroll = {View.OVER_SCROLL_ALWAYS, View.OVER_SCROLL_IF_CONTENT_SCROLLS, View.OVER_SCROLL_NEVER};
        for (int code = 0; code <= 2; code++) {
            cmd("setOverScrollMode", 0, code);
            assertEquals(overScroll[code], webview.getOverScrollMode());
        }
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
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unknownCommandsAndIdsFail() {
        assertThrows(IllegalArgumentException.class, () -> cmd("noSuchCommand"));
        assertThrows(IndexOutOfBoundsException.class, () -> cmd("loadUrl", 3, "https://example.test/"));
        assertThrows(IllegalArgumentException.class, () -> cmd("loadUrl", "0", "https://example.test/"));
        assertTrue(air.events().isEmpty());
    }
}

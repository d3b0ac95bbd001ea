/*
 * Loads NanigansExtension into an AirRuntime host on a Robolectric activity and checks the
 * tracking requests it sends to a local HTTPS server. LoopbackHttps answers each request with 200
 * and ok and queues the request's path and query in requests. received() takes these one at a time
 * and parses each into query names and values. Tests call the extension both through AirRuntime by
 * function name and directly on its NanigansContext.
 */
package com.zaldebex.nanigans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.sun.net.httpserver.HttpsServer;

import hosts.AirRuntime;
import hosts.LoopbackHttps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NanigansExtensionTest {
    private final NanigansExtension extension = new NanigansExtension();
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private HttpsServer host;
    private AirRuntime air;
    private NanigansContext nanigans;

    @Before
    public void load() throws Exception {
        host = LoopbackHttps.start(200, "ok", requests);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The ANDROID_ID set here comes back as nan_aid in each event.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        air = new AirRuntime(activity, extension);
        // The runtime's context is the extension's NanigansContext, cast so tests can call its
        // methods directly.
        nanigans = (NanigansContext) air.context;
    }

    @After
    public void unload() throws Exception {
        try {
            extension.dispose();
        } finally {
            // Waits for the answer in progress, which the last request may still be reading.
            host.stop(1);
        }
    }

    /** The next request the tracking host received, as its query's names and values. */
    private Map<String, String> received() throws Exception {
        // Waits up to 10 seconds; null means no request arrived, and the test fails.
        String request = requests.poll(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertTrue(request, request.startsWith("/mobile.php?"));
        Map<String, String> query = new HashMap<>();
        for (String pair : request.substring(request.indexOf('?') + 1).split("&")) {
            // Splits at the first = only, so a value holding = stays whole; a pair without = would
            // fail on nameValue[1].
            String[] nameValue = pair.split("=", 2);
            // put returns the earlier value for a repeated name, so assertNull fails on any name
            // sent twice.
            assertNull(pair, query.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8)));
        }
        return query;
    }

    @Test
    public void eventsReachTheTrackingHost() throws Exception {
        // setFbAppId answers null; the id then rides on later events as fb_app_id.
        assertNull(air.answer("setFbAppId", "4321"));
        air.call("trackNanigansEvent", "user7", "purchase", "gold");
        Map<String, String> first = received();
        assertEquals("purchase", first.get("type"));
        assertEquals("gold", first.get("name"));
        assertEquals("user7", first.get("user_id"));
        assertEquals("4321", first.get("fb_app_id"));
        assertEquals(Integer.toString(Build.VERSION.SDK_INT), first.get("nan_os"));
        assertEquals("and", first.get("nan_dt"));
        assertEquals(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT), first.get("nan_tz"));
        assertEquals("a1b2", first.get("nan_aid"));
        // unique and nan_hash are each 32 lowercase hex digits.
        assertTrue(first.get("unique").matches("[0-9a-f]{32}"));
        assertTrue(first.get("nan_hash").matches("[0-9a-f]{32}"));

        air.call("trackNanigansEventWithValue", "user7", "purchase", "gold", "9.99");
        Map<String, String> second = received();
        assertEquals("9.99", second.get("value"));
        assertEquals(first.get("nan_hash"), second.get("nan_hash"));
        // nan_hash stays the same across events, while unique changes with each one.
        assertNotEquals(first.get("unique"), second.get("unique"));
    }

    @Test
    public void callerParametersAndBlankEvents() throws Exception {
        // NanigansEventParameter takes a name and one or more values; the future yields the URL
        // that was sent.
        String sent = nanigans.trackNanigansEvent("u", "visit", "lobby",
                nanigans.new NanigansEventParameter("unique", "mine"),
                nanigans.new NanigansEventParameter("items", "a", "b")).get(10, TimeUnit.SECONDS);
        Map<String, String> query = received();
        // A caller's unique overrides the generated one.
        assertEquals("mine", query.get("unique"));
        assertEquals("a", query.get("items[0]"));
        assertEquals("b", query.get("items[1]"));
        // Several values expand into indexed names items[0] and items[1], with no bare items.
        assertFalse(query.containsKey("items"));
        // Caller parameters lead the query in the order given, ahead of the generated ones.
        assertTrue(sent, sent.startsWith("https://api.nanigans.com/mobile.php?unique=mine&items[0]=a&items[1]=b&"));

        // A blank type or an empty name sends nothing and the future yields null; the 300 ms poll
        // confirms no request went out.
        assertNull(nanigans.trackNanigansEvent("u", " ", "lobby").get(10, TimeUnit.SECONDS));
        assertNull(nanigans.trackNanigansEvent("u", "visit", "").get(10, TimeUnit.SECONDS));
        assertNull(requests.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void installLooksUpTheAttributionId() throws Exception {
        nanigans.trackNanigansEvent("u", "install", "first").get(10, TimeUnit.SECONDS);
        // With no attribution provider present, the install event carries no fb_attr_id.
        assertFalse(received().containsKey("fb_attr_id"));
        // Registers AttributionProvider under the authority the next install event queries.
        Robolectric.setupContentProvider(AttributionProvider.class, "com.facebook.katana.provider.AttributionIdProvider");
        nanigans.trackNanigansEvent("u", "install", "first").get(10, TimeUnit.SECONDS);
        assertEquals("attr-9", received().get("fb_attr_id"));
    }

    /**
     * Answers any query with one row holding attr-9. The projection must name exactly one column,
     * since MatrixCursor.addRow rejects a row whose length differs from the column count. Writes
     * and type lookups do nothing.
     */
    public static class AttributionProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"attr-9"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

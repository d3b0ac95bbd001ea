package com.ralvovex.air.nativeExtensions.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.adobe.fre.FREFunction;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import hosts.AirRuntime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NetworkExtensionTest {
    private Activity activity;
    private AirRuntime air;
    private HttpServer server;
    private String base;
    /**
     * The /echo handler fills this list on the server's thread, under the list's own lock; each
     * entry reads "METHOD X-One X-Two body".
     */
    private final List<String> received = new ArrayList<>();
    /**
     * The test makes a new latch for each version; the /held handler waits on it, so the answer
     * can be held back until after the call has returned.
     */
    private CountDownLatch held;

    @Before
    public void start() throws IOException {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        air = new AirRuntime(activity, new NetworkExtension());
        // Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            synchronized (received) {
                // getFirst gives null for a missing header, so a GET without headers and without a
                // body records "GET null null ".
                received.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-One")
                        + " " + exchange.getRequestHeaders().getFirst("X-Two")
                        + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            answer(exchange, 200, "text/plain; charset=utf-8", null, "got it");
        });
        server.createContext("/missing", exchange -> answer(exchange, 404, "text/plain;charset=utf-8", null, "no such page"));
        // The spaces around "=" and the upper-case charset name check that the charset is parsed
        // loosely; the body is also gzip-compressed.
        server.createContext("/gzip", exchange -> answer(exchange, 200, "text/plain; charset = UTF-8", "gzip", "packed answer"));
        server.createContext("/binary", exchange -> answer(exchange, 200, "application/octet-stream", null, "bytes"));
        server.createContext("/json", exchange -> answer(exchange, 200, "application/json", null, "{\n \"a\": 1\n}"));
        // No Content-Type header is sent at all.
        server.createContext("/untyped", exchange -> answer(exchange, 200, null, null, "bytes"));
        server.createContext("/gone", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            // A length of -1 sends status 410 with no body.
            exchange.sendResponseHeaders(410, -1);
            exchange.close();
        });
        server.createContext("/held", exchange -> {
            try {
                // The handler waits until the test counts down, or for 5 seconds at most, and then
                // answers anyway.
                held.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            answer(exchange, 200, "text/plain; charset=utf-8", null, "held");
        });
        server.start();
        // The URL base uses the port the server was actually bound to.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, int status, String type, String encoding, String text)
            throws IOException {
        // The request body is read to the end and discarded before the response is sent.
        exchange.getRequestBody().readAllBytes();
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        // When an encoding is given, the body is gzip-compressed and the header names that
        // encoding; the sent length is the compressed size.
        if (encoding != null) {
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
                gzip.write(body);
            }
            body = packed.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", encoding);
        }
        // A null type leaves the Content-Type header out.
        if (type != null) exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String resultOf(String path) throws InterruptedException {
        // The default version is RequestFunctionAndroid, with a GET.
        return resultOf(new RequestFunctionAndroid(), path, "get");
    }

    /** A request through this version of the function, as AIR calls it: the onResult level, or null. */
    private String resultOf(FREFunction request, String path, String method) throws InterruptedException {
        AirRuntime fresh = runtimeWith(request);
        // Each request sends the body "b"; the awaited value is the level of the onResult event.
        fresh.call("request", base + path, "b", method);
        return fresh.awaitEvent("onResult");
    }

    /** A fresh runtime whose request function is this version. */
    private AirRuntime runtimeWith(FREFunction request) {
        AirRuntime fresh = new AirRuntime(activity, new NetworkExtension());
        // The new version replaces the extension's own "request" entry in the runtime's function
        // table.
        fresh.functions.put("request", request);
        return fresh;
    }

    private static List<FREFunction> versions() {
        return List.of(new RequestFunctionAndroid(), new RequestFunctionNative(), new RequestFunction(), new RequestFunctionOkHttp());
    }

    private long count(String code) {
        // Counts events of the given code on the shared runtime only, not on the runtimes made by
        // runtimeWith.
        return air.events().stream().filter(event -> event[0].equals(code)).count();
    }

    @Test
    public void initThenPostReachesTheServerAndTheAnswerComesBack() throws Exception {
        assertEquals(true, air.answer("init"));
        assertEquals("initialized", air.awaitEvent("log.info"));
        // Arguments after the method are header name and value pairs; an answer of 0 means the
        // request was started.
        assertEquals(0, air.answer("request", base + "/echo", "{\"a\":1}", "post", "X-One", "1", "X-Two", "2"));
        assertEquals("got it", air.awaitEvent("onResult"));
        // The list is checked only after onResult has arrived, and the handler records the request
        // before it answers.
        assertEquals(List.of("POST 1 2 {\"a\":1}"), received);
        // The same post with an empty body answers 1.
        assertEquals(1, air.answer("request", base + "/echo", "", "post"));
    }

    @Test
    public void answerBodies() throws Exception {
        // A 404 body still arrives as onResult, a gzip body arrives decoded, and an octet-stream
        // body arrives as an empty string.
        assertEquals("no such page", resultOf("/missing"));
        assertEquals("packed answer", resultOf("/gzip"));
        assertEquals("", resultOf("/binary"));
    }

    @Test
    public void everyVersionSendsTheAskedMethodAndReadsTextWithoutACharset() throws Exception {
        for (FREFunction request : versions()) {
            String version = request.getClass().getSimpleName();
            received.clear();
            assertEquals(version, "got it", resultOf(request, "/echo", "get"));
            assertEquals(version, "got it", resultOf(request, "/echo", "put"));
            // The GET records an empty body although "b" was passed; the PUT sends "b".
            assertEquals(version, List.of("GET null null ", "PUT null null b"), received);
            // A JSON body with no charset is still read as text, with its newlines kept.
            assertEquals(version, "{\n \"a\": 1\n}", resultOf(request, "/json", "get"));
        }
        // Only these two versions are checked for a bodiless 410, a missing Content-Type and gzip
        // decoding.
        for (FREFunction request : List.of(new RequestFunctionAndroid(), new RequestFunctionNative())) {
            assertEquals("", resultOf(request, "/gone", "get"));
            assertEquals("", resultOf(request, "/untyped", "get"));
            assertEquals("packed answer", resultOf(request, "/gzip", "get"));
        }
    }

    @Test
    public void everyVersionAnswersAfterCallReturns() throws Exception {
        for (FREFunction request : versions()) {
            held = new CountDownLatch(1);
            AirRuntime fresh = runtimeWith(request);
            fresh.call("request", base + "/held", "", "get");
            // Right after call returns there is still no onResult, which shows the request
            // finishes off the calling thread.
            assertEquals(request.getClass().getSimpleName(), 0, fresh.events().stream().filter(event -> event[0].equals("onResult")).count());
            held.countDown();
            assertEquals(request.getClass().getSimpleName(), "held", fresh.awaitEvent("onResult"));
        }
    }

    @Test
    public void failures() throws Exception {
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            // The port was free a moment ago and its socket is closed now, so connecting to it is
            // expected to be refused.
            closed = socket.getLocalPort();
        }
        long started = System.currentTimeMillis();
        air.call("request", "http://127.0.0.1:" + closed + "/", "", "post");
        assertTrue(air.awaitEvent("onError").contains("Connect"));
        // The error must mention "Connect" and arrive within 10 seconds.
        assertTrue(System.currentTimeMillis() - started < 10000);
        assertEquals(1, count("onError"));
        // Exactly one onError arrives, and no event level starts with "resend".
        assertEquals(0, air.events().stream().filter(event -> event[1].startsWith("resend")).count());

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the request answers 1 right away, dispatches onError "network is
        // not available" and never produces an onResult.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(1, air.answer("request", base + "/echo", "", "post"));
        assertEquals(2, count("onError"));
        assertEquals("network is not available", air.events().get(air.events().size() - 1)[1]);
        assertEquals(0, count("onResult"));
    }
}

/*
 * Sends one HTTP request per call from AIR through a shared OkHttpClient and reports the body as
 * onResult or a failure as onError. call checks for a connected network, reads url, body, method
 * and header pairs from the arguments, builds an OkHttp Request, and queues a background job that
 * retries on timeouts, unknown hosts, protocol errors and missing files until 40 s have passed and
 * at least two retries have failed. call returns a running counter at once, which no event
 * carries.
 */
package com.ralvovex.air.nativeExtensions.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Same contract as RequestFunctionNative, with OkHttp: call() returns at once, and onResult or
 * onError is dispatched when the request and up to 40 s of retries end.
 */
public class RequestFunctionOkHttp implements FREFunction {
    /**
     * Retry window in milliseconds and the least number of retries, combined with OR in the loop
     * below.
     */
    public static final int TIMEOUT_FOR_TRIES = 40 * 1000;
    public static final int RESEND_TRIES = 2;

    /**
     * Counter returned by each call, including failed ones.
     */
    private int id = 0;
    /**
     * One client serves every call, so all requests share its connection pool and default
     * timeouts.
     */
    private OkHttpClient client = new OkHttpClient();
    /**
     * Media type of every request body; with a charset given, RequestBody.create encodes the data
     * in UTF-8.
     */
    private MediaType JSON;

    public RequestFunctionOkHttp() {
        JSON = MediaType.parse("application/json; charset=utf-8");
    }

    @Override
    public FREObject call(FREContext _context, FREObject[] args) {
        Log.i("com.ralvovex.", "RequestFunctionOkHttp::call args=" + args.toString());

        ConnectivityManager connMgr =
                (ConnectivityManager) _context.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        _context.dispatchStatusEventAsync("log.info", "connMgr " + connMgr);
        NetworkInfo networkInfo;

        try {
            networkInfo = connMgr.getActiveNetworkInfo();
            _context.dispatchStatusEventAsync("log.info", "networkInfo=" + networkInfo + " client=" + client);
            // проверяем, доступна ли сеть
            if (networkInfo != null && networkInfo.isConnected()) {
                // Arguments are positional: 0 url, 1 body, 2 method, then header strings from
                // index 3.
                String url = args[0].getAsString();
                String data = args[1].getAsString();
                String method = args[2].getAsString();
                Log.i("com.ralvovex.", "RequestFunction::call"
                                + "  url=" + url
                                + " data=" + data
                                + " method=" + method
                                + " args.length=" + args.length
                );
                // Headers arrive flattened as name, value pairs and are read two at a time below,
                // so the count must be even or the second next() throws NoSuchElementException.
                List<String> headers = new ArrayList<>();
                for (int i = 3 ; i < args.length; i++) {
                    headers.add(args[i].getAsString());
                }

                _context.dispatchStatusEventAsync("log.info", "data parsed json=" + JSON);
                // Built for every method, but dropped below for GET and HEAD.
                RequestBody body = RequestBody.create(JSON, data);
                _context.dispatchStatusEventAsync("log.info", "body=" + body);

                // GET and HEAD go out without a body, as OkHttp requires.
                String verb = method.toUpperCase();
                Request.Builder builder = new Request.Builder().url(url)
                        .method(verb, "GET".equals(verb) || "HEAD".equals(verb) ? null : body);

                _context.dispatchStatusEventAsync("log.info", "addHeaders");
                Iterator<String> headersList = headers.iterator();
                while (headersList.hasNext()) {
                    String headerName = headersList.next();
                    String headerValue = headersList.next();
                    // addHeader keeps earlier values, so a name given twice is sent twice.
                    builder.addHeader(headerName, headerValue);
                }

                _context.dispatchStatusEventAsync("log.info", "build request");
                Request request = builder.build();
                _context.dispatchStatusEventAsync("log.info", "request=" + request);

                // The request and its retries run off the calling thread, on which AIR calls and
                // Android allows no network.
                AsyncTask.execute(() -> {
                    // пере-посылаем пакет если это нужно или течение указанного времени
                    Response response = null;
                    final long timeWhenStopReSend = System.currentTimeMillis() + TIMEOUT_FOR_TRIES;
                    int i = 0;
                    boolean send = false;
                    // Continues while either condition holds: attempts repeat back to back until
                    // 40 s pass, and after that until at least two retryable failures have
                    // happened.
                    while (!send && (System.currentTimeMillis() < timeWhenStopReSend || i < RESEND_TRIES)) {
                        try {
                            _context.dispatchStatusEventAsync("log.info", "try send i=" + i);
                            response = client.newCall(request).execute();
                            _context.dispatchStatusEventAsync("log.info", "get result string");
                            // OkHttp does not throw on 4xx or 5xx, so the body of any response
                            // status is delivered as onResult.
                            _context.dispatchStatusEventAsync("onResult", response.body().string());
                            send  = true;
                            break;
                        } catch (SocketTimeoutException | UnknownHostException | ProtocolException | FileNotFoundException e) {
                            _context.dispatchStatusEventAsync("log.info",
                                    "resend i=" + ++i + " e=" + e.toString() + " networkInfo=" + networkInfo);
                            Log.e("com.ralvovex.", "error", e);
                        }  catch (IOException e) {
                            Log.e("com.ralvovex.", "IOException", e);
                            _context.dispatchStatusEventAsync("onError", e.toString());
                            send = true;
                            break;
                        }
                    }
                    // send is false only when the loop ran out of time and retries.
                    if (!send) {
                        _context.dispatchStatusEventAsync("onError", "forwarding of the timeout ended unsuccessfully");
                    }
                });
            } else {
                _context.dispatchStatusEventAsync("onError", "network is not available");
            }
        } catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {
            // Argument read failures end as onError, and no request is queued, but call still
            // returns a new id below.
            _context.dispatchStatusEventAsync("onError", "RequestFunction::call" + e.toString());
            Log.e("com.ralvovex.", "RequestFunction::call " + e);
        }

        FREObject result = null;
        try {
            result = FREObject.newObject(id++);
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        return result;
    }
}

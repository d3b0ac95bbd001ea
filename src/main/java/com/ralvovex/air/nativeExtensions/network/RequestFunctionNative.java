/*
 * Sends one HTTP request per call from AIR and reports the outcome through status events. call
 * checks for a connected network, reads the url, body, method and header strings from the
 * arguments, and hands them as a RequestData to a new DownloadWebpageTask, then returns a running
 * counter at once. The task's doInBackground retries downloadUrl after timeouts, unknown hosts,
 * protocol errors and missing files until 40 s have passed and at least two retries have failed,
 * and onPostExecute sends a non-null body as onResult. The field context is rewritten by every
 * call and read by every task still running.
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

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Реализация отсылки запросов средствами Android SDK
 * с отслеживанием времени осуществления запросов и повторной их посылкой в определенных случаях
 */
public class RequestFunctionNative implements FREFunction {
    // 40 секунд
    public static final int TIMEOUT_FOR_TRIES = 40 * 1000;
    // 2 попытки
    public static final int RESEND_TRIES = 2;
    /**
     * Per-attempt limits in milliseconds, passed to HttpURLConnection; one attempt can take up to
     * 130 s, well past the 40 s retry window.
     */
    public static final int CONNECT_TIMEOUT = 40 * 1000;
    public static final int READ_TIMEOUT = 90 * 1000;
    /**
     * Charset used to decode text responses that declare none.
     */
    public static final String CHARSET = "UTF-8";

    /**
     * Set on every call and read by every running task, so all tasks dispatch through the context
     * of the latest call.
     */
    private NetworkExtensionContext context;
    /**
     * Counter returned by call; it grows on every call, including ones that fail or find no
     * network, and no event carries it.
     */
    private int id = 0;

    /**
     * Looked up by exact URL string in getConnection; a miss opens a new connection.
     */
    private  Map<String, HttpURLConnection> conections = new HashMap<>();

    @Override
    public FREObject call(FREContext _context, FREObject[] args) {
        // The cast requires the extension's NetworkExtensionContext; any other FREContext throws
        // ClassCastException here.
        context = (NetworkExtensionContext) _context;
        Log.i("com.ralvovex.", "RequestFunction::call args=" + args.toString());

        ConnectivityManager connMgr =
                (ConnectivityManager) _context.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        _context.dispatchStatusEventAsync("log.info", "connMgr " + connMgr);
        NetworkInfo networkInfo = null;

        try {
            // A null NetworkInfo means no active network, and that case goes to the "network is
            // not available" error.
            networkInfo = connMgr.getActiveNetworkInfo();
            context.dispatchStatusEventAsync("log.info", " networkInfo=" + networkInfo);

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
                // Headers arrive flattened as name, value, name, value; downloadUrl reads them two
                // at a time, so an odd count makes its second next() throw NoSuchElementException.
                List<String> headers = new ArrayList<>();
                for (int i = 3 ; i < args.length; i++) {
                    headers.add(args[i].getAsString());
                }
                // The method is upper-cased here because downloadUrl compares it to "GET" and
                // "HEAD" exactly. AsyncTask.execute uses the default serial executor, so each
                // request waits for earlier ones to finish.
                new DownloadWebpageTask().execute(new RequestData(url, data, method.toUpperCase(), headers, networkInfo));
            } else {
                _context.dispatchStatusEventAsync("onError", "network is not available");
            }
        } catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {
            // Argument read failures end as onError, and no task is started, but call still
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

    /**
     * Класс для хранения данных запроса
     */
    private class RequestData {
        private String url;
        private String data;
        private String method;
        private List<String> headers;
        private NetworkInfo networkInfo;

        public RequestData(String url, String data, String method, List<String> headers, NetworkInfo networkInfo) {
            this.url = url;
            this.data = data;
            this.method = method;
            this.headers = headers;
            this.networkInfo = networkInfo;
        }
    }

    /**
     * Класс в котором осуществляется посылка запросов и отслеживается
     * время их осуществления
     */
    private class DownloadWebpageTask extends AsyncTask<RequestData, Void, String> {

        @Override
        protected String doInBackground(RequestData... urls) {
            // Stays null when every attempt fails, so onPostExecute dispatches nothing more.
            String result = null;

            context.dispatchStatusEventAsync("log.info", "doInBackground urls=" + urls);

            // пере-посылаем пакет если это нужно или течение указанного времени
            final long timeWhenStopReSend = System.currentTimeMillis() + TIMEOUT_FOR_TRIES;
            // The loop continues while either condition holds. Example: attempts that fail fast
            // with UnknownHostException repeat back to back until 40 s pass, and a single attempt
            // that times out after 40 s is still followed by a second one, because i is then 1.
            for (int i = 0; System.currentTimeMillis() < timeWhenStopReSend || i < RESEND_TRIES ; ) {
                RequestData urlArg = urls[0];
                try {
                    result = downloadUrl(urlArg);
                    // Any result, including an error body for a status of 400 or more, ends the
                    // loop.
                    return result;
                } catch (SocketTimeoutException | UnknownHostException | ProtocolException | FileNotFoundException e) {
                    i++;
                    context.dispatchStatusEventAsync("log.info", "resend i=" + i + " e=" + e.toString() + " networkInfo=" + urlArg.networkInfo);
                }  catch (IOException e) {
                    context.dispatchStatusEventAsync("onError", e.toString());
                    return result;
                }
            }

            context.dispatchStatusEventAsync("onError", "forwarding of the timeout ended unsuccessfully");

            return result;
        }

        /**
         * Если посылка прошла успешно, выкидываем событие в AIR
         */
        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                context.dispatchStatusEventAsync("onResult", result);
            }
        }

        /**
         * Метод осуществляющий высылку данных
         */
        private String downloadUrl(RequestData requestData) throws IOException {
            // A call to downloadUrl runs as a single attempt; doInBackground calls it again for
            // each retry.
            context.dispatchStatusEventAsync("log.info", "downloadUrl urls=" + requestData.url);
            InputStream is = null;
            OutputStream os = null;
            HttpURLConnection conn = getConnection(requestData.url);

            try {
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setRequestMethod(requestData.method);
                // GET and HEAD carry no body: with output on, a GET would go out as POST.
                conn.setDoOutput(!"GET".equals(requestData.method) && !"HEAD".equals(requestData.method));
                conn.setDoInput(true);
                // Chunk length 0 selects the default chunk size, so the body streams out without a
                // Content-Length.
                if (conn.getDoOutput()) {
                    conn.setChunkedStreamingMode(0);
                }

                // Consumes the list in pairs; see the rule in call.
                Iterator<String> headersList = requestData.headers.iterator();
                while (headersList.hasNext()) {
                    String headerName = headersList.next();
                    String headerValue = headersList.next();
                    conn.setRequestProperty(headerName, headerValue);
                }
                context.dispatchStatusEventAsync("log.info", "Starts the query");
                // Timeouts, method, output mode and headers must all be set before connect, as
                // HttpURLConnection rejects them afterwards.
                conn.connect();

                if (conn.getDoOutput()) {
                    os = conn.getOutputStream();
                    writeStream(os, requestData.data);
                    context.dispatchStatusEventAsync("log.info", "data sent");
                }

                // Reading the status first decides the stream: for a status of 400 or more
                // getInputStream throws, so the error stream is read instead.
                int status = conn.getResponseCode();
                context.dispatchStatusEventAsync("log.info", "response status=" + status);

                // отдельно рассматриваем случаи с ошибками
                if (status >= 400) {
                    is = conn.getErrorStream();
                    // No error body gives an empty result.
                    String message = is != null ? readIt(is, conn) : "";
                    context.dispatchStatusEventAsync("log.error", "message=" + message);
                    // The error body is returned like a success, so onPostExecute delivers it as
                    // onResult after this log.error event.
                    return message;
                } else {
                    is = conn.getInputStream();

                    // Convert the InputStream into a string
                    context.dispatchStatusEventAsync("log.info", "Convert the InputStream into a string");
                    return readIt(is, conn);
                }

            } finally {
                // Both streams close even when reading throws; the exception then reaches
                // doInBackground.
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            }
        }

        private HttpURLConnection getConnection(String uri) throws IOException {
            // Returns the connection held for this exact URL string, or opens a new one with
            // keep-alive and gzip headers.
            HttpURLConnection conn = conections.get(uri);
            if (conn == null) {
                URL url = new URL(uri);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("Connection","keep-alive");
                conn.setRequestProperty("Accept-Encoding", "gzip");
                // downloadUrl connects once the timeouts, method, output mode and headers are set.
            }
            return conn;
        }

        private void writeStream(OutputStream os, String data) throws IOException {
            // The body is always sent as UTF-8 bytes, whatever Content-Type header the caller set.
            os.write(data.getBytes("UTF-8"));
        }

        // Reads an InputStream and converts it to a String; null after an onError event when it
        // could not be read whole.
        public String readIt(InputStream stream, HttpURLConnection conn) {
            StringBuilder result = new StringBuilder();
            try {
                // A response with no declared text charset and a non-text type yields an empty
                // string rather than null.
                String contentType = conn.getHeaderField("Content-Type");
                String charset = null;

                // A response without a Content-Type counts as binary. Example:
                // "text/html; charset=ISO-8859-1" yields charset "ISO-8859-1".
                if (contentType != null) {
                    // Spaces are removed first so "; charset=" still matches; split with limit 2
                    // keeps any later "=" in the value.
                    for (String param : contentType.replace(" ", "").split(";")) {
                        if (param.startsWith("charset=")) {
                            charset = param.split("=", 2)[1];
                            break;
                        }
                    }
                    String type = contentType.toLowerCase();
                    // Text without a declared charset, such as JSON, is UTF-8.
                    if (charset == null && (type.startsWith("text/") || type.contains("json") || type.contains("xml"))) {
                        charset = CHARSET;
                    }
                }

                if (charset != null) {
                    // getConnection asks for gzip, so a gzip body is unpacked.
                    InputStream body = "gzip".equals(conn.getContentEncoding()) ? new GZIPInputStream(stream) : stream;
                    // An unknown charset name throws UnsupportedEncodingException, an IOException,
                    // so it ends in the catch below with onError and null.
                    try(BufferedReader reader = new BufferedReader(new InputStreamReader(body, charset))) {
                        // Read in blocks, so the body keeps its line terminators.
                        char[] buffer = new char[1024];
                        for (int count; (count = reader.read(buffer)) != -1;) {
                            result.append(buffer, 0, count);
                        }
                    }
                } else {
                    // It's likely binary content, do something meaningful with it.
                    Log.e("com.ralvovex.", "RequestFunction::readIt recieved binary data");
                }
            } catch (IOException e) {
                Log.e("com.ralvovex.", "RequestFunction::readIt " + e);
                context.dispatchStatusEventAsync("onError", e.toString());
                return null;
            }
            return result.toString();
        }
    }
}

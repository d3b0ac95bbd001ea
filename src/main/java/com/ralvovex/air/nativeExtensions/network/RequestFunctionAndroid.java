/*
 * Sends an HTTP request described by AIR arguments on an AsyncTask and reports the response body
 * back as an onResult status event, or failures as onError. call checks for a connected network,
 * packs url, body, method and header pairs into RequestData, starts DownloadWebpageTask and
 * returns a running id at once. The task retries downloadUrl on a few recoverable errors.
 * downloadUrl gets a connection from getConnection, which looks in the conections map by URL
 * first, writes the body, and decodes the response with readIt. The context field set by call is
 * what the background task dispatches its events through.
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

public class RequestFunctionAndroid implements FREFunction {

	public static final String CHARSET = "UTF-8";

	/**
	 * Milliseconds, applied only when getConnection opens a new connection: 40 s to connect, 90 s
	 * per read.
	 */
	public static final int CONNECT_TIMEOUT = 40000;
	public static final int READ_TIMEOUT = 90000;

	/**
	 * Bounds for the retry loop in doInBackground, whose condition is an OR of these two.
	 */
	public static final int RESEND_TRIES = 2;
	public static final int TIMEOUT_FOR_TRIES = 40000;

	/**
	 * Overwritten on every call and read later from the task thread, so events go through the most
	 * recently passed context.
	 */
	private NetworkExtensionContext context;

	/**
	 * Incremented on every call, even when no request was started because the network was down or
	 * an argument was bad.
	 */
	private int id = 0;

	private Map<String, HttpURLConnection> conections = new HashMap<String, HttpURLConnection>();


	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		// The cast assumes the NetworkExtensionContext that NetworkExtension.createContext
		// returns.
		context = (NetworkExtensionContext) ctx;

		Log.i(NetworkExtension.TAG, "RequestFunction::call args="+args.toString());

		ConnectivityManager connMgr = (ConnectivityManager)
				ctx.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		ctx.dispatchStatusEventAsync("log.info", "connMgr " + connMgr);
		try {
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			ctx.dispatchStatusEventAsync("log.info", " networkInfo=" + networkInfo);
			if (networkInfo != null && networkInfo.isConnected()) {
				// Argument layout: 0 url, 1 body, 2 method, then from index 3 alternating header
				// name and value; a non-string argument throws and ends in the onError branch
				// below.
				String url = args[0].getAsString();
				String data = args[1].getAsString();
				String method = args[2].getAsString();
				Log.i(NetworkExtension.TAG, "RequestFunction::call "
						+ " url=" + url
						+ " data=" + data
						+ " method=" + method
						+ " args.length="+args.length);
				// Flat name/value list, e.g. seven args give [name1, value1, name2, value2];
				// downloadUrl consumes it two entries at a time.
				List<String> headers = new ArrayList<String>();
				for (int i=3; i<args.length; i++) {
					headers.add(args[i].getAsString());
				}

				// Upper-casing lets "get" match the GET and HEAD checks in downloadUrl;
				// networkInfo is carried only for the retry log message.
				new DownloadWebpageTask().execute(new RequestData(url, data, method.toUpperCase(), headers, networkInfo));
			} else {
				ctx.dispatchStatusEventAsync("onError", "network is not available");
			}
		} catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {
			ctx.dispatchStatusEventAsync("onError", "RequestFunction::call"+e.toString());
			Log.e(NetworkExtension.TAG, "RequestFunction::call "+e);
		}
		FREObject result = null;
		try {
			result = FREObject.newObject(id++);
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return result;
	}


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


	private class DownloadWebpageTask extends AsyncTask<RequestData, Void, String> {

		@Override
		protected String doInBackground(RequestData... urls) {
			String result = null;
			context.dispatchStatusEventAsync("log.info", "doInBackground urls=" + urls);
			// urls comes from the execute() call: urls[0] is the request.
			long endTime = System.currentTimeMillis() + TIMEOUT_FOR_TRIES;
			// Counts retriable failures only.
			int i=0;
			// Keeps trying while 40 s have not passed OR fewer than 2 failures occurred: two quick
			// failures at 5 s still loop until the time runs out, and a single attempt lasting
			// past 40 s still gets a second try.
			while (System.currentTimeMillis() < endTime || i<RESEND_TRIES) {
				RequestData requestData = urls[0];
				try {
					result = downloadUrl(requestData);
					return result;
				} catch (SocketTimeoutException | UnknownHostException | ProtocolException | FileNotFoundException e) {
					// These subclasses of IOException must be caught before the general
					// IOException clause; they log and loop again with the same request.
					context.dispatchStatusEventAsync("log.info", "resend i=" + (++i) + " e=" + e.toString()+" networkInfo="+requestData.networkInfo);
				} catch (IOException e) {
					// Any other I/O error stops at once; the null result makes onPostExecute send
					// nothing more.
					context.dispatchStatusEventAsync("onError", e.toString());
					return result;
				}
			}
			context.dispatchStatusEventAsync("onError", "forwarding of the timeout ended unsuccessfully");
			return result;
		}
		// onPostExecute dispatches the result of the AsyncTask.
		@Override
		protected void onPostExecute(String result) {
			// Null means onError was already dispatched; the body is passed as the event's level
			// string.
			if (result != null) {
				context.dispatchStatusEventAsync("onResult", result);
			}
		}


		/**
		 * Given a URL, establishes an HttpUrlConnection and retrieves
		 * the web page content as a InputStream, which it returns as
		 * a string.
		 */
		private String downloadUrl(RequestData requestData) throws IOException {
			context.dispatchStatusEventAsync("log.info", "downloadUrl urls="+requestData.url);
			InputStream inputStream = null;
			InputStream err = null;
			OutputStream outputStream= null;

			// May be a connection already held in conections for this exact URL string.
			HttpURLConnection conn = getConnection(requestData.url);
			try {
				// A ProtocolException thrown here is one of the exceptions doInBackground retries.
				conn.setRequestMethod(requestData.method);
				// GET and HEAD carry no body: with output on, a GET would go out as POST.
				conn.setDoOutput(!"GET".equals(requestData.method) && !"HEAD".equals(requestData.method));
				if (conn.getDoOutput()) {
					// A body is streamed in chunks, so its length need not be known in advance.
					conn.setChunkedStreamingMode(0);
				}

				// Each pass takes two entries; an odd count makes the second next() throw
				// NoSuchElementException, which none of the catches here handle.
				for (Iterator<String> iterator = requestData.headers.iterator(); iterator.hasNext();) {
					String key = iterator.next();
					String value = iterator.next();
					conn.setRequestProperty(key, value);
				}

				// Starts the query
				context.dispatchStatusEventAsync("log.info", "Starts the query");
				// Request settings must be complete here; the method, headers and output mode are
				// all set above.
				conn.connect();
				if (conn.getDoOutput()) {
					outputStream = conn.getOutputStream();
					writeStream(outputStream, requestData.data);
					context.dispatchStatusEventAsync("log.info", "data sent");
				}

				// Codes from 400 up are read from the error stream. A 404 with a body therefore
				// returns that body, and AIR gets it through onResult, not onError.
				int status = conn.getResponseCode();
				context.dispatchStatusEventAsync("log.info", "response status="+status);
				if (status >= 400) {
					context.dispatchStatusEventAsync("log.info", "get input stream");
					// getErrorStream returns null when the server sent no body: the result is then empty.
					err=conn.getErrorStream();
					// No error body yields an empty string, which is still dispatched as a result.
					String message = err != null ? readIt(err, conn) : "";
					context.dispatchStatusEventAsync("log.error", "message=" + message);
					return message;

				}
				context.dispatchStatusEventAsync("log.info", "get input stream");
				inputStream = conn.getInputStream();

				// Convert the InputStream into a string
				context.dispatchStatusEventAsync("log.info", "Convert the InputStream into a string");
				return readIt(inputStream, conn);
			} finally {
				// Closes the streams but does not call disconnect on the connection.
				if (outputStream != null) outputStream.close();
				if (inputStream != null) {
					inputStream.close();
				}
				if (err != null) {
					err.close();
				}
			}
		}

		private HttpURLConnection getConnection(String uri) throws IOException {
			HttpURLConnection conn = conections.get(uri);
			if (conn == null) {
				URL url = new URL(uri);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(CONNECT_TIMEOUT);
				conn.setReadTimeout(READ_TIMEOUT);
				// Asking for gzip is why readIt checks the Content-Encoding.
				conn.setRequestProperty("Connection", "keep-alive");
				conn.setRequestProperty("Accept-Encoding", "gzip");
				conn.setDoInput(true);
				// These settings, like the method, output and chunked mode that downloadUrl adds,
				// must come before connect, which happens in downloadUrl.
			}
			return conn;
		}

		private void writeStream(OutputStream outputStream, String data) throws IOException {
			// The body is always encoded as UTF-8, whatever Content-Type header the caller
			// supplied.
			outputStream.write(data.getBytes(CHARSET));
		}


		/**
		 * The body as text, or null after an onError event when it could not be read whole.
		 */
		public String readIt(InputStream stream, HttpURLConnection conn) {
			StringBuilder result = new StringBuilder();

			try {
				String charset = null;
				// Example: "application/json; charset=utf-8" becomes
				// "application/json;charset=utf-8", splits into two params, and gives charset
				// "utf-8"; the prefix test is case-sensitive, so "Charset=" is not matched.
				String contentType = conn.getHeaderField("Content-Type");

				if (contentType != null) {
					for (String param : contentType.replace(" ", "").split(";")) {
						if (param.startsWith("charset=")) {
							charset = param.split("=", 2)[1];
							break;
						}
					}
					// Lower-cased only for the type test, e.g. "Application/JSON" still falls back
					// to UTF-8.
					String type = contentType.toLowerCase();
					// Text without a declared charset, such as JSON, is UTF-8.
					if (charset == null && (type.startsWith("text/") || type.contains("json") || type.contains("xml"))) {
						charset = CHARSET;
					}
				}

				// Any other body without a declared charset is not read and an empty string is returned.
				if (charset != null) {
					InputStreamReader streamReader;
					// Decompresses only when the encoding is exactly "gzip".
					if ("gzip".equals(conn.getContentEncoding())) {
						streamReader = new InputStreamReader(new GZIPInputStream(stream), charset);
					} else {
						streamReader = new InputStreamReader(stream, charset);
					}
					BufferedReader reader = new BufferedReader(streamReader);

					// Read in blocks, so the body keeps its line terminators.
					char[] buffer = new char[1024];
					for (int count; (count = reader.read(buffer)) != -1;) {
						result.append(buffer, 0, count);
					}
				} else {
					// The empty builder is returned, so onResult carries an empty string.
					Log.e(NetworkExtension.TAG, "RequestFunction::readIt recieved binary data");
				}
			} catch (IOException e) {
				Log.e(NetworkExtension.TAG, "RequestFunction::readIt " + e);
				context.dispatchStatusEventAsync("onError", e.toString());
				// Null tells doInBackground's caller chain that onError was already sent.
				return null;
			}
			return result.toString();
		}
	}
}

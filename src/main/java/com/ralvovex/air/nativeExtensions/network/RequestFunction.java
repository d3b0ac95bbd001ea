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

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs the request off the calling thread, on which AIR calls and Android allows no network; the
 * response arrives as an onResult or onError event.
 */
public class RequestFunction implements FREFunction {
	public static final String CHARSET = "UTF-8";

	/**
	 * Replaced on every call(); readIt and the inner task report through whichever context called
	 * last.
	 */
	private NetworkExtensionContext context;

	/**
	 * Counter returned to ActionScript; it increases even when the request fails, so each call
	 * gets a distinct number.
	 */
	private int id = 0;


	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		// The cast throws ClassCastException for any other FREContext type, and that is not caught
		// below.
		context = (NetworkExtensionContext) ctx;

		Log.i(NetworkExtension.TAG, "RequestFunction::call args="+args.toString());

		ConnectivityManager connMgr = (ConnectivityManager)
				ctx.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		ctx.dispatchStatusEventAsync("log.info", "connMgr " + connMgr);
		try {
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			ctx.dispatchStatusEventAsync("log.info", " networkInfo=" + networkInfo);
			// No active network, or one not yet connected, reports onError without touching args.
			if (networkInfo != null && networkInfo.isConnected()) {
				// Expects at least three arguments: url, body and method; fewer throws
				// ArrayIndexOutOfBoundsException, which is not caught.
				String url = args[0].getAsString();
				String data = args[1].getAsString();
				String method = args[2].getAsString();
				Log.i(NetworkExtension.TAG, "RequestFunction::call "
						+ " url=" + url
						+ " data=" + data
						+ " method=" + method
						+ " args.length="+args.length);
				List<String> headers = new ArrayList<String>();
				// Arguments from index 3 on are header names and values in alternating order, e.g.
				// "Accept", "text/plain", "X-A", "1".
				for (int i=3; i<args.length; i++) {
					headers.add(args[i].getAsString());
				}
				RequestData request = new RequestData(url, data, method.toUpperCase(), headers);
				AsyncTask.execute(() -> {
					try {
						String result = sendRequest(request);
						// The body string is dispatched as the event level; null means readIt failed
						// and sent onError.
						if (result != null) ctx.dispatchStatusEventAsync("onResult", result);
					} catch (IOException e) {
						ctx.dispatchStatusEventAsync("onError", "RequestFunction::call"+e.toString());
						Log.e(NetworkExtension.TAG, "RequestFunction::call "+e);
					}
				});
			} else {
				ctx.dispatchStatusEventAsync("onError", "network is not available");
			}
		} catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {
			ctx.dispatchStatusEventAsync("onError", "RequestFunction::call"+e.toString());
			Log.e(NetworkExtension.TAG, "RequestFunction::call "+e);
		}
		FREObject result = null;
		try {
			// The id is returned even after an onError, so the caller must rely on events rather
			// than the return value for success.
			result = FREObject.newObject(id++);
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Sends the request with its method; the body is written only for a method that carries one.
	 */
	private String sendRequest(RequestData requestData) throws IOException {
		InputStream in = null;
		OutputStream out= null;

		context.dispatchStatusEventAsync("log.info", "RequestFunction::sendRequest prepare connection");
		URLConnection conn = new URL(requestData.url).openConnection();
		try {
			((HttpURLConnection) conn).setRequestMethod(requestData.method);
			// GET and HEAD carry no body: with output on, a GET would go out as POST.
			conn.setDoOutput(!"GET".equals(requestData.method) && !"HEAD".equals(requestData.method));
			// Takes two entries per loop; an odd count makes the second next() throw
			// NoSuchElementException.
			for (Iterator<String> iterator = requestData.headers.iterator(); iterator.hasNext();) {
				String key = iterator.next();
				String value = iterator.next();
				conn.setRequestProperty(key, value);
			}
			if (conn.getDoOutput()) {
				out = conn.getOutputStream();

				context.dispatchStatusEventAsync("log.info", "RequestFunction::sendRequest write stream");
				byte[] data = requestData.data.getBytes(CHARSET);
				out.write(data);
			}

			context.dispatchStatusEventAsync("log.info", "RequestFunction::sendRequest read stream");
			in = conn.getInputStream();

			// Convert the InputStream into a string
			context.dispatchStatusEventAsync("log.info", "Convert the InputStream into a string");
			return readIt(in);
		} finally {
			// The output stream is closed before the input; the connection itself is never
			// disconnected.
			if (out != null) out.close();
			if (in != null) {
				in.close();
			}
		}
	}


	/**
	 * Reads an InputStream and converts it to a String.
	 *
	 * @param stream    InputStream to convert
	 * @return          String of InputStream data
	 */
	public String readIt(InputStream stream) {
		// Stays null if reading throws, after an onError event.
		String s = null;

		try {
			Reader reader = new InputStreamReader(stream, CHARSET);
			// Reads 1024 chars at a time and decodes strictly as UTF-8, whatever charset the
			// response declares.
			char[] buffer = new char[1024];
			StringBuilder builder = new StringBuilder();
			int count;
			while ((count = reader.read(buffer)) != -1) {
				builder.append(buffer, 0, count);
			}
			s = builder.toString();
			context.dispatchStatusEventAsync("log.info", "result string="+s);
		} catch (IOException e) {
			Log.e(NetworkExtension.TAG, "RequestFunction::readIt "+e);
			context.dispatchStatusEventAsync("onError", e.toString());
		}

		return s;
	}

	/**
	 * Immutable-by-use holder of one request.
	 */
	private class RequestData {

		private String url;
		private String data;
		private String method;
		private List<String> headers;

		public RequestData(String url, String data, String method, List<String> headers) {
			this.url = url;
			this.data = data;
			this.method = method;
			this.headers = headers;
		}

	}


	/**
	 * Asynchronous variant that reports through onPostExecute.
	 */
	private class DownloadWebpageTask extends AsyncTask<RequestData, Void, String> {

		@Override
		protected String doInBackground(RequestData... urls) {
			context.dispatchStatusEventAsync("log.info", "doInBackground urls="+urls);
			// urls comes from the execute() call: urls[0] is the request.
			try {
				return downloadUrl(urls[0]);
			} catch (IOException e) {
				context.dispatchStatusEventAsync("onError", e.toString());
				// This fallback text is delivered as an onResult after the onError already
				// dispatched.
				return "Unable to retrieve web page. URL may be invalid.";
			}
		}
		// onPostExecute dispatches the result of the AsyncTask.
		@Override
		protected void onPostExecute(String result) {
			context.dispatchStatusEventAsync("onResult", result);
		}


		/**
		 * Given a URL, establishes an HttpUrlConnection and retrieves
		 * the web page content as a InputStream, which it returns as
		 * a string.
		 */
		private String downloadUrl(RequestData requestData) throws IOException {
			context.dispatchStatusEventAsync("log.info", "downloadUrl urls="+requestData.url);
			InputStream inputStream = null;
			OutputStream outputStream= null;

			URL url = new URL(requestData.url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			try {
				// Read timeout 10 s, connect timeout 15 s.
				conn.setReadTimeout(10000 /* milliseconds */);
				conn.setConnectTimeout(15000 /* milliseconds */);
				conn.setRequestMethod(requestData.method);
				conn.setDoOutput(true);
				conn.setDoInput(true);
				// Chunk length 0 selects the default chunk size, so the body length need not be
				// known in advance.
				conn.setChunkedStreamingMode(0);

				for (Iterator<String> iterator = requestData.headers.iterator(); iterator.hasNext();) {
					String key = iterator.next();
					String value = iterator.next();
					conn.setRequestProperty(key, value);
				}

				// Starts the query
				context.dispatchStatusEventAsync("log.info", "Starts the query");
				// Headers must be set before connect(); setting them afterwards throws
				// IllegalStateException.
				conn.connect();
				outputStream = conn.getOutputStream();
				writeStream(outputStream, requestData.data);


				inputStream = conn.getInputStream();


				// Convert the InputStream into a string
				context.dispatchStatusEventAsync("log.info", "Convert the InputStream into a string");
				return readIt(inputStream);
			} finally {
				// Disconnects before closing the streams, so the socket is not returned for reuse.
				conn.disconnect();
				if (outputStream != null) outputStream.close();
				if (inputStream != null) {
					inputStream.close();
				}
			}
		}

		private void writeStream(OutputStream outputStream, String data) throws IOException {
			// The writer is flushed but not closed; the finally block closes the underlying
			// stream.
			OutputStreamWriter output = new OutputStreamWriter(outputStream, "UTF-8");
			output.write(data);
			output.flush();
		}


		/**
		 * Reads an InputStream and converts it to a String.
		 *
		 * @param stream    InputStream to convert
		 * @return          String of InputStream data
		 */
		public String readIt(InputStream stream) {
			String s = null;
			try {
				Reader reader = new InputStreamReader(stream, "UTF-8");
				char[] buffer = new char[1024];
				StringBuilder builder = new StringBuilder();
				int count;
				while ((count = reader.read(buffer)) != -1) {
					builder.append(buffer, 0, count);
				}
				s = builder.toString();
				context.dispatchStatusEventAsync("log.info", "result string="+s);
			} catch (IOException e) {
				Log.e(NetworkExtension.TAG, "RequestFunction::readIt "+e);
			}
			return s;
		}
	}
}

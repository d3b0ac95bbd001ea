/*
 * Exposes three native functions to an AIR ActionScript caller and sends tracking events as HTTPS
 * GET requests on a static cached thread pool. getFunctions registers the functions and fills
 * NanigansExtension.appContext, which each request reads when it is queued, so it must run before
 * any event is tracked. setFbAppId stores a static id that every later request includes. The two
 * track functions forward strings to trackNanigansEvent, which merges device identifiers, a
 * per-install hash and the caller's parameters into one query string, reads the response, and
 * yields a Future holding the sent URL or null. The functions discard that Future, so failures are
 * only logged or printed.
 */
package com.zaldebex.nanigans;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class NanigansContext extends FREContext
{
	
	/**
	 * Sent as the avers parameter; Double.toString turns it into "1.0".
	 */
	private final static double CLIENT_VERSION = 1.0;
	
    /**
     * Static, so the value is shared by every context and survives dispose; it stays empty until
     * setFbAppId runs, and the empty value is still sent as a bare "fb_app_id=".
     */
    private static String FB_APP_ID = "";

    /**
     * Threads are created on demand and idle ones reused, so concurrent events each run on a pool
     * thread and never on the AIR caller's thread.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    
	/**
	 * One query parameter with one or more values; a single value is written as name=v and several
	 * as name[0]=..&name[1]=.. when the URL is built.
	 */
	public class NanigansEventParameter {
	    private final String name;
	    private final String[] value;

	    public NanigansEventParameter(String name, String ... value) {
	        this.name = name;
	        this.value = value;
	    }
	}

	
	/**
	 * Reads args[0] as a string into the static FB_APP_ID used by requests queued afterwards.
	 */
	public class SetFBId implements FREFunction
	{

		@Override
		public FREObject call(FREContext context, FREObject[] args)
		{
			try
			{
				Log.d(NanigansExtension.TAG, "SetFBId");
			    // args[0] must be present. A missing argument is caught and only logged.
			    String fbAppId = args[0].getAsString();
			    FB_APP_ID = fbAppId;
			}
			catch(Exception e)
			{
				Log.d(NanigansExtension.TAG, e.getMessage());
			}
			
			return null;
		}
		
	}
	
	/**
	 * Takes userId, type and name and calls the varargs overload with no extra parameters, so
	 * eventParameter arrives as an empty array; it returns null to ActionScript before the request
	 * has run.
	 */
	public class TrackNanigansEvent implements FREFunction
	{

		@Override
		public FREObject call(FREContext context, FREObject[] args)
		{
			try
			{
				Log.d(NanigansExtension.TAG, "TrackNanigansEvent");
				// Fewer than three arguments or a non-string one throws here, the catch only logs
				// it, and no request is queued.
				String userId = args[0].getAsString();
			    String type = args[1].getAsString();
			    String name = args[2].getAsString();

			    trackNanigansEvent(userId, type, name);	
			}
			catch(Exception e)
			{
				Log.d(NanigansExtension.TAG, e.getMessage());
			}
			
			return null;
		}
		
	}
	
	/**
	 * Sends the value under the parameter name "value". A null value becomes a one-element array
	 * holding null, the URL encoding then throws, and the Future yields null without sending.
	 */
	public Future<String> trackNanigansEvent(String userId, String type, String name, String value) {
		return trackNanigansEvent(userId, type, name, new NanigansEventParameter("value", value));
	}
	
	/**
	 * Same as TrackNanigansEvent but with a fourth string argument passed on as the value
	 * parameter.
	 */
	public class TrackNanigansEventWithValue implements FREFunction
	{

		@Override
		public FREObject call(FREContext context, FREObject[] args)
		{
			try
			{
				Log.d(NanigansExtension.TAG, "TrackNanigansEventWithValue");
				String userId = args[0].getAsString();
			    String type = args[1].getAsString();
			    String name = args[2].getAsString();
			    String value = args[3].getAsString();
	
			    trackNanigansEvent(userId, type, name, value);	
			}
			catch(Exception e)
			{
				Log.d(NanigansExtension.TAG, e.getMessage());
			}
			
			return null;
		}
		
	}
	
    /**
     * Returns at once; the request runs later on the pool. The Future yields the full request URL
     * only when the response was read completely, and null when type or name is blank or any step
     * of the send fails.
     */
    public Future<String> trackNanigansEvent(final String userId, final String type, final String name, final NanigansEventParameter... eventParameter) {

        // Local class capturing the final arguments; the Context is handed over at submit time.
        class RequestCallable implements Callable<String> {

            private final Context context;

            RequestCallable(Context context) {
                this.context = context;
            }

            @Override
            public String call() throws Exception {
                // let try to get the android id
                String uid = null;

                try {
                    // On failure uid stays null and nan_aid is left out of the request.
                    uid = android.provider.Settings.Secure.getString(
                            context.getContentResolver(),
                            android.provider.Settings.Secure.ANDROID_ID);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // let try to get the device imei
                String imei = null;

                try {
                    // The device id is read only when READ_PHONE_STATE is granted; otherwise, or
                    // on any exception, imei stays null and nan_did is omitted.
                    int readPhoneStatePermission = context
                            .checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE);
                    if (readPhoneStatePermission == PackageManager.PERMISSION_GRANTED) {
                        TelephonyManager tm = (TelephonyManager) context
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        imei = tm.getDeviceId();
                    }
                } catch (Exception ex) {

                }

                // let try to get the timezone
                String timezone = null;
                try {
                    TimeZone timeZone = Calendar.getInstance().getTimeZone();
                    // daylight=false gives the standard-time short name, even while daylight
                    // saving is in effect.
                    timezone = timeZone.getDisplayName(false, TimeZone.SHORT);
                } catch (Exception e) {

                }

                // let try to get the saved nan_hash
                SharedPreferences pref = context.getSharedPreferences("nanTrackingPrefs",
                        Context.MODE_PRIVATE);
                String nanHash = pref.getString("nan_hash", null);

                // The hash is created once per install and reused from preferences on every later
                // call.
                if (nanHash == null) {
                    // A 36-character UUID minus its 4 dashes leaves 32 hex characters.
                    nanHash = UUID.randomUUID().toString().replaceAll("-", "");

                    // save the hash we have generated in shared preferences
                    SharedPreferences.Editor e = pref.edit();
                    e.putString("nan_hash", nanHash);
                    e.commit();
                }

                // call nanigans dispatcher
                String request = null;

                // type is checked before name; either blank skips the send and leaves request
                // null.
                if (type == null || type.trim().length() == 0) {
                    System.out.println("TRACK EVENT ERROR: type required");

                } else if (name == null || name.trim().length() == 0) {
                    System.out.println("TRACK EVENT ERROR: name required");

                } else {

                    // if we have the event of "install" or "visit" we should send
                    // the facebook app attribution id here as well
                    String fbAttrId = null;

                    // Only install and visit events, in any letter case, look up the attribution
                    // id.
                    if (type.equalsIgnoreCase("install") || type.equalsIgnoreCase("visit")) {
                        // first try to retrieve it
                        try {
                            Uri uri = Uri
                                    .parse("content://com.facebook.katana.provider.AttributionIdProvider");
                            String columnName = "aid";

                            String projection[] = {
                                columnName
                            };

                            // Reads the aid column of the first row; a null or empty cursor leaves
                            // fbAttrId null so fb_attr_id is omitted.
                            Cursor c = NanigansExtension.appContext.getContentResolver().query(
                                    uri, projection, null, null, null);
                            if (c != null && c.moveToFirst()) {
                                fbAttrId = c.getString(c.getColumnIndex(columnName));
                                // An empty string is only reported; it is non-null, so fb_attr_id
                                // is still sent with no value.
                                if (fbAttrId == null || fbAttrId.trim().length() == 0) {
                                    System.out.println("TRACK EVENT : attribution is null/empty?!");
                                }
                            } else {
                                fbAttrId = null;
                                System.out
                                        .println("TRACK EVENT ERROR: attribution id could not be found?!");
                            }
                            if (c != null) {
                                c.close();
                            }
                        } catch (Exception e) {
                            System.out.println("Error getting FB attribution id!");
                            e.printStackTrace();
                        }
                    }

                    // Capacity is only a hint sized for the caller's entries plus a few fixed
                    // ones; the list grows past it when needed.
                    List<NanigansEventParameter> params = new ArrayList<NanigansEventParameter>(
                            (eventParameter == null ? 0 : eventParameter.length) + 6);

                    boolean foundUnique = false;

                    if (eventParameter != null) {
                        for (NanigansEventParameter param : eventParameter) {
                            // Entries with a null name or value array are dropped silently.
                            if (param != null && param.name != null && param.value != null)
                            {
                                params.add(param);

                                if (!foundUnique) {
                                    // The first caller-supplied "unique" suppresses the generated
                                    // one below; further duplicates are kept and all are sent.
                                    foundUnique = param.name.equals("unique");
                                }
                            }
                        }
                    }

                    if (!foundUnique) {
                        // Fresh 32-hex-character id per request, added only when the caller gave
                        // none.
                        params.add(new NanigansEventParameter("unique", UUID.randomUUID()
                                .toString().replaceAll("-", "")));
                    }

                    // The add order below fixes the query order: caller entries, unique, nan_aid,
                    // nan_did, nan_tz, nan_os, nan_dt, type, fb_app_id, fb_attr_id, user_id, name,
                    // nan_hash, avers.
                    if (uid != null) {
                        params.add(new NanigansEventParameter("nan_aid", uid));
                    }

                    if (imei != null) {
                        params.add(new NanigansEventParameter("nan_did", imei));
                    }

                    if (timezone != null) {
                        params.add(new NanigansEventParameter("nan_tz", timezone));
                    }

                    // API level as a decimal string, for example "28".
                    params.add(new NanigansEventParameter("nan_os", Integer
                            .toString(android.os.Build.VERSION.SDK_INT)));

                    params.add(new NanigansEventParameter("nan_dt", "and"));

                    params.add(new NanigansEventParameter("type", type));

                    params.add(new NanigansEventParameter("fb_app_id", FB_APP_ID));

                    if (fbAttrId != null) {
                        params.add(new NanigansEventParameter("fb_attr_id", fbAttrId));
                    }

                    if (userId != null) {
                        params.add(new NanigansEventParameter("user_id", userId));
                    }

                    params.add(new NanigansEventParameter("name", name));

                    params.add(new NanigansEventParameter("nan_hash", nanHash));

                    params.add(new NanigansEventParameter("avers", Double
                            .toString(CLIENT_VERSION)));

                    // now build the request
                    InputStream is = null;
                    ByteArrayOutputStream baos = null;

                    try {
                        StringBuilder nanigansQuery = null;

                        // The first kept entry starts the string with the base URL and "?"; each
                        // later entry is prefixed with "&". At least nan_os and nan_dt are always
                        // present, so the builder is never null after the loop.
                        for (NanigansEventParameter param : params) {
                            if (param != null && param.name != null && param.value != null) {

                                if (nanigansQuery == null) {
                                    nanigansQuery = new StringBuilder(
                                            "https://api.nanigans.com/mobile.php?");
                                } else {
                                    nanigansQuery.append("&");
                                }

                                // Example: name "tags" with {"a","b c"} gives
                                // tags[0]=a&tags[1]=b+c, since URLEncoder turns a space into "+".
                                // An empty value array appends only the separator.
                                if (param.value.length == 1) {
                                    nanigansQuery.append(param.name).append("=")
                                            .append(URLEncoder.encode(param.value[0], "UTF-8"));
                                } else {
                                    for (int i = 0; i < param.value.length; i++) {
                                        if (i != 0) {
                                            nanigansQuery.append("&");
                                        }

                                        nanigansQuery.append(param.name).append("[").append(i)
                                                .append("]=")
                                                .append(URLEncoder.encode(param.value[i], "UTF-8"));
                                    }
                                }
                            }
                        }

                        // send the request, and wait for the response
                        URL url = new URL(nanigansQuery.toString());
                        is = url.openStream();
                        baos = new ByteArrayOutputStream();

                        int bytesRead;
                        byte[] buffer = new byte[1024];
                        // The body is read fully only so that it can be printed below.
                        while ((bytesRead = is.read(buffer)) != -1) {
                            baos.write(buffer, 0, bytesRead);
                        }

                        System.out.println("TRACK EVENT REQUEST " + nanigansQuery.toString()
                                + ",RESPONSE: " + baos.toString("UTF-8"));

                        // Set only after the whole response was read; any earlier exception leaves
                        // request null.
                        request = nanigansQuery.toString();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // Both streams are closed even after a failure, and close errors are
                        // ignored.
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Exception ignored) {
                            }
                        }

                        if (baos != null) {
                            try {
                                baos.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }

                return request;
            }
        }

        // appContext is read here, at submit time, not when the task runs.
        return executorService.submit(new RequestCallable(NanigansExtension.appContext));
    }

	/**
	 * Nothing is released; the static FB_APP_ID and thread pool outlive the context.
	 */
	@Override
	public void dispose() 
	{

	}

	/**
	 * The map keys are the names ActionScript calls. If getActivity throws, the catch logs it and
	 * the map with all three functions is still returned.
	 */
	@Override
	public Map<String, FREFunction> getFunctions() 
	{
		Map<String, FREFunction> functionMap = null;
		try{
			Log.d(NanigansExtension.TAG,"NativeWarningsContext GetFunctions()");
			functionMap = new HashMap<String, FREFunction>();
			
			functionMap.put("setFbAppId", new SetFBId());
			
			functionMap.put("trackNanigansEvent", new TrackNanigansEvent());
			
			functionMap.put("trackNanigansEventWithValue", new TrackNanigansEventWithValue());
			
			// Filled only when empty, so the first context's application context is kept until
			// NanigansExtension.dispose clears it.
			if(NanigansExtension.appContext == null)
			{
				NanigansExtension.appContext = this.getActivity().getApplicationContext();
			}
		}
		catch(Exception e)
		{
			Log.e(NanigansExtension.TAG, e.getMessage());
		}
		return functionMap;
	}

}

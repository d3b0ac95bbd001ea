/*
 * Acts as the native function the AIR side calls for its web view commands. The first parameter
 * names a command, call() maps it through the commands enum and a switch to a private helper, and
 * converts the helper's result back if there is one. Instances live in three parallel lists
 * indexed by an integer id, so one index finds a view, the FrameLayout hosting it and that frame's
 * layout params. Results that arrive later, such as cookie callbacks, script results, screenshots,
 * key and touch events, go out through MyExtension.toDispatch with an ExConst code and usually a
 * JSON string carrying the id. initAne must run before any id-based command, and initNewInstance
 * then addView must run before a view appears on screen.
 */
package com.ixranex.richwebview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsService;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.FrameLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.zalvolio.Conversions;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AirCommand implements FREFunction {
	/**
	 * Refreshed from the FRE context at the start of every call, so helpers and later callbacks
	 * such as TakeAshot use the activity passed with the most recent call.
	 */
	private Activity _activity;

	/**
	 * An array of MyWebView components (since it's possible to have multiple instance)
	 * Then we have our FrameLayouts and their LayoutParams in the same order to first identify
	 * the index of a specific instance and then manipulate it.
	 */
	private ArrayList<MyWebView> _webviewList;
	/**
	 * Parallel to _webviewList: index i holds the FrameLayout that hosts web view i, appended in
	 * initNewInstance right after the view itself.
	 */
	private ArrayList<FrameLayout> _framelayoutList;
	/**
	 * Parallel to the other two lists; each entry is the same LayoutParams object that addView
	 * hands to addContentView, so setPosition can edit it in place and reapply it.
	 */
	private ArrayList<FrameLayout.LayoutParams> _layoutParamsList;

	/**
	 * Null until initEmbeddedBrowser and again after disposeEmbeddedBrowser. openEmbeddedBrowser
	 * checks for null, but the bind and unbind commands in call() use it directly, so
	 * initEmbeddedBrowser has to come first.
	 */
	private CustomTabActivityHelper mCustomTabActivityHelper;

	/**
	 * Set once the demo dialog has been shown; isDialogClicked below turns true when its OK button
	 * is pressed.
	 */
	private boolean isDialogCalled = false;
	private boolean isDialogClicked = false;

	@Override
	public FREObject call(FREContext $context, FREObject[] $params) {
		// $params[0] carries the command name; the remaining slots depend on the command, with
		// $params[1] usually the instance id returned by initNewInstance.
		String command = Conversions.AirToJava_String($params[0]);
		// Stays null for commands that only act, so for those the AIR side receives null.
		FREObject result = null;
		_activity = $context.getActivity();

		// valueOf matches the name exactly and case-sensitively; an unknown name throws
		// IllegalArgumentException and a null name throws NullPointerException, and neither is
		// caught here.
		switch (commands.valueOf(command)) {

			case isTestVersion:
				showTestVersionDialog();
				break;

			case initAne:
				// Replacing the lists drops every earlier instance from lookup, so ids handed out
				// before a repeated initAne no longer reach their views and numbering starts again
				// at 0.
				_webviewList = new ArrayList<>();
				_framelayoutList = new ArrayList<>();
				_layoutParamsList = new ArrayList<>();
				// Each initAne adds one more layout listener to the decor view.
				findOutIfKeyboardIsVisible();
				break;

			case initNewInstance:
				// Parameters 1 to 4 are x, y, width and height in pixels and parameter 5 is the
				// bridge script; the returned id is the list index and must be passed back for
				// every later call on that instance.
				result = Conversions.JavaToAir_Integer(
						initNewInstance(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Integer($params[2]), Conversions.AirToJava_Integer($params[3]), Conversions.AirToJava_Integer($params[4]), Conversions.AirToJava_String($params[5]))
				);
				break;

			case closeWebView:
				// The lists keep the closed instance's entries, so later instances keep their ids,
				// and commands still sent to a closed id reach the destroyed view.
				closeWebView(Conversions.AirToJava_Integer($params[1]));
				break;

			case hideWebView:
				hideWebView(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case setPosition:
				setPosition(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Integer($params[2]), Conversions.AirToJava_Integer($params[3]), Conversions.AirToJava_Integer($params[4]), Conversions.AirToJava_Integer($params[5]));
				break;

			case listenToTouchEvents:
				listenToTouchEvents(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case listenToPageStartingEvent:
				// Only the flag on the instance's MyWebViewClient changes here; what the client
				// does with it lives in that class.
				find_wv(Conversions.AirToJava_Integer($params[1])).getClient_webview().set_isListeningToPageStartingEvent(Conversions.AirToJava_Boolean($params[2]));
				break;

			case continueLoadingTheURL:
				// When the AIR side passes false nothing is called, so the client is left as it
				// was for the pending URL.
				if (Conversions.AirToJava_Boolean($params[2])) {
					find_wv(Conversions.AirToJava_Integer($params[1])).getClient_webview().continueLoadingTheURL();
				}
				break;

			case listenToScrollingEvent:
				listenToScrollingEvent(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case callJS:
				callJS(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_String($params[2]));
				break;

			case addView:
				addView(Conversions.AirToJava_Integer($params[1]));
				break;

			case addJavascriptInterface:
				addJavascriptInterface(Conversions.AirToJava_Integer($params[1]));
				break;

			case canGoBack:
				result = Conversions.JavaToAir_Boolean(canGoBack(Conversions.AirToJava_Integer($params[1])));
				break;

			case canGoBackOrForward:
				result = Conversions.JavaToAir_Boolean(canGoBackOrForward(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Integer($params[2])));
				break;

			case canGoForward:
				result = Conversions.JavaToAir_Boolean(canGoForward(Conversions.AirToJava_Integer($params[1])));
				break;

			case clearCache:
				clearCache(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case clearFormData:
				clearFormData(Conversions.AirToJava_Integer($params[1]));
				break;

			case clearHistory:
				clearHistory(Conversions.AirToJava_Integer($params[1]));
				break;

			case clearSslPreferences:
				clearSslPreferences(Conversions.AirToJava_Integer($params[1]));
				break;

			case copyBackForwardList:
				result = Conversions.JavaToAir_String(copyBackForwardList(Conversions.AirToJava_Integer($params[1])));
				break;

			case createPrintDocumentAdapter:
				createPrintDocumentAdapter(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_String($params[2]));
				break;

			case destroy:
				// Destroys the view without removing it from its frame or the lists; closeWebView
				// also clears the key listener and empties the frame.
				find_wv(Conversions.AirToJava_Integer($params[1])).destroy();
				break;

			case enableSlowWholeDocumentDraw:
				// A static switch on the web view class, applied only on API 21 and above; below
				// that the command is ignored without error.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					MyWebView.enableSlowWholeDocumentDraw();
				}
				break;

			case evaluateJavascript:
				evaluateJavascript(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_String($params[2]));
				break;

			case flingScroll:
				flingScroll(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Integer($params[2]), Conversions.AirToJava_Integer($params[3]));
				break;

			case getContentHeight:
				result = Conversions.JavaToAir_Integer(find_wv(Conversions.AirToJava_Integer($params[1])).getContentHeight());
				break;

			case getFavicon:
				// Whatever getFavicon returns, null included, is passed unchanged to the bitmap
				// conversion.
				result = Conversions.JavaToAir_Bitmap(getFavicon(Conversions.AirToJava_Integer($params[1])));
				break;

			case getOriginalUrl:
				result = Conversions.JavaToAir_String(getOriginalUrl(Conversions.AirToJava_Integer($params[1])));
				break;

			case getProgress:
				result = Conversions.JavaToAir_Integer(getProgress(Conversions.AirToJava_Integer($params[1])));
				break;

			case getRendererPriorityWaivedWhenNotVisible:
				result = Conversions.JavaToAir_Boolean(getRendererPriorityWaivedWhenNotVisible(Conversions.AirToJava_Integer($params[1])));
				break;

			case getRendererRequestedPriority:
				result = Conversions.JavaToAir_Integer(getRendererRequestedPriority(Conversions.AirToJava_Integer($params[1])));
				break;

			case getSafeBrowsingPrivacyPolicyUrl:
				result = Conversions.JavaToAir_String(getSafeBrowsingPrivacyPolicyUrl());
				break;

			case getTitle:
				result = Conversions.JavaToAir_String(getTitle(Conversions.AirToJava_Integer($params[1])));
				break;

			case getUrl:
				result = Conversions.JavaToAir_String(getUrl(Conversions.AirToJava_Integer($params[1])));
				break;

			case goBack:
				find_wv(Conversions.AirToJava_Integer($params[1])).goBack();
				break;

			case goBackOrForward:
				find_wv(Conversions.AirToJava_Integer($params[1])).goBackOrForward(Conversions.AirToJava_Integer($params[2]));
				break;

			case goForward:
				find_wv(Conversions.AirToJava_Integer($params[1])).goForward();
				break;

			case invokeZoomPicker:
				find_wv(Conversions.AirToJava_Integer($params[1])).invokeZoomPicker();
				break;

			case isPrivateBrowsingEnabled:
				result = Conversions.JavaToAir_Boolean(find_wv(Conversions.AirToJava_Integer($params[1])).isPrivateBrowsingEnabled());
				break;

			case loadData:
				loadData(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_String($params[2]));
				break;

			case loadUrl:
				loadUrl(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_String($params[2]));
				break;

			case stopLoad:
				stopLoad(Conversions.AirToJava_Integer($params[1]));
				break;

			case onPause:
				onPause(Conversions.AirToJava_Integer($params[1]));
				break;

			case onResume:
				onResume(Conversions.AirToJava_Integer($params[1]));
				break;

			case pageDown:
				pageDown(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case pageUp:
				pageUp(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case pauseTimers:
				pauseTimers(Conversions.AirToJava_Integer($params[1]));
				break;

			case resumeTimers:
				resumeTimers(Conversions.AirToJava_Integer($params[1]));
				break;

			case postUrl:
				postUrl(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_String($params[2]), Conversions.AirToJava_String($params[3]));
				break;

			case stopLoading:
				find_wv(Conversions.AirToJava_Integer($params[1])).stopLoading();
				break;

			case reload:
				reload(Conversions.AirToJava_Integer($params[1]));
				break;

			case requestFocus:
				result = Conversions.JavaToAir_Boolean(requestFocus(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Integer($params[2])));
				break;

			case saveWebArchive:
				saveWebArchive(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_String($params[2]), Conversions.AirToJava_Boolean($params[3]));
				break;

			case setBackgroundColor:
				setBackgroundColor(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_String($params[2]));
				break;

			case setInitialScale:
				setInitialScale(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Integer($params[2]));
				break;

			case setNetworkAvailable:
				setNetworkAvailable(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case setOverScrollMode:
				setOverScrollMode(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Integer($params[2]));
				break;

			case setRendererPriorityPolicy:
				setRendererPriorityPolicy(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Integer($params[2]), Conversions.AirToJava_Boolean($params[3]));
				break;

			case setSafeBrowsingWhitelist:
				setSafeBrowsingWhitelist(Conversions.AirToJava_Array_Type_String($params[1]));
				break;

			case startSafeBrowsing:
				startSafeBrowsing();
				break;

			case setScrollBarStyle:
				setScrollBarStyle(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Integer($params[2]));
				break;

			case setWebContentsDebuggingEnabled:
				setWebContentsDebuggingEnabled(Conversions.AirToJava_Boolean($params[1]));
				break;

			case zoomBy:
				zoomBy(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Double($params[2]));
				break;

			case zoomIn:
				result = Conversions.JavaToAir_Boolean(zoomIn(Conversions.AirToJava_Integer($params[1])));
				break;

			case zoomOut:
				result = Conversions.JavaToAir_Boolean(zoomOut(Conversions.AirToJava_Integer($params[1])));
				break;

			case getScrollX:
				result = Conversions.JavaToAir_Integer(find_wv(Conversions.AirToJava_Integer($params[1])).getScrollX());
				break;

			case getScrollY:
				result = Conversions.JavaToAir_Integer(find_wv(Conversions.AirToJava_Integer($params[1])).getScrollY());
				break;

			case scrollBy:
				find_wv(Conversions.AirToJava_Integer($params[1])).scrollBy(Conversions.AirToJava_Integer($params[2]), Conversions.AirToJava_Integer($params[3]));
				break;

			case scrollTo:
				find_wv(Conversions.AirToJava_Integer($params[1])).scrollTo(Conversions.AirToJava_Integer($params[2]), Conversions.AirToJava_Integer($params[3]));
				break;

			case takeScreenshot:
				// Runs asynchronously: this call returns null at once and the file path arrives
				// later as a SCREENSHOT event. AsyncTask.execute has to be called on the main
				// thread.
				new TakeAshot(Conversions.AirToJava_Integer($params[1])).execute();
				break;

			case moveTaskToBack:
				// The true argument lets the task move even if this activity is not its root; the
				// boolean tells whether it moved.
				result = Conversions.JavaToAir_Boolean(_activity.moveTaskToBack(true));
				break;

			case showSoftKeyboard:
				showSoftKeyboard(Conversions.AirToJava_Boolean($params[1]));
				break;

			case setSoftInputMode:
				// Always sets SOFT_INPUT_ADJUST_PAN, so the window pans instead of resizing when
				// the keyboard opens; no command here sets another mode.
				setSoftInputMode();
				break;

			/*
			 * WebSettings
			 */
			case WebSettings_getAllowContentAccess:
				// Each WebSettings_* case reads or writes one setting on the WebSettings of the
				// instance named by $params[1]; getters pass the value back and setters return
				// null.
				result = Conversions.JavaToAir_Boolean(WebSettings_getAllowContentAccess(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setAllowContentAccess:
				WebSettings_setAllowContentAccess(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case WebSettings_getAllowFileAccess:
				result = Conversions.JavaToAir_Boolean(WebSettings_getAllowFileAccess(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setAllowFileAccess:
				WebSettings_setAllowFileAccess(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case WebSettings_getAllowFileAccessFromFileURLs:
				result = Conversions.JavaToAir_Boolean(WebSettings_getAllowFileAccessFromFileURLs(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setAllowFileAccessFromFileURLs:
				WebSettings_setAllowFileAccessFromFileURLs(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case WebSettings_getAllowUniversalAccessFromFileURLs:
				result = Conversions.JavaToAir_Boolean(WebSettings_getAllowUniversalAccessFromFileURLs(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setAllowUniversalAccessFromFileURLs:
				WebSettings_setAllowUniversalAccessFromFileURLs(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case WebSettings_getBlockNetworkImage:
				result = Conversions.JavaToAir_Boolean(WebSettings_getBlockNetworkImage(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setBlockNetworkImage:
				WebSettings_setBlockNetworkImage(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case WebSettings_getBlockNetworkLoads:
				result = Conversions.JavaToAir_Boolean(WebSettings_getBlockNetworkLoads(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setBlockNetworkLoads:
				WebSettings_setBlockNetworkLoads(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case WebSettings_getBuiltInZoomControls:
				result = Conversions.JavaToAir_Boolean(WebSettings_getBuiltInZoomControls(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setBuiltInZoomControls:
				WebSettings_setBuiltInZoomControls(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case WebSettings_getCacheMode:
				result = Conversions.JavaToAir_Integer(WebSettings_getCacheMode(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setCacheMode:
				WebSettings_setCacheMode(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Integer($params[2]));
				break;

			case WebSettings_setAppCacheEnabled:
				WebSettings_setAppCacheEnabled(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case WebSettings_setAppCachePath:
				WebSettings_setAppCachePath(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_String($params[2]));
				break;

			case WebSettings_getSansSerifFontFamily:
				result = Conversions.JavaToAir_String(WebSettings_getSansSerifFontFamily(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setSansSerifFontFamily:
				WebSettings_setSansSerifFontFamily(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_String($params[2]));
				break;

			case WebSettings_getSerifFontFamily:
				result = Conversions.JavaToAir_String(WebSettings_getSerifFontFamily(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setSerifFontFamily:
				WebSettings_setSerifFontFamily(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_String($params[2]));
				break;

			case WebSettings_getStandardFontFamily:
				result = Conversions.JavaToAir_String(WebSettings_getStandardFontFamily(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setStandardFontFamily:
				WebSettings_setStandardFontFamily(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_String($params[2]));
				break;

			case WebSettings_getFixedFontFamily:
				result = Conversions.JavaToAir_String(WebSettings_getFixedFontFamily(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setFixedFontFamily:
				WebSettings_setFixedFontFamily(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_String($params[2]));
				break;

			case WebSettings_getFantasyFontFamily:
				result = Conversions.JavaToAir_String(WebSettings_getFantasyFontFamily(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setFantasyFontFamily:
				WebSettings_setFantasyFontFamily(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_String($params[2]));
				break;

			case WebSettings_getCursiveFontFamily:
				result = Conversions.JavaToAir_String(WebSettings_getCursiveFontFamily(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setCursiveFontFamily:
				WebSettings_setCursiveFontFamily(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_String($params[2]));
				break;

			case WebSettings_getDatabaseEnabled:
				result = Conversions.JavaToAir_Boolean(WebSettings_getDatabaseEnabled(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setDatabaseEnabled:
				WebSettings_setDatabaseEnabled(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case WebSettings_getDefaultFixedFontSize:
				result = Conversions.JavaToAir_Integer(WebSettings_getDefaultFixedFontSize(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setDefaultFixedFontSize:
				WebSettings_setDefaultFixedFontSize(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Integer($params[2]));
				break;

			case WebSettings_getDefaultFontSize:
				result = Conversions.JavaToAir_Integer(WebSettings_getDefaultFontSize(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setDefaultFontSize:
				WebSettings_setDefaultFontSize(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Integer($params[2]));
				break;

			case WebSettings_getDefaultTextEncodingName:
				result = Conversions.JavaToAir_String(WebSettings_getDefaultTextEncodingName(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setDefaultTextEncodingName:
				WebSettings_setDefaultTextEncodingName(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_String($params[2]));
				break;

			case WebSettings_getUserAgentString:
				result = Conversions.JavaToAir_String(WebSettings_getUserAgentString(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setUserAgentString:
				WebSettings_setUserAgentString(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_String($params[2]));
				break;

			case WebSettings_getDefaultUserAgent:
				result = Conversions.JavaToAir_String(WebSettings_getDefaultUserAgent());
				break;

			case WebSettings_getDisplayZoomControls:
				result = Conversions.JavaToAir_Boolean(WebSettings_getDisplayZoomControls(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setDisplayZoomControls:
				WebSettings_setDisplayZoomControls(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case WebSettings_getDomStorageEnabled:
				result = Conversions.JavaToAir_Boolean(WebSettings_getDomStorageEnabled(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setDomStorageEnabled:
				WebSettings_setDomStorageEnabled(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case WebSettings_getJavaScriptEnabled:
				result = Conversions.JavaToAir_Boolean(WebSettings_getJavaScriptEnabled(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setJavaScriptEnabled:
				WebSettings_setJavaScriptEnabled(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case WebSettings_getJavaScriptCanOpenWindowsAutomatically:
				result = Conversions.JavaToAir_Boolean(WebSettings_getJavaScriptCanOpenWindowsAutomatically(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setJavaScriptCanOpenWindowsAutomatically:
				WebSettings_setJavaScriptCanOpenWindowsAutomatically(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case WebSettings_getLoadWithOverviewMode:
				result = Conversions.JavaToAir_Boolean(WebSettings_getLoadWithOverviewMode(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setLoadWithOverviewMode:
				WebSettings_setLoadWithOverviewMode(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case WebSettings_getLoadsImagesAutomatically:
				result = Conversions.JavaToAir_Boolean(WebSettings_getLoadsImagesAutomatically(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setLoadsImagesAutomatically:
				WebSettings_setLoadsImagesAutomatically(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case WebSettings_getMediaPlaybackRequiresUserGesture:
				result = Conversions.JavaToAir_Boolean(WebSettings_getMediaPlaybackRequiresUserGesture(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setMediaPlaybackRequiresUserGesture:
				WebSettings_setMediaPlaybackRequiresUserGesture(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case WebSettings_getMinimumFontSize:
				result = Conversions.JavaToAir_Integer(WebSettings_getMinimumFontSize(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setMinimumFontSize:
				WebSettings_setMinimumFontSize(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Integer($params[2]));
				break;

			case WebSettings_getMinimumLogicalFontSize:
				result = Conversions.JavaToAir_Integer(WebSettings_getMinimumLogicalFontSize(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setMinimumLogicalFontSize:
				WebSettings_setMinimumLogicalFontSize(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Integer($params[2]));
				break;

			case WebSettings_getMixedContentMode:
				result = Conversions.JavaToAir_Integer(WebSettings_getMixedContentMode(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setMixedContentMode:
				WebSettings_setMixedContentMode(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Integer($params[2]));
				break;

			case WebSettings_getOffscreenPreRaster:
				result = Conversions.JavaToAir_Boolean(WebSettings_getOffscreenPreRaster(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setOffscreenPreRaster:
				WebSettings_setOffscreenPreRaster(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case WebSettings_getSafeBrowsingEnabled:
				result = Conversions.JavaToAir_Boolean(WebSettings_getSafeBrowsingEnabled(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setSafeBrowsingEnabled:
				WebSettings_setSafeBrowsingEnabled(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case WebSettings_getSaveFormData:
				result = Conversions.JavaToAir_Boolean(WebSettings_getSaveFormData(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setSaveFormData:
				WebSettings_setSaveFormData(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case WebSettings_getTextZoom:
				result = Conversions.JavaToAir_Integer(WebSettings_getTextZoom(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setTextZoom:
				WebSettings_setTextZoom(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Integer($params[2]));
				break;

			case WebSettings_getUseWideViewPort:
				result = Conversions.JavaToAir_Boolean(WebSettings_getUseWideViewPort(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setUseWideViewPort:
				WebSettings_setUseWideViewPort(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case WebSettings_setGeolocationEnabled:
				WebSettings_setGeolocationEnabled(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case WebSettings_getGeolocationEnabled:
				result = Conversions.JavaToAir_Boolean(WebSettings_getGeolocationEnabled(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_getSupportZoom:
				result = Conversions.JavaToAir_Boolean(WebSettings_getSupportZoom(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebSettings_setSupportZoom:
				WebSettings_setSupportZoom(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case WebSettings_getSupportMultipleWindows:
				result = Conversions.JavaToAir_Boolean(WebSettings_getSupportMultipleWindows(Conversions.AirToJava_Integer($params[1])));
				break;

			/*
			 * WebChromeClient
			 */
			case WebChromeClient_getDefaultVideoPoster:
				result = Conversions.JavaToAir_Bitmap(WebChromeClient_getDefaultVideoPoster(Conversions.AirToJava_Integer($params[1])));
				break;

			case WebChromeClient_getVisitedHistory:
				WebChromeClient_getVisitedHistory(Conversions.AirToJava_Integer($params[1]));
				break;

			/*
			 * CookieManager stuff:
			 */
			case CookieManager_getAcceptCookie:
				result = Conversions.JavaToAir_Boolean(CookieManager_getAcceptCookie());
				break;

			case CookieManager_setAcceptCookie:
				CookieManager_setAcceptCookie(Conversions.AirToJava_Boolean($params[1]));
				break;

			case CookieManager_getAcceptThirdPartyCookies:
				result = Conversions.JavaToAir_Boolean(
						CookieManager_getAcceptThirdPartyCookies(Conversions.AirToJava_Integer($params[1]))
				);
				break;

			case CookieManager_setAcceptThirdPartyCookies:
				CookieManager_setAcceptThirdPartyCookies(Conversions.AirToJava_Integer($params[1]), Conversions.AirToJava_Boolean($params[2]));
				break;

			case CookieManager_getAllowFileSchemeCookies:
				// File-scheme cookie acceptance is a static CookieManager setting, so unlike the
				// other cookie commands it needs no instance and no getInstance call.
				result = Conversions.JavaToAir_Boolean(CookieManager.allowFileSchemeCookies());
				break;

			case CookieManager_setAllowFileSchemeCookies:
				CookieManager.setAcceptFileSchemeCookies(Conversions.AirToJava_Boolean($params[1]));
				break;

			case CookieManager_flush:
				CookieManager_flush();
				break;

			case CookieManager_getCookie:
				result = Conversions.JavaToAir_String(CookieManager_getCookie(Conversions.AirToJava_String($params[1])));
				break;

			case CookieManager_setCookie:
				CookieManager_setCookie(Conversions.AirToJava_String($params[1]), Conversions.AirToJava_String($params[2]));
				break;

			case CookieManager_hasCookies:
				result = Conversions.JavaToAir_Boolean(CookieManager_hasCookies());
				break;

			case CookieManager_removeAllCookies:
				CookieManager_removeAllCookies();
				break;

			case CookieManager_removeSessionCookies:
				CookieManager_removeSessionCookies();
				break;

			/*
			 * Embedded browser (Custom Tabs)
			 */
			case isEmbeddedBrowserSupported:
				result = Conversions.JavaToAir_Boolean(isEmbeddedBrowserSupported());
				break;

			case initEmbeddedBrowser:
				initEmbeddedBrowser(Conversions.AirToJava_String($params[1]));
				break;

			case disposeEmbeddedBrowser:
				disposeEmbeddedBrowser();
				break;

			case bindEmbeddedBrowserService:
				// Binding starts the connection whose callback, set in initEmbeddedBrowser, warms
				// up the URL given there.
				mCustomTabActivityHelper.bindCustomTabsService(_activity);
				break;

			case unbindEmbeddedBrowserService:
				mCustomTabActivityHelper.unbindCustomTabsService(_activity);
				break;

			case openEmbeddedBrowser:
				result = Conversions.JavaToAir_Boolean(openEmbeddedBrowser(Conversions.AirToJava_String($params[1]), Conversions.AirToJava_String($params[2])));
				break;

			/*
			 * WebViewDatabase stuff
			 * */
			case WebViewDatabase_clearFormData:
				// WebViewDatabase is shared by the whole app, so the commands in this group take
				// no instance id.
				WebViewDatabase.getInstance(_activity).clearFormData();
				break;

			case WebViewDatabase_clearHttpAuthUsernamePassword:
				WebViewDatabase.getInstance(_activity).clearHttpAuthUsernamePassword();
				break;

			case WebViewDatabase_getHttpAuthUsernamePassword:
				// toString gives the JSON text, which is {} when nothing is stored or the API
				// level is below 26.
				result = Conversions.JavaToAir_String(WebViewDatabase_getHttpAuthUsernamePassword(Conversions.AirToJava_String($params[1]), Conversions.AirToJava_String($params[2])).toString());
				break;

			case WebViewDatabase_hasFormData:
				result = Conversions.JavaToAir_Boolean(WebViewDatabase.getInstance(_activity).hasFormData());
				break;

			case WebViewDatabase_hasHttpAuthUsernamePassword:
				result = Conversions.JavaToAir_Boolean(WebViewDatabase.getInstance(_activity).hasHttpAuthUsernamePassword());
				break;

			case WebViewDatabase_setHttpAuthUsernamePassword:
				// Parameters 1 to 4 are host, realm, username and password, the order the platform
				// method takes; below API 26 the command is ignored.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					WebViewDatabase.getInstance(_activity).setHttpAuthUsernamePassword(
							Conversions.AirToJava_String($params[1]),
							Conversions.AirToJava_String($params[2]),
							Conversions.AirToJava_String($params[3]),
							Conversions.AirToJava_String($params[4])
					);
				}
				break;
		}

		return result;
	}

	/**
	 * setCancelable(false) leaves OK as the only way to close the dialog; whether it shows at all
	 * depends on the two registration checks in the com.zalvolio helper.
	 */
	private void showTestVersionDialog() {
		// show the demo dialog when no demo ANE is present and this ANE isn't registered
		if (!com.zalvolio.dependency.overrideAir.MyExtension.hasAnyDemoAne() && !com.zalvolio.dependency.overrideAir.MyExtension.isAneRegistered(ExConst.ANE_NAME)) {
			// show the not approved dialog
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(_activity);

			dialogBuilder.setTitle("DEMO ANE!");
			dialogBuilder.setMessage("The library '" + ExConst.ANE_NAME + "' is not registered!");

			dialogBuilder.setCancelable(false);
			dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					isDialogClicked = true;
				}
			});

			AlertDialog myAlert = dialogBuilder.create();
			myAlert.show();

			isDialogCalled = true;
		}
	}

	private void listenToScrollingEvent(int $id, boolean $value) {
		// The scroll listener itself is switched on or off inside MyWebView.
		find_wv($id).listenToScrollingEvent($value);
	}

	/**
	 * Builds a JSON array with one object per history entry, keyed originalurl, title and url, in
	 * the list's index order. If reading an entry throws, the array returned holds only the
	 * entries added before it.
	 */
	private String copyBackForwardList(int $id) {
		WebBackForwardList webviewHistory = find_wv($id).copyBackForwardList();
		JSONArray arr = new JSONArray();

		try {
			for (int i = 0; i < webviewHistory.getSize(); i++) {
				WebHistoryItem item = webviewHistory.getItemAtIndex(i);

				JSONObject obj = new JSONObject();
				obj.put("originalurl", item.getOriginalUrl());
				obj.put("title", item.getTitle());
				obj.put("url", item.getUrl());

				arr.put(obj);
			}
		} catch (Exception e) {
			toTrace(e.getMessage());
		}

		return arr.toString();
	}

	/**
	 * Returns an empty object below API 26 or when nothing is stored for the host and realm;
	 * otherwise slot 0 of the platform's array becomes username and slot 1 password.
	 */
	private JSONObject WebViewDatabase_getHttpAuthUsernamePassword(String $host, String $realm) {
		JSONObject obj = new JSONObject();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String[] result = WebViewDatabase.getInstance(_activity).getHttpAuthUsernamePassword($host, $realm);
			if(result != null) {
				try {
					obj.put("username", result[0]);
					obj.put("password", result[1]);
				} catch (JSONException e) {
					toTrace(e.getMessage());
				}
			}
		}

		return obj;
	}

	private void setSoftInputMode() {
		_activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	/**
	 * $settingsStr must be JSON with colors.toolbarColor, colors.secondaryToolbarColor, menuItems,
	 * actionBtnIcon, enableUrlBarHiding, closeBtnIcon, showTitle, defaultShareMenuItem and
	 * isWeakActivity, plus actionBtnDescription when an action icon is given. A missing key or a
	 * color Color.parseColor rejects throws, is logged, and the method returns false.
	 */
	private boolean openEmbeddedBrowser(final String $url, final String $settingsStr) {
		boolean result = false;

		if (mCustomTabActivityHelper == null) {
			toTrace("mCustomTabActivityHelper == null");
		} else {
			try {
				JSONObject obj = new JSONObject($settingsStr);

				// Uses the helper's session so the tab goes through the service connection the
				// helper manages.
				CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder(mCustomTabActivityHelper.getSession());
				intentBuilder.setToolbarColor(Color.parseColor(obj.getJSONObject("colors").getString("toolbarColor")));
				intentBuilder.setSecondaryToolbarColor(Color.parseColor(obj.getJSONObject("colors").getString("secondaryToolbarColor")));

				JSONArray menuItems = obj.getJSONArray("menuItems");

				// Menu item i gets a PendingIntent with request code i, so
				// ChromeTabActionBroadcastReceiver can tell which item was chosen from the extra
				// createPendingIntent stores; each entry must be a string or the cast throws.
				for (int i = 0; i < menuItems.length(); i++) {
					intentBuilder.addMenuItem((String) menuItems.get(i), createPendingIntent(i));
				}

				String actionBtnIcon = obj.getString("actionBtnIcon");
				// An action icon name needs more than one character, while the close icon below
				// accepts one. Names are looked up as drawables in the app's own package, and the
				// action button uses source -1 to keep it apart from menu indexes.
				if (actionBtnIcon.length() > 1) {
					intentBuilder.setActionButton(
							BitmapFactory.decodeResource(_activity.getResources(),
									_activity.getResources().getIdentifier(actionBtnIcon, "drawable", _activity.getPackageName())),
							obj.getString("actionBtnDescription"),
							createPendingIntent(-1),
							false
					);
				}

				// The start pair is used when the tab opens and the exit pair when it closes; the
				// R.anim resources come from this package.
				intentBuilder.setStartAnimations(_activity, R.anim.richwebview_slide_in_right, R.anim.richwebview_slide_out_left);
				intentBuilder.setExitAnimations(_activity, R.anim.richwebview_slide_in_left, R.anim.richwebview_slide_out_right);

				if (obj.getBoolean("enableUrlBarHiding")) {
					intentBuilder.enableUrlBarHiding();
				}

				String closeBtnIcon = obj.getString("closeBtnIcon");
				if (closeBtnIcon.length() > 0) {
					intentBuilder.setCloseButtonIcon(
							BitmapFactory.decodeResource(_activity.getResources(),
									_activity.getResources().getIdentifier(closeBtnIcon, "drawable", _activity.getPackageName()))
					);
				}

				intentBuilder.setShowTitle(obj.getBoolean("showTitle"));

				if (obj.getBoolean("defaultShareMenuItem")) {
					intentBuilder.addDefaultShareMenuItem();
				}

				CustomTabsIntent customTabsIntent = intentBuilder.build();
				// FLAG_ACTIVITY_NO_HISTORY keeps the tab's activity off the back stack once the
				// user leaves it; setFlags replaces any flags already on the intent.
				if (obj.getBoolean("isWeakActivity")) {
					customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				}

				// If the helper uses the fallback, the URI is only reported to the AIR side as
				// EMBEDDED_BROWSER_FALLBACK; nothing opens it on the native side.
				CustomTabActivityHelper.openCustomTab(
						_activity,
						customTabsIntent,
						Uri.parse($url),
						new CustomTabActivityHelper.CustomTabFallback() {
							@Override
							public void openUri(Activity activity, Uri uri) {
								MyExtension.toDispatch(ExConst.EMBEDDED_BROWSER_FALLBACK, uri.toString());
							}
						}
				);

				// Reached only when every step above succeeded, so true means the intent was
				// handed to the helper, not that a page loaded.
				result = true;
			} catch (Exception e) {
				toTrace(e.getMessage());
			}
		}

		return result;
	}

	/**
	 * The request code equals actionSource, so each menu index and the action button's -1 get
	 * distinct PendingIntents rather than one shared one; the same value goes into an extra keyed
	 * by the package name for the receiver to read.
	 */
	private PendingIntent createPendingIntent(int actionSource) {
		Intent actionIntent = new Intent(_activity, ChromeTabActionBroadcastReceiver.class);
		actionIntent.putExtra(_activity.getPackageName(), actionSource);
		return PendingIntent.getBroadcast(_activity, actionSource, actionIntent, 0);
	}

	/**
	 * Unbinds first, then clears the callback so the helper no longer calls into this object;
	 * afterwards openEmbeddedBrowser returns false until initEmbeddedBrowser runs again.
	 */
	private void disposeEmbeddedBrowser() {
		mCustomTabActivityHelper.unbindCustomTabsService(_activity);

		mCustomTabActivityHelper.setConnectionCallback(null);
		mCustomTabActivityHelper = null;
	}

	private void initEmbeddedBrowser(final String $url) {
		// Only creates the helper and its callback; nothing connects until
		// bindEmbeddedBrowserService, after which onCustomTabConnected hands $url to mayLaunchUrl
		// so the page can be prepared before openEmbeddedBrowser.
		mCustomTabActivityHelper = new CustomTabActivityHelper();
		mCustomTabActivityHelper.setConnectionCallback(new CustomTabActivityHelper.CustomTabConnectionCallback() {
			@Override
			public void onCustomTabConnected() {
				mCustomTabActivityHelper.mayLaunchUrl(Uri.parse($url), null, null);
			}

			@Override
			public void onCustomTabDisconnected() {
				toTrace("onCustomTabDisconnected");
			}
		});
	}

	private boolean isEmbeddedBrowserSupported() {
		String CHROME_PACKAGE = "com.android.chrome";

		// Asks the package manager for services answering the Custom Tabs connection action within
		// one fixed package name.
		Intent serviceIntent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
		serviceIntent.setPackage(CHROME_PACKAGE);

		List<ResolveInfo> resolveInfos = _activity.getPackageManager().queryIntentServices(serviceIntent, 0);

		// A null or empty answer means no such service is installed there, giving false.
		return !(resolveInfos == null || resolveInfos.isEmpty());
	}

	private void CookieManager_removeSessionCookies() {
		// Below API 21 nothing is removed and no event is sent; otherwise the callback's Boolean
		// is sent as text, "true" or "false", in COOKIE_REMOVE_SESSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().removeSessionCookies(new ValueCallback<Boolean>() {
				@Override
				public void onReceiveValue(Boolean value) {
					MyExtension.toDispatch(ExConst.COOKIE_REMOVE_SESSION, "" + value);
				}
			});
		}
	}

	private void CookieManager_removeAllCookies() {
		// Same pattern as session removal: the outcome goes out as COOKIE_REMOVE_ALL text, and
		// nothing happens below API 21.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
				@Override
				public void onReceiveValue(Boolean value) {
					MyExtension.toDispatch(ExConst.COOKIE_REMOVE_ALL, "" + value);
				}
			});
		}
	}

	private boolean CookieManager_hasCookies() {
		return CookieManager.getInstance().hasCookies();
	}

	private void CookieManager_setCookie(String $url, String $value) {
		// Only the callback overload is used, so below API 21 the cookie is not set at all; above
		// it the callback reports success as COOKIE_SET.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().setCookie($url, $value, new ValueCallback<Boolean>() {
				@Override
				public void onReceiveValue(Boolean value) {
					MyExtension.toDispatch(ExConst.COOKIE_SET, "" + value);
				}
			});
		}
	}

	private String CookieManager_getCookie(String $url) {
		return CookieManager.getInstance().getCookie($url);
	}

	private void CookieManager_flush() {
		// flush writes cookies held in memory to storage; below API 21 the call is skipped.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().flush();
		}
	}

	/**
	 * Third-party cookie policy is held per WebView, which is why this takes an instance id while
	 * the other cookie settings are global.
	 */
	private void CookieManager_setAcceptThirdPartyCookies(int $id, boolean $value) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(find_wv($id), $value);
		}
	}

	private boolean CookieManager_getAcceptThirdPartyCookies(int $id) {
		// Below API 21 the answer is true without looking up the instance, so even an unknown id
		// does not fail there.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || CookieManager.getInstance().acceptThirdPartyCookies(find_wv($id));
	}

	private void CookieManager_setAcceptCookie(boolean $accept) {
		CookieManager.getInstance().setAcceptCookie($accept);
	}

	private boolean CookieManager_getAcceptCookie() {
		return CookieManager.getInstance().acceptCookie();
	}

	private void WebChromeClient_getVisitedHistory(final int $id) {
		// The list arrives asynchronously through the chrome client; the callback sends id and
		// list as CHROME_CLIENT_VISITED_HISTORY, and a null array or JSON error is only logged.
		find_wv($id).getClient_chrome().getVisitedHistory(new ValueCallback<String[]>() {
			@Override
			public void onReceiveValue(String[] values) {
				try {
					JSONArray arr = new JSONArray();
					for (String value : values) {
						arr.put(value);
					}

					JSONObject obj = new JSONObject();
					obj.put("id", $id);
					obj.put("list", arr);

					MyExtension.toDispatch(ExConst.CHROME_CLIENT_VISITED_HISTORY, obj.toString());
				} catch (Exception e) {
					toTrace(e.getMessage());
				}
			}
		});
	}

	private Bitmap WebChromeClient_getDefaultVideoPoster(int $id) {
		Bitmap bm = find_wv($id).getClient_chrome().getDefaultVideoPoster();

		// A null poster is replaced by a 1×1 ARGB_8888 bitmap so the conversion in call() always
		// gets a real bitmap.
		if (bm == null) {
			bm = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		}

		return bm;
	}

	private boolean WebSettings_getSupportMultipleWindows(int $id) {
		return find_wv($id).getSettings().supportMultipleWindows();
	}

	private void WebSettings_setSupportZoom(int $id, boolean $support) {
		find_wv($id).getSettings().setSupportZoom($support);
	}

	private boolean WebSettings_getSupportZoom(int $id) {
		return find_wv($id).getSettings().supportZoom();
	}

	private boolean WebSettings_getGeolocationEnabled(int $id) {
		// Reads the flag that the setter below stores on MyWebView, not a value from WebSettings.
		return find_wv($id).getGeolocationEnabled();
	}

	private void WebSettings_setGeolocationEnabled(int $id, boolean $flag) {
		// The flag goes on the view as well as into WebSettings so the getter above can return it.
		find_wv($id).setGeolocationEnabled($flag);
		find_wv($id).getSettings().setGeolocationEnabled($flag);
	}

	private void WebSettings_setUseWideViewPort(int $id, boolean $use) {
		find_wv($id).getSettings().setUseWideViewPort($use);
	}

	private boolean WebSettings_getUseWideViewPort(int $id) {
		return find_wv($id).getSettings().getUseWideViewPort();
	}

	private void WebSettings_setTextZoom(int $id, int $textZoom) {
		find_wv($id).getSettings().setTextZoom($textZoom);
	}

	private int WebSettings_getTextZoom(int $id) {
		return find_wv($id).getSettings().getTextZoom();
	}

	private void WebSettings_setSaveFormData(int $id, boolean $save) {
		find_wv($id).getSettings().setSaveFormData($save);
	}

	private boolean WebSettings_getSaveFormData(int $id) {
		return find_wv($id).getSettings().getSaveFormData();
	}

	private void WebSettings_setSafeBrowsingEnabled(int $id, boolean $enabled) {
		// Applied only on API 26 and above; below that the setter does nothing and the getter
		// returns false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			find_wv($id).getSettings().setSafeBrowsingEnabled($enabled);
		}
	}

	private boolean WebSettings_getSafeBrowsingEnabled(int $id) {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && find_wv($id).getSettings().getSafeBrowsingEnabled();
	}

	private void WebSettings_setOffscreenPreRaster(int $id, boolean $enabled) {
		// Needs API 23; below it the setter does nothing and the getter's short-circuit returns
		// false without touching the instance.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			find_wv($id).getSettings().setOffscreenPreRaster($enabled);
		}
	}

	private boolean WebSettings_getOffscreenPreRaster(int $id) {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && find_wv($id).getSettings().getOffscreenPreRaster();
	}

	private void WebSettings_setMixedContentMode(int $id, int $mode) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// AIR codes 0, 1 and 2 select always allow, never allow and compatibility mode; any
			// other code leaves mode at 0 and that raw value is passed on. Ignored below API 21.
			int mode = 0;

			switch ($mode) {
				case 0:
					mode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW;
					break;
				case 1:
					mode = WebSettings.MIXED_CONTENT_NEVER_ALLOW;
					break;
				case 2:
					mode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE;
					break;
			}

			find_wv($id).getSettings().setMixedContentMode(mode);
		}
	}

	private int WebSettings_getMixedContentMode(int $id) {
		// Inverse of the setter's table; below API 21 or for a platform value not listed it
		// returns 0, the same code as always allow.
		int mode = 0;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			switch (find_wv($id).getSettings().getMixedContentMode()) {
				case WebSettings.MIXED_CONTENT_ALWAYS_ALLOW:
					mode = 0;
					break;
				case WebSettings.MIXED_CONTENT_NEVER_ALLOW:
					mode = 1;
					break;
				case WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE:
					mode = 2;
					break;
			}
		}

		return mode;
	}

	private void WebSettings_setMinimumLogicalFontSize(int $id, int $size) {
		find_wv($id).getSettings().setMinimumLogicalFontSize($size);
	}

	private int WebSettings_getMinimumLogicalFontSize(int $id) {
		return find_wv($id).getSettings().getMinimumLogicalFontSize();
	}

	private void WebSettings_setMinimumFontSize(int $id, int $size) {
		find_wv($id).getSettings().setMinimumFontSize($size);
	}

	private int WebSettings_getMinimumFontSize(int $id) {
		return find_wv($id).getSettings().getMinimumFontSize();
	}

	private void WebSettings_setMediaPlaybackRequiresUserGesture(int $id, boolean $require) {
		find_wv($id).getSettings().setMediaPlaybackRequiresUserGesture($require);
	}

	private boolean WebSettings_getMediaPlaybackRequiresUserGesture(int $id) {
		return find_wv($id).getSettings().getMediaPlaybackRequiresUserGesture();
	}

	private void WebSettings_setLoadsImagesAutomatically(int $id, boolean $flag) {
		find_wv($id).getSettings().setLoadsImagesAutomatically($flag);
	}

	private boolean WebSettings_getLoadsImagesAutomatically(int $id) {
		return find_wv($id).getSettings().getLoadsImagesAutomatically();
	}

	private void WebSettings_setLoadWithOverviewMode(int $id, boolean $overview) {
		find_wv($id).getSettings().setLoadWithOverviewMode($overview);
	}

	private boolean WebSettings_getLoadWithOverviewMode(int $id) {
		return find_wv($id).getSettings().getLoadWithOverviewMode();
	}

	private boolean WebSettings_getJavaScriptEnabled(int $id) {
		return find_wv($id).getSettings().getJavaScriptEnabled();
	}

	private void WebSettings_setJavaScriptCanOpenWindowsAutomatically(int $id, boolean $flag) {
		find_wv($id).getSettings().setJavaScriptCanOpenWindowsAutomatically($flag);
	}

	private boolean WebSettings_getJavaScriptCanOpenWindowsAutomatically(int $id) {
		return find_wv($id).getSettings().getJavaScriptCanOpenWindowsAutomatically();
	}

	private void WebSettings_setDomStorageEnabled(int $id, boolean $flag) {
		find_wv($id).getSettings().setDomStorageEnabled($flag);
	}

	private boolean WebSettings_getDomStorageEnabled(int $id) {
		return find_wv($id).getSettings().getDomStorageEnabled();
	}

	private void WebSettings_setDisplayZoomControls(int $id, boolean $enabled) {
		find_wv($id).getSettings().setDisplayZoomControls($enabled);
	}

	private boolean WebSettings_getDisplayZoomControls(int $id) {
		return find_wv($id).getSettings().getDisplayZoomControls();
	}

	private void WebSettings_setUserAgentString(int $id, String $ua) {
		find_wv($id).getSettings().setUserAgentString($ua);
	}

	private String WebSettings_getUserAgentString(int $id) {
		return find_wv($id).getSettings().getUserAgentString();
	}

	private String WebSettings_getDefaultUserAgent() {
		// A static platform lookup that needs only a context, so it takes no instance id and works
		// before any instance exists.
		return WebSettings.getDefaultUserAgent(_activity.getApplicationContext());
	}

	private void WebSettings_setDefaultTextEncodingName(int $id, String $encoding) {
		find_wv($id).getSettings().setDefaultTextEncodingName($encoding);
	}

	private String WebSettings_getDefaultTextEncodingName(int $id) {
		return find_wv($id).getSettings().getDefaultTextEncodingName();
	}

	private void WebSettings_setDefaultFontSize(int $id, int $size) {
		find_wv($id).getSettings().setDefaultFontSize($size);
	}

	private int WebSettings_getDefaultFontSize(int $id) {
		return find_wv($id).getSettings().getDefaultFontSize();
	}

	private void WebSettings_setDefaultFixedFontSize(int $id, int $size) {
		find_wv($id).getSettings().setDefaultFixedFontSize($size);
	}

	private int WebSettings_getDefaultFixedFontSize(int $id) {
		return find_wv($id).getSettings().getDefaultFixedFontSize();
	}

	private void WebSettings_setDatabaseEnabled(int $id, boolean $flag) {
		find_wv($id).getSettings().setDatabaseEnabled($flag);
	}

	private boolean WebSettings_getDatabaseEnabled(int $id) {
		return find_wv($id).getSettings().getDatabaseEnabled();
	}

	private void WebSettings_setStandardFontFamily(int $id, String $font) {
		find_wv($id).getSettings().setStandardFontFamily($font);
	}

	private String WebSettings_getStandardFontFamily(int $id) {
		return find_wv($id).getSettings().getStandardFontFamily();
	}

	private void WebSettings_setSerifFontFamily(int $id, String $font) {
		find_wv($id).getSettings().setSerifFontFamily($font);
	}

	private String WebSettings_getSerifFontFamily(int $id) {
		return find_wv($id).getSettings().getSerifFontFamily();
	}

	private void WebSettings_setSansSerifFontFamily(int $id, String $font) {
		find_wv($id).getSettings().setSansSerifFontFamily($font);
	}

	private String WebSettings_getSansSerifFontFamily(int $id) {
		return find_wv($id).getSettings().getSansSerifFontFamily();
	}

	private void WebSettings_setFixedFontFamily(int $id, String $font) {
		find_wv($id).getSettings().setFixedFontFamily($font);
	}

	private String WebSettings_getFixedFontFamily(int $id) {
		return find_wv($id).getSettings().getFixedFontFamily();
	}

	private void WebSettings_setFantasyFontFamily(int $id, String $font) {
		find_wv($id).getSettings().setFantasyFontFamily($font);
	}

	private String WebSettings_getFantasyFontFamily(int $id) {
		return find_wv($id).getSettings().getFantasyFontFamily();
	}

	private void WebSettings_setCursiveFontFamily(int $id, String $font) {
		find_wv($id).getSettings().setCursiveFontFamily($font);
	}

	private String WebSettings_getCursiveFontFamily(int $id) {
		return find_wv($id).getSettings().getCursiveFontFamily();
	}

	// WebSettings has no app cache from SDK 33 on: these two commands do nothing.
	private void WebSettings_setAppCachePath(int $id, String $appCachePath) {
	}

	private void WebSettings_setAppCacheEnabled(int $id, boolean $flag) {
	}

	private void WebSettings_setCacheMode(int $id, int $mode) {
		// AIR codes: -1 default, 0 normal, 1 cache else network, 2 no cache, 3 cache only; for
		// example 2 gives LOAD_NO_CACHE, and any other code falls back to LOAD_DEFAULT.
		int mode = WebSettings.LOAD_DEFAULT;

		switch ($mode) {
			case -1:
				mode = WebSettings.LOAD_DEFAULT;
				break;
			case 0:
				mode = WebSettings.LOAD_NORMAL;
				break;
			case 1:
				mode = WebSettings.LOAD_CACHE_ELSE_NETWORK;
				break;
			case 2:
				mode = WebSettings.LOAD_NO_CACHE;
				break;
			case 3:
				mode = WebSettings.LOAD_CACHE_ONLY;
				break;
		}

		find_wv($id).getSettings().setCacheMode(mode);
	}

	private int WebSettings_getCacheMode(int $id) {
		// Inverse of the setter's table; a platform value not listed comes back as -1, the same
		// code as LOAD_DEFAULT.
		int mode = -1;

		switch (find_wv($id).getSettings().getCacheMode()) {
			case WebSettings.LOAD_DEFAULT:
				mode = -1;
				break;
			case WebSettings.LOAD_NORMAL:
				mode = 0;
				break;
			case WebSettings.LOAD_CACHE_ELSE_NETWORK:
				mode = 1;
				break;
			case WebSettings.LOAD_NO_CACHE:
				mode = 2;
				break;
			case WebSettings.LOAD_CACHE_ONLY:
				mode = 3;
				break;
		}

		return mode;
	}

	private void WebSettings_setBuiltInZoomControls(int $id, boolean $enabled) {
		find_wv($id).getSettings().setBuiltInZoomControls($enabled);
	}

	private boolean WebSettings_getBuiltInZoomControls(int $id) {
		return find_wv($id).getSettings().getBuiltInZoomControls();
	}

	private void WebSettings_setBlockNetworkLoads(int $id, boolean $flag) {
		find_wv($id).getSettings().setBlockNetworkLoads($flag);
	}

	private boolean WebSettings_getBlockNetworkLoads(int $id) {
		return find_wv($id).getSettings().getBlockNetworkLoads();
	}

	private void WebSettings_setBlockNetworkImage(int $id, boolean $flag) {
		find_wv($id).getSettings().setBlockNetworkImage($flag);
	}

	private boolean WebSettings_getBlockNetworkImage(int $id) {
		return find_wv($id).getSettings().getBlockNetworkImage();
	}

	private void WebSettings_setAllowUniversalAccessFromFileURLs(int $id, boolean $flag) {
		find_wv($id).getSettings().setAllowUniversalAccessFromFileURLs($flag);
	}

	private boolean WebSettings_getAllowUniversalAccessFromFileURLs(int $id) {
		return find_wv($id).getSettings().getAllowUniversalAccessFromFileURLs();
	}

	private void WebSettings_setAllowFileAccessFromFileURLs(int $id, boolean $flag) {
		find_wv($id).getSettings().setAllowFileAccessFromFileURLs($flag);
	}

	private boolean WebSettings_getAllowFileAccessFromFileURLs(int $id) {
		return find_wv($id).getSettings().getAllowFileAccessFromFileURLs();
	}

	private void WebSettings_setAllowFileAccess(int $id, boolean $allow) {
		find_wv($id).getSettings().setAllowFileAccess($allow);
	}

	private boolean WebSettings_getAllowFileAccess(int $id) {
		return find_wv($id).getSettings().getAllowFileAccess();
	}

	private void WebSettings_setAllowContentAccess(int $id, boolean $allow) {
		find_wv($id).getSettings().setAllowContentAccess($allow);
	}

	private boolean WebSettings_getAllowContentAccess(int $id) {
		return find_wv($id).getSettings().getAllowContentAccess();
	}

	private void showSoftKeyboard(boolean $value) {
		// true forces the keyboard on with toggleSoftInput and then requests focus for the decor
		// view's root; false hides it through the window token of the currently focused view, so
		// some view must hold focus then.
		InputMethodManager im = (InputMethodManager) _activity.getSystemService(Context.INPUT_METHOD_SERVICE);

		if ($value) {
			im.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			_activity.getWindow().getDecorView().getRootView().requestFocus();
		} else {
			im.hideSoftInputFromWindow(_activity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Infers the soft keyboard from layout changes: on each global layout it measures how far the
	 * visible frame's bottom sits above the root view's height and reports KEYBOARD_VISIBILITY on
	 * a change.
	 */
	@SuppressWarnings("NullableBoolean")
	private void findOutIfKeyboardIsVisible() {
		final View decorView = _activity.getWindow().getDecorView();
		// A one-slot array lets the anonymous listener keep and change the last reported state; it
		// starts false, so the first event sent is always true.
		final Boolean[] lastStatus = {false};

		decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				decorView.getWindowVisibleDisplayFrame(r);
				int screenHeight = decorView.getRootView().getHeight();

				// r.bottom is the position above soft keypad or device button.
				// if keypad is shown, the r.bottom is smaller than that before.
				int keypadHeight = screenHeight - r.bottom;

				// Example: root height 2000 and visible bottom 1200 give 800, above 2000 × 0.15 =
				// 300, so the keyboard counts as open; a bottom of 1900 gives 100 and counts as
				// closed.
				if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
					// keyboard is opened
					if (!lastStatus[0]) {
						// Events go out only when the state changes, so many layouts with the
						// keyboard open send a single true.
						MyExtension.toDispatch(ExConst.KEYBOARD_VISIBILITY, "true");
						lastStatus[0] = true;
					}
				} else {
					// keyboard is closed
					if (lastStatus[0]) {
						MyExtension.toDispatch(ExConst.KEYBOARD_VISIBILITY, "false");
						lastStatus[0] = false;
					}
				}
			}

		});

	}

	private boolean zoomOut(int $id) {
		return find_wv($id).zoomOut();
	}

	private boolean zoomIn(int $id) {
		return find_wv($id).zoomIn();
	}

	private void zoomBy(final int $id, double $zoomFactor) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The AIR side sends a double, narrowed to float here; below API 21 the command is
			// ignored.
			find_wv($id).zoomBy((float) $zoomFactor);
		}
	}

	private void setWebContentsDebuggingEnabled(boolean $enabled) {
		// A static call on the web view class, so it affects all instances and needs no id.
		MyWebView.setWebContentsDebuggingEnabled($enabled);
	}

	private void setScrollBarStyle(int $id, int $style) {
		// Codes 0 to 3 select inside overlay, inside inset, outside overlay and outside inset; an
		// unknown code keeps inside overlay.
		int style = WebView.SCROLLBARS_INSIDE_OVERLAY;

		switch ($style) {
			case 0:
				style = WebView.SCROLLBARS_INSIDE_OVERLAY;
				break;
			case 1:
				style = WebView.SCROLLBARS_INSIDE_INSET;
				break;
			case 2:
				style = WebView.SCROLLBARS_OUTSIDE_OVERLAY;
				break;
			case 3:
				style = WebView.SCROLLBARS_OUTSIDE_INSET;
				break;
		}

		find_wv($id).setScrollBarStyle(style);
	}

	private void startSafeBrowsing() {
		// Only from API 27; the callback sends whether safe browsing started as
		// START_SAFE_BROWSING text. Below that nothing is dispatched, so the AIR side gets no
		// event.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
			MyWebView.startSafeBrowsing(_activity, new ValueCallback<Boolean>() {
				@Override
				public void onReceiveValue(Boolean value) {
					MyExtension.toDispatch(ExConst.START_SAFE_BROWSING, "" + value);
				}
			});
		}
	}

	private void setSafeBrowsingWhitelist(final ArrayList<String> $list) {
		// Only from API 27; the callback's Boolean goes out as SAFE_BROWSING_WHITE_LIST text, and
		// below that no event is sent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
			MyWebView.setSafeBrowsingWhitelist($list, new ValueCallback<Boolean>() {
				@Override
				public void onReceiveValue(Boolean value) {
					MyExtension.toDispatch(ExConst.SAFE_BROWSING_WHITE_LIST, "" + value);
				}
			});
		}
	}

	private void setRendererPriorityPolicy(int $id, int $rendererRequestedPriority, boolean $waivedWhenNotVisible) {
		// Codes 0, 1 and 2 select waived, bound and important; an unknown code keeps waived. Below
		// API 26 the whole command is ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int rendererRequestedPriority = WebView.RENDERER_PRIORITY_WAIVED;

			switch ($rendererRequestedPriority) {
				case 0:
					rendererRequestedPriority = WebView.RENDERER_PRIORITY_WAIVED;
					break;
				case 1:
					rendererRequestedPriority = WebView.RENDERER_PRIORITY_BOUND;
					break;
				case 2:
					rendererRequestedPriority = WebView.RENDERER_PRIORITY_IMPORTANT;
					break;
			}

			find_wv($id).setRendererPriorityPolicy(rendererRequestedPriority, $waivedWhenNotVisible);
		}
	}

	private void setOverScrollMode(int $id, int $mode) {
		// Codes 0, 1 and 2 select always, if content scrolls and never; an unknown code keeps
		// always.
		int mode = View.OVER_SCROLL_ALWAYS;

		switch ($mode) {
			case 0:
				mode = View.OVER_SCROLL_ALWAYS;
				break;
			case 1:
				mode = View.OVER_SCROLL_IF_CONTENT_SCROLLS;
				break;
			case 2:
				mode = View.OVER_SCROLL_NEVER;
				break;
		}

		find_wv($id).setOverScrollMode(mode);
	}

	private void setNetworkAvailable(int $id, boolean $networkUp) {
		find_wv($id).setNetworkAvailable($networkUp);
	}

	private void setInitialScale(int $id, int $scaleInPercent) {
		find_wv($id).setInitialScale($scaleInPercent);
	}

	private void setDataDirectorySuffix(String $suffix) {

	}

	private void setBackgroundColor(int $id, String $color) {
		// $color is any string Color.parseColor accepts, such as #RRGGBB or #AARRGGBB; an
		// unparsable value throws IllegalArgumentException out of call().
		find_wv($id).setBackgroundColor(Color.parseColor($color));
	}

	private void saveWebArchive(final int $id, String $basename, boolean $autoname) {
		// The saved path arrives later in the callback and is sent with the id as
		// SAVE_WEB_ARCHIVE, so the AIR side can match it to the instance.
		find_wv($id).saveWebArchive($basename, $autoname, new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				try {
					JSONObject obj = new JSONObject();
					obj.put("id", $id);
					obj.put("value", value);
					MyExtension.toDispatch(ExConst.SAVE_WEB_ARCHIVE, obj.toString());
				} catch (Exception e) {
					toTrace(e.getMessage());
				}
			}
		});
	}

	private boolean requestFocus(int $id, int $direction) {
		// Codes 0 to 3 mean up, down, left and right; an unknown code keeps up. The boolean says
		// whether focus was taken.
		int direction = View.FOCUS_UP;

		switch ($direction) {
			case 0:
				direction = View.FOCUS_UP;
				break;
			case 1:
				direction = View.FOCUS_DOWN;
				break;
			case 2:
				direction = View.FOCUS_LEFT;
				break;
			case 3:
				direction = View.FOCUS_RIGHT;
				break;
		}

		return find_wv($id).requestFocus(direction);
	}

	private void reload(int $id) {
		find_wv($id).reload();
	}

	private void postUrl(int $id, String $url, String $postData) {
		// Post data travels from AIR as Base64 text and is decoded to raw bytes here; invalid
		// Base64 makes Base64.decode throw IllegalArgumentException out of call().
		byte[] bytes = Base64.decode($postData, Base64.NO_WRAP);
		find_wv($id).postUrl($url, bytes);
	}

	private void resumeTimers(int $id) {
		find_wv($id).resumeTimers();
	}

	private void pauseTimers(int $id) {
		find_wv($id).pauseTimers();
	}

	private void pageUp(int $id, boolean $top) {
		find_wv($id).pageUp($top);
	}

	private void pageDown(int $id, boolean $bottom) {
		find_wv($id).pageDown($bottom);
	}

	private void onResume(int $id) {
		find_wv($id).onResume();
	}

	private void onPause(int $id) {
		find_wv($id).onPause();
	}

	private void stopLoad(int $id) {
		// Unlike the stopLoading command, which only stops, this one also issues loadUrl with an
		// empty string after stopping.
		find_wv($id).stopLoading();
		find_wv($id).loadUrl("");
	}

	private void loadUrl(int $id, String $url) {
		find_wv($id).loadUrl($url);
	}

	private void loadData(int $id, String $rawData) {
		toTrace("loadData... BEGIN");

		try {
			// $rawData is JSON with baseUrl, historyUrl, mimeType, data and encoding; each key
			// must be present or getString throws and the load is skipped with a log line.
			JSONObject data = new JSONObject($rawData);

			String baseUrl = data.getString("baseUrl");
			// Empty baseUrl, historyUrl and mimeType become null so loadDataWithBaseURL gets them
			// as unset; data and encoding are passed as given.
			if(baseUrl.length() < 1) baseUrl = null;

			String historyUrl = data.getString("historyUrl");
			if(historyUrl.length() < 1) historyUrl = null;

			String mimeType = data.getString("mimeType");
			if(mimeType.length() < 1) mimeType = null;

			find_wv($id).loadDataWithBaseURL(
					baseUrl,
					data.getString("data"),
					mimeType,
					data.getString("encoding"),
					historyUrl
			);
		} catch (Exception e) {
			toTrace(e.getMessage());
		}

		toTrace("loadData... END");
	}

	private String getUrl(int $id) {
		return find_wv($id).getUrl();
	}

	private String getTitle(int $id) {
		return find_wv($id).getTitle();
	}

	private String getSafeBrowsingPrivacyPolicyUrl() {
		// Below API 27 an empty string comes back instead of a URL.
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) ? MyWebView.getSafeBrowsingPrivacyPolicyUrl().toString() : "";
	}

	private int getRendererRequestedPriority(int $id) {
		// Returns the platform's raw priority constant, not the 0 to 2 code
		// setRendererPriorityPolicy accepts, and -1 below API 26.
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? find_wv($id).getRendererRequestedPriority() : -1;
	}

	private boolean getRendererPriorityWaivedWhenNotVisible(int $id) {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && find_wv($id).getRendererPriorityWaivedWhenNotVisible();
	}

	private int getProgress(int $id) {
		return find_wv($id).getProgress();
	}

	private String getOriginalUrl(int $id) {
		return find_wv($id).getOriginalUrl();
	}

	private Bitmap getFavicon(int $id) {
		return find_wv($id).getFavicon();
	}

	private void flingScroll(int $id, int $vx, int $vy) {
		find_wv($id).flingScroll($vx, $vy);
	}

	private void evaluateJavascript(final int $id, String $script) {
		// The script's result arrives in the callback and goes out with the id as EVALUATE_JS, so
		// pending evaluations on different instances can be told apart.
		find_wv($id).evaluateJavascript($script, new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				try{
					JSONObject obj = new JSONObject();
					obj.put("id", $id);
					obj.put("value", value);
					MyExtension.toDispatch(ExConst.EVALUATE_JS, obj.toString());
				} catch (Exception e) {
					toTrace(e.getMessage());
				}
			}
		});
	}

	/**
	 * Wraps the view's adapter in PrintDocumentAdapterWrapper and starts a print job named
	 * $documentName with default attributes; API 21 and above also pass the name to the adapter,
	 * older levels use the no-argument form.
	 */
	@SuppressWarnings({"deprecation", "NewApi"})
	private void createPrintDocumentAdapter(final int $id, String $documentName) {
		PrintDocumentAdapter printAdapter;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			printAdapter = new PrintDocumentAdapterWrapper(find_wv($id).createPrintDocumentAdapter($documentName));
		} else {
			printAdapter = new PrintDocumentAdapterWrapper(find_wv($id).createPrintDocumentAdapter());
		}

		PrintManager printManager = (PrintManager) _activity.getSystemService(Context.PRINT_SERVICE);
		printManager.print($documentName, printAdapter, new PrintAttributes.Builder().build());
	}

	private void clearSslPreferences(int $id) {
		find_wv($id).clearSslPreferences();
	}

	private void clearHistory(int $id) {
		find_wv($id).clearHistory();
	}

	private void clearFormData(int $id) {
		find_wv($id).clearFormData();
	}

	private void clearCache(int $id, boolean $includeDiskFiles) {
		find_wv($id).clearCache($includeDiskFiles);
	}

	private boolean canGoForward(int $id) {
		return find_wv($id).canGoForward();
	}

	private boolean canGoBackOrForward(int $id, int $steps) {
		return find_wv($id).canGoBackOrForward($steps);
	}

	private boolean canGoBack(int $id) {
		return find_wv($id).canGoBack();
	}

	private void WebSettings_setJavaScriptEnabled(int $id, boolean $value) {
		find_wv($id).getSettings().setJavaScriptEnabled($value);
	}

	private void addJavascriptInterface(int $id) {
		toTrace("addJavascriptInterface.... BEGIN");
		MyWebView webview = find_wv($id);

		// The handler is created on the first call for this instance and reused after that.
		if (webview.get_jsHandler() == null) {
			webview.set_jsHandler(_activity, webview);
		}

		// The handler is exposed to page scripts under the name NativeBridge.
		webview.addJavascriptInterface(webview.get_jsHandler(), "NativeBridge");
		toTrace("addJavascriptInterface.... END");
	}

	private void callJS(int $id, String $str) {
		// Relies on the handler that addJavascriptInterface creates when missing, so that command
		// should run for this id first.
		find_wv($id).get_jsHandler().callJS($str);
	}

	private void addView(int $id) {
		toTrace("addView... BEGIN");

		MyWebView webview = find_wv($id);
		FrameLayout fl = find_fl($id);
		FrameLayout.LayoutParams lp = find_lp($id);

		// The frame goes into the activity's content with its stored layout params, then the web
		// view goes into the frame; only after this is the instance on screen.
		_activity.addContentView(fl, lp);
		fl.addView(webview);

		toTrace("addView... END");
	}

	/**
	 * With true, each ACTION_DOWN sends TOUCH with the id and the x, y position inside the view;
	 * returning false lets the view handle the touch as usual. false removes the listener.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void listenToTouchEvents(final int $id, boolean $value) {
		MyWebView webview = find_wv($id);

		if ($value) {
			webview.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					try {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							JSONObject obj = new JSONObject();
							obj.put("id", $id);
							obj.put("x", event.getX());
							obj.put("y", event.getY());
							MyExtension.toDispatch(ExConst.TOUCH, obj.toString());
						}
					} catch (Exception e) {
						toTrace(e.getMessage());
					}

					return false;
				}
			});

		} else {
			webview.setOnTouchListener(null);
		}
	}

	private void setPosition(int $id, int $x, int $y, int $w, int $h) {
		// Edits the LayoutParams object held in the list and reapplies it so the frame lays out
		// again; for example (10, 20, 300, 400) puts a 300×400 frame 10 px from the left and 20 px
		// from the top.
		FrameLayout.LayoutParams lp = find_lp($id);

		lp.width = $w;
		lp.height = $h;
		lp.setMargins($x, $y, 0, 0);

		find_fl($id).setLayoutParams(lp);
	}

	private void hideWebView(int $id, boolean $value) {
		MyWebView webview = find_wv($id);
		FrameLayout fl = find_fl($id);

		// INVISIBLE hides the frame but keeps its space in the layout; focus is moved up when
		// hiding and down when showing.
		if ($value) {
			fl.setVisibility(View.INVISIBLE);
			webview.requestFocus(View.FOCUS_UP);
		} else {
			fl.setVisibility(View.VISIBLE);
			webview.requestFocus(View.FOCUS_DOWN);
		}
	}

	private void closeWebView(int $id) {
		MyWebView webview = find_wv($id);
		// The back-key listener is removed before destroying so no BACK_PRESSED comes from this
		// view; the empty frame stays in the content view and the list entries remain, keeping
		// other ids stable.
		webview.setOnKeyListener(null);
		webview.loadUrl("");
		webview.destroy();

		FrameLayout fl = find_fl($id);
		fl.removeAllViews();
	}

	// creates a new instance; its index in the lists is its id
	private int initNewInstance(int $x, int $y, int $w, int $h, String $bridgeJs) {
		toTrace("initNewInstance... BEGIN");

		final MyWebView webview = new MyWebView(_activity);

		// keep track of the custom bridge JS code
		webview.setBridgeJs($bridgeJs);
		_webviewList.add(webview);
		// The id is the list index after appending, so the third instance since initAne gets 2;
		// the frame and params are appended right after, so all three lists share that index.
		final int id = _webviewList.size() - 1;
		// The same id becomes the view id and the frame id; TakeAshot reads it back to report
		// which instance was captured.
		webview.setId(id);

		FrameLayout fl = new FrameLayout(_activity);
		fl.setId(id);
		fl.setClickable(false);
		_framelayoutList.add(fl);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams($w, $h);
		// TOP|LEFT gravity makes the margins act as an offset from the frame's top-left corner.
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		lp.setMargins($x, $y, 0, 0);
		_layoutParamsList.add(lp);


		/*
		 * Set our webview's client
		 */
		webview.setClient_chrome(new MyWebChromeClient(webview, _activity));
		// Both clients are set before any load so every page event passes through them.
		webview.setClient_webview(new MyWebViewClient(webview));

		// new instances don't support multiple windows
		webview.getSettings().setSupportMultipleWindows(false);


		// now we need to override the back button
		webview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;

				switch (keyCode) {
					// Back presses are consumed on both down and up so the system does not act on
					// them, and BACK_PRESSED goes out only on ACTION_UP, giving one event per
					// press with a payload such as {"id":2}.
					case KeyEvent.KEYCODE_BACK:
						// android back button

						result = true;
						if (event.getAction() == KeyEvent.ACTION_UP) {
							MyExtension.toDispatch(ExConst.BACK_PRESSED, "{\"id\":" + id + "}");
						}
						break;
				}

				return result;
			}
		});

		toTrace("initNewInstance id: " + id);
		toTrace("initNewInstance... END");
		return id;
	}

	private MyWebView find_wv(int $id) {
		// Every id-based command goes through one of these three lookups; an id outside the list
		// throws IndexOutOfBoundsException, and before initAne the null list throws
		// NullPointerException.
		return _webviewList.get($id);
	}

	private FrameLayout find_fl(int $id) {
		return _framelayoutList.get($id);
	}

	private FrameLayout.LayoutParams find_lp(int $id) {
		return _layoutParamsList.get($id);
	}

	private void toTrace(String $msg) {
		// Log lines carry the ANE name and this class's simple name as tags.
		com.zalvolio.dependency.overrideAir.MyExtension.toTrace(ExConst.ANE_NAME, getClass().getSimpleName(), $msg);
	}

	private File getOutputMediaFile() {
		ContextWrapper cw = new ContextWrapper(_activity.getApplicationContext());
		// Screenshots go into an app-private directory under the application context.
		File directory = cw.getDir("richWebViewScreenshots", Context.MODE_PRIVATE);

		if (!directory.exists()) {
			directory.mkdirs();
		}

		// Files are named by how many files the directory holds, so with 3 files present the next
		// one is img3.png.
		return new File(directory.getPath() + File.separator + "img" + directory.listFiles().length + ".png");
	}

	/**
	 * Captures an instance as a PNG without blocking the caller: the background step waits
	 * briefly, hands the drawing to the main thread and waits for it, then onPostExecute on the
	 * main thread writes the file and reports it.
	 */
	@SuppressWarnings("deprecation")
	class TakeAshot extends AsyncTask<Void, Void, Bitmap> {
		private MyWebView webview;
		/**
		 * Width and height measured on the main thread, kept as fields so onPostExecute can report
		 * them.
		 */
		private int w;
		private int h;

		public TakeAshot(int $id) {
			// The view is resolved once when the task is created, so the task keeps using that
			// view even if the lists are replaced later.
			webview = find_wv($id);
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap;

			try {
				// A 100 ms pause before capturing; it runs on the background thread, so the main
				// thread keeps working meanwhile.
				Thread.sleep(100);

				// The web view is measured and drawn on the main thread, the only one it answers on.
				FutureTask<Bitmap> shot = new FutureTask<>(() -> {
					// UNSPECIFIED specs let the view measure to its full desired size, which
					// becomes the bitmap size.
					webview.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					w = webview.getMeasuredWidth();
					h = webview.getMeasuredHeight();

					webview.setDrawingCacheEnabled(true);
					webview.buildDrawingCache();
					Bitmap drawn = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

					Canvas canvas = new Canvas(drawn);
					canvas.drawBitmap(drawn, 0, drawn.getHeight(), new Paint());
					webview.draw(canvas);
					return drawn;
				});
				// runOnUiThread runs the task right away when already on the main thread and
				// otherwise posts it there.
				_activity.runOnUiThread(shot);
				// get blocks this background thread until the main-thread task has run and returns
				// its bitmap, or rethrows its exception, which is logged and turned into null.
				bitmap = shot.get();
			} catch (Exception e) {
				toTrace(e.getMessage());
				bitmap = null;
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			try {
				// The file name is chosen here on the main thread, just before writing, so its
				// number reflects the files present at that moment.
				File f = getOutputMediaFile();

				// For PNG the quality argument does not change the output, since PNG is lossless.
				// A null bitmap from the background step throws here and is logged; the stream is
				// closed either way.
				try (FileOutputStream fos = new FileOutputStream(f)) {
					result.compress(Bitmap.CompressFormat.PNG, 90, fos);
				}
				// Recycling frees the pixel memory once the file is written; the bitmap must not
				// be used after this.
				result.recycle();

				JSONObject obj = new JSONObject();
				// The id comes from setId in initNewInstance, so it matches the id the AIR side
				// uses.
				obj.put("id", webview.getId());
				obj.put("file", f.getAbsolutePath());
				obj.put("width", w);
				obj.put("height", h);

				MyExtension.toDispatch(ExConst.SCREENSHOT, obj.toString());
			} catch (Exception e) {
				toTrace(e.getMessage());
			}
		}
	}

	/**
	 * Constant names must match the strings sent as $params[0] exactly, since call() uses valueOf;
	 * renaming one breaks the AIR side that sends it.
	 */
	private enum commands {
		isTestVersion,
		initAne,
		initNewInstance,
		closeWebView,
		hideWebView,
		setPosition,
		listenToTouchEvents,
		listenToPageStartingEvent,
		continueLoadingTheURL,
		listenToScrollingEvent,
		callJS,
		addView,
		addJavascriptInterface,
		canGoBack,
		canGoBackOrForward,
		canGoForward,
		clearCache,
		clearFormData,
		clearHistory,
		clearSslPreferences,
		copyBackForwardList,
		createPrintDocumentAdapter,
		destroy,
		evaluateJavascript,
		flingScroll,
		getContentHeight,
		getFavicon,
		getOriginalUrl,
		getProgress,
		getRendererPriorityWaivedWhenNotVisible,
		getRendererRequestedPriority,
		getTitle,
		getUrl,
		goBack,
		goBackOrForward,
		goForward,
		invokeZoomPicker,
		isPrivateBrowsingEnabled,
		loadData,
		loadUrl,
		stopLoad,
		onPause,
		onResume,
		pageDown,
		pageUp,
		pauseTimers,
		resumeTimers,
		postUrl,
		reload,
		stopLoading,
		requestFocus,
		saveWebArchive,
		setBackgroundColor,
		setInitialScale,
		setNetworkAvailable,
		setOverScrollMode,
		setRendererPriorityPolicy,
		setScrollBarStyle,
		zoomBy,
		zoomIn,
		zoomOut,
		getScrollX,
		getScrollY,
		scrollBy,
		scrollTo,
		takeScreenshot,

		showSoftKeyboard,
		setSoftInputMode,

		//wv static
		enableSlowWholeDocumentDraw,
		getSafeBrowsingPrivacyPolicyUrl,
		setSafeBrowsingWhitelist,
		startSafeBrowsing,
		setWebContentsDebuggingEnabled,

		moveTaskToBack,

		//WebSettings
		WebSettings_getAllowContentAccess,
		WebSettings_setAllowContentAccess,
		WebSettings_getAllowFileAccess,
		WebSettings_setAllowFileAccess,
		WebSettings_getAllowFileAccessFromFileURLs,
		WebSettings_setAllowFileAccessFromFileURLs,
		WebSettings_getAllowUniversalAccessFromFileURLs,
		WebSettings_setAllowUniversalAccessFromFileURLs,
		WebSettings_getBlockNetworkImage,
		WebSettings_setBlockNetworkImage,
		WebSettings_getBlockNetworkLoads,
		WebSettings_setBlockNetworkLoads,
		WebSettings_getBuiltInZoomControls,
		WebSettings_setBuiltInZoomControls,
		WebSettings_getCacheMode,
		WebSettings_setCacheMode,
		WebSettings_setAppCacheEnabled,
		WebSettings_setAppCachePath,
		WebSettings_getCursiveFontFamily,
		WebSettings_setCursiveFontFamily,
		WebSettings_getFantasyFontFamily,
		WebSettings_setFantasyFontFamily,
		WebSettings_getFixedFontFamily,
		WebSettings_setFixedFontFamily,
		WebSettings_getSansSerifFontFamily,
		WebSettings_setSansSerifFontFamily,
		WebSettings_getSerifFontFamily,
		WebSettings_setSerifFontFamily,
		WebSettings_getStandardFontFamily,
		WebSettings_setStandardFontFamily,
		WebSettings_getDatabaseEnabled,
		WebSettings_setDatabaseEnabled,
		WebSettings_getDefaultFixedFontSize,
		WebSettings_setDefaultFixedFontSize,
		WebSettings_getDefaultFontSize,
		WebSettings_setDefaultFontSize,
		WebSettings_getDefaultTextEncodingName,
		WebSettings_setDefaultTextEncodingName,
		WebSettings_getDefaultUserAgent,
		WebSettings_getUserAgentString,
		WebSettings_setUserAgentString,
		WebSettings_getDisplayZoomControls,
		WebSettings_setDisplayZoomControls,
		WebSettings_getDomStorageEnabled,
		WebSettings_setDomStorageEnabled,
		WebSettings_getJavaScriptEnabled,
		WebSettings_setJavaScriptEnabled,
		WebSettings_getJavaScriptCanOpenWindowsAutomatically,
		WebSettings_setJavaScriptCanOpenWindowsAutomatically,
		WebSettings_getLoadWithOverviewMode,
		WebSettings_setLoadWithOverviewMode,
		WebSettings_getLoadsImagesAutomatically,
		WebSettings_setLoadsImagesAutomatically,
		WebSettings_getMediaPlaybackRequiresUserGesture,
		WebSettings_setMediaPlaybackRequiresUserGesture,
		WebSettings_getMinimumFontSize,
		WebSettings_setMinimumFontSize,
		WebSettings_getMinimumLogicalFontSize,
		WebSettings_setMinimumLogicalFontSize,
		WebSettings_getMixedContentMode,
		WebSettings_setMixedContentMode,
		WebSettings_getOffscreenPreRaster,
		WebSettings_setOffscreenPreRaster,
		WebSettings_getSafeBrowsingEnabled,
		WebSettings_setSafeBrowsingEnabled,
		WebSettings_getSaveFormData,
		WebSettings_setSaveFormData,
		WebSettings_getTextZoom,
		WebSettings_setTextZoom,
		WebSettings_getUseWideViewPort,
		WebSettings_setUseWideViewPort,
		WebSettings_setGeolocationEnabled,
		WebSettings_getGeolocationEnabled,
		WebSettings_getSupportZoom,
		WebSettings_setSupportZoom,
		WebSettings_getSupportMultipleWindows,

		//webChromeClient
		WebChromeClient_getDefaultVideoPoster,
		WebChromeClient_getVisitedHistory,

		//CookieManager stuff:
		CookieManager_getAcceptCookie,
		CookieManager_setAcceptCookie,
		CookieManager_getAcceptThirdPartyCookies,
		CookieManager_setAcceptThirdPartyCookies,
		CookieManager_getAllowFileSchemeCookies,
		CookieManager_setAllowFileSchemeCookies,
		CookieManager_flush,
		CookieManager_getCookie,
		CookieManager_setCookie,
		CookieManager_hasCookies,
		CookieManager_removeAllCookies,
		CookieManager_removeSessionCookies,

		//embedded browser stuff:
		isEmbeddedBrowserSupported,
		initEmbeddedBrowser,
		disposeEmbeddedBrowser,
		bindEmbeddedBrowserService,
		unbindEmbeddedBrowserService,
		openEmbeddedBrowser,

		// WebViewDatabase stuff:
		WebViewDatabase_clearFormData,
		WebViewDatabase_clearHttpAuthUsernamePassword,
		WebViewDatabase_getHttpAuthUsernamePassword,
		WebViewDatabase_hasFormData,
		WebViewDatabase_hasHttpAuthUsernamePassword,
		WebViewDatabase_setHttpAuthUsernamePassword
	}
}

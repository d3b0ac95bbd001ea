package com.ixranex.richwebview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;

public class NativeBridge {
    private Activity _activity;
    private MyWebView _webview;

    public NativeBridge(Activity $activity, MyWebView $webview) {
        _activity = $activity;
        _webview = $webview;
    }

    // to add custom javascript interface, just copy/past and modify the code below

    /**
     *
     * @param jsString the string that is being passed from JavaScript to native.
     */
    @JavascriptInterface
    public void callFlash(String jsString) {
        // Runs on the WebView's JavaScript bridge thread, not the UI thread, when a page calls
        // this method.
        toTrace("callFlash... BEGIN");
        toTrace("callFlash, jsString: " + jsString);

        try {
            // Wraps the raw page string with the WebView id so the receiver can tell which view
            // sent it; any failure is only traced, never thrown back to JavaScript.
            JSONObject obj = new JSONObject();
            obj.put("id", _webview.getId());
            obj.put("msg", jsString);
            MyExtension.toDispatch("fromJS", obj.toString());
        }catch (Exception e){
            toTrace(e.getMessage());
        }

        toTrace("callFlash... END");
    }

    /**
     * this will absolutely run the request on the UI thread, no worries m_m
     * @param jsString the string that goes to the JavaScript
     */
    public void callJS(final String jsString) {

        // A finishing activity makes posting to its UI thread pointless, so the call is dropped
        // silently.
        if(_activity.isFinishing()){
            //activity is no longer valid, don't do anything!
            return;
        }

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // loadUrl must run on the UI thread; jsString is passed as a URL, so it needs a
                // "javascript:" prefix to run as script.
                _webview.loadUrl(jsString);
            }
        });
    }

    private void toTrace(String $msg) {
        com.zalvolio.dependency.overrideAir.MyExtension.toTrace(ExConst.ANE_NAME, this.getClass().getSimpleName(), $msg);
    }
}

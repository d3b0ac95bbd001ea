/*
 * Reports page loading and errors to ActionScript as JSON tagged with the view id, and injects the
 * bridge script when each page finishes. It can also hold back navigations. While listening is on,
 * shouldOverride cancels a navigation, saves its URL and sends PAGE_STARTING.
 * continueLoadingTheURL then sets a one-time pass and reloads the saved URL. The pass is cleared
 * when it is used or when the next page starts.
 */
package com.ixranex.richwebview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

public class MyWebViewClient extends WebViewClient
{
    private MyWebView _webview;
    /**
     * Off by default, so navigation goes ahead untouched until
     * set_isListeningToPageStartingEvent(true).
     */
    private boolean _isListeningToPageStartingEvent = false;
    /**
     * One-time pass: set by continueLoadingTheURL and cleared by the next shouldOverride check or
     * by onPageStarted.
     */
    private boolean _shouldContinueLoadingTheURL = false;
    /**
     * The last URL that was held back; null until the first one.
     */
    private String _urlToBeLoaded;

    public MyWebViewClient(MyWebView webview)
    {
        super();
        _webview = webview;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        // The base class cancels the load, so this handler only reports the error.
        super.onReceivedSslError(view, handler, error);

        try{
            JSONObject obj = new JSONObject();
            obj.put("id", _webview.getId());
            obj.put("error", error.toString());
            MyExtension.toDispatch(ExConst.ERROR_SSL, obj.toString());
        }catch (Exception e){
            toTrace(e.getMessage());
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
    {
        super.onReceivedError(view, request, error);

        try{
            JSONObject obj = new JSONObject();
            obj.put("id", _webview.getId());
            obj.put("error", error.toString());
            MyExtension.toDispatch(ExConst.ERROR, obj.toString());
        }catch (Exception e){
            toTrace(e.getMessage());
        }
    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap favicon){
        // Clears the pass once a page starts, so a pass that was never used cannot let a later
        // navigation skip the hold.
        _shouldContinueLoadingTheURL = false;

        super.onPageStarted(webview, url, favicon);

        try{
            JSONObject obj = new JSONObject();
            obj.put("id", _webview.getId());
            obj.put("url", url);
            MyExtension.toDispatch(ExConst.PAGE_STARTED, obj.toString());
        }catch (Exception e){
            toTrace(e.getMessage());
        }
    }

    @Override
    public void onPageFinished(WebView webview, String url){
        // The script is injected before PAGE_FINISHED is sent.
        injectJS();

        super.onPageFinished(webview, url);

        try{
            JSONObject obj = new JSONObject();
            obj.put("id", _webview.getId());
            obj.put("url", url);
            MyExtension.toDispatch(ExConst.PAGE_FINISHED, obj.toString());
        }catch (Exception e){
            toTrace(e.getMessage());
        }
    }

    private boolean shouldOverride(String url){
        boolean returnValue = false;
        toTrace("shouldOverrideUrlLoading");
        toTrace("shouldOverrideUrlLoading, _isListeningToPageStartingEvent: " + _isListeningToPageStartingEvent);
        toTrace("shouldOverrideUrlLoading, _shouldContinueLoadingTheURL: " + _shouldContinueLoadingTheURL);
        // Trace: with listening on, a link to page B returns true, which cancels it; B is saved
        // and PAGE_STARTING is sent. If a check for B comes while the pass is set, the pass is
        // cleared and false lets B load. With listening off, every URL loads normally.
        if(_isListeningToPageStartingEvent){

            if(_shouldContinueLoadingTheURL){
                _shouldContinueLoadingTheURL = false;
            }else {
                _urlToBeLoaded = url;

                // dispatch this here to ActionScript
                try{
                    JSONObject obj = new JSONObject();
                    obj.put("id", _webview.getId());
                    obj.put("url", _urlToBeLoaded);
                    MyExtension.toDispatch(ExConst.PAGE_STARTING, obj.toString());
                }catch (Exception e){
                    toTrace(e.getMessage());
                }

                returnValue = true;
            }
        }

        return returnValue;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // API 21+ form; both overloads share one decision in shouldOverride.
        return shouldOverride(request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return shouldOverride(url);
    }

    private void injectJS(){
        toTrace("injectJS... BEGIN");
        try {
            // Runs a javascript: URL that decodes the base64 bridge with atob and appends it to
            // the head as a script element. Without a head element, appendChild fails inside the
            // page and nothing is added.
            _webview.loadUrl(
                    "javascript:(function() {" +
                        "var parent = document.getElementsByTagName('head').item(0);" +
                        "var script = document.createElement('script');" +
                        "script.type = 'text/javascript';" +
                        "script.innerHTML = window.atob('" + _webview.getBridgeJsBase64() + "');" +
                        "parent.appendChild(script)" +
                    "})()"
            );
        }catch (Exception e){
            toTrace(e.getMessage());
        }
        toTrace("injectJS... END");
    }

    /**
     * While on, each navigation that reaches shouldOverrideUrlLoading is held until
     * continueLoadingTheURL is called.
     */
    public void set_isListeningToPageStartingEvent(boolean value){
        toTrace("set_isListeningToPageStartingEvent: " + value);
        _isListeningToPageStartingEvent = value;
    }

    /**
     * Loads the most recently held URL with the pass set; this only has a URL to load after a
     * PAGE_STARTING event.
     */
    public void continueLoadingTheURL(){
        _shouldContinueLoadingTheURL = true;
        _webview.loadUrl(_urlToBeLoaded);
    }

    // ***** DEBUGGING ***** //
    private void toTrace(String msg){
        com.zalvolio.dependency.overrideAir.MyExtension.toTrace(ExConst.ANE_NAME, getClass().getSimpleName(), msg);
    }
}

/*
 * WebView subclass that holds the state the other classes read: typed references to its two
 * clients, the geolocation flag used by MyWebChromeClient, a NativeBridge handler, and the bridge
 * script in base64, which MyWebViewClient injects when each page finishes. Its focus, attach and
 * visibility callbacks only write trace messages. Scroll changes can be sent to ActionScript as
 * SCROLLING events.
 */
package com.ixranex.richwebview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;

public class MyWebView extends WebView
{
    /**
     * Kept next to the WebView's own client so getClient_webview and getClient_chrome return the
     * typed instances.
     */
    private MyWebViewClient _webviewClient;
    private NativeBridge _jsHandler;
    private MyWebChromeClient _chromeClient;
    /**
     * Read by MyWebChromeClient when a page asks for location; false until
     * setGeolocationEnabled(true).
     */
    private boolean _geolocationEnabled;
    /**
     * Null until setBridgeJs succeeds.
     */
    private String _bridgeJsBase64; // we put the bridge base64 into it

    public MyWebView(Context context)
    {
        super(context);
    }

    /**
     * Stores the client and installs it in one step, so the getter and the client the WebView uses
     * stay the same.
     */
    public void setClient_chrome(MyWebChromeClient client){
        _chromeClient = client;
        super.setWebChromeClient(_chromeClient);
    }

    /**
     * Same pairing as setClient_chrome, for the page-loading client.
     */
    public void setClient_webview(MyWebViewClient client){
        _webviewClient = client;
        super.setWebViewClient(_webviewClient);
    }

    public MyWebViewClient getClient_webview(){
        return _webviewClient;
    }

    public MyWebChromeClient getClient_chrome(){
        return _chromeClient;
    }

    public void setGeolocationEnabled(boolean value){
        _geolocationEnabled = value;
    }

    public boolean getGeolocationEnabled(){
        return _geolocationEnabled;
    }

    @Override
    public boolean onCheckIsTextEditor()
    {
        return super.onCheckIsTextEditor();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        super.onWindowFocusChanged(hasWindowFocus);

        try{
            // Builds a JSON record of the view id and focus flag but only traces it; no event is
            // dispatched.
            JSONObject obj = new JSONObject();
            obj.put("id", getId());
            obj.put("hasWindowFocus", hasWindowFocus);
            toTrace("ExConst.WINDOW_FOCUS_CHANGED: " + obj.toString());
        }catch (Exception e){
            toTrace(e.getMessage());
        }

    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        toTrace("onAttachedToWindow");
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
    {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        toTrace("onFocusChanged, focused: " + focused);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        // A value other than the three constants leaves the name empty in the trace.
        String visibilityName = "";
        switch (visibility)
        {
            case View.GONE:
                visibilityName = "GONE";
                break;
            case View.INVISIBLE:
                visibilityName = "INVISIBLE";
                break;
            case View.VISIBLE:
                visibilityName = "VISIBLE";
                break;
        }

        toTrace("onVisibilityChanged, visibility: " + visibilityName);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);

        String visibilityName = "";
        switch (visibility)
        {
            case View.GONE:
                visibilityName = "GONE";
                break;
            case View.INVISIBLE:
                visibilityName = "INVISIBLE";
                break;
            case View.VISIBLE:
                visibilityName = "VISIBLE";
                break;
        }

        toTrace("onWindowVisibilityChanged, visibility: " + visibilityName);
    }

    public void setBridgeJs(String bridgeJs){
        try{
            // Encodes the script's UTF-8 bytes as one-line base64 (NO_WRAP), so quotes or line
            // breaks in the script cannot break the single-quoted string that injectJS builds. For
            // example, "a" becomes "YQ==". On failure the earlier value stays.
            _bridgeJsBase64 = Base64.encodeToString(bridgeJs.getBytes("UTF-8"), Base64.NO_WRAP);
        }catch (Exception e){
            toTrace(e.getMessage());
        }
    }

    public String getBridgeJsBase64(){
        return _bridgeJsBase64;
    }

    public NativeBridge get_jsHandler(){
        return _jsHandler;
    }

    /**
     * Creates a new NativeBridge on each call, replacing the earlier handler.
     */
    public void set_jsHandler(Activity activity, MyWebView webview){
        _jsHandler = new NativeBridge(activity, webview);
    }

    // ***** DEBUGGING ***** //
    private void toTrace(String msg){
        com.zalvolio.dependency.overrideAir.MyExtension.toTrace(ExConst.ANE_NAME, getClass().getSimpleName(), msg);
    }

    /**
     * Works only on API 23 (M) and above; on older devices the call does nothing and no SCROLLING
     * events are sent. Passing false removes the listener.
     */
    public void listenToScrollingEvent(boolean value)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(value){
                setOnScrollChangeListener(new OnScrollChangeListener()
                {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
                    {
                        try{
                            JSONObject obj = new JSONObject();
                            // The payload has the view id and the new scroll position, not the old
                            // one.
                            obj.put("id", getId());
                            obj.put("x", scrollX);
                            obj.put("y", scrollY);
                            MyExtension.toDispatch(ExConst.SCROLLING, obj.toString());
                        }catch (Exception e){
                            toTrace(e.getMessage());
                        }
                    }
                });
            }else {
                setOnScrollChangeListener(null);
            }
        }
    }
}

/*
 * Handles two kinds of requests from pages: geolocation prompts and file choosers. Geolocation is
 * granted or passed to the default behaviour depending on the view's flag. Each file chooser
 * request, old-style or 5.0+, stores the page's callback in a static field and starts the Pick
 * activity with the accept type and title. pickMsg1, pickMsg2 and pickMsgNull read and clear those
 * fields, so every instance shares the pending callbacks.
 */
package com.ixranex.richwebview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MyWebChromeClient extends WebChromeClient
{
    /**
     * Sent to the picker as CHOOSER_TITLE; nothing in this class changes it.
     */
    private String _filePickerTitle = "Choose a file";
    private MyWebView _webview;
    private Activity _activity;

    public MyWebChromeClient(MyWebView webview, Activity activity)
    {
        _webview = webview;
        _activity = activity;
    }

    // file picker
    private static ValueCallback<Uri> mUploadMessage1;
    /**
     * Static, so a picker opened for one view answers, with null, a callback still pending from
     * another view.
     */
    private static ValueCallback<Uri[]> mUploadMessage2;


    public static ValueCallback<Uri> pickMsg1()
    {
        return mUploadMessage1;
    }

    public static ValueCallback<Uri[]> pickMsg2()
    {
        return mUploadMessage2;
    }

    /**
     * Drops both stored callbacks without calling onReceiveValue on them.
     */
    public static void pickMsgNull()
    {
        mUploadMessage1 = null;
        mUploadMessage2 = null;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
    {
        // When the view's flag is on, grants access for this origin without keeping the choice
        // (third argument false); otherwise the base class handles the prompt.
        if(_webview.getGeolocationEnabled())
        {
            callback.invoke(origin, true, false);
        }else {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    /* CALLED BY HTML TO SHOW FILE PICKER | OLDER ANDROID VERSIONS | BEGIN */
    // The undocumented magic method override
    public void openFileChooser(ValueCallback<Uri> uploadMsg)
    {
        runPicker1(uploadMsg, "");
    }

    // The undocumented magic method override
    public void openFileChooser(ValueCallback uploadMsg, String acceptType)
    {
        runPicker1(uploadMsg, acceptType);
    }

    // The undocumented magic method override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
    {
        // The capture hint is not passed on; only the accept type reaches the picker.
        runPicker1(uploadMsg, acceptType);
    }
    /* CALLED BY HTML TO SHOW FILE PICKER | OLDER ANDROID VERSIONS | END */


    /* CALLED BY HTML TO SHOW FILE PICKER | ANDROID 5.0+ | BEGIN */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser( WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams )
    {
        runPicker2(filePathCallback, fileChooserParams.getAcceptTypes()[0]);
        return true;
    }
    /* CALLED BY HTML TO SHOW FILE PICKER | ANDROID 5.0+ | END */


    // OLDER ANDROID VERSIONS
    private void runPicker1(ValueCallback<Uri> uploadMsg, String mimType){
        toTrace("runPicker1... 1");
        // A callback left from an earlier request is first answered with null, so that page is not
        // left waiting, and then the new callback replaces it.
        if (mUploadMessage1 != null) mUploadMessage1.onReceiveValue(null);
        toTrace("runPicker1... 2");
        mUploadMessage1 = uploadMsg;

        String type;
        if(mimType.length() < 1){
            type = "*/*";
        }else {
            type = mimType;
        }

        Intent i = new Intent(_activity, Pick.class);
        // IS_LOLLIPOP false marks that this request filled the single-Uri callback,
        // mUploadMessage1.
        i.putExtra("IS_LOLLIPOP", false);
        i.putExtra("CHOOSER_FILE_TYPE", type);
        i.putExtra("CHOOSER_TITLE", _filePickerTitle);
        _activity.startActivity(i);
        toTrace("runPicker1... 3");
    }

    // ANDROID 5.0+
    private void runPicker2(ValueCallback<Uri[]> uploadMsg, String mimType){
        // Same as the older path: a pending array callback is answered with null before it is
        // replaced.
        if (mUploadMessage2 != null) mUploadMessage2.onReceiveValue(null);
        mUploadMessage2 = uploadMsg;

        String type;
        if(mimType.length() < 1){
            type = "*/*";
        }else {
            type = mimType;
        }

        Intent i = new Intent(_activity, Pick.class);
        // IS_LOLLIPOP true marks that this request filled the Uri-array callback, mUploadMessage2.
        i.putExtra("IS_LOLLIPOP", true);
        i.putExtra("CHOOSER_FILE_TYPE", type);
        i.putExtra("CHOOSER_TITLE", _filePickerTitle);
        _activity.startActivity(i);
    }

    // ***** DEBUGGING ***** //
    private void toTrace(String msg){
        com.zalvolio.dependency.overrideAir.MyExtension.toTrace(ExConst.ANE_NAME, getClass().getSimpleName(), msg);
    }
}

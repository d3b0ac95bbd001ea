/*
 * Hosts a system file chooser for a web page and sends the chosen document back through the
 * callbacks held by MyWebChromeClient. onCreate reads the file type, chooser title and IS_LOLLIPOP
 * flag from the launching intent's extras and starts the chooser. onActivityResult builds either a
 * single Uri or a one-element Uri array, depending on that flag, and passes it to pickMsg2 or
 * pickMsg1. It then clears the callbacks with pickMsgNull and finishes the activity about one
 * second later. The other lifecycle overrides only write traces.
 */
package com.ixranex.richwebview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ipaulpro.afilechooser.utils.FileUtils;

public class Pick extends Activity {

    /**
     * onActivityResult builds a Uri only when it sees this code; any other request code leaves
     * both Uri values null.
     */
    private static final int REQUEST_CODE = 6385;
    /**
     * Decides which callback shape is built and which callback is answered, so onCreate must set
     * it before any result arrives.
     */
    private boolean _isLolipop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toTrace("onCreate");

        Bundle bundle = getIntent().getExtras();

        // The launching intent must carry extras; a missing IS_LOLLIPOP key reads as false and
        // selects the single-Uri path.
        _isLolipop = bundle.getBoolean("IS_LOLLIPOP");

        final Intent getContentIntent = FileUtils.createGetContentIntent(bundle.getString("CHOOSER_FILE_TYPE"));
        Intent chooser = Intent.createChooser(getContentIntent, bundle.getString("CHOOSER_TITLE"));
        try {
            startActivityForResult(chooser, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            toTrace(e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        toTrace("onActivityResult");

        Uri uriSimple = null;
        Uri[] uriStructures = null;

        switch (requestCode) {
            case REQUEST_CODE:

                // On cancel or any other result code, both Uri values stay null, and the callback
                // below is answered with null.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        if(_isLolipop) {
                            // Uri.parse of getDataString gives the same document as getData,
                            // wrapped in the array form that the pickMsg2 callback receives.
                            if (MyWebChromeClient.pickMsg2() != null) {
                                uriStructures = new Uri[]{Uri.parse(data.getDataString())};
                            }
                        }else{
                            if (MyWebChromeClient.pickMsg1() != null) {
                                uriSimple = data.getData();
                            }
                        }
                    }
                }
                break;
        }

        // The callback is answered after every result, picked or not, so the page's chooser
        // request is closed in both cases.
        if(_isLolipop) {
            MyWebChromeClient.pickMsg2().onReceiveValue(uriStructures);
        }else{
            MyWebChromeClient.pickMsg1().onReceiveValue(uriSimple);
        }

        // Runs only after delivery, because delivery reads the callbacks through pickMsg1 and
        // pickMsg2.
        MyWebChromeClient.pickMsgNull();

        toTrace("to finish Pick class");
        toTrace("_isLolipop = " + _isLolipop);
        if(_isLolipop){
            if(uriStructures != null){
                toTrace("uri = " + uriStructures[0].toString());
            }else{
                toTrace("uri = null");
            }
        }else{
            if(uriSimple != null){
                toTrace("uri = " + uriSimple.toString());
            }else{
                toTrace("uri = null");
            }
        }
        // The Handler is bound to the main looper that onActivityResult runs on. The empty Message
        // only triggers FinishHandler, which calls finish 1000 ms later.
        Handler myHandler = new FinishHandler();
        Message m = new Message();
        myHandler.sendMessageDelayed(m, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        toTrace("onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        toTrace("onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        toTrace("onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        toTrace("onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        toTrace("onDestroy");
    }

    private void toTrace(String $msg) {
        com.zalvolio.dependency.overrideAir.MyExtension.toTrace(ExConst.ANE_NAME, this.getClass().getSimpleName(), $msg);
    }

    /**
     * A non-static inner class, so it holds this activity and can call finish; it ignores the
     * message contents.
     */
    class FinishHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            finish();
        }
    }
}

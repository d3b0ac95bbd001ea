/*
 * Wraps Weibo single sign-on. Start installs the SDK with the given app key, a fixed redirect URL
 * and scope "all", stores the caller's success and failure listeners in static fields, and builds
 * the SsoHandler. Login then runs authorization through that handler and reports either the access
 * token and user id as a JSON string or an Exception for a cancel or error. The hosting activity
 * must pass its activity results to onActivityResult so the handler can finish the flow. All state
 * is static, so a second Start replaces the listeners and handler of the first.
 */
package com.hw.unity.Agc.Auth.ThirdPartyLogin;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboPre extends baseThirdParty {
    private static OnSuccessListener successCallback;
    private static OnFailureListener failCallback;

    public static SsoHandler ssoHandler;

    public static void Start(Activity activity, String AppId, OnSuccessListener successListener, OnFailureListener failureListener) {
        try{
            successCallback = successListener;
            failCallback = failureListener;
            AuthInfo authInfo = new AuthInfo(activity,AppId ,"https://api.weibo.com/oauth2/default.html", "all");
            WbSdk.install(activity,authInfo);
            ssoHandler = new SsoHandler(activity);
        }
        catch (Exception ex){
            if(failCallback != null){
                failCallback.onFailure(ex);
            }
            // The failure listener has already been told, and the exception is still rethrown so
            // the caller of Start sees it too.
            throw ex;
        }
    }

    public static void Login(Activity activity) {
        // Start must have run first, or ssoHandler is null here and this call throws
        // NullPointerException.
        ssoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
                if(successCallback != null){
                    JSONObject jsonObject = new JSONObject();//创建JSONObject对象
                    try {
                        jsonObject.put("Token", oauth2AccessToken.getToken());//将字符串 key 和 value 加入JSONObject中
                        jsonObject.put("Uid", oauth2AccessToken.getUid());//将字符串 key 和 value 加入JSONObject中
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The listener gets a JSON string such as {"Token":"...","Uid":"..."}; if a
                    // put fails, the keys written before it are still delivered.
                    successCallback.onSuccess(jsonObject.toString());
                }
            }

            @Override
            public void cancel() {
                // A user cancel shows a toast and reaches the failure listener as an Exception
                // whose message is "Cancel".
                showToast("Cancel",activity);
                if(failCallback != null){
                    failCallback.onFailure(new Exception("Cancel"));
                }
            }

            @Override
            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                showToast(wbConnectErrorMessage.getErrorMessage(),activity);
                if(failCallback != null){
                    failCallback.onFailure(new Exception(wbConnectErrorMessage.getErrorMessage()));
                }
            }
        });
    }


    /**
     * Does nothing until Start has created the handler; afterwards every result is passed on, and
     * the handler decides whether it belongs to the login flow.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}

/*
 * QQ sign-in for Unity. Start keeps the listeners in static fields and creates the Tencent
 * instance for the given app key. Login then makes a fresh IUiListener and starts QQ's login with
 * scope "all". onActivityResult hands the returned result to Tencent together with that listener.
 * The calls must come in the order Start, Login, onActivityResult: Login needs tencent, and
 * onActivityResult does nothing until a listener exists.
 */
package com.hw.unity.Agc.Auth.ThirdPartyLogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/*
* for QQ login
* */
public class QQPre extends baseThirdParty {
    private static Tencent tencent;
    private static IUiListener listener;
    private static OnSuccessListener successCallback;
    private static OnFailureListener failCallback;
    public static String TAG = "QQLogin";

    public static void Start(String key, Context context, OnSuccessListener onSuccessListener, OnFailureListener onFailureListener) {
        try {
            successCallback = onSuccessListener;
            failCallback = onFailureListener;
            tencent = Tencent.createInstance(key, context);
        } catch (Exception error) {
            if (failCallback != null) {
                failCallback.onFailure(error);
            }
            throw error;
        }
    }

    public static void Login(final Activity activity) {
        // Replaced on each Login, so results always go to the listener of the latest login.
        listener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                JSONObject object = new JSONObject();
                try {
                    JSONObject answer = (JSONObject) response;
                    // A response missing access_token or openid throws here, so the failure
                    // listener is told and the success listener is not; for example
                    // {"access_token":"a"} alone fails on openid.
                    object.put("Token", answer.getString("access_token"));
                    object.put("OpenId", answer.getString("openid"));
                } catch (JSONException e) {
                    if (failCallback != null) {
                        failCallback.onFailure(e);
                    }
                    return;
                }
                if (successCallback != null) {
                    successCallback.onSuccess(object.toString());
                } else {
                    showToast(TAG + ":error in success callback", activity);
                }
            }

            @Override
            public void onError(UiError error) {
                // An error both shows its message as a toast and reaches the failure listener as
                // an Exception carrying that message.
                showToast(error.errorMessage, activity);
                if (failCallback != null) {
                    failCallback.onFailure(new Exception(error.errorMessage));
                }
            }

            @Override
            public void onCancel() {
                // A cancel only shows a toast, and neither listener is called.
                showToast("Cancel", activity);
            }
        };
        tencent.login(activity, "all", listener);
    }

    public static void onActivityResult(int request, int result, Intent data) {
        if (listener != null) {
            Tencent.onActivityResultData(request, result, data, listener);
        }
    }
}

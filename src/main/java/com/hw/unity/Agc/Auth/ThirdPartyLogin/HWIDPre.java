/*
 * Huawei ID sign-in for Unity. Start keeps the caller's success and failure listeners in static
 * fields, builds an auth service that asks for an access token, and starts its sign-in screen for
 * a result with LoginManager.HWID_CODE. Login later takes an Intent holding the auth result and
 * parses it into a task. It then passes either a JSON string {"Token": ...} to the success
 * listener or the task's exception to the failure listener. Login reads the listeners of the
 * latest Start, so Start must come first; with no listener set, a toast is shown instead.
 */
package com.hw.unity.Agc.Auth.ThirdPartyLogin;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import org.json.JSONException;
import org.json.JSONObject;

/*
* for Huawei ID login
* */
public class HWIDPre extends baseThirdParty {
    private static HuaweiIdAuthService service;
    private static OnSuccessListener successCallback;
    private static OnFailureListener failCallback;
    public static String TAG = "HuaweiIdLogin";

    public static void Login(Intent data, final Activity activity) {
        // A null intent only shows a toast, and neither listener is called.
        if (data == null) {
            showToast(TAG + ":signIn intent is null", activity);
            return;
        }
        Task<AuthHuaweiId> task = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
        task.addOnSuccessListener(authHuaweiId -> {
            JSONObject object = new JSONObject();
            try {
                // If put fails, the stack trace is printed and the success listener still gets
                // "{}".
                object.put("Token", authHuaweiId.getAccessToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (successCallback != null) {
                successCallback.onSuccess(object.toString());
            } else {
                showToast(TAG + ":error in success callback", activity);
            }
        }).addOnFailureListener(e -> {
            if (failCallback != null) {
                failCallback.onFailure(e);
            } else {
                showToast(TAG + ":error in fail callback", activity);
            }
        });
    }

    public static void Start(final Activity activity, OnSuccessListener onSuccessListener, OnFailureListener onFailureListener) {
        try {
            successCallback = onSuccessListener;
            failCallback = onFailureListener;
            service = HuaweiIdAuthManager.getService(activity,
                    new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setAccessToken().createParams());
        } catch (Exception error) {
            if (failCallback != null) {
                failCallback.onFailure(error);
            }
            // It is rethrown after the failure listener hears of it, so no sign-in screen is
            // started and the caller also sees the error.
            throw error;
        }
        activity.startActivityForResult(service.getSignInIntent(), LoginManager.HWID_CODE);
    }
}

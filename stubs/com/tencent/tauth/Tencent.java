// Stand-in for the QQ SDK's entry (the QQ SDK cannot run here). login opens QQ's authorize screen
// for result; the screen answers with an intent whose extra "response" is the JSON answer
// (access_token, openid, expires_in) or, on failure, errorMessage; a cancelled screen
// answers RESULT_CANCELED. onActivityResultData hands that to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final String ACTION_LOGIN = "com.tencent.open.agent.LOGIN";
    private static final int REQUEST_LOGIN = 11101;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN).putExtra("appId", appId).putExtra("scope", scope),
                REQUEST_LOGIN);
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
        } else if (data != null && data.hasExtra("response")) {
            try {
                listener.onComplete(new JSONObject(data.getStringExtra("response")));
            } catch (JSONException e) {
                listener.onError(new UiError("response is not JSON"));
            }
        } else {
            listener.onError(new UiError(data == null ? "no answer" : data.getStringExtra("errorMessage")));
        }
        return true;
    }
}

/*
 * Signs in with Twitter and returns the user's OAuth token and secret as
 * {"Token":"...","Secret":"..."}. Start stores the listeners, initialises the Twitter SDK with the
 * given key and secret, and creates the static auth client. Login asks that client to authorize
 * and turns its callback into a call on the stored listeners. Authorization completes only after
 * the host forwards activity results to onActivityResult, which LoginManager does while its
 * Twitter flag is set. Start must run before Login or onActivityResult, because both use
 * twitterAuthClient.
 */
package com.hw.unity.Agc.Auth.ThirdPartyLogin;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.json.JSONException;
import org.json.JSONObject;

/*
* for Twitter Login
*/

public class TwitterPre extends baseThirdParty{
        private static int Twitter_code=140;
        /**
         * Null until Start creates it; Login and onActivityResult both rely on it.
         */
        private static TwitterAuthClient twitterAuthClient;
        private static String TAG="Twitter";

        /**
         * Static and replaced by each Start, so a callback reports to the listeners of the latest
         * Start.
         */
        private static OnSuccessListener successCallback;
        private static OnFailureListener failCallback;

        public static void Login(final Activity activity){
                // On failure, showToast is called with the exception message before the failure
                // listener runs; if no failure listener is set, a second showToast call reports
                // that.
                twitterAuthClient.authorize(activity, new Callback<TwitterSession>() {
                        @Override
                        public void failure(TwitterException exception) {
                                showToast(exception.getMessage(),activity);
                                if (failCallback!=null){
                                        failCallback.onFailure(exception);
                                }
                                else{
                                        showToast(TAG+":error in fail callback",activity);
                                }
                        }
                        @Override
                        public void success(Result<TwitterSession> result) {
                                // The token and secret come from the same session auth token and
                                // are sent together.
                                String token = result.data.getAuthToken().token;
                                String secret = result.data.getAuthToken().secret;
                                JSONObject object=new JSONObject();

                                // A JSONException is only printed; the listener still receives
                                // whatever the object holds.
                                try {
                                        object.put("Token",token);
                                        object.put("Secret",secret);
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }
                                if(successCallback!=null){
                                        successCallback.onSuccess(object.toString());
                                }
                                else{
                                        showToast("callback error!",activity);
                                }
                        }
                });
        }


        public static void Start(final Activity activity,String id,String secret,OnSuccessListener onSuccessListener, OnFailureListener onFailureListener) {
                try {
                        successCallback=onSuccessListener;
                        failCallback=onFailureListener;
                        // The id and secret passed in are the app's credentials for the SDK
                        // configuration, not the user's.
                        TwitterAuthConfig authConfig = new TwitterAuthConfig(id,secret);
                        TwitterConfig config = new TwitterConfig.Builder(activity)
                                .twitterAuthConfig(authConfig)
                                .build();
                        Twitter.initialize(config);
                        twitterAuthClient=new TwitterAuthClient();
                } catch (Exception error) {
                        if (failCallback != null) {
                                failCallback.onFailure(error);
                        }
                        // Rethrown after the listener is notified; twitterAuthClient then keeps
                        // its previous value, which is null on a first failed run.
                        throw error;
                }
        }
        public static int getTwitter_code(){
                return Twitter_code;
        }

        /**
         * Passes on every forwarded result, whatever its request code.
         */
        public static void onActivityResult(int request, int result, Intent data){

                twitterAuthClient.onActivityResult(request,result,data);
        }
}

/*
 * Runs WeChat sign-in in two stages and returns the access token and open id as
 * {"Token":"...","OpenId":"..."}. setContext stores the app id, secret and listeners, creates and
 * registers the IWXAPI, and installs the internal callback. signIn then sends an auth request to
 * WeChat. When an authorization code comes back, getToken exchanges it over HTTP through Retrofit,
 * using the GET endpoint declared in WXTokenService, and the internal callback turns the answer
 * into a call on the stored success or failure listener. All state is static, so setContext must
 * run before signIn or getToken.
 */
package com.hw.unity.Agc.Auth.ThirdPartyLogin;

import android.content.Context;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class WXHelperT {
    private static  String APP_ID;
    private static String SECRET_ID;
    /**
     * Set by setWechatCallback and called by getToken, so setContext must have run before any
     * token exchange.
     */
    private static Callback callback;
    private static IWXAPI api;
    private static OnSuccessListener unitySuccessCallback;
    private static OnFailureListener unityFailCallback;
    /**
     * Returns the registered api, which is null before setContext.
     */
    public static IWXAPI getApi(){

        return api;
    }
    public static void Link(){
    }
    /**
     * Takes the authorization code from the WeChat auth response and sends the app id, secret,
     * code and the grant type authorization_code as query parameters. enqueue runs the request
     * asynchronously, and every outcome ends in a call on callback.
     */
    public static void getToken(String code){
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.weixin.qq.com")
                        .addConverterFactory(GsonConverterFactory.create()).build();
        WXTokenService apiService = retrofit.create(WXTokenService.class);
        Call<TokenResponse> tokenCall = apiService.getToken(APP_ID, SECRET_ID, code, "authorization_code");
        tokenCall.enqueue(new retrofit2.Callback<TokenResponse>() {
            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                // Network and conversion failures end here, and no detail is passed on: onFail
                // hands the failure listener a generic exception.
                callback.onFail();
            }

            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                // An error answer (an expired or reused code) comes with status 200 and no token.
                if (response == null || response.body() == null || response.body().access_token == null) {
                    callback.onFail();
                } else {
                    callback.onSuccess(response.body().access_token, response.body().openid);
                }
            }
        });
    }
    public static void setContext(Context context,String appId, String secret,OnSuccessListener onSuccessListener, OnFailureListener onFailureListener){
        try {

            APP_ID = appId;
            SECRET_ID=secret;
            unitySuccessCallback=onSuccessListener;
            unityFailCallback=onFailureListener;
        // Created with the context passed in and then registered under the same app id before any
        // request is sent.
        api = WXAPIFactory.createWXAPI(context, appId, false);
            api.registerApp(APP_ID);
            // Installed last, so the callback reads listeners that are already set.
            setWechatCallback();
        }
        catch (Exception error) {
            if (unityFailCallback != null) {
                unityFailCallback.onFailure(error);
            }
            throw error;
        }

    }
    public static void setWechatCallback() {
        callback = new Callback() {
            @Override
            public void onSuccess(String token,String openId) {
              // Without a success listener, the result is only logged.
              if (unitySuccessCallback==null){
                  Log.i("Wechat","Wechat Login error!");
              }
              else {
                  JSONObject object=new JSONObject();
                  try {
                      object.put("Token",token);
                      object.put("OpenId",openId);
                  } catch (JSONException e) {
                      e.printStackTrace();
                  }
                  if(unitySuccessCallback!=null)
                      unitySuccessCallback.onSuccess(object.toString());
              }
            }
            @Override
            public void onFail() {
                // The failure reaches the listener as a fixed message with no cause attached.
                if (unityFailCallback!=null){
                    unityFailCallback.onFailure(new Exception("wx fail"));
                }
            }
        };
    }
    public static void signIn(){
        // The scope asks for user-info access and the state is a fixed value. sendReq only sends
        // the request; the returned code must later be passed to getToken to finish the login.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }
    /**
     * The query names match WeChat's OAuth access-token parameters, and Retrofit resolves the
     * relative path against the base URL set in getToken.
     */
    public interface WXTokenService {
        @GET("sns/oauth2/access_token")
        Call<TokenResponse> getToken(@Query("appid") String id, @Query("secret") String secret,
                                     @Query("code") String code, @Query("grant_type") String type);
    }

    /**
     * Gson fills these two fields by name from the JSON answer and ignores any other fields in it.
     */
    public class TokenResponse {
        public String access_token;
        public String openid;
    }
    /**
     * Links getToken to the stored listeners: onSuccess receives the token and open id, while
     * onFail carries no cause.
     */
    public interface Callback{
        void onSuccess(String token, String openId);
        void onFail();
    }
}

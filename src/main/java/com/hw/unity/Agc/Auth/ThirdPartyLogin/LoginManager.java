/*
 * Single entry point that starts each third-party sign-in and routes activity results back to the
 * matching helper. An instance holds the activity set by initialize or setActivity. Each start
 * method only logs when that activity is unset; otherwise it hands the activity and the caller's
 * listeners to the helper's Start, and for Twitter, Weibo and QQ it also calls Login straight
 * away. The host activity must call onActivityResult. That method sends the four request codes
 * defined here to the helpers that parse result intents, and passes every result to each SDK
 * helper whose flag a start method has set.
 */
package com.hw.unity.Agc.Auth.ThirdPartyLogin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

/*
* the entrance for third party login, such as Huawei, Google, WeChat etc.
* */
public class LoginManager {
    /**
     * Request codes matched in onActivityResult; the Huawei game and Google helpers launch their
     * sign-in with HWGame_CODE, Google_CODE and GooglePlay_CODE. They must not clash with other
     * request codes the host activity uses.
     */
    public static final int HWID_CODE=9901;
    public static final int HWGame_CODE=9903;
    public static final int Google_CODE=9905;
    public static final int GooglePlay_CODE=9907;
    public String Tag="LoginManager";
    private Activity current;
    /**
     * Created on the first getInstance call; the public constructor still lets callers build
     * separate instances, each with its own activity and flags.
     */
    private static LoginManager instance;
    /**
     * These flags decide which SDK helpers receive every activity result. The start methods set
     * them, and each stays set until its disable method is called.
     */
    private boolean Twitter_Provider =false;
    private boolean Weibo_Provider=false;
    private boolean QQ_Provider=false;
    private boolean Facebook_Provider=false;
    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }
    public LoginManager(){}
    public void initialize(Activity activity){
        current=activity;
    }
    public void setActivity(Activity activity){
        current=activity;
    }
    /**
     * True once initialize or setActivity has stored a non-null activity.
     */
    public boolean initializeOrNot(){
        if (current!=null){
            return true;
        }
        return false;
    }
    public void enableFacebook(){
        Facebook_Provider=true;
    }
    public void enableTwitter(){
        Twitter_Provider=true;
    }
    public void enableQQ(){
        QQ_Provider=true;
    }
    public  void disableFacebook(){
        Facebook_Provider=false;
    }
    public  void disableTwitter(){
        Twitter_Provider=false;
    }
    public  void disableQQ(){
        QQ_Provider=false;
    }
    public void enableWeibo(){
        Weibo_Provider=true;
    }
    public void disableWeibo(){
        Weibo_Provider=false;
    }


    /**
     * When no activity is stored, neither listener is ever called; only a log line is written.
     */
    public void startHWID(OnSuccessListener onSuccessListener, OnFailureListener onFailureListener){
        if (initializeOrNot()){
            HWIDPre.Start(current,onSuccessListener,onFailureListener);
        }
        else{
            Log.i(Tag,"LoginManager activity  isn't be ininitialized");
        }
    }
    public void startHWGame(OnSuccessListener onSuccessListener, OnFailureListener onFailureListener){
        if (initializeOrNot()){
            HWGamePre.Start(current,onSuccessListener,onFailureListener);
        }
        else{
            Log.i(Tag,"LoginManager activity  isn't be ininitialized");
        }
    }
    /**
     * The flag is set before Start so that later activity results reach FacebookPre's callback
     * manager.
     */
    public void startFacebook(String appID,OnSuccessListener onSuccessListener, OnFailureListener onFailureListener){
        if (initializeOrNot()){
            enableFacebook();
            FacebookPre.Start(current,appID,onSuccessListener,onFailureListener);
        }
        else{
            Log.i(Tag,"LoginManager activity  isn't be ininitialized");
        }
    }

    /**
     * Start must come before Login, because Login uses the auth client that Start creates;
     * authorization begins immediately.
     */
    public void startTwitter(String key,String secret,OnSuccessListener onSuccessListener, OnFailureListener onFailureListener){
        if (initializeOrNot()){
            enableTwitter();
            TwitterPre.Start(current,key,secret,onSuccessListener,onFailureListener);
            TwitterPre.Login(current);
        }
        else{
            Log.i(Tag,"LoginManager activity  isn't be ininitialized");
        }
    }
    /**
     * WeChat has no provider flag, so onActivityResult never forwards to WXHelperT. signIn only
     * sends the auth request, and the login finishes when WXHelperT.getToken is given the returned
     * code.
     */
    public void startWechatLogin(String appId,String appSecret,OnSuccessListener onSuccessListener, OnFailureListener onFailureListener){

        if (initializeOrNot()){
            WXHelperT.setContext(current,appId,appSecret,onSuccessListener,onFailureListener);
            WXHelperT.signIn();
        }
        else{
            Log.i(Tag,"LoginManager activity  isn't be ininitialized");
        }
    }
    public void startWeibo(String key,OnSuccessListener onSuccessListener, OnFailureListener onFailureListener){
        if(initializeOrNot()){
            enableWeibo();
            WeiboPre.Start(current,key,onSuccessListener,onFailureListener);
            WeiboPre.Login(current);
        }
        else{
            Log.i(Tag,"LoginManager activity  isn't be ininitialized");
        }
    }
    public void startQQ(String key,OnSuccessListener onSuccessListener, OnFailureListener onFailureListener){
            if(initializeOrNot()){
                enableQQ();
                // QQPre.Start receives the application context, while Login receives the activity
                // itself.
                QQPre.Start(key,current.getApplicationContext(),onSuccessListener,onFailureListener);
                QQPre.Login(current);
            }
            else{
                Log.i(Tag,"LoginManager activity  isn't be ininitialized");
            }
    }
    public void startGoogle(String clientId,OnSuccessListener onSuccessListener, OnFailureListener onFailureListener){
        if (initializeOrNot()) {
            GooglePre.Start(clientId,current, onSuccessListener, onFailureListener);
        }
        else{
            Log.i(Tag,"LoginManager activity  isn't be ininitialized");
        }
    }
    public void startGooglePlay(String clientId,OnSuccessListener onSuccessListener, OnFailureListener onFailureListener){
        if (initializeOrNot()) {
            GooglePlayPre.Start(current,clientId, onSuccessListener, onFailureListener);
        }
        else{
            Log.i(Tag,"LoginManager activity  isn't be ininitialized");
        }

    }
    /**
     * The switch and the flag checks are independent: a result with one of the four codes also
     * goes to every enabled SDK helper, and any other code reaches only those helpers. For
     * example, with Facebook enabled, a result carrying Google_CODE goes to GooglePre.Login and
     * then to FacebookPre.onActivityResult.
     */
    public void onActivityResult(int request, int result, Intent data){

        switch (request){
            case HWGame_CODE:
                HWGamePre.Login(data,current);
                break;
            case HWID_CODE:
                HWIDPre.Login(data,current);
                break;
            case Google_CODE:
                GooglePre.Login(data,current);
                break;
            case GooglePlay_CODE:
                GooglePlayPre.Login(data,current);
                break;
        }

        if (Facebook_Provider){
            FacebookPre.onActivityResult(request,result,data);
        }
        if(QQ_Provider){
            QQPre.onActivityResult(request,result,data);
        }
        if(Weibo_Provider){
            WeiboPre.onActivityResult(request,result,data);
        }
        if(Twitter_Provider){
            TwitterPre.onActivityResult(request,result,data);
        }
    }


}

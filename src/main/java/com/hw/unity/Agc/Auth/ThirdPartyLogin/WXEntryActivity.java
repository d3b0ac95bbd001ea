/*
 * Receives WeChat's answer. onCreate passes its intent to the shared WXHelperT API with this
 * activity as the handler, then finishes. Only a SendAuth response with ERR_OK has its code passed
 * on to WXHelperT.getToken; other requests and responses are ignored.
 */
package com.hw.unity.Agc.Auth.ThirdPartyLogin;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/*
* WeChat's answer: WeChat starts <app package>.wxapi.WXEntryActivity, an alias of this in the manifest
* */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXHelperT.getApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WXHelperT.getToken(((SendAuth.Resp) resp).code);
        }
    }
}

package hosts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;

/**
 * Plays WeChat for the examples and the tests: its app answers an auth request through the
 * SDK's own channel to the app's <package>.wxapi.WXEntryActivity. Its token server
 * (api.weixin.qq.com) is LoopbackHttps.
 */
public final class WeChat {
    private WeChat() {
    }

    /** WeChat's app: the user agreed, and the app gets this auth code. */
    public static void answer(Activity app, String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent sent = shadowOf(app).getNextStartedActivity();
        ActivityInfo entry = app.getPackageManager().getActivityInfo(sent.getComponent(), 0);
        String type = entry.targetActivity != null ? entry.targetActivity : entry.name;
        Robolectric.buildActivity(Class.forName(type).asSubclass(Activity.class), sent).setup();
    }
}

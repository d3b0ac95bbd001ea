/*
 * Creates fresh builders for Android platform request and configuration types: ad-services
 * measurement deletion, web source and web trigger requests, topics requests, and WebView tracing
 * config. Each method wraps one constructor call and keeps no state. The three void methods have
 * empty bodies.
 */
package androidx.tracing;

import android.adservices.measurement.DeletionRequest;
import android.adservices.measurement.WebSourceParams;
import android.adservices.measurement.WebTriggerRegistrationRequest;
import android.adservices.topics.GetTopicsRequest;
import android.net.Uri;
import android.webkit.TracingConfig;

import java.util.List;

public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ void m_5() {
    }

    public static /* synthetic */ DeletionRequest.Builder m() {
        return new DeletionRequest.Builder();
    }

    /**
     * The uri goes unchanged to the WebSourceParams builder and is not checked here.
     */
    public static /* synthetic */ WebSourceParams.Builder m(Uri uri) {
        return new WebSourceParams.Builder(uri);
    }

    /**
     * The list comes first and the uri second, matching the order of the builder's constructor.
     */
    public static /* synthetic */ WebTriggerRegistrationRequest.Builder m(List list, Uri uri) {
        return new WebTriggerRegistrationRequest.Builder(list, uri);
    }

    public static /* synthetic */ void m$1() {
    }

    public static /* synthetic */ GetTopicsRequest.Builder m_3() {
        return new GetTopicsRequest.Builder();
    }

    public static /* synthetic */ TracingConfig.Builder m_4() {
        return new TracingConfig.Builder();
    }

    public static /* synthetic */ void m$2() {
    }
}

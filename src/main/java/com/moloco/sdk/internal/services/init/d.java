/*
 * Declares an asynchronous init call that takes a key, mediation info and a metrics recorder and
 * resolves through its Continuation to a v of SDKInitResponse and j.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.Init;
import com.moloco.sdk.acm.recorder.MetricsRecorder;
import com.moloco.sdk.internal.v;
import com.moloco.sdk.publisher.MediationInfo;

import kotlin.coroutines.Continuation;

public abstract interface d
{
  /**
   * Same value as a.b.
   */
  public static final long b_4 = 3000L;
  public static final a a_6 = a.a;

  public abstract Object a(String key, MediationInfo mediationInfo, MetricsRecorder metricsRecorder, Continuation<? super v<Init.SDKInitResponse, j>> continuation);

  public static final class a
  {
    public static final long b = 3000L;
    public static final a a = new a();
  }
}

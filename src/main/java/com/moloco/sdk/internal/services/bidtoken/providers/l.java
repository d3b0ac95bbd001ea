/*
 * Exposes a factory whose a() builds an m from eleven j providers, each given dependencies fetched
 * from service-locator singletons at the moment a() runs.
 */
package com.moloco.sdk.internal.services.bidtoken.providers;

import com.moloco.sdk.publisher.privacy.InternalMolocoPrivacySettingsImpl;

import kotlin.collections.CollectionsKt;

public interface l extends j<k> {
  a a_6 = a.a_6;

  final class a {
    public static final a a_6 = new a();

    /**
     * Passed to q as the method reference a::b, so this locator lookup runs on each q call instead
     * of once during a().
     */
    public static final com.moloco.sdk.internal.ilrd.e b()
    {
      return com.moloco.sdk.service_locator.a.b.a_6.g().a();
    }

    // Combines every individual bid token component provider into one composite provider
    public final l a()
    {
      // The providers are handed to m in exactly this list order.
      return new m(CollectionsKt.listOf(new j[] { new w(), new v(new com.moloco.sdk.internal.services.bidtoken.t(new InternalMolocoPrivacySettingsImpl(com.moloco.sdk.service_locator.a.a_6.a()))), new s(com.moloco.sdk.service_locator.a.h.a_6.c()), new e(com.moloco.sdk.service_locator.a.a_6.a()), new u(com.moloco.sdk.service_locator.a.i.a_6.b()), new i(com.moloco.sdk.service_locator.a.e.a_6.j()), new c(com.moloco.sdk.service_locator.a.h.a_6.d()), new o(com.moloco.sdk.service_locator.a.e.a_6.l(), com.moloco.sdk.service_locator.a.e.a_6.m()), new g(com.moloco.sdk.service_locator.a.e.a_6.i()), new b(com.moloco.sdk.service_locator.a.e.a_6.g()), new q(a::b) }));
    }
  }
}

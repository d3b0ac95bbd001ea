// Stand-in for the Facebook SDK's app-event logger (an ad service, not rebuilt here): it keeps
// the activated application ids and each logger's events and purchases in memory.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    /** The application ids activated so far, in order. */
    public static final List<String> activatedApplicationIds = Collections.synchronizedList(new ArrayList<String>());

    /** One logged purchase. */
    public static final class Purchase {
        public final BigDecimal amount;
        public final Currency currency;
        public final Bundle parameters;

        Purchase(BigDecimal amount, Currency currency, Bundle parameters) {
            this.amount = amount;
            this.currency = currency;
            this.parameters = parameters;
        }
    }

    public final String applicationId;
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    public final List<Purchase> purchases = Collections.synchronizedList(new ArrayList<Purchase>());

    private AppEventsLogger(String applicationId) {
        this.applicationId = applicationId;
    }

    public static void activateApp(Application application, String applicationId) {
        activatedApplicationIds.add(applicationId);
    }

    public static AppEventsLogger newLogger(Context context, String applicationId) {
        return new AppEventsLogger(applicationId);
    }

    public void logEvent(String eventName) {
        events.add(eventName);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        purchases.add(new Purchase(purchaseAmount, currency, new Bundle(parameters)));
    }
}

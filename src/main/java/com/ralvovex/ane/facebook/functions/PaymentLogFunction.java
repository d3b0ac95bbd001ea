/*
 * Reports a purchase to Facebook app events from five ActionScript arguments: the price, an ISO
 * 4217 currency code, and three strings stored as event parameters. Errors such as an unknown
 * currency code, too few arguments or an unset logger are caught and logged.
 */
package com.ralvovex.ane.facebook.functions;

import android.os.Bundle;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.ralvovex.ane.facebook.Extension;

import java.math.BigDecimal;
import java.util.Currency;

public class PaymentLogFunction extends BaseFunction {



    public PaymentLogFunction() {
    }

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        super.call(context, args);

        try {
            double price = getDoubleFromFREObject(args[0]);
            // valueOf uses the double's shortest decimal string, so 4.99 becomes exactly 4.99
            // rather than its binary expansion.
            BigDecimal num = BigDecimal.valueOf(price);
            Currency currency = Currency.getInstance(getStringFromFREObject(args[1]));
            Bundle params = new Bundle();
            params.putString("Content ID", getStringFromFREObject(args[2]));
            params.putString("User ID", getStringFromFREObject(args[3]));
            params.putString("Transaction", getStringFromFREObject(args[4]));

            //facebook log
            Extension.logger.logPurchase(num, currency, params);

        } catch (Throwable e) {
            Log.e("com.ralvovex.FacebookSdk", e.getMessage(), e);
        }

        return null;
    }





}

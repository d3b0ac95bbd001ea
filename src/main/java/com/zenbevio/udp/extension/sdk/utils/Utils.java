/*
 * Holds static helpers and state shared across the SDK: the configured store name, a cached copy
 * of the app's manifest meta-data, and small conversions. setStoreName normalises the name's
 * capitalisation through formattedName, stores it in STORE_NAME and sets hasConfigStoreName.
 * getAndroidMetadata loads the meta-data bundle once and serves every later lookup from that
 * cache. The remaining methods encode a bitmap as Base64, read the package name defensively and
 * check that a class and its super-interfaces are non-generic interfaces.
 */
package com.zenbevio.udp.extension.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;

public class Utils {

    public final static String META_DATA_EXTENSION_CHANNEL = "com.zenbevio.udp.channel.extension";
    private static final String VALUE_PREFIX = "string:";
    /**
     * Default store name, kept until setStoreName replaces it; hasConfigStoreName stays false
     * until then.
     */
    public static String STORE_NAME = "Huawei";
    public static boolean hasConfigStoreName = false;
    private static Bundle manifestBundle;

    public static String convertBitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The PNG bytes are Base64-encoded with NO_WRAP, so the result is a single line with no
        // line breaks.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    private static String formattedName(String name)
    {
        if (name == null || name.isEmpty()) {
            return name;
        }

        // A mixed-case name that starts with a capital, such as "MyStore", is kept as it is.
        // All-caps and lower-case names are rewritten, so "MYSTORE" and "mystore" both become
        // "Mystore".
        if (Character.isUpperCase(name.charAt(0)) && !name.equals(name.toUpperCase())) { // Already starts with an upper-case char and is not all upper case
            return name;
        }

        name = name.toLowerCase();
        return name.substring(0, 1).toUpperCase() + name.substring(1);
    }

    public static String getAndroidMetadata(Context context, String key) throws PackageManager.NameNotFoundException {
        // The bundle is cached in a static field on the first call, so the context passed on later
        // calls is not used to fetch it again.
        if (manifestBundle == null) {
            manifestBundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A manifest without meta-data gives none: an empty bundle, in which every key is missing.
            if (manifestBundle == null) {
                manifestBundle = new Bundle();
            }
        }
        // String.valueOf turns a missing key into the text "null" rather than a null reference. A
        // value stored as "string:42" comes back as "42".
        String value = String.valueOf(manifestBundle.get(key));
        if (value.startsWith(VALUE_PREFIX)) {
            value = value.substring(VALUE_PREFIX.length());
        }
        return value;
    }

    public static String getPackageName(Context context) {
        if (null == context) {
            return "";
        }
        String packageName = null;
        try {
            packageName = context.getPackageName();
            if (null == packageName) {
                packageName = "UNKNOWN";
            }
        }
        catch (Exception e) {
        }
        // If getPackageName throws, the exception is swallowed and null is returned, unlike the ""
        // returned for a null context and the "UNKNOWN" returned for a null name.
        return packageName;
    }

    public static void setStoreName(String name) {
        STORE_NAME = Utils.formattedName(name);
        hasConfigStoreName = true;
        Logger.logInfo("setStoreName:" + STORE_NAME);
    }

    public static void validateServiceInterface(Class<?> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Walks the interface and its super-interfaces breadth-first through the deque and fails
        // on the first type that declares type parameters. When that type is one of the root's
        // ancestors, the message also names the root interface.
        Deque<Class<?>> check = new ArrayDeque<>(1);
        check.add(service);
        while (!check.isEmpty()) {
            Class<?> candidate = check.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder message = new StringBuilder("Type parameters are unsupported on ")
                        .append(candidate.getName());
                if (candidate != service) {
                    message.append(" which is an interface of ")
                            .append(service.getName());
                }
                throw new IllegalArgumentException(message.toString());
            }
            Collections.addAll(check, candidate.getInterfaces());
        }
    }
}

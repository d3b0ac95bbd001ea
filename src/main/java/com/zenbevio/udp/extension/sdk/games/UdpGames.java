/*
 * Gives access to store games services. init sets the store name to "Huawei" unless one was
 * configured, prepares activity-result handling, then calls init on the store's games delegate.
 * The client getters and the login methods each create a fresh proxy. On every call, a proxy maps
 * its interface's simple name to a store class name built from Utils.STORE_NAME at that moment,
 * makes a new instance with the no-argument constructor, and forwards the method reflectively.
 * Interface names outside the five handled, missing classes, and classes that cannot be
 * instantiated all end in IllegalStateException naming the interface.
 */
package com.zenbevio.udp.extension.sdk.games;

import android.app.Activity;

import com.zenbevio.udp.extension.sdk.games.achievement.UdpAchievements;
import com.zenbevio.udp.extension.sdk.games.event.UdpEvents;
import com.zenbevio.udp.extension.sdk.games.extra.UdpExtras;
import com.zenbevio.udp.extension.sdk.games.leaderboard.UdpLeaderboards;
import com.zenbevio.udp.extension.sdk.utils.ActivityResultUtils;
import com.zenbevio.udp.extension.sdk.utils.Logger;
import com.zenbevio.udp.extension.sdk.utils.Utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class UdpGames {

    private static <T> T create(Class<T> service) {
        Utils.validateServiceInterface(service);
        return (T) Proxy.newProxyInstance(
                service.getClassLoader(),
                new Class[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // toString, hashCode and equals belong to no store class: the handler answers them.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        // The mapping is redone on every call, so a store name changed later takes
                        // effect on the next method call.
                        Class clazz = obtainTargetClass(method.getDeclaringClass().getSimpleName());
                        Object target = null;
                        if (clazz != null) {
                            try {
                                target = clazz.newInstance();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InstantiationException e) {
                                e.printStackTrace();
                            }
                        }
                        // A class not found or not constructible is reported by name.
                        if (target == null) {
                            throw new IllegalStateException("No store class for " + method.getDeclaringClass().getSimpleName());
                        }
                        return method.invoke(target, args);
                    }
                }
        );
    }

    private static Class obtainTargetClass(String name) {
        if (name == null) {
            return null;
        }
        String className = null;
        Class clazz = null;
        try {
            switch (name) {
                // These four names each end in a plural "s": substring(3, length - 1) drops "Udp"
                // and that "s", so "UdpLeaderboards" gives "leaderboard" and "UdpExtras" gives
                // "extra".
                case "UdpAchievements":
                case "UdpLeaderboards":
                case "UdpEvents":
                case "UdpExtras":
                    // e.g. "UdpAchievements" -> package "achievement"
                    String packageName = name.substring(3, name.length() - 1).toLowerCase();
                    // With STORE_NAME "Huawei", "UdpEvents" becomes "HuaweiEvents" under
                    // "com.zenbevio.udp.huawei.extension.games.event".
                    className = name.replace(
                            "Udp",
                            Utils.STORE_NAME
                    );
                    // For "UdpExtras" with "Huawei" the result is
                    // "com.zenbevio.udp.huawei.extension.games.extra.HuaweiExtras".
                    className = String.format(
                            "com.zenbevio.udp.%s.extension.games.%s.%s",
                            Utils.STORE_NAME.toLowerCase(),
                            packageName,
                            className
                    );
                    break;
                case "GamesDelegate":
                    // With STORE_NAME "Huawei" this gives
                    // "com.zenbevio.udp.huawei.extension.games.HuaweiUdpGames".
                    className = String.format(
                            "com.zenbevio.udp.%s.extension.games.%sUdpGames",
                            Utils.STORE_NAME.toLowerCase(),
                            Utils.STORE_NAME
                    );
                    break;
            }
            // Any other interface name leaves className null, so no lookup happens and the proxy
            // reports the missing class.
            if (className != null) {
                clazz = Class.forName(className);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return clazz;
    }

    public static void init(Activity activity) {
        // A store name configured earlier is kept; "Huawei" is only the default when none was set.
        if (!Utils.hasConfigStoreName) {
            Utils.setStoreName("Huawei");
            Logger.logInfo("invoke init: set store name");
        }

        // Activity-result handling for this activity is prepared before the store delegate's init
        // runs.
        ActivityResultUtils.with(activity).prepare();

        create(GamesDelegate.class).init(activity);
    }

    /**
     * Each getter returns a new stateless proxy; the store client object itself is rebuilt on
     * every method call.
     */
    public static UdpAchievements getAchievementsClient() {
        return create(UdpAchievements.class);
    }

    public static UdpEvents getEventsClient() {
        return create(UdpEvents.class);
    }

    public static UdpLeaderboards getLeaderboardsClient() {
        return create(UdpLeaderboards.class);
    }

    public static UdpExtras getExtrasClient() {
        return create(UdpExtras.class);
    }

    /**
     * login, silentSignIn and signOut each go through their own GamesDelegate proxy, so each
     * reaches a new store delegate instance.
     */
    public static void login(Activity activity, LoginCallback callback) {
        create(GamesDelegate.class).login(activity, callback);
    }

    public static void silentSignIn(Activity activity, LoginCallback loginCallback) {
        create(GamesDelegate.class).silentSignIn(activity, loginCallback);
    }

    public static void signOut(Activity activity, LoginCallback loginCallback) {
        create(GamesDelegate.class).signOut(activity, loginCallback);
    }
}

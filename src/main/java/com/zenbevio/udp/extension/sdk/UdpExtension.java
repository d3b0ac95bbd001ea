/*
 * appInit sets the store name to "Huawei" and then calls appInit on a dynamic proxy of
 * ApplicationDelegate. The proxy builds a store-specific delegate class name from
 * Utils.STORE_NAME, loads the class, makes a new instance with its no-argument constructor on
 * every call, and invokes the same method on it reflectively. A null activity or application makes
 * appInit return without doing anything. A class that cannot be found or built makes the call
 * throw IllegalStateException.
 */
package com.zenbevio.udp.extension.sdk;

import android.app.Activity;
import android.app.Application;

import com.zenbevio.udp.extension.sdk.utils.Utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

@SuppressWarnings("unused")
public class UdpExtension {

    public static void appInit(Activity activity) {
        Application application = activity != null ? activity.getApplication() : null;
        if (application == null) {
            return;
        }
        // The store name must be set before create, since obtainTargetClass builds the class name
        // from it.
        Utils.setStoreName("Huawei");
        create(ApplicationDelegate.class).appInit(application);
    }

    private static <T> T create(Class<T> service) {
        Utils.validateServiceInterface(service);
        return (T) Proxy.newProxyInstance(
                service.getClassLoader(),
                new Class[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // The interface's simple name is only checked for null; the class name
                        // depends on STORE_NAME alone, so every method maps to the same delegate
                        // class.
                        Class clazz = obtainTargetClass(method.getDeclaringClass().getSimpleName());
                        Object target = null;
                        // If the class is missing or cannot be built, target stays null and is
                        // reported by name.
                        if (clazz != null) {
                            try {
                                // A new instance is made on each call, so no state carries over
                                // between calls through this proxy.
                                target = clazz.newInstance();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InstantiationException e) {
                                e.printStackTrace();
                            }
                        }
                        if (target == null) {
                            throw new IllegalStateException("No store class for " + method.getDeclaringClass().getSimpleName());
                        }
                        // An exception thrown by the delegate arrives wrapped in
                        // InvocationTargetException, which this handler passes on without
                        // unwrapping.
                        return method.invoke(target, args);
                    }
                }
        );
    }

    private static Class obtainTargetClass(String name) {
        if (name == null) {
            return null;
        }
        // With STORE_NAME "Huawei" this gives
        // "com.zenbevio.udp.huawei.extension.HuaweiApplicationDelegate".
        String className = String.format(
                "com.zenbevio.udp.%s.extension.%sApplicationDelegate",
                Utils.STORE_NAME.toLowerCase(),
                Utils.STORE_NAME
        );
        Class clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class is printed and swallowed; the null result becomes the proxy's
            // IllegalStateException.
            e.printStackTrace();
        }
        return clazz;
    }

}

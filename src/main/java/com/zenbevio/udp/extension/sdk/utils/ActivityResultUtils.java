package com.zenbevio.udp.extension.sdk.utils;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Starts activities and sends their results to per-request callbacks, routed through one tagged
 * headless fragment per activity.
 */
public class ActivityResultUtils {
    private static final String TAG = "UDPHandleActivityResult";
    /** the fragment to maintain the request and callback */
    Lazy<HandleActivityResultFragment> mHARFragment;
    private Context mContext;

    /**
     * Only the FragmentManager is read here; the fragment itself is found or created on the first
     * get of the Lazy.
     */
    private ActivityResultUtils(Activity activity) {
        if (activity == null) {
            Log.v(this.getClass().getSimpleName(), "activity == null");
            // Fails fast, because a null activity would only fail later with no clear cause.
            throw new NullPointerException("activity == null");
        }
        mContext = activity;

        final FragmentManager fragmentManager = activity.getFragmentManager();

        /** Get the fragment object */
        mHARFragment = getLazySingletonFragment(fragmentManager);
    }

    private HandleActivityResultFragment findFragment(FragmentManager fragmentManager) {
        return ((HandleActivityResultFragment) fragmentManager.findFragmentByTag(TAG));
    }

    private HandleActivityResultFragment getFragment(final FragmentManager fragmentManager) {
        /** Check if a fragment exists in the fragmentManager based on the tag, return it if it exists*/
        HandleActivityResultFragment haRFragment = findFragment(fragmentManager);
        // The tag lookup keeps one fragment per activity, so callbacks registered through earlier
        // instances of this class stay in the same map.
        if (haRFragment == null) {
            //Create a new object when it does not exist in the fragmentManager
            haRFragment = HandleActivityResultFragment.newInstance();
            // commitAllowingStateLoss lets the add go through even after the activity's state has
            // been saved, and any loss is accepted.
            fragmentManager.beginTransaction().add(haRFragment, TAG).commitAllowingStateLoss();
            // executePendingTransactions has to run on the main thread; off it, the flush is only
            // posted, so isAdded() may still be false right after this returns.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        fragmentManager.executePendingTransactions();
                    }
                });
            } else {
                //Immediate execution
                fragmentManager.executePendingTransactions();
            }
        }
        return haRFragment;
    }

    /**
     * Lazy gets the singleton fragment in the activity through the fragmentManager.
     *
     * @param fragmentManager fragmentManager in the activity
     * @return Lazy that gives the fragment object
     */
    private Lazy<HandleActivityResultFragment> getLazySingletonFragment(final FragmentManager fragmentManager) {
        return new Lazy<HandleActivityResultFragment>() {
            private HandleActivityResultFragment mFragment;

            @Override
            public synchronized HandleActivityResultFragment get() {
                if (mFragment == null) {
                    mFragment = getFragment(fragmentManager);
                }
                return mFragment;
            }
        };
    }

    public static ActivityResultUtils with(Activity activity) {
        return new ActivityResultUtils(activity);
    }

    /**
     * Forces the fragment to be created and added ahead of time; the null intent makes the call
     * return without starting anything.
     */
    public void prepare() {
        mHARFragment.get().startActivityForResult(null, null);
    }

    /**
     * Launch an activity and reply to the corresponding object set on the callback
     *
     * @param intent  the specific intent will be used to start the activity
     * @param code    the specific request code to identify the activity
     * @param callback the specific object will be invoked after activity finished
     */
    public void startActivityForResult(Intent intent, int code, Callback callback) {
        mHARFragment.get().startActivityForResult(intent, code, callback);
    }

    /**
     * Launch an activity and reply to the corresponding object set on the callback
     *
     * @param intent  the specific intent will be used to start the activity
     * @param callback the specific object will be invoked after activity finished
     */
    public void startActivityForResult(Intent intent, Callback callback) {
        mHARFragment.get().startActivityForResult(intent, callback);
    }

    /**
     * Launch an activity and reply to the corresponding object set on the callback
     *
     * @param activity the specific class of the activity to start
     * @param code     the specific request code to identify the activity
     * @param callback  the specific object will be invoked after activity finished
     */
    public void startActivityForResult(Class<?> activity, int code, Callback callback) {
        // The stored activity is the context, so the class resolves inside the caller's own
        // package.
        Intent intent = new Intent(mContext, activity);
        startActivityForResult(intent, code, callback);
    }

    /**
     * Launch an activity and reply to the corresponding object set on the callback
     *
     * @param activity the specific class of the activity to start
     * @param callback  the specific object will be invoked after activity finished
     */
    public void startActivityForResult(Class<?> activity, Callback callback) {
        Intent intent = new Intent(mContext, activity);
        startActivityForResult(intent, callback);
    }

    public interface Lazy<T> {
        T get();
    }

    /**
     * Definition of the callback interface that will be invoked after Activity callback
     */
    public interface Callback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}

package com.zenbevio.udp.extension.sdk.utils;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.Random;

/** {@link Fragment} to request result for process */
public class HandleActivityResultFragment extends Fragment {

    /**
     * Pending callbacks keyed by request code; each entry is removed once its result arrives.
     */
    private SparseArray<ActivityResultUtils.Callback> mCallbacks = new SparseArray<>();

    private Random random = new Random();

    /**
     * Generates a request code; while it collides with a pending one, tries again, up to 5 attempts in total.
     *
     * @return int New request code
     */
    private int generateRequestCode() {
        int code, i = 0;
        do {
            // Codes fall in 0 to 0xfffe, within the 16 bits that Fragment request codes allow.
            code = random.nextInt(0xffff);
            i++;
        } while (mCallbacks.indexOfKey(code) >= 0 && i < 5);
        return code;
    }

    /**
     *get a new custom fragment
     * @return HandleActivityResultFragment
     */
    public static HandleActivityResultFragment newInstance() {
        return new HandleActivityResultFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultUtils.Callback callback = mCallbacks.get(requestCode);
        // Removed before the call, so a callback that throws cannot stay registered.
        mCallbacks.remove(requestCode);
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment survives configuration changes, so mCallbacks lives on across
        // rotation.
        setRetainInstance(true);
    }

    /**
     * Launch an activity and register the callback for its result.
     *
     * @param intent       for start aim activity
     * @param requestCode  for the intent
     * @param callback     will be invoked after aim activity finished
     */
    public void startActivityForResult(Intent intent, int requestCode,
                                       ActivityResultUtils.Callback callback) {
        // Nothing is registered for a null intent, so prepare() can pass null safely.
        if (intent == null) {
            return;
        }
        mCallbacks.put(requestCode, callback);
        if (isAdded()) {
            startActivityForResult(intent, requestCode);
        } else {
            // The callback stays registered but nothing is launched, so it will never be called.
            Logger.logInfo("ActivityResultUtils: fragment is not added");
        }
    }

    /**
     * Launch an activity with a generated request code and register the callback for its result.
     *
     * @param intent       for start aim activity
     * @param callback     will be invoked after aim activity finished
     */
    public void startActivityForResult(final Intent intent, ActivityResultUtils.Callback callback) {
        if (intent == null) {
            return;
        }
        startActivityForResult(intent, generateRequestCode(), callback);
    }
}

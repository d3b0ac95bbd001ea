/*
 * Static one-line wrappers that each build a platform object or forward one call, so callers never
 * name the newer types directly. There are no fields, so no state is shared and no call order is
 * needed.
 */
package com.applovin.impl;

import android.graphics.HardwareRenderer;
import android.media.AudioFocusRequest;
import android.media.MediaCodec;

import com.bytedance.adsdk.ugeno.DmF.vCE.IlO;

import dalvik.system.InMemoryDexClassLoader;

import java.nio.ByteBuffer;

/* Outlined calls to platform APIs that are newer than the minimum SDK level. */
public final class d$$ExternalSyntheticApiModelOutline0 {
    public static HardwareRenderer m() {
        return new HardwareRenderer();
    }

    /**
     * The gain must be one of the AudioManager focus-gain constants, or the platform Builder
     * throws IllegalArgumentException.
     */
    public static AudioFocusRequest.Builder m(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    /**
     * Starts the new builder from the settings of an existing request.
     */
    public static AudioFocusRequest.Builder m(AudioFocusRequest request) {
        return new AudioFocusRequest.Builder(request);
    }

    /**
     * For example, m(1, 9) describes one encrypted 16-byte block followed by nine clear blocks,
     * repeated across the sample.
     */
    public static MediaCodec.CryptoInfo.Pattern m(int encryptBlocks, int skipBlocks) {
        return new MediaCodec.CryptoInfo.Pattern(encryptBlocks, skipBlocks);
    }

    public static InMemoryDexClassLoader m(ByteBuffer buffer, ClassLoader loader) {
        return new InMemoryDexClassLoader(buffer, loader);
    }

    public static void m_3() {}

    public static void m(IlO view, int lineHeight) {
        view.setLineHeight(lineHeight);
    }

    public static void m$1() {}

    public static void m$2() {}

    public static void m$3() {}
}

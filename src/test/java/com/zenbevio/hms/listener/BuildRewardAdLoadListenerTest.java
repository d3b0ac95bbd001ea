/*
 * Checks that the RewardAdLoadListener returned by BuildRewardAdLoadListener forwards a load
 * success, and a failure with its error code, to the IRewardAdLoadListener it wraps, in the order
 * the calls happen.
 */
package com.zenbevio.hms.listener;

import static org.junit.Assert.assertEquals;

import com.huawei.hms.ads.reward.RewardAdLoadListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class BuildRewardAdLoadListenerTest {
    @Test
    public void passesLoadedAndTheFailureCode() {
        List<String> events = new ArrayList<>();
        RewardAdLoadListener listener = BuildRewardAdLoadListener.BuildRewardAdLoadListener(
                new IRewardAdLoadListener() {
                    public void onRewardedLoaded() { events.add("loaded"); }
                    public void onRewardAdFailedToLoad(int errorCode) { events.add("failed " + errorCode); }
                });
        listener.onRewardedLoaded();
        listener.onRewardAdFailedToLoad(3);
        // The code 3 passed to the failure must reach the wrapped listener unchanged.
        assertEquals(List.of("loaded", "failed 3"), events);
    }
}

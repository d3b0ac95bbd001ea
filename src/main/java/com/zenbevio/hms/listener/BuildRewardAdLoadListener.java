/*
 * Adapts an IRewardAdLoadListener to the HMS Ads RewardAdLoadListener by forwarding both load
 * outcomes, including the error code, unchanged.
 */
package com.zenbevio.hms.listener;

import com.huawei.hms.ads.reward.RewardAdLoadListener;

public class BuildRewardAdLoadListener {
    /**
     * The given listener is captured as is; a null listener fails only when a load callback fires.
     */
    public static RewardAdLoadListener BuildRewardAdLoadListener(IRewardAdLoadListener listener) {
        return new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                listener.onRewardedLoaded();
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                listener.onRewardAdFailedToLoad(errorCode);
            }
        };
    }
}

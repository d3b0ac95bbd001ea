// Stand-in for HMS Ads' reward-ad load listener (the ad service is not rebuilt): the ad SDK calls
// it when a reward ad has loaded or failed with an error code.
package com.huawei.hms.ads.reward;

public class RewardAdLoadListener {
    public void onRewardedLoaded() {
    }

    public void onRewardAdFailedToLoad(int errorCode) {
    }
}

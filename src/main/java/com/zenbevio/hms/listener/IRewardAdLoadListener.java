package com.zenbevio.hms.listener;

/**
 * Receives the two reward-ad load events that BuildRewardAdLoadListener forwards; the game hands
 * one in.
 */
public interface IRewardAdLoadListener {
    void onRewardedLoaded();

    void onRewardAdFailedToLoad(int errorCode);
}

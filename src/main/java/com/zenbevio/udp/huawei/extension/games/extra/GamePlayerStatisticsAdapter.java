/*
 * Copies HMS player statistics onto a PlayerStatisticsEntity builder under the SDK's names. The
 * single instance is created lazily and shared, and null input gives null.
 */
package com.zenbevio.udp.huawei.extension.games.extra;

import com.huawei.hms.jos.games.playerstats.GamePlayerStatistics;
import com.zenbevio.udp.extension.sdk.EntityAdapter;
import com.zenbevio.udp.extension.sdk.games.entity.PlayerStatisticsEntity;

/**
 * Converts HMS's player statistics into the SDK's statistics entity.
 */
public class GamePlayerStatisticsAdapter implements EntityAdapter<GamePlayerStatistics, PlayerStatisticsEntity> {

    private static GamePlayerStatisticsAdapter adapter;

    private GamePlayerStatisticsAdapter() {
    }

    public static GamePlayerStatisticsAdapter getInstance() {
        if (adapter == null) {
            adapter = new GamePlayerStatisticsAdapter();
        }
        return adapter;
    }

    @Override
    public PlayerStatisticsEntity adapt(GamePlayerStatistics source) {
        if (source == null) {
            return null;
        }
        // averageOnLineMinutes becomes averageSessionLength, daysFromLastGame becomes
        // daysSinceLastPlayed, paymentTimes becomes numberOfPurchases and onlineTimes becomes
        // numberOfSessions. Values are passed as returned, with no unit conversion.
        return new PlayerStatisticsEntity.Builder()
                .setAverageSessionLength(source.getAverageOnLineMinutes())
                .setDaysSinceLastPlayed(source.getDaysFromLastGame())
                .setNumberOfPurchases(source.getPaymentTimes())
                .setNumberOfSessions(source.getOnlineTimes())
                .setTotalPurchasesAmountRange(source.getTotalPurchasesAmountRange())
                .build();
    }
}

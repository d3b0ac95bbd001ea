// Stand-in for HMS games' player statistics (HMS cannot run here): the signed-in player's sessions
// and purchases in this game, as the game service counts them.
package com.huawei.hms.jos.games.playerstats;

public class GamePlayerStatistics {
    private final float averageOnLineMinutes;
    private final int daysFromLastGame;
    private final int paymentTimes;
    private final int onlineTimes;
    private final int totalPurchasesAmountRange;

    public GamePlayerStatistics(float averageOnLineMinutes, int daysFromLastGame, int paymentTimes, int onlineTimes, int totalPurchasesAmountRange) {
        this.averageOnLineMinutes = averageOnLineMinutes;
        this.daysFromLastGame = daysFromLastGame;
        this.paymentTimes = paymentTimes;
        this.onlineTimes = onlineTimes;
        this.totalPurchasesAmountRange = totalPurchasesAmountRange;
    }

    public float getAverageOnLineMinutes() {
        return averageOnLineMinutes;
    }

    public int getDaysFromLastGame() {
        return daysFromLastGame;
    }

    public int getPaymentTimes() {
        return paymentTimes;
    }

    public int getOnlineTimes() {
        return onlineTimes;
    }

    public int getTotalPurchasesAmountRange() {
        return totalPurchasesAmountRange;
    }
}

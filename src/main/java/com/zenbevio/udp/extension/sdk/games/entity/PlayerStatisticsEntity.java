/*
 * Holds a player's play and purchase statistics and passes them through Android Parcels: average
 * session length, days since last play, session and purchase counts, and a purchase amount range.
 * Instances come from the empty constructor, from the Builder, or from CREATOR reading a Parcel.
 * They expose getters only, so their values are fixed once created.
 */
package com.zenbevio.udp.extension.sdk.games.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerStatisticsEntity implements Parcelable {

    /**
     * Rebuilds instances from a Parcel through the protected constructor and makes arrays of the
     * requested size.
     */
    public static final Creator<PlayerStatisticsEntity> CREATOR = new Creator<PlayerStatisticsEntity>() {
        @Override
        public PlayerStatisticsEntity createFromParcel(Parcel parcel) {
            return new PlayerStatisticsEntity(parcel);
        }

        @Override
        public PlayerStatisticsEntity[] newArray(int size) {
            return new PlayerStatisticsEntity[size];
        }
    };
    private float averageSessionLength;
    private int daysSinceLastPlayed;
    private int numberOfPurchases;
    private int numberOfSessions;
    private int totalPurchasesAmountRange;

    /**
     * Every statistic starts at 0.
     */
    public PlayerStatisticsEntity() {
    }

    /**
     * Reads the float first, then four ints in writeToParcel's order. Sessions come before
     * purchases here, unlike the field declarations, so the Parcel order, not the declaration
     * order, is what both methods must share. For example, a written session count of 12 and
     * purchase count of 3 land in the right fields only because both sides use sessions before
     * purchases.
     */
    protected PlayerStatisticsEntity(Parcel parcel) {
        this.averageSessionLength = parcel.readFloat();
        this.daysSinceLastPlayed = parcel.readInt();
        this.numberOfSessions = parcel.readInt();
        this.numberOfPurchases = parcel.readInt();
        this.totalPurchasesAmountRange = parcel.readInt();
    }

    public PlayerStatisticsEntity(Builder builder) {
        this.averageSessionLength = builder.averageSessionLength;
        this.daysSinceLastPlayed = builder.daysSinceLastPlayed;
        this.numberOfSessions = builder.numberOfSessions;
        this.numberOfPurchases = builder.numberOfPurchases;
        this.totalPurchasesAmountRange = builder.totalPurchasesAmountRange;
    }

    /**
     * Only primitives are written, so there are no special contents to report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public float getAverageSessionLength() {
        return averageSessionLength;
    }

    public int getDaysSinceLastPlayed() {
        return daysSinceLastPlayed;
    }

    public int getNumberOfPurchases() {
        return numberOfPurchases;
    }

    public int getNumberOfSessions() {
        return numberOfSessions;
    }

    public int getTotalPurchasesAmountRange() {
        return totalPurchasesAmountRange;
    }

    /**
     * Writes 4 bytes for the float and 4 for each int, which is 20 bytes for each entity.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeFloat(this.averageSessionLength);
        parcel.writeInt(this.daysSinceLastPlayed);
        parcel.writeInt(this.numberOfSessions);
        parcel.writeInt(this.numberOfPurchases);
        parcel.writeInt(this.totalPurchasesAmountRange);
    }

    /**
     * Unset values stay 0; each setter returns this so calls chain.
     */
    public static class Builder {
        float averageSessionLength;
        int daysSinceLastPlayed;
        int numberOfPurchases;
        int numberOfSessions;
        int totalPurchasesAmountRange;

        public PlayerStatisticsEntity build() {
            return new PlayerStatisticsEntity(this);
        }

        public Builder setAverageSessionLength(float averageSessionLength) {
            this.averageSessionLength = averageSessionLength;
            return this;
        }

        public Builder setDaysSinceLastPlayed(int daysSinceLastPlayed) {
            this.daysSinceLastPlayed = daysSinceLastPlayed;
            return this;
        }

        public Builder setNumberOfPurchases(int numberOfPurchases) {
            this.numberOfPurchases = numberOfPurchases;
            return this;
        }

        public Builder setNumberOfSessions(int numberOfSessions) {
            this.numberOfSessions = numberOfSessions;
            return this;
        }

        public Builder setTotalPurchasesAmountRange(int totalPurchasesAmountRange) {
            this.totalPurchasesAmountRange = totalPurchasesAmountRange;
            return this;
        }
    }
}

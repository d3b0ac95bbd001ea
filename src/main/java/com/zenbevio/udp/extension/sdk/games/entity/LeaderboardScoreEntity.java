/*
 * Carries one leaderboard score entry as a Parcelable value: display strings, a time span, numeric
 * rank and raw score, the owning PlayerEntity, a tag and a timestamp. It is built through the
 * chained Builder or rebuilt from a Parcel by CREATOR. The Parcel constructor must read the eight
 * fields in the same order and with the same types that writeToParcel writes them, so the two
 * methods change together.
 */
package com.zenbevio.udp.extension.sdk.games.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LeaderboardScoreEntity implements Parcelable{

    /**
     * The display strings are stored separately from playerRank and playerRawScore; this class
     * never derives one from the other.
     */
    private String displayRank;
    private String leaderboardDisplayScore;
    /**
     * Stored as given; no range check is applied to timeSpan.
     */
    private int timeSpan;
    private long playerRank;
    private long playerRawScore;
    /**
     * Written with writeParcelable, so PlayerEntity must implement Parcelable; a null owner
     * round-trips as null.
     */
    private PlayerEntity scoreOwnerPlayer;
    private String scoreTag;
    private long scoreTimestamp;

    /**
     * Android looks this field up by name, so it must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<LeaderboardScoreEntity> CREATOR =
            new Parcelable.Creator<LeaderboardScoreEntity>() {

                @Override
                public LeaderboardScoreEntity createFromParcel(Parcel source) {
                    return new LeaderboardScoreEntity(source);
                }

                @Override
                public LeaderboardScoreEntity[] newArray(int size) {
                    return new LeaderboardScoreEntity[size];
                }
            };

    /**
     * Leaves all fields null or 0; the class has no setters, so such an instance stays empty.
     */
    public LeaderboardScoreEntity() {
    }

    /**
     * Read types must mirror the writes exactly: one int followed by two longs, so reading
     * timeSpan as a long would shift every later field.
     */
    protected LeaderboardScoreEntity(Parcel source) {
        this.displayRank = source.readString();
        this.leaderboardDisplayScore = source.readString();
        this.timeSpan = source.readInt();
        this.playerRank = source.readLong();
        this.playerRawScore = source.readLong();

        // PlayerEntity's class loader lets readParcelable resolve the player's class from the name
        // stored in the parcel.
        this.scoreOwnerPlayer = source.readParcelable(PlayerEntity.class.getClassLoader());
        this.scoreTag = source.readString();
        this.scoreTimestamp = source.readLong();
    }

    /**
     * The PlayerEntity reference is shared with the builder, not copied.
     */
    public LeaderboardScoreEntity(Builder builder) {
        this.displayRank = builder.displayRank;
        this.leaderboardDisplayScore = builder.leaderboardDisplayScore;
        this.timeSpan = builder.timeSpan;
        this.playerRank = builder.playerRank;
        this.playerRawScore = builder.playerRawScore;
        this.scoreOwnerPlayer = builder.scoreOwnerPlayer;
        this.scoreTag = builder.scoreTag;

        this.scoreTimestamp = builder.scoreTimestamp;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getDisplayRank() {
        return displayRank;
    }

    public String getLeaderboardDisplayScore() {
        return leaderboardDisplayScore;
    }

    public long getPlayerRank() {
        return playerRank;
    }

    public long getPlayerRawScore() {
        return playerRawScore;
    }

    public PlayerEntity getScoreOwnerPlayer() {
        return scoreOwnerPlayer;
    }

    public String getScoreTag() {
        return scoreTag;
    }

    public long getScoreTimestamp() {
        return scoreTimestamp;
    }

    public int getTimeSpan() {
        return timeSpan;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.displayRank);
        parcel.writeString(this.leaderboardDisplayScore);
        parcel.writeInt(this.timeSpan);
        parcel.writeLong(this.playerRank);
        parcel.writeLong(this.playerRawScore);

        parcel.writeParcelable(scoreOwnerPlayer, i);
        parcel.writeString(this.scoreTag);
        parcel.writeLong(this.scoreTimestamp);
    }

    /**
     * Unset fields keep Java defaults: null strings and zero numbers. build() does not clear the
     * builder, so it can be reused to produce further entries.
     */
    public static class Builder {
        String displayRank;
        String leaderboardDisplayScore;
        int timeSpan;
        long playerRank;
        long playerRawScore;
        PlayerEntity scoreOwnerPlayer;
        String scoreTag;
        long scoreTimestamp;

        public LeaderboardScoreEntity build() {
            return new LeaderboardScoreEntity(this);
        }

        public Builder setDisplayRank(String displayRank) {
            this.displayRank = displayRank;
            return this;
        }

        public Builder setLeaderboardDisplayScore(String leaderboardDisplayScore) {
            this.leaderboardDisplayScore = leaderboardDisplayScore;
            return this;
        }

        public Builder setPlayerRank(long playerRank) {
            this.playerRank = playerRank;
            return this;
        }

        public Builder setPlayerRawScore(long playerRawScore) {
            this.playerRawScore = playerRawScore;
            return this;
        }

        public Builder setScoreOwnerPlayer(PlayerEntity scoreOwnerPlayer) {
            this.scoreOwnerPlayer = scoreOwnerPlayer;
            return this;
        }

        public Builder setScoreTag(String scoreTag) {
            this.scoreTag = scoreTag;
            return this;
        }

        public Builder setScoreTimestamp(long scoreTimestamp) {
            this.scoreTimestamp = scoreTimestamp;
            return this;
        }

        public Builder setTimeSpan(int timeSpan) {
            this.timeSpan = timeSpan;
            return this;
        }
    }
}

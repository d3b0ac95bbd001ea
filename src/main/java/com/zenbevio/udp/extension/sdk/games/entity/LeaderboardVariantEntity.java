/*
 * Holds one leaderboard variant's figures for the current player: score count, rank and score in
 * raw and display form, a score tag, a time span and player data, all exposed through the
 * UdpLeaderboardVariant interface. Values are gathered on the nested Builder and copied into the
 * entity once by build(). The entity has no setters, so its fields do not change after
 * construction. Unlike the entities beside it, it is never written to an Android Parcel.
 */
package com.zenbevio.udp.extension.sdk.games.entity;

import com.zenbevio.udp.extension.sdk.games.leaderboard.UdpLeaderboardVariant;

public class LeaderboardVariantEntity implements UdpLeaderboardVariant {

    /**
     * Taken as given from the builder; it is not derived from whether playerInfo was set.
     */
    private boolean hasPlayerInfo;
    private long numScores;
    private long playerRank;
    private long rawPlayerScore;
    private PlayerEntity playerInfo;
    private String displayPlayerRank;
    private String displayPlayerScore;
    private String playerScoreTag;
    private int timeSpan;

    /**
     * Copies each builder field at construction, so later calls on the same Builder affect only
     * entities built after them. The PlayerEntity reference itself is shared with the builder, not
     * duplicated.
     */
    public LeaderboardVariantEntity(Builder builder) {
        this.displayPlayerScore = builder.displayPlayerScore;
        this.displayPlayerRank = builder.displayPlayerRank;
        this.playerScoreTag = builder.playerScoreTag;
        this.numScores = builder.numScores;
        this.playerRank = builder.playerRank;
        this.rawPlayerScore = builder.rawPlayerScore;
        this.timeSpan = builder.timeSpan;
        this.playerInfo = builder.playerInfo;
        this.hasPlayerInfo = builder.hasPlayerInfo;
    }

    @Override
    public String getDisplayPlayerRank() {
        return displayPlayerRank;
    }

    @Override
    public String getDisplayPlayerScore() {
        return displayPlayerScore;
    }

    @Override
    public long getNumScores() {
        return numScores;
    }

    @Override
    public long getPlayerRank() {
        return playerRank;
    }

    @Override
    public String getPlayerScoreTag() {
        return playerScoreTag;
    }

    @Override
    public long getRawPlayerScore() {
        return rawPlayerScore;
    }

    @Override
    public int getTimeSpan() {
        return timeSpan;
    }

    @Override
    public boolean hasPlayerInfo() {
        return hasPlayerInfo;
    }

    /**
     * Fields left unset keep Java defaults: zero for the counts, rank, raw score and time span,
     * null for the strings and player, and false for the flag. Each setter returns this so calls
     * can be chained, and build() may be called more than once to make separate entities from the
     * current values.
     */
    public static class Builder {
        String displayPlayerRank;
        String displayPlayerScore;
        String playerScoreTag;
        long numScores;
        long playerRank;
        long rawPlayerScore;
        int timeSpan;
        PlayerEntity playerInfo;
        boolean hasPlayerInfo;

        public LeaderboardVariantEntity build() {
            return new LeaderboardVariantEntity(this);
        }

        public Builder hasPlayerInfo(boolean hasPlayerInfo) {
            this.hasPlayerInfo = hasPlayerInfo;
            return this;
        }

        public Builder setDisplayPlayerRank(String displayPlayerRank) {
            this.displayPlayerRank = displayPlayerRank;
            return this;
        }

        public Builder setDisplayPlayerScore(String displayPlayerScore) {
            this.displayPlayerScore = displayPlayerScore;
            return this;
        }

        public Builder setNumScores(long numScores) {
            this.numScores = numScores;
            return this;
        }

        public Builder setPlayerInfo(PlayerEntity playerInfo) {
            this.playerInfo = playerInfo;
            return this;
        }

        public Builder setPlayerRank(long playerRank) {
            this.playerRank = playerRank;
            return this;
        }

        public Builder setPlayerScoreTag(String playerScoreTag) {
            this.playerScoreTag = playerScoreTag;
            return this;
        }

        public Builder setRawPlayerScore(long rawPlayerScore) {
            this.rawPlayerScore = rawPlayerScore;
            return this;
        }

        public Builder setTimeSpan(int timeSpan) {
            this.timeSpan = timeSpan;
            return this;
        }
    }
}

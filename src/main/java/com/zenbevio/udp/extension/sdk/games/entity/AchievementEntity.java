/*
 * Carries one achievement's data as a Parcelable value that is filled either by the chained
 * Builder, finished with build(), or by CREATOR, which rebuilds an instance from a Parcel.
 * writeToParcel and the Parcel constructor form a pair that must stay in step: both handle the
 * same thirteen fields in the same order with matching read and write calls. Adding, removing or
 * reordering a field in only one of them makes every later read return the wrong value. The class
 * has no setters, so its fields are set only during construction.
 */
package com.zenbevio.udp.extension.sdk.games.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class AchievementEntity implements Parcelable{

    private String achievementId;
    private int type;
    private String name;
    private String description;
    /**
     * Either image Uri may be null: writeParcelable writes a null marker and readParcelable then
     * returns null, so nulls survive the round trip.
     */
    private Uri unlockedImageUrl;
    private Uri revealedImageUrl;
    /**
     * totalSteps and currentSteps are stored exactly as given; nothing in this class checks their
     * range or their relation to each other.
     */
    private int totalSteps;
    private int currentSteps;
    private int state;
    private long lastUpdatedTimestamp;
    private String localeReachedSteps;
    private String localeAllSteps;
    /**
     * Written with writeParcelable, so PlayerEntity must itself implement Parcelable; the player
     * is nested inside this achievement's parcel.
     */
    private PlayerEntity gamePlayer;

    /**
     * Android looks up this field by name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<AchievementEntity> CREATOR =
            new Parcelable.Creator<AchievementEntity>() {

                @Override
                public AchievementEntity createFromParcel(Parcel parcel) {
                    return new AchievementEntity(parcel);
                }

                @Override
                public AchievementEntity[] newArray(int i) {
                    return new AchievementEntity[i];
                }
            };

    /**
     * Leaves every field at its Java default (null, 0 or 0L); with no setters on the class, such
     * an instance stays empty.
     */
    public AchievementEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. The Uris and the player are loaded with
     * their own class loaders so that readParcelable can resolve the class names stored in the
     * parcel.
     */
    protected AchievementEntity(Parcel parcel) {
        this.achievementId = parcel.readString();
        this.type = parcel.readInt();
        this.name = parcel.readString();
        this.description = parcel.readString();
        this.unlockedImageUrl = parcel.readParcelable(Uri.class.getClassLoader());
        this.revealedImageUrl = parcel.readParcelable(Uri.class.getClassLoader());
        this.totalSteps = parcel.readInt();
        this.currentSteps = parcel.readInt();
        this.state = parcel.readInt();
        this.lastUpdatedTimestamp = parcel.readLong();
        this.localeReachedSteps = parcel.readString();
        this.localeAllSteps = parcel.readString();
        this.gamePlayer = parcel.readParcelable(PlayerEntity.class.getClassLoader());
    }

    /**
     * Copies the builder's values by reference, so the Uri and PlayerEntity objects are shared
     * with the builder. build() calls this constructor, and calling it directly with a Builder
     * gives the same result.
     */
    public AchievementEntity(Builder builder) {
        this.achievementId = builder.achievementId;
        this.type = builder.type;
        this.name = builder.name;
        this.description = builder.description;
        this.unlockedImageUrl = builder.unlockedImageUrl;
        this.revealedImageUrl = builder.revealedImageUrl;
        this.totalSteps = builder.totalSteps;
        this.currentSteps = builder.currentSteps;
        this.state = builder.state;
        this.lastUpdatedTimestamp = builder.lastUpdatedTimestamp;
        this.localeReachedSteps = builder.localeReachedSteps;
        this.localeAllSteps = builder.localeAllSteps;
        this.gamePlayer = builder.gamePlayer;
    }

    /**
     * Returns 0 because none of the written fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAchievementId() {
        return achievementId;
    }

    public int getCurrentSteps() {
        return currentSteps;
    }

    public String getDescription() {
        return description;
    }

    public  PlayerEntity getGamePlayer() {
        return gamePlayer;
    }

    public long getLastUpdatedTimestamp() {
        return lastUpdatedTimestamp;
    }

    public String getLocaleAllSteps() {
        return localeAllSteps;
    }

    public String getLocaleReachedSteps() {
        return localeReachedSteps;
    }

    public String getName() {
        return name;
    }

    public Uri getRevealedImageUrl() {
        return revealedImageUrl;
    }

    public int getState() {
        return state;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public int getType() {
        return type;
    }

    public Uri getUnlockedImageUrl() {
        return unlockedImageUrl;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.achievementId);
        parcel.writeInt(this.type);
        parcel.writeString(this.name);
        parcel.writeString(this.description);
        parcel.writeParcelable(this.unlockedImageUrl, i);
        parcel.writeParcelable(this.revealedImageUrl, i);
        parcel.writeInt(this.totalSteps);
        parcel.writeInt(this.currentSteps);
        parcel.writeInt(this.state);
        parcel.writeLong(this.lastUpdatedTimestamp);
        parcel.writeString(this.localeReachedSteps);
        parcel.writeString(this.localeAllSteps);

        // Written last to match the final read in the Parcel constructor; a null player is written
        // as a null marker and read back as null.
        parcel.writeParcelable(gamePlayer, i);
    }

    /**
     * Fields left unset keep Java defaults, so a Builder with no setters called yields null
     * strings and zero numbers. build() does not clear the builder, so one Builder can produce
     * several entities, and each later entity reflects any setters called in between.
     */
    public static class Builder {
        String achievementId;
        int type;
        String name;
        String description;
        Uri unlockedImageUrl;
        Uri revealedImageUrl;
        int totalSteps;
        int currentSteps;
        int state;
        long lastUpdatedTimestamp;
        String localeReachedSteps;
        String localeAllSteps;
        PlayerEntity gamePlayer;

        public AchievementEntity build() {
            return new AchievementEntity(this);
        }

        public Builder setAchievementId(String achievementId) {
            this.achievementId = achievementId;
            return this;
        }

        public Builder setCurrentSteps(int currentSteps) {
            this.currentSteps = currentSteps;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setGamePlayer(PlayerEntity gamePlayer) {
            this.gamePlayer = gamePlayer;
            return this;
        }

        public Builder setLastUpdatedTimestamp(long lastUpdatedTimestamp) {
            this.lastUpdatedTimestamp = lastUpdatedTimestamp;
            return this;
        }

        public Builder setLocaleAllSteps(String localeAllSteps) {
            this.localeAllSteps = localeAllSteps;
            return this;
        }

        public Builder setLocaleReachedSteps(String localeReachedSteps) {
            this.localeReachedSteps = localeReachedSteps;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setRevealedImageUrl(Uri revealedImageUrl) {
            this.revealedImageUrl = revealedImageUrl;
            return this;
        }

        public Builder setState(int state) {
            this.state = state;
            return this;
        }

        public Builder setTotalSteps(int totalSteps) {
            this.totalSteps = totalSteps;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setUnlockedImageUrl(Uri unlockedImageUrl) {
            this.unlockedImageUrl = unlockedImageUrl;
            return this;
        }
    }
}

/*
 * Wraps a game's counts, texts, category strings and two image Uris in a Parcelable value that can
 * be passed through an Android Parcel. Instances come from the Builder, whose setters chain and
 * end in build(), or from CREATOR, which calls the Parcel constructor. That constructor reads the
 * nine fields in the exact order writeToParcel writes them; the two must change together, because
 * a mismatch shifts every later read. The entity exposes only getters, so values are fixed at
 * construction.
 */
package com.zenbevio.udp.extension.sdk.games.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * GameEntity class is used to wrap game related information.
 */
public class GameEntity implements Parcelable{

    /**
     * Stored exactly as supplied; neither this count nor leaderboardCount is checked against
     * anything.
     */
    private int achievementTotalCount;
    private String applicationId;
    private String description;
    private String displayName;
    /**
     * Both image Uris may be null; writeParcelable records a null marker and readParcelable
     * returns null for it.
     */
    private Uri hiResImageUri;
    private Uri iconImageUri;
    private int leaderboardCount;
    private String primaryCategory;
    private String secondaryCategory;

    /**
     * Android finds this field by name when unparcelling, so it must stay public, static and
     * called CREATOR.
     */
    public static final Parcelable.Creator<GameEntity> CREATOR =
            new Parcelable.Creator<GameEntity>() {

                @Override
                public GameEntity createFromParcel(Parcel parcel) {
                    return new GameEntity(parcel);
                }

                @Override
                public GameEntity[] newArray(int i) {
                    return new GameEntity[i];
                }
            };

    /**
     * Leaves all fields null or 0; with no setters on the class, such an instance never gains
     * values.
     */
    public GameEntity() {
    }

    /**
     * Starts with an int read because writeToParcel starts with an int write; swapping it with a
     * string read would misinterpret the parcel from the first field on.
     */
    protected GameEntity(Parcel parcel) {
        this.achievementTotalCount = parcel.readInt();
        this.applicationId = parcel.readString();
        this.description = parcel.readString();
        this.displayName = parcel.readString();
        // Uri's class loader lets readParcelable resolve the class name written alongside each
        // Uri.
        this.hiResImageUri = parcel.readParcelable(Uri.class.getClassLoader());
        this.iconImageUri = parcel.readParcelable(Uri.class.getClassLoader());
        this.leaderboardCount = parcel.readInt();
        this.primaryCategory = parcel.readString();
        this.secondaryCategory = parcel.readString();
    }

    /**
     * Assigns the builder's references directly, so the Uri objects are shared with the builder,
     * not copied.
     */
    public GameEntity(Builder builder) {
        this.achievementTotalCount = builder.achievementTotalCount;
        this.applicationId = builder.applicationId;
        this.description = builder.description;
        this.displayName = builder.displayName;
        this.hiResImageUri = builder.hiResImageUri;
        this.iconImageUri = builder.iconImageUri;
        this.leaderboardCount = builder.leaderboardCount;
        this.primaryCategory = builder.primaryCategory;
        this.secondaryCategory = builder.secondaryCategory;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getAchievementTotalCount() {
        return achievementTotalCount;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getHiResImageUri() {
        return hiResImageUri;
    }

    public Uri getIconImageUri() {
        return iconImageUri;
    }

    public int getLeaderboardCount() {
        return leaderboardCount;
    }

    public String getPrimaryCategory() {
        return primaryCategory;
    }

    public String getSecondaryCategory() {
        return secondaryCategory;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.achievementTotalCount);
        parcel.writeString(this.applicationId);
        parcel.writeString(this.description);
        parcel.writeString(this.displayName);
        parcel.writeParcelable(this.hiResImageUri, i);
        parcel.writeParcelable(this.iconImageUri, i);
        parcel.writeInt(this.leaderboardCount);
        parcel.writeString(this.primaryCategory);
        parcel.writeString(this.secondaryCategory);
    }

    /**
     * Fields not set stay null or 0 in the built entity. build() creates a new GameEntity from the
     * current values without clearing them, so the same Builder can produce several entities.
     */
    public static class Builder {
        int achievementTotalCount;
        String applicationId;
        String description;
        String displayName;
        Uri hiResImageUri;
        Uri iconImageUri;
        int leaderboardCount;
        String primaryCategory;
        String secondaryCategory;

        public GameEntity build() {
            return new GameEntity(this);
        }

        public Builder setAchievementTotalCount(int achievementTotalCount) {
            this.achievementTotalCount = achievementTotalCount;
            return this;
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder setHiResImageUri(Uri hiResImageUri) {
            this.hiResImageUri = hiResImageUri;
            return this;
        }

        public Builder setIconImageUri(Uri iconImageUri) {
            this.iconImageUri = iconImageUri;
            return this;
        }

        public Builder setLeaderboardCount(int leaderboardCount) {
            this.leaderboardCount = leaderboardCount;
            return this;
        }

        public Builder setPrimaryCategory(String primaryCategory) {
            this.primaryCategory = primaryCategory;
            return this;
        }

        public Builder setSecondaryCategory(String secondaryCategory) {
            this.secondaryCategory = secondaryCategory;
            return this;
        }
    }
}

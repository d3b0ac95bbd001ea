/*
 * Holds a leaderboard's id, display name, image Uri, score-order int and list of
 * UdpLeaderboardVariant items as a Parcelable value. It is filled either by the chained Builder
 * or, through CREATOR, by the Parcel constructor, which must mirror writeToParcel field for field.
 * The variant list travels with writeList and readList, so each element must be a type Parcel can
 * write as a value.
 */
package com.zenbevio.udp.extension.sdk.games.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenbevio.udp.extension.sdk.games.leaderboard.UdpLeaderboardVariant;

import java.util.ArrayList;

/**
 * This class is used to wrap Leaderboard information
 */
public class LeaderboardEntity implements Parcelable {

    private String leaderboardDisplayName;
    private String leaderboardId;
    private Uri leaderboardImageUri;
    private int leaderboardScoreOrder;
    /**
     * Shared, not copied: the Builder's list becomes this field, and getLeaderboardVariants
     * returns it, so changes to that list show up in the entity.
     */
    private ArrayList<UdpLeaderboardVariant> leaderboardVariants;

    /**
     * Must stay public, static and named CREATOR for Android's unparcelling to find it.
     */
    public static final Parcelable.Creator<LeaderboardEntity> CREATOR =
            new Parcelable.Creator<LeaderboardEntity>() {

                @Override
                public LeaderboardEntity createFromParcel(Parcel parcel) {
                    return new LeaderboardEntity(parcel);
                }

                @Override
                public LeaderboardEntity[] newArray(int i) {
                    return new LeaderboardEntity[i];
                }
            };

    public LeaderboardEntity() {
    }

    /**
     * Reads leaderboardId before leaderboardDisplayName to match writeToParcel, not the field
     * declaration order.
     */
    protected LeaderboardEntity(Parcel in) {
        this.leaderboardId = in.readString();
        this.leaderboardDisplayName = in.readString();
        this.leaderboardImageUri = in.readParcelable(Uri.class.getClassLoader());
        this.leaderboardScoreOrder = in.readInt();
        // A new ArrayList is created and readList fills it in place, so after unparcelling this
        // field always refers to a list and is never null.
        this.leaderboardVariants = new ArrayList<>();
        // The variant class loader lets readList resolve the classes of the stored elements.
        in.readList(leaderboardVariants, UdpLeaderboardVariant.class.getClassLoader());
    }

    public LeaderboardEntity(Builder builder) {
        this.leaderboardId = builder.leaderboardId;
        this.leaderboardDisplayName = builder.leaderboardDisplayName;
        this.leaderboardImageUri = builder.leaderboardImageUri;
        this.leaderboardScoreOrder = builder.leaderboardScoreOrder;
        // Assigns the builder's list reference; a list never set on the Builder stays null here,
        // unlike the unparcelled case.
        this.leaderboardVariants = builder.leaderboardVariants;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getLeaderboardDisplayName() {
        return leaderboardDisplayName;
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }

    public Uri getLeaderboardImageUri() {
        return leaderboardImageUri;
    }

    public int getLeaderboardScoreOrder() {
        return leaderboardScoreOrder;
    }

    public ArrayList<UdpLeaderboardVariant> getLeaderboardVariants() {
        return leaderboardVariants;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.leaderboardId);
        parcel.writeString(this.leaderboardDisplayName);
        parcel.writeParcelable(this.leaderboardImageUri, i);
        parcel.writeInt(this.leaderboardScoreOrder);
        // writeList writes each element as a value, so every variant must be a type Parcel
        // supports, such as a Parcelable.
        parcel.writeList(this.leaderboardVariants);
    }

    /**
     * Unset fields stay null or 0. build() leaves the Builder's values in place, so reusing it
     * hands the same list object to each entity it builds.
     */
    public static class Builder {
        String leaderboardDisplayName;
        String leaderboardId;
        Uri leaderboardImageUri;
        int leaderboardScoreOrder;
        ArrayList<UdpLeaderboardVariant> leaderboardVariants;

        public LeaderboardEntity build() {
            return new LeaderboardEntity(this);
        }

        public Builder setLeaderboardDisplayName(String leaderboardDisplayName) {
            this.leaderboardDisplayName = leaderboardDisplayName;
            return this;
        }

        public Builder setLeaderboardId(String leaderboardId) {
            this.leaderboardId = leaderboardId;
            return this;
        }

        public Builder setLeaderboardImageUri(Uri leaderboardImageUri) {
            this.leaderboardImageUri = leaderboardImageUri;
            return this;
        }

        public Builder setLeaderboardScoreOrder(int leaderboardScoreOrder) {
            this.leaderboardScoreOrder = leaderboardScoreOrder;
            return this;
        }

        public Builder setLeaderboardVariants(ArrayList<UdpLeaderboardVariant> leaderboardVariants) {
            this.leaderboardVariants = leaderboardVariants;
            return this;
        }
    }
}

/*
 * Carries a player's profile and sign-in data (display name, two image URIs, level, IDs, an access
 * token, signatures and a sign timestamp) and moves it across Android Parcels. An entity is
 * created empty, through the nested Builder, or by CREATOR reading a Parcel; getters expose every
 * field and there are no setters. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order, because a Parcel stores values by position without names.
 */
package com.zenbevio.udp.extension.sdk.games.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class PlayerEntity implements Parcelable {

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to size arrays of them, for
     * example when a PlayerEntity is read back as a nested Parcelable inside another entity.
     */
    public static final Creator<PlayerEntity> CREATOR = new Creator<PlayerEntity>() {
        @Override
        public PlayerEntity createFromParcel(Parcel parcel) {
            return new PlayerEntity(parcel);
        }

        @Override
        public PlayerEntity[] newArray(int size) {
            return new PlayerEntity[size];
        }
    };
    private String displayName;
    private Uri hiResImageUri;
    private Uri iconImageUri;
    private int level;
    private String openId;
    private String unionId;
    private String accessToken;
    private String playerId;
    private String playerSign;
    private String signTimestamp;
    private String openIdSign;

    /**
     * Leaves every reference field null and level at 0.
     */
    public PlayerEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: displayName, both URIs, playerId,
     * signTimestamp, playerSign, level, then openId, unionId, accessToken and openIdSign. Swapping
     * two string reads would silently put one value in the other's field, and moving the int would
     * misalign every field after it.
     */
    protected PlayerEntity(Parcel parcel) {
        this.displayName = parcel.readString();
        // Uri's class loader is passed so readParcelable can find the Uri class that was written;
        // a null URI written by writeParcelable reads back as null.
        this.hiResImageUri = parcel.readParcelable(Uri.class.getClassLoader());
        this.iconImageUri = parcel.readParcelable(Uri.class.getClassLoader());
        this.playerId = parcel.readString();
        this.signTimestamp = parcel.readString();
        this.playerSign = parcel.readString();

        this.level = parcel.readInt();
        this.openId = parcel.readString();
        this.unionId = parcel.readString();
        this.accessToken = parcel.readString();
        this.openIdSign = parcel.readString();
    }

    public PlayerEntity(Builder builder) {
        this.displayName = builder.displayName;
        this.hiResImageUri = builder.hiResImageUri;
        this.iconImageUri = builder.iconImageUri;
        this.playerId = builder.playerId;
        this.signTimestamp = builder.signTimestamp;
        this.playerSign = builder.playerSign;

        this.level = builder.level;
        this.openId = builder.openId;
        this.unionId = builder.unionId;
        this.accessToken = builder.accessToken;
        this.openIdSign = builder.openIdSign;

    }

    /**
     * No file descriptors are written, so the contents flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccessToken() {
        return accessToken;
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

    public int getLevel() {
        return level;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOpenIdSign() {
        return openIdSign;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPlayerSign() {
        return playerSign;
    }

    public String getSignTimestamp() {
        return signTimestamp;
    }

    public String getUnionId() {
        return unionId;
    }

    /**
     * The flags argument i is passed on to the nested Uri writes. Any field added here must be
     * read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.displayName);
        parcel.writeParcelable(this.hiResImageUri, i);
        parcel.writeParcelable(this.iconImageUri, i);
        parcel.writeString(this.playerId);
        parcel.writeString(this.signTimestamp);
        parcel.writeString(this.playerSign);

        parcel.writeInt(this.level);
        parcel.writeString(this.openId);
        parcel.writeString(this.unionId);
        parcel.writeString(this.accessToken);
        parcel.writeString(this.openIdSign);
    }

    /**
     * Unset fields stay null and level stays 0. Each setter returns this for chaining, and build()
     * copies the current values into a new entity.
     */
    public static class Builder {
        String displayName;
        Uri hiResImageUri;
        Uri iconImageUri;
        int level;
        String openId;
        String unionId;
        String accessToken;
        String playerId;
        String playerSign;
        String signTimestamp;
        String openIdSign;

        public PlayerEntity build() {
            return new PlayerEntity(this);
        }

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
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

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public Builder setOpenIdSign(String openIdSign) {
            this.openIdSign = openIdSign;
            return this;
        }

        public Builder setPlayerId(String playerId) {
            this.playerId = playerId;
            return this;
        }

        public Builder setPlayerSign(String playerSign) {
            this.playerSign = playerSign;
            return this;
        }

        public Builder setSignTimestamp(String signTimestamp) {
            this.signTimestamp = signTimestamp;
            return this;
        }

        public Builder setUnionId(String unionId) {
            this.unionId = unionId;
            return this;
        }
    }
}

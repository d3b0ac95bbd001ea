/*
 * Holds a snapshot's metadata: snapshot ID, unique name, the owning player, played time, progress,
 * cover image aspect ratio and presence flag, description, a GameEntity and a last-modified
 * timestamp. It is built empty, through the Builder, or by CREATOR from a Parcel, and it stores
 * PlayerEntity and GameEntity as nested Parcelables inside its own Parcel data. writeToParcel and
 * the Parcel constructor share one fixed field order.
 */
package com.zenbevio.udp.extension.sdk.games.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SnapshotDataEntity implements Parcelable {

    /**
     * Android calls createFromParcel for each SnapshotDataEntity read from a Parcel, and newArray
     * when it needs a typed array.
     */
    public static final Parcelable.Creator<SnapshotDataEntity> CREATOR = new Parcelable.Creator<SnapshotDataEntity>() {
        @Override
        public SnapshotDataEntity createFromParcel(Parcel parcel) {
            return new SnapshotDataEntity(parcel);
        }

        @Override
        public SnapshotDataEntity[] newArray(int size) {
            return new SnapshotDataEntity[size];
        }
    };
    private String snapshotId;
    private String uniqueName;
    private PlayerEntity player;
    private long playedTime;
    private long progressValue;
    private float coverImageAspectRatio;
    private boolean hasCoverImage;
    private String description;
    private GameEntity game;
    private long lastModifiedTimestamp;

    /**
     * Leaves references null, numbers at 0 and hasCoverImage false.
     */
    public SnapshotDataEntity() {
    }

    /**
     * Reads in writeToParcel's order. Each nested object is read with its own class's loader so
     * that its CREATOR can be found, and a nested object written as null reads back as null.
     */
    protected SnapshotDataEntity(Parcel parcel) {
        this.snapshotId = parcel.readString();
        this.uniqueName = parcel.readString();
        this.player = parcel.readParcelable(PlayerEntity.class.getClassLoader());
        this.playedTime = parcel.readLong();
        this.progressValue = parcel.readLong();
        this.coverImageAspectRatio = parcel.readFloat();
        // The flag is stored as one byte, 1 for true and 0 for false. On reading, any non-zero
        // byte counts as true.
        this.hasCoverImage = parcel.readByte() != 0;
        this.description = parcel.readString();
        this.game = parcel.readParcelable(GameEntity.class.getClassLoader());
        this.lastModifiedTimestamp = parcel.readLong();
    }

    public SnapshotDataEntity(Builder builder) {
        this.snapshotId = builder.snapshotId;
        this.uniqueName = builder.uniqueName;
        this.player = builder.player;
        this.playedTime = builder.playedTime;
        this.progressValue = builder.progressValue;
        this.coverImageAspectRatio = builder.coverImageAspectRatio;
        this.hasCoverImage = builder.hasCoverImage;
        this.description = builder.description;
        this.game = builder.game;
        this.lastModifiedTimestamp = builder.lastModifiedTimestamp;
    }

    /**
     * Returns 0, reporting no special contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public float getCoverImageAspectRatio() {
        return coverImageAspectRatio;
    }

    public String getDescription() {
        return description;
    }

    public GameEntity getGame() {
        return game;
    }

    public long getLastModifiedTimestamp() {
        return lastModifiedTimestamp;
    }

    public long getPlayedTime() {
        return playedTime;
    }

    public PlayerEntity getPlayer() {
        return player;
    }

    public long getProgressValue() {
        return progressValue;
    }

    public String getSnapshotId() {
        return snapshotId;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public boolean isHasCoverImage() {
        return hasCoverImage;
    }

    /**
     * Passes the flags i on to the nested player and game writes. A new field must be added at the
     * same position in the Parcel constructor, or every later field will be read from the wrong
     * bytes.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.snapshotId);
        parcel.writeString(this.uniqueName);
        parcel.writeParcelable(this.player, i);
        parcel.writeLong(this.playedTime);
        parcel.writeLong(this.progressValue);
        parcel.writeFloat(this.coverImageAspectRatio);
        parcel.writeByte((byte) (this.hasCoverImage ? 1 : 0));
        parcel.writeString(this.description);
        parcel.writeParcelable(this.game, i);
        parcel.writeLong(this.lastModifiedTimestamp);
    }

    /**
     * There is one setter for each field, and each returns this for chaining. hasCoverImage and
     * coverImageAspectRatio are set separately, so a ratio can be present while the flag is false,
     * or the reverse. Unset fields keep their defaults.
     */
    public static class Builder {
        String snapshotId;
        String uniqueName;
        PlayerEntity player;
        long playedTime;
        long progressValue;
        float coverImageAspectRatio;
        boolean hasCoverImage;
        String description;
        GameEntity game;
        long lastModifiedTimestamp;

        public SnapshotDataEntity build() {
            return new SnapshotDataEntity(this);
        }

        public Builder setCoverImageAspectRatio(float coverImageAspectRatio) {
            this.coverImageAspectRatio = coverImageAspectRatio;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setGame(GameEntity game) {
            this.game = game;
            return this;
        }

        public Builder setHasCoverImage(boolean hasCoverImage) {
            this.hasCoverImage = hasCoverImage;
            return this;
        }

        public Builder setLastModifiedTimestamp(long lastModifiedTimestamp) {
            this.lastModifiedTimestamp = lastModifiedTimestamp;
            return this;
        }

        public Builder setPlayedTime(long playedTime) {
            this.playedTime = playedTime;
            return this;
        }

        public Builder setPlayer(PlayerEntity player) {
            this.player = player;
            return this;
        }

        public Builder setProgressValue(long progressValue) {
            this.progressValue = progressValue;
            return this;
        }

        public Builder setSnapshotId(String snapshotId) {
            this.snapshotId = snapshotId;
            return this;
        }

        public Builder setUniqueName(String uniqueName) {
            this.uniqueName = uniqueName;
            return this;
        }
    }
}

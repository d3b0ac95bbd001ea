/*
 * Describes a change to save to a snapshot and passes it through Android Parcels: description,
 * played time in milliseconds, progress, an optional cover Bitmap and its image MIME type. The
 * Builder accepts the cover as a Bitmap, as encoded bytes, as Base64 text or as a file path. All
 * of these end in the same coverImage field, so whichever call runs last decides the cover. There
 * is no public empty constructor; instances come from the Builder or from CREATOR.
 */
package com.zenbevio.udp.extension.sdk.games.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.zenbevio.udp.extension.sdk.utils.Logger;

public class SnapshotChangeEntity implements Parcelable {

    public static final Creator<SnapshotChangeEntity> CREATOR = new Creator<SnapshotChangeEntity>() {
        @Override
        public SnapshotChangeEntity createFromParcel(Parcel parcel) {
            return new SnapshotChangeEntity(parcel);
        }

        @Override
        public SnapshotChangeEntity[] newArray(int size) {
            return new SnapshotChangeEntity[size];
        }
    };
    private String description;
    private long playedTimeMillis;
    private long currentProgress;
    private Bitmap coverImage;
    private String imageMimeType;

    /**
     * Field order must match writeToParcel. The Bitmap is read with its own class's loader and
     * reads back as null if null was written.
     */
    protected SnapshotChangeEntity(Parcel parcel) {
        this.description = parcel.readString();
        this.playedTimeMillis = parcel.readLong();
        this.currentProgress = parcel.readLong();
        this.coverImage = parcel.readParcelable(Bitmap.class.getClassLoader());
        this.imageMimeType = parcel.readString();
    }

    public SnapshotChangeEntity(Builder builder) {
        this.description = builder.description;
        this.playedTimeMillis = builder.playedTimeMillis;
        this.currentProgress = builder.currentProgress;
        this.coverImage = builder.coverImage;
        this.imageMimeType = builder.imageMimeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Bitmap getCoverImage() {
        return coverImage;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public String getDescription() {
        return description;
    }

    public String getImageMimeType() {
        return imageMimeType;
    }

    public long getPlayedTimeMillis() {
        return playedTimeMillis;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.description);
        parcel.writeLong(this.playedTimeMillis);
        parcel.writeLong(this.currentProgress);
        parcel.writeParcelable(this.coverImage, i);
        parcel.writeString(this.imageMimeType);
    }

    /**
     * Fields left unset stay null or 0.
     */
    public static class Builder {
        String description;
        long playedTimeMillis;
        long currentProgress;
        Bitmap coverImage;
        String imageMimeType;

        public SnapshotChangeEntity build() {
            return new SnapshotChangeEntity(this);
        }

        /**
         * Null or empty text leaves the cover unchanged. Otherwise the text is Base64-decoded with
         * DEFAULT flags and handed to setBitmap; Android's Base64.decode throws
         * IllegalArgumentException for text that is not valid Base64.
         */
        public Builder convertImgBase64ToBitmap(String imgData) {
            if (imgData == null || imgData.length() == 0) {
                return this;
            } else {
                byte[] bytes = Base64.decode(imgData, Base64.DEFAULT);
                return setBitmap(bytes);
            }
        }

        public Builder convertImgFilePathToBitmap(String filePath) {
            if (filePath == null || filePath.length() == 0) {
                return this;
            } else {
                // BitmapFactory.decodeFile returns null when the file cannot be read or decoded,
                // and that null replaces any earlier cover.
                this.coverImage = BitmapFactory.decodeFile(filePath);
                return this;
            }
        }

        /**
         * Null or empty bytes only log a warning and keep the previous cover. Otherwise the whole
         * array is decoded starting at offset 0, and bytes that cannot be decoded give a null
         * cover.
         */
        public Builder setBitmap(byte[] data) {
            if (data == null || data.length == 0) {
                Logger.logWarn("data is empty, cannot covert to bitmap.");
            } else {
                this.coverImage = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            return this;
        }

        public Builder setCoverImage(Bitmap coverImage) {
            this.coverImage = coverImage;
            return this;
        }

        public Builder setCurrentProgress(long currentProgress) {
            this.currentProgress = currentProgress;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setImageMimeType(String imageMimeType) {
            this.imageMimeType = imageMimeType;
            return this;
        }

        public Builder setPlayedTimeMillis(long playedTimeMillis) {
            this.playedTimeMillis = playedTimeMillis;
            return this;
        }
    }
}

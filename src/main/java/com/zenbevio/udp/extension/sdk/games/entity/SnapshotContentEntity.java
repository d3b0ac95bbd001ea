/*
 * Wraps a snapshot's byte content together with a count and source and destination offsets, and
 * passes all four through Android Parcels. The offsets and count can be set only by reading a
 * Parcel; the public constructor sets just the bytes and leaves the other three at 0.
 */
package com.zenbevio.udp.extension.sdk.games.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SnapshotContentEntity implements Parcelable {

    public static final Creator<SnapshotContentEntity> CREATOR = new Creator<SnapshotContentEntity>() {
        @Override
        public SnapshotContentEntity createFromParcel(Parcel parcel) {
            return new SnapshotContentEntity(parcel);
        }

        @Override
        public SnapshotContentEntity[] newArray(int size) {
            return new SnapshotContentEntity[size];
        }
    };
    private int count;
    private int dstOffset;
    private int srcOffset;
    private byte[] content;

    /**
     * The order is dstOffset, bytes, srcOffset, count, the same as in writeToParcel.
     * createByteArray reads the length-prefixed array that writeByteArray wrote, and returns null
     * if null was written.
     */
    protected SnapshotContentEntity(Parcel parcel) {
        this.dstOffset = parcel.readInt();
        this.content = parcel.createByteArray();
        this.srcOffset = parcel.readInt();
        this.count = parcel.readInt();
    }

    public SnapshotContentEntity(byte[] content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public int getDstOffset() {
        return dstOffset;
    }

    public int getSrcOffset() {
        return srcOffset;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.dstOffset);
        parcel.writeByteArray(this.content);
        parcel.writeInt(this.srcOffset);
        parcel.writeInt(this.count);
    }
}

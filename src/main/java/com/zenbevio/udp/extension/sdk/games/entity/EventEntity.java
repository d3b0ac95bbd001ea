/*
 * Carries one event's data as a Parcelable value that is built either through the chained Builder
 * or by CREATOR from a Parcel. The Parcel constructor reads the eight fields in exactly the order
 * writeToParcel writes them, so the two methods must be changed together, or later fields are read
 * from the wrong bytes. No setters exist on the entity itself, so its values are fixed once it is
 * constructed.
 */
package com.zenbevio.udp.extension.sdk.games.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class EventEntity implements Parcelable {

    private String eventId;
    private String name;
    private String description;
    private Uri thumbnailUri;
    private long value;
    private String localeValue;
    /**
     * The flag travels through the parcel as one byte: writeToParcel stores 0x01 for true and 0x00
     * for false.
     */
    private boolean isVisible;
    /**
     * Read through getPlayer and set through the Builder's setPlayerEntity; these names differ
     * from the field name.
     */
    private PlayerEntity playerEntity;

    /**
     * Must stay public, static and named CREATOR so Android can find it when unparcelling.
     */
    public static final Parcelable.Creator<EventEntity> CREATOR =
            new Parcelable.Creator<EventEntity>() {

                @Override
                public EventEntity createFromParcel(Parcel in) {
                    return new EventEntity(in);
                }

                @Override
                public EventEntity[] newArray(int size) {
                    return new EventEntity[size];
                }
            };

    public EventEntity() {
    }

    /**
     * Uri and PlayerEntity are read with their own class loaders; a null written by
     * writeParcelable comes back as null.
     */
    protected EventEntity(Parcel parcel) {
        this.eventId = parcel.readString();
        this.name = parcel.readString();
        this.description = parcel.readString();
        this.thumbnailUri = parcel.readParcelable(Uri.class.getClassLoader());
        this.value = parcel.readLong();
        this.localeValue = parcel.readString();
        // Any nonzero byte counts as true, so a written 0x01 gives true and 0x00 gives false.
        this.isVisible = parcel.readByte() != 0x00;
        this.playerEntity = parcel.readParcelable(PlayerEntity.class.getClassLoader());
    }

    /**
     * Copies references, so the thumbnail Uri and PlayerEntity are shared with the builder rather
     * than duplicated.
     */
    public EventEntity(EventEntity.Builder builder) {
        this.eventId = builder.eventId;
        this.name = builder.name;
        this.description = builder.description;
        this.thumbnailUri = builder.thumbnailUri;
        this.value = builder.value;
        this.localeValue = builder.localeValue;
        this.isVisible = builder.isVisible;
        this.playerEntity = builder.playerEntity;

    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getDescription() {
        return description;
    }

    public String getEventId() {
        return eventId;
    }

    public String getLocaleValue() {
        return localeValue;
    }

    public String getName() {
        return name;
    }

    public PlayerEntity getPlayer() {
        return playerEntity;
    }

    public Uri getThumbnailUri() {
        return thumbnailUri;
    }

    public long getValue() {
        return value;
    }

    public boolean isVisible() {
        return isVisible;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.eventId);
        parcel.writeString(this.name);
        parcel.writeString(this.description);
        parcel.writeParcelable(this.thumbnailUri, i);
        parcel.writeLong(this.value);
        parcel.writeString(this.localeValue);
        // Must stay a single byte to match the readByte in the Parcel constructor; a wider write
        // would shift the player read that follows.
        parcel.writeByte((byte) (this.isVisible ? 0x01 : 0x00));
        parcel.writeParcelable(this.playerEntity, i);
    }

    /**
     * Unset fields keep Java defaults: null texts, a value of 0 and isVisible false. build() does
     * not reset the builder, so it can be reused for further entities.
     */
    public static class Builder {
        String eventId;
        String name;
        String description;
        Uri thumbnailUri;
        long value;
        String localeValue;
        boolean isVisible;
        PlayerEntity playerEntity;

        public EventEntity build() {
            return new EventEntity(this);
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setLocaleValue(String localeValue) {
            this.localeValue = localeValue;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setPlayerEntity(PlayerEntity playerEntity) {
            this.playerEntity = playerEntity;
            return this;
        }

        public Builder setThumbnailUri(Uri thumbnailUri) {
            this.thumbnailUri = thumbnailUri;
            return this;
        }

        public Builder setValue(long value) {
            this.value = value;
            return this;
        }

        public Builder setVisible(boolean visible) {
            this.isVisible = visible;
            return this;
        }
    }
}

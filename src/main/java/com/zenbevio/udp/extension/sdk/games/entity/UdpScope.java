package com.zenbevio.udp.extension.sdk.games.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Struct to hold a scope request for authorization.
 */
public class UdpScope implements Parcelable {

    /**
     * Creator required for class implementing the parcelable interface.
     */
    public static final Parcelable.Creator<UdpScope> CREATOR = new Parcelable.Creator<UdpScope>() {
        @Override
        public UdpScope createFromParcel(Parcel in) {
            return new UdpScope(in);
        }

        @Override
        public UdpScope[] newArray(int size) {
            return new UdpScope[size];
        }
    };

    /** Scope URI to describe the scope for authentication. */
    private String scopeUri;

    /**
     * Override hashCode() method by hashcode of scopeUri.
     *
     * @return Returns a hashcode of the UdpScope.
     */
    @Override
    public int hashCode() {
        // Falls back to identity hashing when the URI is null. equals() is not overridden, so two
        // scopes with the same URI hash alike but are still unequal in a HashSet.
        return scopeUri == null ? super.hashCode() : scopeUri.hashCode();
    }

    /**
     * Constructor with a scope.
     *
     * @param scopeUri URI string required to request this scope.
     */
    public UdpScope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    /**
     * Constructor used to rebuild an UdpScope from a Parcel.
     *
     * @param in Parcel containing stored UdpScope data.
     */
    protected UdpScope(Parcel in) {
        // Reads the one string that writeToParcel writes; the order of reads and writes must match
        // if fields are added.
        this.scopeUri = in.readString();
    }

    /**
     * Get the scope URI string.
     *
     * @return Returns scope Uri string.
     */
    public String getScopeUri() {
        return scopeUri;
    }

    /**
     * Set the scope URI string.
     *
     * @param scopeUri URI string.
     */
    public void setScopeUri(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.scopeUri);
    }

    /**
     * Returns the underlying scope as a string.
     *
     * @return Returns the scope URI.
     */
    @Override
    public String toString() {
        // May return null, because the URI itself can be null.
        return this.scopeUri;
    }
}

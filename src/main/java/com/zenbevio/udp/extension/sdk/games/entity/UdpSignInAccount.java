/*
 * Holds the profile, token and scope data of a signed-in account as a value assembled through the
 * nested Builder. Callers set whichever fields they have on the Builder with chained setters, then
 * call build(), which passes the Builder to the constructor to copy each field once. The account
 * exposes only getters afterwards. No field is checked or required, so anything left unset reads
 * back as null for objects and 0 for numbers.
 */
package com.zenbevio.udp.extension.sdk.games.entity;

import android.accounts.Account;

import java.util.Set;

public class UdpSignInAccount {
    private String accessToken;
    private Account account;
    private String ageRange;
    private String countryCode;
    private String displayName;
    private String email;
    private long expirationTimeSecs;
    private String familyName;
    private int gender;
    private String givenName;
    /**
     * Holds the very Set instance given to the Builder, so changes made to that set after build()
     * show through getGrantedScopes().
     */
    private Set<UdpScope> grantedScopes;
    private String idToken;
    private String openId;
    private String photoUriString;
    private String serverAuthCode;
    private String serviceCountryCode;
    private int status;
    private String uid;
    private String unionId;

    /**
     * Copies each of the 19 Builder fields into the matching field; a field added to both classes
     * must also be copied here, or it will silently stay at its default. The Builder is read, not
     * kept, so later setter calls on it do not affect this account, though object values such as
     * the scope set are shared by reference. A null builder throws NullPointerException on the
     * first read.
     */
    public UdpSignInAccount(Builder builder) {
        this.account = builder.account;
        this.displayName = builder.displayName;
        this.email = builder.email;
        this.familyName = builder.familyName;
        this.givenName = builder.givenName;
        this.grantedScopes = builder.grantedScopes;
        this.uid = builder.uid;
        this.openId = builder.openId;
        this.unionId = builder.unionId;
        this.idToken = builder.idToken;
        this.photoUriString = builder.photoUriString;
        this.accessToken = builder.accessToken;
        this.serverAuthCode = builder.serverAuthCode;
        this.status = builder.status;
        this.gender = builder.gender;
        this.countryCode = builder.countryCode;
        this.serviceCountryCode = builder.serviceCountryCode;
        this.expirationTimeSecs = builder.expirationTimeSecs;
        this.ageRange = builder.ageRange;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Account getAccount() {
        return account;
    }

    public String getAgeRange() {
        return ageRange;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public long getExpirationTimeSecs() {
        return expirationTimeSecs;
    }

    public String getFamilyName() {
        return familyName;
    }

    public int getGender() {
        return gender;
    }

    public String getGivenName() {
        return givenName;
    }

    /**
     * Returns the stored set itself, so a caller that modifies it also changes this account's
     * scopes; it is null when no scopes were set.
     */
    public Set<UdpScope> getGrantedScopes() {
        return grantedScopes;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPhotoUriString() {
        return photoUriString;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }

    public String getServiceCountryCode() {
        return serviceCountryCode;
    }

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public String getUnionId() {
        return unionId;
    }

    /**
     * Mutable accumulator whose package-private fields are read directly by the UdpSignInAccount
     * constructor; every field starts as null or 0 until a setter runs.
     */
    public static class Builder {

        String accessToken;
        Account account;
        String ageRange;
        String countryCode;
        String displayName;
        String email;
        long expirationTimeSecs;
        String familyName;
        int gender;
        String givenName;
        Set<UdpScope> grantedScopes;
        String idToken;
        String openId;
        String photoUriString;
        String serverAuthCode;
        String serviceCountryCode;
        int status;
        String uid;
        String unionId;

        /**
         * Each call makes a new account from the current values, so one Builder can produce
         * several accounts; for example, build, then setUid, then build again gives two accounts
         * that differ only in uid.
         */
        public UdpSignInAccount build() {
            return new UdpSignInAccount(this);
        }

        /**
         * Setters store the value as given, with no null or format check, and return this Builder
         * so calls can be chained; calling one twice keeps the last value.
         */
        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setAccount(Account account) {
            this.account = account;
            return this;
        }

        public Builder setAgeRange(String ageRange) {
            this.ageRange = ageRange;
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setExpirationTimeSecs(long expirationTimeSecs) {
            this.expirationTimeSecs = expirationTimeSecs;
            return this;
        }

        public Builder setFamilyName(String familyName) {
            this.familyName = familyName;
            return this;
        }

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public Builder setGivenName(String givenName) {
            this.givenName = givenName;
            return this;
        }

        /**
         * The set is kept by reference, not copied, so the built account and the caller share it.
         */
        public Builder setGrantedScopes(Set<UdpScope> grantedScopes) {
            this.grantedScopes = grantedScopes;
            return this;
        }

        public Builder setIdToken(String idToken) {
            this.idToken = idToken;
            return this;
        }

        public Builder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public Builder setPhotoUriString(String photoUriString) {
            this.photoUriString = photoUriString;
            return this;
        }

        public Builder setServerAuthCode(String serverAuthCode) {
            this.serverAuthCode = serverAuthCode;
            return this;
        }

        public Builder setServiceCountryCode(String serviceCountryCode) {
            this.serviceCountryCode = serviceCountryCode;
            return this;
        }

        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder setUnionId(String unionId) {
            this.unionId = unionId;
            return this;
        }
    }
}

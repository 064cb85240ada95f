/*
 * Carries one user's account data between the server, the app's screens and other Android
 * components. Gson fills it from JSON, and callers change a few fields through the setters. The
 * Parcel constructor and writeToParcel turn it into a Parcel and back, so it can travel inside an
 * Intent or Bundle. The two Parcel methods must list the same fields in the same order with the
 * same types, or every later field is read from the wrong bytes.
 */
package com.zenrovia.donor.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The account part of a user as the server sends it under "userModel". Gson fills it by field
 * name. The login reply carries authToken and secretToken at its top level, and callers copy
 * them in; the sign-up reply carries authToken and secreteToken in this object.
 */
public class UserModel implements Parcelable {
    /**
     * Gson matches JSON keys to these field names, so renaming a field, including the spellings
     * secreteToken and xApiKey, stops that value from being filled and leaves it at 0 or null.
     */
    private long userId;
    private int roleId;
    private String name;
    private String emailId;
    private String mobileNumber;
    private String addressLine;
    private String city;
    private String state;
    private String country;
    private String pincode;
    /**
     * Coordinates are doubles on both sides of the Parcel; writing one as a float or int would
     * shift every field read after it.
     */
    private double latitude;
    private double longitude;
    private String xApiKey;
    private String accountStatus;
    private int donationCount;
    private String idProofDocType;
    private String idProofDocPath;
    /**
     * otp and isRead are plain ints, so a reply without them leaves them at 0 rather than null.
     */
    private int otp;
    private int isRead;
    private String authToken;
    private String secreteToken;

    /**
     * Fields start at Java defaults, 0 for numbers and null for strings, until Gson or the setters
     * fill them.
     */
    public UserModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected UserModel(Parcel in) {
        userId = in.readLong();
        roleId = in.readInt();
        name = in.readString();
        emailId = in.readString();
        mobileNumber = in.readString();
        addressLine = in.readString();
        city = in.readString();
        state = in.readString();
        country = in.readString();
        pincode = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        xApiKey = in.readString();
        accountStatus = in.readString();
        donationCount = in.readInt();
        idProofDocType = in.readString();
        idProofDocPath = in.readString();
        otp = in.readInt();
        isRead = in.readInt();
        // A string written as null by writeString comes back as null here, so tokens not yet
        // copied in stay null after a round trip.
        authToken = in.readString();
        secreteToken = in.readString();
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getRoleId() {
        return roleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getAddressLine() {
        return addressLine;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getPincode() {
        return pincode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getXApiKey() {
        return xApiKey;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public int getDonationCount() {
        return donationCount;
    }

    public String getIdProofDocType() {
        return idProofDocType;
    }

    public String getIdProofDocPath() {
        return idProofDocPath;
    }

    public int getOtp() {
        return otp;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getSecreteToken() {
        return secreteToken;
    }

    public void setSecreteToken(String secreteToken) {
        this.secreteToken = secreteToken;
    }

    @Override
    public int describeContents() {
        // 0 says the Parcel holds no file descriptors; every field is a primitive or a String.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order must match the Parcel constructor field for field.
        parcel.writeLong(userId);
        parcel.writeInt(roleId);
        parcel.writeString(name);
        parcel.writeString(emailId);
        parcel.writeString(mobileNumber);
        parcel.writeString(addressLine);
        parcel.writeString(city);
        parcel.writeString(state);
        parcel.writeString(country);
        parcel.writeString(pincode);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeString(xApiKey);
        parcel.writeString(accountStatus);
        parcel.writeInt(donationCount);
        parcel.writeString(idProofDocType);
        parcel.writeString(idProofDocPath);
        parcel.writeInt(otp);
        parcel.writeInt(isRead);
        parcel.writeString(authToken);
        parcel.writeString(secreteToken);
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild a UserModel from a
     * Parcel, as when UserPojo reads its userModel with readParcelable.
     */
    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel in) {
            return new UserModel(in);
        }

        @Override
        public UserModel[] newArray(int size) {
            // Makes an empty array of the requested size; its slots stay null until filled.
            return new UserModel[size];
        }
    };
}

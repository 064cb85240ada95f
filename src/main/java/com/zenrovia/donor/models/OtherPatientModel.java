package com.zenrovia.donor.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Who a blood request is for ("otherPatientModel"): requestForType is "SELF" or "OTHER", and the
 * other fields describe the patient in the OTHER case.
 */
public class OtherPatientModel implements Parcelable {
    /**
     * Starts as "" because screens call methods on it without a null check.
     */
    private String requestForType = "";
    private String otherPatientName;
    private String otherPatientBirthDate;
    private String otherPatientMobile;

    public OtherPatientModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected OtherPatientModel(Parcel in) {
        requestForType = in.readString();
        otherPatientName = in.readString();
        otherPatientBirthDate = in.readString();
        otherPatientMobile = in.readString();
    }

    public String getRequestForType() {
        return requestForType;
    }

    public void setRequestForType(String requestForType) {
        this.requestForType = requestForType;
    }

    public String getOtherPatientName() {
        return otherPatientName;
    }

    public String getOtherPatientBirthDate() {
        return otherPatientBirthDate;
    }

    public String getOtherPatientMobile() {
        return otherPatientMobile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order must match the Parcel constructor: four strings.
        parcel.writeString(requestForType);
        parcel.writeString(otherPatientName);
        parcel.writeString(otherPatientBirthDate);
        parcel.writeString(otherPatientMobile);
    }

    public static final Creator<OtherPatientModel> CREATOR = new Creator<OtherPatientModel>() {
        @Override
        public OtherPatientModel createFromParcel(Parcel in) {
            return new OtherPatientModel(in);
        }

        @Override
        public OtherPatientModel[] newArray(int size) {
            return new OtherPatientModel[size];
        }
    };
}

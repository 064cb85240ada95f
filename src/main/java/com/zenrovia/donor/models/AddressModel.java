package com.zenrovia.donor.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The blood bank's address and position inside a blood request ("addressModel").
 */
public class AddressModel implements Parcelable {
    private String addressString;
    private double bankLat;
    private double bankLong;

    public AddressModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected AddressModel(Parcel in) {
        addressString = in.readString();
        bankLat = in.readDouble();
        bankLong = in.readDouble();
    }

    public String getAddressString() {
        return addressString;
    }

    public void setAddressString(String addressString) {
        this.addressString = addressString;
    }

    public double getBankLat() {
        return bankLat;
    }

    public double getBankLong() {
        return bankLong;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order must match the Parcel constructor: string, double, double.
        parcel.writeString(addressString);
        parcel.writeDouble(bankLat);
        parcel.writeDouble(bankLong);
    }

    public static final Creator<AddressModel> CREATOR = new Creator<AddressModel>() {
        @Override
        public AddressModel createFromParcel(Parcel in) {
            return new AddressModel(in);
        }

        @Override
        public AddressModel[] newArray(int size) {
            return new AddressModel[size];
        }
    };
}

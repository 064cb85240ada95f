/*
 * Holds one entry in a donor's history: a nested blood request, a read flag, a status string, a
 * creation time and the donor id. compareTo orders entries newest first by createdAt, so sorting a
 * list gives the most recent entry first. Instances move between Android components as
 * Parcelables. writeToParcel and the Parcel constructor must handle the five fields in the same
 * order.
 */
package com.zenrovia.donor.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DonorHistoryModel implements Comparable<DonorHistoryModel>, Parcelable {

    /**
     * A no-arg instance starts with an empty request rather than null, so callers can read it
     * before setting it; the constructors and setter replace it.
     */
    private BloodRequestModel donationRequestModel = new BloodRequestModel();
    private int isRead;
    private String status;
    private long createdAt;
    private long donorId;

    public DonorHistoryModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: request, isRead, status, createdAt,
     * donorId. Changing the order on one side shifts every later value.
     */
    protected DonorHistoryModel(Parcel in) {
        donationRequestModel = in.readParcelable(BloodRequestModel.class.getClassLoader());
        isRead = in.readInt();
        status = in.readString();
        createdAt = in.readLong();
        donorId = in.readLong();
    }

    public DonorHistoryModel(BloodRequestModel donationRequestModel, int isRead, String status, long createdAt, long donorId) {
        this.donationRequestModel = donationRequestModel;
        this.isRead = isRead;
        this.status = status;
        this.createdAt = createdAt;
        this.donorId = donorId;
    }

    public BloodRequestModel getDonationRequestModel() {
        return donationRequestModel;
    }

    public void setDonationRequestModel(BloodRequestModel donationRequestModel) {
        this.donationRequestModel = donationRequestModel;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getDonorId() {
        return donorId;
    }

    public void setDonorId(long donorId) {
        this.donorId = donorId;
    }

    // Newest first
    @Override
    public int compareTo(DonorHistoryModel another) {
        // Example: createdAt 2000 against 1000 gives a difference of 1000, which is above 0, so
        // this returns -1 and the later entry sorts ahead of the earlier one.
        if ((createdAt - another.getCreatedAt()) > 0L) {
            return -1;
        }
        else if ((createdAt - another.getCreatedAt()) < 0L){
            return 1;
        }
        // Equal timestamps compare as 0, so a stable sort keeps such entries in their input order.
        return 0;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The nested request is written first, using the same flags, because the Parcel
        // constructor reads it first.
        parcel.writeParcelable(donationRequestModel, i);
        parcel.writeInt(isRead);
        parcel.writeString(status);
        parcel.writeLong(createdAt);
        parcel.writeLong(donorId);
    }

    /**
     * The Parcelable contract requires CREATOR to rebuild instances from a Parcel and to allocate
     * typed arrays.
     */
    public static final Parcelable.Creator<DonorHistoryModel> CREATOR = new Parcelable.Creator<DonorHistoryModel>() {
        public DonorHistoryModel createFromParcel(Parcel in) {
            return new DonorHistoryModel(in);
        }

        public DonorHistoryModel[] newArray(int size) {
            return new DonorHistoryModel[size];
        }
    };
}

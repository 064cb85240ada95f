package com.zenrovia.donor.models;

import com.zenrovia.donor.utils.AppUtils;

/**
 * A donor who answered a blood request, as listed in the request's "donorList". Rows sort by rank,
 * highest first.
 */
public class RespondedDonorModel implements Comparable<RespondedDonorModel> {
    /**
     * One flag for every row: true hides the call and mark-as-received buttons. Being static, Gson
     * never touches it.
     */
    private static boolean hide;
    private long donorId;
    private String donorName;
    private String mobileNumber;
    private String address_line1;
    private double latitude;
    private double longitude;
    /**
     * Distance from the request, in km.
     */
    private double distance;
    private String status;
    private long donorUpdatedDate;
    // Local only
    private String donationDate;
    private String address;
    private boolean newDonor;
    private int rank;

    public RespondedDonorModel() {
    }

    public RespondedDonorModel(String donationDate, String donorName, String address, String status, boolean newDonor) {
        this.donationDate = donationDate;
        this.donorName = donorName;
        this.address = address;
        this.status = status;
        this.newDonor = newDonor;
    }

    public static boolean isHide() {
        return hide;
    }

    public static void setHide(boolean hide) {
        RespondedDonorModel.hide = hide;
    }

    public long getDonorId() {
        return donorId;
    }

    public String getDonorName() {
        return donorName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getAddress_line1() {
        return address_line1;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getDistance() {
        return distance;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getDonorUpdatedDate() {
        return donorUpdatedDate;
    }

    /**
     * The local date, or for a donor from the reply the day the donor last answered.
     */
    public String getDonationDate() {
        return donationDate != null ? donationDate : AppUtils.convertLongToDateInString(donorUpdatedDate);
    }

    /**
     * The local address, or for a donor from the reply the donor's address_line1.
     */
    public String getAddress() {
        return address != null ? address : address_line1;
    }

    public boolean isNewDonor() {
        return newDonor;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    // Highest rank first
    @Override
    public int compareTo(RespondedDonorModel another) {
        // Returns only -1, 0 or 1. Example: rank 3 against rank 1 gives -1, so the RECEIVED donor
        // sorts first.
        if (rank > another.rank) {
            return -1;
        }
        else if (rank < another.rank) {
            return 1;
        }
        return 0;
    }
}

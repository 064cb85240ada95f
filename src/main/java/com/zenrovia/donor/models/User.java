/*
 * Holds the signed-in user's profile, account and credential data as plain fields. The getters and
 * setters store and return values as given, with no checks or conversions. An instance built with
 * the no-arg constructor has 0 in its primitive fields and null in its reference fields. A fresh
 * User and one read back from preferences therefore differ in their unset strings: null in one, ""
 * in the other.
 */
package com.zenrovia.donor.models;

/**
 * The signed-in user as the app keeps it. DonorApplication writes every field to shared
 * preferences and reads them back, so a User read from preferences has "" and 0 for anything never
 * stored.
 */
public class User {
    /**
     * It is a long, like requesterUserId in BloodRequestModel, so the two compare without
     * narrowing.
     */
    private long userId;
    private int roleId;
    private String mobileNumber;
    private String name;
    private String emailId;
    private String addressLine;
    private String city;
    private String state;
    private String country;
    private String pincode;
    /**
     * Latitude and longitude have only setters in this class, so it can store the position but
     * offers no getter to read it back.
     */
    private double latitude;
    private double longitude;
    private String bloodGroup;
    private String dob;
    private String gender;
    /**
     * Height and weight are whole numbers kept exactly as set. After a preferences read, a real 0
     * and a value that was never stored look the same.
     */
    private int height;
    private int weight;
    private String diet;
    private String lastBloodDonationDate;
    private float hemoglobinLevels;
    private String idProofDocType;
    private String xApiKey;
    private String accountStatus;
    /**
     * The pin is held as a number, whereas OTPModel sends its pin as a string.
     */
    private int otp;
    private int donationCount;
    /**
     * authToken, secreteToken and xApiKey are three separate strings. This class ties none of them
     * to another, and each setter replaces only its own value.
     */
    private String authToken;
    private String secreteToken;
    /**
     * The login credentials as "mobile/password". ApprovalPendingActivity splits it on "/" to log
     * in again.
     */
    private String usernamePassword;

    public User() {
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

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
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

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getAddressLine() {
        return addressLine;
    }

    public void setAddressLine(String addressLine) {
        this.addressLine = addressLine;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getDiet() {
        return diet;
    }

    public void setDiet(String diet) {
        this.diet = diet;
    }

    public String getLastBloodDonationDate() {
        return lastBloodDonationDate;
    }

    public void setLastBloodDonationDate(String lastBloodDonationDate) {
        this.lastBloodDonationDate = lastBloodDonationDate;
    }

    public float getHemoglobinLevels() {
        return hemoglobinLevels;
    }

    public void setHemoglobinLevels(float hemoglobinLevels) {
        this.hemoglobinLevels = hemoglobinLevels;
    }

    public String getIdProofDocType() {
        return idProofDocType;
    }

    public void setIdProofDocType(String idProofDocType) {
        this.idProofDocType = idProofDocType;
    }

    /**
     * The getter and setter are spelled XApiKey while the field is xApiKey, and a tool that reads
     * by field name sees xApiKey.
     */
    public String getXApiKey() {
        return xApiKey;
    }

    public void setXApiKey(String xApiKey) {
        this.xApiKey = xApiKey;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public int getOtp() {
        return otp;
    }

    public void setOtp(int otp) {
        this.otp = otp;
    }

    public int getDonationCount() {
        return donationCount;
    }

    public void setDonationCount(int donationCount) {
        this.donationCount = donationCount;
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

    /**
     * Splitting on "/" gives two parts for "m/p" but three for "m/p/q", so a "/" inside the
     * password yields more than two parts.
     */
    public String getUsernamePassword() {
        return usernamePassword;
    }

    public void setUsernamePassword(String usernamePassword) {
        this.usernamePassword = usernamePassword;
    }
}

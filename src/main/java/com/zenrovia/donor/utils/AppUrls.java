/*
 * Builds full server endpoint addresses by appending a fixed relative path to one base address. A
 * single lazily created instance is shared through getInstance. Each getter returns the base
 * joined to its own path, so callers get the instance first and then call the getter for the
 * endpoint they need. The base comes from the donor.baseUrl system property, or from a built-in
 * default when that property is absent, and it is read when the instance is constructed.
 */
package com.zenrovia.donor.utils;

import android.util.Log;

/**
 * This class contains all server url which will be called by different Activties
 * Singleton instance of this class is created
 * SERVER_URL => Server url where request is sent
 * USER_REGISTRATION_URL => user sign up url
 * OTP_VERIFICATION_URL => otp vrification url
 *
 */

public class AppUrls {

    /**
     * Evaluated once, while the single instance is built, so setting donor.baseUrl after the first
     * getInstance call has no effect. The paths below have no leading slash, so the base must end
     * in one: a base ending "services/" plus "user/registration" gives
     * "services/user/registration", but a base ending "services" gives
     * "servicesuser/registration".
     */
    private final String SERVER_URL = System.getProperty("donor.baseUrl", "https://service.example:8443/app_prod_r1/services/");
    /**
     * Registration, OTP verification, donor registration, login and the two password-reset paths
     * have no "v2/" prefix; every other non-empty path here starts with "v2/".
     */
    private final String USER_REGISTRATION_URL = "user/registration";

    /*API to verify otp*/
    private final String OTP_VERIFICATION_URL = "verifyotp";
    private final String DONOR_REGISTRATION = "donor/registration";

    private final String BLOOD_REQUEST_URL = "v2/donation/createrequest";
    private final String GET_PROFILE_URL = "v2/user/getprofile";
    private final String UPDATE_PROFILE_URL = "v2/user/updateProfile";
    private final String GET_BLOOD_REQUEST_HISTORY_URL = "v2/donationrequest/getRecipientList";
    private final String GET_RAISED_REQUEST_LIST_URL = "v2/donationrequest/getRaisedRequestList";
    private final String USER_LOGIN_URL = "user/login";
    private final String GET_USER_LIST_URL = "";
    private final String UPDATE_CURRENT_LOCATION_URL = "v2/user/updategeolocation";
    private final String BLOOD_REQUESTFOR_DONOR = "v2/donationrequest/getParticularDonortList";
    private final String UPDATE_DONOR_REQUEST = "v2/donationrequest/updateTransaction";

    // After reading donation request
    private final String UPDATE_REQUEST_HISTORY_READ_STATUS = "v2/donationrequest/updateDonationStatusAndReadValue";
    private final String REQUEST_RECEIVED_BY_DONOR_URL = "v2/donation/requestReceivedByRecipeint";
    private final String DONATION_CONFIRMED_BY_DONOR = "v2/donation/requestFulfilledByDonor";
    private final String REQUEST_FULFILLED_BY_RECEIPENT = "v2/donation/requestFulfilledByRecipeint";
    private final String DONATION_HISTORY_ULR = "v2/donation/getDonorHistory";
    private final String UPDATE_READ_STATUS_OF_DONATION_HISTORY = "v2/donation/updateDonorHistoryIsRead";
    private final String LOGOUT_URL = "v2/user/logout";
    private final String UPDATE_REGISTRATION_ID = "v2/user/updateDeviceRegistrationId";
    private final String DONATION_REQUEST_CANCELED_BY_DONOR = "v2/donation/requestCancelledByDonor";
    private final String CANCEL_REQUEST_BY_RECEIPIENT = "v2/donation/cancelRequestByRecipient";
    private final String USER_LIST_BY_STATUS_FOR_ADMIN = "v2/admin/getUsersByStatus";
    private final String USER_REQUEST_READ_BY_ADMIN_URL = "v2/admin/markUserAsRead";

    //Registration Statis Approval API by Admin
    private final String REGISTRATION_REQUEST_APPROVAL_API = "v2/admin/markUserApprovalStatus";
    private final String APPROVE_REQUEST_STATUS_BY_ADMIN = "v2/admin/markRaisedRequestStatus";
    private final String USER_PROFILE_AFTER_STATUS_APPROVED = "v2/user/getUserProfile";

    //This API is used when user forget password and enetred email address
    private final String EMAIL_ADDRESS_SEND_URL = "user/sendOTPForPasswordReset";
    private final String UPDATE_PASSWORD_URL = "user/resetPassword";

    private final String DONATION_HISTORY_LIST = "v2/admin/getDonationHistoryList";
    private final String USER_WITH_PAGINATION = "v2/admin/getUsersWithPagination";
    private final String UPDATE_REQUEST_READ_BYADMIN_STATUS = "v2/donationrequest/updateRaisedRequestReadStatus";

    //Used by admin to send notifications to donors
    private final String NOTIFY_DONOR_API = "v2/admin/sendNotificationsToDonors";

    private final String NOTIFICATION_LIST = "v2/user/notifications";

    /**
     * Null until the first getInstance call, then holds the one shared instance for all later
     * calls.
     */
    private static AppUrls instance;

    /**
     * Private, so getInstance is the only way to get an instance; this log line should therefore
     * appear at most once.
     */
    private AppUrls(){
        Log.d("AppUrls", "AppUrls created");
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check, made while
     * holding the class lock, stops a second thread that passed the outer check at the same moment
     * from building a second instance.
     */
    public static AppUrls getInstance(){

        if (instance == null){
            synchronized (AppUrls.class) {
                if(instance == null) {
                    instance = new AppUrls();
                }
            }
        }
        // Logs on every call, not only the first, so debug output grows with each endpoint lookup.
        Log.d("AppUrls", "AppUrls accessed");
        return instance;
    }

    /**
     * Like every getter here, this builds a new concatenation on each call instead of caching it;
     * both parts are final, so repeated calls return equal strings.
     */
    public String getUserRegistrationUrl(){

        String userRegistrationUrl = SERVER_URL+USER_REGISTRATION_URL;
        return userRegistrationUrl;
    }

    public String getOTPVerificationUrl() {
        String otpVerficationUrl = SERVER_URL+OTP_VERIFICATION_URL;
        return otpVerficationUrl;
    }

    public String getDonorRgistrationUrl() {
        String donoRegistrationUrl = SERVER_URL+DONOR_REGISTRATION;
        return donoRegistrationUrl;
    }

    public String getRaisedBloodRequestUrl() {
        return SERVER_URL+BLOOD_REQUEST_URL;
    }

    public String getUpdateProfileUrl() {
        return SERVER_URL+UPDATE_PROFILE_URL;
    }

    public String getProfileUrl() {
        return SERVER_URL+GET_PROFILE_URL;
    }

    public String getBloodRequestHistoryUrl() {
        return SERVER_URL+GET_BLOOD_REQUEST_HISTORY_URL;
    }

    public String getRaisedRequestListUrl() {
        return SERVER_URL+GET_RAISED_REQUEST_LIST_URL;
    }

    public String getUSER_PROFILE_AFTER_STATUS_APPROVED() {
        return SERVER_URL+USER_PROFILE_AFTER_STATUS_APPROVED;
    }

    public String getUSER_LOGIN_URL() {
        return SERVER_URL+USER_LOGIN_URL;
    }

    public String getUPDATE_CURRENT_LOCATION_URL() {
        return SERVER_URL+UPDATE_CURRENT_LOCATION_URL;
    }

    public String getBloodRequestforDonor() {
        return SERVER_URL+BLOOD_REQUESTFOR_DONOR;
    }

    public String getUPDATE_DONOR_REQUEST() {
        return SERVER_URL+UPDATE_DONOR_REQUEST;
    }

    public String getUPDATE_REQUEST_HISTORY_READ_STATUS() {
        return SERVER_URL+UPDATE_REQUEST_HISTORY_READ_STATUS;
    }

    public String getREQUEST_RECEIVED_BY_DONOR_URL() {
        return SERVER_URL+REQUEST_RECEIVED_BY_DONOR_URL;
    }

    public String getDONATION_CONFIRMED_BY_DONOR() {
        return SERVER_URL+DONATION_CONFIRMED_BY_DONOR;
    }

    public String getREQUEST_FULFILLED_BY_RECEIPENT() {
        return SERVER_URL+REQUEST_FULFILLED_BY_RECEIPENT;
    }

    public String getDONATION_HISTORY_ULR() {
        return SERVER_URL+DONATION_HISTORY_ULR;

    }

    public String getUPDATE_READ_STATUS_OF_DONATION_HISTORY() {
        return SERVER_URL+UPDATE_READ_STATUS_OF_DONATION_HISTORY;
    }

    public String getLOGOUT_URL() {
        return SERVER_URL+LOGOUT_URL;
    }

    public String getUPDATE_REGISTRATION_ID() {
        return SERVER_URL+UPDATE_REGISTRATION_ID;
    }

    public String getDONATION_REQUEST_CANCELED_BY_DONOR() {
        return SERVER_URL+DONATION_REQUEST_CANCELED_BY_DONOR;
    }

    public String getCancelRequest_ByReceipientSide_URL() {
        return SERVER_URL+CANCEL_REQUEST_BY_RECEIPIENT;
    }

    public String getUSER_LIST_BY_STATUS_FOR_ADMIN(){
        return SERVER_URL+USER_LIST_BY_STATUS_FOR_ADMIN;
    }

    public String getUSER_REQUEST_READ_BY_ADMIN_URL() {
        return SERVER_URL+USER_REQUEST_READ_BY_ADMIN_URL;
    }

    public String getREGISTRATION_REQUEST_APPROVAL_API() {
        return SERVER_URL+REGISTRATION_REQUEST_APPROVAL_API;
    }

    public String getAPPROVE_REQUEST_STATUS_BY_ADMIN() {
        return SERVER_URL+APPROVE_REQUEST_STATUS_BY_ADMIN;
    }

    public String getEMAIL_ADDRESS_SEND_URL() {
        return SERVER_URL+EMAIL_ADDRESS_SEND_URL;
    }

    public String getUPDATE_PASSWORD_URL() {
        return  SERVER_URL+UPDATE_PASSWORD_URL;
    }

    public String getDONATION_HISTORY_LIST(){
        return SERVER_URL+DONATION_HISTORY_LIST;
    }

    public String getUSER_WITH_PAGINATION() {
        return SERVER_URL+USER_WITH_PAGINATION;
    }

    public String getUPDATE_REQUEST_READ_BYADMIN_STATUS() {

        return SERVER_URL+UPDATE_REQUEST_READ_BYADMIN_STATUS;
    }

    public String getNOTIFY_DONOR_API() {
        return SERVER_URL+NOTIFY_DONOR_API;
    }

    /**
     * Joins base and path with no separator, the same as the other getters, so it too depends on
     * the base ending with a slash.
     */
    public String getNOTIFICATION_LIST() {

        return SERVER_URL+NOTIFICATION_LIST;

    }
}

/*
 * Holds the app's shared constants: string keys for user, profile, address, request and parcelable
 * values, a few status words, and small integer codes for roles and dialogs. Nothing here has
 * state or behaviour, and callers read the static final fields directly. Because each field is a
 * compile-time constant, Java inlines its value into every class that uses it, so a changed value
 * only reaches classes that are recompiled.
 */
package com.zenrovia.donor.utils;

public class AppConstants {

    public static final String SP_NAME = "DONOR_ON_CALL";
    public static final String SP_OTP = "otp";
    /**
     * SP_ROLE_ID and ROLE_ID hold the same string "roleId", so a value stored under one is found
     * under the other in any map keyed by these strings.
     */
    public static final String SP_ROLE_ID = "roleId";
    public static final String SP_USER_ID = "userId";
    public static final String SP_USER_NAME = "name";
    public static final String SP_USER_EMAIL = "emailId";
    /**
     * Equal to MOBILE ("mobileNumber"), so the two names address one entry.
     */
    public static final String SP_MOBILE_NUMBER = "mobileNumber";
    public static final String SP_PASSWORD = "password";
    /**
     * Same string as HEMOGLOBIN_LEVEL despite the different spelling of the name, so both read and
     * write one key.
     */
    public static final String SP_USER_HAEMOGLOBIN = "hemoglobinLevels";
    public static final String SP_TEMPORARY_PASSWORD = "temporaryPassword";

    public static final int ADMIN_ROLE_ID = 1;
    public static final int DONOR_ROLE_ID = 2;
    public static final int USER_ROLE_ID = 3;
    /**
     * Zero is outside the 1 to 3 range used by the three real roles, so it can never be mistaken
     * for one of them.
     */
    public static final int NO_USER_ROLE_ID = 0;

    public static final String VERSION_NUMBER = "V2";

    public static final String START = "start";
    public static final String LOGIN_USERNAME = "username";
    public static final String USERNAME_PASSWORD = "usernamePassword";

    public static final String SORTBY = "sortBy";
    public static final String SORT_ORDER = "sortOrder";

    //Donor Request Header
    public static final String PLATFORM = "platform";
    public static final String VERSION_NUMBER_STRING = "versionNumber";
    public static final String DEVICE_ID = "userDeviceId";
    public static final String AUTH_TOKEN = "authToken";
    public static final String REFRESH_TOKEN = "refreshToken";
    public static final String SECRETE_TOKEN = "secretToken";
    public static final String ROLE_ID = "roleId";

    // list of APi Tags
    public static final String NAME = "name";
    public static final String DIET = "diet";
    public static final String BLOOD_DONATION_TYPE = "bloodDonationType";

    /**
     * Shares the value "accountStatus" with ACCOUNT_STATUS further down.
     */
    public static final String SP_ACCOUNT_STATUS = "accountStatus";

    //Error Dialog Id for different error messages
    public static final int ERROR_DIALOG_ID = 0;
    public static final int NETWORK_DIALOG_ID = 1;
    public static final int GENERAL_DIALOG_ID = 2;


    //Keys for passing parcelable objects
    public static final String PARCELABLE_BlOOD_REQ_KEY = "com.zenrovia.donor.model.BloodRequestObject.par";
    public final static String PARCELABLE_DONATION_HISTORY_KEY = "com.zenrovia.donor.model.DonationHistoryObject.par";

    public static final String SELF_LATITUDE = "latitude";
    public static final String SELF_LONGITUDE = "longitude";
    public static final String TOKEN_ID = "deviceRegistrationId";

    //Profile Details
    public static final String MESSAGE = "message";
    public static final String GENDER = "gender";
    /**
     * Same value "dob" as SP_BIRTH_DATE, so both name the same entry.
     */
    public static final String BIRTH_DATE = "dob";
    public static final String BLOOD_GROUP_ID = "bloodGroupId";
    public static final String MOBILE = "mobileNumber";
    public static final String HEIGHT = "height";
    public static final String WEIGHT = "weight";
    public static final String HEMOGLOBIN_LEVEL = "hemoglobinLevels";
    public static final String TOTAL_LEUKOCYTE = "totalLeukocyteCount";
    /**
     * Not the same string as SP_LAST_BLOOD_DONATION_DATE ("lastBloodDonationDate"), so a value
     * written under one key is not found under the other.
     */
    public static final String LAST_DONATION_DATE = "lastBloodDonationDt";
    public static final String BLOOD_PLATELETS = "bloodPalettesCount";
    public static final String UNITS_OF_BLOOD = "noOfUnitsOfBlood";
    public static final String LENGTH = "length";
    public static final String ADDRESS = "addressString";
    public static final String LAST_BLOOD_CHECKUP_DATE = "lastBloodCheckupDt";

    /**
     * These address keys equal SP_ADDRESS_LINE, SP_CITY, SP_STATE, SP_COUNTRY and SP_PINCODE
     * exactly, just as SELF_LATITUDE and SELF_LONGITUDE equal SP_LATITUDE and SP_LONGITUDE.
     */
    public static final String ADDRESS_LINE = "addressLine";
    public static final String CITY = "city";
    public static final String STATE = "state";
    public static final String COUNTRY = "country";
    public static final String PIN_CODE = "pincode";


    //Donation Request Status
    //STATUS
    public static final String REQUEST_STATUS = "status";
    public static final String DONATION_REQUEST_STATUS = "donationRequestStatus";
    public static final String DONATION_DATE = "donationDate";
    public static final String DONATION_TIME_FROM = "donationTimeFrom";
    public static final String DONATION_TIME_TO = "donationTimeTo";
    public static final String DONATION_REQUEST_ID = "donationRequestId";
    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";

    // REQUEST_STATUS
    public static final String PENDING = "PENDING";
    public static final String REJECTED = "REJECTED";

    public static final String BLOOD_BANK_TELEPHONE = "bloodBankTelephoneNo";

    //Donation History
    public static final String BADGE_COUNT = "badgeCount";

    //Status codes
    public static final String STATUS_ACTIVE = "active";
    public static final String STATUS_PENDING_FOR_APPROVAL = "approval_pending";
    public static final String ACCOUNT_STATUS = "accountStatus";


    // Update Registration Api
    public static final String SP_XAPI_KEY = "xApiKey";
    public static final String SP_COUNTRY = "country";
    public static final String SP_STATE = "state";
    public static final String SP_CITY = "city";
    public static final String SP_ADDRESS_LINE = "addressLine";
    public static final String SP_PINCODE = "pincode";
    public static final String SP_CREATED_AT = "createdAt";
    public static final String SP_UPDATED_AT = "updatedAt";
    public static final String SP_DONATION_COUNT = "donationCount";
    public static final String SP_BIRTH_DATE = "dob";
    public static final String SP_GENDER = "gender";
    public static final String SP_BLOOD_GROUP = "bloodGroup";
    public static final String SP_HEIGHT = "height";
    public static final String SP_WEIGHT = "weight";
    public static final String SP_LATITUDE = "latitude";
    public static final String SP_LONGITUDE = "longitude";
    public static final String SP_DIET = "diet";
    public static final String SP_LAST_BLOOD_DONATION_DATE = "lastBloodDonationDate";
    public static final String SP_BLOODGROUP_CHANGE = "bloodGroupChangeFlag";

    public static final String SP_SELECTED_IMAGE_PATH = "idProofDocPath";
    public static final String SP_ID_PROOF_TYPE = "idProofDocType";
    public static final String SP_ID_PROOF_BASE64_IMAGE_STRING = "idProofBase64Img";

    public static final String OTHER_PATIENT_MOBILE = "otherPatientMobile";
    public static final String OTHER_PATIENT_ADDRESS = "otherPatientAddress";
    public static final String OTHER_PATIENT_BIRTHDATE = "otherPatientBirthDate";
    public static final String OTHER_PATIENT_MODEL = "otherPatientModel";
    public static final String OTHER_PATIENT_NAME = "otherPatientName";
    public static final String OTHER_PATIENT_RELATION = "otherPatientRelation";
    public static final String PATIENT_NAME = "patientName";
    public static final String SP_TEMPORARY_DESEASE_FLAG = "isTemporaryDiseaseFlag";

    public static final String SP_TEMPORARY_DESEASE_ARRAY_LIST = "temporaryDiseaseArrayList";


    //Cancel Request
    public static final String STATUS_CANCELED = "CANCELED";

    //Logout Request
    public static final String LOGOUT = "LOGOUT";

    public static final String STATUS_REJECT = "rejected";
    public static final String DEVICE_MODEL = "deviceModel";

    public static final String USER_MODEL = "userModel";
    public static final String ADDRESS_MODEL = "addressModel";

    public static final String BLOCKED = "blocked";

    //used for checking whether the status is approved/rejected/pending by admin
    public static final String ADMIN_APPROVAL_PENDING = "ADMIN_APPROVAL_PENDING";
    public static final String APPROVAL_PENDING = "APPROVAL_PENDING";

    public static final String REQUEST_FOR = "requestForType";
    public static final String SEARCH_KEYWORD = "searchKeyword";
    public static final String USER_BIOLOGICAL_INFO = "userBiologicalInfoModel";
    public static final int BLOOD_REQUEST_READ = 1;

    public static final int CUSTOME_TITLE_DIALOG_ID = 3;

    /**
     * No unit is stated here, so the unit is set by whichever API receives this value.
     */
    public static final int SPLASH_DURATION = 3000;
}

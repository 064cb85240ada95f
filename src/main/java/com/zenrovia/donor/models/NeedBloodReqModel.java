/*
 * Gathers a blood-request form through one long positional constructor. getBloodRequestJson turns
 * it into a nested JSON string: top-level request fields, an addressModel object for the place of
 * donation and an otherPatientModel object for a request made on someone else's behalf. The fields
 * are package-private and have no accessors in this class. The coordinates are split three ways:
 * self at the top level, bank inside addressModel and other inside otherPatientModel.
 */
package com.zenrovia.donor.models;

import org.json.JSONException;
import org.json.JSONObject;

public class NeedBloodReqModel {
    float donationTime;
    String donationDate;
    int bloodGroupId;
    String bloodDonationType;
    String patientName;
    String message;
    String dob;
    String mobileNumber;
    String address;
    String city;
    String state;
    String country;
    String pinCode;
    float donationTimeFrom;
    float donationTimeTo;
    int noOfUnitsOfBlood;
    String bloodBankTelephoneNo;
    String requestedForType;
    double selfLat;
    double selfLong;
    double otherLat;
    double otherLong;
    double bankLat;
    double bankLong;
    String otherPatientName;
    String otherPatientRelation;
    String otherPatientBirthDate;
    String otherPatientAddress;
    String otherPatientMobile;
    String diet;



    /**
     * The parameter order differs from both the field order and the JSON order. For example, diet
     * comes before message, which comes before donationDate. Many adjacent parameters share a
     * type, String or double, so swapped arguments still compile and silently send wrong values.
     */
    public NeedBloodReqModel(float donationTime, int bloodGroupId, String bloodDonationType, String requestedForType,
                             String otherPatientName, String otherPatientRelation,
                             String otherPatientBirthDate, String otherPatientAddress, String otherPatientMobile,
                             String diet, String message, String donationDate, String patientName, String dob,
                             String address, String city, String state, String country, String pinCode,
                             String bloodBankTelephoneNo, String mobileNumber, float donationTimeFrom,
                             float donationTimeTo, int noOfUnitsOfBlood,double selfLat,double selfLong,double otherLat,double otherLong,double bankLat,double bankLong) {
        this.donationTime = donationTime;
        this.bloodGroupId = bloodGroupId;
        this.bloodDonationType = bloodDonationType;
        this.message = message;
        this.donationDate = donationDate;
        this.patientName = patientName;
        this.dob = dob;
        this.address = address;
        this.city = city;
        this.state = state;
        this.country = country;
        this.pinCode = pinCode;
        this.mobileNumber = mobileNumber;
        this.bloodBankTelephoneNo = bloodBankTelephoneNo;
        this.noOfUnitsOfBlood = noOfUnitsOfBlood;
        this.donationTimeFrom = donationTimeFrom;
        this.donationTimeTo = donationTimeTo;
        this.requestedForType = requestedForType;
        this.otherPatientName = otherPatientName;
        this.otherPatientRelation = otherPatientRelation;
        this.otherPatientBirthDate = otherPatientBirthDate;
        this.otherPatientAddress = otherPatientAddress;
        this.otherPatientMobile = otherPatientMobile;
        this.diet = diet;
        this.selfLat =selfLat;
        this.selfLong = selfLong;
        this.otherLat = otherLat;
        this.otherLong = otherLong;
        this.bankLat = bankLat;
        this.bankLong = bankLong;
    }

    /**
     * Builds both inner objects first, then adds them to the request object at the end. accumulate
     * on a fresh key behaves like put, so each key appears once.
     */
    public String getBloodRequestJson() {
        JSONObject jsonRequestBlood = new JSONObject();
        JSONObject jsonRequestBloodOtherPatient = new JSONObject();
        JSONObject jsonRequestBloodAddressModel = new JSONObject();
        try {
            // The requestedForType field is sent under the key requestForType.
            jsonRequestBloodOtherPatient.accumulate("requestForType",requestedForType);
            jsonRequestBloodOtherPatient.accumulate("otherPatientName",otherPatientName);
            jsonRequestBloodOtherPatient.accumulate("otherPatientRelation",otherPatientRelation);
            jsonRequestBloodOtherPatient.accumulate("otherPatientBirthDate",otherPatientBirthDate);
            jsonRequestBloodOtherPatient.accumulate("otherPatientAddress",otherPatientAddress);
            jsonRequestBloodOtherPatient.accumulate("otherPatientMobile",otherPatientMobile);
            jsonRequestBloodOtherPatient.accumulate("otherLat",otherLat);
            jsonRequestBloodOtherPatient.accumulate("otherLong",otherLong);

            jsonRequestBloodAddressModel.accumulate("addressString",address);
            jsonRequestBloodAddressModel.accumulate("pincode",pinCode);
            jsonRequestBloodAddressModel.accumulate("city",city);
            jsonRequestBloodAddressModel.accumulate("state",state);
            jsonRequestBloodAddressModel.accumulate("country",country);
            // The bank coordinates belong to addressModel, not to the top-level request.
            jsonRequestBloodAddressModel.accumulate("bankLat",bankLat);
            jsonRequestBloodAddressModel.accumulate("bankLong",bankLong);
            jsonRequestBlood.accumulate("bloodGroupId",bloodGroupId);
            jsonRequestBlood.accumulate("bloodDonationType",bloodDonationType);
            jsonRequestBlood.accumulate("message",message);
            // Calling toString on a String returns the same string. A null donationDate throws
            // NullPointerException here, which the JSONException handler does not catch, so it
            // reaches the caller.
            jsonRequestBlood.accumulate("donationDate",donationDate.toString());
            jsonRequestBlood.accumulate("patientName",patientName);
            // A null dob likewise throws NullPointerException out of this method.
            jsonRequestBlood.accumulate("dob",dob.toString());
            jsonRequestBlood.accumulate("mobileNumber",mobileNumber);
            // donationTimeFrom and donationTimeTo are floats and are sent as JSON numbers next to
            // donationTime.
            jsonRequestBlood.accumulate("donationTimeFrom",donationTimeFrom);
            jsonRequestBlood.accumulate("donationTimeTo",donationTimeTo);
            jsonRequestBlood.accumulate("bloodBankTelephoneNo",bloodBankTelephoneNo);
            jsonRequestBlood.accumulate("noOfUnitsOfBlood",noOfUnitsOfBlood);
            jsonRequestBlood.accumulate("selfLat",selfLat);
            jsonRequestBlood.accumulate("selfLong",selfLong);
            jsonRequestBlood.accumulate("donationTime",donationTime);
            // The inner objects are added as JSONObject values, so toString renders them as nested
            // objects rather than quoted strings.
            jsonRequestBlood.accumulate("addressModel", jsonRequestBloodAddressModel);
            jsonRequestBlood.accumulate("otherPatientModel",jsonRequestBloodOtherPatient);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonRequestBlood.toString();
    }
}

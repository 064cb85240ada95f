/*
 * Collects donor data for two JSON payloads: a flat profile update from getDonorUpdationData and a
 * nested registration from getDonorRegistrationData. Each constructor fills a different subset of
 * fields. The two builders read different fields for the same idea: bloodGroupId versus
 * donorBloodGroupId, and address versus donorAddress. A model therefore has to come from the
 * constructor that matches the builder it will feed. The personal-info constructor writes both
 * members of each such pair. Every construction also reads the current user from the application
 * singleton.
 */
package com.zenrovia.donor.models;

import android.util.Log;

import com.zenrovia.donor.DonorApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DonorRegModel {
    /**
     * This initializer runs on every construction, before any constructor body.
     * DonorApplication.getInstance() must therefore return an instance whenever a model is
     * created, or the getCurrentUser call throws.
     */
    User user = DonorApplication.getInstance().getCurrentUser();
    //Personal Info
    private boolean bloodGroupChangeFlag;
    String dob;
    String gender;
    String diet;
    String lastBloodDonationDt;
    String address;
    String city;
    String state;
    String country;
    String pinCode;
    int bloodGroupId;
    String donorBirthDate;
    int height;
    int weight;
    String donorGender;
    //Registration Info
    String donorPassword;
    String donorMobile;
    String donorEmail;
    String donorName;
    int roleId;
    String token;
    String device_id;
    //User Table info
    String donorAddress;
    long userId;
    double donorLat;
    double donorLong;
    //Biological Info
    int donorBloodGroupId;
    int donorWeight;
    /**
     * An int flag, sent unchanged under isTemporaryDiseaseFlag in the registration payload.
     */
    int isTemporaryDeseaseSet;
    double donorHB; // hb counter
    /**
     * Maps a disease name to whether it was selected. getList copies only the names whose value is
     * true.
     */
    HashMap<String,Boolean> temporaryDeseaseItems;
    /**
     * Starts as an empty list, so getList can append to it and the registration JSON always has an
     * array to wrap.
     */
    ArrayList<String> temporaryDiseaseArrayList=new ArrayList<>();
    String idProofBase64ImageString;
    private String idProofDocType;



    public DonorRegModel() {
    }

    /**
     * The update constructor fills exactly the fields getDonorUpdationData reads. Blood group goes
     * to bloodGroupId, address to address and weight to donorWeight.
     */
    public DonorRegModel(long userId, String donorBirthDate, int bloodGroupId, int donorWeight, String address, double donorLat, double donorLong, double donorHB, boolean bloodGroupChangeFlag) {
        this.userId = userId;
        this.donorBirthDate = donorBirthDate;
        this.bloodGroupId = bloodGroupId;
        this.donorWeight = donorWeight;
        this.address = address;
        this.donorLat = donorLat;
        this.donorLong = donorLong;
        this.donorHB = donorHB;
        this.bloodGroupChangeFlag = bloodGroupChangeFlag;
    }

    /**
     * The registration constructor stores donorGender into gender, the field the registration JSON
     * sends. Blood group goes to donorBloodGroupId and address to donorAddress.
     */
    public DonorRegModel(String token, int roleId, String donorName, String donorEmail, String donorMobile, String donorPassword,
                         String donorGender, String donorBirthDate, int donorbloodGroupId, int donorWeight, String donorAddress,
                         double donorLat, double donorLong, int isTemporaryDeseaseSet,
                         HashMap<String, Boolean> temporaryDeseaseItems, double donorHB,String device_id,
                         String idProofBase64ImageString, String idProofDocType) {
        this.token = token;
        this.roleId = roleId;
        this.donorName = donorName;
        this.donorEmail = donorEmail;
        this.donorMobile = donorMobile;
        this.donorPassword = donorPassword;
        this.gender = donorGender;
        this.donorBirthDate = donorBirthDate;
        this.donorBloodGroupId = donorbloodGroupId;
        this.donorWeight = donorWeight;
        this.donorAddress = donorAddress;
        this.donorLat = donorLat;
        this.donorLong = donorLong;
        this.isTemporaryDeseaseSet = isTemporaryDeseaseSet;
        this.temporaryDeseaseItems = temporaryDeseaseItems;
        this.donorHB = donorHB;
        this.device_id = device_id;
        this.idProofBase64ImageString = idProofBase64ImageString;
        this.idProofDocType = idProofDocType;
        // This must run after temporaryDeseaseItems is assigned, because getList reads that map.
        // getList appends to this same list and returns it, so the assignment keeps the list
        // instance.
        temporaryDiseaseArrayList=getList();
    }

    //Personal Info; also fills the fields getDonorRegistrationData sends (donor/registration)
    public DonorRegModel(String dob, String gender, String diet, String lastBloodDonationDt, int bloodGroupId,
                         int height, int weight, String address,
                         String city, String state, String country, String pinCode) {
        // The chained assignment gives dob and donorBirthDate the same value, so either builder
        // sends the birth date. For example, "1990-01-01" lands in both fields.
        this.dob = this.donorBirthDate = dob;
        this.gender = gender;
        this.diet = diet;
        this.lastBloodDonationDt = lastBloodDonationDt;
        // Both blood group fields get the same id, so the update payload and the registration
        // payload agree.
        this.bloodGroupId = this.donorBloodGroupId = bloodGroupId;
        this.height = height;
        this.weight = this.donorWeight = weight;
        this.address = this.donorAddress = address;
        this.city = city;
        this.state = state;
        this.country = country;
        this.pinCode = pinCode;
    }


    /**
     * Builds a flat JSON object with nine keys. Weight is read from donorWeight and the address
     * from address. If a JSONException occurs, it is printed and the keys added so far are still
     * returned.
     */
    public String getDonorUpdationData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("userId",userId);
            jsonObject.accumulate("dob",donorBirthDate);
            jsonObject.accumulate("bloodGroupId",bloodGroupId);
            jsonObject.accumulate("addressLine",address);
            jsonObject.accumulate("weight",donorWeight);
            jsonObject.accumulate("latitude",donorLat);
            jsonObject.accumulate("longitude",donorLong);
            jsonObject.accumulate("hemoglobinLevels",donorHB);
            jsonObject.accumulate("bloodGroupChangeFlag",bloodGroupChangeFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Fills three inner objects first, then nests them under userModel, userBiologicalInfoModel
     * and deviceModel. The two try blocks are separate, so even if filling fails part-way, the
     * partly filled inner objects are still attached.
     */
    public String getDonorRegistrationData() {
        JSONObject jsonObjectRegistration = new JSONObject();
        JSONObject jsonObjectUser = new JSONObject();
        JSONObject jsonObjectBiological = new JSONObject();
        JSONObject jsonObjectDevice = new JSONObject();
        try {
            jsonObjectUser.accumulate("roleId", roleId);
            jsonObjectUser.accumulate("name", donorName);
            jsonObjectUser.accumulate("emailId", donorEmail);
            jsonObjectUser.accumulate("mobileNumber", donorMobile);
            jsonObjectUser.accumulate("password", donorPassword);
            jsonObjectUser.accumulate("addressLine", donorAddress);
            jsonObjectUser.accumulate("latitude", donorLat);
            jsonObjectUser.accumulate("longitude", donorLong);
            jsonObjectUser.accumulate("idProofBase64Img",idProofBase64ImageString);
            jsonObjectUser.accumulate("idProofDocType",idProofDocType);


            jsonObjectBiological.accumulate("bloodGroupId", donorBloodGroupId);
            jsonObjectBiological.accumulate("hemoglobinLevels", donorHB);
            jsonObjectBiological.accumulate("isTemporaryDiseaseFlag", isTemporaryDeseaseSet);
            // The list of strings is copied into a JSON array. Example: the map {A=true, B=false}
            // fed through getList gives ["A"].
            jsonObjectBiological.accumulate("temporaryDiseaseArrayList", new JSONArray(temporaryDiseaseArrayList));
            jsonObjectBiological.accumulate("weight", donorWeight);
            jsonObjectBiological.accumulate("dob", donorBirthDate);
            // Gender is read from gender, not donorGender, because that is the field the
            // registration constructor and the personal-info constructor set.
            jsonObjectBiological.accumulate("gender", gender);


            // The device token goes under deviceRegistrationId in the deviceModel object.
            jsonObjectDevice.accumulate("deviceRegistrationId", token);
            //device id
            jsonObjectDevice.accumulate("userDeviceId", device_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObjectRegistration.put("userModel", jsonObjectUser);
            jsonObjectRegistration.put("userBiologicalInfoModel", jsonObjectBiological);
            jsonObjectRegistration.put("deviceModel", jsonObjectDevice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectRegistration.toString();
    }

    // Adds the names of the selected temporary diseases to the list
    public ArrayList<String> getList(){
        // A null or empty map leaves the list unchanged. Each call appends the selected names
        // again; the registration constructor calls this once.
        if (temporaryDeseaseItems!=null && temporaryDeseaseItems.size()>0) {
            Set<String> diseases = temporaryDeseaseItems.keySet();
            // HashMap key order is unspecified, so the names in the list do not follow the order
            // in which they were selected.
            for (String disease : diseases) {
                // The Boolean value is unboxed here, so a null value for a key throws
                // NullPointerException.
                if (temporaryDeseaseItems.get(disease)) {
                    temporaryDiseaseArrayList.add(disease);
                    Log.d("key = ", "Key = " + disease);
                }
            }
        }
        // Returns the field itself, not a copy, so changes to the returned list show up in the
        // registration JSON.
        return temporaryDiseaseArrayList ;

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

    public String getDiet() {
        return diet;
    }

    public void setDiet(String diet) {
        this.diet = diet;
    }

    public String getLastBloodDonationDt() {
        return lastBloodDonationDt;
    }

    public void setLastBloodDonationDt(String lastBloodDonationDt) {
        this.lastBloodDonationDt = lastBloodDonationDt;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public int getBloodGroupId() {
        return bloodGroupId;
    }

    public void setBloodGroupId(int bloodGroupId) {
        this.bloodGroupId = bloodGroupId;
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

    /**
     * Returns the user captured at construction from the application, unless setUser has replaced
     * it.
     */
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getDonorName() {
        return donorName;
    }

    public void setDonorName(String donorName) {
        this.donorName = donorName;
    }

    public String getDonorEmail() {
        return donorEmail;
    }

    public void setDonorEmail(String donorEmail) {
        this.donorEmail = donorEmail;
    }

    public String getDonorMobile() {
        return donorMobile;
    }

    public void setDonorMobile(String donorMobile) {
        this.donorMobile = donorMobile;
    }

    public String getDonorPassword() {
        return donorPassword;
    }

    public void setDonorPassword(String donorPassword) {
        this.donorPassword = donorPassword;
    }

    public String getDonorGender() {
        return donorGender;
    }

    public void setDonorGender(String donorGender) {
        this.donorGender = donorGender;
    }

    public String getDonorBirthDate() {
        return donorBirthDate;
    }

    public void setDonorBirthDate(String donorBirthDate) {
        this.donorBirthDate = donorBirthDate;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDonorAddress() {
        return donorAddress;
    }

    public void setDonorAddress(String donorAddress) {
        this.donorAddress = donorAddress;
    }


    public int getDonorBloodGroupId() {
        return donorBloodGroupId;
    }

    public void setDonorBloodGroupId(int donorBloodGroupId) {
        this.donorBloodGroupId = donorBloodGroupId;
    }

    public int getDonorWeight() {
        return donorWeight;
    }

    public void setDonorWeight(int donorWeight) {
        this.donorWeight = donorWeight;
    }

    public int getIsTemporaryDeseaseSet() {
        return isTemporaryDeseaseSet;
    }

    public void setIsTemporaryDeseaseSet(int isTemporaryDeseaseSet) {
        this.isTemporaryDeseaseSet = isTemporaryDeseaseSet;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public double getDonorLat() {
        return donorLat;
    }

    public void setDonorLat(double donorLat) {
        this.donorLat = donorLat;
    }

    public double getDonorLong() {
        return donorLong;
    }

    public void setDonorLong(double donorLong) {
        this.donorLong = donorLong;
    }

    public double getDonorHB() {
        return donorHB;
    }

    public void setDonorHB(double donorHB) {
        this.donorHB = donorHB;
    }

    public HashMap<String, Boolean> getTemporaryDeseaseItems() {
        return temporaryDeseaseItems;
    }

    public void setTemporaryDeseaseItems(HashMap<String, Boolean> temporaryDeseaseItems) {
        this.temporaryDeseaseItems = temporaryDeseaseItems;
    }
}

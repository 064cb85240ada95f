/*
 * Collects the filters and paging values for a list request and turns them into a JSON string on
 * demand. Each of the three builders creates a new JSONObject and picks its own subset of fields.
 * The same instance can therefore feed different requests, and a field set for one variant is
 * ignored by the others.
 */
package com.zenrovia.donor.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of every paged list request. A paginator keeps one instance, sets the fields before
 * each load and sends one of the three JSON variants below. start and length are sent as strings.
 */
public class UserDetails_JSON_Model {
    private long userId;
    private String searchKeyword;
    private String sortBy;
    private String sortOrder;
    private String accountStatus;
    private int bloodGroupId;
    private String start;
    private String length;

    public UserDetails_JSON_Model() {
    }

    /**
     * Admin lists: {"searchKeyword","sortBy","sortOrder","accountStatus","start","length"}. A null
     * value is left out of the object.
     */
    public String getJsonString() {
        // Each call builds a new object, so every key is accumulated once and accumulate stores a
        // single value rather than an array.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("searchKeyword", searchKeyword);
            jsonObject.accumulate("sortBy", sortBy);
            jsonObject.accumulate("sortOrder", sortOrder);
            jsonObject.accumulate("accountStatus", accountStatus);
            // The caller sets these as text. For example, setStart("20") with setLength("10")
            // sends "start":"20" and "length":"10".
            jsonObject.accumulate("start", start);
            jsonObject.accumulate("length", length);
        } catch (JSONException e) {
            // On an exception the stack trace is printed, and the keys added so far are still
            // returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * The user's own or received requests: {"userId","searchKeyword","sortBy","sortOrder","start",
     * "length"}.
     */
    public String getJsonStringForMyRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            // userId is a primitive, so it is always sent, as 0 if it was never set. A null string
            // field is left out here too.
            jsonObject.accumulate("userId", userId);
            jsonObject.accumulate("searchKeyword", searchKeyword);
            jsonObject.accumulate("sortBy", sortBy);
            jsonObject.accumulate("sortOrder", sortOrder);
            jsonObject.accumulate("start", start);
            jsonObject.accumulate("length", length);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Notifications for a blood group: {"bloodGroupId","start","length"}.
     */
    public String getJsonStringForNotificationList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // bloodGroupId is always present, and is 0 if setBloodGroupId was never called.
            jsonObject.accumulate("bloodGroupId", bloodGroupId);
            jsonObject.accumulate("start", start);
            jsonObject.accumulate("length", length);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setBloodGroupId(int bloodGroupId) {
        this.bloodGroupId = bloodGroupId;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setLength(String length) {
        this.length = length;
    }
}

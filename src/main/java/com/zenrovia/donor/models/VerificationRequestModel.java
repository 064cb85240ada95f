/*
 * Holds one verification request row as five strings and a flag, set once by the constructor and
 * only read through the getters afterwards.
 */
package com.zenrovia.donor.models;

/**
 * A row of the local verification request lists. newVerficationReq shows the "new" badge.
 */
public class VerificationRequestModel implements java.io.Serializable {
    private String requestDate;
    private String name;
    private String bloodGroup;
    private String requestType;
    private String requestStatus;
    private boolean newVerficationReq;

    /**
     * Arguments map to fields in the same order; the date, type and status are kept as the given
     * text, with no parsing or checks.
     */
    public VerificationRequestModel(String requestDate, String name, String bloodGroup, String requestType, String requestStatus, boolean newVerficationReq) {
        this.requestDate = requestDate;
        this.name = name;
        this.bloodGroup = bloodGroup;
        this.requestType = requestType;
        this.requestStatus = requestStatus;
        this.newVerficationReq = newVerficationReq;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public String getName() {
        return name;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public boolean isNewVerficationReq() {
        return newVerficationReq;
    }
}

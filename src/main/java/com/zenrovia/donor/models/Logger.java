package com.zenrovia.donor.models;

/**
 * One row of the API call log kept by DatabaseLoggerHelper.
 */
public class Logger {
    private String logName;
    private String logInfo;
    /**
     * Seconds since the epoch; DatabaseLoggerHelper.insertLog sets it.
     */
    private String timestamp;

    public Logger() {
    }

    public String getLogName() {
        return logName;
    }

    public void setLogName(String logName) {
        this.logName = logName;
    }

    public String getLogInfo() {
        return logInfo;
    }

    public void setLogInfo(String logInfo) {
        this.logInfo = logInfo;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}

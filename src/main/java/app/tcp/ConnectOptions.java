/*
 * Holds client connection settings and hands out sequential message ids. The constructor assigns
 * each field, leaving session expiry and maximum packet size null. Setters that take boxed values
 * ignore null, so a field can be changed through them but never cleared. Keep-alive is converted
 * to milliseconds as it is stored. The atomic id counter gives concurrent callers distinct values.
 */
package app.tcp;

import java.util.concurrent.atomic.AtomicInteger;

public class ConnectOptions {
    private Boolean automaticReconnect;

    private Boolean cleanStart;

    private Boolean problemInfoRequested;

    private boolean enhancedAuth;

    private long keepAliveInterval;

    private Long sessionExpiry;

    private Long maxPacketSize;

    private Integer aliasLimit;

    /**
     * Next message id to hand out. It starts at 1 and is shared by nextMessageId and
     * resetMessageId.
     */
    private AtomicInteger messageId;

    private Integer receiveMaximum;

    private Integer sendMaximum;

    private Integer topicAliasMaximum;

    public ConnectOptions(String serverUri) {
        this.receiveMaximum = Integer.valueOf(65535);
        this.topicAliasMaximum = Integer.valueOf(2);
        this.cleanStart = Boolean.valueOf(true);
        // Null means unset, and once setSessionExpiry or setMaxPacketSize stores a value, it
        // cannot go back to null.
        this.sessionExpiry = null;
        this.maxPacketSize = null;
        this.sendMaximum = Integer.valueOf(0);
        this.aliasLimit = Integer.valueOf(0);
        this.automaticReconnect = Boolean.valueOf(true);
        this.problemInfoRequested = Boolean.valueOf(true);
        this.enhancedAuth = false;
        // Default keep-alive of 60 seconds, held as 60000 milliseconds.
        this.keepAliveInterval = 60L * 1000L;
        this.messageId = new AtomicInteger(1);
    }

    // takes seconds, stores milliseconds
    public void setKeepAliveInterval(long keepAliveInterval) {
        // Example: 30 becomes 30000, and 0 stays 0.
        this.keepAliveInterval = keepAliveInterval * 1000L;
    }

    public Long getMaxPacketSize() {
        return this.maxPacketSize;
    }

    public void setReserved(Boolean reserved) {
    }

    public Boolean getCleanStart() {
        return this.cleanStart;
    }

    public void setSendMaximum(Integer sendMaximum) {
        if (sendMaximum != null)
            this.sendMaximum = sendMaximum;
    }

    public Integer getReceiveMaximum() {
        // Returns 65535 when the field is null, matching the constructor default.
        return (this.receiveMaximum == null) ? Integer.valueOf(65535) : this.receiveMaximum;
    }

    public Boolean getProblemInfoRequested() {
        return this.problemInfoRequested;
    }

    public boolean isEnhancedAuth() {
        return this.enhancedAuth;
    }

    public void setProblemInfoRequested(Boolean problemInfoRequested) {
        if (problemInfoRequested != null)
            this.problemInfoRequested = problemInfoRequested;
    }

    public void setCleanStart(Boolean cleanStart) {
        if (cleanStart != null)
            this.cleanStart = cleanStart;
    }

    public void setEnhancedAuth(boolean enhancedAuth) {
        this.enhancedAuth = enhancedAuth;
    }

    public Long getSessionExpiry() {
        return this.sessionExpiry;
    }

    public void setTopicAliasMaximum(Integer maximum) {
        if (maximum != null)
            this.topicAliasMaximum = maximum;
    }

    public Boolean getAutomaticReconnect() {
        return this.automaticReconnect;
    }

    public void setMaxPacketSize(Long maxPacketSize) {
        if (maxPacketSize != null)
            this.maxPacketSize = maxPacketSize;
    }

    public void setAliasLimit(Integer aliasLimit) {
        if (aliasLimit != null)
            this.aliasLimit = aliasLimit;
    }

    public Integer getAliasLimit() {
        return this.aliasLimit;
    }

    /**
     * Restarts the sequence, so the next nextMessageId call returns 1.
     */
    public void resetMessageId() {
        this.messageId.set(1);
    }

    public void setReceiveMaximum(Integer receiveMaximum) {
        if (receiveMaximum != null)
            this.receiveMaximum = receiveMaximum;
    }

    /**
     * Returns milliseconds, not the seconds passed to the setter.
     */
    public long getKeepAliveInterval() {
        return this.keepAliveInterval;
    }

    public Integer getTopicAliasMaximum() {
        return this.topicAliasMaximum;
    }

    public void setAutomaticReconnect(Boolean automaticReconnect) {
        if (automaticReconnect != null)
            this.automaticReconnect = automaticReconnect;
    }

    /**
     * Returns the current id and then increments it. The first call after construction or
     * resetMessageId yields 1, and the next call yields 2.
     */
    public Integer nextMessageId() {
        return Integer.valueOf(this.messageId.getAndIncrement());
    }

    public void setSessionExpiry(Long sessionExpiry) {
        if (sessionExpiry != null)
            this.sessionExpiry = sessionExpiry;
    }

    public Integer getSendMaximum() {
        return this.sendMaximum;
    }
}

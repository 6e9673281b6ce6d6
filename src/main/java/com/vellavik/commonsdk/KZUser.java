/*
 * Carries a channel login result. Channel id, token and product code are fixed at construction,
 * while the channel user id and label start null and are filled in later through setters.
 */
package com.vellavik.commonsdk;

/**
 * The logged-in user as the channel reports it to the game.
 */
public class KZUser {
    private final String channelId;
    private final String token;
    private final String productCode;
    private String channelUserId;
    private String channelLabel;

    public KZUser(String channelId, String token, String productCode) {
        this.channelId = channelId;
        this.token = token;
        this.productCode = productCode;
    }

    /**
     * Named getChannelID, with capital ID, unlike the field.
     */
    public String getChannelID() {
        return channelId;
    }

    public String getToken() {
        return token;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    /**
     * No check is made, so a null or empty id is stored as given.
     */
    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public String getChannelLabel() {
        return channelLabel;
    }

    public void setChannelLabel(String channelLabel) {
        this.channelLabel = channelLabel;
    }
}

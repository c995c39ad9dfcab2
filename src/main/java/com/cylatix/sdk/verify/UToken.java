package com.cylatix.sdk.verify;

/** A HYUP login: the platform's user id and its token. */
public class UToken {
    private final String userID;
    private final String token;

    public UToken(String userID, String token) {
        this.userID = userID;
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // The token is left out, so logging a UToken never prints it.
        return "UToken{userID=" + userID + "}";
    }
}

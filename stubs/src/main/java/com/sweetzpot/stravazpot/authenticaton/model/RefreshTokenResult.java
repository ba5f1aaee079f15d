/*
 * Small working replacement for StravaZpot's token-refresh reply (StravaZpot is not served), stored
 * by the app as JSON.
 */
package com.sweetzpot.stravazpot.authenticaton.model;

import com.google.gson.annotations.SerializedName;

public class RefreshTokenResult {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("expires_at")
    private long expiresAt;
    @SerializedName("token_type")
    private String tokenType;
}

/*
 * Bundles the values for a card deletion request: request metadata (authKey, request UUID, API
 * version, source type, language and location codes), a token, and the ID of the card to delete.
 * The fields are private with no getters, so only toString or tools that read fields directly can
 * see them.
 */
package com.aldenex.remote.multi.bean.payment;

public class RequestDeleteCardDTO {
    private String authKey;
    private String requestUUID;
    private String apiVersion;
    private String sourceType;
    private String languageCode;
    private String locationCode;
    private String token;
    private String creditCardId;

    /**
     * All eight arguments are Strings assigned by position, so callers must keep this order; a
     * swap still compiles.
     */
    public RequestDeleteCardDTO(String authKey, String requestUUID, String apiVersion, String sourceType, String languageCode, String locationCode, String token, String creditCardId) {
        this.authKey = authKey;
        this.requestUUID = requestUUID;
        this.apiVersion = apiVersion;
        this.sourceType = sourceType;
        this.languageCode = languageCode;
        this.locationCode = locationCode;
        this.token = token;
        this.creditCardId = creditCardId;
    }

    @Override
    public String toString() {
        return "RequestDeleteCardDTO{" +
                "authKey='" + authKey + '\'' +
                ", requestUUID='" + requestUUID + '\'' +
                ", apiVersion='" + apiVersion + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", languageCode='" + languageCode + '\'' +
                ", locationCode='" + locationCode + '\'' +
                ", token='" + token + '\'' +
                ", creditCardId='" + creditCardId + '\'' +
                '}';
    }
}

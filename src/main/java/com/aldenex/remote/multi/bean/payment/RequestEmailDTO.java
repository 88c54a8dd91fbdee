/*
 * Bundles request metadata and a token, the same first seven fields as RequestDeleteCardDTO
 * without a card ID. Its fields are private, with no getters and no toString, so after
 * construction only reflection can read them.
 */
package com.aldenex.remote.multi.bean.payment;

public class RequestEmailDTO {
   private String authKey;
   private String requestUUID;
   private String apiVersion;
   private String sourceType;
   private String languageCode;
   private String locationCode;
   private String token;

   public RequestEmailDTO(String authKey, String requestUUID, String apiVersion, String sourceType, String languageCode, String locationCode, String token) {
      this.authKey = authKey;
      this.requestUUID = requestUUID;
      this.apiVersion = apiVersion;
      this.sourceType = sourceType;
      this.languageCode = languageCode;
      this.locationCode = locationCode;
      this.token = token;

   }
}

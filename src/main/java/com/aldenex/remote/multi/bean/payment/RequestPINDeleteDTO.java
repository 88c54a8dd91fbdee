/*
 * Carries a PIN removal with a single pin in place of RequestPINDTO's old and new pair, plus the
 * same signing and device fields.
 */
package com.aldenex.remote.multi.bean.payment;

public class RequestPINDeleteDTO {
   public String accessToken;
   public String pinType;
   public String pin;

   public String version;
   public String sign;
   public String timeStamp;
   public String sourceType;
   public String randStr;
   public String brandCode;
   public String accCategory;
   public String devSerial;
   public String isoLanguageCode;

   /**
    * As in RequestPINDTO, sign is the last argument though declared earlier; all twelve arguments
    * are Strings, so a call in the wrong order compiles without warning.
    */
   public RequestPINDeleteDTO(String accessToken, String pinType, String pin, String version, String timeStamp, String sourceType, String randStr, String brandCode, String accCategory, String devSerial, String isoLanguageCode, String sign) {
      this.accessToken = accessToken;
      this.pinType = pinType;
      this.pin = pin;
      this.version = version;
      this.sign = sign;
      this.timeStamp = timeStamp;
      this.sourceType = sourceType;
      this.randStr = randStr;
      this.brandCode = brandCode;
      this.accCategory = accCategory;
      this.devSerial = devSerial;
      this.isoLanguageCode = isoLanguageCode;
   }

}

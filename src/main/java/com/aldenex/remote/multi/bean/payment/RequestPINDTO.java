/*
 * Carries a PIN change: access token, PIN type, old and new PIN, plus signing and device fields
 * such as version, timestamp, random string, brand, account category, device serial and language
 * code.
 */
package com.aldenex.remote.multi.bean.payment;

public class RequestPINDTO {
   public String accessToken;
   public String pinType;
   public String oldPin;
   public String newPin;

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
    * sign is the last parameter even though it is declared with the signing fields; every argument
    * is a String, so its position must be matched exactly.
    */
   public RequestPINDTO(String accessToken, String pinType, String oldPin, String newPin, String version, String timeStamp, String sourceType, String randStr, String brandCode, String accCategory, String devSerial, String isoLanguageCode,String sign) {
      this.accessToken = accessToken;
      this.pinType = pinType;
      this.oldPin = oldPin;
      this.newPin = newPin;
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

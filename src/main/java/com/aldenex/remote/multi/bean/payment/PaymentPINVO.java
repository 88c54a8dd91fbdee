/*
 * Holds a result code, an error code, an error description and a server signature; toString prints
 * all four in declaration order and shows null fields as "null".
 */
package com.aldenex.remote.multi.bean.payment;

public class PaymentPINVO {

   public String resultCode;
   public String errorCode;
   public String errorDesc;
   public String signatureServer;

   @Override
   public String toString() {
      return "PaymentPINDTO{" +
              "resultCode='" + resultCode + '\'' +
              ", errorCode='" + errorCode + '\'' +
              ", errorDesc='" + errorDesc + '\'' +
              ", signatureServer='" + signatureServer + '\'' +
              '}';
   }
}

/*
 * Holds a result code and a server signature, the same two fields as GetPinVO, and adds a toString
 * over them.
 */
package com.aldenex.remote.multi.bean.payment;

public class PinVO2 {
   public String resultCode;
   public String signatureServer;

   @Override
   public String toString() {
      return "BaseVO2{" +
              "resultCode='" + resultCode + '\'' +
              ", signatureServer='" + signatureServer + '\'' +
              '}';
   }
}

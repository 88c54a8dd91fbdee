/*
 * Holds a result code and a server signature; both start null, and no toString is defined.
 */
package com.aldenex.remote.multi.bean.payment;

public class GetPinVO {

   public String resultCode;
   public String signatureServer;


   public GetPinVO() {
   }
}

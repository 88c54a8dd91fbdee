/*
 * Holds a response's code, msg and a status string; toString prints all three quoted and shows
 * null as "null".
 */
package com.aldenex.remote.multi.bean.payment;

public class SessionStatusVO {


   public String code;
   public String msg;
   public String status;

   @Override
   public String toString() {
      return "SessionStatusVO{" +
              "code='" + code + '\'' +
              ", msg='" + msg + '\'' +
              ", status='" + status + '\'' +
              '}';
   }
}

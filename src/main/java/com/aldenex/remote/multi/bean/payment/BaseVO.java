/*
 * Carries a response's code and msg; toString prints code before msg, whatever order the fields
 * are declared in.
 */
package com.aldenex.remote.multi.bean.payment;

public class BaseVO {
   public String msg;
   public String code;

   @Override
   public String toString() {
      return "BaseDTO{" +
              "code='" + code + '\'' +
              ", msg='" + msg + '\'' +
              '}';
   }
}

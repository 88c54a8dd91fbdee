/*
 * Holds a response's code and msg plus three availability and validity values, all typed as String
 * rather than boolean; toString lists code and msg first.
 */
package com.aldenex.remote.multi.bean.payment;

public class IsBindPayTypeVO {

   public String msg;
   public String paymentMethodAvailable;
   public String pinCodeAvailable;
   public String code;
   public String emailValid;

   @Override
   public String toString() {
      return "IsBindPayType{" +
              "code='" + code + '\'' +
              ", msg='" + msg + '\'' +
              ", paymentMethodAvailable='" + paymentMethodAvailable + '\'' +
              ", pinCodeAvailable='" + pinCodeAvailable + '\'' +
              ", emailValid='" + emailValid + '\'' +
              '}';
   }
}

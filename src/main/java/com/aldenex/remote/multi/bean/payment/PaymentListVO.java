/*
 * Holds a response's code, msg and a list of stored credit card entries, each keeping every value
 * as a String, expiry month and year included. The outer toString prints each card through the
 * nested toString.
 */
package com.aldenex.remote.multi.bean.payment;

import java.util.List;

public class PaymentListVO {
   public String msg;
   public String code;
   /**
    * Null when unset; toString then prints "null" rather than throwing.
    */
   public List<CreditCardsDTO> creditCards;

   @Override
   public String toString() {
      return "PaymentListDTO{" +
              "code='" + code + '\'' +
              ", msg='" + msg + '\'' +
              ", creditCards=" + creditCards +
              '}';
   }

   /**
    * Has the same members as RefreshVO.CreditCardsDTO plus stateProvince, but the two are separate
    * types, so a value of one cannot be assigned to the other.
    */
   public static class CreditCardsDTO {
      public String creditCardType;
      public String customerId;
      public String expireMonth;
      public String expireYear;
      public String id;
      public String paymentMethodNo;
      public String picUrl;
      public String prefix;
      public String suffix;
      public String status;
      public String zipCode;
      public String country;
      public String stateProvince;

      @Override
      public String toString() {
         return "CreditCardsDTO{" +
                 "creditCardType='" + creditCardType + '\'' +
                 ", customerId='" + customerId + '\'' +
                 ", expireMonth='" + expireMonth + '\'' +
                 ", expireYear='" + expireYear + '\'' +
                 ", id='" + id + '\'' +
                 ", paymentMethodNo='" + paymentMethodNo + '\'' +
                 ", picUrl='" + picUrl + '\'' +
                 ", prefix='" + prefix + '\'' +
                 ", suffix='" + suffix + '\'' +
                 ", status='" + status + '\'' +
                 ", zipCode='" + zipCode + '\'' +
                 ", country='" + country + '\'' +
                 ", stateProvince='" + stateProvince + '\'' +
                 '}';
      }
   }
}

/*
 * Holds a response's code, msg and list of credit card entries, shaped like PaymentListVO except
 * that the nested entry has no stateProvince. toString prints the list through each entry's own
 * toString.
 */
package com.aldenex.remote.multi.bean.payment;

import java.util.List;

public class RefreshVO {
   public String msg;
   public String code;
   /**
    * Typed with this class's own nested CreditCardsDTO rather than PaymentListVO's, so lists from
    * the two responses cannot be used in place of each other.
    */
   public List<CreditCardsDTO> creditCards;

   @Override
   public String toString() {
      return "RefreshVO{" +
              "code='" + code + '\'' +
              ", msg='" + msg + '\'' +
              ", creditCards=" + creditCards +
              '}';
   }

   /**
    * Every member is a String, expireMonth and expireYear included, so any date comparison must
    * parse them first.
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
                 '}';
      }
   }
}

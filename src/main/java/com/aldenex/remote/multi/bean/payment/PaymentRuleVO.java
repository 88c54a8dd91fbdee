/*
 * Holds a response's code, msg and a list of card rules. Each rule carries a card type with its
 * name and picture URL, plus a prefix range, number length, display style and CVV length. All of
 * these are strings, so any numeric use needs parsing first.
 */
package com.aldenex.remote.multi.bean.payment;

import java.util.List;

public class PaymentRuleVO {
   public String msg;
   public String code;
   public List<RulesDTO> rules;

   @Override
   public String toString() {
      return "PaymentRuleDTO{" +
              "code=" + code +
              ", msg='" + msg + '\'' +
              ", rules=" + rules +
              '}';
   }

   /**
    * Every member is a String and is null when unset; toString quotes each one in declaration
    * order.
    */
   public static class RulesDTO {
      public String cardType;
      public String typeName;
      public String picUrl;
      public String prefixRange;
      public String cardNumberLength;
      public String cardNumberShowStyle;
      public String cvvLength;

      @Override
      public String toString() {
         return "RulesDTO{" +
                 "cardType='" + cardType + '\'' +
                 ", typeName='" + typeName + '\'' +
                 ", picUrl='" + picUrl + '\'' +
                 ", prefixRange='" + prefixRange + '\'' +
                 ", cardNumberLength='" + cardNumberLength + '\'' +
                 ", cardNumberShowStyle='" + cardNumberShowStyle + '\'' +
                 ", cvvLength='" + cvvLength + '\'' +
                 '}';
      }
   }
}

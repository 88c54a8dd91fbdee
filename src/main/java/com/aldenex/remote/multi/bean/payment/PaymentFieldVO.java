/*
 * Holds a response's code, msg and a list of field descriptors, each made mostly of boolean flags
 * named after form fields, plus a location string.
 */
package com.aldenex.remote.multi.bean.payment;

import java.util.List;

public class PaymentFieldVO {
   public String msg;
   public String code;
   public List<FieldsDTO> fields;

   @Override
   public String toString() {
      return "PaymentFieldDTO{" +
              "msg='" + msg + '\'' +
              ", code=" + code +
              ", fields=" + fields +
              '}';
   }

   /**
    * Each boolean is false when unset, so a missing flag reads the same as an explicit false.
    */
   public static class FieldsDTO {
      public boolean cc_exp_yyyy;
      public boolean cc_no;
      public boolean cvv;
      public boolean bill_postal_cd;
      public boolean bill_state_prov;
      public boolean cc_exp_mm;
      /**
       * The only non-boolean member; it is null when unset.
       */
      public String location;
      public boolean bill_country;

      @Override
      public String toString() {
         return "FieldsDTO{" +
                 "cc_exp_yyyy=" + cc_exp_yyyy +
                 ", cc_no=" + cc_no +
                 ", cvv=" + cvv +
                 ", bill_postal_cd=" + bill_postal_cd +
                 ", bill_state_prov=" + bill_state_prov +
                 ", cc_exp_mm=" + cc_exp_mm +
                 ", location='" + location + '\'' +
                 ", bill_country=" + bill_country +
                 '}';
      }
   }
}

/*
 * Holds a response's code and msg with session identifiers, a post URL, mode, form of payment,
 * billing contact fields and a server signature. Many names match RequestAddCardDTO members, such
 * as clientNo and client_no, sessionId and inSessionID, and the bill_ fields, but nothing here
 * copies values from one to the other.
 */
package com.aldenex.remote.multi.bean.payment;

public class PaymentSessionVO {


   public String msg;
   public String code;
   public String clientMasterPlanInstanceId;
   public String clientNo;
   public String formOfPayment;
   public String mode;
   public String postUrl;
   public String sessionId;
   public String thirdPartyAccountNo;
   public String bill_state_prov;
   public String bill_city;
   public String bill_address1;
   public String bill_email;
   public String bill_phone;
   public String bill_first_name;
   public String bill_last_name;

   @Override
   public String toString() {
      return "PaymentSessionDTO{" +
              "code='" + code + '\'' +
              ", msg='" + msg + '\'' +
              ", clientMasterPlanInstanceId='" + clientMasterPlanInstanceId + '\'' +
              ", clientNo='" + clientNo + '\'' +
              ", formOfPayment='" + formOfPayment + '\'' +
              ", mode='" + mode + '\'' +
              ", postUrl='" + postUrl + '\'' +
              ", sessionId='" + sessionId + '\'' +
              ", thirdPartyAccountNo='" + thirdPartyAccountNo + '\'' +
              ", bill_state_prov='" + bill_state_prov + '\'' +
              ", bill_city='" + bill_city + '\'' +
              ", bill_address1='" + bill_address1 + '\'' +
              ", bill_email='" + bill_email + '\'' +
              ", bill_phone='" + bill_phone + '\'' +
              ", bill_first_name='" + bill_first_name + '\'' +
              ", bill_last_name='" + bill_last_name + '\'' +
              ", signatureServer='" + signatureServer + '\'' +
              '}';
   }

   /**
    * Declared after toString, but toString can still read it because field order inside a class
    * does not limit access from methods; it is printed last.
    */
   public String signatureServer;
}

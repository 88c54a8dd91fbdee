/*
 * Gathers everything for one add-card request: session values (client number, mode, session ID,
 * form of payment, plan instance ID), billing contact and address details, and the card number,
 * expiry and CVV. All fields are public strings set once through a single eighteen-argument
 * constructor, with no defaults and no checks.
 */
package com.aldenex.remote.multi.bean.payment;

public class RequestAddCardDTO {

   public String client_no;
   public String mode;
   public String inSessionID;
   public String formOfPayment;
   public String client_master_plan_instance_id;
   public String bill_state_prov;
   public String bill_city;
   public String bill_address1;
   public String bill_email;
   public String bill_phone;
   public String bill_first_name;
   public String bill_last_name;
   /**
    * The card values are plain strings, so a month given as "05" keeps its leading zero exactly as
    * passed.
    */
   public String cc_no;
   public String cc_exp_mm;
   public String cc_exp_yyyy;
   public String cvv;
   public String bill_country;
   public String bill_postal_cd;

   /**
    * Arguments are assigned strictly by position and all are Strings, so swapping two of them, for
    * example cc_exp_mm and cc_exp_yyyy, still compiles and puts the month in the year field; keep
    * call sites in the declared order.
    */
   public RequestAddCardDTO(String client_no, String mode, String inSessionID, String formOfPayment, String client_master_plan_instance_id, String bill_state_prov, String bill_city, String bill_address1, String bill_email, String bill_phone, String bill_first_name, String bill_last_name, String cc_no, String cc_exp_mm, String cc_exp_yyyy, String cvv, String bill_country, String bill_postal_cd) {
      this.client_no = client_no;
      this.mode = mode;
      this.inSessionID = inSessionID;
      this.formOfPayment = formOfPayment;
      this.client_master_plan_instance_id = client_master_plan_instance_id;
      this.bill_state_prov = bill_state_prov;
      this.bill_city = bill_city;
      this.bill_address1 = bill_address1;
      this.bill_email = bill_email;
      this.bill_phone = bill_phone;
      this.bill_first_name = bill_first_name;
      this.bill_last_name = bill_last_name;
      this.cc_no = cc_no;
      this.cc_exp_mm = cc_exp_mm;
      this.cc_exp_yyyy = cc_exp_yyyy;
      this.cvv = cvv;
      this.bill_country = bill_country;
      this.bill_postal_cd = bill_postal_cd;
   }

   /**
    * Prints all eighteen fields in declaration order, cc_no and cvv among them, and shows null
    * fields as "null".
    */
   @Override
   public String toString() {
      return "RequestAddCardDTO{" +
              "client_no='" + client_no + '\'' +
              ", mode='" + mode + '\'' +
              ", inSessionID='" + inSessionID + '\'' +
              ", formOfPayment='" + formOfPayment + '\'' +
              ", client_master_plan_instance_id='" + client_master_plan_instance_id + '\'' +
              ", bill_state_prov='" + bill_state_prov + '\'' +
              ", bill_city='" + bill_city + '\'' +
              ", bill_address1='" + bill_address1 + '\'' +
              ", bill_email='" + bill_email + '\'' +
              ", bill_phone='" + bill_phone + '\'' +
              ", bill_first_name='" + bill_first_name + '\'' +
              ", bill_last_name='" + bill_last_name + '\'' +
              ", cc_no='" + cc_no + '\'' +
              ", cc_exp_mm='" + cc_exp_mm + '\'' +
              ", cc_exp_yyyy='" + cc_exp_yyyy + '\'' +
              ", cvv='" + cvv + '\'' +
              ", bill_country='" + bill_country + '\'' +
              ", bill_postal_cd='" + bill_postal_cd + '\'' +
              '}';
   }
}

/*
 * Pairs a display name with a selection flag; the one-argument constructor leaves isSelect false.
 */
package com.aldenex.remote.multi.bean.payment;

public class PayCountryBean {

   public PayCountryBean(String name) {
      this.name = name;
   }

   public String name;
   public boolean isSelect;

   public PayCountryBean(String name, boolean isSelect) {
      this.name = name;
      this.isSelect = isSelect;
   }
}

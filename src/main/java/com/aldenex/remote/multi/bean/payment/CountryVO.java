/*
 * Holds a response's code, msg and a list of country entries; toString prints each entry through
 * the list's string form, which calls the entry's own toString.
 */
package com.aldenex.remote.multi.bean.payment;

import java.util.List;

public class CountryVO {

   public String msg;
   public String code;
   /**
    * Null until set, in which case toString prints "null" instead of failing.
    */
   public List<CountryListDTO> countryList;

   @Override
   public String toString() {
      return "CountryDTO{" +
              "code='" + code + '\'' +
              ", msg='" + msg + '\'' +
              ", countryList=" + countryList +
              '}';
   }

   public static class CountryListDTO {
      public String countryEnglishName;
      public String countryCodeAlpha2;
      public String countryCodeAlpha3;
      /**
       * A per-entry selection flag kept beside the three name and code strings; it is false until
       * set.
       */
      public boolean isSelect;

      @Override
      public String toString() {
         return "CountryListDTO{" +
                 "countryEnglishName='" + countryEnglishName + '\'' +
                 ", countryCodeAlpha2='" + countryCodeAlpha2 + '\'' +
                 ", countryCodeAlpha3='" + countryCodeAlpha3 + '\'' +
                 ", isSelect=" + isSelect +
                 '}';
      }
   }
}

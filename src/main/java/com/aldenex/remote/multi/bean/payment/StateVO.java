/*
 * Holds a msg, a status and a payload entry with a code, name and level, plus a list of child
 * entries shaped the same way.
 */
package com.aldenex.remote.multi.bean.payment;

import java.util.List;

public class StateVO {

   public String msg;
   public PayloadDTO payload;
   public String status;

   public static class PayloadDTO {

      public String code;
      public String name;
      public String level;
      public List<ChildrenListDTO> childrenList;

      public static class ChildrenListDTO {

         public String code;
         public String name;
         /**
          * Here level is an int while the payload's own level is a String, so comparing a child's
          * level with its parent's needs a conversion.
          */
         public int level;
         public boolean isSelect;

         @Override
         public String toString() {
            return "ChildrenListDTO{" +
                    "code='" + code + '\'' +
                    ", name='" + name + '\'' +
                    ", level=" + level +
                    ", isSelect=" + isSelect +
                    '}';
         }
      }
   }
}

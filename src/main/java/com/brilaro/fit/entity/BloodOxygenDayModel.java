/*
 * Serializable day model holding a date string, a user id and a map from integer keys to integer
 * oxygen values. date is package-private but has accessors.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;
import java.util.Map;

public class BloodOxygenDayModel implements Serializable {

   public Map<Integer, Integer> oxygenMap;

   String date;

   public String userId;

   public void setDate(String date) {
      this.date = date;
   }

   public void setOxygenMap(Map<Integer, Integer> oxygenMap) {
      this.oxygenMap = oxygenMap;
   }

   public String getDate() {
      return date;
   }

   public Map<Integer, Integer> getOxygenMap() {
      return oxygenMap;
   }

   public String getUserId() {
      return userId;
   }

   public void setUserId(String userId) {
      this.userId = userId;
   }
}

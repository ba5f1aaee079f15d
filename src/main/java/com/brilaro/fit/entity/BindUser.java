/*
 * Serializable bean holding an email, a phone and a list of ThirdUser entries. Its plain accessors
 * return the list as stored and check nothing for null.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;
import java.util.List;

public class BindUser implements Serializable {
       public List<ThirdUser> list;

        public String email;
        public String phone;

        public String getEmail() {
                return email;
        }

        public List<ThirdUser> getList() {
                return list;
        }

        public String getPhone() {
                return phone;
        }

        public void setEmail(String email) {
                this.email = email;
        }

        public void setList(List<ThirdUser> list) {
                this.list = list;
        }

        public void setPhone(String phone) {
                this.phone = phone;
        }
}

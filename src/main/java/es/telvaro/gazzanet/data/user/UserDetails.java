/*
 * Gson-mapped user details made of a nested Address object, an empty PhoneReference object and a
 * gender string, each bound to its JSON key. Gson deserializes each nested object as its own type,
 * and a key missing from the JSON leaves the matching field null.
 */
package es.telvaro.gazzanet.data.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDetails {

        @Expose
        @SerializedName("address")
        private Address address;
        @Expose
        @SerializedName("phoneReference")
        private PhoneReference phoneReference;
        @Expose
        @SerializedName("gender")
        private String gender;

        public Address getAddress() {
            return address;
        }

        public void setAddress(Address address) {
            this.address = address;
        }

        public PhoneReference getPhoneReference() {
            return phoneReference;
        }

        public void setPhoneReference(PhoneReference phoneReference) {
            this.phoneReference = phoneReference;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }
}

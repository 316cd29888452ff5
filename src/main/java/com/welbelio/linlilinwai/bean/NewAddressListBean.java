/*
 * Models the user's saved delivery addresses, with the Response content holding addressList. Each
 * address has an id, a receiver and mobile, province, city and area parts, a street line and a
 * default flag.
 */
package com.welbelio.linlilinwai.bean;

import java.io.Serializable;
import java.util.List;

/** The Response of AddressService.queryAddressByUserId, read with json2ResponseBean. */
public class NewAddressListBean {
    private List<AddressListBean> addressList;

    public List<AddressListBean> getAddressList() {
        return addressList;
    }

    /**
     * Serializable, so a whole address can go through Java serialization, for example as an Intent
     * extra; all its fields are Strings and ints.
     */
    public static class AddressListBean implements Serializable {
        private int id;
        private String receiver_user;
        private String mobile;
        private String province;
        private String city_name;
        private String area_name;
        private String address;
        /** 1 for the user's default address, else 0. */
        private int is_default;

        public int getId() {
            return id;
        }

        public String getReceiver_user() {
            return receiver_user;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvince() {
            return province;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getAddress() {
            return address;
        }

        public int getIs_default() {
            return is_default;
        }
    }
}

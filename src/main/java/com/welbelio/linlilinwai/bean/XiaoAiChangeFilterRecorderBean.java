/*
 * Read-only holder for a list of filter change bookings. filterList carries one FilterListBean per
 * booking, and each entry exposes its six text fields through getters only, with no setters.
 * apply_time stays plain text and is not parsed into a date.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

/** XiaoAiService.findChangeFilterList: the user's filter change bookings (the "Response" object). */
public class XiaoAiChangeFilterRecorderBean {

    private List<FilterListBean> filterList;

    public List<FilterListBean> getFilterList() {
        return filterList;
    }

    public static class FilterListBean {
        private String iklar_orderid;
        private String user_realname;
        private String filter_names;
        private String device_name;
        private String device_num;
        private String apply_time;

        public String getIklar_orderid() {
            return iklar_orderid;
        }

        public String getUser_realname() {
            return user_realname;
        }

        public String getFilter_names() {
            return filter_names;
        }

        public String getDevice_name() {
            return device_name;
        }

        public String getDevice_num() {
            return device_num;
        }

        public String getApply_time() {
            return apply_time;
        }
    }
}

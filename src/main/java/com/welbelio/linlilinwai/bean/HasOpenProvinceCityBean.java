/*
 * One reply shape serves three levels. Each ResultListBean carries the id and name of a province,
 * a city or a district, depending on the level asked, and leaves the rest unset. Gson fills
 * response from the capitalised Response key.
 */
package com.welbelio.linlilinwai.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The reply of CommunityService.queryDistricy: provinces, cities or districts that have estates. */
public class HasOpenProvinceCityBean {

    @SerializedName("Response")
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        private List<ResultListBean> resultList;

        public List<ResultListBean> getResultList() {
            return resultList;
        }

        public static class ResultListBean {
            /**
             * Ids are ints, so a missing one reads as zero, never null.
             */
            private int provincesId;
            private String provincesName;
            private int cityId;
            private String cityName;
            private int areasId;
            private String areasName;

            public int getProvincesId() {
                return provincesId;
            }

            public String getProvincesName() {
                return provincesName;
            }

            public int getCityId() {
                return cityId;
            }

            public String getCityName() {
                return cityName;
            }

            public int getAreasId() {
                return areasId;
            }

            public String getAreasName() {
                return areasName;
            }
        }
    }
}

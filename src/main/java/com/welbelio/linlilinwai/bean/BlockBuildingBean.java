/*
 * One reply shape serves three lookups. Each ResultListBean fills only the field for the level
 * asked, whether building, unit or room, and leaves the others null or zero. Gson fills response
 * from the capitalised Response key.
 */
package com.welbelio.linlilinwai.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The reply of CommunityService.queryBuildingNoList / queryUnitNoList / queryRoomNoList. */
public class BlockBuildingBean {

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
             * Zero in unit and room replies, because Gson leaves an absent int at its default.
             */
            private int buildingId;
            private String buildingName;
            private String unitNum;
            private String roomNum;

            public int getBuildingId() {
                return buildingId;
            }

            public String getBuildingName() {
                return buildingName;
            }

            public String getUnitNum() {
                return unitNum;
            }

            public String getRoomNum() {
                return roomNum;
            }
        }
    }
}

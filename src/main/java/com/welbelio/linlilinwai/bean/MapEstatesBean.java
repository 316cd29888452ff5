package com.welbelio.linlilinwai.bean;

import java.util.List;

/** The Response of the estate queries of the house search (by map rectangle or by name). */
public class MapEstatesBean {
    private List<EstateListBean> estateList;

    public List<EstateListBean> getEstateList() {
        return estateList;
    }

    /** coordinate_x is the latitude, coordinate_y the longitude. */
    public static class EstateListBean {
        private int id;
        private String estate_name;
        private int house_sum;
        private String coordinate_x;
        private String coordinate_y;

        public int getId() {
            return id;
        }

        public String getEstate_name() {
            return estate_name;
        }

        public int getHouse_sum() {
            return house_sum;
        }

        public String getCoordinate_x() {
            return coordinate_x;
        }

        public String getCoordinate_y() {
            return coordinate_y;
        }
    }
}

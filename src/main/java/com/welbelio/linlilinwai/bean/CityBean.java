/*
 * Builds a three-level region tree, from province to city to area, for a cascading picker. Only
 * the province supplies picker text through IPickerViewData; cities and areas expose plain
 * getters, so the screen must turn them into labels itself. Ids are stored here, but none has a
 * getter.
 */
package com.welbelio.linlilinwai.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/** A province of the region database with its cities and their areas, for the address picker. */
public class CityBean implements IPickerViewData {
    private String pName;
    private int pId;
    private List<City> list;

    public CityBean(String pName, int pId, List<City> list) {
        this.pName = pName;
        this.pId = pId;
        // Kept as passed, so an empty list gives a province with no cities.
        this.list = list;
    }

    public String getpName() {
        return pName;
    }

    public List<City> getList() {
        return list;
    }

    @Override
    public String getPickerViewText() {
        return pName;
    }

    public static class City {
        private String cName;
        private int cId;
        private List<Area> listArea;

        /**
         * The area list is kept as given; an empty list means a city with no areas.
         */
        public City(String cName, int cId, List<Area> listArea) {
            this.cName = cName;
            this.cId = cId;
            this.listArea = listArea;
        }

        public String getcName() {
            return cName;
        }

        public List<Area> getListArea() {
            return listArea;
        }
    }

    public static class Area {
        private String aName;
        private int aId;

        public Area(String aName, int aId) {
            this.aName = aName;
            this.aId = aId;
        }

        public String getaName() {
            return aName;
        }
    }
}

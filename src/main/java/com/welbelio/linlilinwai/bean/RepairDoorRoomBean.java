/*
 * Maps a rooms reply: roomList holds one room per entry with its estate id, address, building,
 * unit and room number.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

/** RepairsService.getRoomListByUserid's Response: the user's verified rooms. */
public class RepairDoorRoomBean {
    private List<RoomListBean> roomList;

    public List<RoomListBean> getRoomList() {
        return roomList;
    }

    public static class RoomListBean {
        /**
         * estateid is an int and reads as 0 when the key is absent.
         */
        private int estateid;
        private String address;
        /**
         * Building, unit and room are separate Strings, so callers join them into one label as
         * they need.
         */
        private String building_name;
        private String unit_num;
        private String room_num;

        public int getEstateid() {
            return estateid;
        }

        public String getAddress() {
            return address;
        }

        public String getBuilding_name() {
            return building_name;
        }

        public String getUnit_num() {
            return unit_num;
        }

        public String getRoom_num() {
            return room_num;
        }
    }
}

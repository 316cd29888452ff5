/*
 * Holds the door permission flags and the estate's lock company id as Gson reads them; any absent
 * int reads as zero.
 */
package com.welbelio.linlilinwai.bean;

/** The Response of XgBuildingService.getEstateCompany: door permissions and the estate's lock company. */
public class DoorCompanyBean {
    private int flag;
    private int guestFlag;
    /**
     * Null when the reply has no lockInfo, so check it before calling getCompany_id.
     */
    private LockInfoBean lockInfo;

    public int getFlag() {
        return flag;
    }

    public int getGuestFlag() {
        return guestFlag;
    }

    public LockInfoBean getLockInfo() {
        return lockInfo;
    }

    public static class LockInfoBean {
        private int company_id;

        public int getCompany_id() {
            return company_id;
        }
    }
}

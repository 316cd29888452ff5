/*
 * Models one page of help posts and lets each post move between Android components as a
 * Parcelable. Entries are filled from JSON, and a chosen HelpInfoListBean can then be written to a
 * Parcel and rebuilt by CREATOR on the other side. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them.
 */
package com.welbelio.linlilinwai.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** HelpService.queryHelpAndUserInfo's Response: one page of help posts; count is the rows in this page. */
public class NewLoveNeighborBean {
    private int count;
    private List<HelpInfoListBean> helpInfoList;

    public int getCount() {
        return count;
    }

    public List<HelpInfoListBean> getHelpInfoList() {
        return helpInfoList;
    }

    /** One post; status 0 pending review, 2 in progress, 6 closed, 7 rejected. */
    public static class HelpInfoListBean implements Parcelable {
        private int helpReleaseId;
        /**
         * A missing key reads 0, which is the pending-review value.
         */
        private int status;
        private String title;
        private String content;
        private String createtime;
        private String releaseName;
        private int applyNum;
        private int helpMoney;

        public int getHelpReleaseId() {
            return helpReleaseId;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getReleaseName() {
            return releaseName;
        }

        public int getApplyNum() {
            return applyNum;
        }

        public int getHelpMoney() {
            return helpMoney;
        }

        /**
         * Reads in the same order and types as writeToParcel: int, int, four Strings, int, int.
         * Swapping any two reads would assign the wrong data to every later field.
         */
        protected HelpInfoListBean(Parcel in) {
            helpReleaseId = in.readInt();
            status = in.readInt();
            title = in.readString();
            content = in.readString();
            createtime = in.readString();
            releaseName = in.readString();
            applyNum = in.readInt();
            helpMoney = in.readInt();
        }

        /**
         * The write order is the wire format. A field added here must be added at the same
         * position, with the same type, in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(helpReleaseId);
            dest.writeInt(status);
            dest.writeString(title);
            dest.writeString(content);
            dest.writeString(createtime);
            dest.writeString(releaseName);
            dest.writeInt(applyNum);
            dest.writeInt(helpMoney);
        }

        /**
         * 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this field by the exact name CREATOR when unparcelling, so it must stay
         * public, static and named this way.
         */
        public static final Creator<HelpInfoListBean> CREATOR = new Creator<HelpInfoListBean>() {
            @Override
            public HelpInfoListBean createFromParcel(Parcel in) {
                return new HelpInfoListBean(in);
            }

            @Override
            public HelpInfoListBean[] newArray(int size) {
                // Lets the platform allocate a typed array when several posts are unparcelled
                // together.
                return new HelpInfoListBean[size];
            }
        };
    }
}

/*
 * Holds one entrance record (id, address and an int default flag) and carries it between Android
 * components as a Parcelable. The parcel constructor and writeToParcel read and write the three
 * fields in the same fixed order, so the two must change together.
 */
package com.welbelio.linlilinwai.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** One entrance of a door-star estate (list of XgBuildingService.getOpenDoorCode). */
public class XGDoorEnterBean implements Parcelable {
    private int id;
    private String address;
    private int is_default;

    /**
     * Reads id, then address, then is_default, which is the order writeToParcel writes them in.
     * Reordering either side would shift every later field.
     */
    protected XGDoorEnterBean(Parcel in) {
        id = in.readInt();
        address = in.readString();
        is_default = in.readInt();
    }

    public static final Creator<XGDoorEnterBean> CREATOR = new Creator<XGDoorEnterBean>() {
        @Override
        public XGDoorEnterBean createFromParcel(Parcel in) {
            return new XGDoorEnterBean(in);
        }

        @Override
        public XGDoorEnterBean[] newArray(int size) {
            return new XGDoorEnterBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(address);
        dest.writeInt(is_default);
    }
}

/*
 * Carries the data for one payment hand-off as a Parcelable, so a caller can fill it through
 * setters and pass it between Android components. It holds 7 int fields and 33 String fields.
 * writeToParcel flattens every one of them in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. Nothing here checks or converts values, so
 * any unset field arrives on the other side as 0 or null.
 */
package com.welbelio.linlilinwai.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TransToChoosePayBean implements Parcelable{
    /**
     * The ints default to 0 when never set, and they survive a round trip unchanged, so 0 after
     * unparcelling means 0 was written.
     */
    private int userId, comeSource, id, payType, payFlag, shopId,estateId;//estateId 小区Id
    /**
     * String fields default to null; Parcel.writeString and readString carry null through, so an
     * unset field stays null after a round trip.
     */
    private String money, realName, itemId, faceValue, buyerNick, orderId, payWay, deviceNum, idCode;
    /**
     * Counts such as buyDays, giveDay, remainDays and totalDays are kept as text, so any
     * arithmetic needs the caller to parse them and handle text that is not a number.
     */
    private String doorNum, contractNo, buyDays, giveDay, remainDays, totalDays, selfOrReturn, carPortCode,
            pwd, estateName,carCode,carPortType,carPortClassify,buildingName,unitNum,roomNum,phone;
    /**
     * Fee, price and month values are also text, stored exactly as the setter received them,
     * without formatting or validation.
     */
    private String manageFee, useFee, saleCarPrice, saleMonth, purchaseMonth, serviceEndTime,searchRoom;

    public int getEstateId() {
        return estateId;
    }

    public void setEstateId(int estateId) {
        this.estateId = estateId;
    }

    /**
     * Leaves every int at 0 and every String at null; callers fill the fields through setters
     * before parcelling.
     */
    public TransToChoosePayBean() {
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them,
     * because a Parcel stores no field names. For example, if writeToParcel wrote phone before
     * orderId while this constructor still read orderId first, the phone text would land in
     * orderId and the order id in phone.
     */
    protected TransToChoosePayBean(Parcel in) {
        // The ints are read in the order comeSource, id, userId, payType, payFlag, shopId,
        // estateId, which differs from their declaration order; only this order has to match
        // writeToParcel.
        comeSource = in.readInt();
        id = in.readInt();
        userId = in.readInt();
        payType = in.readInt();
        payFlag = in.readInt();
        shopId = in.readInt();
        estateId = in.readInt();
        // The 33 strings follow the ints; adding a field means adding one read here and one write
        // in writeToParcel at the same position.
        money = in.readString();
        realName = in.readString();
        orderId = in.readString();
        faceValue = in.readString();
        phone = in.readString();
        doorNum = in.readString();
        itemId = in.readString();
        payWay = in.readString();
        buyerNick = in.readString();
        contractNo = in.readString();
        pwd = in.readString();
        buyDays = in.readString();
        giveDay = in.readString();
        remainDays = in.readString();
        totalDays = in.readString();
        deviceNum = in.readString();
        selfOrReturn = in.readString();
        idCode = in.readString();
        carPortCode = in.readString();
        estateName = in.readString();
        buildingName = in.readString();
        unitNum = in.readString();
        roomNum = in.readString();
        carCode = in.readString();
        carPortType = in.readString();
        carPortClassify = in.readString();
        manageFee = in.readString();
        useFee = in.readString();
        saleCarPrice = in.readString();
        saleMonth = in.readString();
        purchaseMonth = in.readString();
        serviceEndTime = in.readString();
        searchRoom = in.readString();
    }

    /**
     * Android looks up this factory by the name CREATOR when unparcelling, so it must stay public,
     * static and named exactly this way.
     */
    public static final Creator<TransToChoosePayBean> CREATOR = new Creator<TransToChoosePayBean>() {
        @Override
        public TransToChoosePayBean createFromParcel(Parcel in) {
            return new TransToChoosePayBean(in);
        }

        @Override
        public TransToChoosePayBean[] newArray(int size) {
            // Returns an array of the requested length with every slot null.
            return new TransToChoosePayBean[size];
        }
    };

    public String getBuildingName() {
        return buildingName;
    }

    public String getBuyDays() {
        return buyDays;
    }

    public String getBuyerNick() {
        return buyerNick;
    }

    public String getCarCode() {
        return carCode;
    }

    public String getCarPortClassify() {
        return carPortClassify;
    }

    public String getCarPortCode() {
        return carPortCode;
    }

    public String getCarPortType() {
        return carPortType;
    }

    public int getComeSource() {
        return comeSource;
    }

    public String getContractNo() {
        return contractNo;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public String getDoorNum() {
        return doorNum;
    }

    public String getEstateName() {
        return estateName;
    }

    public String getFaceValue() {
        return faceValue;
    }

    public String getGiveDay() {
        return giveDay;
    }

    public int getId() {
        return id;
    }

    public String getIdCode() {
        return idCode;
    }

    public String getItemId() {
        return itemId;
    }

    public String getManageFee() {
        return manageFee;
    }

    public String getMoney() {
        return money;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPayFlag() {
        return payFlag;
    }

    public int getPayType() {
        return payType;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getPhone() {
        return phone;
    }

    public String getPurchaseMonth() {
        return purchaseMonth;
    }

    public String getPwd() {
        return pwd;
    }

    public String getRealName() {
        return realName;
    }

    public String getRemainDays() {
        return remainDays;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public String getSaleCarPrice() {
        return saleCarPrice;
    }

    public String getSaleMonth() {
        return saleMonth;
    }

    public String getSearchRoom() {
        return searchRoom;
    }

    public String getSelfOrReturn() {
        return selfOrReturn;
    }

    public String getServiceEndTime() {
        return serviceEndTime;
    }

    public int getShopId() {
        return shopId;
    }

    public String getTotalDays() {
        return totalDays;
    }

    public String getUnitNum() {
        return unitNum;
    }

    public String getUseFee() {
        return useFee;
    }

    public int getUserId() {
        return userId;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public void setBuyDays(String buyDays) {
        this.buyDays = buyDays;
    }

    public void setBuyerNick(String buyerNick) {
        this.buyerNick = buyerNick;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public void setCarPortClassify(String carPortClassify) {
        this.carPortClassify = carPortClassify;
    }

    public void setCarPortCode(String carPortCode) {
        this.carPortCode = carPortCode;
    }

    public void setCarPortType(String carPortType) {
        this.carPortType = carPortType;
    }

    public void setComeSource(int comeSource) {
        this.comeSource = comeSource;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public void setDoorNum(String doorNum) {
        this.doorNum = doorNum;
    }

    public void setEstateName(String estateName) {
        this.estateName = estateName;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public void setGiveDay(String giveDay) {
        this.giveDay = giveDay;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setManageFee(String manageFee) {
        this.manageFee = manageFee;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPurchaseMonth(String purchaseMonth) {
        this.purchaseMonth = purchaseMonth;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRemainDays(String remainDays) {
        this.remainDays = remainDays;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public void setSaleCarPrice(String saleCarPrice) {
        this.saleCarPrice = saleCarPrice;
    }

    public void setSaleMonth(String saleMonth) {
        this.saleMonth = saleMonth;
    }

    public void setSearchRoom(String searchRoom) {
        this.searchRoom = searchRoom;
    }

    public void setSelfOrReturn(String selfOrReturn) {
        this.selfOrReturn = selfOrReturn;
    }

    public void setServiceEndTime(String serviceEndTime) {
        this.serviceEndTime = serviceEndTime;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setTotalDays(String totalDays) {
        this.totalDays = totalDays;
    }

    public void setUnitNum(String unitNum) {
        this.unitNum = unitNum;
    }

    public void setUseFee(String useFee) {
        this.useFee = useFee;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        // Zero reports that the parcelled content holds no file descriptors, which matches what is
        // written: only ints and Strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints go first so the Parcel constructor can read them back first; keep this list and the
        // constructor's reads in step one for one.
        dest.writeInt(comeSource);
        dest.writeInt(id);
        dest.writeInt(userId);
        dest.writeInt(payType);
        dest.writeInt(payFlag);
        dest.writeInt(shopId);
        dest.writeInt(estateId);
        // Strings follow in the same sequence the constructor reads them, from money to
        // searchRoom; writeString accepts null, so unset fields need no guard here.
        dest.writeString(money);
        dest.writeString(realName);
        dest.writeString(orderId);
        dest.writeString(faceValue);
        dest.writeString(phone);
        dest.writeString(doorNum);
        dest.writeString(itemId);
        dest.writeString(payWay);
        dest.writeString(buyerNick);
        dest.writeString(contractNo);
        dest.writeString(pwd);
        dest.writeString(buyDays);
        dest.writeString(giveDay);
        dest.writeString(remainDays);
        dest.writeString(totalDays);
        dest.writeString(deviceNum);
        dest.writeString(selfOrReturn);
        dest.writeString(idCode);
        dest.writeString(carPortCode);
        dest.writeString(estateName);
        dest.writeString(buildingName);
        dest.writeString(unitNum);
        dest.writeString(roomNum);
        dest.writeString(carCode);
        dest.writeString(carPortType);
        dest.writeString(carPortClassify);
        dest.writeString(manageFee);
        dest.writeString(useFee);
        dest.writeString(saleCarPrice);
        dest.writeString(saleMonth);
        dest.writeString(purchaseMonth);
        dest.writeString(serviceEndTime);
        // searchRoom is the last value written and the last read, so a new field appended after it
        // needs only a matching read at the end of the constructor.
        dest.writeString(searchRoom);
    }
}

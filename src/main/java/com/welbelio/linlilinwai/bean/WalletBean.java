/*
 * Groups two lists: bank card entries and wallet account entries. BankInfoListBean is a static
 * nested Parcelable, so a single card can be passed between Android components. WalletInfoListBean
 * is a plain inner class. Both lists are returned by reference with no copying, and either is null
 * until its setter runs.
 */
package com.welbelio.linlilinwai.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WalletBean {
    private List<BankInfoListBean> bankInfoList;

    public List<BankInfoListBean> getBankInfoList() {
        return bankInfoList;
    }

    public void setBankInfoList(List<BankInfoListBean> bankInfoList) {
        this.bankInfoList = bankInfoList;
    }

    public List<WalletInfoListBean> getWalletInfoList() {
        return walletInfoList;
    }

    public void setWalletInfoList(List<WalletInfoListBean> walletInfoList) {
        this.walletInfoList = walletInfoList;
    }

    private List<WalletInfoListBean> walletInfoList;

    /**
     * As a non-static inner class, each instance holds a reference to an enclosing WalletBean. It
     * cannot be created with a plain new unless an outer instance is supplied.
     */
    public class WalletInfoListBean{
        private String id_card;
        private String mobile;
        private String real_name;
        private double remain_money;

        public String getId_card() {
            return id_card;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public double getRemain_money() {
            return remain_money;
        }

        public void setRemain_money(double remain_money) {
            this.remain_money = remain_money;
        }
    }

    /**
     * Static, so it needs no enclosing WalletBean and can be unparcelled on its own. It declares
     * only the protected Parcel constructor, so code outside this package and its subclasses gets
     * new instances through CREATOR.
     */
    public static class BankInfoListBean implements Parcelable {
        private String bank_logo_url;
        private String bank_name;
        private String bank_num;
        private int is_default;
        private String id_card;
        private String mobile;
        private String real_name;
        private double remain_money;

        public String getBank_type() {
            return bank_type;
        }

        public void setBank_type(String bank_type) {
            this.bank_type = bank_type;
        }

        /**
         * bank_type is declared after its accessors but belongs to the same parcel sequence as the
         * other fields, written and read last, after remain_money.
         */
        private String bank_type;

        /**
         * Reads nine values in the order writeToParcel writes them: three strings, the int
         * is_default, three strings, the double remain_money, then bank_type. Parcel carries no
         * field names, so a mismatch in type or order corrupts every later field.
         */
        protected BankInfoListBean(Parcel in) {
            bank_logo_url = in.readString();
            bank_name = in.readString();
            bank_num = in.readString();
            is_default = in.readInt();
            id_card = in.readString();
            mobile = in.readString();
            real_name = in.readString();
            remain_money = in.readDouble();
            bank_type = in.readString();
        }



        public static final Creator<BankInfoListBean> CREATOR = new Creator<BankInfoListBean>() {
            @Override
            public BankInfoListBean createFromParcel(Parcel in) {
                return new BankInfoListBean(in);
            }

            @Override
            public BankInfoListBean[] newArray(int size) {
                return new BankInfoListBean[size];
            }
        };

        public String getBank_logo_url() {
            return bank_logo_url;
        }

        public void setBank_logo_url(String bank_logo_url) {
            this.bank_logo_url = bank_logo_url;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getBank_num() {
            return bank_num;
        }

        public void setBank_num(String bank_num) {
            this.bank_num = bank_num;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }

        public String getId_card() {
            return id_card;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public double getRemain_money() {
            return remain_money;
        }

        public void setRemain_money(double remain_money) {
            this.remain_money = remain_money;
        }


        @Override
        public int describeContents() {
            // Zero means the content holds no file descriptors, which matches what is written:
            // only strings, an int and a double.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(bank_logo_url);
            dest.writeString(bank_name);
            dest.writeString(bank_num);
            dest.writeInt(is_default);
            dest.writeString(id_card);
            dest.writeString(mobile);
            dest.writeString(real_name);
            dest.writeDouble(remain_money);
            dest.writeString(bank_type);
        }
    }
}

/*
 * Models the detail of one order as three lists taken straight from the Response: the order lines,
 * the evaluation and the delivery address. Only the line type is Parcelable, so single lines can
 * be handed to another component, while the evaluation and address stay plain JSON models. The
 * line's Parcel constructor and writeToParcel must agree field by field in order and type.
 */
package com.welbelio.linlilinwai.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** The Response of OrderService.queryOrderDtlByOrderCode, read with json2ResponseBean. */
public class NewOrderDetailBean {
    /**
     * Each of the three is a list because the JSON gives arrays. A reader wanting the single
     * address or evaluation must check for null or empty before taking element 0.
     */
    private List<OrderDtlListBean> orderDtlList;
    private List<OrderEvaluateBean> orderEvaluate;
    private List<OrderAddressBean> orderAddress;

    public List<OrderDtlListBean> getOrderDtlList() {
        return orderDtlList;
    }

    public List<OrderEvaluateBean> getOrderEvaluate() {
        return orderEvaluate;
    }

    public List<OrderAddressBean> getOrderAddress() {
        return orderAddress;
    }

    /** One line of the order: a good of one standard and the number bought. */
    public static class OrderDtlListBean implements Parcelable {
        /**
         * There is no no-argument constructor, only the Parcel one, so the JSON mapper sets these
         * fields without running a constructor.
         */
        private int product_id;
        private int standard_id;
        private String pname;
        private String keyword;
        private double price;
        private int buy_num;
        private String image_path;
        private int shop_id;
        private double brokerage;
        private double send_money;
        private int post_type;
        private String shipping_code;
        private String post_note;

        /**
         * Mirrors writeToParcel exactly: int, int, String, String, double, int, String, int,
         * double, double, int, String, String. Reading a double as an int, or any step out of
         * order, shifts every later field.
         */
        protected OrderDtlListBean(Parcel in) {
            product_id = in.readInt();
            standard_id = in.readInt();
            pname = in.readString();
            keyword = in.readString();
            price = in.readDouble();
            buy_num = in.readInt();
            image_path = in.readString();
            shop_id = in.readInt();
            brokerage = in.readDouble();
            send_money = in.readDouble();
            post_type = in.readInt();
            shipping_code = in.readString();
            post_note = in.readString();
        }

        /**
         * Defines the wire layout. Any field added must be written here and read in the
         * constructor at the same position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(product_id);
            dest.writeInt(standard_id);
            dest.writeString(pname);
            dest.writeString(keyword);
            dest.writeDouble(price);
            dest.writeInt(buy_num);
            dest.writeString(image_path);
            dest.writeInt(shop_id);
            dest.writeDouble(brokerage);
            dest.writeDouble(send_money);
            dest.writeInt(post_type);
            dest.writeString(shipping_code);
            dest.writeString(post_note);
        }

        /**
         * 0 since no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The platform looks this field up by the exact name CREATOR when rebuilding a line from a
         * Parcel.
         */
        public static final Creator<OrderDtlListBean> CREATOR = new Creator<OrderDtlListBean>() {
            @Override
            public OrderDtlListBean createFromParcel(Parcel in) {
                return new OrderDtlListBean(in);
            }

            @Override
            public OrderDtlListBean[] newArray(int size) {
                // Lets the platform allocate a typed array when several lines are unparcelled
                // together.
                return new OrderDtlListBean[size];
            }
        };

        public int getProduct_id() {
            return product_id;
        }

        public int getStandard_id() {
            return standard_id;
        }

        public String getPname() {
            return pname;
        }

        public String getKeyword() {
            return keyword;
        }

        public double getPrice() {
            return price;
        }

        public int getBuy_num() {
            return buy_num;
        }

        public String getImage_path() {
            return image_path;
        }

        public int getShop_id() {
            return shop_id;
        }

        public double getBrokerage() {
            return brokerage;
        }

        public double getSend_money() {
            return send_money;
        }

        public int getPost_type() {
            return post_type;
        }

        public String getShipping_code() {
            return shipping_code;
        }

        public String getPost_note() {
            return post_note;
        }
    }

    /**
     * The buyer's evaluation; level is an int score, and a missing key reads 0.
     */
    public static class OrderEvaluateBean {
        private int level;
        private String content;

        public int getLevel() {
            return level;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * The receiver's address, kept as separate province, city, area and detail strings; joining
     * them for display is left to the caller.
     */
    public static class OrderAddressBean {
        private String receiver_name;
        private String mobile;
        private String receiver_province;
        private String receiver_city;
        private String receiver_area;
        private String receiver_address_dtls;

        public String getReceiver_name() {
            return receiver_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getReceiver_province() {
            return receiver_province;
        }

        public String getReceiver_city() {
            return receiver_city;
        }

        public String getReceiver_area() {
            return receiver_area;
        }

        public String getReceiver_address_dtls() {
            return receiver_address_dtls;
        }
    }
}

/*
 * Shows one order's detail and lets the user act on it according to its status code. initView
 * reads the order code, status, source type and payment from the intent. initData then loads the
 * current user from the local database, sets the buttons and panels for the status, and sends a
 * detail query; parseData uses the reply to fill the goods list, address, shipping and rating
 * views. onClick picks an action by view id and status, usually after a confirm dialog. Replies to
 * cancel, confirm-receipt, delete and refund go through parseCancelData, which on success posts a
 * refresh event and closes the screen.
 */
package com.welbelio.linlilinwai.ui.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hedgehog.ratingbar.RatingBar;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.PerGoodDetailListAdapter;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.NewOrderDetailBean;
import com.welbelio.linlilinwai.bean.RefreshOrderManagerEventBus;
import com.welbelio.linlilinwai.bean.TransToChoosePayBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.fee.ChoosePayStyleAct;
import com.welbelio.linlilinwai.ui.market.ConfirmOrderActivity;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.StringUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.view.CustomDialog;
import com.welbelio.linlilinwai.view.MyEditText;
import com.welbelio.linlilinwai.view.NoScrollListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

//订单详情界面
public class OrderDetailActivity extends BaseActivity {

    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.ivMore)
    ImageView ivMore;
    @Bind(R.id.tvStatus)
    TextView tvStatus;
    @Bind(R.id.tvOrderNumber)
    TextView tvOrderNumber;
    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.tvPhone)
    TextView tvPhone;
    @Bind(R.id.tvAddress)
    TextView tvAddress;
    @Bind(R.id.listView)
    NoScrollListView listView;
    @Bind(R.id.llMark)
    RelativeLayout llMark;
    @Bind(R.id.ratingbar)
    RatingBar ratingbar;
    @Bind(R.id.etContent1)
    MyEditText etContent1;
    @Bind(R.id.etContent)
    EditText etContent;

    @Bind(R.id.cancelOrMark)
    TextView cancelOrMark;
    @Bind(R.id.buyAgain)
    TextView buyAgain;
    @Bind(R.id.tvSubmitMark)
    TextView tvSubmitMark;
    @Bind(R.id.llBottom)
    LinearLayout llBottom;
    @Bind(R.id.llPost)
    LinearLayout llPost;
    @Bind(R.id.tvPostType)
    TextView tvPostType;
    @Bind(R.id.tvPostNumber)
    TextView tvPostNumber;
    @Bind(R.id.tvShopNote)
    TextView tvShopNote;
    @Bind(R.id.llHadMark)
    RelativeLayout llHadMark;
    @Bind(R.id.ratingbarMark)
    RatingBar ratingbarMark;
    @Bind(R.id.tvHadContent)
    TextView tvHadContent;


    private PerGoodDetailListAdapter adapter;
    private String orderId;
    /**
     * Payment formatted by initView with two decimals and a dot separator. onClick parses it back
     * to spot a zero-amount unpaid order and passes it as the amount to the payment screen.
     */
    private String strPayment;
    private String realName;
    /**
     * Pay-button text built in initView and shown on buyAgain only when status is 1.
     */
    private SpannableString ss;
    /**
     * Set by initData from the locally stored user record, not from the intent. It is sent as the
     * user id in the confirm, delete and rating requests and to the payment screen.
     */
    private int userId;
    /**
     * Status code from the intent, -1 when absent. initData, parseData and onClick all branch on
     * it. Going by the labels in initData: 1 unpaid, 2 paid, 3 shipped, 4 completed, 5 rated, 6
     * refund requested, 7 refunded, 8 voided, 9 paying, 10 refunding.
     */
    private int status;
    private String isShow;
    /**
     * Taken from the first detail row in parseData, so it stays 0 until the detail reply arrives.
     * Confirm receipt, buy again and the payment screen all use it.
     */
    private int shopId;
    /**
     * Taken from the first detail row and forwarded to the confirm-order screen on buy again.
     */
    private double brokerage;
    private List<NewOrderDetailBean.OrderAddressBean> addressInfo;
    /**
     * Both lists are rebuilt in parseData with one entry per detail row, in row order. They are
     * null until then, which makes requestBuyAgain return without sending a request.
     */
    private List<Integer> productIds;
    private List<Integer> standardIds;

    /**
     * Whole-star rating from the rating bar. 0 means no star has been chosen and blocks submitting
     * a review.
     */
    private int rating = 0;
    /**
     * Source type from the intent, echoed unchanged in every refresh event this screen posts.
     */
    private int fromType;
    /**
     * Backing list of the goods adapter. parseData appends to it, and parseSimpleData hands it to
     * the confirm-order screen as a parcelable list.
     */
    ArrayList<NewOrderDetailBean.OrderDtlListBean> list;

    //申请退款
    private void applyQuitMoney() {
        // Asks the server to move this order to refund. The wait dialog shown here is dismissed on
        // every reply path: in onError below, or in parseCancelData on a response.
        showWaitDialog();
        Map<String, Object> dataRequest = new HashMap<>();
        // The map is serialized by GsonUtil into the single request-data form parameter. The
        // service and transaction names select the server operation, and orderCode is the code
        // from the intent.
        dataRequest.put("_requestUrl", "handleTrans.frm");
        dataRequest.put("ServiceName", "OrderService");
        dataRequest.put("TransName", "editOrderForRefund");
        dataRequest.put("orderCode", orderId);

        OkHttpUtils
                .post()
                .url("http://shop.example:80/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(dataRequest))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseCancelData(response);
                    }
                });
    }

    //再次购买
    private void buyAgain() {
        //购物车结算
        requestBuyAgain();
    }

    //取消订单
    private void cancelOrder() {
        // Same request shape as applyQuitMoney but with the status-delete transaction;
        // parseCancelData handles the reply.
        showWaitDialog();
        Map<String, Object> dataRequest = new HashMap<>();
        dataRequest.put("_requestUrl", "handleTrans.frm");
        dataRequest.put("ServiceName", "OrderService");
        dataRequest.put("TransName", "deleteOrderStatusByOrderCode");
        dataRequest.put("orderCode", orderId);

        OkHttpUtils
                .post()
                .url("http://shop.example:80/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(dataRequest))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseCancelData(response);
                    }
                });
    }

    //确认收货
    private void confirmGetOrder() {
        // Confirms receipt. Unlike the other order calls, this map is typed String, so the user
        // and shop ids go out as text, along with a fixed take type of 1. shopId is filled by
        // parseData and is still 0 if the detail reply has not arrived.
        showWaitDialog();
        Map<String, String> dataRequest = new HashMap<>();
        dataRequest.put("_requestUrl", "handleTrans.frm");
        dataRequest.put("ServiceName", "OrderService");
        dataRequest.put("TransName", "editOrderForConfirm");
        dataRequest.put("orderCode", orderId);
        dataRequest.put("takeType", "1");
        dataRequest.put("userId", userId + "");
        dataRequest.put("shopId", shopId + "");

        OkHttpUtils
                .post()
                .url("http://shop.example:80/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(dataRequest))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseCancelData(response);
                    }
                });
    }

    //删除订单
    private void deleteOrder() {
        // Deletes the order for this user. The request and reply handling match cancelOrder.
        showWaitDialog();
        Map<String, String> dataRequest = new HashMap<>();
        dataRequest.put("_requestUrl", "handleTrans.frm");
        dataRequest.put("ServiceName", "OrderService");
        dataRequest.put("TransName", "deleteOrderByOrderCode");
        dataRequest.put("orderCode", orderId);
        dataRequest.put("userId", userId + "");

        OkHttpUtils
                .post()
                .url("http://shop.example:80/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(dataRequest))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseCancelData(response);
                    }
                });
    }

    //获取数据
    private void getData(String order) {
        // Fetches the order's detail rows, address and evaluations for the given code. parseData
        // handles the reply, while a network error only logs and hides the wait dialog.
        showWaitDialog();

        Map<String, Object> dataRequest = new HashMap<>();
        dataRequest.put("_requestUrl", "handleTrans.frm");
        dataRequest.put("ServiceName", "OrderService");
        dataRequest.put("TransName", "queryOrderDtlByOrderCode");
        dataRequest.put("orderCode", order);

        OkHttpUtils
                .post()
                .url("http://shop.example:80/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(dataRequest))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });

    }

    //评价
    private void markOrder(final String content) {
        // Submits a review. level is the star count chosen on the rating bar and content is the
        // text prepared by onClick. On success, parseMarkData switches the screen to the rated
        // state.
        showWaitDialog();
        Map<String, String> dataRequest = new HashMap<>();
        dataRequest.put("_requestUrl", "handleTrans.frm");
        dataRequest.put("ServiceName", "OrderService");
        dataRequest.put("TransName", "addOrderEvaluate");
        dataRequest.put("orderCode", orderId);
        dataRequest.put("level", rating + "");
        dataRequest.put("buyerUserId", userId + "");
        dataRequest.put("content", content);
        dataRequest.put("isShow", isShow);

        OkHttpUtils
                .post()
                .url("http://shop.example:80/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(dataRequest))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseMarkData(response);
                    }
                });
    }

    /**
     * Shared reply handler for cancel, confirm receipt, delete and refund. A missing Code counts
     * as -1, so anything but 0 leaves the screen open. The server's Text is toasted in both cases;
     * on success that happens after finish() has already been called. A reply without a Return
     * object throws JSONException and shows a generic retry message instead.
     */
    private void parseCancelData(String jsonData) {
        Logger.e(jsonData);
        dismissDialog();
        try {

            JSONObject json = new JSONObject(jsonData);

            JSONObject jsonReturn = json.getJSONObject("Return");
            int code = jsonReturn.optInt("Code", -1);
            String text = jsonReturn.optString("Text", "");
            if (code == 0) {
                //刷新界面
                EventBus.getDefault().post(new RefreshOrderManagerEventBus(1, fromType));
                //关闭界面
                OrderDetailActivity.this.finish();
            }
            ToastUtils.makeShortText(OrderDetailActivity.this, text);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.makeShortText(OrderDetailActivity.this, "操作失败，请稍后重试");
        }
    }

    /**
     * Fills the screen from a detail reply when Code is 0; otherwise it only toasts the server
     * text. Brokerage, shop id, post type, shipping code and note all come from element 0 of the
     * detail rows, so this path reads at least one row.
     */
    private void parseData(String jsonData) {
        Logger.e(jsonData);
        dismissDialog();

        CommonResBean commonResBean = GsonUtil.json2Bean(jsonData, CommonResBean.class);
        String text = commonResBean.getReturn().getText();
        if (commonResBean.getReturn().getCode() == 0) {
            // The same body is read twice: first as the common envelope for code and text, then
            // through json2ResponseBean into the detail bean.
            NewOrderDetailBean bean = GsonUtil.json2ResponseBean(jsonData, NewOrderDetailBean.class);
            brokerage = bean.getOrderDtlList().get(0).getBrokerage();
            shopId = bean.getOrderDtlList().get(0).getShop_id();
            List<NewOrderDetailBean.OrderDtlListBean> orderDtlList = bean.getOrderDtlList();
            // Rows are appended rather than replaced. initData builds a new list and adapter each
            // time it sends the query, so a reload does not stack rows on old ones.
            list.addAll(orderDtlList);
            adapter.notifyDataSetChanged();
            // Shipping details are filled only for shipped, completed and rated orders, the same
            // statuses for which initData shows llPost. Post types 1 to 4 map to home delivery,
            // property delivery, express and booked service; any other value clears the label.
            if (status == 3 || status == 4 || status == 5) {
                int post_type = bean.getOrderDtlList().get(0).getPost_type();
                if (post_type == 1) {
                    tvPostType.setText("送货上门");
                } else if (post_type == 2) {
                    tvPostType.setText("物业配送");
                } else if (post_type == 3) {
                    tvPostType.setText("快递配送");
                } else if (post_type == 4) {
                    tvPostType.setText("预约服务");
                } else {
                    tvPostType.setText("");
                }
                tvPostNumber.setText(bean.getOrderDtlList().get(0).getShipping_code());
                tvShopNote.setText(bean.getOrderDtlList().get(0).getPost_note());
            }
            // A rated order shows the first stored evaluation's level and text. With no
            // evaluations, the rated panel keeps its layout defaults.
            if (status==5){
                if(bean.getOrderEvaluate().size()>0){
                    ratingbarMark.setStar(bean.getOrderEvaluate().get(0).getLevel());
                    tvHadContent.setText(bean.getOrderEvaluate().get(0).getContent());
                }
            }
            // New lists each time, so a repeated load does not duplicate ids. Index i of both
            // lists refers to the same row: rows (product 7, standard 12) and (product 9, standard
            // 3) give [7, 9] and [12, 3].
            productIds=new ArrayList<>();
            standardIds=new ArrayList<>();
            for (NewOrderDetailBean.OrderDtlListBean child : orderDtlList) {
                productIds.add(child.getProduct_id());
                standardIds.add(child.getStandard_id());
            }
            // When the order has no address, the address views are left as laid out; otherwise the
            // first address is shown.
            addressInfo = bean.getOrderAddress();
            if (addressInfo.size() > 0) {
                setAddressInfo(addressInfo);
            }
        } else {
            ToastUtils.makeShortText(OrderDetailActivity.this, text);
        }

    }

    /**
     * On success, switches to the rated state in place. It hides the rating form, posts the
     * refresh event, sets status 5 and reruns initData. initData then re-reads the user, shows the
     * rated panel and fetches details again so the saved rating appears. A failure keeps the form
     * and only toasts the server text; a malformed reply is just logged.
     */
    private void parseMarkData(String jsonData) {
        Logger.e(jsonData);
        dismissDialog();
        try {

            JSONObject json = new JSONObject(jsonData);

            JSONObject jsonReturn = json.getJSONObject("Return");
            int code = jsonReturn.optInt("Code", -1);
            String text = jsonReturn.optString("Text", "");
            if (code == 0) {
                llMark.setVisibility(View.GONE);
                tvStatus.setText("已评价");
                llBottom.setVisibility(View.VISIBLE);
                cancelOrMark.setVisibility(View.GONE);
                buyAgain.setVisibility(View.VISIBLE);
                buyAgain.setText("再次购买");
                EventBus.getDefault().post(new RefreshOrderManagerEventBus(1, fromType));
                status = 5;
                initData();
            }
            ToastUtils.makeShortText(OrderDetailActivity.this, text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //购物车结算
    private void parseSimpleData(String json) {
        // Handles the buy-again check. On Code 0 it opens the confirm-order screen in "again" mode
        // with the loaded goods rows, brokerage and shop id, plus the first row's send money as a
        // string. Otherwise it toasts the server text.
        Logger.e(json);
        dismissDialog();

        try {
            JSONObject jsonRoot = new JSONObject(json);
            JSONObject jsonReturn = jsonRoot.getJSONObject("Return");
            int code = jsonReturn.optInt("Code", -1);

            String text = jsonReturn.optString("Text", "");

            if (code == 0) {
                Intent intent=new Intent(OrderDetailActivity.this, ConfirmOrderActivity.class);
                intent.putExtra("type","again");
                Bundle bundle=new Bundle();
                bundle.putParcelableArrayList("orderData",list);
                bundle.putDouble("brokerage",brokerage);
                bundle.putInt("shopId",shopId);
                bundle.putString("sendMoney",list.get(0).getSend_money()+"");
                intent.putExtras(bundle);
                startActivity(intent);

            } else {
                ToastUtils.makeShortText(OrderDetailActivity.this, text);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns silently until parseData has built the id lists, so tapping buy again before details
     * load does nothing. Otherwise it sends the standard and product ids as arrays in row order,
     * with the shop id, to the goods service, and passes the reply to parseSimpleData.
     */
    private void requestBuyAgain() {
        if (standardIds == null || productIds == null) {
            return;
        }
        showWaitDialog();
        Map<String, Object> dataRequest = new HashMap<>();
        dataRequest.put("_requestUrl", "handleTrans.frm");
        dataRequest.put("ServiceName", "GoodService");
        dataRequest.put("TransName", "againBuyByOrder");
        dataRequest.put("standardArray", standardIds.toArray());
        dataRequest.put("goodsArray", productIds.toArray());
        dataRequest.put("shopId", shopId);

        OkHttpUtils
                .post()
                .url("http://shop.example:80/GoodService/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(dataRequest))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseSimpleData(response);
                    }
                });
    }

    /**
     * Shows the first address entry. The address line joins province, city, area and detail with
     * no separators, so parts "A", "B", "C" and "12 D" give "ABC12 D".
     */
    private void setAddressInfo(List<NewOrderDetailBean.OrderAddressBean> list) {
        tvName.setText(list.get(0).getReceiver_name());
        tvPhone.setText(list.get(0).getMobile());
        tvAddress.setText(list.get(0).getReceiver_province() + list.get(0).getReceiver_city() + list.get(0).getReceiver_area() + list.get(0).getReceiver_address_dtls());
    }

    /**
     * Single handler for the five clickable views; the binder routes their taps here. The view id
     * decides what happens, and for the two action buttons the status does too.
     */
    @OnClick({R.id.tv_back, R.id.ivMore, R.id.cancelOrMark, R.id.buyAgain, R.id.tvSubmitMark})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ivMore:
                Intent toCodeIntent = new Intent(this, CreateQcodeActivity.class);
                toCodeIntent.putExtra("code", orderId);
                startActivity(toCodeIntent);
                break;
            // This one button acts by status: cancel for 1 or 2, confirm receipt for 3, delete for
            // 4, 5 or 7. Each acts only after the dialog's confirm button is pressed; for any
            // other status the tap does nothing.
            case R.id.cancelOrMark:
                //确认收货，取消订单，删除订单
                if (status == 1 || status == 2) {
                    //取消订单
                    new CustomDialog.Builder(this).setTitle("取消订单").setMessage("确定要取消订单吗")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelOrder();
                                }
                            }).setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                } else if (status == 3) {
                    //确认收货
                    new CustomDialog.Builder(this).setTitle("确认收货").setMessage("确定收货？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    confirmGetOrder();
                                }
                            }).setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                } else if (status == 4 || status == 5 || status == 7) {
                    //删除订单
                    new CustomDialog.Builder(this).setTitle("删除订单").setMessage("确定删除此订单？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteOrder();
                                }
                            }).setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
                break;
            case R.id.buyAgain:
                // For status 1 the button pays. A formatted payment of 0.00 parses to 0.0 and is
                // reported as a voided order; any other amount opens the payment screen with
                // source 1 and the order, amount, shop, user and name. Status 2 asks for a refund,
                // 4 and 5 buy again, and any other status just toasts the button's current text.
                if (status == 1) {
                    //去支付的订单
                    if (Double.valueOf(strPayment) == 0.0) {
                        ToastUtils.makeShortText(this, "此订单已作废");
                    } else {
                        Intent intent = new Intent(this, ChoosePayStyleAct.class);
                        TransToChoosePayBean transToChoosePayBean = new TransToChoosePayBean();
                        transToChoosePayBean.setComeSource(1);
                        transToChoosePayBean.setOrderId(orderId);
                        transToChoosePayBean.setMoney(strPayment);
                        transToChoosePayBean.setShopId(shopId);
                        transToChoosePayBean.setUserId(userId);
                        transToChoosePayBean.setBuyerNick(realName);
                        intent.putExtra("trans_data", transToChoosePayBean);

                        startActivity(intent);
                    }
                } else if (status == 2) {
                    //申请退款
                    new CustomDialog.Builder(this).setTitle("申请退款").setMessage("确定要申请退款么？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    applyQuitMoney();
                                }
                            }).setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                } else if (status == 4 || status == 5) {
                    //再次购买
                    buyAgain();

                } else {
                    ToastUtils.makeShortText(this, buyAgain.getText() + "");
                }
                break;
            case R.id.tvSubmitMark:
                // A review needs at least one star. Text that is blank after trimming is replaced
                // with a fixed no-content message before sending.
                if (rating == 0) {
                    ToastUtils.makeShortText(this, "请评价");
                } else {
                    String content = etContent.getText().toString().trim();
                    if (StringUtil.isEmpty(content)) {
                        content = "暂无评价内容";
                    }
                    markOrder(content);
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detial;
    }

    /**
     * Needs orderId, status and ss from initView, so it must run after it. parseMarkData and
     * onNewIntent also rerun it to redraw for a new status and reload the details.
     */
    @Override
    public void initData() {
        tvOrderNumber.setText(getResources().getString(R.string.orderNumber, orderId));
        DBUserManager dbUserManager = new DBUserManager(this);
        // The user record is fetched by a fixed table id and the database is closed right after
        // the query; userId and realName are then read from the returned record.
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();
        userId = userInfo.getId();
        realName = userInfo.getRealname();
        // Each branch sets the status label and which of the bottom bar, rating form, two buttons,
        // shipping panel and rated panel show. Views a branch does not touch keep their previous
        // state, which matters when initData reruns after a status change. An unknown status, such
        // as -1, changes only the order number and user fields.
        if (status == 1) {
            tvStatus.setText("未付款");
            llBottom.setVisibility(View.VISIBLE);
            llMark.setVisibility(View.GONE);
            cancelOrMark.setVisibility(View.VISIBLE);
            buyAgain.setVisibility(View.VISIBLE);
            cancelOrMark.setText("取消订单");
            buyAgain.setText(ss);
        } else if (status == 2) {
            tvStatus.setText("已付款");
            llBottom.setVisibility(View.VISIBLE);
            llMark.setVisibility(View.GONE);
            buyAgain.setVisibility(View.VISIBLE);
            cancelOrMark.setVisibility(View.GONE);
            cancelOrMark.setText("取消订单");
            buyAgain.setText("申请退款");
        } else if (status == 3) {
            tvStatus.setText("已发货");
            llBottom.setVisibility(View.VISIBLE);
            llMark.setVisibility(View.GONE);
            buyAgain.setVisibility(View.GONE);
            cancelOrMark.setVisibility(View.VISIBLE);
            llPost.setVisibility(View.VISIBLE);
            cancelOrMark.setText("确认收货");
            buyAgain.setText("申请退款");
        } else if (status == 4) {
            tvStatus.setText("已完成");
            llBottom.setVisibility(View.VISIBLE);
            llMark.setVisibility(View.VISIBLE);
            cancelOrMark.setVisibility(View.GONE);
            buyAgain.setVisibility(View.VISIBLE);
            llPost.setVisibility(View.VISIBLE);
            buyAgain.setText("再次购买");
        } else if (status == 5) {
            tvStatus.setText("已评价");
            llMark.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
            cancelOrMark.setVisibility(View.GONE);
            buyAgain.setVisibility(View.VISIBLE);
            llPost.setVisibility(View.VISIBLE);
            llHadMark.setVisibility(View.VISIBLE);
            buyAgain.setText("再次购买");
        } else if (status == 6) {
            tvStatus.setText("申请退款");
            llMark.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
        } else if (status == 7) {
            tvStatus.setText("已退款");
            llBottom.setVisibility(View.VISIBLE);
            cancelOrMark.setText("删除订单");
            cancelOrMark.setVisibility(View.VISIBLE);
            llMark.setVisibility(View.GONE);
            buyAgain.setVisibility(View.GONE);

        } else if (status == 8) {
            tvStatus.setText("已作废");
            llBottom.setVisibility(View.GONE);
            cancelOrMark.setVisibility(View.GONE);
            llMark.setVisibility(View.GONE);
            buyAgain.setVisibility(View.VISIBLE);

        } else if (status == 9) {
            tvStatus.setText("支付中");
        } else if (status == 10) {
            tvStatus.setText("退款中");
            llBottom.setVisibility(View.GONE);
        }

        // The cast drops any fraction, so 3.5 stars becomes 3. rating stays 0 until the user
        // touches the bar.
        ratingbar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                rating = (int) RatingCount;
            }
        });
        // The query goes out before list and adapter are created. parseData, which needs them,
        // runs only from the reply callback, after this method has returned.
        getData(orderId);
        list = new ArrayList<>();
        adapter = new PerGoodDetailListAdapter(this, list);
        listView.setAdapter(adapter);


    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText("我的订单");
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        // A missing status stays -1, which matches no branch in initData or onClick.
        status = getIntent().getIntExtra("status", -1);
        fromType = getIntent().getIntExtra("fromType", 0);
        // Defaults to 0 when absent. That formats to 0.00, so the pay button then reports a voided
        // order.
        double payment = getIntent().getDoubleExtra("payment", 0);
        getIntent().getDoubleExtra("sumprice", 0);
        // Locale.US keeps the decimal separator a dot on any device language, so Double.valueOf in
        // onClick can parse strPayment back; for example, 12.5 becomes "12.50".
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)); //构造方法的字符格式这里如果小数不足2位,会以0补足.
        strPayment = decimalFormat.format(payment);//format 返回的是字符串

        // The first three characters, the pay label, keep full size, and the rest (spaces, total
        // label and amount) is drawn at 85 percent. For 12.50 the text is 13 characters long, so
        // the smaller span covers indices 3 to 13.
        ss = new SpannableString("去付款  总价¥" + strPayment);
        ss.setSpan(new RelativeSizeSpan(1F), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(0.85F), 3, ("去付款  总价¥" + strPayment).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ivMore.setVisibility(View.VISIBLE);
        ivMore.setImageResource(R.mipmap.icon_qcode_white);

        // Pan mode shifts the window so the focused review field stays visible above the keyboard,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


    }

    /**
     * A new intent whose refresh extra is "Y" marks the order paid (status 2), redraws through
     * initData, which also reloads the details, and posts a refresh event. Any other intent is
     * ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String refreshType = intent.getStringExtra("refresh");
        if ("Y".equals(refreshType)) {
            status = 2;
            initData();
            EventBus.getDefault().post(new RefreshOrderManagerEventBus(1, fromType));
        }
    }
}

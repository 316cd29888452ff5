/*
 * Shows the unpaid bills for one fee item and room, and starts a payment either for a listed bill
 * or for an amount the user types. initView reads the user from the local database and the item
 * id, company, room and fee type from the launching intent; initData then builds the list and
 * calls getData, which posts a query whose reply parseData turns into the list. Both payment paths
 * end in toPay, which packs a TransToChoosePayBean and opens ChoosePayStyleAct.
 */
package com.welbelio.linlilinwai.ui.fee;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.CheckWaterFeeAdapter;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.QueryFeeNoPayBillsBean;
import com.welbelio.linlilinwai.bean.TransToChoosePayBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.view.refresh.CommonRecyclerView;
import com.welbelio.linlilinwai.view.refresh.LoadMoreFooterView;
import com.welbelio.linlilinwai.view.refresh.OnLoadMoreListener;
import com.welbelio.linlilinwai.view.refresh.OnRefreshListener;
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

public class CheckWaterFeeRecorderAct extends BaseActivity implements View.OnClickListener, ItemClicker, OnLoadMoreListener, OnRefreshListener {

    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.recyclerView_notice)
    CommonRecyclerView recyclerView;
    @Bind(R.id.llPay)
    LinearLayout llPay;
    @Bind(R.id.tvNumber)
    TextView tvNumber;
    @Bind(R.id.tvCompany)
    TextView tvCompany;
    @Bind(R.id.etMoney)
    EditText etMoney;
    @Bind(R.id.tvDo)
    TextView tvDo;
    /**
     * This same list instance is handed to the adapter, so it must be changed in place and
     * followed by a notify call, never replaced.
     */
    private List<QueryFeeNoPayBillsBean.ListBean> mList; //订单列表

    private int userId;
    private String realName;
    private String id; //缴费选择项目id
    private String company; //收费单位
    private String roomName; //房号

    private int payType;  //缴费类型

    private CheckWaterFeeAdapter adapter;
    /**
     * Trimmed length of the amount input, kept up to date by the text watcher and used only to
     * enable or disable the pay button.
     */
    private int length;

    private LoadMoreFooterView loadMoreFooterView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice;
    }


    @Override
    public void initData() {

        mList = new ArrayList<>();
        // The activity serves as the adapter's ItemClicker, so a tap on a bill row arrives in
        // myClick.
        adapter = new CheckWaterFeeAdapter(this, mList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setIAdapter(adapter);
        // The request uses id, roomName and payType, which initView reads from the intent, so
        // initView has to run before this method.
        getData();



    }

    private void getData() {
        showWaitDialog();
        // The service, transaction and parameters go into one map that is serialised to JSON and
        // posted as the single form field $$RequestData$$.
        Map<String, String> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "WaterPowerCoalPayService");
        map.put("TransName", "getOweMoneyInfo");
        map.put("itemId", id);
        map.put("doorNum", roomName);
        map.put("type", payType+"");
        // payType travels as a string, for example 1 becomes "1".
        String data = GsonUtil.map2Json(map);
        OkHttpUtils
                .post()
                .url("http://lifepay.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        // On a network failure the wait dialog is closed and a toast is shown; the
                        // current list is left unchanged.
                        dismissDialog();
                        ToastUtils.makeShortText(CheckWaterFeeRecorderAct.this, "网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });
    }

    private void parseData(String response) {
        Logger.e(response);
        dismissDialog();
        // The reply is read twice: first as CommonResBean to get the return code and text, then,
        // only when the code is 0, as QueryFeeNoPayBillsBean for the bill list.
        CommonResBean commonBean = GsonUtil.json2Bean(response, CommonResBean.class);
        String Text = commonBean.getReturn().getText();
        int code  = commonBean.getReturn().getCode();
        if (code == 0){
            recyclerView.setVisibility(View.VISIBLE);
            QueryFeeNoPayBillsBean queryBean = GsonUtil.json2ResponseBean(response, QueryFeeNoPayBillsBean.class);
            // The old rows are cleared and the new ones appended, so each successful query fully
            // replaces the shown bills.
            if (mList.size() != 0){
                mList.clear();
            }
            mList.addAll(queryBean.getList());
            adapter.notifyDataSetChanged();
        } else {
            // Any non-zero code shows the server's text as a toast and leaves the list as it was.
            ToastUtils.makeShortText(CheckWaterFeeRecorderAct.this, Text);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText("查询账单");

        DBUserManager dbUserManager = new DBUserManager(this);
        // The user id and real name read here are later copied into every payment bean that toPay
        // builds.
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();
        userId = userInfo.getId();
        realName = userInfo.getRealname();

        // The fee type defaults to 1 when the intent carries no "type" extra.
        payType = getIntent().getIntExtra("type",1);
        id = getIntent().getStringExtra("id");
        company = getIntent().getStringExtra("company");
        roomName = getIntent().getStringExtra("name");
        tvNumber.setText(roomName);
        tvCompany.setText(company);
        llPay.setVisibility(View.VISIBLE);

        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        loadMoreFooterView.setVisibility(View.VISIBLE);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The pay button is enabled only while the trimmed input is non-empty; for example
                // "  " trims to length 0 and disables it.
                length = etMoney.getText().toString().trim().length();
                if (length >= 1){
                    tvDo.setEnabled(true);
                } else {
                    tvDo.setEnabled(false);
                }
            }
        });

    }

    @Override
    public void onLoadMore(View loadMoreView) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void myClick(View v, int postion) {
        // Paying a listed bill uses that bill's own amount and contract number with pay flag 2,
        // while a typed amount uses flag 1 and an empty contract number.
        toPay(mList.get(postion).getPayAmount(),payType,2,mList.get(postion).getContractNo());
    }

    @Override
    public void myViewPosition(int position, int size) {

    }

    @Override
    public void myViewPosition(View v, int position, int size) {

    }

    @OnClick({R.id.tv_back, R.id.tvDo})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tvDo:

                String text = etMoney.getText().toString().trim();
                double d;
                try {
                    // Input that is not a number, such as "abc", is rejected here; the break
                    // inside catch leaves the switch without paying.
                    d = Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    ToastUtils.makeShortText(this,"请输入正确的金额");
                    break;
                }
                // Locale.US makes the decimal separator a dot, so the formatted text can be parsed
                // back by Double.valueOf and sent as the money string; "12.5" becomes "12.50".
                DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                String money = df.format(d);
                double value = Double.valueOf(money);
                // Amounts that round to zero at two decimals are rejected, for example "0.004"
                // formats to "0.00" and shows the invalid-amount toast.
                if (value == 0) {
                    ToastUtils.makeShortText(this,"请输入正确的金额");
                } else {
                    toPay(money, payType, 1, "");
                }
                break;
        }
    }

    /**
     * Builds the payment bean from the current item id, room, user and the given amount, type,
     * flag and contract number, then opens ChoosePayStyleAct with it under the "trans_data" extra.
     */
    private void toPay(String money, int type,int payFlag, String contractNo){
        Intent intent = new Intent(CheckWaterFeeRecorderAct.this, ChoosePayStyleAct.class);
        TransToChoosePayBean transToChoosePayBean = new TransToChoosePayBean();
        // This screen uses source 4, while EnsureOrderMsgActivity uses 11 for its scan orders.
        transToChoosePayBean.setComeSource(4);
        transToChoosePayBean.setItemId(id);
        transToChoosePayBean.setMoney(money);
        transToChoosePayBean.setDoorNum(roomName);
        transToChoosePayBean.setUserId(userId);
        transToChoosePayBean.setRealName(realName);
        transToChoosePayBean.setPayType(type);
        transToChoosePayBean.setPayFlag(payFlag);
        transToChoosePayBean.setContractNo(contractNo);
        intent.putExtra("trans_data",transToChoosePayBean);
        startActivity(intent);
    }
}

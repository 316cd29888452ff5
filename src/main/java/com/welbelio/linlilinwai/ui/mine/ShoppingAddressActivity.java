/*
 * Lists the signed-in user's shipping addresses ten per page and lets the user add, edit, delete
 * or set a default address. initView registers for refresh events and sets up the load-more
 * footer; initData reads the user id, ties the list to the adapter and loads page 1. The adapter
 * reports item actions to myViewPosition, which stores the item index in tempPosition for the
 * delete and set-default requests to read. A refresh event with value 1 and a successful
 * set-default both reset page to 1 and reload, while onLoadMore moves page forward and a failed
 * load moves it back.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.ShippingAddressAdapter;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.NewAddressListBean;
import com.welbelio.linlilinwai.bean.RefreshAddressManagerEventBus;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.view.refresh.CommonRecyclerView;
import com.welbelio.linlilinwai.view.refresh.LoadMoreFooterView;
import com.welbelio.linlilinwai.view.refresh.OnLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ShoppingAddressActivity
 * @Description: 购物地址
 */
public class ShoppingAddressActivity extends BaseActivity implements View.OnClickListener, ItemClicker, OnLoadMoreListener {

    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;

    private ShippingAddressAdapter addressAdapter;
    @Bind(R.id.recyclerView)
    CommonRecyclerView recyclerView;
    private LoadMoreFooterView loadMoreFooterView;

    /**
     * Number of the last page requested, starting at 1; onLoadMore raises it before the request
     * and the error callback lowers it again.
     */
    private int page;
    private int userId;
    private int refresh;
    /**
     * Index in list of the item last acted on; delete and set-default read it after the user's
     * action.
     */
    private int tempPosition;
    /**
     * The same instance the adapter holds, so it is changed in place and followed by
     * notifyDataSetChanged instead of being replaced.
     */
    private List<NewAddressListBean.AddressListBean> list;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shipping_address;
    }

    @Override
    public void initData() {
        DBUserManager dbUserManager = new DBUserManager(this);
        UserInfo mUserInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();

        page = 1;
        userId = mUserInfo.getId();

        list = new ArrayList<>();
        addressAdapter = new ShippingAddressAdapter(this, list, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setIAdapter(addressAdapter);
        // Loads page 1, since page was just set to 1.
        getAddressData();
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        //注册event bus
        EventBus.getDefault().register(this);

        tvCenter.setText("地址管理");
        // Hidden until a list response arrives; parseAddressData shows it for any response, even
        // one with an error code.
        tvSubmit.setVisibility(View.GONE);

        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        loadMoreFooterView.setVisibility(View.VISIBLE);//显示出loadmore的footer
        recyclerView.setOnLoadMoreListener(this);
    }

    @OnClick({R.id.tv_back, R.id.tv_submit})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_submit:
                Intent editIntent = new Intent(this, AddEditAddressActivity.class);
                // "Y" asks the editor for a new address, while myViewPosition sends "N" together
                // with the item to edit.
                editIntent.putExtra("isNew", "Y");
                startActivity(editIntent);
                break;
        }
    }

    private void getAddressData() {
        getAddressData(page);
    }

    /**
     * The parameter shadows the field. startIndex carries the page number itself, and the page
     * size of 10 matches the end-of-data check in parseAddressData.
     */
    private void getAddressData(int page) {
        showWaitDialog();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("_requestUrl", "handleTrans.frm");
        params.put("ServiceName", "AddressService");
        params.put("TransName", "queryAddressByUserId");
        params.put("userId", userId + "");
        params.put("startIndex", page);//当前页是第几页
        params.put("pageSize", 10);//一页10条

        OkHttpUtils.post()
                .url("http://tb.service.example:80/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        if (recyclerView != null) {
                            //刷新结束
                            recyclerView.setRefreshing(false);
                        }
                        // Rolls back the increment from onLoadMore so the next load asks for the
                        // same page; page 1 is never lowered. Example: page 2 fails, page goes
                        // back to 1 and the footer shows ERROR.
                        if (ShoppingAddressActivity.this.page > 1) {
                            ShoppingAddressActivity.this.page--;
                        }
                        loadMoreFooterView.setStatus(LoadMoreFooterView.ERROR);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Passes the page this request was made for, not the field, so the parser
                        // knows which page the response belongs to.
                        parseAddressData(response, page);
                    }
                });
    }


    /**
     * Parses the reply with Gson; on Code 0, page 1 replaces the list and later pages are
     * appended.
     */
    private void parseAddressData(String response, int page) {
        tvSubmit.setVisibility(View.VISIBLE);
        dismissDialog();
        Logger.e(response);

        recyclerView.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);

        CommonResBean commonResBean = GsonUtil.json2Bean(response, CommonResBean.class);

        String text = commonResBean.getReturn().getText();
        int code = commonResBean.getReturn().getCode();

        if (code == 0) {
            NewAddressListBean newAddressListBean = GsonUtil.json2ResponseBean(response, NewAddressListBean.class);

            // Example: after a refresh event, page 1 clears the old entries and then adds up to
            // ten fresh ones.
            if (page == 1 && list.size() != 0) {
                list.clear();
            }
            list.addAll(newAddressListBean.getAddressList());

            // Page 1 always re-enables load more; a later page with fewer than 10 items marks the
            // end. Example: 3 addresses on page 1 still enable loading, and scrolling asks for
            // page 2; a reply with fewer than 10 items then disables it and shows THE_END.
            if (page <= 1) {
                recyclerView.setLoadMoreEnabled(true);
                loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
            } else {
                if (newAddressListBean.getAddressList().size() < 10) {
                    //小于10 说明 没有数据了
                    recyclerView.setLoadMoreEnabled(false);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.THE_END);

                }
            }
            addressAdapter.notifyDataSetChanged();
        } else {
            // A nonzero code leaves the list unchanged and shows the server's text.
            ToastUtils.makeShortText(this, text);
        }
    }

    //地址管理删除地址
    private void deleteOneAddress(int position) {
        // The id is taken from position, but parseDeleteData removes the entry at tempPosition;
        // the confirm dialog passes tempPosition, so both point at the same item.
        showWaitDialog();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("_requestUrl", "handleTrans.frm");
        params.put("ServiceName", "AddressService");
        params.put("TransName", "deleteAddress");
        params.put("adrId", list.get(position).getId() + "");

        OkHttpUtils.post()
                .url("http://tb.service.example:80/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        if (recyclerView != null) {
                            //刷新结束
                            recyclerView.setRefreshing(false);
                        }
                        loadMoreFooterView.setStatus(LoadMoreFooterView.ERROR);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseDeleteData(response);
                    }
                });

    }

    /**
     * The server's text is shown whether the deletion succeeded or not, and only a Code of 0
     * removes the entry from the local list.
     */
    private void parseDeleteData(String response) {
        Logger.e(response);
        dismissDialog();
        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONObject jsonReturn = jsonObj.getJSONObject("Return");
            int code = jsonReturn.optInt("Code", -1);
            String text = jsonReturn.optString("Text", "");

            if (code == 0) {
                //局部刷新
                list.remove(tempPosition);
                addressAdapter.notifyDataSetChanged();
            }

            ToastUtils.makeShortText(this, text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //设置地址为默认地址
    private void setDefaultAddress() {
        // Reads tempPosition, which myViewPosition sets just before calling this.
        showWaitDialog();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("_requestUrl", "handleTrans.frm");
        params.put("ServiceName", "AddressService");
        params.put("TransName", "editDefaultAddress");
        params.put("adrId", list.get(tempPosition).getId() + "");
        params.put("userId", userId + "");

        OkHttpUtils.post()
                .url("http://tb.service.example:80/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        if (recyclerView != null) {
                            //刷新结束
                            recyclerView.setRefreshing(false);
                        }
                        loadMoreFooterView.setStatus(LoadMoreFooterView.ERROR);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseDefaultAddressData(response);
                    }
                });
    }

    private void parseDefaultAddressData(String response) {
        Logger.e(response);
        dismissDialog();
        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONObject jsonReturn = jsonObj.getJSONObject("Return");
            int code = jsonReturn.optInt("Code", -1);
            String text = jsonReturn.optString("Text", "");

            // Reloads from page 1 rather than editing the list locally, so the shown list matches
            // the server and paging starts over.
            if (code == 0) {
                page = 1;
                getAddressData(page);
            }

            ToastUtils.makeShortText(this, text);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Plain item taps are not handled on this screen.
     */
    @Override
    public void myClick(View v, int position) {

    }

    /**
     * Stores the index first, then acts on the code: 0 opens the editor, 1 asks for confirmation
     * before deleting and 2 sets the default; any other code is ignored.
     */
    @Override
    public void myViewPosition(int position, int action) {
        tempPosition = position;

        switch (action) {
            case 0://修改地址
                Intent editIntent = new Intent(this, AddEditAddressActivity.class);
                editIntent.putExtra("isNew", "N");
                // The list entry itself travels to the editor as an extra.
                editIntent.putExtra("bean", list.get(tempPosition));
                startActivity(editIntent);
                break;
            case 1://删除地址
                new AlertDialog.Builder(this).setTitle("删除地址")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // Uses tempPosition as it is when the user confirms.
                                deleteOneAddress(tempPosition);
                            }
                        }).setNegativeButton("取消", null).show();
                break;
            case 2://设置为默认地址
                setDefaultAddress();
                break;
        }
    }

    @Override
    public void myViewPosition(View view, int action, int position) {

    }

    @Override
    protected void onDestroy() {
        // Unregisters the subscription made in initView, so refresh events stop reaching this
        // activity.
        super.onDestroy();
        //解注册event bus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore(View view) {
        // Raises page before the request so the callback knows which page it is; a failed load
        // rolls it back.
        page++;
        getAddressData(page);
        loadMoreFooterView.setStatus(LoadMoreFooterView.LOADING);
    }

    //订阅者
    @Subscribe
    public void refreshEventBus(RefreshAddressManagerEventBus refreshAddressManagerEventBus) {
        // Only the value 1 resets to page 1 and reloads; any other value is just stored.
        refresh = refreshAddressManagerEventBus.getRefresh();
        if (refresh == 1) {
            page = 1;
            getAddressData();
        }
    }

}

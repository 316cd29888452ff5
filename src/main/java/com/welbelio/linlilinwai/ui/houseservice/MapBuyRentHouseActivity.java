/*
 * Shows houses for rent or for sale, switching between a map fragment and a list fragment that
 * share the realContent frame, with a filter fragment in a side drawer. On start it requests fine
 * location permission. A grant, or a return from the system settings screen, re-applies the
 * current tab. Each non-empty edit of the search box sends a name search whose response is parsed
 * into estateList and shown in a dropdown popup. Picking an entry posts a RefreshMapAndList event,
 * and switching tabs with search text present posts a RefreshMySelectBlockIdEventBus event for the
 * fragments to react to.
 */
package com.welbelio.linlilinwai.ui.houseservice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.PopSearchListAdapter;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.base.BaseFragment;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.MapEstatesBean;
import com.welbelio.linlilinwai.bean.RefreshMapAndList;
import com.welbelio.linlilinwai.bean.RefreshMySelectBlockIdEventBus;
import com.welbelio.linlilinwai.fragment.MapHouseFragment;
import com.welbelio.linlilinwai.fragment.MapListFragment;
import com.welbelio.linlilinwai.fragment.MapMoreChooseFragment;
import com.welbelio.linlilinwai.util.DpPxUtils;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.StringUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 地图买房、地图租房
 */
public class MapBuyRentHouseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The bound fields are package-visible because the generated ViewBinder assigns them directly.
     * They are null before bind and after unbind.
     */
    @Bind(R.id.topLeft)
    ImageView topLeft;
    @Bind(R.id.ivSelect)
    ImageView ivSelect;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @Bind(R.id.drawer_content)
    FrameLayout drawer_content;

    /**
     * Holds the last position passed to setTabSelection. The permission callback and
     * onActivityResult reuse it to re-show the same tab.
     */
    private int currentTabPosition = 0;
    /**
     * Both fragments are created lazily on their first selection and then kept. Later switches
     * only hide and show them, so each keeps its own state.
     */
    private MapHouseFragment mapHouseFragment;
    private MapListFragment mapListFragment;
    @Bind(R.id.lineOne)
    View lineOne;
    @Bind(R.id.lineTwo)
    View lineTwo;
    @Bind(R.id.rlMap)
    RelativeLayout rlMap;
    @Bind(R.id.rlList)
    RelativeLayout rlList;
    @Bind(R.id.realContent)
    FrameLayout realContent;
    @Bind(R.id.search)
    EditText search;
    @Bind(R.id.ivClear)
    ImageView ivClear;
    @Bind(R.id.llSearch)
    LinearLayout llSearch;
    /**
     * Derived in initView: an intent "type" of 2 gives 2. Any other value, including the default
     * 0, gives 1.
     */
    private int sellType;  //1是租房；  2是买房
    /**
     * Holds the trimmed text of the search box, refreshed after every edit. It stays null until
     * the first edit.
     */
    private String searchContent;
    /**
     * Passed to the settings dialog so that onActivityResult can tell the return from the settings
     * screen apart.
     */
    public static final int REQUEST_CODE_SETTING = 300;
    private int tabIndex;

    /**
     * 请求定位权限的RequestCode。
     */
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 100;

    @Override
    public int getLayoutId() {
        return R.layout.act_house_map;
    }

    //授权回调。
    private PermissionListener permissionListener = new PermissionListener() {
        // Runs only for the location request code. It re-runs setTabSelection on the current
        // position, which adds or shows the fragment for that tab.
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (requestCode == REQUEST_CODE_PERMISSION_LOCATION) {
                Logger.e(getResources().getString(R.string.request_permission_success));
                setTabSelection(currentTabPosition);
            }
        }

        // The settings dialog appears whenever a denied permission was marked never ask again,
        // whatever the request code. Choosing cancel closes the whole screen.
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == REQUEST_CODE_PERMISSION_LOCATION) {
                Logger.e(getResources().getString(R.string.request_permission_fail));
            }
            // 是否有不再提示并拒绝果的权限。
            if (AndPermission.hasAlwaysDeniedPermission(MapBuyRentHouseActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(MapBuyRentHouseActivity.this, REQUEST_CODE_SETTING)
                        .setTitle("权限申请")
                        .setMessage("请在 设置-应用-" + getResources().getString(R.string.app_name) + "-权限管理中开启定位权限，以正常使用")
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
            }
        }
    };

    /**
     * Called when a permission that was denied before is requested again. OK resumes the pending
     * request and Cancel abandons it without showing the system prompt.
     */
    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            AlertDialog.newBuilder(MapBuyRentHouseActivity.this).setTitle("权限申请")
                    .setMessage("请在 设置-应用-"+getString(R.string.app_name)+"-权限管理中开启定位权限，以正常使用")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            rationale.resume();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 用户否决提醒，停止用户操作。
                            dialog.cancel();
                            rationale.cancel();
                        }
                    })
                    .show();
        }
    };

    @Override
    public void initData() {
        requestLocationPermission();
    }

    /**
     * Reads the sale type, adds the filter fragment to the drawer, opens on the list tab and wires
     * the search box.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        getIntent().getStringExtra("title");
        // For example, type 2 makes this a buy screen, while a missing extra or type 1 makes it a
        // rent screen. The same value is handed to all three fragments through their arguments.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 2)
            sellType = 2;
        else
            sellType = 1;
        MapMoreChooseFragment moreChooseFragment = new MapMoreChooseFragment();
        Bundle chooseBundle = new Bundle();
        chooseBundle.putInt("type", sellType);
        moreChooseFragment.setArguments(chooseBundle);
        // The filter fragment is added once here and never replaced. It lives for the whole
        // activity inside drawer_content.
        getSupportFragmentManager().beginTransaction().add(R.id.drawer_content, moreChooseFragment).commit();
        // tabIndex follows the tab index (0 map, 1 list) and is always set before setTabSelection.
        setTabIndex(1);
        setTabSelection(1);

        if (!StringUtil.isEmpty(searchContent)){
            EventBus.getDefault().post(new RefreshMySelectBlockIdEventBus(Integer.MAX_VALUE, searchContent));
        }
        // The indicator lines mark the active tab. The list tab starts selected, so only lineTwo
        // is visible.
        lineOne.setVisibility(View.INVISIBLE);
        lineTwo.setVisibility(View.VISIBLE);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit that leaves non-empty text triggers a request. Typing "ab" sends one
            // search for "a" and another for "b". Clearing the text only hides the clear button
            // and sends nothing.
            @Override
            public void afterTextChanged(Editable s) {
                searchContent = search.getText().toString().trim();
                if (StringUtil.isEmpty(searchContent)) {
                    ivClear.setVisibility(View.INVISIBLE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                    searchData(searchContent);
                }
            }
        });

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the enter key of a hardware keyboard. Returning true consumes
                // the action, so the keyboard does not go on with a default action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    // With empty text the keyboard is hidden and a prompt toast is shown instead
                    // of searching.
                    if (StringUtil.isEmpty(searchContent)){
                        InputMethodManager imm = (InputMethodManager) v.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if(imm.isActive()){
                            imm.hideSoftInputFromWindow( v.getApplicationWindowToken() , 0);
                        }
                        ToastUtils.makeShortText(MapBuyRentHouseActivity.this, "请输入内容");
                    }else{
                        searchData(searchContent);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    //备用配置。用户勾选了：拒绝并不再提示。
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the return from the settings screen is handled, and the result code is ignored. The
        // current tab is re-applied whether or not the permission was granted there.
        switch (requestCode) {
            case REQUEST_CODE_SETTING: {
                setTabSelection(currentTabPosition);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A back press closes an open filter drawer first. Only a second press leaves the screen.
        if (drawerLayout.isDrawerOpen(drawer_content)) {    //判断抽屉是否打开
            drawerLayout.closeDrawer(drawer_content);   //关闭抽屉
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @OnClick({R.id.topLeft, R.id.rlMap, R.id.rlList, R.id.ivSelect, R.id.ivClear})
    public void onClick(View v) {
        // The clear branch relies on the text watcher: setting "" fires afterTextChanged, which
        // empties searchContent and hides ivClear.
        switch (v.getId()) {
            case R.id.topLeft:
                finish();
                break;
            case R.id.ivClear:
                if (!StringUtil.isEmpty(searchContent)) {
                    search.setText("");
                }
                break;
            case R.id.ivSelect:
                drawerLayout.openDrawer(drawer_content);
                break;
            case R.id.rlMap:
                // Both tab branches update tabIndex and the fragment first, then post the current
                // search text so the newly shown fragment can apply it, and finally swap the
                // indicator lines.
                setTabIndex(0);
                setTabSelection(0);
                if (!StringUtil.isEmpty(searchContent)){
                    EventBus.getDefault().post(new RefreshMySelectBlockIdEventBus(Integer.MAX_VALUE, searchContent));
                }
                lineOne.setVisibility(View.VISIBLE);
                lineTwo.setVisibility(View.INVISIBLE);
                break;
            case R.id.rlList:
                setTabIndex(1);
                setTabSelection(1);
                if (!StringUtil.isEmpty(searchContent)){
                    EventBus.getDefault().post(new RefreshMySelectBlockIdEventBus(Integer.MAX_VALUE, searchContent));
                }
                lineOne.setVisibility(View.INVISIBLE);
                lineTwo.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Hides every existing fragment, then either adds the requested one on first use or shows it,
     * all in one transaction committed at the end. A position other than 0 or 1 leaves both
     * fragments hidden.
     */
    private void setTabSelection(int position) {   //进入界面的时候设置tab进行显示
        currentTabPosition = position;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        BaseFragment baseFragment = null;
        hideFragments(transaction);
        switch (position) {
            case 0:
                if (mapHouseFragment == null) {
                    mapHouseFragment = new MapHouseFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", sellType);
                    mapHouseFragment.setArguments(bundle);
                    baseFragment = mapHouseFragment;
                    transaction.add(R.id.realContent, baseFragment);
                } else {
                    baseFragment = mapHouseFragment;
                    transaction.show(baseFragment);
                }
                break;
            case 1:
                if (mapListFragment == null) {
                    mapListFragment = new MapListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", sellType);
                    mapListFragment.setArguments(bundle);
                    baseFragment = mapListFragment;
                    transaction.add(R.id.realContent, baseFragment);
                } else {
                    baseFragment = mapListFragment;
                    transaction.show(baseFragment);
                }
                break;
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * 隐藏全部的Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mapHouseFragment != null) {
            transaction.hide(mapHouseFragment);
        }
        if (mapListFragment != null) {
            transaction.hide(mapListFragment);
        }
    }

    /**
     * 测量最大宽度
     */
    private int measureContentWidth(ListAdapter adapter) {
        ViewGroup mMeasureParent = null;
        int maxWidth = 0;
        View itemView = null;
        int itemType = 0;
        final int widthMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int count = adapter.getCount();
        //遍历所有的item
        for (int i = 0; i < count; i++) {
            final int positionType = adapter.getItemViewType(i);
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }
            if (mMeasureParent == null) {
                mMeasureParent = new FrameLayout(this);
            }

            itemView = adapter.getView(i, itemView, mMeasureParent);
            //对item进行“测量”，计算item的宽高
            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            //获取item测量后得到的item的宽度
            final int itemWidth = itemView.getMeasuredWidth();

            if (itemWidth > maxWidth) {
                //重新给maxWidth赋值
                maxWidth = itemWidth;
            }
        }
        return maxWidth;
    }

    /**
     * Kept as a field so that a new search can dismiss the popup still showing from the previous
     * one.
     */
    PopupWindow popupWindow;
    private View viewLayout;

    /**
     * Rebuilds the popup on every call from the current estateList. It spans the full width, wraps
     * its height and is shown directly below llTop.
     */
    private void showPop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        viewLayout = View.inflate(this, R.layout.layout_pop_protocol, null);

        DisplayMetrics dm = new DisplayMetrics();
        int width = dm.widthPixels;
        int height = DpPxUtils.dip2px(MapBuyRentHouseActivity.this, 100);
        // The final true makes the popup focusable, so it takes touch and key input while it is
        // showing.
        popupWindow = new PopupWindow(viewLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setContentView(viewLayout);

        ListView listView = (ListView) viewLayout.findViewById(R.id.listView);
        listView.setAdapter(new PopSearchListAdapter(this, estateList));

        popupWindow.setAnimationStyle(R.anim.sacle_in);
        popupWindow.showAsDropDown(findViewById(R.id.llTop), 0, 0);
        //解决点击外部的问题
        viewLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int childTop = viewLayout.findViewById(R.id.llParent).getTop();
                int childTop1 = ((int) event.getY());

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (childTop1 < childTop) {
                            popupWindow.dismiss();
                        }
                        break;
                }
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same estateList that built the adapter. The chosen
                // estate is posted with 0 as the first argument.
                EventBus.getDefault().post(new RefreshMapAndList(0, estateList.get(position)));
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Replaced on each successful parse. The popup adapter and the item click both read whichever
     * list was current when showPop ran.
     */
    List<MapEstatesBean.EstateListBean> estateList;

    /**
     * Dismisses the wait dialog first, so it closes whatever the outcome. The JSON is parsed
     * twice: once as the common envelope to read the return code and text, then as MapEstatesBean
     * only when the code is 0. Any other code shows the server's text as a toast.
     */
    private void parseData(String json) {
        Logger.e(json);
        dismissDialog();
        String result = "";
        CommonResBean commonResBean = GsonUtil.json2Bean(json, CommonResBean.class);
        result = commonResBean.getReturn().getText();
        if (commonResBean.getReturn().getCode() == 0) { //解析成功
            MapEstatesBean estatesBeans = GsonUtil.json2ResponseBean(json, MapEstatesBean.class);
            estateList = estatesBeans.getEstateList();
            if (estateList.size() > 0) {
                showPop();
            } else {
                ToastUtils.makeShortText(MapBuyRentHouseActivity.this, "未搜索到相关小区");
            }
        } else {
            ToastUtils.makeShortText(MapBuyRentHouseActivity.this, result);
        }
    }

    /**
     * Chooses the service and transaction names from sellType, so rent screens query the rent
     * service and buy screens the sale service. The whole map is serialized to JSON and sent as a
     * single form parameter. The parameter shadows the field of the same name. A failed request
     * only logs and closes the wait dialog.
     */
    private void searchData(String searchContent) {
        showWaitDialog();
        Map<String, Object> params = new HashMap<>();

        params.put("_requestUrl", "freedom.frm");
        String TransName = "";
        if (sellType == 1) {
            params.put("ServiceName", "RantHouseAppService");
            TransName = "getRantEstateListByName";
        } else {
            params.put("ServiceName", "SellHouseAppService");
            TransName = "getEstateListByName";
        }
        params.put("TransName", TransName);
        params.put("estateName", searchContent);

        OkHttpUtils.post().url("http://api.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(params))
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

    /**
     * Returns the index last set by setTabIndex: 0 for map, 1 for list.
     */
    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }


    /**
     * 验证地址位置的方法。
     */
    private void requestLocationPermission() {
        AndPermission.with(MapBuyRentHouseActivity.this)
                .requestCode(REQUEST_CODE_PERMISSION_LOCATION)
                .permission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                .callback(permissionListener)
                // rationale作用是：用户拒绝一次权限，再次申请时先征求用户同意，再打开授权对话框，避免用户勾选不再提示。
                .rationale(rationaleListener)
                .start();
    }

}

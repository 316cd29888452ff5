/*
 * Shows the home screen in both guest and logged-in states. It reads the login flag from shared
 * preferences and the user row from the local database, then fetches home content from a POST
 * endpoint and fills the banner, welcome text and promotion block from the reply. The first load,
 * a pull-to-refresh and a refresh event from EventBus all go through getData, and its reply passes
 * through parseData into setViewData. A fixed nine-cell grid and four header views send taps to
 * other screens. Most of these routes send a user with no token to the login screen first. The
 * fields token, userId and default_community are set by initData and refreshEventBus, then read by
 * the request and the tap handlers.
 */
package com.welbelio.linlilinwai.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.HomeNineGridViewAdapter;
import com.welbelio.linlilinwai.base.BaseFragment;
import com.welbelio.linlilinwai.bean.HomeBean;
import com.welbelio.linlilinwai.bean.HomeTextIconsBean;
import com.welbelio.linlilinwai.bean.RefreshHomeIdAndCommunityEventBus;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.NowNoTargetActivity;
import com.welbelio.linlilinwai.ui.home.HomeTopMessageActivity;
import com.welbelio.linlilinwai.ui.home.SmartHomeFamilyActivity;
import com.welbelio.linlilinwai.ui.home.VisitorMoreServiceActivity;
import com.welbelio.linlilinwai.ui.houseservice.MapBuyRentHouseActivity;
import com.welbelio.linlilinwai.ui.login.LoginActivity;
import com.welbelio.linlilinwai.ui.manager.HomePublishActivity;
import com.welbelio.linlilinwai.ui.market.ActivityGoodDetailActivity;
import com.welbelio.linlilinwai.ui.market.BlockMarketActivity;
import com.welbelio.linlilinwai.ui.mine.MyCommunityActivity;
import com.welbelio.linlilinwai.util.GlideLoadImageUtils;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.StringUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.view.NoScrollGridView;
import com.welbelio.linlilinwai.view.RefreshHeaderView;
import com.welbelio.linlilinwai.webview.CommonWebViewActivity;
import com.youth.banner.Banner;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 游客态
 * */

public class HomeVisitorFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Labels and icons are matched by index, and each index is also the grid position that
     * changePosition handles. For example, index 6 holds the rent-a-house label and the icon
     * zufang_icon.
     */
    private String[] iconNames = {"共享汽车", "寻找车位", "汽车充电", "小区商城", "公示公告", "智能家居", "我要租房", "我要买房", "更多服务"};
    /**
     * Must keep the same length and order as iconNames, because initData reads both arrays with
     * the same index from 0 to 8.
     */
    private int[] icons = {R.mipmap.more_qiche, R.mipmap.tingche_icon, R.mipmap.chongdian_icon, R.mipmap.shangcheng_vistor_icon, R.mipmap.gonggao_vistor_icon, R.mipmap.more_jiaju, R.mipmap.zufang_icon, R.mipmap.maifang_icon, R.mipmap.home_gengduo};

    @Bind(R.id.topLeft)
    ImageView topLeft;
    @Bind(R.id.iv_top_message)
    ImageView ivTopMessage;
    @Bind(R.id.banner)
    Banner banner;
    @Bind(R.id.toLoginRegister)
    TextView toLoginRegister;
    @Bind(R.id.rlToOpen)
    RelativeLayout rlToOpen;
    @Bind(R.id.message)
    TextView message;
    @Bind(R.id.toOpenXiaoAi)
    TextView toOpenXiaoAi;
    @Bind(R.id.bannerIv)
    ImageView bannerIv;
    @Bind(R.id.recommend)
    TextView recommend;
    @Bind(R.id.ivWater)
    ImageView ivWater;
    @Bind(R.id.noGriView)
    NoScrollGridView noGriView;
    @Bind(R.id.welcomeBack) TextView welcomeBack;
    @Bind(R.id.ptrFrameLayout)
    PtrFrameLayout ptrFrameLayout;
    @Bind(R.id.scrollView)
    ScrollView scrollView;

    /**
     * A value of -1 means no community has been chosen. It blocks the market, the notice board and
     * the message list with a toast.
     */
    private int default_community;
    private HomeBean.ResponseBean.ActivityInfoBean activityInfo;
    private SharedPreferences mSp;
    /**
     * An empty or null token marks the user as a guest, and most tap handlers then open the login
     * screen instead.
     */
    private String token;
    private int userId;
    /**
     * Shared by changePosition and onClick. Every branch either assigns it before startActivity or
     * returns before reaching that call.
     */
    private Intent intent;
    private UserInfo userInfo;
    @Override
    protected int layoutId() {
        return R.layout.fragment_homepage_two;
    }

    @Override
    protected void initArgumentData(Bundle bundle) {

    }

    /**
     * The user fields must be filled before getData runs, so that the request carries the real
     * userId. A guest sends the int default of 0.
     */
    @Override
    protected void initData() {
        // Uses the same preferences file and is_login key that refreshEventBus reads again later
        // through mSp.
        mSp = getActivity().getSharedPreferences("account", Context.MODE_APPEND);
        boolean isLogin = mSp.getBoolean("is_login", false);
        // A logged-in user gets the welcome text in place of the login button, and the
        // open-service row stops taking taps.
        if (isLogin) {
            DBUserManager dbManager = new DBUserManager(getActivity());
            userInfo = dbManager.queryUserById(AppConstant.TABLE_USER_ID);
            dbManager.closeDB();
            default_community = userInfo.getDefault_community();
            token = userInfo.getToken();
            userId = userInfo.getId();
            toLoginRegister.setVisibility(View.GONE);
            welcomeBack.setVisibility(View.VISIBLE);
            rlToOpen.setClickable(false);
        } else {
            toLoginRegister.setVisibility(View.VISIBLE);
            welcomeBack.setVisibility(View.GONE);
            rlToOpen.setClickable(true);
        }
        getData();
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The check uses scrollView instead of the content argument. A pull starts a
                // refresh only when the scroll view is already at its top, so an ordinary downward
                // scroll is not taken as a refresh.
                return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });

        // Builds the fixed grid of nine cells. The loop bound matches the length of both arrays,
        // and the adapter shows the items in list order.
        List<HomeTextIconsBean> datas = new ArrayList<>();
        for (int i = 0;i <9 ;i++){
            HomeTextIconsBean iconsBean = new HomeTextIconsBean();
            iconsBean.setName(iconNames[i]);
            iconsBean.setIconId(icons[i]);

            datas.add(iconsBean);
        }
        HomeNineGridViewAdapter adapter = new HomeNineGridViewAdapter(getActivity(), datas);
        noGriView.setAdapter(adapter);
        noGriView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                changePosition(position);
            }
        });
    }

    /**
     * Shows the wait dialog, then posts the request without waiting for the reply. Both callbacks
     * dismiss the dialog and end any running refresh.
     */
    private void getData() {
        showWaitDialog();
        Map<String,Object> bizParamMap = new HashMap<>();
        bizParamMap.put("_requestUrl","handleTrans.frm");
        bizParamMap.put("ServiceName","UserImpService");
        bizParamMap.put("TransName","findAppShowMessage");
        // userId is 0 for a guest, because the field is never set in that case, or is reset to 0
        // by refreshEventBus.
        bizParamMap.put("userid",userId);
        // The server receives a single form field named $$RequestData$$, holding the whole request
        // map serialized as JSON.
        OkHttpUtils.post()
                .url("http://service.example/user/freedom.frm")
                .addParams("$$RequestData$$", GsonUtil.map2Json(bizParamMap))
                .tag(getActivity())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        // Guards against the binder's unbind having already cleared the field.
                        if (ptrFrameLayout != null){
                            ptrFrameLayout.refreshComplete();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });
    }

    /**
     * Ends the loading state first, so the dialog and refresh header go away even when the reply
     * carries an error code or fails to parse.
     */
    private void parseData(String response) {
        Logger.e(response);
        dismissDialog();
        if (ptrFrameLayout != null) {
            ptrFrameLayout.refreshComplete();
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonReturn = jsonObject.getJSONObject("Return");
            // A missing Code defaults to -1 and is treated as a failure. The Text value, or an
            // empty string, is then shown as a toast.
            int code = jsonReturn.optInt("Code", -1);
            String text = jsonReturn.optString("Text", "");

            if (code == 0) {
                // On success the whole raw reply is parsed a second time with Gson into HomeBean.
                // If the Return object is missing, getJSONObject throws, the catch below takes it,
                // and no view changes.
                setViewData(GsonUtil.json2Bean(response, HomeBean.class));
            } else {
                ToastUtils.makeShortText(getActivity(), text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores activityInfo, which the promotion button in onClick reads later, and fills the banner
     * image, the welcome and promotion texts, and the goods image.
     */
    private void setViewData(HomeBean bean) {
        HomeBean.ResponseBean.TopInfoBean topInfo = bean.getResponse().getTop_info();
        activityInfo = bean.getResponse().getActivity_info();
        GlideLoadImageUtils.display(getActivity(),bannerIv,topInfo.getTop_img());
        welcomeBack.setText(topInfo.getTop_message());
        recommend.setText(activityInfo.getActivity_title());
        String content = activityInfo.getActivity_content();
        SpannableString span = new SpannableString(content);
        // The span covers only the second-to-last character, which is drawn 1.5 times larger and,
        // on the next line, in orange. For content "abc12" of length 5, the range is [3,4) and
        // only "1" is styled. These offsets need content to hold at least two characters.
        span.setSpan(new RelativeSizeSpan(1.5f), content.length() - 2, content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.orange_line)), content.length() - 2, content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.setText(span);
        // The button is made visible only when the reply names it. The code here never hides it
        // again.
        if (!StringUtil.isEmpty(activityInfo.getActivity_button_name())){
            toOpenXiaoAi.setVisibility(View.VISIBLE);
            toOpenXiaoAi.setText(activityInfo.getActivity_button_name());
        }
        GlideLoadImageUtils.display(getActivity(),ivWater,activityInfo.getGoods_img());
    }

    /**
     * Registers for EventBus events, balanced by the unregister call in onDestroy, and sets up the
     * custom pull-to-refresh header.
     */
    @Override
    protected void initView(Bundle saveInstanceSate) {
        EventBus.getDefault().register(this);
        noGriView.setFocusable(false);
        RefreshHeaderView header = new RefreshHeaderView(getContext());
        header.setUp(ptrFrameLayout);
        header.setLastUpdateTimeRelateObject(this);
        // Keeps the refresh header showing for at least 1000 ms, even when the reply arrives
        // sooner.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setHeaderView(header);
        // The header is both the layout's header view and a UI handler, so it receives the pull
        // and refresh state changes it draws.
        ptrFrameLayout.addPtrUIHandler(header);
    }

    /**
     * Maps a grid position (0 to 8) to a screen. For example, position 7 with a non-empty token
     * opens MapBuyRentHouseActivity with the buy-a-house title and type 2. With an empty token it
     * opens LoginActivity.
     */
    private void changePosition(int position){
        switch (position){
            case 0:
                if (StringUtil.isEmpty(token)){
                    intent = new Intent(getActivity(),LoginActivity.class);
                }else {
                    intent = new Intent(getActivity(),CommonWebViewActivity.class);
                    intent.putExtra("category",101);
                }
                break;
            case 1:
                if (StringUtil.isEmpty(token)){
                    intent = new Intent(getActivity(),LoginActivity.class);
                }else {
                    intent = new Intent(getActivity(),CommonWebViewActivity.class);
                    intent.putExtra("category",100);
                }
                break;
            case 2:
                if (StringUtil.isEmpty(token)){
                    intent = new Intent(getActivity(),LoginActivity.class);
                }else {
                    intent = new Intent(getActivity(),NowNoTargetActivity.class);
                    intent.putExtra("title", iconNames[2]);
                }
                break;
            case 3:
                if (StringUtil.isEmpty(token)){
                    intent = new Intent(getActivity(),LoginActivity.class);
                }else {
                    // Even a logged-in user needs a chosen community for the market. On -1 the
                    // method shows a toast and returns without starting anything.
                    if (default_community == -1) {
                        ToastUtils.makeShortText(getActivity(), getResources().getString(R.string.please_choose_community));
                        return;
                    }
                    intent = new Intent(getActivity(),BlockMarketActivity.class);
                }
                break;
            case 4:
                if (StringUtil.isEmpty(token)){
                    intent = new Intent(getActivity(),LoginActivity.class);
                }else {
                    if (default_community == -1) {
                        ToastUtils.makeShortText(getActivity(), getResources().getString(R.string.please_choose_community));
                        return;
                    }
                    intent = new Intent(getActivity(),HomePublishActivity.class);
                }
                break;
            case 5:
                if (StringUtil.isEmpty(token)){
                    intent = new Intent(getActivity(),LoginActivity.class);
                }else {
                    intent = new Intent(getActivity(),SmartHomeFamilyActivity.class);
                    intent.putExtra("title", iconNames[5]);
                }
                break;
            case 6:
                if (StringUtil.isEmpty(token)){
                    intent = new Intent(getActivity(),LoginActivity.class);
                }else {
                    intent = new Intent(getActivity(),MapBuyRentHouseActivity.class);
                    intent.putExtra("title", iconNames[6]);
                    intent.putExtra("type",1);
                }
                break;
            case 7:
                if (StringUtil.isEmpty(token)){
                    intent = new Intent(getActivity(),LoginActivity.class);
                }else {
                    intent = new Intent(getActivity(),MapBuyRentHouseActivity.class);
                    intent.putExtra("title", iconNames[7]);
                    intent.putExtra("type",2);
                }
                break;
            // The more-services cell is the only grid entry that opens its screen without checking
            // the token.
            case 8:
                intent = new Intent(getActivity(),VisitorMoreServiceActivity.class);
                break;
            // The grid holds nine items, so this case is not reached. It returns rather than start
            // the intent left from an earlier tap.
            default:
                return;
        }
        // Reached only from a case that assigned intent during this call.
        startActivity(intent);
    }

    /**
     * Takes taps from the four views wired by the binder's listeners, and tells them apart by view
     * id.
     */
    @OnClick({R.id.topLeft, R.id.iv_top_message, R.id.toLoginRegister, R.id.toOpenXiaoAi})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topLeft:// 社区选择
                if (StringUtil.isEmpty(token)){
                    intent = new Intent(getActivity(),LoginActivity.class);
                }else {
                    intent = new Intent(getActivity(),MyCommunityActivity.class);
                }
                break;
            case R.id.iv_top_message:// 消息记录
                if (StringUtil.isEmpty(token)){
                    intent = new Intent(getActivity(),LoginActivity.class);
                }else {
                    if (default_community == -1) {
                        ToastUtils.makeShortText(getActivity(), getResources().getString(R.string.please_choose_community));
                        return;
                    }
                    intent = new Intent(getActivity(),HomeTopMessageActivity.class);
                }
                break;
            case R.id.toLoginRegister:// 登录跳转
                intent = new Intent(getActivity(), LoginActivity.class);
                break;
            // activityInfo is assigned only in setViewData, so this route depends on a successful
            // load having run first.
            case R.id.toOpenXiaoAi:// 立即开通
                intent = new Intent(getActivity(), ActivityGoodDetailActivity.class);
                intent.putExtra("goodId",activityInfo.getGoods_id());
                // Concatenating with an empty string passes standardId as a String extra, while
                // goodId and shopId keep the types their getters return.
                intent.putExtra("standardId",activityInfo.getStandard_id()+"");
                intent.putExtra("shopId",activityInfo.getShop_id());
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * The views are bound here, after the base class has built the root view. The annotated fields
     * stay null until this bind call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Ends the EventBus registration made in initView, so the bus stops calling refreshEventBus on
     * this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Acts only when the event's refresh value is 1. It reloads the user state the same way
     * initData does, and clears that state on logout. mSp must already be set by initData.
     */
    @Subscribe
    public void refreshEventBus(RefreshHomeIdAndCommunityEventBus refreshBus){
        if (refreshBus.getRefresh() == 1){
            boolean isLogin = mSp.getBoolean("is_login", false);
            if (isLogin) {
                DBUserManager dbManager = new DBUserManager(getActivity());
                userInfo = dbManager.queryUserById(AppConstant.TABLE_USER_ID);
                dbManager.closeDB();
                userId = userInfo.getId();
                token = userInfo.getToken();
                default_community = userInfo.getDefault_community();
                toLoginRegister.setVisibility(View.GONE);
                welcomeBack.setVisibility(View.VISIBLE);
                rlToOpen.setClickable(false);
            } else {
                // Logout resets the user fields to guest values. default_community becomes 0
                // rather than -1, so the community checks do not stop on it.
                userInfo = null;
                userId = 0;
                token = null;
                default_community = 0;
                toLoginRegister.setVisibility(View.VISIBLE);
                welcomeBack.setVisibility(View.GONE);
                rlToOpen.setClickable(true);
            }
            // Refetches the home content with the userId just set, which is 0 after logout.
            getData();
        }
    }
}

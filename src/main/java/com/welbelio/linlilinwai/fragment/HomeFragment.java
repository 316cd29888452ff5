/*
 * Builds the home screen: a grid of fifteen service shortcuts, an image banner, a promotion card
 * and an announcement marquee. initData reads the login flag from the "account" preferences and,
 * when logged in, the stored user's community and verification state. It then fills the grid and
 * calls getData, whose JSON reply flows through parseData into setViewData. Grid taps go to
 * changePosition, which sends users without a community or verification to a setup screen first;
 * the six bound header views share onClick. A refresh event with code 1 reruns initData, and the
 * scanner opened from the top icon answers through onActivityResult.
 */
package com.welbelio.linlilinwai.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Base64;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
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
import com.welbelio.linlilinwai.ui.doorguard.OpenDoorOperateActivity;
import com.welbelio.linlilinwai.ui.fee.EnsureOrderMsgActivity;
import com.welbelio.linlilinwai.ui.home.HomeConvenientServiceActivity;
import com.welbelio.linlilinwai.ui.home.HomeLandManagerServiceActivity;
import com.welbelio.linlilinwai.ui.home.HomePaymentServiceActivity;
import com.welbelio.linlilinwai.ui.home.MessageServerActivity;
import com.welbelio.linlilinwai.ui.home.RepairServerActivity;
import com.welbelio.linlilinwai.ui.home.SmartHomeFamilyActivity;
import com.welbelio.linlilinwai.ui.home.VisitorMoreServiceActivity;
import com.welbelio.linlilinwai.ui.login.LoginActivity;
import com.welbelio.linlilinwai.ui.manager.HomePublishActivity;
import com.welbelio.linlilinwai.ui.market.ActivityGoodDetailActivity;
import com.welbelio.linlilinwai.ui.market.BlockMarketActivity;
import com.welbelio.linlilinwai.ui.market.HelpMessageResourceRecorderActivity;
import com.welbelio.linlilinwai.ui.mine.AddMyAreaBlockActivity;
import com.welbelio.linlilinwai.ui.mine.IDVerifyActivity;
import com.welbelio.linlilinwai.ui.mine.MyCommunityActivity;
import com.welbelio.linlilinwai.ui.water.SelfCameraViewActivity;
import com.welbelio.linlilinwai.util.GlideImageLoader;
import com.welbelio.linlilinwai.util.GlideLoadImageUtils;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.StringUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.view.HomeMessageFlip;
import com.welbelio.linlilinwai.view.MarqueTextView;
import com.welbelio.linlilinwai.view.NoScrollGridView;
import com.welbelio.linlilinwai.view.VerticalScrollerView;
import com.welbelio.linlilinwai.webview.CommonWebViewActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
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

public class HomeFragment extends BaseFragment {
    @Bind(R.id.banner)
    Banner banner;
    @Bind(R.id.iv_top_message)
    ImageView topMessage;
    @Bind(R.id.topLeft)
    ImageView topLeft;
    @Bind(R.id.message)
    TextView message;
    @Bind(R.id.toOpenXiaoAi)
    TextView toOpenXiaoAi;
    @Bind(R.id.welcomeBack)
    TextView welcomeBack;
    @Bind(R.id.noGriView)
    NoScrollGridView noGriView;
    @Bind(R.id.bannerIv)
    ImageView bannerIv;
    @Bind(R.id.recommend)
    TextView recommend;
    @Bind(R.id.ivWater)
    ImageView ivWater;
    @Bind(R.id.noticeFlip)
    HomeMessageFlip noticeFlip;
    @Bind(R.id.llHorn)
    LinearLayout llHorn;
    @Bind(R.id.horn)
    MarqueTextView horn;
    @Bind(R.id.hornClose)
    ImageView hornClose;
    @Bind(R.id.scrollView)
    VerticalScrollerView scrollView;
    @Bind(R.id.rlRecommand)
    RelativeLayout rlRecommand;
    @Bind(R.id.toLoginRegister)
    TextView toLoginRegister;
    /**
     * Promotion data from the latest successful reply, or null until setViewData runs. Grid
     * positions 9 and 12 ignore taps while it is null.
     */
    private HomeBean.ResponseBean.ActivityInfoBean activityInfo;
    /**
     * Grid items, reused across initData calls. They are cleared there first so that a refresh
     * rebuilds fifteen items instead of appending a second set.
     */
    private List<HomeTextIconsBean> beans = new ArrayList<>();
    protected Activity mActivity;
    private SharedPreferences mSp;
    /**
     * A snapshot taken on each initData run. A login made elsewhere only affects this screen after
     * initData runs again, for example through the refresh event.
     */
    private boolean isLogin;
    private int[] icons;
    private String[] iconNames;
    /**
     * Shared by all navigation branches. Each branch assigns a new Intent before starting it, so
     * extras never carry over from an earlier tap.
     */
    private Intent intent;
    /**
     * Server user id, or -1 when logged out; getData sends it as userid.
     */
    private int userId;
    /**
     * A value of -1 marks an unverified community, which makes changePosition route to setup
     * screens instead of the service.
     */
    private int default_status;
    /**
     * Default community id. Most checks treat zero or below as having no community.
     */
    private int default_community;
    private String communityName;
    private String idCode;
    private String realName;
    private UserInfo userInfo;

    //是否显示公告栏,是->show,否->hide
    private boolean isShowHorn = true;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Keeps the host activity; the cast throws if the context is not an Activity.
        this.mActivity = (Activity) activity;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_home_new;
    }

    @Override
    protected void initArgumentData(Bundle arguments) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy, so events reach this fragment only while it is
        // alive.
        EventBus.getDefault().register(this);
        noGriView.setFocusable(false);
    }

    @Override
    protected void initData() {
        topMessage.setVisibility(View.VISIBLE);
        mSp = getContext().getSharedPreferences("account", Context.MODE_APPEND);
        // Defaults to logged out when the flag was never saved.
        isLogin = mSp.getBoolean("is_login", false);
        if (beans.size() != 0){
            beans.clear();
        }
        // Fifteen icons matched by index to iconNames, so home_vertify needs at least fifteen
        // strings. The last three entries share one image, and positions 13 and 14 have no case in
        // changePosition.
        icons = new int[]{
                R.mipmap.more_menjin_icon,
                R.mipmap.more_baoxiu,
                R.mipmap.more_gonggao,
                R.mipmap.more_linli,
                R.mipmap.jiaofei_icon,
                R.mipmap.bianmin_icon,
                R.mipmap.more_shangcheng,
                R.mipmap.xinxi_icon,
                R.mipmap.more_yijian,
                R.mipmap.more_jiaju,
                R.mipmap.fangchan_icon,
                R.mipmap.icon_news,
                R.mipmap.home_gengduo,
                R.mipmap.home_gengduo,
                R.mipmap.home_gengduo
        };
        iconNames = getResources().getStringArray(R.array.home_vertify);
        if (isLogin) {
            DBUserManager dbUserManager = new DBUserManager(getContext());
            // Assumes a stored user exists whenever is_login is true. The database is closed right
            // after this single read, so the fields below are values taken at this moment.
            userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
            dbUserManager.closeDB();
            userId = userInfo.getId();
            default_status = userInfo.getDefault_status();
            default_community = userInfo.getDefault_community();
            communityName = userInfo.getDefault_community_name();
            idCode = userInfo.getIdcode();
            realName = userInfo.getRealname();
        } else {
            // Only userId is reset here; the community, status and identity fields keep any values
            // from an earlier logged-in run.
            userId = -1;
        }
        //绑定数据源
        for (int i = 0; i < icons.length; i++) {
            HomeTextIconsBean bean = new HomeTextIconsBean();
            bean.setName(iconNames[i]);
            bean.setIconId(icons[i]);
            beans.add(bean);
        }
        HomeNineGridViewAdapter adapter = new HomeNineGridViewAdapter(getContext(), beans);
        noGriView.setAdapter(adapter);
        noGriView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Logged out, only the last shown item (position 12, "more"; the adapter hides the
                // two filler cells after it) goes through changePosition. Every other item opens login.
                if (isLogin || (!isLogin && position == beans.size() - 3)) {
                    changePosition(position);
                } else {
                    //未登录时,除了最后一项,其他都为登录界面
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
            }
        });
        // Runs on every initData call, so each refresh event also refetches the banner, promotion
        // and announcements.
        getData();
    }

    /**
     * 点击菜单
     *
     * @param position
     */
    private void changePosition(int position) {
        // Cases follow the order of icons. Logged in, any position arrives here; logged out, only
        // position 12 does. Positions 13 and 14 match no case and do nothing.
        switch (position) {
            case 0://开门
                // Opening the door needs only a chosen community, not verification.
                if (default_community <= 0) {
                    toAddBlock();
                } else {
                    intent = new Intent(getActivity(), OpenDoorOperateActivity.class);
                    startActivity(intent);
                }
                break;
            case 1://报修
                // Two-step gate. Without a community (<= 0) the user goes to choose one; with a
                // community but no verification, to identity verification; otherwise the repair
                // screen opens with type 0. Position 8 opens the same screen with type 1.
                if (default_status == -1) {//小区未认证
                    if (default_community <= 0) {
                        toAddBlock();
                    } else {
                        toVerifyId();
                    }
                } else {
                    intent = new Intent(getActivity(), RepairServerActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
                break;
            case 2://发布
                if (default_community <= 0) {
                    toAddBlock();
                } else {
                    intent = new Intent(getActivity(), HomePublishActivity.class);
                    startActivity(intent);
                }
                break;
            case 3:
                if (default_status == -1) {//小区未认证
                    if (default_community <= 0) {
                        toAddBlock();
                    } else {
                        toVerifyId();
                    }
                } else {
                    intent = new Intent(getActivity(), HelpMessageResourceRecorderActivity.class);
                    startActivity(intent);
                }

                break;
            case 4://缴费服务
                intent = new Intent(getActivity(), HomePaymentServiceActivity.class);
                startActivity(intent);
                break;
            case 5://便民服务
                intent = new Intent(getActivity(), HomeConvenientServiceActivity.class);
                startActivity(intent);
                break;
            case 6://社区商城
                intent = new Intent(getActivity(), BlockMarketActivity.class);
                startActivity(intent);
                break;
            case 7:
                // This check treats only exactly -1 as having no community, so a value of 0 still
                // opens the message screen.
                if (default_community == -1) {
                    toAddBlock();
                } else {
                    intent = new Intent(getActivity(), MessageServerActivity.class);
                    startActivity(intent);
                }
                break;
            case 8:
                if (default_status == -1) {//小区未认证
                    if (default_community <= 0) {
                        toAddBlock();
                    } else {
                        toVerifyId();
                    }
                } else {
                    intent = new Intent(getActivity(), RepairServerActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;
            case 9://智能家居
                // Needs the promotion from the server reply and ignores the tap until it has
                // arrived. The grid label becomes the title; the goods, standard and shop ids and
                // userId are passed on, with standardId as a string.
                if (activityInfo == null) break;
                intent = new Intent(getContext(), SmartHomeFamilyActivity.class);
                intent.putExtra("title", iconNames[position]);
                intent.putExtra("goodId", activityInfo.getGoods_id());
                intent.putExtra("standardId", activityInfo.getStandard_id() + "");
                intent.putExtra("shopId", activityInfo.getShop_id());
                intent.putExtra("userId", userId);
                startActivity(intent);
                break;
            case 10:
                intent = new Intent(getActivity(), HomeLandManagerServiceActivity.class);
                startActivity(intent);
                break;
            case 11:
                intent = new Intent(getActivity(), CommonWebViewActivity.class);
                // The web view receives category 150 and no url. Banner clicks instead pass 190
                // together with a url.
                intent.putExtra("category", 150);
                startActivity(intent);
                break;
            case 12:
                if (activityInfo == null) break;
                intent = new Intent(getContext(), VisitorMoreServiceActivity.class);
                intent.putExtra("title", iconNames[position]);
                intent.putExtra("goodId", activityInfo.getGoods_id());
                intent.putExtra("standardId", activityInfo.getStandard_id() + "");
                intent.putExtra("shopId", activityInfo.getShop_id());
                intent.putExtra("userId", userId);
                startActivity(intent);
                break;
        }
    }

    private void getData() {
        // The wait dialog is closed in onError or at the start of parseData, so both outcomes
        // dismiss it.
        showWaitDialog();
        // The fields are serialised to JSON by GsonUtil and sent as the single form parameter
        // $$RequestData$$. userid is -1 when logged out.
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "UserImpService");
        map.put("TransName", "findAppShowMessage");
        map.put("userid", userId);

        OkHttpUtils.post()
                .url("http://api.example/user/freedom.frm")
                .tag(getActivity())
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the screen keeps whatever it showed before; only the dialog
                        // closes.
                        Logger.e(e.getMessage());
                        dismissDialog();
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
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            // A reply without a Return object throws JSONException, which is only printed below.
            // Code defaults to -1, so a missing code counts as a failure and Text, possibly empty,
            // is toasted.
            JSONObject returnObj = jsonObject.getJSONObject("Return");
            int code = returnObj.optInt("Code", -1);
            String text = returnObj.optString("Text", "");
            if (code == 0) {
                // The full reply is parsed into HomeBean only after the status check passes.
                HomeBean bean = GsonUtil.json2Bean(response, HomeBean.class);
                setViewData(bean);
            } else {
                ToastUtils.makeShortText(getContext(), text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setViewData(HomeBean bean) {
        if (isLogin) {
            toLoginRegister.setVisibility(View.GONE);
            welcomeBack.setVisibility(View.VISIBLE);
        } else {
            toLoginRegister.setVisibility(View.VISIBLE);
            welcomeBack.setVisibility(View.GONE);
        }
        // Assumes a successful reply carries both top_infos and activity_info.
        final List<HomeBean.ResponseBean.TopInfosBean> topInfo = bean.getResponse().getTop_infos();
        activityInfo = bean.getResponse().getActivity_info();

        List<String> images = new ArrayList<>();
        // One image per top_infos entry, in reply order, so a banner position indexes the same
        // entry in topInfo inside the click listener.
        for (int i = 0; i < topInfo.size(); i++) {
            images.add(topInfo.get(i).getTop_img());
        }

        // Restarts the banner with the new images. It advances every 3000 ms and also accepts
        // manual swipes.
        banner.setImages(images).setImageLoader(new GlideImageLoader()).setDelayTime(3000).setViewPagerIsScroll(true).start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Entries without a link ignore taps; linked ones open the web view with category
                // 190.
                if (!TextUtils.isEmpty(topInfo.get(position).getTo_url())) {
                    toWebActivity(190, topInfo.get(position).getTo_url());
                }
            }
        });

        welcomeBack.setText(bean.getResponse().getShowMessage());
        recommend.setText(activityInfo.getActivity_title());
        String content = activityInfo.getActivity_content();
        SpannableString ss = new SpannableString(content);
        // Both spans cover only the second-to-last character. For 10-character content they span
        // index 8 to 9: the first enlarges that character 1.5 times and the second colours it with
        // R.color.orange_line. Content needs at least two characters, or setSpan throws.
        ss.setSpan(new RelativeSizeSpan(1.5f), content.length() - 2, content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.orange_line)), content.length() - 2, content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.setText(ss);
        // The button is only ever made visible here; a later reply without a button name leaves it
        // as it was.
        if (!StringUtil.isEmpty(activityInfo.getActivity_button_name())) {
            toOpenXiaoAi.setVisibility(View.VISIBLE);
            toOpenXiaoAi.setText(activityInfo.getActivity_button_name());
        }
        GlideLoadImageUtils.display(getActivity(), ivWater, activityInfo.getGoods_img());

        //公告
        if (bean.getResponse().getMessageList() != null && bean.getResponse().getMessageList().size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < bean.getResponse().getMessageList().size(); i++) {
                HomeBean.ResponseBean.MessageListBean messageBean = bean.getResponse().getMessageList().get(i);
                sb.append("『");
                sb.append(messageBean.getType_name());
                sb.append("』");
                sb.append(messageBean.getTitle());
                sb.append("   ");
            }
            horn.setText(sb.toString());
            // The strip shows only to logged-in users who have not closed it. Because isShowHorn
            // is a field, closing the strip lasts for this fragment's lifetime, across refreshes.
            if (isLogin && isShowHorn) {
                llHorn.setVisibility(View.VISIBLE);
            } else {
                llHorn.setVisibility(View.GONE);
            }
        } else {
            llHorn.setVisibility(View.GONE);
        }
    }

    /**
     * The six ids here match the views that HomeFragment$$ViewBinder gives debounced listeners,
     * and each of those listeners calls this method.
     */
    @OnClick({R.id.topLeft, R.id.iv_top_message, R.id.horn, R.id.hornClose, R.id.toOpenXiaoAi, R.id.toLoginRegister})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topLeft:
                // Logged out, every action here except hornClose leads to login.
                if (isLogin) {

                    intent = new Intent(getContext(), MyCommunityActivity.class);
                } else {
                    intent = new Intent(getContext(), LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.iv_top_message:
                if (isLogin) {
                    intent = new Intent(getContext(), SelfCameraViewActivity.class);
                    intent.putExtra("fromType", 1);
                    intent.putExtra("isLogin", isLogin);
                    // Request code 111 routes the scan result to onActivityResult.
                    startActivityForResult(intent, 111);
                } else {
                    intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.toOpenXiaoAi:
                if (!isLogin) {
                    intent = new Intent(getContext(), LoginActivity.class);
                } else {
                    intent = new Intent(getContext(), ActivityGoodDetailActivity.class);
                    // Relies on activityInfo being loaded; the button becomes visible only in
                    // setViewData, after activityInfo is assigned.
                    intent.putExtra("goodId", activityInfo.getGoods_id());
                    intent.putExtra("standardId", activityInfo.getStandard_id() + "");
                    intent.putExtra("shopId", activityInfo.getShop_id());
                }
                startActivity(intent);
                break;
            case R.id.horn:
                if (!isLogin) {
                    intent = new Intent(getContext(), LoginActivity.class);
                } else {
                    // A community of -1 leads to the add-community screen with a hint toast
                    // instead of publishing.
                    if (default_community == -1) {
                        //到添加社区界面
                        ToastUtils.makeShortText(getContext(), getResources().getString(R.string.please_choose_community));
                        intent = new Intent(getContext(), AddMyAreaBlockActivity.class);
                        intent.putExtra("type", 1);
                    } else {
                        intent = new Intent(getContext(), HomePublishActivity.class);
                    }
                }
                startActivity(intent);
                break;
            case R.id.hornClose:
                // Hides the strip now, and through isShowHorn also in setViewData on later
                // replies.
                llHorn.setVisibility(View.GONE);
                isShowHorn = false;
                break;
            case R.id.toLoginRegister:
                intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Common detour for actions that need a community: it shows the choose-community hint and
     * opens the add screen with type 1.
     */
    private void toAddBlock() {
        ToastUtils.makeShortText(getActivity(), getResources().getString(R.string.please_choose_community));
        intent = new Intent(getContext(), AddMyAreaBlockActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * 跳转到添加认证信息界面
     */
    private void toVerifyId() {
        ToastUtils.makeShortText(getActivity(), getResources().getString(R.string.please_check_identify));
        // Passes the community name, id code and real name read from the user record in initData.
        intent = new Intent(getContext(), IDVerifyActivity.class);
        intent.putExtra("estateName", communityName);
        intent.putExtra("fromType", 1);
        intent.putExtra("id", idCode);
        intent.putExtra("realName", realName);
        startActivity(intent);
    }

    /**
     * type becomes the web view's category extra; banner links use 190.
     */
    private void toWebActivity(int type, String url) {
        Intent mIntent = new Intent(getActivity(), CommonWebViewActivity.class);
        mIntent.putExtra("category", type);
        mIntent.putExtra("url", url);
        startActivity(mIntent);
    }

    @Subscribe
    public void refreshEventBus(RefreshHomeIdAndCommunityEventBus refresh) {
        // Only code 1 triggers a reload. initData then rereads the login state, rebuilds the grid
        // and refetches the screen data.
        int code = refresh.getRefresh();
        if (code == 1) {
            initData();
        }
    }

    /**
     * The scanner's answer (request 111). A shop's pay code, UIB:// + Base64 of the JSON
     * {orderId, money, shopId, shopName}, opens the scan-to-pay screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues only for request 111 when result_type is 1. A missing result_type defaults to
        // 2 and stops here.
        if (requestCode != 111 || data == null || data.getIntExtra("result_type", 2) != 1) return;
        String code = data.getStringExtra("result_string");
        // Upper-casing the scan makes the prefix check case-insensitive; any other code is
        // ignored.
        if (!code.toUpperCase().startsWith(AppConstant.UIBUPPERPREFIX)) return;
        try {
            // The text after the prefix is Base64-decoded and parsed as JSON. Invalid Base64
            // raises IllegalArgumentException and invalid JSON raises JSONException; both are
            // caught below, so a bad code starts nothing.
            JSONObject shopCode = new JSONObject(new String(Base64.decode(code.substring(AppConstant.UIBUPPERPREFIX.length()), Base64.DEFAULT)));
            intent = new Intent(getContext(), EnsureOrderMsgActivity.class);
            // optString yields an empty string for a missing key, so the order screen always
            // receives all four extras.
            for (String key : new String[]{"orderId", "money", "shopId", "shopName"}) intent.putExtra(key, shopCode.optString(key));
            startActivity(intent);
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView so the bus stops delivering events to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

}

/*
 * Shows the user's profile tab: a list with an inflated header that holds the avatar, name,
 * identity status and coin balance, plus pull-to-refresh. initView sets up the header and the
 * refresh handler. initData loads the stored user row, fills the header and calls getIdentify,
 * whose reply parseSimpleData writes back to the database and the screen before posting a refresh
 * event for the home screen. Tapping the avatar starts a camera or gallery pick through the
 * TakePhoto library; takeSuccess uploads the compressed file, and parseHeadData stores the
 * returned path. Header taps and list rows open other screens, going to community selection first
 * when no default community is set.
 */
package com.welbelio.linlilinwai.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.MyPersonalAdapter;
import com.welbelio.linlilinwai.base.BaseFragment;
import com.welbelio.linlilinwai.bean.RefreshHomeIdAndCommunityEventBus;
import com.welbelio.linlilinwai.bean.RefreshMyIdentifyEventBus;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.home.RepairRecordActivity;
import com.welbelio.linlilinwai.ui.houseservice.MyHouseManagerRentSellActivity;
import com.welbelio.linlilinwai.ui.mine.AddMyAreaBlockActivity;
import com.welbelio.linlilinwai.ui.mine.HouseVerifyActivity;
import com.welbelio.linlilinwai.ui.mine.MyAdviceFeedBackActivity;
import com.welbelio.linlilinwai.ui.mine.MyCommunityActivity;
import com.welbelio.linlilinwai.ui.mine.MyHelpRecorderActivity;
import com.welbelio.linlilinwai.ui.mine.ShoppingAddressActivity;
import com.welbelio.linlilinwai.ui.mine.SystemSettingActivity;
import com.welbelio.linlilinwai.ui.mine.VisitorManagerAct;
import com.welbelio.linlilinwai.ui.order.OrdersManagerActivity;
import com.welbelio.linlilinwai.ui.wallet.FirstSetWalletPwdActivity;
import com.welbelio.linlilinwai.ui.wallet.MyWalletActivity;
import com.welbelio.linlilinwai.util.ActionSheetDialog;
import com.welbelio.linlilinwai.util.GlideLoadImageUtils;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.StringUtil;
import com.welbelio.linlilinwai.util.TakePhotoLibraryUtils;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.view.RefreshHeaderView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class MyPersonalFragment extends BaseFragment implements View.OnClickListener,
        TakePhoto.TakeResultListener,
        InvokeListener {
    /**
     * Created lazily by getTakePhoto. onCreate calls it first, so the avatar dialog can use this
     * field directly later.
     */
    private TakePhoto takePhoto;
    /**
     * Stored only when the permission check answers WAIT. onRequestPermissionsResult then hands it
     * back to PermissionManager to resume that same call.
     */
    private InvokeParam invokeParam;
    @Bind(R.id.tv_center)
    TextView center;
    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.ptrFrameLayout)
    PtrFrameLayout ptrFrameLayout;
    @Bind(R.id.listView)
    ListView listView;
    /**
     * List header inflated in initView. Its child views are found by initView(View) and not by
     * ButterKnife.
     */
    private View header;
    /**
     * This field and the plain view fields below are filled from the header by initView(View).
     * They stay null until then, and initData and parseSimpleData write to them.
     */
    ImageView headImage;
    /**
     * Avatar path returned by the upload reply, read by setHeadData.
     */
    private String imagePath;
    LinearLayout llStatus;
    LinearLayout llMyWallet;
    LinearLayout llMyAreaBlock;
    LinearLayout llOrder;
    TextView tvBalance;
    TextView tvName;
    TextView tvStatus;
    /**
     * Shared by onClick and change. Every switch branch that breaks out to the final startActivity
     * must assign this field first.
     */
    private Intent intent;
    private UserInfo userInfo;
    private String communityName;
    /**
     * -1 means the user has no community yet. Several menu entries check this value and send the
     * user to AddMyAreaBlockActivity instead.
     */
    private int default_community;
    private int userId;

    /**
     * Wraps a TakePhotoImpl in a proxy from TakePhotoInvocationHandler, with this fragment as the
     * InvokeListener. Calls on the returned object therefore pass through invoke's permission
     * check before they run.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_personal_new;
    }

    @Override
    protected void initArgumentData(Bundle savedInstanceState) {

    }

    /**
     * Reads the user row and fills the header. It needs the header views already found by
     * initView(View). refreshEventBus calls it again for refresh type 1, which also rebuilds the
     * list adapter.
     */
    @Override
    protected void initData() {
        DBUserManager manager = new DBUserManager(getActivity());
        // Loads the single locally stored user row. default_community, communityName and userId
        // are cached from it for the click handlers and the requests.
        userInfo = manager.queryUserById(AppConstant.TABLE_USER_ID);
        manager.closeDB();
        default_community = userInfo.getDefault_community();
        communityName = userInfo.getDefault_community_name();
        userId = userInfo.getId();
        String name = userInfo.getRealname();
        GlideLoadImageUtils.displayCircle(getActivity(), headImage, userInfo.getImage_url());
        // The balance is formatted through the fee_coin string resource. For example, a
        // remain_money of 12.5 is passed as the text "12.5".
        tvBalance.setText(getResources().getString(R.string.fee_coin, "" + userInfo.getRemain_money()));
        setName(name);
        // Uses the userId and default_community just loaded, so it must come after the assignments
        // above.
        getIdentify();
        MyPersonalAdapter adapter = new MyPersonalAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // addHeaderView makes the header position 0, so change ignores 0, and the first
                // adapter row arrives as 1.
                change(position);
            }
        });
    }

    /**
     * Builds the title bar, the refresh header and the list header. It also registers for EventBus
     * events, and onDestroy unregisters them.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        center.setText("我的");
        tvBack.setVisibility(View.INVISIBLE);
        EventBus.getDefault().register(this);
        RefreshHeaderView headerView = new RefreshHeaderView(getContext());
        headerView.setUp(ptrFrameLayout);
        headerView.setLastUpdateTimeRelateObject(this);
        // Keeps the refresh indicator visible for at least 1000 ms, even when the request returns
        // sooner.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setHeaderView(headerView);
        ptrFrameLayout.addPtrUIHandler(headerView);
        header = LayoutInflater.from(getContext()).inflate(R.layout.layout_my_persoanl_header, null);
        // Finds the header's children now so that initData can write into them.
        initView(header);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Pull-to-refresh only resends the identity request. Both of its callbacks call
                // refreshComplete to close the indicator.
                getIdentify();
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // Allows a pull only when the list content is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // The header is added here, before initData sets the adapter.
        listView.addHeaderView(header);
    }

    private void initView(View view) {
        headImage = (ImageView) view.findViewById(R.id.headImage);
        llStatus = (LinearLayout) view.findViewById(R.id.llStatus);
        llMyWallet = (LinearLayout) view.findViewById(R.id.llMyWallet);
        llMyAreaBlock = (LinearLayout) view.findViewById(R.id.llMyAreaBlock);
        llOrder = (LinearLayout) view.findViewById(R.id.llOrder);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvStatus = (TextView) view.findViewById(R.id.tvStatus);
        tvBalance = (TextView) view.findViewById(R.id.tvBalance);
        headImage.setOnClickListener(this);
        llStatus.setOnClickListener(this);
        llMyWallet.setOnClickListener(this);
        llMyAreaBlock.setOnClickListener(this);
        llOrder.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Type 1 reloads everything from the database. Type 2 updates only the balance and uses the
     * event's name field as the amount text. Any other type is ignored.
     */
    @Subscribe
    public void refreshEventBus(RefreshMyIdentifyEventBus bus) {
        int RefreshType = bus.getRefresh();
        String remain = bus.getName();
        if (RefreshType == 1) {
            initData();
        } else if (RefreshType == 2) {
            tvBalance.setText("");
            tvBalance.setText(getResources().getString(R.string.fee_coin, remain));
        }
    }
    /**
     * 获取用户身份信息
     */
    private void getIdentify() {
        // The wait dialog is dismissed in both the error callback and parseSimpleData.
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "CommunityService");
        map.put("TransName", "findUserTypeAndCoin");
        // The whole map is serialized to JSON and sent as the single form parameter
        // $$RequestData$$.
        map.put("userid", userId);
        map.put("estateid", default_community);
        OkHttpUtils.post()
                .url("http://api.example/user/freedom.frm")
                .tag(getActivity())
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        // The view may already be unbound when the reply arrives, because unbind
                        // nulls this field.
                        if (ptrFrameLayout != null) {
                            ptrFrameLayout.refreshComplete();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseSimpleData(response);
                    }
                });
    }

    /**
     * Expects a body like {"Return":{"Code":..,"Text":..},"Response":{..}}. The dialog and the
     * refresh indicator are stopped before parsing, so a malformed reply still ends them.
     */
    private void parseSimpleData(String response) {
        Logger.e(response);
        dismissDialog();
        if (ptrFrameLayout != null) {
            ptrFrameLayout.refreshComplete();
        }
        try {
            JSONObject object = new JSONObject(response);
            JSONObject json = object.getJSONObject("Return");
            // A missing Code counts as -1, which leads to the toast branch showing Text.
            int code = json.optInt("Code", -1);
            String text = json.optString("Text", "");
            if (code == 0) {
                JSONObject jsonObject = object.getJSONObject("Response");
                String remain_money = jsonObject.optString("remain_money", "0");
                String realName = jsonObject.optString("realName", "");
                // A missing userStatus gives -1, which is shown as visitor (unverified).
                int defaultStatus = jsonObject.optInt("userStatus", -1);
                tvBalance.setText(getResources().getString(R.string.fee_coin, remain_money));
                DBUserManager manager = new DBUserManager(getContext());
                ContentValues values = new ContentValues();
                values.put("default_status", defaultStatus);
                values.put("real_name", realName);
                // The status and real name are saved to the local row, so a later initData shows
                // them without waiting for the network.
                manager.updateUserById(AppConstant.TABLE_USER_ID, values);
                manager.closeDB();
                // An empty realName makes setName fall back to a masked phone number.
                setName(realName);

                // Only statuses -1 to 2 have labels. Any other value leaves tvStatus with its
                // previous text.
                if (defaultStatus == -1) {
                    tvStatus.setText("游客( 身份未认证 )");
                } else if (defaultStatus == 0) {
                    tvStatus.setText("租客(已通过审核)");
                } else if (defaultStatus == 1) {
                    tvStatus.setText("家人(已通过审核)");
                } else if (defaultStatus == 2) {
                    tvStatus.setText("业主(已通过审核)");
                }
                // Posted only after a successful reply, so the home screen refreshes its identity
                // and community data.
                EventBus.getDefault().post(new RefreshHomeIdAndCommunityEventBus(1));
            } else {
                ToastUtils.makeShortText(getActivity(), text);
            }
        } catch (JSONException e) {
            // A parse failure is only printed. The balance and status keep their previous values.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto handles the camera, gallery and crop results first, then reports through
        // takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only the first image is uploaded. Its compressed file is sent, and its path also serves
        // as the map key.
        if (result != null) {
            ArrayList<TImage> image_list = result.getImages();
            String originalPath = image_list.get(0).getOriginalPath();
            String compressPath = image_list.get(0).getCompressPath();
            Logger.e("compressPath = " + compressPath);
            Map<String, File> map = new HashMap<>();
            map.put(compressPath, new File(compressPath));
            postHeadImage(map);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        ToastUtils.makeShortText(getActivity(), "失败");
    }

    @Override
    public void takeCancel() {
        ToastUtils.makeShortText(getActivity(), "取消");
    }

    /**
     * Called by the TakePhoto proxy before each operation. The permission is checked for the
     * method named in invokeParam.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getTakePhoto runs before super, so the instance exists and restores its own saved state.
        // This also sets the takePhoto field before any click handler uses it.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // TakePhoto saves its own pending state into the same bundle before the fragment's state.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /*TakePhoto理拍照;相册;*/
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headImage:
                //上传头像
                new ActionSheetDialog(getActivity())
                        .builder(ActionSheetDialog.SheetItemColor.Blue)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(getResources().getString(R.string.camera),
                                ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // This runs through the takePhoto field, which was set in
                                        // onCreate, so the permission proxy applies.
                                        new TakePhotoLibraryUtils().takeImageByCameraWithCropCompress(takePhoto, true, false, true, true);
                                    }
                                })
                        .addSheetItem(getResources().getString(R.string.fromGallery),
                                ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        new TakePhotoLibraryUtils().takeImageByGalleryWithCrop(takePhoto, true, false, true, true);
                                    }
                                }).show();
                // Returns so the shared startActivity below is skipped, because no intent was
                // prepared.
                return;
            case R.id.llStatus:
                // With no community chosen, the user goes to AddMyAreaBlockActivity with type 1
                // instead of identity verification.
                if (default_community == -1) {
                    ToastUtils.makeShortText(getActivity(), getResources().getString(R.string.please_choose_community));
                    // This local Intent hides the field, so the field is left unchanged on this
                    // path.
                    Intent intent = new Intent(getContext(), AddMyAreaBlockActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    return;
                }
                this.intent = new Intent(getActivity(), IDVerifyForHouseAct.class);
                intent.putExtra("userId", userId);
                intent.putExtra("estateName", communityName);
                break;
            case R.id.llMyWallet:
                //判断是否设置支付密码
                if (userInfo.getDeal_valid() == -1) {
                    this.intent = new Intent(getActivity(), FirstSetWalletPwdActivity.class);
                    this.intent.putExtra("title", "设置钱包密码");
                } else {
                    this.intent = new Intent(getActivity(), MyWalletActivity.class);
                    this.intent.putExtra("title", "我的钱包");
                }
                break;
            case R.id.llMyAreaBlock:
                this.intent = new Intent(getActivity(), MyCommunityActivity.class);
                break;
            case R.id.llOrder:
                this.intent = new Intent(getActivity(), OrdersManagerActivity.class);
                break;
            // Clicks from any other view start nothing.
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * Rows 1 and 4 check default_community first, and so does row 8. Rows 1, 8 and 9 start their
     * screen themselves and return. The other rows break out to the shared startActivity at the
     * end. Position 0 (the header) and positions above 9 do nothing.
     */
    private void change(int position) {
        Intent intent1;
        switch (position) {
            case 0:
                return;
            case 1:
                //1. 要发出提示;2.要跳到小区页面;3.要跳到身份认证
                if (default_community == -1) {
                    ToastUtils.makeShortText(getActivity(), getResources().getString(R.string.please_choose_community));
                    intent1 = new Intent(getContext(), AddMyAreaBlockActivity.class);
                    intent1.putExtra("type", 1);
                    startActivity(intent1);
                    return;
                }
                // Same target and extras as the llStatus click, so the two entry points behave
                // alike.
                this.intent = new Intent(getActivity(), IDVerifyForHouseAct.class);
                intent.putExtra("userId", userId);
                intent.putExtra("estateName", communityName);
                startActivity(intent);
                return;
            case 2:
                this.intent = new Intent(getActivity(), ShoppingAddressActivity.class);
                break;
            case 3:
                //维修记录
                this.intent = new Intent(getActivity(), RepairRecordActivity.class);
                break;
            case 4:
                //求助记录
                if (default_community == -1) {
                    ToastUtils.makeShortText(getActivity(), getResources().getString(R.string.please_choose_community));
                    intent1 = new Intent(getContext(), AddMyAreaBlockActivity.class);
                    intent1.putExtra("type", 1);
                    startActivity(intent1);
                    return;
                }
                this.intent = new Intent(getActivity(), MyHelpRecorderActivity.class);
                break;
            case 5:
                //我的房产
                this.intent = new Intent(getActivity(), MyHouseManagerRentSellActivity.class);
                intent.putExtra("title", "我的房产");
                break;
            case 6:
                this.intent = new Intent(getActivity(), VisitorManagerAct.class);//智能访问
                break;
            case 7:
                //意见反馈
                this.intent = new Intent(getActivity(), MyAdviceFeedBackActivity.class);
                break;
            case 8:
                //房屋认证
                if (default_community == -1) {
                    ToastUtils.makeShortText(getActivity(), getResources().getString(R.string.please_choose_community));
                    intent1 = new Intent(getContext(), AddMyAreaBlockActivity.class);
                    intent1.putExtra("type", 1);
                    startActivity(intent1);
                    return;
                }
                intent = new Intent(getActivity(), HouseVerifyActivity.class);
                startActivity(intent);
                return;
            case 9:
                //系统设置
                intent = new Intent(getActivity(), SystemSettingActivity.class);
                startActivity(intent);
                return;
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * Sends a multipart upload: the JSON request data as the form field $$RequestData$$ and the
     * image under the part name "file". On error the dialog closes and nothing else changes.
     */
    private void postHeadImage(Map<String, File> map) {
        showWaitDialog();
        Map<String, Object> data = new HashMap<>();
        data.put("_requestUrl", "freedom.frm");
        data.put("ServiceName", "UserService");
        data.put("TransName", "addUserHeadImg");
        data.put("userid", userId + "");//用户id
        data.put("secondPath", "headPic");
        data.put("action", "headPic");
        OkHttpUtils.post()
                .url("http://api.example/UploadPic.action")
                .tag(getActivity())
                .addParams("$$RequestData$$", GsonUtil.map2Json(data))
                .files("file", map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseHeadData(response);
                    }
                });
    }

    private void parseHeadData(String response) {
        Logger.e(response);
        dismissDialog();
        try {
            JSONObject object = new JSONObject(response);
            // The upload reply uses lowercase top-level keys (code, text, path), unlike the nested
            // Return object in parseSimpleData.
            int code = object.optInt("code", -1);
            String text = object.optString("text", "");
            // Stored before the code check, but used only on the success path below.
            imagePath = object.optString("path", "");
            if (code != 0) {
                ToastUtils.makeShortText(getActivity(), text);
                return;
            }
            // A successful reply without a path leaves the avatar and the database unchanged.
            if (!StringUtil.isEmpty(imagePath)) {
                setHeadData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the new avatar as a circle and saves head_url, so the next initData loads it.
     */
    private void setHeadData() {
        GlideLoadImageUtils.displayCircle(getActivity(), headImage, imagePath);
        DBUserManager manager = new DBUserManager(getActivity());
        ContentValues values = new ContentValues();
        values.put("head_url", imagePath);
        manager.updateUserById(AppConstant.TABLE_USER_ID, values);
        manager.closeDB();
    }

    /**
     * Shows the name, or masks the phone number when the name is empty. Characters 3 to 6 become
     * stars, so 12345678901 is shown as 123****8901. An empty phone number, or one shorter than 11
     * characters, leaves tvName unchanged.
     */
    private void setName(String string) {
        if (StringUtil.isEmpty(string)) {
            if (TextUtils.isEmpty(userInfo.getPhone()) || userInfo.getPhone().length() < 11) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            char ch;
            for (int i = 0; i < userInfo.getPhone().length(); i++) {
                ch = userInfo.getPhone().charAt(i);
                if (i >= 3 && i <= 6) {
                    ch = '*';
                }
                builder.append(ch);
            }
            tvName.setText(builder.toString());
        } else {
            tvName.setText(string);
        }
    }
}

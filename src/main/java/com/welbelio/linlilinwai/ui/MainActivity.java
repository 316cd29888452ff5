/*
 * Runs the app's main screen: two tab fragments, home and personal, swapped inside fl_container,
 * plus a door-open button. The door button asks the server which door vendor serves the user and
 * opens that vendor's operation screen. initView reads the "account" preferences and, when logged
 * in, loads the user id from the local database and logs into the EMClient chat service. initData
 * requests app update info, which may show an update dialog or the residence application dialog. A
 * successful chat login starts EMCallService and a repeating alarm for EMChatPollingService;
 * finish logs out and cancels that alarm. The "flag" and "doorcompanyId" preferences saved by the
 * door flow let toDaHao reopen a screen when the request fails.
 */
package com.welbelio.linlilinwai.ui;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.DoorCompanyBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.fragment.HomeFragment;
import com.welbelio.linlilinwai.fragment.MyPersonalFragment;
import com.welbelio.linlilinwai.ilistener.UpdateListener;
import com.welbelio.linlilinwai.service.EMCallService;
import com.welbelio.linlilinwai.service.EMChatPollingService;
import com.welbelio.linlilinwai.ui.doorguard.ChuangJuDoorOperateActivity;
import com.welbelio.linlilinwai.ui.doorguard.DaHaoDoorOperateActivity;
import com.welbelio.linlilinwai.ui.doorguard.DoorStarOperateActivity;
import com.welbelio.linlilinwai.ui.doorguard.HomeDoorOperateActivity;
import com.welbelio.linlilinwai.ui.login.LoginActivity;
import com.welbelio.linlilinwai.ui.mine.AddMyAreaBlockActivity;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.SystemTool;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener, UpdateListener {
    /**
     * Message code sent to mHandler on a confirmed second back press; the handler answers it by
     * calling finish.
     */
    private static final int APP_OUT = 7;
    @Bind(R.id.fl_container)
    FrameLayout container;
    @Bind(R.id.rlHome)
    RelativeLayout rlHome;
    @Bind(R.id.rl_lock)
    RelativeLayout rl_lock;
    @Bind(R.id.ll_lock)
    RelativeLayout ll_lock;
    @Bind(R.id.rlMine)
    RelativeLayout rlMine;
    @Bind(R.id.tabIvMain)
    ImageView tabIvMain;
    @Bind(R.id.tab_lock)
    ImageView tab_lock;
    @Bind(R.id.tab_home)
    TextView tabHome;
    @Bind(R.id.tab_door)
    TextView tabDoor;
    @Bind(R.id.home_bottom_lock)
    TextView tabLock;
    @Bind(R.id.tabIvMine)
    ImageView tabIvMine;
    @Bind(R.id.tab_mine)
    TextView tabMine;
    /**
     * Time of the last back press that showed the exit hint; another press within 2000 ms of it
     * exits.
     */
    private long exitTime = 0;
    /**
     * 0 is the home tab and 1 the personal tab; saved and restored under
     * HOME_CURRENT_TAB_POSITION.
     */
    private int currentTabPosition = 0;
    private FragmentManager fragmentManager;
    private MyPersonalFragment personalFragment;
    private HomeFragment homeFragment;
    /**
     * Mirrors the "is_login" preference, read in initView and onNewIntent; it gates the personal
     * tab and the door flow.
     */
    private boolean isLogin;
    private DBUserManager db;
    private int userId;
    private boolean loginHX;
    private SharedPreferences mSp;
    SharedPreferences.Editor editor;
    /**
     * estateCount and showFlag start at -1, so the residence dialog, which needs both to be 0,
     * stays hidden until an update-info response sets them.
     */
    private int estateCount = -1;
    private int showFlag = -1;
    /**
     * True until showIndicator clears it; while true, parseAppData lets a pending app update take
     * precedence over the residence dialog.
     */
    private boolean flag;
    private String appPath;
    private MyHandler mHandler = new MyHandler(this);
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    /**
     * Minutes between chat polls: 20 becomes 1200 seconds here and 1,200,000 ms in
     * startPollingService.
     */
    private int hxPollingTime=20;
    /**
     * Set once a signInHX reply has triggered a retry login, so a second login failure stops
     * instead of calling toReLogin again.
     */
    private boolean hxReRegistered;

    @Override
    public int getLayoutId() {
        return R.layout.act_main_new;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        mSp = getSharedPreferences("account", MODE_APPEND);
        editor = mSp.edit();
        isLogin = mSp.getBoolean("is_login", false);
        //用户登录了 ，则进行环信的登录
        if (isLogin) {
            db = new DBUserManager(this);
            UserInfo user = db.queryUserById(AppConstant.TABLE_USER_ID);
            db.closeDB();
            // userId feeds the chat login name, every server request and the polling service
            // intent.
            userId =  user.getId();
            toLoginEM();
        }
        flag = true;
        //首次进入时显示第一个tab
        setTabSelection(currentTabPosition);
    }


    @Override
    @OnClick({R.id.rlHome, R.id.rl_lock,
             R.id.ll_lock, R.id.rlMine})
    public void onClick(View v) {
        // rlHome selects tab 0; rlMine selects tab 1 when logged in and otherwise opens login;
        // both lock views start the door flow.
        switch (v.getId()) {
            case R.id.rlHome:
                setTabSelection(0);
                break;
            case R.id.rlMine:
                if (isLogin) {
                    setTabSelection(1);
                } else {
                    //跳到登录界面
                    startActivity(new Intent(this,LoginActivity.class));
                }

                break;
            case R.id.rl_lock://去开门操作
            case R.id.ll_lock://去开门操作
                skipActivity();
                break;
        }
    }


    /**
     * Handles the getEstateCompany reply. On code 0 it saves the permission flag to preferences,
     * so toDaHao can check it later. A flag of 0 stops with a toast. Otherwise company_id picks
     * the screen: 1 HomeDoor, 2 DoorStar, 3 ChuangJu, 4 or 6 DaHao. Any other code shows the
     * server text.
     */
    private void parseData(String data) {
        Logger.e(data);
        dismissDialog();
        CommonResBean commonRes = GsonUtil.json2Bean(data, CommonResBean.class);
        String text = commonRes.getReturn().getText();
        if (commonRes.getReturn().getCode() == 0) {
            DoorCompanyBean door = GsonUtil.json2ResponseBean(data, DoorCompanyBean.class);
            // This local shadows the field flag, which this method leaves untouched.
            int flag = door.getFlag();
            editor.putInt("flag", flag).apply();
            if (flag == 0) {
                //没有权限
                ToastUtils.makeShortText(this, "您还没有权限");
                return;
            }
            int company_id = door.getLockInfo().getCompany_id();
            Log.i("tag", "companyId:" + company_id);
            Intent in;
            switch (company_id) {
                case 1:
                    in = new Intent(this, HomeDoorOperateActivity.class);
                    startActivity(in);
                    break;
                case 2://大门星

                    in = new Intent(this, DoorStarOperateActivity.class);
                    startActivity(in);
                    break;
                case 3://创聚

                    in = new Intent(this, ChuangJuDoorOperateActivity.class);
                    startActivity(in);
                    break;
                case 4://大号
                case 6:
                    //把门禁公司id保存起来
                    editor.putInt("doorcompanyId", company_id).apply();
                    Intent intent = new Intent(this, DaHaoDoorOperateActivity.class);
                    intent.putExtra("dahao_door", company_id);
                    startActivity(intent);

                    break;
                // An unknown company id returns before the transition call, so nothing opens and
                // no animation runs.
                default:

                    return;
            }
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        } else {
            ToastUtils.makeShortText(this, text);
        }
    }

    /**
     * Posts the request as JSON in the "$$RequestData$$" parameter behind a wait dialog. The reply
     * goes to parseData, which dismisses the dialog. On error the dialog is dismissed and toDaHao
     * tries the saved company instead.
     */
    private void getDoorCompany() {
        showWaitDialog();
        Map<String, String> params = new HashMap<>();
        params.put("_requestUrl", "handleTrans.frm");
        params.put("ServiceName", "XgBuildingService");
        params.put("TransName", "getEstateCompany");
        params.put("userid", userId + "");
        OkHttpUtils.post().url("http://api.service.example/user/freedom.frm").tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(params))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
                dismissDialog();
                // Skips starting a new screen while this activity is already finishing.
                if(!isFinishing()){
                    toDaHao();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                parseData(response);

            }
        });
    }


    //开门操作
    private void skipActivity() {
        if (isLogin) {
            getDoorCompany();


        } else {

            startActivity(new Intent(this,LoginActivity.class));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that onRestoreInstanceState reads back.
        outState.putInt("HOME_CURRENT_TAB_POSITION", currentTabPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        // Re-applying the selection rebuilds the tab highlight and fragment visibility; tab 1
        // while logged out opens login again.
        currentTabPosition = savedState.getInt("HOME_CURRENT_TAB_POSITION");
        setTabSelection(currentTabPosition);
        super.onRestoreInstanceState(savedState);
    }

    @Override
    public void initData() {
        getAppUpdateInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Example: with exitTime 0, a press at 10,000 ms differs by more than 2000, so the
                // hint shows and exitTime becomes 10,000. A press at 11,500 differs by 1500 and
                // sends APP_OUT. Returning true consumes the press either way.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    ToastUtils.makeShortText(getApplicationContext(), "再按一次退出");
                    exitTime = System.currentTimeMillis();
                } else {
                    mHandler.sendEmptyMessage(APP_OUT);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。0：首页，1：个人中心。
     */
    private void setTabSelection(int index) {
        // The index is recorded first, so a logged-out selection of tab 1 still leaves
        // currentTabPosition at 1. All created fragments are hidden, then the chosen one is added
        // on its first use or shown, in one commit. Indices other than 0 and 1 just hide
        // everything and clear the highlights.
        currentTabPosition = index;

        clearSelection();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                clearSelection();
                tabHome.setSelected(true);
                tabIvMain.setSelected(true);
                // Created lazily: the first selection adds it to fl_container and later selections
                // only show it.
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();

                    transaction.add(R.id.fl_container, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                clearSelection();
                tabMine.setSelected(true);
                tabIvMine.setSelected(true);
                // When logged out, the tab is highlighted but no fragment is shown and the login
                // screen opens.
                if (isLogin) {
                    if (personalFragment == null) {
                        personalFragment = new MyPersonalFragment();

                        transaction.add(R.id.fl_container, personalFragment);
                    } else {
                        transaction.show(personalFragment);
                    }

                } else {
                    //打开登录界面
                    startActivity(new Intent(this,LoginActivity.class));
                }

                break;
            default:
                break;
        }
        transaction.commit();
    }


    /**
     * Unselects every tab text and icon so only the branch chosen in setTabSelection ends up
     * highlighted.
     */
    private void clearSelection() {
        tabHome.setSelected(false);
        tabDoor.setSelected(false);
        tabLock.setSelected(false);
        tabMine.setSelected(false);
        tabIvMine.setSelected(false);
        tabIvMain.setSelected(false);
    }

    /**
     * Acts only when the "refresh" extra is "Y". It rereads login state, reloads the user and logs
     * into chat, returns to tab 0 and refetches update info. flag is not reset here, so after
     * showIndicator has cleared it this refetch can show only the residence dialog.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String refresh = intent.getStringExtra("refresh");
        if ("Y".equals(refresh)) {
            mSp = getSharedPreferences("account", MODE_APPEND);
            isLogin = mSp.getBoolean("is_login", false);
            //用户登录了 ，则进行环信的登录
            if (isLogin) {
                db = new DBUserManager(this);
                UserInfo user = db.queryUserById(AppConstant.TABLE_USER_ID);
                db.closeDB();
                userId =  user.getId();
                toLoginEM();
            }
            currentTabPosition = 0;
            setTabSelection(currentTabPosition);
            // Dropped after tab 0 hid it, so the next tab 1 selection builds a new fragment; the
            // earlier instance stays added but hidden, since hideFragments no longer reaches it.
            personalFragment = null;
            getAppUpdateInfo();
        }

    }

    /**
     * Requests update info with systemType "1" and userid as a number. userId is still 0 when
     * nobody is logged in. The reply goes to parseAppData; an error only dismisses the dialog.
     */
    private void getAppUpdateInfo() {
        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("_requestUrl", "handleTrans.frm");
        params.put("ServiceName", "MessageService");
        params.put("TransName", "findAppUpdateInfo");
        params.put("systemType", "1");
        params.put("userid", userId);
        OkHttpUtils.post().url("http://api.service.example/user/freedom.frm").tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(params))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                parseAppData(response);
            }
        });
    }

    /**
     * A missing Return, Response or updateInfo object throws JSONException, which is caught after
     * the dialog is already dismissed. The defaults (is_must 0, code 1, estateCount 1, showFlag 1)
     * keep both dialogs hidden when fields are absent. Example: installed version 5, server code 6
     * and flag true show UpdateAppFragment, and the residence dialog is left to showIndicator.
     * With version 6, showFlag 0 and estateCount 0, the residence dialog shows instead.
     */
    private void parseAppData(String data) {
        dismissDialog();
        Logger.e(data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject returnObj = jsonObject.getJSONObject("Return");
            int code = returnObj.optInt("Code", -1);
            String text = returnObj.optString("Text", "");
            if (code != 0) {
                ToastUtils.makeShortText(this, text);
                return;
            }
            JSONObject response = jsonObject.getJSONObject("Response");
            String updateMessage = response.optString("updateMessage", "");
            JSONObject updateInfo = response.getJSONObject("updateInfo");
            appPath = updateInfo.optString("app_path", "");
            int is_must = updateInfo.optInt("is_must", 0);
            int latestVersionCode = updateInfo.optInt("code", 1);
            int apkVersionCode = SystemTool.getAPKVersionCode();
            estateCount = response.optInt("estateCount", 1);
            response.optInt("houseCount", 1);
            showFlag = response.optInt("showFlag", 1);
            if (flag) {
                if (apkVersionCode < latestVersionCode) {
                    //app更新
                    UpdateAppFragment appFragment = new UpdateAppFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("isMust", is_must);
                    bundle.putString("updateInfo", updateMessage);
                    appFragment.setArguments(bundle);
                    // commitAllowingStateLoss lets the dialog be added even if the reply arrives
                    // after the activity state was saved.
                    getSupportFragmentManager().beginTransaction().add(appFragment, "update").commitAllowingStateLoss();

                } else {
                    if (showFlag == 0 && estateCount == 0) {
                        //申请入驻弹框
                        showVerifyIndicator();

                    }
                }
            } else {
                if (showFlag == 0 && estateCount == 0) {
                    //申请入驻弹框
                    showVerifyIndicator();

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Each call adds a new dialog fragment; nothing checks for one already shown under the
     * "verifyIndicator" tag.
     */
    private void showVerifyIndicator() {
        VerifyIndicatorFragment verifyIndicatorFragment = new VerifyIndicatorFragment();
        getSupportFragmentManager().beginTransaction().add(verifyIndicatorFragment, "verifyIndicator").commitAllowingStateLoss();

    }

    /**
     * Any parsed signInHX reply marks loginHX true. Only code 1 triggers one more chat login, with
     * hxReRegistered set so its failure does not loop back here.
     */
    private void parseHXData(String data) {
        Logger.e(data);
        loginHX = true;
        CommonResBean commonResBean = GsonUtil.json2Bean(data, CommonResBean.class);
        if (commonResBean.getReturn().getCode() == 1) {
            hxReRegistered = true;
            toLoginEM();
        }
    }

    /**
     * Asks the server to sign the user in to the chat service; an error is only logged and nothing
     * retries.
     */
    private void toReLogin() {
        Map<String, String> params = new HashMap<>();
        params.put("_requestUrl", "handleTrans.frm");
        params.put("ServiceName", "ChuangJuService");
        params.put("TransName", "signInHX");
        params.put("userId", userId + "");
        OkHttpUtils.post().url("http://api.service.example/user/freedom.frm").tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(params))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());

            }

            @Override
            public void onResponse(String response, int id) {
                parseHXData(response);
            }
        });
    }

    /**
     * Opens the app_path from the last parseAppData with ACTION_VIEW.
     */
    @Override
    public void toUpdate() {
        Uri uri = Uri.parse(appPath);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Opens AddMyAreaBlockActivity with type 1.
     */
    @Override
    public void toSet() {
        Intent intent = new Intent(this, AddMyAreaBlockActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);

    }

    /**
     * Clears flag so later update replies skip the version check, then shows the residence dialog
     * when both counts are 0.
     */
    @Override
    public void showIndicator() {
        flag = false;
        if (showFlag == 0 && estateCount == 0) {
            //申请入驻弹框
            showVerifyIndicator();

        }
    }

    /**
     * Holds the activity only weakly, so a queued message does not keep a closed activity in
     * memory.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MainActivity> mReference;

        public MyHandler(MainActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case APP_OUT:
                    mReference.get().finish();
                    break;
            }
        }

    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments that have already been created are hidden; an uncreated one has nothing
        // to hide.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (personalFragment != null) {
            transaction.hide(personalFragment);
        }
    }


    /**
     * Logs in with the user id as the chat user name. On success it starts EMCallService and
     * polling every hxPollingTime minutes. On failure it asks the server to re-register once,
     * unless this login was already that retry.
     */
    private void toLoginEM() {
        EMClient.getInstance().login("" + userId, "HX_PASSWORD_PLACEHOLDER", new EMCallBack() {
            @Override
            public void onSuccess() {
                Logger.e("环信登录成功");
                loginHX = true;
                hxReRegistered = false;
                //开启服务接受呼叫信息
                Intent intent = new Intent(MainActivity.this, EMCallService.class);
                startService(intent);
                startPollingService(hxPollingTime * 60, EMChatPollingService.class);
            }

            @Override
            public void onError(int i, String s) {
                Logger.e("环信登录失败" + i + ">>>" + s);
                loginHX = false;
                // The outcome rests on hxReRegistered: false on a first failure leads to
                // toReLogin, and true after parseHXData stops the chain; it is reset to false
                // either way.
                if (!loginHX && !hxReRegistered) {
                    toReLogin();
                }
                hxReRegistered = false;
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }


    /**
     * Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a repeat call updates
     * its extras and setRepeating replaces the earlier alarm. pendingIntent is kept for
     * stopPollingService. The first run fires at once; for example, 1200 seconds gives a 1,200,000
     * ms interval. ELAPSED_REALTIME alarms do not wake a sleeping device.
     */
    private void startPollingService(int seconds, Class<?> cls) {
        // 获取AlarmManager系统服务
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(this, cls);
        intent.putExtra("userId", userId);
        intent.setAction(EMChatPollingService.ACTION);
        pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long triggerAtTime = SystemClock.elapsedRealtime();
        // 开始轮询任务，设置周期任务
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime, seconds * 1000, pendingIntent);
    }

    /**
     * Does nothing if polling was never started in this activity.
     */
    private void stopPollingService() {
        if (alarmManager != null) {
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
            }
        }
    }

    @Override
    public void finish() {
        // Runs on every finish, including the back-press exit, so chat logout and stopping polling
        // happen before the activity closes.
        if(EMClient.getInstance().isLoggedInBefore()){
            EMClient.getInstance().logout(true);
        }
        stopPollingService();
        super.finish();
    }

    /**
     * Fallback used when getDoorCompany fails: it relies on the last saved flag and company id. A
     * saved flag of 0 gives the permission toast, while -1 (never saved) passes. Only company ids
     * 4 and 6 open DaHaoDoorOperateActivity; any other value, including -1, does nothing.
     */
    private void toDaHao() {
        if (mSp.getInt("flag", -1) == 0) {
            //没有权限
            ToastUtils.makeShortText(this, "您还没有权限");
            return;
        }
        int companyId = mSp.getInt("doorcompanyId", -1);
        if (companyId == 4 || companyId == 6) {
            Intent intent = new Intent(this, DaHaoDoorOperateActivity.class);
            intent.putExtra("dahao_door", companyId);
            startActivity(intent);
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }

    }
}

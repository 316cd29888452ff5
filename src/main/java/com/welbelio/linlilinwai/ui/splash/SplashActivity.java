/*
 * Drives the launch screen: it reads the saved login, guide and ad state, requests location and
 * storage permission, then checks reachability with one ping before asking the Baidu location
 * client for the city. With a city it posts an ad request, and a usable response leads to a cached
 * or freshly downloaded ad image and then the ad screen. Failures along the way fall back to the
 * guide or main screen. Navigation is delayed 1500 ms through the handler, which also shows the
 * city footer, and onDestroy clears that handler so queued jumps do not run after the activity is
 * gone.
 */
package com.welbelio.linlilinwai.ui.splash;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.MainActivity;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.MySpUtils;
import com.welbelio.linlilinwai.util.NetWorkUtils;
import com.welbelio.linlilinwai.util.SystemTool;
import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * function : 开屏页
 */
public class SplashActivity extends BaseActivity {

    /**
     * Bound by the generated view binder; unbind sets both fields back to null.
     */
    @Bind(R.id.ivBg)
    ImageView ivBg;
    @Bind(R.id.viewStub)
    ViewStub viewBottom;

    /**
     * 获取权限的code
     */
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 100;
    /**
     * Request code of the system settings screen opened after a permanent denial; onActivityResult
     * uses it to request the permissions again.
     */
    private static final int REQUEST_CODE_SETTING = 300;

    /**
     * Message code that makes MyHandler inflate the city footer.
     */
    private static final int TO_MAIN = 0x123;
    private boolean isLogin;
    /**
     * Id of the stored user when logged in, otherwise -1; sent with the ad request.
     */
    private int userId;
    /**
     * True when the guide screen should be shown instead of the main or ad screen.
     */
    private boolean showGuide;
    private Intent intent;
    private SharedPreferences sp;
    /**
     * Landing page and display time of the ad, filled from the ad response and passed to
     * AdActivity.
     */
    private String detailUrl;
    private String second;
    private LocationClient locationClient;
    /**
     * City used for the ad request and the footer text; starts as a default and is replaced by the
     * located city or the one the server returns.
     */
    private String mCity;
    /**
     * Image URL of the last ad, read from preferences to decide whether the cached image can be
     * reused.
     */
    private String adUrl;
    /**
     * After initData, this points to the cached ad image ad.jpg inside absolutePath, the same path
     * the download writes to.
     */
    private File file;
    private String absolutePath;
    /**
     * Decoded splash background, kept so onDestroy can recycle it.
     */
    private Bitmap tempBitmap;
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Static, with a weak reference, so queued messages and delayed runnables do not keep a
     * finished activity alive; messages that arrive after the activity is collected are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<SplashActivity> weakReference;

        MyHandler(SplashActivity splashActivity) {
            weakReference = new WeakReference<>(splashActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference.get() == null) return;
            switch (msg.what) {
                case TO_MAIN:
                    weakReference.get().showNormalBottom();
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_splash;
    }

    @Override
    public void initData() {
        // Default city, kept when location fails or returns no city.
        mCity = "北京市";
        sp = getSharedPreferences("account", Context.MODE_PRIVATE);
        isLogin = sp.getBoolean("is_login", false);
        adUrl = sp.getString("adUrl", "");
        showGuide = sp.getBoolean("show_guide", false);
        // A stored version of -1 means none was saved yet, so any installed version counts as
        // newer and the guide is shown; for example, stored 3 and installed 4 also shows it.
        int lastVersionCode = sp.getInt("versionCode", -1);
        int versionCode = SystemTool.getAPKVersionCode();
        if (versionCode > lastVersionCode) showGuide = true;
        // A newer version also clears the saved login flag, but isLogin already holds the old
        // value, so this launch still treats the user as logged in.
        if (versionCode > lastVersionCode) {
            if (sp.getBoolean("is_login", false)) {
                sp.edit().putBoolean("is_login", false).apply();
            }
        }
        // Reads the stored user from the local database and closes the database straight after the
        // query.
        if (isLogin) {
            DBUserManager dbUserManager = new DBUserManager(this);
            UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
            dbUserManager.closeDB();
            userId = userInfo.getId();

        } else userId = -1;
        // Ad images are cached on external storage, so the write permission requested below is
        // needed for the download.
        absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/uib/cache/ad";
        file = new File(absolutePath);
        if (!file.exists()) file.mkdirs();
        // The directory is created first; file then names the image inside it, matching the name
        // saveAdImage downloads to.
        file = new File(absolutePath, "ad.jpg");
        // The rest of the startup flow continues from the permission callbacks.
        checkPermission();
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        try {
            // Decodes the splash image from a raw resource at full ARGB_8888 quality and keeps the
            // bitmap for recycling.
            InputStream is = getResources().openRawResource(R.raw.bg_loading);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            tempBitmap = BitmapFactory.decodeStream(is, null, options);
            ivBg.setImageBitmap(tempBitmap);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On Lollipop and later the layout draws under transparent status and navigation bars; on
        // KitKat only the navigation bar is made translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Checks reachability with a single ping before locating: exit status 0 means a reply came
     * back, so location starts, while any other status or error goes straight to toMainActivity.
     */
    private void withPermissionToGoOn() {
        Runtime r = Runtime.getRuntime();
        final Process process;
        try {
            process = r.exec("ping -c 1 www.baidu.com");
        } catch (Exception e) {
            e.printStackTrace();
            toMainActivity();
            return;
        }
        // waitFor blocks until ping ends, so it runs on a worker thread and the outcome is posted
        // back to the main thread through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final int i = process.waitFor();
                    Log.e("tag", "i = " + i);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (i == 0) initLocation();
                            else toMainActivity();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            toMainActivity();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the settings screen runs the permission request again, so the flow
        // continues if the user enabled the permissions there.
        switch (requestCode) {
            case REQUEST_CODE_SETTING:
                checkPermission();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ivBg != null) ivBg.setBackground(null);
        // Frees the splash bitmap's memory once the screen is gone.
        if (tempBitmap != null) {
            tempBitmap.recycle();
            tempBitmap = null;
        }
        // Removing all queued messages and runnables stops the delayed navigation and the footer
        // message from running on a destroyed activity.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the splash cannot be left before navigation happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true;
        else return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the location result; each path stops the client after handling it.
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // No location: keep the default city, stop the client and go to the next screen
            // without requesting an ad.
            if (location == null) {
                mCity = "北京市";
                locationClient.stop();
                toMainActivity();
                return;
            }

            Logger.e("code = " + location.getLocType());

            StringBuffer sb = new StringBuffer(256);
            sb.append("\ncity : ");
            // Only these location result types count as success; any other type skips the ad and
            // goes to the next screen.
            if (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == 68
                    || location.getLocType() == BDLocation.TypeOffLineLocation) {
                // A successful fix without a city keeps the default; a real city is also saved in
                // preferences under the key city.
                if (location.getCity() == null) mCity = "北京市";
                else {
                    mCity = location.getCity();
                    MySpUtils.put("city", mCity);
                }
                sb.append(mCity);
                // The ad is requested with whichever city ended up in mCity.
                toGetAd();
            } else {
                toMainActivity();
            }
            locationClient.stop();
            Logger.e(sb.toString());
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };

    private void toGetAd() {
        // Without a connection the ad step is skipped.
        if (NetWorkUtils.isNetConnected(this)) getData();
        else toMainActivity();
    }

    private void getData() {
        // All service parameters are packed into one JSON string sent as a single form field;
        // userId is -1 for a guest.
        Map<String, String> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "UserImpService");
        map.put("TransName", "getAdvertisingInfo");
        map.put("cityName", mCity);
        map.put("userId", userId + "");
        // Tagged with this activity; a failed request goes to toMainActivity and a response body
        // goes to parseData.
        OkHttpUtils.post()
                .url("http://api.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toMainActivity();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });
    }

    private void parseData(String response) {
        Logger.e(response);
        try {
            // Expects Return.Code to be 0 before reading Response; any other code, an empty or
            // missing ad list, or malformed JSON leads to toMainActivity.
            JSONObject jsonObject = new JSONObject(response);
            JSONObject result = jsonObject.getJSONObject("Return");
            int code = result.optInt("Code", -1);
            if (code == 0) {
                JSONObject jsonObject1 = jsonObject.getJSONObject("Response");
                // The server's cityName replaces the located city when present, so it is the city
                // AdActivity receives.
                mCity = jsonObject1.optString("cityName", mCity);
                JSONArray jsonArray = jsonObject1.optJSONArray("advertisingInfo");
                if (jsonArray != null && jsonArray.length() > 0) {

                    // Only the first ad entry is used.
                    JSONObject jsonObject2 = (JSONObject) jsonArray.get(0);
                    String imp_url = jsonObject2.optString("imp_url", "");
                    String is_out = jsonObject2.optString("is_out", "");
                    detailUrl = jsonObject2.optString("page_url", "");
                    second = jsonObject2.optString("second", "");
                    // A new image URL is stored and then downloaded; the same URL reuses ad.jpg
                    // when it exists and is downloaded again when the file is missing. For
                    // example, stored a.jpg and new b.jpg: save b.jpg and download it; stored and
                    // new both a.jpg with the file present: go straight on.
                    if (!adUrl.equals(imp_url)) sp.edit().putString("adUrl", imp_url).apply();
                    else if (file.exists()) {
                        toNextAdActivity();
                        return;
                    }
                    saveAdImage(imp_url);
                } else toMainActivity();
            } else toMainActivity();
        } catch (JSONException e) {
            e.printStackTrace();
            toMainActivity();
        }
    }

    private void saveAdImage(String imp_url) {

        // Downloads into absolutePath/ad.jpg, the same file that file points to, replacing any
        // older ad.
        OkHttpUtils.get().url(imp_url).build().execute(new FileCallBack(absolutePath, "ad.jpg") {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed download deletes the partial file, so a later launch with the same URL
                // does not treat it as cached.
                if (file.exists()) file.delete();
                toMainActivity();
            }

            @Override
            public void onResponse(File response, int id) {
                toNextAdActivity();
            }
        });
    }

    private void initLocation() {
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(mListener);
        LocationClientOption locationClientOption = new LocationClientOption();
        // High accuracy mode with GPS on, bd09ll coordinates and address data, since mListener
        // reads the city from the result; the request times out after 5000 ms.
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClientOption.setOpenGps(true);
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setIsNeedAddress(true);
        locationClientOption.setTimeOut(5000);
        locationClient.setLocOption(locationClientOption);
        locationClient.start();
    }

    /**
     * Shows the city footer at once, then after 1500 ms opens the guide when showGuide is set,
     * otherwise the main screen, and finishes the splash.
     */
    private void toMainActivity() {
        mHandler.sendEmptyMessage(TO_MAIN);
        if (showGuide) {
            intent = new Intent(SplashActivity.this, GuideUIActivity.class);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                }
            }, 1500);
        } else {
            intent = new Intent(SplashActivity.this, MainActivity.class);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                }
            }, 1500);
        }
    }

    /**
     * Uses the same 1500 ms delay as toMainActivity but shows no footer; the guide still takes
     * precedence over the ad when showGuide is set.
     */
    private void toNextAdActivity() {
        if (showGuide) {
            intent = new Intent(SplashActivity.this, GuideUIActivity.class);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                }
            }, 1500);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toAdActivity();
                }
            }, 1500);
        }
    }

    /**
     * Inflates the bottom stub and fills the footer text with the current city; a ViewStub can be
     * inflated only once, so this must run at most once per screen.
     */
    private void showNormalBottom() {
        View view = viewBottom.inflate();
        TextView tv = (TextView) view.findViewById(R.id.tvSmartCity);
        tv.setText(getString(R.string.smart_city, mCity));
    }

    /**
     * Passes the display time, landing page, city and cache directory (not the image path) to the
     * ad screen, then finishes the splash.
     */
    private void toAdActivity() {
        intent = new Intent(this, AdActivity.class);
        intent.putExtra("time", second);
        intent.putExtra("detailUrl", detailUrl);
        intent.putExtra("cityName", mCity);
        intent.putExtra("absolutePath", absolutePath);
        startActivity(intent);
        this.finish();
    }

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            switch (requestCode) {
                // A granted request continues with the reachability check.
                case REQUEST_CODE_PERMISSION_LOCATION: {
                    Logger.e(getResources().getString(R.string.request_permission_success));
                    withPermissionToGoOn();
                    break;
                }
            }

        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_LOCATION: {
                    Logger.e(getResources().getString(R.string.request_permission_fail));
                    break;
                }
            }
            // When a permission was denied with "don't ask again", a dialog offers the settings
            // screen, whose return is handled in onActivityResult; cancelling it, or any other
            // denial, closes the splash.
            if (AndPermission.hasAlwaysDeniedPermission(SplashActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(SplashActivity.this, REQUEST_CODE_SETTING)
                        .setTitle("权限申请")
                        .setMessage("请在 设置-应用-" + getResources().getString(R.string.app_name) + "-权限管理中开启定位和存储权限，以正常使用")
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SplashActivity.this.finish();
                            }
                        })
                        .show();
            } else SplashActivity.this.finish();
        }
    };

    private void checkPermission() {
        // Location and external storage are requested together under one code, so onSucceed and
        // onFailed handle them as one result.
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_LOCATION)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionListener)
                .rationale(rationaleListener)
                .start();
    }

    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            AlertDialog.newBuilder(SplashActivity.this)
                    .setTitle("权限申请")
                    .setMessage("请在 设置-应用-" + getString(R.string.app_name) + "-权限管理中开启定位和存储权限，以正常使用")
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
                            dialog.cancel();
                            rationale.cancel();
                        }
                    }).show();
        }
    };

}

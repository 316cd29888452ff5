/*
 * Door access screen that fetches the user's door-opening code from the server, draws it as a QR
 * image almost as wide as the screen, and shows the default unit's address. The user id comes from
 * the local database in initView and is sent with each request. When the server lists more than
 * one unit, a change link opens ShowDoorsFragment with the unit list. Its transUnitId callback
 * posts the chosen unit as the new default, and the reply brings a new code and marks that unit as
 * default in units. QR images are written to a file on a background thread and then decoded onto
 * the ImageView on the UI thread.
 */
package com.welbelio.linlilinwai.ui.doorguard;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.DoorStarOpenBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.bean.XGDoorEnterBean;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.AdverAct;
import com.welbelio.linlilinwai.util.DpPxUtils;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.MySpUtils;
import com.welbelio.linlilinwai.util.QCodeUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DoorStarOperateActivity extends BaseActivity implements View.OnClickListener, ShowDoorsFragment.TransUnitId {

    @Bind(R.id.ivQCode)
    ImageView ivQCode;
    @Bind(R.id.tvBlock)
    TextView tvBlock;
    @Bind(R.id.tvChange)
    TextView tvChange;
    @Bind(R.id.rlLockOpen)
    RelativeLayout rlLockOpen;

    /**
     * Path of the latest QR file. It is reassigned on each createQImage call and read again by
     * that call's UI callback.
     */
    private String filePath;
    private int userId;
    private ArrayList<XGDoorEnterBean> units;
    private int QR_WIDTH;
    private int QR_HEIGHT;
    /**
     * List index picked in the door picker. It is kept until the editDefaultDoor reply arrives, so
     * parseSimpleData knows which unit became the default.
     */
    private int tempPosition;

    @Override
    public int getLayoutId() {
        return R.layout.act_door_star_operate;
    }

    @Override
    public void initData() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The QR side is the screen width minus 20 dp. For example, on a 1080-pixel screen where
        // 20 dp is 60 pixels, the QR is a 1020-pixel square.
        QR_WIDTH = dm.widthPixels - DpPxUtils.dip2px(this, 20f);
        QR_HEIGHT = dm.widthPixels - DpPxUtils.dip2px(this, 20f);

        // Created before getData so that parseData has a list to fill.
        units = new ArrayList<>();
        getData();
    }

    /**
     * 创建二维码
     *
     * @param codeString
     */
    private void createQImage(final String codeString) {
        // The timestamp gives each QR file a distinct name under the directory chosen by
        // getFileRoot.
        filePath = getFileRoot(this) + File.separator + "qr_" + System.currentTimeMillis() + ".png";
        new Thread(new Runnable() {
            @Override
            public void run() {

                boolean createQRImage = QCodeUtil.createQRImage(codeString, QR_WIDTH, QR_HEIGHT, null, filePath);

                // The image is shown only when writing succeeded; on failure the ImageView keeps
                // whatever it showed before.
                if (createQRImage) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Views may only be changed on the UI thread, so the file written
                            // off-thread is decoded and set here.
                            ivQCode.setImageBitmap(BitmapFactory.decodeFile(filePath));

                        }
                    });
                }

            }
        }).start();
    }

    private void getData() {
        // The wait dialog is closed either in onError or at the start of parseData.
        showWaitDialog();
        Map<String, String> params = new HashMap<>();
        // The transaction fields travel as one JSON string in the $$RequestData$$ form field.
        // parseData expects the reply to carry the code, the default unit's address and the unit
        // list.
        params.put("_requestUrl", "handleTrans.frm");
        params.put("ServiceName", "XgBuildingService");
        params.put("TransName", "getOpenDoorCode");
        params.put("userid", "" + userId);

        // Tagging the request with this activity groups it so it can be cancelled by tag.
        OkHttpUtils.post().url("http://pmc.example/user/freedom.frm")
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
     * Uses the app's external files directory when storage is mounted. It falls back to the
     * internal files directory when storage is not mounted or getExternalFilesDir returns null.
     */
    private String getFileRoot(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        DBUserManager userManager = new DBUserManager(this);
        UserInfo userInfo = userManager.queryUserById(AppConstant.TABLE_USER_ID);
        userManager.closeDB();
        // getData and changeDefaultUnit both send this id as userid.
        userId = userInfo.getId();

    }

    /**
     * -1 hands brightness back to the system. Other values are on a 0 to 255 scale, with 0 or
     * below raised to 1; for example, 128 gives about 0.50.
     */
    public void changeAppBrightness(int brightness) {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            lp.screenBrightness = (brightness <= 0 ? 1 : brightness) / 255f;
        }
        window.setAttributes(lp);
    }


    /**
     * Return.Code 0 means success; any other code shows the server's Return.Text as a toast.
     */
    private void parseData(String jsonStr) {
        Logger.e(jsonStr);
        dismissDialog();
        CommonResBean commonResBean = GsonUtil.json2Bean(jsonStr, CommonResBean.class);
        String text = commonResBean.getReturn().getText();
        int code = commonResBean.getReturn().getCode();
        if (code == 0) {
            // Clears the earlier units so that a repeated load does not duplicate entries.
            if (null != units && units.size() != 0) {
                units.clear();
            }
            DoorStarOpenBean bean = GsonUtil.json2ResponseBean(jsonStr, DoorStarOpenBean.class);
            //生成二维码
            createQImage(bean.getCode());

            String address = bean.getInfo().getAddress();
            tvBlock.setText(address);
            units.addAll(bean.getList());
            // The change link appears only when there is more than one unit to choose from.
            if (units.size() > 1) {
                tvChange.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtils.makeShortText(this, text);

        }
    }

    @OnClick({R.id.tvChange, R.id.rlLockOpen})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvChange:
                // Disabled so the picker cannot be opened twice. It is enabled again when the
                // editDefaultDoor request finishes or fails.
                tvChange.setEnabled(false);
                ShowDoorsFragment fragment = new ShowDoorsFragment();
                Bundle bundle = new Bundle();
                // putParcelableArrayList requires XGDoorEnterBean to be Parcelable.
                bundle.putParcelableArrayList("data", units);
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), "doorsEnterFragment");
                break;

            case R.id.rlLockOpen:
                // The lock area simply closes the screen.
                finish();
                break;
        }
    }

    @Override
    public void transUnitId(int position, int id) {
        tempPosition = position;
        changeDefaultUnit(id);
    }

    private void changeDefaultUnit(int unitId) {
        showWaitDialog();
        Map<String, String> params = new HashMap<>();
        params.put("_requestUrl", "handleTrans.frm");
        params.put("ServiceName", "XgBuildingService");
        params.put("TransName", "editDefaultDoor");
        params.put("userid", "" + userId);
        params.put("id", "" + unitId);

        OkHttpUtils.post().url("http://pmc.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        tvChange.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseSimpleData(response);
                    }
                });
    }

    private void parseSimpleData(String jsonStr) {
        dismissDialog();
        Logger.e(jsonStr);
        tvChange.setEnabled(true);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject returnObj = jsonObject.getJSONObject("Return");
            // A missing Code becomes -1 and so counts as a failure.
            int code = returnObj.optInt("Code", -1);
            String text = returnObj.optString("Text", "");
            if (code == 0) {
                JSONObject responseObj = jsonObject.getJSONObject("Response");
                //生成二维码
                String doorCode = responseObj.optString("code", "");
                createQImage(doorCode);

                // tempPosition indexes units as they were sent to the picker, so the list must
                // stay unchanged until this reply arrives.
                tvBlock.setText(units.get(tempPosition).getAddress());
                // Afterwards exactly one unit has is_default 1, which the picker receives the next
                // time it opens.
                for (int i = 0; i < units.size(); i++) {
                    if (i == tempPosition) {
                        units.get(i).setIs_default(1);
                    } else {
                        units.get(i).setIs_default(0);
                    }
                }
            } else {
                ToastUtils.makeShortText(this, text);
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed, because the dialog and the change link were already
            // restored above.
            e.printStackTrace();
        }
    }

    /**
     * Asks for an image to show after a door opens, using the saved city (with a fixed default)
     * and the user id. On Code 0 with a non-empty img_url, it opens AdverAct with the image and
     * jump URLs and closes this screen.
     */
    private void openDoorSucess() {
        Map<String, String> params = new HashMap<>();
        params.put("_requestUrl", "freedom.frm");
        params.put("ServiceName", "DoorLockService");
        params.put("TransName", "findLockImgInfo");
        params.put("cityName", (String) MySpUtils.get("city", "北京市"));
        params.put("userId", "" + userId);

        OkHttpUtils.post().url("http://pmc.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObjectReturn = jsonObject.getJSONObject("Return");
                            int num = jsonObjectReturn.optInt("Code", -1);
                            if (num == 0) {
                                JSONObject jsonObjectResponse = jsonObject.getJSONObject("Response");
                                JSONObject jsonObjectImgInfo = jsonObjectResponse.getJSONObject("imgInfo");
                                // getString throws JSONException when a key is absent; the catch
                                // below then skips the redirect.
                                String img_url = jsonObjectImgInfo.getString("img_url");
                                String to_url = jsonObjectImgInfo.getString("to_url");

                                if (!TextUtils.isEmpty(img_url)) {
                                    //打开页面
                                    Intent intent = new Intent(DoorStarOperateActivity.this, AdverAct.class);
                                    intent.putExtra("image_url", img_url);
                                    intent.putExtra("jump_url", to_url);
                                    startActivity(intent);
                                    // Skips finish when the activity is already closing.
                                    if (!DoorStarOperateActivity.this.isFinishing()) {
                                        finish();
                                    }

                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }
}

/*
 * Shows the live state of one water dispenser, whose number comes from the "number" intent extra,
 * and lets the user start a wash, book a filter change or open the payment screen. While the
 * activity is resumed, a Timer requests findDeviceDetail every 10 seconds. parseData stores the
 * decoded bean in a field and posts message 1 to mHandler, which calls setViewData to update the
 * views. Every request POSTs a map, serialized to JSON in one form parameter, to the same
 * endpoint, and TransName picks the operation. A filter change takes two steps: findChangeFilter
 * must first return filterNames, and changeFilter sends them after the user picks a date.
 */
package com.welbelio.linlilinwai.ui.water;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.bean.XiaoAiOperateDetailBean;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.StringUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONObject;

public class XiaoAiOperateActivity extends BaseActivity implements View.OnClickListener {

    public static final String ACTION = "com.bj.smartbuilding.service.LoopServiceAction";


    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.toPayMoney)
    TextView toPayMoney;
    @Bind(R.id.tvWash)
    TextView tvWash;
    @Bind(R.id.tvChangeFilter)
    TextView tvChangeFilter;
    @Bind(R.id.inTDS)
    TextView inTDS;
    @Bind(R.id.outTDS)
    TextView outTDS;
    @Bind(R.id.dayAmount)
    TextView dayAmount;
    @Bind(R.id.temperature)
    TextView temperature;
    @Bind(R.id.useTime)
    TextView useTime;
    @Bind(R.id.remainTime)
    TextView remainTime;
    @Bind(R.id.tvPP)
    TextView tvPP;
    @Bind(R.id.tvCTO)
    TextView tvCTO;
    @Bind(R.id.tvRo)
    TextView tvRo;
    @Bind(R.id.tvCTOC)
    TextView tvCTOC;
    @Bind(R.id.pbPPFilter)
    ProgressBar pbPPFilter;
    @Bind(R.id.pbCTOFilter)
    ProgressBar pbCTOFilter;
    @Bind(R.id.pbROFilter)
    ProgressBar pbROFilter;
    @Bind(R.id.pbCTOCFilter)
    ProgressBar pbCTOCFilter;
    @Bind(R.id.ivWifi)
    ImageView ivWifi;
    @Bind(R.id.tvWifi)
    TextView tvWifi;
    @Bind(R.id.ivWater)
    ImageView ivWater;
    @Bind(R.id.tvWater)
    TextView tvWater;
    @Bind(R.id.ivWashing)
    ImageView ivWashing;
    @Bind(R.id.tvWashing)
    TextView tvWashing;
    @Bind(R.id.tvFilter)
    TextView tvFilter;
    @Bind(R.id.ppFilterPercent)
    TextView ppFilterPercent;
    @Bind(R.id.ctoFilterPercent)
    TextView ctoFilterPercent;
    @Bind(R.id.roFilterPercent)
    TextView roFilterPercent;
    @Bind(R.id.ctosFilterPercent)
    TextView ctosFilterPercent;


    /**
     * userId, realName and phone come from the locally stored user in initData. changeFilter sends
     * them, and the payment screen receives userId and realName.
     */
    private int userId;
    private String deviceNum;
    /**
     * Overwritten by each findChangeFilter reply with a positive Code, possibly with an empty
     * string. changeFilter reads it when the picked date comes back.
     */
    private String filterNames;
    /**
     * Holds the most recent successful detail reply. parseData writes it and mHandler reads it, so
     * the handler always renders the latest stored value.
     */
    private XiaoAiOperateDetailBean bean;
    /**
     * Kept so the parse methods can check isRunning and stop the animation before a new state is
     * rendered.
     */
    private AnimationDrawable makingDrawable;
    private AnimationDrawable washingDrawable;
    private ShowFilterDetailFragment detailFragment;
    /**
     * The four filter info texts are null until the first successful poll. onClick passes them to
     * the detail dialog.
     */
    private String ppInfo;
    private String ctoInfo;
    private String ctocInfo;
    private String roInfo;
    private String realName;
    private String phone;
    /**
     * The device's remaining days from the last poll, forwarded to the payment screen.
     */
    private String remainDays;
    private Bundle bundle;
    /**
     * Set to true by the first successful detail reply and never cleared afterwards.
     */
    private boolean startLoop;
    /**
     * Owned by the lifecycle methods: onResume replaces it, and onPause and onDestroy cancel it.
     */
    private Timer timer;

    @Override
    public int getLayoutId() {
        return R.layout.act_xiaoai_water_operate;
    }

    @Override
    public void initData() {
        DBUserManager userManager = new DBUserManager(this);
        UserInfo userInfo = userManager.queryUserById(AppConstant.TABLE_USER_ID);
        userManager.closeDB();
        userId = userInfo.getId();

        realName = userInfo.getRealname();
        phone = userInfo.getPhone();


        startLoop = false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        deviceNum = getIntent().getStringExtra("number");
        tvCenter.setText("智能饮水机");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String refresh = intent.getStringExtra("refresh");
        if ("Y".equals(refresh)) {
            onResume();
        }
    }

    @Override
    protected void onResume() {
        // The previous timer is cancelled before a new one is made. Without this, repeated resumes
        // would leave several polling loops running side by side.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // With a delay of 0 and a period of 10000 ms, the first request goes out immediately and
        // then one every 10 seconds. run executes on the Timer's own thread, not on the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getData();
            }
        }, 0, 10000);

        super.onResume();
    }

    private void wash() {
        // The wait dialog opened here is closed either by onError or at the start of
        // parseSimple2Data.
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "XiaoAiService");
        map.put("TransName", "wash");
        map.put("deviceNum", deviceNum);
        // The whole map, including TransName and deviceNum, travels as one JSON string in the
        // "$$RequestData$$" parameter. tag(this) labels the request with this activity.
        OkHttpUtils.post()
                .url("http://api.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseSimple2Data(response);
                    }
                });
    }

    /**
     * First step of a filter change: asks which filters can be changed. A usable reply opens the
     * date picker instead of finishing the flow.
     */
    private void getFilterStatus() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "XiaoAiService");
        map.put("TransName", "findChangeFilter");
        map.put("deviceNum", deviceNum);
        OkHttpUtils.post()
                .url("http://api.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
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
     * Second step: sends the names saved from findChangeFilter, the picked date as yyyy-MM-dd, the
     * user's name and phone, and userId converted to a string. The reply is parsed like a wash
     * reply.
     */
    private void changeFilter(String date) {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "XiaoAiService");
        map.put("TransName", "changeFilter");
        map.put("deviceNum", deviceNum);
        map.put("cleanNames", filterNames);
        map.put("date", date);
        map.put("remark", "");
        map.put("phone", phone);
        map.put("userName", realName);
        map.put("userId", userId + "");
        OkHttpUtils.post()
                .url("http://api.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseSimple2Data(response);
                    }
                });
    }

    /**
     * Polling request: it opens no wait dialog, because it runs every 10 seconds, but onError
     * still calls dismissDialog.
     */
    private void getData() {
        //请求接口
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "XiaoAiService");
        map.put("TransName", "findDeviceDetail");
        map.put("deviceNum", deviceNum);
        OkHttpUtils.post()
                .url("http://api.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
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
     * Handles replies to wash and changeFilter. Code 0 means success and starts the washing
     * animation. A missing Code reads as -1, so only a toast with Text is shown. The dialog is
     * dismissed before parsing, so a malformed reply that lands in the catch still leaves no
     * dialog open.
     */
    private void parseSimple2Data(String response) {
        Logger.e(response);
        dismissDialog();
        try {
            JSONObject json = new JSONObject(response);
            JSONObject res = json.getJSONObject("Return");
            int code = res.optInt("Code", -1);
            String info = res.optString("Text", "");
            if (code == 0) {
                // If the washing animation is already running, the method returns before the
                // toast, so a repeated success shows no message.
                if (washingDrawable != null && washingDrawable.isRunning()) {
                    return;
                }
                ivWashing.setImageResource(R.drawable.anim_washing);
                washingDrawable = (AnimationDrawable) ivWashing.getDrawable();
                washingDrawable.start();
            }
            ToastUtils.makeShortText(XiaoAiOperateActivity.this, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In this reply a positive Code, not 0, carries filter names. For example, Code 1 with a
     * non-empty filterNames opens the picker and shows no toast. Code 0, a negative Code, or empty
     * names only show Text as a toast.
     */
    private void parseSimpleData(String response) {
        Logger.e(response);
        dismissDialog();
        try {
            JSONObject json = new JSONObject(response);
            JSONObject res = json.getJSONObject("Return");
            int code = res.optInt("Code", -1);
            String info = res.optString("Text", "");
            if (code > 0) {
                JSONObject resp = json.getJSONObject("Response");
                filterNames = resp.optString("filterNames", "");
                if (!StringUtil.isEmpty(filterNames)) {
                    initTimePicker();
                    return;
                }
            }
            ToastUtils.makeShortText(XiaoAiOperateActivity.this, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the date part only, so an hour chosen in the picker is not sent.
     */
    private String getTime(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    /**
     * Opens a date picker that starts on the current moment. startDate is today's year, month and
     * day set on a fresh Calendar, which keeps the current time of day. The type array shows year,
     * month, day and hour and hides minutes and seconds. A selection goes straight to
     * changeFilter.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        int month = selectedDate.get(Calendar.MONTH);
        int year = selectedDate.get(Calendar.YEAR);
        int day = selectedDate.get(Calendar.DAY_OF_MONTH);
        // selectable range: from today up to six months ahead
        startDate.set(year, month, day);
        endDate.add(Calendar.MONTH, 6);
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                changeFilter(getTime(date));
            }
        }).setType(new boolean[]{true, true, true, true, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setDividerColor(ContextCompat.getColor(this,R.color.theme_color))
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();
        pvTime.show();
    }

    /**
     * Reads Code and Text through CommonResBean, then decodes the same response a second time into
     * the device bean. A non-zero Code only shows Text as a toast and leaves the previous bean and
     * views as they were.
     */
    private void parseData(String response) {
        Logger.e(response);
        dismissDialog();
        CommonResBean commonResBean = GsonUtil.json2Bean(response, CommonResBean.class);
        String info = commonResBean.getReturn().getText();
        if (commonResBean.getReturn().getCode() == 0) {
            bean = GsonUtil.json2ResponseBean(response, XiaoAiOperateDetailBean.class);
            Message msg = new Message();
            msg.what = 1;
            mHandler.sendMessage(msg);
            // Running animations are stopped here so that setViewData can decide afresh. Once it
            // runs, a state still equal to "1" restarts the animation and any other state shows a
            // static image.
            if (makingDrawable != null && makingDrawable.isRunning()) {
                makingDrawable.stop();
            }
            if (washingDrawable != null && washingDrawable.isRunning()) {
                washingDrawable.stop();
            }
            if (!startLoop) {
                startLoop = true;
            }
        } else {
            ToastUtils.makeShortText(this, info);
        }
    }

    /**
     * Only message 1 is handled, and it renders the stored bean; any other what is ignored.
     * onDestroy removes the messages still queued.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setViewData(bean);
                    break;
            }
        }
    };

    /**
     * Renders one detail reply. Wi-Fi, wash and water-making states count as active only when
     * equal to "1". filterState "0" shows the normal label in the theme colour, and every other
     * value shows the abnormal label in the second colour.
     */
    private void setViewData(XiaoAiOperateDetailBean bean) {
        String wifiState = bean.getWifiState();
        String washState = bean.getWashState();
        String createWaterState = bean.getCreateWaterState();
        String filterState = bean.getFilterState();
        if (wifiState.equals("1")) {
            ivWifi.setImageResource(R.mipmap.wificonnect);
            tvWifi.setText("连接正常");
        } else {
            ivWifi.setImageResource(R.mipmap.wifiunconnect);
            tvWifi.setText("连接异常");
        }
        // Each poll with washState "1" sets a new animation drawable and starts it, replacing the
        // reference that parse methods check.
        if (washState.equals("1")) {
            ivWashing.setImageResource(R.drawable.anim_washing);
            washingDrawable = (AnimationDrawable) ivWashing.getDrawable();
            washingDrawable.start();
        } else {
            ivWashing.setImageResource(R.mipmap.unwashing);
        }
        tvWashing.setText("冲洗");
        if (createWaterState.equals("1")) {
            ivWater.setImageResource(R.drawable.anim_make_water);
            makingDrawable = (AnimationDrawable) ivWater.getDrawable();
            makingDrawable.start();
            tvWater.setText("制水中");
        } else {
            ivWater.setImageResource(R.mipmap.unmaking);
            tvWater.setText("制水");
        }
        if (filterState.equals("0")) {
            tvFilter.setText("正常");
            tvFilter.setTextColor(ContextCompat.getColor(this, R.color.theme_color));
        } else {
            tvFilter.setText("异常");
            tvFilter.setTextColor(ContextCompat.getColor(this, R.color.yezhu));
        }
        inTDS.setText(bean.getInTds());
        outTDS.setText(bean.getOutTds());
        dayAmount.setText(bean.getWaterAmountDay() + "ml");
        String temp = bean.getTemperature();
        // Keeps only the part before the first dot, so a temperature of "23.7" is shown as "23℃".
        temp = temp.split("\\.")[0];
        temperature.setText(temp + "℃");
        // Both day counts are formatted through the total_days resource. remainDays is stored too,
        // so the payment screen gets the last polled value.
        useTime.setText(getString(R.string.total_days, bean.getSumDay()));
        remainDays = bean.getDeviceDay();
        remainTime.setText(getString(R.string.total_days, remainDays));

        // Positions 0 to 3 of the filter array are read as PP, CTO, RO and CTOC, so the reply must
        // contain at least four entries in that order.
        XiaoAiOperateDetailBean.FilterArrayBean ppFilter = bean.getFilterArray().get(0);
        XiaoAiOperateDetailBean.FilterArrayBean ctoFilter = bean.getFilterArray().get(1);
        XiaoAiOperateDetailBean.FilterArrayBean roFilter = bean.getFilterArray().get(2);
        XiaoAiOperateDetailBean.FilterArrayBean ctocFilter = bean.getFilterArray().get(3);
        // cleanEfficiency arrives as a string. It is parsed to an int for the progress bar and
        // shown with "%" added, so "85" gives progress 85 and the label "85%".
        pbPPFilter.setProgress(Integer.valueOf(ppFilter.getCleanEfficiency()));
        tvPP.setText(ppFilter.getCleanModel());
        pbCTOFilter.setProgress(Integer.valueOf(ctoFilter.getCleanEfficiency()));
        tvCTO.setText(ctoFilter.getCleanModel());
        pbROFilter.setProgress(Integer.valueOf(roFilter.getCleanEfficiency()));
        tvRo.setText(roFilter.getCleanModel());
        pbCTOCFilter.setProgress(Integer.valueOf(ctocFilter.getCleanEfficiency()));
        tvCTOC.setText(ctocFilter.getCleanModel());
        ppFilterPercent.setText(ppFilter.getCleanEfficiency() + "%");
        ctoFilterPercent.setText(ctoFilter.getCleanEfficiency() + "%");
        roFilterPercent.setText(roFilter.getCleanEfficiency() + "%");
        ctosFilterPercent.setText(ctocFilter.getCleanEfficiency() + "%");

        // Saved for the detail dialogs opened from the progress bars.
        ppInfo = ppFilter.getCleanInfo();
        ctoInfo = ctoFilter.getCleanInfo();
        roInfo = roFilter.getCleanInfo();
        ctocInfo = ctocFilter.getCleanInfo();
    }

    /**
     * Handles the eight ids the binder wires up. Back finishes the activity. Each progress bar
     * opens a ShowFilterDetailFragment whose "text" argument is that filter's info, all under the
     * tag "detailDialog". Wash starts a wash, change-filter starts the two-step flow, and pay
     * opens the payment activity.
     */
    @Override
    @OnClick({R.id.tv_back, R.id.pbPPFilter, R.id.pbROFilter, R.id.pbCTOCFilter, R.id.pbCTOFilter,
            R.id.tvWash, R.id.tvChangeFilter, R.id.toPayMoney})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.pbPPFilter:
                // Before the first successful poll, the info string put in the bundle is still
                // null.
                detailFragment = new ShowFilterDetailFragment();
                bundle = new Bundle();
                bundle.putString("text", ppInfo);
                //将实例数据传递给dialog
                detailFragment.setArguments(bundle);
                detailFragment.show(getSupportFragmentManager(), "detailDialog");
                break;
            case R.id.pbCTOFilter:
                detailFragment = new ShowFilterDetailFragment();
                bundle = new Bundle();
                bundle.putString("text", ctoInfo);
                //将实例数据传递给dialog
                detailFragment.setArguments(bundle);
                detailFragment.show(getSupportFragmentManager(), "detailDialog");
                break;
            case R.id.pbROFilter:
                detailFragment = new ShowFilterDetailFragment();
                bundle = new Bundle();
                bundle.putString("text", roInfo);
                //将实例数据传递给dialog
                detailFragment.setArguments(bundle);
                detailFragment.show(getSupportFragmentManager(), "detailDialog");
                break;
            case R.id.pbCTOCFilter:
                detailFragment = new ShowFilterDetailFragment();
                bundle = new Bundle();
                bundle.putString("text", ctocInfo);
                //将实例数据传递给dialog
                detailFragment.setArguments(bundle);
                detailFragment.show(getSupportFragmentManager(), "detailDialog");
                break;
            case R.id.tvWash:
                wash();
                break;
            case R.id.tvChangeFilter:
                getFilterStatus();
                break;
            case R.id.toPayMoney:
                // The payment screen receives deviceNum, the last polled remainDays, userId and
                // realName as extras under those keys.
                Intent intent = new Intent(this, XiaoAiContinuePayActivity.class);
                intent.putExtra("deviceNum", deviceNum);
                intent.putExtra("remainDays", remainDays);
                intent.putExtra("userId", userId);
                intent.putExtra("realName", realName);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

}

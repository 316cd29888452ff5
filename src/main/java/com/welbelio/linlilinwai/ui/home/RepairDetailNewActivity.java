/*
 * Shows one repair request and lets the owner act on it according to its status. initView reads
 * the request, estate and user ids from the launching intent, and initData asks the server for the
 * details. The JSON reply goes through parseRepairData into setUIData, which sets the action
 * button, the rating form or the read-only rating, the media area and the service and price lists,
 * and stores the status and the formatted amount due. onClick turns that stored status into a
 * status-change request, or opens the payment screen. A successful status change reloads the
 * details and posts a refresh event. The touch handlers hide the keyboard on outside taps and let
 * the comment box scroll inside the scroll view.
 */
package com.welbelio.linlilinwai.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hedgehog.ratingbar.RatingBar;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.RepairServiceListAdapter;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.MaintainListBean;
import com.welbelio.linlilinwai.bean.RefreshMyRepairRecorderEventBus;
import com.welbelio.linlilinwai.bean.RepairDetailBean;
import com.welbelio.linlilinwai.bean.TransToChoosePayBean;
import com.welbelio.linlilinwai.ui.fee.ChoosePayStyleAct;
import com.welbelio.linlilinwai.ui.home.video.VideoPlayActivity;
import com.welbelio.linlilinwai.util.GlideLoadImageUtils;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.StringUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.view.NoScrollListView;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RepairDetailNewActivity extends BaseActivity implements
        View.OnTouchListener {

    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tvContent)
    TextView tvContent;
    @Bind(R.id.publishName)
    TextView publishName;
    @Bind(R.id.publishTime)
    TextView publishTime;
    @Bind(R.id.tvRepairName)
    TextView tvRepairName;
    @Bind(R.id.tvRepairPhone)
    TextView tvRepairPhone;
    @Bind(R.id.tvDone)
    TextView tvDone;
    @Bind(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @Bind(R.id.viewStubNameMoney)
    ViewStub viewStubNameMoney;
    @Bind(R.id.viewStubRating)
    ViewStub viewStubRating;
    @Bind(R.id.viewStubShowContent)
    ViewStub viewStubShowContent;
    @Bind(R.id.viewstubService)
    ViewStub viewstubService;
    @Bind(R.id.nineGrid)
    NineGridView nineGrid;
    @Bind(R.id.rlVideo)
    RelativeLayout rlVideo;
    @Bind(R.id.videoThumbnail)
    ImageView videoThumbnail;
    /**
     * Read from the launching intent in initView, with -1 when an extra is absent. id is sent as
     * repairsId on every request, and all three are passed on to the payment screen.
     */
    private int id, estateId, userId;
    /**
     * Holds the service rows shown in the list. The same list object is given to the adapter, so
     * it is cleared and refilled in place on every reload, not replaced.
     */
    private List<MaintainListBean> beans;
    /**
     * The status from the last loaded details. onClick uses it to choose the action, and
     * handleRepairMsg uses it to decide whether to send the comment.
     */
    private int status;
    private View viewMoney, viewMark, viewService, viewShowMark;
    private String videoUrl, shrinkImpUrl;
    /**
     * The amount due, formatted with two decimals in case 7 of setUIData. It is read back with
     * Double.valueOf in onClick and passed as a string to the payment screen.
     */
    private String finalMoney;
    private String tvMarkContent;
    /**
     * The star counts picked in the rating form. Both start at 5 each time the form is set up and
     * are sent as serviceAttitude and repairLevel.
     */
    private int skillCount, serviceCount;
    private TextView tvSkillSatisfy, tvAttitudeSatisfy, tvEtCount;
    /**
     * The limit is also written as the literal "/20" in the counter text, so both have to change
     * together.
     */
    private int maxInputCount = 20;//输入最大个数
    private EditText etContent;
    private TextView tvShowSkill, tvShowAttitude, showContent;

    //判断EditText是否可以竖直滚动
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //内容总高度
        int scrollRange = editText.getLayout().getHeight();
        //可视区域高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //滚动差值
        int scrollDifference = scrollRange - scrollExtent;

        // Example: a layout height of 300 and a visible height of 200 give a difference of 100. A
        // difference of exactly 0 means there is nothing to scroll.
        if (scrollDifference == 0) {
            return false;
        }

        // Any positive scroll, or a position before the last pixel, counts as scrollable. If the
        // content is shorter than the box, for example 150 against 200, the difference is -50 and
        // 0 < -51 is false, so the result is false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Shows the wait dialog and posts a findRepairsInfo request for the current id. On a network
     * error it logs and closes the dialog. On a reply, parseRepairData closes the dialog and fills
     * the screen.
     */
    private void getData() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "RepairsService");
        map.put("TransName", "findRepairsInfo");
        map.put("token", "");
        map.put("repairsId", id);

        OkHttpUtils.post().url("http://api.example:80/user/handleTrans.frm").tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                // The raw string is handed over as is. Parsing and the check of the server's code
                // happen in parseRepairData.
                parseRepairData(response);
            }
        });
    }

    //修改报修状态：作废、提交评分、确认完成
    private void handleRepairMsg(int status) {
        // The requested status is passed in, while this.status is the one currently shown. onClick
        // sends 5 from status 0 or 6, 4 from status 3, and 3 from status 7 when nothing is owed.
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "RepairsService");
        map.put("TransName", "editRepairsStatus");
        map.put("token", "");
        map.put("repairsId", id);
        map.put("status", status);//业主作废：5|业主提交评分：4|待完成：3
        // The two ratings are sent only when the ratings are being submitted. With the form's
        // defaults, an untouched form sends 5 and 5.
        if (status == 4) {
            map.put("serviceAttitude", serviceCount);//	整型	-	服务态度.(1,2,3,4,5分)
            map.put("repairLevel", skillCount);//	整型	-	维修级别.(1,2,3,4,5分)
        }
        // This tests the displayed status, not the requested one. The comment text is sent only
        // while the rating form is on screen. It stays null if the box was never edited.
        if (this.status == 3) {
            map.put("clientele_revert", tvMarkContent);
        }

        OkHttpUtils.post().url("http://api.example:80/user/handleTrans.frm").tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply is handled by parseData, which also closes the wait dialog.
                parseData(response);
            }
        });
    }

    /**
     * Reads the Code and Text fields from the Return object. A missing Code counts as -1, which is
     * a failure.
     */
    private void parseData(String response) {
        Logger.e(response);
        dismissDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getJSONObject throws if Return is absent. The catch below then only prints the stack
            // trace, so the user gets no message, although the dialog has already been closed.
            JSONObject jsonObject1 = jsonObject.getJSONObject("Return");
            int code = jsonObject1.optInt("Code", -1);
            String content = jsonObject1.optString("Text", "");
            // On success the details are fetched again, so the screen redraws for the new status.
            // The event lets other screens refresh their repair records.
            if (code == 0) {
                getData();
                EventBus.getDefault().post(new RefreshMyRepairRecorderEventBus(1));
            } else {
                ToastUtils.makeShortText(this, content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply is read twice. The first pass reads only the common Return code and text. The full
     * detail bean is parsed only when that code is 0, and otherwise the server's text is shown as
     * a toast.
     */
    private void parseRepairData(String response) {
        dismissDialog();
        Logger.e(response);
        CommonResBean commonResBean = GsonUtil.json2Bean(response, CommonResBean.class);
        String content = commonResBean.getReturn().getText();
        int code = commonResBean.getReturn().getCode();
        if (code == 0) {//请求成功
            RepairDetailBean bean = GsonUtil.json2ResponseBean(response, RepairDetailBean.class);
            setUIData(bean);
        } else {
            ToastUtils.makeShortText(RepairDetailNewActivity.this, content);
        }
    }

    //接口状态：0待抢单|1待联系|2待上门|3待完成|4业主提交评分|5业主作废|6业主报修|7等待业主确认付款
    private void setUIData(RepairDetailBean bean) {
        // Redraws the whole screen from one detail reply and records status for onClick. A status
        // outside the cases below leaves the action button as it was.
        RepairDetailBean.RepairsInfoBean repairsInfo = bean.getRepairsInfo();
        status = repairsInfo.getStatus();
        switch (status) {
            // From these two statuses the button offers to abandon the request, which onClick
            // sends as status 5.
            case 0:
            case 6:
                tvDone.setVisibility(View.VISIBLE);
                tvDone.setText("放弃报修");
                break;

            // No owner action is offered while the request is in these states, so the button is
            // hidden.
            case 1:
            case 2:
                tvDone.setVisibility(View.GONE);
                break;
            case 3:
                tvDone.setVisibility(View.VISIBLE);
                tvDone.setText("提交评价");
                tvDone.setEnabled(true);
                //添加评分的ViewStub
                if (viewMark == null) {
                    // inflate replaces the stub and may only run once, so the inflated view is
                    // kept. Later reloads at status 3 reuse it and only look up its children
                    // again.
                    viewMark = viewStubRating.inflate();
                }
                viewMark.setVisibility(View.VISIBLE);
                final RatingBar skillRating = (RatingBar) viewMark.findViewById(R.id.skillRating);
                final RatingBar attitudeRating = (RatingBar) viewMark.findViewById(R.id.attitudeRating);
                etContent = (EditText) viewMark.findViewById(R.id.etContent);
                tvSkillSatisfy = (TextView) viewMark.findViewById(R.id.tvSkillSatisfy);
                tvAttitudeSatisfy = (TextView) viewMark.findViewById(R.id.tvAttitudeSatisfy);
                tvEtCount = (TextView) viewMark.findViewById(R.id.tvEtCount);

                // Lets onTouch stop the outer scroll view from taking vertical drags while the
                // comment box can scroll.
                etContent.setOnTouchListener(this);

                // The stars, counts and labels are reset to the top grade on every redraw, so the
                // button is enabled and a rating of 5 and 5 is ready to send.
                skillRating.setStar(5f);
                attitudeRating.setStar(5f);
                skillCount = 5;
                serviceCount = 5;
                tvSkillSatisfy.setText("满意");
                tvSkillSatisfy.setTextColor(ContextCompat.getColor(this, R.color.blue_07c));
                tvAttitudeSatisfy.setText("满意");
                tvAttitudeSatisfy.setTextColor(ContextCompat.getColor(this, R.color.blue_07c));


                etContent.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The latest text is stored for handleRepairMsg before the length check.
                        tvMarkContent = s.toString();
                        int length = s.toString().length();
                        // Example: pasting 21 characters sets the text to the first 20. That
                        // setText triggers this method again, which stores the 20 characters and
                        // shows "20/20". The outer call then also shows "20/20" and puts the
                        // cursor at the end.
                        if (length > maxInputCount) {
                            length = maxInputCount;
                            etContent.setText(tvMarkContent.substring(0, maxInputCount));
                            etContent.setSelection(tvMarkContent.substring(0, maxInputCount).length());
                        }
                        tvEtCount.setText(length + "/20");
                    }
                });

                //技能评分
                skillRating.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                    @Override
                    public void onRatingChange(float ratingCount) {
                        // The float rating is cut down to an int, so 3.5 stars count as 3.
                        skillCount = (int) ratingCount;
                        // This can only enable the button, which the status 3 setup already
                        // enabled.
                        if (skillCount > 0 && serviceCount > 0) {
                            tvDone.setEnabled(true);
                        }
                        // 1 or 2 stars get the red label, 3 or 4 the green one, and anything else,
                        // including 5 or 0, the blue one. The attitude listener below and the
                        // read-only display in case 4 use the same banding.
                        if (skillCount == 1 || skillCount == 2) {
                            tvSkillSatisfy.setText("不满意");
                            tvSkillSatisfy.setTextColor(ContextCompat.getColor(RepairDetailNewActivity.this, R.color.red_f6));

                        } else if (skillCount == 3 || skillCount == 4) {
                            tvSkillSatisfy.setText("基本满意");
                            tvSkillSatisfy.setTextColor(ContextCompat.getColor(RepairDetailNewActivity.this, R.color.green_0c9));
                        } else {
                            tvSkillSatisfy.setText("满意");
                            tvSkillSatisfy.setTextColor(ContextCompat.getColor(RepairDetailNewActivity.this, R.color.blue_07c));
                        }
                    }
                });

                //服务评分
                attitudeRating.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                    @Override
                    public void onRatingChange(float ratingCount) {
                        serviceCount = (int) ratingCount;
                        if (skillCount > 0 && serviceCount > 0) {
                            tvDone.setEnabled(true);
                        }
                        if (serviceCount == 1 || serviceCount == 2) {
                            tvAttitudeSatisfy.setText("不满意");
                            tvAttitudeSatisfy.setTextColor(ContextCompat.getColor(RepairDetailNewActivity.this, R.color.red_f6));
                        } else if (serviceCount == 3 || serviceCount == 4) {
                            tvAttitudeSatisfy.setText("基本满意");
                            tvAttitudeSatisfy.setTextColor(ContextCompat.getColor(RepairDetailNewActivity.this, R.color.green_0c9));
                        } else {
                            tvAttitudeSatisfy.setText("满意");
                            tvAttitudeSatisfy.setTextColor(ContextCompat.getColor(RepairDetailNewActivity.this, R.color.blue_07c));
                        }
                    }
                });

                break;
            // After rating, the editable form is hidden if it was inflated, and the submitted
            // scores and comment are shown read-only.
            case 4://业主提交评分
                //显示对维修的评分
                tvDone.setVisibility(View.GONE);
                if (viewMark != null) {
                    viewMark.setVisibility(View.GONE);
                }
                // Inflated once, like case 3. Later draws of status 4 reuse the same view.
                if (viewShowMark == null) {
                    viewShowMark = viewStubShowContent.inflate();
                }

                RatingBar showSkillStar = (RatingBar) viewShowMark.findViewById(R.id.showSkillStar);
                RatingBar showAttitudeStar = (RatingBar) viewShowMark.findViewById(R.id.showAttitudeStar);
                tvShowSkill = (TextView) viewShowMark.findViewById(R.id.tvShowSkill);
                tvShowAttitude = (TextView) viewShowMark.findViewById(R.id.tvShowAttitude);
                showContent = (TextView) viewShowMark.findViewById(R.id.showContent);
                // The stored scores come from the server, and they drive both the stars and the
                // labels using the same 1-2, 3-4 and other banding as the form.
                int currentSkill = repairsInfo.getRepairLevel();
                int currentAttitude = repairsInfo.getServiceAttitude();
                showSkillStar.setStar(currentSkill);
                showAttitudeStar.setStar(currentAttitude);
                if (currentSkill == 1 || currentSkill == 2) {
                    tvShowSkill.setText("不满意");
                    tvShowSkill.setTextColor(ContextCompat.getColor(this, R.color.red_f6));
                } else if (currentSkill == 3 || currentSkill == 4) {
                    tvShowSkill.setText("基本满意");
                    tvShowSkill.setTextColor(ContextCompat.getColor(this, R.color.green_0c9));
                } else {
                    tvShowSkill.setText("满意");
                    tvShowSkill.setTextColor(ContextCompat.getColor(this, R.color.blue_07c));
                }

                if (currentAttitude == 1 || currentAttitude == 2) {
                    tvShowAttitude.setText("不满意");
                    tvShowAttitude.setTextColor(ContextCompat.getColor(this, R.color.red_f6));
                } else if (currentAttitude == 3 || currentAttitude == 4) {
                    tvShowAttitude.setText("基本满意");
                    tvShowAttitude.setTextColor(ContextCompat.getColor(this, R.color.green_0c9));
                } else {
                    tvShowAttitude.setText("满意");
                    tvShowAttitude.setTextColor(ContextCompat.getColor(this, R.color.blue_07c));
                }
                showContent.setText(repairsInfo.getClientele_revert());
                break;
            // The button is hidden, so its text and disabled state only matter if something shows
            // it again.
            case 5:
                tvDone.setVisibility(View.GONE);
                tvDone.setText("已作废");
                tvDone.setEnabled(false);
                break;
            case 7:
                //需要确认支付的金额
                tvDone.setVisibility(View.VISIBLE);
                double discounts_money = repairsInfo.getEnd_pay_money();
                // US symbols make the decimal separator a dot whatever the device locale, so
                // Double.valueOf in onClick can parse the result. Example: 12.5 is formatted as
                // "12.50" and 0 as "0.00".
                DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                finalMoney = df.format(discounts_money);
                // The button shows the amount in the repair_confirm_pay string. Tapping it either
                // confirms a zero amount or opens the payment screen.
                tvDone.setText(getString(R.string.repair_confirm_pay, finalMoney));
                tvDone.setEnabled(true);
                break;
        }

        //common
        tvContent.setText(repairsInfo.getContent());
        publishName.setText(repairsInfo.getLinkman());
        publishTime.setText(repairsInfo.getRepairTime());
        String repair_name = repairsInfo.getRepairName();
        String repair_phone = repairsInfo.getRepairPhone();
        if (StringUtil.isEmpty(repair_name)) {
            repair_name = "暂无";
        }
        if (StringUtil.isEmpty(repair_phone)) {
            repair_phone = "暂无";
        }
        String originalName = getString(R.string.repair_name, repair_name);
        String originalPhone = getString(R.string.repair_phone, repair_phone);
        SpannableString ssName = new SpannableString(originalName);
        SpannableString ssPhone = new SpannableString(originalPhone);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.gray6));
        // The grey colour covers the formatted string from index 4 to its end, and the phone line
        // from index 5. These offsets assume the fixed prefix length of the repair_name and
        // repair_phone strings, so they must change if those strings change.
        ssName.setSpan(colorSpan, 4, ssName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssPhone.setSpan(colorSpan, 5, ssPhone.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        tvRepairName.setText(ssName);
        tvRepairPhone.setText(ssPhone);


        //NineGridView相关数据********************************************************************************************
        List<RepairDetailBean.ImageListBean> imageList = bean.getImageList();
        // An empty list hides both areas. Execution then continues into the else branch below,
        // which sets the grid visible again with no images.
        if (imageList.size() == 0) {
            nineGrid.setVisibility(View.GONE);
            rlVideo.setVisibility(View.GONE);
        }
        // Only a list of exactly one entry with the extension ".mp4" counts as a video. It shows
        // the thumbnail and stores the URLs that onClick passes to the player.
        if (imageList.size() == 1 && imageList.get(0).getImageExtendName().equals(".mp4")) {
            rlVideo.setVisibility(View.VISIBLE);
            nineGrid.setVisibility(View.GONE);
            videoUrl = imageList.get(0).getImageUrl();
            shrinkImpUrl = imageList.get(0).getShrinkImpUrl();
            GlideLoadImageUtils.display(this, videoThumbnail, shrinkImpUrl);
        } else {
            rlVideo.setVisibility(View.GONE);
            nineGrid.setVisibility(View.VISIBLE);
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            // Each entry's image URL is used both as the thumbnail and as the full-size image for
            // the grid's preview.
            for (int i = 0; i < imageList.size(); i++) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(imageList.get(i).getImageUrl());
                info.setBigImageUrl(imageList.get(i).getImageUrl());
                imageInfo.add(info);
            }
            nineGrid.setAdapter(new NineGridViewClickAdapter(this, imageInfo));
        }
        //**************************************************************************************************************


        List<MaintainListBean> maintainList = bean.getMaintainList();

        // The rows are cleared in place so the adapter's list object stays the same. With no
        // service rows the list is left empty, and any views inflated earlier keep their last
        // content.
        if (beans.size() != 0) {
            beans.clear();
        }
        // The service list and the price block are set up only when the reply contains service
        // rows.
        if (maintainList.size() > 0) {
            //ViewStub已经inflate过时，直接显示
            try {
                viewService = viewstubService.inflate();
            } catch (Exception e) {
                viewstubService.setVisibility(View.VISIBLE);
            }
            NoScrollListView listView = (NoScrollListView) viewService.findViewById(R.id.noScrollListView);
            // A new adapter wraps the shared beans list on each reload. It is filled after
            // setAdapter, which is why notifyDataSetChanged follows the loop.
            RepairServiceListAdapter adapter = new RepairServiceListAdapter(this, beans);
            listView.setAdapter(adapter);

            // Only five fields of each row are copied into a new bean, so other fields of the
            // server rows do not reach the adapter.
            for (int i = 0; i < maintainList.size(); i++) {
                MaintainListBean maintainListBean = new MaintainListBean();
                maintainListBean.setNum(maintainList.get(i).getNum());
                maintainListBean.setPrice(maintainList.get(i).getPrice());
                maintainListBean.setProject_price(maintainList.get(i).getProject_price());
                maintainListBean.setSubclass_name(maintainList.get(i).getSubclass_name());
                maintainListBean.setNote(maintainList.get(i).getNote());
                beans.add(maintainListBean);
            }
            adapter.notifyDataSetChanged();
            try {
                viewMoney = viewStubNameMoney.inflate();
            } catch (Exception e) {
                viewStubNameMoney.setVisibility(View.VISIBLE);
            }
            //添加多一项 最终支付金额的布局
            RelativeLayout rlFinalPay = (RelativeLayout) viewMoney.findViewById(R.id.rlFinalPay);
            TextView tvOriginalMoney = (TextView) viewMoney.findViewById(R.id.tvOriginalMoney);
            TextView tvSaleMoney = (TextView) viewMoney.findViewById(R.id.tvSaleMoney);
            TextView tvFinalMoney = (TextView) viewMoney.findViewById(R.id.tvFinalMoney);
            //根据状态显示最终付款金额
            if (status == 3 || status == 4) {
                rlFinalPay.setVisibility(View.VISIBLE);
            }
            tvOriginalMoney.setText(getString(R.string.repair_need_pay, repairsInfo.getRepair_money()));
            tvSaleMoney.setText(getString(R.string.repair_sale_pay, repairsInfo.getDiscounts_money()));
            tvFinalMoney.setText(getString(R.string.repair_final_pay, repairsInfo.getEnd_pay_money()));
        }
    }

    /**
     * Opens the payment screen with a TransToChoosePayBean under the "trans_data" key. The bean
     * carries the source code 9, the formatted amount and the three ids read in initView.
     */
    private void toPay() {
        Intent intent = new Intent(this, ChoosePayStyleAct.class);
        TransToChoosePayBean bean = new TransToChoosePayBean();
        bean.setComeSource(9);
        bean.setMoney(finalMoney);
        bean.setEstateId(estateId);
        bean.setId(id);
        bean.setUserId(userId);
        intent.putExtra("trans_data", bean);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repaire_detail_new;
    }

    /**
     * Starts the detail request, creates the list that setUIData fills, and installs the Glide
     * loader. setImageLoader is static, so it applies to every NineGridView.
     */
    @Override
    public void initData() {
        getData();
        beans = new ArrayList<>();

        NineGridView.setImageLoader(new GlideImageLoad());
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // Sets the title and scrolls to the top. It reads the three ids that getData and toPay
        // send, each defaulting to -1.
        tvCenter.setText("处理报修");
        //让页面从顶部开始显示
        nestedScrollView.smoothScrollTo(0, 0);
        //列表传递过来的参数
        id = getIntent().getIntExtra("id", -1);
        estateId = getIntent().getIntExtra("estateId", -1);
        userId = getIntent().getIntExtra("userId", -1);
    }

    //点击输入框以外的区域时隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down, the keyboard is hidden if an EditText has focus and the touch falls
        // outside it. The event is then passed on normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Other actions go to the window first, and only unhandled ones reach onTouchEvent.
        return onTouchEvent(ev);
    }

    // 判定是否需要隐藏
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // window bounds. Any other view, or null, returns false, so no keyboard call is made.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The edges count as outside. Example: a box at left 100 and width 200 keeps the
            // keyboard only for x strictly between 100 and 300.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @OnClick({R.id.tv_back, R.id.tvDone, R.id.rlVideo})
    public void onClick(View view) {
        // Bound through the generated binder to the back button, the action button and the video
        // area. It branches on the view id.
        switch (view.getId()) {
            case R.id.rlVideo:
                Intent intent = new Intent(this, VideoPlayActivity.class);
                intent.putExtra("videoUrl", videoUrl);
                intent.putExtra("videoThumbnailUrl", "");
                intent.putExtra("shrinkImpUrl", shrinkImpUrl);
                startActivity(intent);
                break;
            case R.id.tvDone:
                // The action button depends on the status stored by setUIData. For statuses 1, 2,
                // 4 and 5 nothing is sent.
                int tempStatus = 0;
                switch (status) {
                    case 0:
                    case 6:
                        tempStatus = 5;
                        handleRepairMsg(tempStatus);
                        break;
                    case 3:
                        // The counts start at 5 and are set from star values, which are not
                        // negative.
                        if (skillCount < 0 || serviceCount < 0) {
                            ToastUtils.makeShortText(this, "请填写评分");
                            return;
                        }
                        tempStatus = 4;
                        handleRepairMsg(tempStatus);
                        break;
                    case 7:
                        //0元支付
                        if (Double.valueOf(finalMoney) == 0) {
                            // When the formatted amount parses to zero, the request is moved
                            // straight to status 3 without the payment screen.
                            tempStatus = 3;
                            handleRepairMsg(tempStatus);
                        } else {
                            //跳转支付
                            toPay();
                        }
                        break;
                }

                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent with refresh set to "Y" reloads the details. Other new intents leave the
        // screen unchanged.
        String refresh = intent.getStringExtra("refresh");
        if ("Y".equals(refresh)) {
            getData();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //解决scrollView 与EditText滑动冲突
        if (v.getId() == R.id.etContent && canVerticalScroll(etContent)) {
            // While the comment box can scroll, parent views may not intercept the gesture, so a
            // drag scrolls the box. On finger-up the parent is allowed to intercept again.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false lets the EditText still handle the touch itself, for cursor placement
        // and text selection.
        return false;
    }

    /**
     * Loads grid images with Glide and shows the default image both while loading and on failure.
     */
    private class GlideImageLoad implements NineGridView.ImageLoader {

        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            Glide.with(context).load(url)
                    .placeholder(R.mipmap.default_image)
                    .error(R.mipmap.default_image)
                    .into(imageView);
        }

        @Override
        public Bitmap getCacheImage(String url) {
            // No cached bitmap is offered for any URL.
            return null;
        }

    }
}

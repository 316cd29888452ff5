/*
 * Shows the detail page of one rental or for-sale house listing and lets the user send a rent or
 * viewing request for it. initView reads the stored user's real name and phone from the local
 * database, and reads the listing type, id and verify flag from the Intent. initData then posts a
 * query whose service is chosen by that type, and parseData fills the text fields, the comment
 * list, the label tags and the image pager from the reply. listImage is shared by the pager
 * adapter, the page counter and the full-screen image browser. A tap on tvDo posts a viewing order
 * and disables the button once the server answers with code 0.
 */
package com.welbelio.linlilinwai.ui.houseservice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.HouseDetailMarksAdapter;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.PerHouseDetailBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.ViewPagerImageViewActivity;
import com.welbelio.linlilinwai.util.GlideLoadImageUtils;
import com.welbelio.linlilinwai.util.GradientDrawableUtil;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.view.NoScrollListView;
import com.welbelio.linlilinwai.view.tagflowlayout.FlowLayout;
import com.welbelio.linlilinwai.view.tagflowlayout.TagAdapter;
import com.welbelio.linlilinwai.view.tagflowlayout.TagFlowLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PerHouseDetailActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.price)
    TextView price;
    @Bind(R.id.houseInner)
    TextView houseInner;
    @Bind(R.id.houseArea)
    TextView houseArea;
    @Bind(R.id.decoration)
    TextView decoration;
    @Bind(R.id.toward)
    TextView toward;
    @Bind(R.id.averagePrice)
    TextView averagePrice;//均价 / 合租 or 整租
    @Bind(R.id.prePrice)
    TextView prePrice;// 首付 / 缴费方式
    @Bind(R.id.markTime)
    TextView markTime;// 标记时间
    @Bind(R.id.useType)
    TextView useType;// 使用
    @Bind(R.id.stair)
    TextView stair;// 楼层
    @Bind(R.id.houseType)
    TextView houseType;// 电梯
    @Bind(R.id.buildTime)
    TextView buildTime;// 建造时间 / 建成时间
    @Bind(R.id.tvRentOrSell)
    TextView tvRentOrSell;
    @Bind(R.id.tvRentOrAveragePrice)
    TextView tvRentOrAveragePrice;
    @Bind(R.id.tvPayType)
    TextView tvPayType;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.number)
    TextView number;
    @Bind(R.id.tvDo)
    TextView tvDo;
    @Bind(R.id.tvChacter)
    TextView tvChacter;
    @Bind(R.id.character)
    TagFlowLayout character;
    @Bind(R.id.tvNoMarks)
    TextView tvNoMarks;
    @Bind(R.id.noListView)
    NoScrollListView noListView;
    @Bind(R.id.tv_back)
    ImageView tvBack;

    /**
     * 1 selects the rental service, rental labels and the "我要租房" button text. Any other value,
     * including the -1 default, takes the sale path in getData and setViewData. Only 1 and 2 allow
     * tvDo to send a request.
     */
    private int type;
    /**
     * Listing id from the Intent, -1 when the extra is absent. It is sent unchanged as sell_id in
     * both requests.
     */
    private int sellId;
    /**
     * Image URLs collected by setRealImages and read by MyPageAdapter, the page counter and
     * imageBrowser. Entries are only ever appended, never removed.
     */
    private ArrayList<String> listImage = new ArrayList<>();
    /**
     * A value of 1 replaces the button text with "审核中" and makes tvDo show a toast instead of
     * sending a request.
     */
    private int verify;
    /**
     * Copied from the stored user in initView and sent as realname and phone in the viewing order.
     */
    private String realName;
    private String phone;

    @Override
    public int getLayoutId() {
        return R.layout.act_per_house_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The user row keyed by AppConstant.TABLE_USER_ID is read once and the database is closed
        // straight away; only its name and phone are kept in fields.
        DBUserManager dbUserManager = new DBUserManager(this);
        UserInfo user = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();
        realName = user.getRealname();
        phone = user.getPhone();
        // Each extra falls back to -1, which matches neither 1 nor 2 in the checks below.
        type = getIntent().getIntExtra("type", -1);
        sellId = getIntent().getIntExtra("id", -1);
        verify = getIntent().getIntExtra("verify", -1);
        if (type == 1){
            tvDo.setText("我要租房");
        }else if (type == 2){
            tvDo.setText("预约看房");
        }
        // Checked after the type branch so it overrides it; for example, type 2 with verify 1 ends
        // with "审核中", not "预约看房".
        if (verify == 1){
            tvDo.setText("审核中");
        }
    }

    @Override
    public void initData() {
        getData(type,sellId);
    }

    /**
     * Every request parameter, including the service and transaction names, is packed into one map
     * and sent as a single JSON string under "$$RequestData$$". The request is tagged with this
     * activity.
     */
    private void getData(int type, int sellId) {
        showWaitDialog();
        String transName;
        Map<String,Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        // Only type 1 reaches the rental query; 2, -1 or any other value uses the sale query.
        if (type == 1){
            map.put("ServiceName", "RantHouseAppService");
            transName = "queryRantHouseMessageById";
        }else {
            map.put("ServiceName", "SellHouseAppService");
            transName = "querySellHouseMessageById";
        }
        map.put("TransName", transName);
        map.put("sell_id", sellId);
        OkHttpUtils.post()
                .url("http://api.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failed request only logs and closes the dialog, so every field keeps
                        // its layout default.
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        parseData(response);
                    }
                });
    }

    /**
     * The reply is parsed twice: first as CommonResBean to read the Return code and text, then
     * through json2ResponseBean as PerHouseDetailBean for the listing itself.
     */
    private void parseData(String response) {
        Logger.e(response);
        // The dialog is closed before the code is checked, so it also closes when the server
        // reports an error.
        dismissDialog();
        CommonResBean commonResBean = GsonUtil.json2Bean(response,
                CommonResBean.class);
        String text = commonResBean.getReturn().getText();
        int code = commonResBean.getReturn().getCode();
        if (code == 0) {
            PerHouseDetailBean perHouseDetailBean = GsonUtil.json2ResponseBean(response,
                    PerHouseDetailBean.class);
            PerHouseDetailBean.HouseInfoBean houseInfoBean = perHouseDetailBean.getHouseInfo();
            // 评论列表
            List<PerHouseDetailBean.EvaluateListBean> listComment = perHouseDetailBean.getEvaluateList();
            // An empty comment list shows the tvNoMarks placeholder in place of the list view.
            if (listComment.size() == 0)  {
                tvNoMarks.setVisibility(View.VISIBLE);
                noListView.setVisibility(View.GONE);
            }else {
                tvNoMarks.setVisibility(View.GONE);
                noListView.setVisibility(View.VISIBLE);
                HouseDetailMarksAdapter houseDetailMarksAdapter = new HouseDetailMarksAdapter(this,listComment);
                noListView.setAdapter(houseDetailMarksAdapter);
            }
            // 填充数据
            setViewData(houseInfoBean);
            // 设置顶部轮播
            setRealImages(perHouseDetailBean.getImpList());
            // 设置特色字符段
            List<PerHouseDetailBean.LabelListBean> labelListBeen = perHouseDetailBean.getLabelList();
            if (labelListBeen.size() > 0)  setTagFlow(labelListBeen);

        } else {
            // Any non-zero code leaves the page unfilled and shows the server's text as a toast.
            ToastUtils.makeShortText(this, text);
        }
    }



    /**
     * Turns the label objects into plain name strings and feeds them to the tag layout.
     */
    private void setTagFlow(List<PerHouseDetailBean.LabelListBean> listBean) {
        List<String> listLabels = new ArrayList<>();
        for (PerHouseDetailBean.LabelListBean labelListBean : listBean) {
            listLabels.add(labelListBean.getLabel_name());
        }
        // Each tag is inflated against character with attachToRoot false, so the flow layout's
        // parameters apply but the layout itself adds the view.
        TagAdapter tagAdapter = new TagAdapter<String>(listLabels) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // 动态添加
                TextView textView = (TextView) LayoutInflater.from(PerHouseDetailActivity.this)
                        .inflate(R.layout.layout_per_house_character, character, false);
                textView.setText(s);
                // Only positions 0 to 3 get their own border and text colour; a fifth tag or later
                // keeps the look defined in the layout file.
                if (position == 0) {
                    GradientDrawableUtil.changeShapeColor(PerHouseDetailActivity.this, textView, 1.0F,
                            R.color.white, R.color.gray6);
                    textView.setTextColor(ContextCompat.getColor(PerHouseDetailActivity.this, R.color.gray6));
                } else if (position == 1) {
                    GradientDrawableUtil.changeShapeColor(PerHouseDetailActivity.this, textView, 1.0F,
                            R.color.white, R.color.theme_color);
                    textView.setTextColor(ContextCompat.getColor(PerHouseDetailActivity.this, R.color.theme_color));
                } else if (position == 2) {
                    GradientDrawableUtil.changeShapeColor(PerHouseDetailActivity.this, textView, 1.0F,
                            R.color.white, R.color.orange_line);
                    textView.setTextColor(ContextCompat.getColor(PerHouseDetailActivity.this, R.color.orange_line));
                } else if (position == 3) {
                    GradientDrawableUtil.changeShapeColor(PerHouseDetailActivity.this, textView, 1.0F,
                            R.color.white, R.color.red_expire);
                    textView.setTextColor(ContextCompat.getColor(PerHouseDetailActivity.this, R.color.red_expire));
                }
                return textView;
            }
        };
        character.setEnabled(false);
        character.setAdapter(tagAdapter);
    }

    // 设置顶部轮播
    private void setRealImages(List<PerHouseDetailBean.ImpListBean> impList) {
        // The counter is formatted with the 1-based current page and the total, for example 1 and
        // 4 when four images arrive.
        if (impList.size() > 0) {
            for (PerHouseDetailBean.ImpListBean imageBean: impList) {
                listImage.add(imageBean.getImp_path());
            }
            number.setText(getResources().getString(R.string.image_select, 1, listImage.size()));
        } else {
            // With no images the counter is hidden, but the adapter is still set and reports zero
            // pages.
            number.setVisibility(View.GONE);
        }
        final MyPageAdapter myPageAdapter = new MyPageAdapter();
        viewpager.setAdapter(myPageAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is 0-based, so selecting the third of five pages formats the counter
                // with 3 and 5.
                number.setText(getResources().getString(R.string.image_select, position + 1,
                        listImage.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The same views serve both listing kinds; type decides their labels and which fields of
     * houseInfoBean fill them.
     */
    private void setViewData(PerHouseDetailBean.HouseInfoBean houseInfoBean) {
        // 租赁或购买
        if (type == 1) {
            tvRentOrSell.setText("租价");
            tvRentOrAveragePrice.setText("租房方式:");
            tvPayType.setText("缴费方式:");
            price.setText(getResources().getString(R.string.money_per_month, houseInfoBean
                    .getRant_price()));
            // 租房方式
            if (houseInfoBean.getRent_type() == 1) {
                averagePrice.setText("整租");
            } else {
                averagePrice.setText("合租");
            }
            // 缴费方式
            if (houseInfoBean.getPay_type() == 1) {
                prePrice.setText("按月缴费");
            } else if(houseInfoBean.getPay_type() == 2) {
                prePrice.setText("按季缴费");
            } else {
                prePrice.setText("按年缴费");
            }
        } else {
            tvRentOrSell.setText("售价");
            tvRentOrAveragePrice.setText("均价:");
            tvPayType.setText("首付:");
            price.setText(getResources().getString(R.string.money_house_total, houseInfoBean
                    .getSum_price()));
            // The unit price is appended with a per-square-metre suffix instead of using a string
            // resource.
            averagePrice.setText(houseInfoBean.getPrice() + "元/㎡");
            prePrice.setText(getResources().getString(R.string.money_house_total, houseInfoBean
                    .getFrist_pay()));
        }
        // The estate name fills both the title bar and the name line.
        tvCenter.setText(houseInfoBean.getEstate_name());
        name.setText(houseInfoBean.getEstate_name());
        houseInner.setText(houseInfoBean.getHourse_type());
        houseArea.setText(getString(R.string.square, houseInfoBean.getFloor_area()));
        decoration.setText(houseInfoBean.getRemodel_condition());
        toward.setText(houseInfoBean.getOrientation());
        tvChacter.setText(houseInfoBean.getHouse_evaluate());
        buildTime.setText(houseInfoBean.getFinish_time());
        // is_lift 0 shows no lift; any non-zero value shows a lift.
        if (houseInfoBean.getIs_lift() == 0) {
            houseType.setText("无电梯");
        } else {
            houseType.setText("有电梯");
        }
        markTime.setText(houseInfoBean.getCreatetime());
        useType.setText(houseInfoBean.getUse_mess());
        stair.setText(houseInfoBean.getFloor_type());
    }

    @OnClick({R.id.tv_back, R.id.tvDo})
    @Override
    public void onClick(View v) {
        // Both bound views arrive here and are told apart by id.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tvDo:
                // The request is sent only for type 1 or 2 with verify not 1. Otherwise the toast
                // repeats the button's current text, such as "审核中".
                if ((type == 1 || type == 2) && verify != 1){
                    appointment();
                }else {
                    ToastUtils.makeShortText(this,tvDo.getText().toString());
                }
                break;
        }
    }

    // 预约看房
    private void appointment() {
        showWaitDialog();
        Map<String,Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "RantHouseAppService");
        map.put("TransName", "addSeeHouseOrder");
        map.put("realname", realName);
        map.put("phone", phone);
        map.put("callType", 1);
        // 租房 1，预约看房 2
        map.put("actionType", type);
        map.put("sell_id", sellId);
        OkHttpUtils.post()
                .url("http://api.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        parseSimpleData(response);
                    }
                });
    }

    /**
     * Reads Return.Code, defaulting to -1, and Return.Text, defaulting to an empty string. A body
     * that is not JSON or has no Return object is caught, and no toast is shown.
     */
    private void parseSimpleData(String response) {
        Logger.e(response);
        dismissDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject returnObj = jsonObject.getJSONObject("Return");
            int code = returnObj.optInt("Code", -1);
            String text = returnObj.optString("Text", "");
            if (code == 0){
                // Disabling tvDo after code 0 stops further taps from reaching onClick, so the
                // same order is not sent twice.
                tvDo.setEnabled(false);
            }
            ToastUtils.makeShortText(this,text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Gives the pager one ImageView per URL in listImage, read at call time through the outer
     * field.
     */
    private class MyPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return listImage.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ImageView that instantiateItem returned for this page.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container,final int position) {
            // A fresh ImageView is built for each page; its click opens the browser at that page,
            // with the whole list.
            ImageView advertPic = new ImageView(PerHouseDetailActivity.this);
            advertPic.setScaleType(ImageView.ScaleType.FIT_CENTER);
            GlideLoadImageUtils.display(PerHouseDetailActivity.this, advertPic,
                    listImage.get(position));
            container.addView(advertPic);
            advertPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageBrowser(position, listImage);
                }
            });
            return advertPic;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            // Identity comparison works because instantiateItem returns the page view itself as
            // its key object.
            return arg0 == arg1;
        }

    }

    /**
     * 调用自定义图片浏览器
     * @param position 要默认显示的图片位置
     * @param imgUrl 传递进来的网络参数
     */
    protected void imageBrowser(int position, ArrayList<String> imgUrl) {
        // The full URL list and the start index go as extras under "image_urls" and
        // "image_position", so the browser opens on the tapped image.
        Intent intent = new Intent(this, ViewPagerImageViewActivity.class);
        // 存放网络网址
        intent.putExtra("image_urls", imgUrl);
        // 图片位置
        intent.putExtra("image_position", position);
        startActivity(intent);
    }

}

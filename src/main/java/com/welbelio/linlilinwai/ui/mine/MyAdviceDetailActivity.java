/*
 * Shows one submitted feedback item, identified by the "id" intent extra and fetched from the
 * server when the screen loads. initView reads the id and installs a Glide-backed image loader for
 * NineGridView, and initData calls getData, which posts the query. parseData checks Return.Code
 * and, on 0, maps the full response onto MyAdviceDetailBean for setViewData. setViewData fills the
 * text fields, shows the feedback person and time only when the status is non-zero, and either
 * hides the image grid or fills it with one entry per image URL.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.MyAdviceDetailBean;
import com.welbelio.linlilinwai.util.GlideLoadImageUtils;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAdviceDetailActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.status)
    TextView status;
    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.feekbacker)
    TextView feekbacker;
    @Bind(R.id.create_time)
    TextView create_time;
    @Bind(R.id.feedback_time)
    TextView feedback_time;
    @Bind(R.id.nineGrid)
    NineGridView nineGrid;

    /**
     * Feedback id from the intent, or -1 when the extra is absent. It is put into the request map
     * as a number.
     */
    private int id;

    @Override
    public int getLayoutId() {
        return R.layout.act_my_advice_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText("意见建议详情");
        Intent intent = getIntent();
        id = intent.getIntExtra("id", -1);
        // The loader is set through the class rather than this grid instance, so it is not tied to
        // this screen's view.
        NineGridView.setImageLoader(new GlideImageLoad());
    }

    @Override
    public void initData() {
        getData();
    }

    @OnClick({R.id.tv_back})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void getData() {
        // The dialog opened here is closed in onError or at the start of parseData.
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "AdviceService");
        map.put("TransName", "queryMessageAdviceInfo");
        map.put("messageAdviceId", id);
        OkHttpUtils
                .post()
                .url("http://api.example:80/user/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only logs the error and closes the dialog, so the views
                        // keep their layout defaults and no toast appears.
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
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing "Return" throws JSONException, which is caught and only printed, leaving
            // the screen unfilled.
            JSONObject jsonReturn = jsonObject.getJSONObject("Return");
            int code = jsonReturn.optInt("Code", -1);
            String text = jsonReturn.optString("Text", "");
            if (code == 0) {
                // The response is parsed a second time, now with Gson into the bean. The
                // JSONObject pass above serves only to read the code and text.
                MyAdviceDetailBean myAdviceDetailBean = GsonUtil.json2Bean(response, MyAdviceDetailBean.class);
                setViewData(myAdviceDetailBean);
            } else {
                ToastUtils.makeShortText(MyAdviceDetailActivity.this, text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setViewData(MyAdviceDetailBean myAdviceDetailBean) {
        // This expects Response and its message advice info to be present whenever Code is 0.
        MyAdviceDetailBean.ResponseBean.MessageAdviceInfoBean messageAdviceInfo = myAdviceDetailBean.getResponse().getMessageAdviceInfo();
        title.setText(messageAdviceInfo.getContent());
        status.setVisibility(View.VISIBLE);
        // A status of 0 is shown as unhandled. Any other value, not just 1, is shown as handled
        // and also reveals the feedback person and time.
        if (0 == messageAdviceInfo.getStatus()) {
            status.setText("未处理");
        } else {
            status.setText("已处理");
            feekbacker.setVisibility(View.VISIBLE);
            feedback_time.setVisibility(View.VISIBLE);
            // Each line is formatted from a string resource with one argument, the person's name
            // or the time.
            feekbacker.setText(getString(R.string.feedback_person, messageAdviceInfo.getBackPerson()));
            feedback_time.setText(getString(R.string.feedback_time, messageAdviceInfo.getBacktime()));
        }
        // The reply text is set for both statuses, so an unhandled item still shows the label
        // followed by whatever the server returned.
        content.setText("反馈内容：" + messageAdviceInfo.getBackMessage());
        create_time.setText(getString(R.string.publish_time, messageAdviceInfo.getCreatetime()));
        List<MyAdviceDetailBean.ResponseBean.ImageListBean> imageList = myAdviceDetailBean.getResponse().getImageList();
        // An empty list hides the grid. Otherwise the grid keeps its layout visibility and
        // receives the images.
        if (imageList.size() == 0) {
            //隐藏图片区域
            nineGrid.setVisibility(View.GONE);
        } else {
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            // Each URL fills both the thumbnail and the large image. For example, three images
            // give three ImageInfo entries, each with identical small and large URLs.
            for (int i = 0; i < imageList.size(); i++) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(imageList.get(i).getImage_url());
                info.setBigImageUrl(imageList.get(i).getImage_url());
                imageInfo.add(info);
            }
            // The click adapter from the same library handles taps on the grid's images.
            NineGridViewClickAdapter clickAdapter = new NineGridViewClickAdapter(this, imageInfo);
            nineGrid.setAdapter(clickAdapter);
        }
    }

    /**
     * Draws grid images through GlideLoadImageUtils. getCacheImage returns null, so the grid is
     * never given a cached bitmap.
     */
    private class GlideImageLoad implements NineGridView.ImageLoader {
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            GlideLoadImageUtils.display(context, imageView, url);
        }

        @Override
        public Bitmap getCacheImage(String url) {
            return null;
        }
    }
}

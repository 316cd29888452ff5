/*
 * Shows one web page in a WebView under a title bar whose back button closes the screen. initData
 * either loads a given address directly, with the page's own title shown in the title bar, or
 * posts a request whose JSON reply carries a title and HTML content. A failed request only
 * dismisses the wait dialog. A reply with a nonzero code, or one that cannot be parsed, shows a
 * toast. getData reads category, so initView must run before initData.
 */
package com.welbelio.linlilinwai.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.StringUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页. "category" names the page. With a "url" (banners, adverts, life knowledge) or a "goUrl"
 * (cloud payment pages) that page is opened and its title shown; otherwise the category's page, or
 * for 107 the notice "id", is fetched from the server (MessageService.findWebPageInfo).
 */
public class CommonWebViewActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvCenter;
    private WebView webView;
    private int category;

    @Override
    public int getLayoutId() {
        return R.layout.act_common_webview;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter = (TextView) findViewById(R.id.tv_center);
        webView = (WebView) findViewById(R.id.webView);
        findViewById(R.id.tv_back).setOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // Defaults to 0 when the extra is absent.
        category = getIntent().getIntExtra("category", 0);
    }

    @Override
    public void initData() {
        // "url" wins over "goUrl"; the second is read only when the first is empty.
        String url = getIntent().getStringExtra("url");
        if (StringUtil.isEmpty(url)) {
            url = getIntent().getStringExtra("goUrl");
        }
        if (StringUtil.isEmpty(url)) {
            getData();
        } else {
            // The title-tracking client is set only on this path, so on the fetched-page path the
            // server's title is not overwritten.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    tvCenter.setText(title);
                }
            });
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }

    /**
     * Every request field is put into one map, which is sent as a single JSON form parameter; "id"
     * is sent as 0 when no notice id was passed.
     */
    private void getData() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "MessageService");
        map.put("TransName", "findWebPageInfo");
        map.put("category", category);
        map.put("id", getIntent().getIntExtra("id", 0));
        OkHttpUtils.post().url("http://pmc.backend.example/user/freedom.frm").tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request leaves the page blank with no toast, only a log line.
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
        // The dialog is dismissed before parsing, so it closes on every outcome of the reply.
        dismissDialog();
        try {
            JSONObject object = new JSONObject(response);
            // A reply without "Return" throws here and ends in the parse-failure toast.
            JSONObject returnObj = object.getJSONObject("Return");
            // A missing Code reads as -1 and counts as failure. Example:
            // {"Return":{"Code":0},"Response":{"title":"T","content":"<p>x</p>"}} sets the title
            // to T and loads that HTML.
            if (returnObj.optInt("Code", -1) == 0) {
                JSONObject page = object.getJSONObject("Response");
                tvCenter.setText(page.optString("title", ""));
                // The content is shown as UTF-8 HTML with no base URL.
                webView.loadDataWithBaseURL(null, page.optString("content", ""), "text/html", "UTF-8", null);
            } else {
                // The server's own Text is shown, or an empty toast when it has none.
                ToastUtils.makeShortText(this, returnObj.optString("Text", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.makeShortText(this, "数据解析失败");
        }
    }
}

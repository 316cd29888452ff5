/*
 * Shows the smart door screen with an open-door row and a visitor row, whose behaviour depends on
 * the lock company the server reports. initData reads the stored user id, and getDoorCompany posts
 * it. parseDoorCompanyData keeps the returned bean and both permission flags and sets the visitor
 * row's label. Every click goes through onClick. Until a successful response arrives, flag and
 * guestFlag stay 0, so both rows only show the no-permission toast and bean is never read.
 */
package com.welbelio.linlilinwai.ui.doorguard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.DoorCompanyBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class OpenDoorOperateActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tvVisitor)
    TextView tvVisitor;
    @Bind(R.id.rlOpenDoor)
    RelativeLayout rlOpenDoor;
    @Bind(R.id.rlVisitorQcode)
    RelativeLayout rlVisitorQcode;

    private int userId;
    /**
     * Zero means no open-door permission and any other value allows it; it is set only from a
     * code-0 response.
     */
    private int flag;//获取开门权限，有无
    /**
     * Zero means no visitor permission; the visitor row is refused only when this and flag are
     * both zero.
     */
    private int guestFlag;//获取访客二维码权限，有无
    private DoorCompanyBean bean;

    @Override
    public int getLayoutId() {
        return R.layout.act_open_door_operate;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        tvCenter.setText("智能门禁");

    }

    @Override
    public void initData() {
        // The DB is closed right after the one lookup, and userId must be set before
        // getDoorCompany builds its request.
        DBUserManager manager = new DBUserManager(this);
        UserInfo userInfo = manager.queryUserById(AppConstant.TABLE_USER_ID);
        manager.closeDB();
        userId = userInfo.getId();
        getDoorCompany();
    }

    /**
     * 加载门禁公司
     */
    private void getDoorCompany() {
        showWaitDialog();
        // The parameters are serialized into one JSON string and sent as a single form field, with
        // userid as text, e.g. 42 becomes "42".
        Map map = new HashMap();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "XgBuildingService");
        map.put("TransName", "getEstateCompany");
        map.put("userid", userId + "");

        OkHttpUtils
                .post()
                .url("https://service.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        // On failure the dialog closes and the flags keep their previous values,
                        // so with no earlier success both rows keep refusing access.
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        parseDoorCompanyData(response);
                    }
                });
    }

    private void parseDoorCompanyData(String response) {
        Logger.e(response);
        dismissDialog();
            CommonResBean commonResBean = GsonUtil.json2Bean(response, CommonResBean.class);
            String text = commonResBean.getReturn().getText();
            // The response is parsed twice, first for the common return code and text, then, only
            // on code 0, into DoorCompanyBean.
            int code = commonResBean.getReturn().getCode();
            if (code == 0) {
                bean = GsonUtil.json2ResponseBean(response, DoorCompanyBean.class);

                flag = bean.getFlag();
                guestFlag = bean.getGuestFlag();
                int company_id = bean.getLockInfo().getCompany_id();
                // Company 4 gets the label for a visitor password and every other id gets the QR
                // code label; the label is later passed on as the visitor screen's title.
                if (company_id == 4) {
                    tvVisitor.setText("访客密码");
                } else {
                    tvVisitor.setText("访客二维码");
                }
            } else {
                ToastUtils.makeShortText(this, text);
            }
    }

    /**
     * With a non-zero flag, company ids 1, 2 and 3 each open their own screen, and 4 and 6 share
     * one that receives the id under "dahao_door"; any other id starts nothing.
     */
    private void skipActivity() {
        //没有开门权限
        if (flag == 0) {
            ToastUtils.makeShortText(this, "您还没有权限");
        } else {
            int company_id = bean.getLockInfo().getCompany_id();
            if (company_id == 1) {
                startActivity(new Intent(this, HomeDoorOperateActivity.class));
            } else if (company_id == 2) {
                startActivity(new Intent(this, DoorStarOperateActivity.class));
            } else if (company_id == 3) {
                startActivity(new Intent(this, ChuangJuDoorOperateActivity.class));
            } else if (company_id == 4 || company_id == 6) {

                Intent intent = new Intent(this, DaHaoDoorOperateActivity.class);
                intent.putExtra("dahao_door", company_id);
                startActivity(intent);
            }
        }
    }

    @OnClick({R.id.tv_back, R.id.rlOpenDoor, R.id.rlVisitorQcode})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.rlOpenDoor:
                skipActivity();
                break;
            case R.id.rlVisitorQcode:
                //没有开门权限，也没有访客权限
                if (flag == 0 && guestFlag == 0) {
                    ToastUtils.makeShortText(this, "您还没有权限");
                } else {
                    // Either permission is enough here, e.g. flag 0 with guestFlag 1 still opens
                    // the visitor screen, passing the company id as "type" and the current label
                    // as "title".
                    int company_id = bean.getLockInfo().getCompany_id();
                    Intent intent = new Intent(this, LetVisitorQCode.class);
                    intent.putExtra("type", company_id);
                    intent.putExtra("title", tvVisitor.getText());
                    startActivity(intent);
                }
                break;
        }
    }
}

/*
 * Sets up a door screen that creates a HainiaoACS client and reads the stored user id into userId.
 * The client's callback only logs its init state and each command result under TAG, and initData
 * does nothing.
 */
package com.welbelio.linlilinwai.ui.doorguard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.velvorix.hainiaoacs.HainiaoACS;
import com.velvorix.hainiaoacs.HainiaoACSCallback;
import com.velvorix.hainiaoacs.HainiaoACSCommand;
import com.velvorix.hainiaoacs.HainiaoACSState;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;

public class YouBoDoorOperateAct extends BaseActivity {

    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;

    @Bind(R.id.rlLockOpen)
    RelativeLayout rlLockOpen;
    @Bind(R.id.rv_doors)
    RecyclerView rvDoors;
    @Bind(R.id.ivShake)
    ImageView ivShake;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    private int userId;

    private HainiaoACS hainiaoACS;

    @Override
    public int getLayoutId() {
        return R.layout.act_home_door_dahao1;
    }
    /**
     * Tag for the log lines written by the client callback.
     */
    private static final String TAG = "HainiaoACSDemo";

    @Override
    public void initView(Bundle savedInstanceState) {
        hainiaoACS = new HainiaoACS(this,new HainiaoACSCallback() {
            @Override
            public void onInit(HainiaoACSState state) {
                Log.i(TAG, String.format("onInit: %s", state.toString()));
            }

            @Override
            public void onCommandResult(HainiaoACSCommand command, String error) {
                // The error is formatted with %s, so a null error is logged as the text "null".
                Log.i(TAG, String.format("onCommandResult: %s, error: %s", command.toString(), error));
            }
        });

        // The DB is closed right after the one lookup, and the result is used directly, so a
        // stored user row is expected here.
        DBUserManager manager = new DBUserManager(this);
        UserInfo userInfo = manager.queryUserById(AppConstant.TABLE_USER_ID);
        manager.closeDB();
        userId = userInfo.getId();

    }

    @SuppressLint("WrongConstant")
    @Override
    public void initData() {

    }
}

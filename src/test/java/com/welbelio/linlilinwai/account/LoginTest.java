package com.welbelio.linlilinwai.account;

import android.content.Intent;

import com.welbelio.linlilinwai.AppTestSupport;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.MainActivity;
import com.welbelio.linlilinwai.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestSupport {

    @Test
    public void logInSavesTheUserAndReturnsToMain() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.etPhone, "13800000001");
        type(login, R.id.etPwd, "123456");
        click(login, R.id.tv_login);
        waitFor(() -> org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null);
        Intent next = nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        DBUserManager db = new DBUserManager(RuntimeEnvironment.getApplication());
        UserInfo user = db.queryUserById(1);
        db.closeDB();
        assertEquals(1, user.getId());
        assertEquals("阳光花园", user.getDefault_community_name());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("account", 0).getBoolean("is_login", false));
    }
}

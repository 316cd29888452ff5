package com.welbelio.linlilinwai;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.login.LoginActivity;
import com.yanzhenjie.permission.PermissionActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the server stand-in runs on loopback (started once, fresh seed data
 * for each test) and the app is pointed at it through its settings (server.url and the others).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected static StubServer server;

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        if (server != null) return;
        server = new StubServer(new File("stubs/server/data"));
        server.start(0);
        for (Map.Entry<String, String> setting : server.appSettings().entrySet()) {
            System.setProperty(setting.getKey(), setting.getValue());
        }
    }

    @Before
    public void resetServer() throws Exception {
        server.reset();
        // screens of earlier tests are never destroyed: give each test a fresh event bus, and
        // Glide no request manager bound to an earlier test's application
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Field applicationManager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        applicationManager.setAccessible(true);
        applicationManager.set(RequestManagerRetriever.get(), null);
    }

    /**
     * The replies the test's screens asked for, and ButterKnife's posted task that re-enables
     * clicks, are handled before the next test. Screens opened with open are then destroyed,
     * the last opened first (they listen on EventBus), and what that posts is handled too.
     */
    @After
    public void idleAfterTest() {
        settle();
        if (!opened.isEmpty()) {
            for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
            settle();
        }
    }

    /** Logs in through the app's LoginActivity (the local user row and is_login are then set). */
    protected static void login(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.etPhone, phone);
        type(login, R.id.etPwd, password);
        click(login, R.id.tv_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();
    }

    /**
     * Answers AndPermission's request that the activity started: the permissions are granted and
     * the result goes back through the library's PermissionActivity, as on a device.
     */
    protected static void grantRequestedPermissions(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && PermissionActivity.class.getName().equals(next.getComponent().getClassName())) {
            Activity permission = Robolectric.buildActivity(PermissionActivity.class, next).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
            if (request != null) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
                return;
            }
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        fail("no permission request");
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached in time");
    }

    /** Runs the main looper until no request is on its way and every reply has been handled. */
    protected static void settle() {
        Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        do {
            waitFor(() -> d.runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (d.runningCallsCount() != 0);
    }

    /** Scrolls a list to its end, as a finger would (a list with load-more then asks for the next page). */
    protected static void scrollToEnd(RecyclerView list) {
        layout(list, 300);
        list.scrollBy(0, 100000);
    }

    /** Measures and lays the view out 1080 wide and this high (a list then binds the rows that fit). */
    protected static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /** Lets the main looper's clock run on (postDelayed work, count-downs). */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, intent(cls));
    }

    protected static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** Starts the screen as start does, and destroys it after the test. */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(0, controller);
        return controller.get();
    }

    protected <T extends Activity> T open(Class<T> cls) {
        return open(cls, intent(cls));
    }

    /** The next screen the activity started (or fails). */
    protected static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) fail("no screen was started");
        return intent;
    }

    /** The screen the splash goes on to once its connectivity check, run off the main thread, has answered. */
    protected static Intent splashGoesOn(Activity splash) {
        waitFor(() -> {
            advance(100);
            Intent next = shadowOf(splash).peekNextStartedActivity();
            return next != null && next.getComponent() != null;
        });
        return nextStarted(splash);
    }

    /** The screen the activity started next, waiting for the server's reply that leads to it. */
    protected static Intent started(Activity activity, Class<?> expected) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = nextStarted(activity);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Starts the screen the activity started next, checking that it is the expected one. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = nextStarted(from);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(expected, next);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) fail("no view " + id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The view showing this text under root (a sheet item, a dialog button, a key). */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the digits on the screen's pay-password keypad (PwdInputMethodView), as a user does. */
    protected static void keypad(Activity activity, String digits) {
        View pad = activity.findViewById(R.id.inputMethodView);
        for (char c : digits.toCharArray()) {
            View key = withText(pad, String.valueOf(c));
            if (key == null) fail("no key " + c);
            key.performClick();
        }
    }

    /** The logged-in user as the app keeps it on the phone (null once logged out). */
    protected static UserInfo localUser() {
        DBUserManager db = new DBUserManager(RuntimeEnvironment.getApplication());
        UserInfo user = db.queryUserById(AppConstant.TABLE_USER_ID);
        db.closeDB();
        return user;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }
}

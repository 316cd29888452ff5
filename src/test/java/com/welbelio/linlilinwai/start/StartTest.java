/*
 * Runs the launch path and the main screen's start-up checks: the splash with its permission
 * prompt, the first-run guide, the advert timer, the logged-out tabs, and the update and
 * join-community dialogs. Tests seed app_versions rows where an update should be offered, start
 * the activity, and follow each started intent by its class name. Dialog fragments are looked up
 * by tag on the main activity's support fragment manager only after a wait, since the checks that
 * add them finish asynchronously.
 */
package com.welbelio.linlilinwai.start;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.welbelio.linlilinwai.AppTestSupport;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.fragment.HomeFragment;
import com.welbelio.linlilinwai.ui.MainActivity;
import com.welbelio.linlilinwai.ui.login.LoginActivity;
import com.welbelio.linlilinwai.ui.splash.AdActivity;
import com.welbelio.linlilinwai.ui.splash.GuideUIActivity;
import com.welbelio.linlilinwai.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start from the launcher, the logged-out main screen and the update check. */
public class StartTest extends AppTestSupport {

    private static String startedClass(Intent intent) {
        // Tests compare this class name against the activity they expect to be launched next.
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstStartAsksPermissionThenShowsTheGuideThenTheHomeTab() {
        SplashActivity splash = start(SplashActivity.class);
        grantRequestedPermissions(splash);
        // splashGoesOn returns the intent the splash starts once the permission is granted, which
        // is the guide on a first start.
        Intent guide = splashGoesOn(splash);
        assertEquals(GuideUIActivity.class.getName(), startedClass(guide));

        GuideUIActivity guideScreen = start(GuideUIActivity.class, guide);
        click(guideScreen, R.id.tvEnter);
        Intent main = nextStarted(guideScreen);
        assertEquals(MainActivity.class.getName(), startedClass(main));
        MainActivity mainScreen = start(MainActivity.class, main);
        waitFor(() -> mainScreen.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof HomeFragment);
        assertTrue(mainScreen.findViewById(R.id.tab_home).isSelected());

        // the guide is not shown again for this version
        SplashActivity again = start(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), startedClass(splashGoesOn(again)));
    }

    @Test
    public void backOnTheAdvertOpensNoMainScreenWhenItsTimeRunsOut() {
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class,
                intent(AdActivity.class).putExtra("time", "3").putExtra("absolutePath", "target")).setup();
        ad.get().onBackPressed();
        ad.pause().stop().destroy();
        advance(4000);
        assertNull(shadowOf(ad.get()).peekNextStartedActivity());
    }

    @Test
    public void loggedOutMineTabAndDoorButtonOpenTheLogIn() {
        MainActivity main = start(MainActivity.class);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof HomeFragment);
        click(main, R.id.rlMine);
        assertEquals(LoginActivity.class.getName(), startedClass(nextStarted(main)));
        // Logged out, both the Mine tab and the door button open login, and the home tab stays
        // selected.
        click(main, R.id.rl_lock);
        assertEquals(LoginActivity.class.getName(), startedClass(nextStarted(main)));
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
    }

    private DialogFragment updateDialog(MainActivity main) {
        // Waits until the fragment tagged "update" is added. Callers call this again after
        // lifecycle changes to get the current instance rather than keep an old one.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("update") != null);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("update");
    }

    @Test
    public void aHigherVersionShowsTheUpdateDialogWhichSkipCloses() {
        // is_must 0 makes the update optional, so the dialog keeps its skip button.
        server.db.insert("app_versions", Db.row("systemType", 1, "code", 22, "name", "1.4.2", "is_must", 0,
                "app_path", "http://download.example/app-1.4.2.apk", "updateMessage", "1.4.2：新增房屋授权"));
        MainActivity main = start(MainActivity.class);
        DialogFragment dialog = updateDialog(main);
        View view = dialog.getView();
        assertEquals("1.4.2：新增房屋授权", ((android.widget.TextView) view.findViewById(R.id.tvUpdateInfo)).getText().toString());
        view.findViewById(R.id.tvSkip).performClick();
        // Idling the main looper lets the fragment transaction from the skip click finish before
        // the tag lookup.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("update"));
    }

    @Test
    public void anUpdateFoundAfterTheAppWentToTheBackgroundStillShowsTheDialog() {
        server.db.insert("app_versions", Db.row("systemType", 1, "code", 22, "name", "1.4.2", "is_must", 0,
                "app_path", "http://download.example/app-1.4.2.apk", "updateMessage", "1.4.2：新增房屋授权"));
        ActivityController<MainActivity> controller;
        synchronized (server) { // the stand-in answers the update check only once the app is in the background
            controller = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup().pause().stop();
        }
        MainActivity main = controller.get();
        // The dialog is added even while the activity is stopped, and after start and resume it is
        // looked up again and still shows the message.
        updateDialog(main);
        controller.start().resume();
        assertEquals("1.4.2：新增房屋授权", ((android.widget.TextView) updateDialog(main).getView().findViewById(R.id.tvUpdateInfo)).getText().toString());
    }

    @Test
    public void aMandatoryUpdateHidesSkip() {
        // is_must 1 makes the update mandatory: skip is hidden and disabled.
        server.db.insert("app_versions", Db.row("systemType", 1, "code", 23, "name", "1.5.0", "is_must", 1,
                "app_path", "http://download.example/app-1.5.0.apk", "updateMessage", "必须更新"));
        MainActivity main = start(MainActivity.class);
        View view = updateDialog(main).getView();
        assertEquals(View.GONE, view.findViewById(R.id.tvSkip).getVisibility());
        assertFalse(view.findViewById(R.id.tvSkip).isEnabled());
        updateDialog(main).getDialog().onBackPressed(); // the back key leaves it in place
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(updateDialog(main).getDialog().isShowing());
    }

    @Test
    public void theSameVersionShowsNoUpdateButALoggedInUserWithoutCommunityIsAskedToJoin() {
        // User 3 belongs to no community and no newer version is seeded, so only the
        // "verifyIndicator" dialog appears.
        login("13800000003", "654321");
        MainActivity main = start(MainActivity.class);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("verifyIndicator") != null);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("update"));
        View view = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("verifyIndicator")).getView();
        view.findViewById(R.id.tvToSet).performClick();
        Intent add = nextStarted(main);
        assertEquals("com.welbelio.linlilinwai.ui.mine.AddMyAreaBlockActivity", startedClass(add));
        // The join screen is opened with type 1.
        assertEquals(1, add.getIntExtra("type", 0));
    }
}

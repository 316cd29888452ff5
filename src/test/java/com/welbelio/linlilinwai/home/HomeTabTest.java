/*
 * Opens the Home tab, the guest home fragment and the screens they lead to. For each, it checks
 * the text loaded from the fixture server and the intent each tap starts, with its extras. Login
 * happens before or during a test: the guest tests show the same open fragment switching to the
 * user's greeting once a login succeeds. One test swaps the shared OkHttp client for a failing one
 * and restores it, while the advert and photo viewer tests move the clock forward to trigger their
 * timed finish.
 */
package com.welbelio.linlilinwai.home;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.fragment.HomeVisitorFragment;
import com.welbelio.linlilinwai.ui.AdverAct;
import com.welbelio.linlilinwai.ui.MainActivity;
import com.welbelio.linlilinwai.ui.NowNoTargetActivity;
import com.welbelio.linlilinwai.ui.ViewPagerImageViewActivity;
import com.welbelio.linlilinwai.ui.home.CommonSearchActivity;
import com.welbelio.linlilinwai.ui.home.HomeTopMessageActivity;
import com.welbelio.linlilinwai.ui.home.MessageServerActivity;
import com.welbelio.linlilinwai.ui.home.SmartHomeFamilyActivity;
import com.welbelio.linlilinwai.ui.home.VisitorMoreServiceActivity;
import com.welbelio.linlilinwai.ui.login.LoginActivity;
import com.welbelio.linlilinwai.ui.manager.HomePublishActivity;
import com.welbelio.linlilinwai.ui.mine.AddMyAreaBlockActivity;
import com.welbelio.linlilinwai.ui.mine.ChooseOneBlockActivity;
import com.welbelio.linlilinwai.view.refresh.CommonRecyclerView;
import com.welbelio.linlilinwai.view.refresh.LoadMoreFooterView;
import com.welbelio.linlilinwai.webview.CommonWebViewActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab, the guest home, notices, web pages, community search, advert and photo viewer. */
public class HomeTabTest extends HomeScreens {

    /**
     * The Home tab is the fragment currently in the main screen's container.
     */
    private View home(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView();
    }

    @Test
    public void homeShowsTheUsersCommunityAndRoutesItsCells() {
        login("13800000001", "123456");
        MainActivity main = open(MainActivity.class);
        View home = home(main);
        waitFor(() -> text(home, R.id.welcomeBack).equals("张伟，欢迎回到阳光花园"));
        assertTrue(text(home, R.id.horn).startsWith("『物业公告』端午节期间物业值班安排"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.llHorn).getVisibility());
        ViewGroup banner = home.findViewById(R.id.banner);
        // The banner's pages only exist once it is laid out.
        layout(banner, 400);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        Intent web = started(main, CommonWebViewActivity.class);
        // A banner link opens the web screen with category 190 and the banner's URL.
        assertEquals(190, web.getIntExtra("category", 0));
        assertEquals("http://www.example/home/spring", web.getStringExtra("url"));
        GridView grid = home.findViewById(R.id.noGriView);
        tap(grid, 2);
        started(main, HomePublishActivity.class);
        tap(grid, 9);
        Intent smart = started(main, SmartHomeFamilyActivity.class);
        // The smart-home cell passes the product id as an int, but the standard id as a string.
        assertEquals(1101, smart.getIntExtra("goodId", 0));
        assertEquals("28", smart.getStringExtra("standardId"));
        tap(grid, 7);
        // Cell 7 opens the information service screen, which is opened here to check its title.
        assertEquals("信息服务", text(open(MessageServerActivity.class, started(main, MessageServerActivity.class)), R.id.tv_center));
    }

    @Test
    public void smartHomeCellOpensNothingWhileTheHomeDataIsMissing() {
        login("13800000001", "123456");
        OkHttpClient app = OkHttpUtils.getInstance().getOkHttpClient();
        // Makes every form request whose first value names the home-data call fail, so the home
        // data never loads. Other requests pass through unchanged.
        OkHttpUtils.initClient(app.newBuilder().addInterceptor(chain -> {
            if (((FormBody) chain.request().body()).value(0).contains("findAppShowMessage")) throw new IOException("network down");
            return chain.proceed(chain.request());
        }).build());
        try {
            MainActivity main = open(MainActivity.class);
            settle();
            // Without the home data, the smart-home cell has no product to open, so no screen
            // starts.
            tap(home(main).<GridView>findViewById(R.id.noGriView), 9);
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            // The client is shared by all tests, so the original is restored even when an
            // assertion fails.
            OkHttpUtils.initClient(app);
        }
    }

    @Test
    public void loggedOutHomeLeadsToLoginSaveMoreServicesAndTurnsToTheUserAfterLogin() {
        MainActivity main = open(MainActivity.class);
        View home = home(main);
        // Logged out, the home still loads the recommended product and shows the login entry.
        waitFor(() -> text(home, R.id.recommend).equals("智能净水机"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.toLoginRegister).getVisibility());
        GridView grid = home.findViewById(R.id.noGriView);
        tap(grid, 0);
        started(main, LoginActivity.class);
        tap(grid, 12);
        // The more-services screen gets -1 as the user id when no one is logged in.
        assertEquals(-1, started(main, VisitorMoreServiceActivity.class).getIntExtra("userId", 0));
        login("13900000004", "123456");
        // The home that is already open switches to the newly logged-in user's greeting and
        // community.
        waitFor(() -> text(home, R.id.welcomeBack).equals("赵敏，欢迎回到翠湖小区"));
        // Notices are joined into one scrolling line, each followed by three spaces.
        assertEquals("『政府公告』社区志愿者招募   『物业公告』翠湖小区外墙清洗通知   ", text(home, R.id.horn));
    }

    @Test
    public void userWithoutCommunityIsSentToChooseOne() {
        login("13800000003", "654321");
        MainActivity main = open(MainActivity.class);
        View home = home(main);
        // A user with no community is greeted by phone number.
        waitFor(() -> text(home, R.id.welcomeBack).equals("13800000003，欢迎回来"));
        tap(home.<GridView>findViewById(R.id.noGriView), 0);
        // Any cell then sends them to pick a community (type 1) with a toast.
        assertEquals(1, started(main, AddMyAreaBlockActivity.class).getIntExtra("type", 0));
        assertEquals("请先选择小区", lastToast());
    }

    private HomeVisitorFragment guestHome() {
        AppCompatActivity host = open(AppCompatActivity.class);
        HomeVisitorFragment guest = new HomeVisitorFragment();
        // commitNow makes the fragment's view exist before this returns, so callers can read it at
        // once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, guest).commitNow();
        return guest;
    }

    @Test
    public void guestHomeGreetsTheUserOnceLoggedInAndWhenOpenedLoggedIn() {
        HomeVisitorFragment before = guestHome();
        waitFor(() -> text(before.getView(), R.id.recommend).equals("智能净水机"));
        assertEquals(View.VISIBLE, before.getView().findViewById(R.id.toLoginRegister).getVisibility());
        login("13900000004", "123456");
        // As on the Home tab, the open guest home turns to the user after login.
        waitFor(() -> text(before.getView(), R.id.welcomeBack).equals("赵敏，欢迎回到翠湖小区"));
        HomeVisitorFragment guest = guestHome();
        // A guest home opened while logged in greets the user from the start.
        waitFor(() -> text(guest.getView(), R.id.welcomeBack).equals("赵敏，欢迎回到翠湖小区"));
        tap(guest.getView().<GridView>findViewById(R.id.noGriView), 2);
        // Cell 2 opens the placeholder screen titled for car charging.
        NowNoTargetActivity charging = open(NowNoTargetActivity.class, started(guest.getActivity(), NowNoTargetActivity.class));
        assertEquals("汽车充电", text(charging, R.id.tv_center));
        guest.getView().findViewById(R.id.iv_top_message).performClick();
        started(guest.getActivity(), HomeTopMessageActivity.class);
    }

    @Test
    public void noticeBoardPagesTheCommunityNoticesAndOpensOne() {
        login("13800000001", "123456");
        HomePublishActivity notices = open(HomePublishActivity.class);
        CommonRecyclerView list = notices.findViewById(R.id.recyclerView_notice);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        // Laying out shows the load-more footer, which fetches the next page.
        layout(list, 1920);
        // Twelve notices plus the footer, after which the footer reports the end.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals(LoadMoreFooterView.THE_END, ((LoadMoreFooterView) list.getLoadMoreFooterView()).getStatus());
        // Laid out again so the rows bound after the second page exist.
        layout(list, 1920);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("端午节期间物业值班安排", text(first, R.id.tv_content));
        first.findViewById(R.id.llParent).performClick();
        Intent intent = started(notices, CommonWebViewActivity.class);
        // A notice opens the web screen with category 107, which then loads the notice's HTML from
        // the server.
        assertEquals(107, intent.getIntExtra("category", 0));
        CommonWebViewActivity page = open(CommonWebViewActivity.class, intent);
        waitFor(() -> text(page, R.id.tv_center).equals("公告详情"));
        assertTrue(shadowOf(page.<WebView>findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("报修电话保持畅通"));
    }

    @Test
    public void webPageShowsItsUrlOrTheServersPageForItsCategory() {
        CommonWebViewActivity news = open(CommonWebViewActivity.class, intent(CommonWebViewActivity.class).putExtra("category", 150));
        waitFor(() -> text(news, R.id.tv_center).equals("新闻资讯"));
        // Category 150 without a URL loads the server's page as HTML, under the news title.
        assertTrue(shadowOf(news.<WebView>findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("老旧小区改造"));
        CommonWebViewActivity link = open(CommonWebViewActivity.class, intent(CommonWebViewActivity.class)
                .putExtra("category", 110).putExtra("goUrl", "http://www.example/pay/cloud"));
        // With a goUrl extra, the web view loads that address directly.
        assertEquals("http://www.example/pay/cloud", shadowOf(link.<WebView>findViewById(R.id.webView)).getLastLoadedUrl());
        open(CommonWebViewActivity.class, intent(CommonWebViewActivity.class).putExtra("category", 104));
        // Category 104 has no page, so the screen only shows a toast.
        waitFor(() -> "该页面暂未开放".equals(lastToast()));
    }

    @Test
    public void communitySearchHandsTheChosenCommunityBackToTheChooser() {
        ChooseOneBlockActivity chooser = open(ChooseOneBlockActivity.class);
        click(chooser, R.id.tvSearch);
        CommonSearchActivity search = open(CommonSearchActivity.class, started(chooser, CommonSearchActivity.class));
        EditText field = search.findViewById(R.id.etSearch);
        field.setText("不存在");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match shows the no-data view.
        waitFor(() -> search.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        field.setText("翠湖");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = search.findViewById(R.id.listView);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);
        assertEquals("翠湖小区", text(list.getAdapter().getView(0, null, list), R.id.tvName));
        tap(list, 0);
        // Tapping the result sends result code 213 and the community's id back to the chooser, and
        // both screens finish.
        assertEquals(213, shadowOf(chooser).getResultCode());
        assertEquals(2, shadowOf(chooser).getResultIntent().getIntExtra("id", 0));
        assertTrue(search.isFinishing() && chooser.isFinishing());
    }

    @Test
    public void advertOpensItsLinkAndClosesItselfAfterTenSeconds() {
        AdverAct advert = open(AdverAct.class, intent(AdverAct.class).putExtra(AdverAct.IMAGE_URL, "http://api.example/files/home-banner-1.png")
                .putExtra(AdverAct.JUMP_URL, "http://www.example/ad"));
        // The advert image opens its jump URL in the web screen.
        click(advert, R.id.ivAdver);
        Intent web = started(advert, CommonWebViewActivity.class);
        assertEquals("http://www.example/ad", web.getStringExtra("url"));
        // After 9000 ms the advert is still open. The next 1000 ms reach the 10-second close.
        advance(9000);
        assertTrue(!advert.isFinishing());
        advance(1000);
        assertTrue(advert.isFinishing());
    }

    @Test
    public void photoViewerOpensAtTheTappedPhotoAndClosesOnATap() {
        ViewPagerImageViewActivity viewer = open(ViewPagerImageViewActivity.class, intent(ViewPagerImageViewActivity.class)
                .putExtra("image_urls", new ArrayList<>(Arrays.asList("http://api.example/files/home-banner-1.png",
                        "http://api.example/files/home-banner-2.png", "http://api.example/files/home-banner-3.png")))
                .putExtra("image_position", 1));
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager opens at the tapped photo, index 1 of the three.
        assertEquals(1, pager.getCurrentItem());
        layout(pager, 1920);
        View photo = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll position is the one on screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) photo = pager.getChildAt(i);
        }
        long now = SystemClock.uptimeMillis();
        // A down and up 50 ms apart at one point form a single tap on the shown photo.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 540, 960, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 540, 960, 0));
        // The viewer finishes once the clock moves past the tap.
        advance(500);
        assertTrue(viewer.isFinishing());
    }
}

/*
 * Covers the home page's service hubs and what each tap in them leads to: the payment, convenience
 * and real-estate grids, the more-services and smart-home pages, and the message list. Each test
 * logs in with a phone number and password, or passes userId -1 with no login, then opens one hub
 * activity and taps a grid cell or a list row. It then checks the activity that tap started and
 * that intent's extras, or the toast shown instead. Two tests change server state or switch
 * accounts partway through, so the order of their steps matters.
 */
package com.welbelio.linlilinwai.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.ui.fee.PayPhoneAct;
import com.welbelio.linlilinwai.ui.fee.PropertyPayMoneyActivity;
import com.welbelio.linlilinwai.ui.home.ConvenientServicesAct;
import com.welbelio.linlilinwai.ui.home.HomeConvenientServiceActivity;
import com.welbelio.linlilinwai.ui.home.HomeLandManagerServiceActivity;
import com.welbelio.linlilinwai.ui.home.HomePaymentServiceActivity;
import com.welbelio.linlilinwai.ui.home.HomeTopMessageActivity;
import com.welbelio.linlilinwai.ui.home.SmartHomeFamilyActivity;
import com.welbelio.linlilinwai.ui.home.VisitorMoreServiceActivity;
import com.welbelio.linlilinwai.ui.houseservice.MapBuyRentHouseActivity;
import com.welbelio.linlilinwai.ui.houseservice.MyRentAndSellHouseActivity;
import com.welbelio.linlilinwai.ui.login.LoginActivity;
import com.welbelio.linlilinwai.ui.manager.HomePublishNoticeDetailActivity;
import com.welbelio.linlilinwai.ui.market.CertainBusinessShopActivity;
import com.welbelio.linlilinwai.ui.water.AddXiaoAiDeviceActivity;
import com.welbelio.linlilinwai.ui.water.XiaoAiWaterActivity;
import com.welbelio.linlilinwai.webview.CommonWebViewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The payment, convenience and real-estate hubs, more services, smart home and the message list. */
public class ServiceHubsTest extends HomeScreens {

    /** Opens cell (group row, item) of the more-services page. */
    private static void tapMore(VisitorMoreServiceActivity more, int row, int item) {
        RecyclerView list = more.findViewById(R.id.recyclerView);
        // A 20000-pixel-tall layout binds every row; findViewHolderForAdapterPosition returns null
        // for a row that has not been laid out, and rows as far down as 19 are used.
        layout(list, 20000);
        // Taps cell `item` of the GridView inside that row's item view.
        tap(list.findViewHolderForAdapterPosition(row).itemView.<GridView>findViewById(R.id.gridView), item);
    }

    /** The extras the home page passes to more services and smart home (its promoted purifier). */
    private static Intent fromHome(Class<?> cls, int userId) {
        // These values come back unchanged in the smart-home test's XiaoAiWaterActivity intent
        // (1101, "28", 11).
        return intent(cls).putExtra("goodId", 1101).putExtra("standardId", "28").putExtra("shopId", 11).putExtra("userId", userId);
    }

    @Test
    public void paymentHubOpensAnOpenProjectAndShowsWhyAClosedOneIsNot() {
        login("13800000001", "123456");
        HomePaymentServiceActivity hub = open(HomePaymentServiceActivity.class);
        // Cell 0 starts PropertyPayMoneyActivity, and that intent's "title" extra is checked.
        tap(hub.findViewById(R.id.gv), 0);
        assertEquals("物业缴费", started(hub, PropertyPayMoneyActivity.class).getStringExtra("title"));
        // Giving the type-4 pay_projects row status 2 makes the same tap refuse instead of open.
        server.db.first("pay_projects", "type", 4).put("status", 2);
        tap(hub.findViewById(R.id.gv), 0);
        // The toast is polled for, not asserted straight after the tap.
        waitFor(() -> "物业缴费暂未开通，敬请期待".equals(lastToast()));
        // Null shows the refused tap started no further activity.
        assertNull(shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void paymentHubAsksATenantToVerifyBeforePropertyAndParkingFees() {
        login("13800000002", "123456");
        HomePaymentServiceActivity hub = open(HomePaymentServiceActivity.class);
        GridView grid = hub.findViewById(R.id.gv);
        tap(grid, 0);
        // For this account, cell 0 only shows a toast asking to add a community and verify
        // identity.
        waitFor(() -> "请先添加小区并进行身份认证".equals(lastToast()));
        tap(grid, 3);
        // Cell 3's refusal is asserted at once, with no waiting.
        assertEquals("请先选择小区", lastToast());
        tap(grid, 1);
        // Cell 1 still opens PayPhoneAct for the same account.
        started(hub, PayPhoneAct.class);
    }

    @Test
    public void convenienceHubOpensTheOnlyShopOrTheListOfShops() {
        login("13800000001", "123456");
        HomeConvenientServiceActivity hub = open(HomeConvenientServiceActivity.class);
        GridView grid = hub.findViewById(R.id.gv);
        tap(grid, 1);
        // Cell 1 goes straight to a single shop, shopId 6.
        assertEquals(6, started(hub, CertainBusinessShopActivity.class).getIntExtra("shopId", 0));
        tap(grid, 6);
        // Cell 6 starts the shop list, which is then opened from that started intent.
        ConvenientServicesAct shops = open(ConvenientServicesAct.class, started(hub, ConvenientServicesAct.class));
        assertEquals("家政服务", text(shops, R.id.tv_center));
        RecyclerView list = shops.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Lays the list out at 1920 pixels so row 1 has a view holder to read.
        layout(list, 1920);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("好帮手家政", text(second, R.id.tvName));
        second.findViewById(R.id.llParent).performClick();
        Intent shop = started(shops, CertainBusinessShopActivity.class);
        // The row's click passes the shop's id (8) and its parentTypeId (100) on to the shop page.
        assertEquals(8, shop.getIntExtra("shopId", 0));
        assertEquals(100, shop.getIntExtra("parentTypeId", 0));
    }

    @Test
    public void convenienceHubTellsWhenNoShopServesTheCommunityOrThereIsNoCommunity() {
        login("13900000004", "123456");
        HomeConvenientServiceActivity hub = open(HomeConvenientServiceActivity.class);
        // This account's community has no shop for cell 6, so a no-data toast appears after the
        // request.
        tap(hub.findViewById(R.id.gv), 6);
        waitFor(() -> "暂无请求到相关数据".equals(lastToast()));
        // Logging in again switches the account for the rest of the test; a fresh hub is opened
        // for it.
        login("13800000003", "654321");
        HomeConvenientServiceActivity none = open(HomeConvenientServiceActivity.class);
        tap(none.findViewById(R.id.gv), 6);
        // With no default community the refusal is immediate and is asserted without waiting.
        assertEquals("请先添加默认小区", lastToast());
    }

    @Test
    public void realEstateHubOpensOwnListingsOrTheMap() {
        login("13900000004", "123456");
        HomeLandManagerServiceActivity hub = open(HomeLandManagerServiceActivity.class);
        tap(hub.findViewById(R.id.gv), 0);
        assertEquals("我要卖房", started(hub, MyRentAndSellHouseActivity.class).getStringExtra("title"));
        tap(hub.findViewById(R.id.gv), 2);
        // Cell 2 starts the map search with type 2.
        assertEquals(2, started(hub, MapBuyRentHouseActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void moreServicesSendAGuestToLogin() {
        // userId -1 with no login: the page is opened as a guest.
        VisitorMoreServiceActivity more = open(VisitorMoreServiceActivity.class, fromHome(VisitorMoreServiceActivity.class, -1));
        assertEquals("更多服务", text(more, R.id.tv_center));
        // Row 19, cell 0 sends the guest to LoginActivity.
        tapMore(more, 19, 0);
        started(more, LoginActivity.class);
    }

    @Test
    public void moreServicesOpenTheKnowledgePagesAndTheUsersPurifier() {
        login("13900000004", "123456");
        VisitorMoreServiceActivity more = open(VisitorMoreServiceActivity.class, fromHome(VisitorMoreServiceActivity.class, 4));
        // For a logged-in user, the same cell opens CommonWebViewActivity with the knowledge
        // page's URL.
        tapMore(more, 19, 0);
        Intent web = started(more, CommonWebViewActivity.class);
        assertEquals("http://www.example/knowledge/index.html", web.getStringExtra("url"));
        // Row 10, cell 1 starts AddXiaoAiDeviceActivity.
        tapMore(more, 10, 1);
        started(more, AddXiaoAiDeviceActivity.class);
    }

    @Test
    public void smartHomeOffersThePromotedPurifierToAUserWithoutOne() {
        login("13800000002", "123456");
        SmartHomeFamilyActivity smart = open(SmartHomeFamilyActivity.class,
                fromHome(SmartHomeFamilyActivity.class, 2).putExtra("title", "智能家居"));
        assertEquals("智能家居", text(smart, R.id.tv_center));
        tap(smart.findViewById(R.id.gv), 0);
        Intent water = started(smart, XiaoAiWaterActivity.class);
        assertEquals(1101, water.getIntExtra("goodId", 0));
        assertEquals("28", water.getStringExtra("standardId"));
        assertEquals(11, water.getIntExtra("shopId", 0));
    }

    @Test
    public void messagesListTheUsersAndCommunitysMessagesAndOpenANotice() {
        login("13900000004", "123456");
        HomeTopMessageActivity messages = open(HomeTopMessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        // The list is polled until three messages have arrived.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        layout(list, 1920);
        // Row 0 is the first message and row 2 is the last.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("政府发布了消息", text(first, R.id.tv_title));
        assertEquals("订单已退款", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.tv_title));
        first.findViewById(R.id.llParent).performClick();
        Intent detail = started(messages, HomePublishNoticeDetailActivity.class);
        // The notice's id and typeFlag reach the detail screen as strings ("14", "2").
        assertEquals("14", detail.getStringExtra("id"));
        assertEquals("2", detail.getStringExtra("typeFlag"));
        // Opening the detail from that intent shows its own title.
        assertEquals("公告详情", text(open(HomePublishNoticeDetailActivity.class, detail), R.id.tv_center));
    }
}

/*
 * Exercises the market screens against the stub server: paging and category filtering of selected
 * goods, nearby shops of the user's community, a shop page with its goods and reviews, a promoted
 * good's page, and counts kept in step between list, detail page and cart. Tests tap the plus
 * buttons in list rows, then follow the intent each screen launches, either starting the next
 * activity from it or reading its extras. Carts and orders are compared through lines, which turns
 * the goods list in an intent into a sorted set of name×amount strings, so their order in the list
 * does not matter.
 */
package com.welbelio.linlilinwai.market;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.NewShopGoodSelectBean.ResponseBean.GoodListBean;
import com.welbelio.linlilinwai.fragment.MarketBlockSelfFragment;
import com.welbelio.linlilinwai.fragment.MarketBusinessShopFragment;
import com.welbelio.linlilinwai.ui.market.ActivityGoodDetailActivity;
import com.welbelio.linlilinwai.ui.market.BlockMarketActivity;
import com.welbelio.linlilinwai.ui.market.BuyShopCarActivity;
import com.welbelio.linlilinwai.ui.market.CertainBusinessShopActivity;
import com.welbelio.linlilinwai.ui.market.ConfirmOrderActivity;
import com.welbelio.linlilinwai.ui.market.PerGoodDetailActivity;
import com.welbelio.linlilinwai.view.FakeAddImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The market: selected goods, nearby shops, a shop's page, a good's page and the cart. */
public class MarketTest extends MarketSupport {

    @Test
    public void selectedGoodsAreChosenByCategoryAndTakenToTheOrder() {
        for (int i = 0; i < 9; i++) { // 19 goods, 12 of them 休闲零食: two pages each
            // Each copy is a new map over good 4's fields, with its id removed and its own
            // standardId, from 100 to 108.
            Map<String, Object> snack = new HashMap<>(server.db.first("goods", "id", 4));
            snack.remove("id");
            snack.put("standardId", 100 + i);
            server.db.insert("goods", snack);
        }
        login("13800000001", "123456");
        BlockMarketActivity market = start(BlockMarketActivity.class);
        View self = fragment(market, MarketBlockSelfFragment.class).getView();
        RecyclerView goods = self.findViewById(R.id.recyclerView);
        // Pages hold ten goods: the first load shows 10, and scrolling to the end brings the other
        // 9.
        waitFor(() -> items(goods) == 10);
        assertEquals("五常大米 5kg", text(row(goods, 0), R.id.tvName));
        scrollToEnd(goods);
        waitFor(() -> items(goods) == 19);
        ((ListView) self.findViewById(R.id.listView)).performItemClick(null, 2, 2); // 休闲零食
        // A category pick reloads from the first page, showing 10 snacks and then 2 more on
        // scroll.
        waitFor(() -> items(goods) == 10);
        scrollToEnd(goods);
        waitFor(() -> items(goods) == 12);
        row(goods, 0).findViewById(R.id.rlPlus).performClick();
        ViewGroup parent = self.findViewById(R.id.rlParent);
        assertTrue(parent.getChildAt(parent.getChildCount() - 1) instanceof FakeAddImageView); // flies to the cart
        // After advance(1000) the flying image is gone from rlParent again.
        advance(1000);
        assertFalse(parent.getChildAt(parent.getChildCount() - 1) instanceof FakeAddImageView);
        row(goods, 0).findViewById(R.id.rlPlus).performClick();
        row(goods, 2).findViewById(R.id.rlPlus).performClick();
        // Row 0 has been tapped twice and row 2 once, so the row shows 2 and the badge counts all
        // 3 pieces.
        assertEquals("2", text(row(goods, 0), R.id.tvNumber));
        assertEquals(3, badge(self));

        self.findViewById(R.id.tv_submit).performClick();
        Intent order = nextStarted(market);
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order intent carries the shop id and the chosen goods as its extras.
        assertEquals(1, order.getIntExtra("shopId", -1));
        assertEquals("[坚果礼盒 1.2kg×1, 薯片 原味 104g×2]", lines(order));
    }

    @Test
    public void nearbyShopsAreThoseOfTheUsersCommunity() {
        login("13900000004", "123456");
        BlockMarketActivity market = start(BlockMarketActivity.class);
        click(market, R.id.ll_nearBy);
        View nearby = fragment(market, MarketBusinessShopFragment.class).getView();
        RecyclerView shops = nearby.findViewById(R.id.recyclerView);
        // User 4's community has two shops, and the second category keeps one of them.
        waitFor(() -> items(shops) == 2);
        assertEquals("翠湖花坊", text(row(shops, 1), R.id.tvName));
        ((ListView) nearby.findViewById(R.id.listView)).performItemClick(null, 1, 1); // 超市便利
        waitFor(() -> items(shops) == 1);
        assertEquals("翠湖超市", text(row(shops, 0), R.id.tvName));

        row(shops, 0).findViewById(R.id.llParent).performClick();
        Intent shop = nextStarted(market);
        assertEquals(CertainBusinessShopActivity.class.getName(), shop.getComponent().getClassName());
        // The shop's name travels as the title extra, and the shop page is then started from that
        // same intent and lists only that shop's goods.
        assertEquals("翠湖超市", shop.getStringExtra("title"));
        CertainBusinessShopActivity page = start(CertainBusinessShopActivity.class, shop);
        RecyclerView goods = fragment(page, MarketBlockSelfFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> items(goods) == 1);
        assertEquals("纯牛奶 250ml×12", text(row(goods, 0), R.id.tvName));
    }

    /** A convenience service's shop, as the home page opens it: its goods by service category, its reviews. */
    @Test
    public void aShopShowsItsGoodsAndReviewsAndAGoodIsTakenToTheOrderFromItsPage() {
        login("13800000001", "123456");
        // The intent is built here with its extras set by hand, among them the delivery fee as a
        // String, rather than taken from another screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CertainBusinessShopActivity.class);
        intent.putExtra("title", "花卉绿植");
        intent.putExtra("parentTypeId", 800);
        intent.putExtra("shopId", 6);
        intent.putExtra("brokerage", 0.1);
        intent.putExtra("sendMoney", "8.00");
        CertainBusinessShopActivity shop = start(CertainBusinessShopActivity.class, intent);
        View self = fragment(shop, MarketBlockSelfFragment.class).getView();
        RecyclerView goods = self.findViewById(R.id.recyclerView);
        // The shop has two goods, and category row 2 narrows them to one.
        waitFor(() -> items(goods) == 2);
        ((ListView) self.findViewById(R.id.listView)).performItemClick(null, 2, 2); // 绿植
        waitFor(() -> items(goods) == 1);
        assertEquals("绿萝盆栽", text(row(goods, 0), R.id.tvName));
        click(shop, R.id.tvMarks);
        ViewGroup page = (ViewGroup) shop.findViewById(R.id.fl_content).getParent();
        // The reviews list is found as the view right after fl_content under the same parent, so a
        // change in that order breaks the lookup.
        RecyclerView reviews = (RecyclerView) page.getChildAt(page.indexOfChild(shop.findViewById(R.id.fl_content)) + 1);
        waitFor(() -> items(reviews) == 1);
        // The reviewer's mobile number comes masked in the middle.
        assertEquals("139****0004", text(row(reviews, 0), R.id.tvMobile));
        assertEquals("评价描述：花很漂亮，准时送到", text(row(reviews, 0), R.id.tvMarks));

        row(goods, 0).findViewById(R.id.llParent).performClick();
        PerGoodDetailActivity detail = start(PerGoodDetailActivity.class, nextStarted(shop));
        // The description is loaded from the server after start, so the test waits for its text.
        waitFor(() -> text(detail, R.id.tvDesc).equals("含陶瓷花盆。"));
        click(detail, R.id.rlPlus);
        assertEquals("1", text(row(goods, 0), R.id.tvNumber)); // the shop's list follows the good's page
        click(detail, R.id.tv_submit);
        Intent order = nextStarted(detail);
        assertEquals("[绿萝盆栽×1]", lines(order));
        // The delivery fee string given in the shop's intent reaches the order unchanged.
        assertEquals("8.00", order.getStringExtra("sendMoney"));
    }

    @Test
    public void thePromotedGoodIsBoughtByThePiece() {
        login("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityGoodDetailActivity.class);
        intent.putExtra("goodId", 1101);
        // standardId goes in as a String, unlike goodId and shopId.
        intent.putExtra("standardId", "28");
        intent.putExtra("shopId", 11);
        ActivityGoodDetailActivity good = start(ActivityGoodDetailActivity.class, intent);
        waitFor(() -> text(good, R.id.tvName).equals("智能净水机 365天服务"));
        // The page starts at 1, so submitting without touching the count orders one piece.
        assertEquals("1", text(good, R.id.tvNumber));
        assertEquals("¥199.00", text(good, R.id.tvPrice));
        click(good, R.id.tv_submit);
        Intent order = nextStarted(good);
        assertEquals("[智能净水机 365天服务×1]", lines(order));
        // The order goes to the shop id given in the page's intent.
        assertEquals(11, order.getIntExtra("shopId", -1));
    }

    /** A good chosen in the list and changed again on its page, after a reload, is one cart line. */
    @Test
    public void aGoodChangedOnItsPageStaysOneCartLine() {
        login("13800000001", "123456");
        BlockMarketActivity market = start(BlockMarketActivity.class);
        View self = fragment(market, MarketBlockSelfFragment.class).getView();
        RecyclerView goods = self.findViewById(R.id.recyclerView);
        waitFor(() -> items(goods) == 10);
        row(goods, 0).findViewById(R.id.rlPlus).performClick();
        settle(); // the list, laid out whole, asked for its next page: that reply comes first
        ((ListView) self.findViewById(R.id.listView)).performItemClick(null, 1, 1); // 粮油副食: a reload
        waitFor(() -> items(goods) == 2);
        // The row keeps its count of 1 after the category reload.
        assertEquals("1", text(row(goods, 0), R.id.tvNumber));
        row(goods, 0).findViewById(R.id.llParent).performClick();
        PerGoodDetailActivity detail = start(PerGoodDetailActivity.class, nextStarted(market));
        // The plus on the good's page raises the same good to 2.
        click(detail, R.id.rlPlus);

        self.findViewById(R.id.ivSelectNumber).performClick();
        Intent cart = nextStarted(market);
        assertEquals(BuyShopCarActivity.class.getName(), cart.getComponent().getClassName());
        // The cart holds one line of 2, not two lines of 1.
        assertEquals("[五常大米 5kg×2]", lines(cart));
    }

    /**
     * Reads the serializable goods list under the "data" extra and returns the TreeSet's text,
     * such as [a×1, b×2]: entries are sorted by name, and a repeated name×amount pair is shown
     * once.
     */
    @SuppressWarnings("unchecked")
    static String lines(Intent intent) {
        List<GoodListBean> data = (List<GoodListBean>) intent.getSerializableExtra("data");
        java.util.TreeSet<String> out = new java.util.TreeSet<>();
        for (GoodListBean bean : data) out.add(bean.getPname() + "×" + bean.getAmount());
        return out.toString();
    }
}

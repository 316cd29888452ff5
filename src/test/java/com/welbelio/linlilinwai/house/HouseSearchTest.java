/*
 * Tests searching houses to rent or buy. houseService taps a cell of the real-estate grid and
 * opens the screen it starts, then each test reads back the map markers, the list rows and the
 * filter drawer. From there a test follows a marker to an estate's listings, or a row to a
 * listing's detail. rowTitles builds each row's text from its tvName and price views joined by one
 * space, so a title reads like "翠湖小区  1室1厅  出租 2800元/月". One test first copies a listing nine
 * times so that the list spans more than one page of ten.
 */
package com.welbelio.linlilinwai.house;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.ui.houseservice.MapBuyRentHouseActivity;
import com.welbelio.linlilinwai.ui.houseservice.PerCommunityHouseNumberActivity;
import com.welbelio.linlilinwai.ui.houseservice.PerHouseDetailActivity;
import com.welbelio.linlilinwai.view.refresh.CommonRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching houses for rent and sale: the map, the list, the filters, an estate's listings, a listing and its viewing. */
public class HouseSearchTest extends HouseTestSupport {

    @Test
    public void mapMarksTheEstatesWithListingsInView() throws Exception {
        login("13800000002", "123456");
        // The last known fix is set before the screen is opened; the screen is then given the
        // permissions it asked for.
        locateAt(39.9215, 116.46);
        MapBuyRentHouseActivity search = houseService(3); // 我要租房
        grantRequestedPermissions(search);
        click(search, R.id.rlMap);
        // Markers are read from the map's children whose tag is a Marker, and polled until at
        // least one appears.
        waitFor(() -> !markers(search).isEmpty());
        assertEquals(Arrays.asList("阳光花园"), markers(search));

        click(search, R.id.ivMyLocation); // closer in: 阳光花园 leaves the view
        waitFor(() -> markers(search).isEmpty());
    }

    @Test
    public void listFindsAnEstateByNameFromTheSuggestions() throws Exception {
        login("13800000002", "123456");
        MapBuyRentHouseActivity search = houseService(3);
        // With no search or filter, the rent list holds five listings.
        waitFor(() -> rowTitles(search.getWindow().getDecorView()).size() == 5);

        type(search, R.id.search, "翠湖");
        // The suggestion popup is polled for because it appears only after the text is typed.
        waitFor(() -> popup() != null);
        ListView suggestions = popup().getContentView().findViewById(R.id.listView);
        assertEquals(1, suggestions.getAdapter().getCount());
        View first = suggestions.getAdapter().getView(0, null, suggestions);
        assertEquals("翠湖小区", ((TextView) first.findViewById(R.id.tvProtocolOne)).getText().toString());
        // Picking the one suggestion narrows the list to that estate's two listings and closes the
        // popup.
        suggestions.performItemClick(first, 0, 0);

        waitFor(() -> rowTitles(search.getWindow().getDecorView()).size() == 2);
        assertEquals(Arrays.asList("翠湖小区  1室1厅  出租 2800元/月", "翠湖小区  2室1厅  出租 5500元/月"),
                rowTitles(search.getWindow().getDecorView()));
        assertFalse(popup().isShowing());
    }

    @Test
    public void filterDrawerNarrowsTheListByPriceAndOrientation() throws Exception {
        login("13800000002", "123456");
        MapBuyRentHouseActivity search = houseService(2); // 我要买房
        // The sale list starts with four listings.
        waitFor(() -> rowTitles(search.getWindow().getDecorView()).size() == 4);

        click(search, R.id.ivSelect);
        tapTag(search, R.id.tagPrice, 5); // 500-800万
        tapTag(search, R.id.tagToward, 0); // 朝东
        // Price tag 5 fills the range fields with 500 and 800, in units of 万.
        assertEquals("500", text(search, R.id.etMin));
        assertEquals("800", text(search, R.id.etPlus));
        click(search, R.id.confirm);

        // Price 500–800 together with the east orientation leaves only the 590万 flat.
        waitFor(() -> rowTitles(search.getWindow().getDecorView()).size() == 1);
        assertEquals("阳光花园  2室1厅  出售 590万", rowTitles(search.getWindow().getDecorView()).get(0));

        click(search, R.id.ivSelect);
        // The drawer is reopened first because confirm closes it.
        click(search, R.id.reset); // 清空: the whole list again
        click(search, R.id.confirm);
        waitFor(() -> rowTitles(search.getWindow().getDecorView()).size() == 4);
        click(search, R.id.ivSelect);
        type(search, R.id.etMin, "500"); // a typed range alone
        type(search, R.id.etPlus, "900");
        click(search, R.id.confirm);
        waitFor(() -> rowTitles(search.getWindow().getDecorView()).size() == 3);
        // With 500–900 typed, the 1500万 listing is above the range and drops out, leaving three.
        assertFalse(rowTitles(search.getWindow().getDecorView()).contains("翠湖小区  3室2厅  出售 1500万"));
    }

    @Test
    public void estateListingsKeepTheMapFiltersWithNoPrice() throws Exception {
        login("13800000002", "123456");
        locateAt(39.9215, 116.46);
        MapBuyRentHouseActivity search = houseService(3);
        grantRequestedPermissions(search);
        click(search, R.id.rlMap);
        waitFor(() -> !markers(search).isEmpty());

        click(search, R.id.ivSelect);
        tapTag(search, R.id.tagDecoration, 2); // 精装修
        tapTag(search, R.id.tagLift, 0); // 有电梯
        // The decoration and lift filters are set but no price, and the estate page keeps these
        // filters.
        click(search, R.id.confirm); // price left empty
        tapMarker(search, "阳光花园");

        // follow opens whatever activity the marker tap started, with that intent.
        PerCommunityHouseNumberActivity estate = follow(search);
        waitFor(() -> estate.findViewById(R.id.recyclerView).getVisibility() == View.VISIBLE);
        assertEquals("阳光花园", text(estate, R.id.tv_center));
        // Of 阳光花园's rental listings, only the 6500 one passes the decoration and lift filters.
        assertEquals(Arrays.asList("阳光花园  2室1厅  出租 6500元/月"), rowTitles(estate.getWindow().getDecorView()));
    }

    @Test
    public void listingDetailShowsTheHouseAndBooksAViewing() throws Exception {
        login("13800000002", "123456");
        MapBuyRentHouseActivity search = houseService(2);
        waitFor(() -> rowTitles(search.getWindow().getDecorView()).size() == 4);
        // row() binds a fresh view holder through the adapter, so its click runs the real handler
        // without scrolling.
        row(search.findViewById(R.id.recyclerView), 3).findViewById(R.id.rlParent).performClick(); // 阳光花园 860万

        PerHouseDetailActivity detail = follow(search);
        // A non-empty name shows the listing has loaded.
        waitFor(() -> text(detail, R.id.name).length() > 0);
        String shown = texts(detail.getWindow().getDecorView());
        // texts() joins the visible TextViews with newlines, so a label and its value read as
        // "售价\n860万". The unit price is 8,600,000 / 128 = 67187.5, shown as 67188元/㎡, and 258万 is
        // 30% of 860万.
        for (String part : new String[]{"售价\n860万", "均价:\n67188元/㎡", "首付:\n258万", "3室2厅", "128㎡", "顶层",
                "满五年\n近地铁", "赵敏\n2024-02-25 15:00:00\n顶层但有电梯，户型方正", "1/3", "预约看房"}) {
            assertTrue(part + " in " + shown, shown.contains(part));
        }

        click(detail, R.id.tvDo);
        // Booking disables the button, and the test waits for that before checking the toast.
        waitFor(() -> !detail.findViewById(R.id.tvDo).isEnabled());
        assertEquals("预约看房成功，经纪人会尽快与您联系", lastToast());
        // The new order row records the logged-in account's name and phone, with actionType 2.
        Map<String, Object> order = server.db.first("house_see_orders", "listingId", 6);
        assertEquals("李娜", order.get("realname"));
        assertEquals("13800000002", order.get("phone"));
        assertEquals(2, order.get("actionType"));
    }

    @Test
    public void aSecondViewingOfTheSameListingIsRefused() {
        login("13800000002", "123456");
        // An existing order for listing 6 from the same phone makes the next booking a repeat.
        server.db.insert("house_see_orders", new HashMap<>(Map.of("listingId", 6, "phone", "13800000002", "actionType", 2)));
        // The detail is opened directly, with sale type 2 and listing id 6.
        PerHouseDetailActivity detail = open(PerHouseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PerHouseDetailActivity.class).putExtra("type", 2).putExtra("id", 6));
        waitFor(() -> text(detail, R.id.name).length() > 0);

        click(detail, R.id.tvDo);
        waitFor(() -> "您已预约过该房源，请等待经纪人联系".equals(lastToast()));
        assertTrue(detail.findViewById(R.id.tvDo).isEnabled()); // can be tried again
    }

    @Test
    public void priceTagsFillThePriceInTheUnitOfTheSearch() throws Exception {
        login("13800000002", "123456");
        MapBuyRentHouseActivity rent = houseService(3);
        // Rent tags go in steps of 1000 yuan, so tag 1 is 1000–2000; the last tag, 7, has no upper
        // bound.
        assertPrices(rent, 0, "0", "1000");
        assertPrices(rent, 1, "1000", "2000");
        assertPrices(rent, 7, "10000", "");
        MapBuyRentHouseActivity buy = houseService(2);
        // Buy tags go in steps of 100万, so tag 3 is 300–400; tag 7 starts at 1000 with no upper
        // bound.
        assertPrices(buy, 0, "0", "200");
        assertPrices(buy, 3, "300", "400");
        assertPrices(buy, 7, "1000", "");
    }

    /**
     * Each tag is tapped twice: once to select it and check both fields, and again to clear it.
     * The two fields are joined with "-", so empty fields read "-".
     */
    private static void assertPrices(MapBuyRentHouseActivity search, int tag, String min, String max) {
        tapTag(search, R.id.tagPrice, tag);
        assertEquals(min + "-" + max, text(search, R.id.etMin) + "-" + text(search, R.id.etPlus));
        tapTag(search, R.id.tagPrice, tag); // unselected: the fields are emptied
        assertEquals("-", text(search, R.id.etMin) + "-" + text(search, R.id.etPlus));
    }

    @Test
    public void loadMoreComesBackAfterAShortPage() throws Exception {
        for (int i = 0; i < 9; i++) { // 14 listings for rent, 11 of them in 阳光花园
            // Nine copies of listing 1 are added.
            Map<String, Object> copy = new HashMap<>(server.db.first("house_listings", "id", 1));
            // The id is dropped from each copy so the inserted rows do not carry listing 1's id.
            copy.remove("id");
            server.db.insert("house_listings", copy);
        }
        login("13800000002", "123456");
        MapBuyRentHouseActivity search = houseService(3);
        CommonRecyclerView list = search.findViewById(R.id.recyclerView);
        // The first page stops at ten of the fourteen.
        waitFor(() -> rowTitles(list).size() == 10);
        click(search, R.id.ivSelect);
        tapTag(search, R.id.tagToward, 3); // 朝北: one listing, the last page
        click(search, R.id.confirm);
        // The north-facing filter returns a one-row page, which is also the last page.
        waitFor(() -> rowTitles(list).size() == 1);
        // Tapping the same tag again clears it, so confirm loads a full first page again.
        tapTag(search, R.id.tagToward, 3); // no filter again: a full first page
        click(search, R.id.confirm);
        waitFor(() -> rowTitles(list).size() == 10);
        scrollToEnd(list);
        // Scrolling to the end still loads more after the short page: 10 + 4 = 14.
        waitFor(() -> rowTitles(list).size() == 14);
        type(search, R.id.search, "阳光"); // an estate picked from the suggestions: its next page is of it too
        waitFor(() -> popup() != null);
        ListView suggestions = popup().getContentView().findViewById(R.id.listView);
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        waitFor(() -> rowTitles(list).size() == 10);
        scrollToEnd(list);
        // settle() lets any further loading finish, so the exact count of 11 is checked only after
        // that.
        waitFor(() -> rowTitles(list).size() > 10);
        settle();
        assertEquals(11, rowTitles(list).size());
        // The eleventh row also belongs to the picked estate, so the next page keeps the estate.
        assertTrue(rowTitles(list).get(10).startsWith("阳光花园"));

        // The estate page is opened directly with sellType 1 and an empty filter list.
        PerCommunityHouseNumberActivity estate = open(PerCommunityHouseNumberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PerCommunityHouseNumberActivity.class)
                        .putExtra("id", 1).putExtra("name", "阳光花园").putExtra("sellType", 1).putExtra("filter", new ArrayList<>()));
        CommonRecyclerView rows = estate.findViewById(R.id.recyclerView);
        waitFor(() -> rowTitles(rows).size() == 10);
        scrollToEnd(rows);
        waitFor(() -> rowTitles(rows).size() == 11);
        // A pull-down reloads from the first page, back to ten rows, and loading more must work
        // again after it.
        rows.setRefreshing(true); // pulled down
        waitFor(() -> rowTitles(rows).size() == 10);
        scrollToEnd(rows);
        waitFor(() -> rowTitles(rows).size() == 11);
    }

    private static PopupWindow popup() {
        // Returns the application's latest popup, which may be one that has already closed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}

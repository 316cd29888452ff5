/*
 * Tests an owner listing a flat and then viewing their own listings. The first test fills the
 * rent-out form through the city, estate, building-and-unit and room pickers. It checks that a
 * missing price is refused without adding a row, submits the form, then marks the new row approved
 * and searches as another account to find it. The second test reads the rent and sale pages of the
 * listings screen and follows a sale row to its detail.
 */
package com.welbelio.linlilinwai.house;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.fragment.MyHouseRentFragment;
import com.welbelio.linlilinwai.fragment.MyHouseSellFragment;
import com.welbelio.linlilinwai.ui.houseservice.MapBuyRentHouseActivity;
import com.welbelio.linlilinwai.ui.houseservice.MyHouseManagerRentSellActivity;
import com.welbelio.linlilinwai.ui.houseservice.MyRentAndSellHouseActivity;
import com.welbelio.linlilinwai.ui.houseservice.PerHouseDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** An owner's flats: listing one for rent or sale, and the listings page. */
public class MyHouseTest extends HouseTestSupport {

    @Test
    public void aFlatListedForRentIsFoundByAnotherUser() throws Exception {
        login("13800000001", "123456");
        MyRentAndSellHouseActivity rentOut = houseService(1); // 我要出租
        // The form is filled in once the address arrives.
        waitFor(() -> text(rentOut, R.id.address).length() > 0);
        assertEquals("阳光花园", text(rentOut, R.id.community)); // the default estate and room
        assertEquals("1号楼1单元101", text(rentOut, R.id.address));

        click(rentOut, R.id.tv_city);
        pick(follow(rentOut), 0, "北京市");
        assertEquals("北京市", text(rentOut, R.id.tv_city));
        click(rentOut, R.id.community);
        pick(follow(rentOut), 0, "阳光花园");
        assertEquals("阳光花园", text(rentOut, R.id.community));
        click(rentOut, R.id.address);
        // The building picker takes two picks, building row 1 and then unit row 0, before it
        // starts the room screen.
        Activity buildings = follow(rentOut);
        pick(buildings, 1, "2号楼");
        pick(buildings, 0, "1单元");
        Activity room = follow(buildings);
        type(room, R.id.et_num, "301");
        click(room, R.id.done);
        // The address is built from the picked building and unit and the typed room number.
        assertEquals("2号楼1单元301", text(rentOut, R.id.address));

        // The table size is taken before submitting; it serves both to show the refused submit
        // added nothing and to index the new row.
        int listings = server.db.table("house_listings").size();
        click(rentOut, R.id.done); // no price yet
        assertEquals("请输入价格", lastToast());
        assertEquals(listings, server.db.table("house_listings").size());
        type(rentOut, R.id.etPrePrice, "7000");
        click(rentOut, R.id.done);
        waitFor(rentOut::isFinishing);
        assertEquals("提交成功，审核通过后即可在平台展示", lastToast());
        // The new row sits at index `listings`, the old size.
        Map<String, Object> listing = server.db.table("house_listings").get(listings);
        // The stored values are sellType 1, estate 1, user 1, the built address, the price kept as
        // the string "7000", the floor area 128 and verify 1.
        assertEquals(Arrays.asList(1, 1, 1, "2号楼1单元301", "7000", 128, 1), Arrays.asList(listing.get("sellType"),
                listing.get("estateId"), listing.get("userId"), listing.get("house_num"), listing.get("rant_price"),
                listing.get("floor_area"), listing.get("verify")));

        // The row map is changed in place, and verify 0 makes the listing visible to a search.
        listing.put("verify", 0); // the platform's review passes it
        login("13800000002", "123456");
        MapBuyRentHouseActivity search = houseService(3); // 我要租房
        waitFor(() -> !rowTitles(search.getWindow().getDecorView()).isEmpty());
        // This row has no layout text, so only spaces separate the estate from the type.
        assertEquals("阳光花园    出租 7000元/月", rowTitles(search.getWindow().getDecorView()).get(0));
    }

    @Test
    public void myListingsShowRentAndSaleAndTheOneUnderReview() throws Exception {
        login("13800000001", "123456");
        MyHouseManagerRentSellActivity mine = open(MyHouseManagerRentSellActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyHouseManagerRentSellActivity.class).putExtra("title", "我的房产"));
        RecyclerView rent = tab(mine, MyHouseRentFragment.class), sale = tab(mine, MyHouseSellFragment.class);
        // Both counts must exceed 1 because each list also holds a load-more footer.
        waitFor(() -> rent.getAdapter().getItemCount() > 1 && sale.getAdapter().getItemCount() > 1);
        assertEquals(Arrays.asList("阳光花园 8000元/月"), rowTitles(rent));
        assertEquals(Arrays.asList("阳光花园 800万"), rowTitles(sale));

        // Switches to the sale page before tapping its row.
        click(mine, R.id.tvSell);
        row(sale, 0).findViewById(R.id.rlParent).performClick();
        PerHouseDetailActivity detail = follow(mine);
        waitFor(() -> text(detail, R.id.name).length() > 0);
        assertEquals("800万", text(detail, R.id.price));
        // The button shows the under-review state for this listing.
        assertEquals("审核中", text(detail, R.id.tvDo));
    }

    /**
     * Finds the page by exact fragment class and returns its list; fails if there is no fragment
     * of that class.
     */
    private static RecyclerView tab(MyHouseManagerRentSellActivity mine, Class<?> page) {
        List<Fragment> fragments = mine.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) if (f.getClass() == page) return f.getView().findViewById(R.id.recyclerView);
        throw new AssertionError("no page " + page);
    }

    /** Waits for the picker's rows and taps the one at position, checking its name. */
    private static void pick(Activity picker, int position, String name) {
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // Polls until the picker holds a row at `position`.
        waitFor(() -> list.getAdapter().getItemCount() > position);
        assertEquals(name, ((TextView) row(list, position).findViewById(R.id.tv_city_name)).getText().toString());
        // The row is bound a second time for the click; the bound view from the check above is not
        // kept.
        row(list, position).findViewById(R.id.rl_city).performClick();
    }
}

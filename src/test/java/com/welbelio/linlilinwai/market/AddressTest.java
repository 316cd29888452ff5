/*
 * Drives the delivery-address screens against the stub server's database: the address list, the
 * add and edit page with its region picker, setting the default, deleting, and the checks that
 * stop an empty receiver or an emoji before saving. Each test logs in, starts the list, waits for
 * its rows, starts whichever activity the list launched, and checks both views and server.db rows.
 */
package com.welbelio.linlilinwai.market;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.ui.mine.AddEditAddressActivity;
import com.welbelio.linlilinwai.ui.mine.ShoppingAddressActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Delivery addresses: the list, a new one with the region picker, editing, the default, deleting. */
public class AddressTest extends MarketSupport {

    /**
     * Each step relies on the one before, because row indices and the default flag move as the
     * server reorders the list.
     */
    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() {
        login("13900000004", "123456");
        ShoppingAddressActivity list = start(ShoppingAddressActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // User 4 starts with one address, already the default, so its label is orange.
        waitFor(() -> items(rows) == 1);
        assertEquals("赵敏 北京市北京市海淀区翠湖小区3号楼2单元501 默认 (orange)", address(row(rows, 0)));

        click(list, R.id.tv_submit);
        AddEditAddressActivity add = start(AddEditAddressActivity.class, nextStarted(list));
        assertEquals("新建地址", text(add, R.id.tv_center));
        type(add, R.id.et_name, "孙强");
        type(add, R.id.et_phone, "13900000005");
        type(add, R.id.et_address, "陆家嘴环路100号");
        waitFor(() -> { // the region database is read in the background: until then a tap only toasts
            click(add, R.id.tv_province_picker);
            // The tap repeats until a showing dialog holds a ListView, and each try passes lists a
            // fresh ArrayList.
            return lastDialog() != null && lastDialog().isShowing()
                    && !lists(lastDialog().getWindow().getDecorView(), new ArrayList<>()).isEmpty();
        });
        // Only the first and third columns are clicked, so the middle one keeps what the picker
        // sets after the province changes.
        List<ListView> columns = lists(lastDialog().getWindow().getDecorView(), new ArrayList<>());
        columns.get(0).performItemClick(null, 1, 1); // 上海市
        columns.get(2).performItemClick(null, 2, 2); // 浦东新区
        press(lastDialog().getWindow().getDecorView(), "确定");
        // The picker label spaces province, city and area apart, while the list row below joins
        // them to the street.
        assertEquals("上海市 上海市 浦东新区", text(add, R.id.tv_province_picker));
        click(add, R.id.tv_submit);
        waitFor(() -> add.isFinishing());
        assertEquals("添加成功", lastToast());
        waitFor(() -> items(rows) == 2);
        assertEquals("孙强 上海市上海市浦东新区陆家嘴环路100号 默认 (grey)", address(row(rows, 1)));

        row(rows, 1).findViewById(R.id.tv_address_edit).performClick();
        AddEditAddressActivity edit = start(AddEditAddressActivity.class, nextStarted(list));
        // The edit page arrives filled from the chosen address, and these fields are checked
        // before the street is changed.
        assertEquals("编辑地址 孙强 上海市 上海市 浦东新区", text(edit, R.id.tv_center) + " " + text(edit, R.id.et_name) + " "
                + text(edit, R.id.tv_province_picker));
        type(edit, R.id.et_address, "陆家嘴环路200号");
        click(edit, R.id.tv_submit);
        waitFor(() -> edit.isFinishing());
        waitFor(() -> address(row(rows, 1)).contains("200号"));

        // Setting row 1 as default moves it to the top, so the wait needs both the toast and the
        // new first row.
        row(rows, 1).findViewById(R.id.tv_address_default).performClick();
        waitFor(() -> "设置成功".equals(lastToast()) && address(row(rows, 0)).startsWith("孙强"));
        assertEquals("孙强 上海市上海市浦东新区陆家嘴环路200号 默认 (orange)", address(row(rows, 0)));
        // Address id 4 was the default and its flag is now 0; the same map is read again after the
        // delete.
        Map<String, Object> old = server.db.first("addresses", "id", 4);
        assertEquals(0, ((Number) old.get("is_default")).intValue());

        row(rows, 0).findViewById(R.id.tv_address_delete).performClick(); // the default one
        press(lastDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> items(rows) == 1);
        assertEquals("赵敏 北京市北京市海淀区翠湖小区3号楼2单元501 默认 (grey)", address(row(rows, 0)));
        assertEquals(1, server.db.where("addresses", "user_id", 4).size());
        assertEquals(1, ((Number) old.get("is_default")).intValue()); // the server passes the default on
    }

    /** An empty receiver is asked for, and emoji in the address are refused, before anything is sent. */
    @Test
    public void anEmptyReceiverAndEmojiAreRefused() {
        login("13800000001", "123456");
        ShoppingAddressActivity list = start(ShoppingAddressActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> items(rows) == 2);
        row(rows, 0).findViewById(R.id.tv_address_edit).performClick();
        AddEditAddressActivity edit = start(AddEditAddressActivity.class, nextStarted(list));
        type(edit, R.id.et_name, "  ");
        click(edit, R.id.tv_submit);
        assertEquals("请填写收货人", lastToast());
        type(edit, R.id.et_name, "张伟");
        // The escape is one surrogate pair, a single emoji outside the Basic Multilingual Plane.
        type(edit, R.id.et_address, "阳光花园1号楼\uD83C\uDFE0101");
        click(edit, R.id.tv_submit);
        assertEquals("含有非法字符，请重新输入", lastToast());
        // Neither refused submit reached the server: address id 1 keeps its text and the page
        // stays open.
        assertEquals("阳光花园1号楼1单元101", server.db.first("addresses", "id", 1).get("address"));
        assertEquals(false, edit.isFinishing());
    }

    private static String address(View row) {
        android.widget.TextView label = row.findViewById(R.id.tv_address_default);
        // Only the ARGB value 0xFFFF8A00 reads as orange and any other colour as grey, so rows are
        // told apart by colour, not by label text.
        return text(row, R.id.tvName) + " " + text(row, R.id.tv_address_detail) + " " + label.getText()
                + (label.getCurrentTextColor() == 0xFFFF8A00 ? " (orange)" : " (grey)");
    }

    /**
     * Depth-first walk that adds each ListView under view to out and returns that list; it does
     * not search inside a ListView.
     */
    private static List<ListView> lists(View view, List<ListView> out) {
        if (view instanceof ListView) out.add((ListView) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) lists(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}

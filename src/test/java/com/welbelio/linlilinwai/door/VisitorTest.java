/*
 * Exercises the visitor pass form and the visitor list. form() fills in the name and phone, opens
 * the purpose picker and takes its second entry. For company 4, submitting stores a guest row and
 * shows and copies its code. For company 1, the form refuses until a visit count is typed and then
 * copies the code's path. The list test reads the rows VisitorManagerAct shows for user 1.
 */
package com.welbelio.linlilinwai.door;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.ui.doorguard.LetVisitorQCode;
import com.welbelio.linlilinwai.ui.mine.VisitorManagerAct;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Visitor passes (LetVisitorQCode, each company's getGuestCode) and my visitors (VisitorManagerAct). */
public class VisitorTest extends DoorTestSupport {

    private static LetVisitorQCode form(int companyId, String title) {
        // The company id travels in the type extra; the two tests pass 4 and 1 and meet different
        // rules and copied values.
        LetVisitorQCode form = start(LetVisitorQCode.class, intent(LetVisitorQCode.class).putExtra("type", companyId).putExtra("title", title));
        type(form, R.id.etName, "李雷");
        type(form, R.id.etPhone, "13711112222");
        click(form, R.id.ivDown);
        View picker = lastDialog().getWindow().getDecorView();
        // The picker's list is found by walking the dialog's view tree rather than by id.
        ListView purposes = firstList(picker);
        purposes.performItemClick(null, 1, 1); // 送货
        // Tapping finish closes the picker; the test then reads the chosen purpose back from
        // tvVisitorPurpose.
        picker.findViewById(R.id.tv_finish).performClick();
        return form;
    }

    /**
     * Depth-first search: the view itself first, then each child in order; null when no ListView
     * lies anywhere below.
     */
    private static ListView firstList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = firstList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    private static String clipboard() {
        // Reads the text of the first item of the primary clip; with nothing copied
        // getPrimaryClip() returns null and this throws.
        return ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static Map<String, Object> lastGuest() {
        // The newest guest is taken to be the table's last row; an empty table throws.
        List<Map<String, Object>> guests = server.db.table("guests");
        return guests.get(guests.size() - 1);
    }

    @Test
    public void visitorPasswordIsMadeAndCopied() {
        login("13800000001", "123456");
        LetVisitorQCode form = form(4, "访客密码");
        assertEquals("送货", text(form, R.id.tvVisitorPurpose));
        click(form, R.id.done);
        settle();
        Map<String, Object> guest = lastGuest();
        assertEquals("李雷", guest.get("guest_name"));
        // Picker position 1 is stored on the server as purpose 2.
        assertEquals(2, guest.get("purpose"));
        assertEquals("张伟", guest.get("owner_name"));
        // The password line is the prefix plus the stored code, and that same code is what lands
        // on the clipboard.
        assertEquals("密码： " + guest.get("code"), text(form, R.id.tvPwd));
        assertEquals(guest.get("code"), clipboard());
        assertEquals("复制成功", lastToast());
    }

    @Test
    public void visitorCodeOfCompany1NeedsTheNumberOfVisits() {
        company(1);
        login("13800000001", "123456");
        LetVisitorQCode form = form(1, "访客二维码");
        click(form, R.id.done);
        // Without a count the first tap on done only shows the toast; the guest row is checked
        // after a count of 3 is typed.
        assertEquals("请输入有效次数", lastToast());
        type(form, R.id.etCount, "3");
        click(form, R.id.done);
        settle();
        Map<String, Object> guest = lastGuest();
        assertEquals(3, guest.get("number"));
        // For company 1 the clipboard holds the stored codePath rather than a code.
        assertEquals(guest.get("codePath"), clipboard());
        assertEquals("复制成功", lastToast());
    }

    @Test
    public void myVisitorsAreListedNewestFirst() {
        login("13800000001", "123456");
        VisitorManagerAct screen = start(VisitorManagerAct.class);
        settle();
        RecyclerView rv = rows(screen, R.id.recyclerView);
        assertEquals(3, rv.getAdapter().getItemCount()); // two visitors and the list's end
        View newest = row(rv, 0);
        assertEquals("快递员刘师傅", ((TextView) newest.findViewById(R.id.name)).getText().toString());
        assertEquals("送货", ((TextView) newest.findViewById(R.id.purpose)).getText().toString());
        // The newest row's code cell shows the text 无效 in place of a code.
        assertEquals("无效", ((TextView) newest.findViewById(R.id.code)).getText().toString());
        assertEquals("王芳", ((TextView) row(rv, 1).findViewById(R.id.name)).getText().toString());
    }
}

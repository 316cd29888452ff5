/*
 * Drives the suggestion screens through the fixture server. One test reaches the list from the
 * Mine tab, sends text and a gallery picture through the repair form, and checks both the stored
 * rows and the reloaded list. The other opens an answered suggestion and checks its reply and
 * photo. Rows come through the HelpRepairSupport helpers, which wait for the server's answer and
 * leave the footer row out of counts.
 */
package com.welbelio.linlilinwai.help;

import android.view.View;
import android.widget.GridView;

import com.lzy.ninegrid.NineGridView;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.ui.home.RepairServerActivity;
import com.welbelio.linlilinwai.ui.mine.MyAdviceDetailActivity;
import com.welbelio.linlilinwai.ui.mine.MyAdviceFeedBackActivity;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My suggestions (sent from the repair form with another type, listed, opened). */
public class AdviceTest extends HelpRepairSupport {

    @Test
    public void suggestionWithAPhotoIsSentAndListed() {
        login("13800000001", "123456");
        // Row 7 of the Mine list opens the suggestion list, and this user starts with two
        // suggestions of their own.
        MyAdviceFeedBackActivity list = start(MyAdviceFeedBackActivity.class, fromMine(7));
        assertEquals(2, waitRows(list));
        click(list, R.id.tv_right);
        RepairServerActivity form = start(RepairServerActivity.class, nextStarted(list));
        assertEquals("意见建议", text(form, R.id.tv_center));
        // The repair form is reused for suggestions: it shows the suggestion title and hides the
        // repair-only section.
        assertEquals(View.GONE, form.findViewById(R.id.llRepair).getVisibility());
        type(form, R.id.et_advice, "建议小区门口增设非机动车停车棚");
        addFromSheet(form, "从相册选择");
        // The grid keeps its add cell last, so a count of 2 means one picked picture plus that
        // cell.
        waitFor(() -> ((GridView) form.findViewById(R.id.gv_nine_image)).getCount() == 2);
        click(form, R.id.tv_submit);
        waitFor(form::isFinishing);
        assertEquals("上传成功", lastToast());
        // The new suggestion is looked up by id 4 and must belong to user 1, the account logged in
        // above.
        Map<String, Object> advice = row("advices", 4);
        assertEquals("建议小区门口增设非机动车停车棚", advice.get("content"));
        assertEquals(1, advice.get("userId"));
        // The picture is stored in its own table, keyed by the new suggestion's id.
        String url = (String) server.db.first("advice_images", "adviceId", 4).get("image_url");
        assertTrue(url, url.endsWith(".jpg"));
        // the list that opened the form reloads
        waitFor(() -> rows(content(list), R.id.recyclerView) == 3);
        // The new suggestion heads the reloaded list and is still unhandled.
        assertEquals("建议小区门口增设非机动车停车棚", text(row(content(list), R.id.recyclerView, 0), R.id.tv_title));
        assertEquals("未处理", text(row(content(list), R.id.recyclerView, 0), R.id.tv_operate));
    }

    @Test
    public void answeredSuggestionOpensWithItsReplyAndPhoto() {
        login("13800000001", "123456");
        MyAdviceFeedBackActivity list = start(MyAdviceFeedBackActivity.class);
        View answered = row(content(list), R.id.recyclerView, 1);
        assertEquals("已处理", text(answered, R.id.tv_operate));
        answered.performClick();
        MyAdviceDetailActivity detail = start(MyAdviceDetailActivity.class, nextStarted(list));
        // The detail fills in after its request returns, so an empty status means the data has not
        // arrived yet.
        waitFor(() -> text(detail, R.id.status).length() > 0);
        assertEquals("小区东门路灯坏了好几天，晚上出行不方便，希望尽快修理。", text(detail, R.id.title));
        assertEquals("已处理", text(detail, R.id.status));
        assertEquals("反馈人：阳光花园物业服务中心", text(detail, R.id.feekbacker));
        assertEquals("反馈内容：感谢您的反馈，东门路灯已于今日更换完毕。", text(detail, R.id.content));
        assertEquals(1, ((NineGridView) detail.findViewById(R.id.nineGrid)).getChildCount());
    }

    /**
     * Asking for row 0 waits until the first real row has arrived, so the count comes from the
     * server's answer and not from an empty adapter.
     */
    private static int waitRows(MyAdviceFeedBackActivity list) {
        row(content(list), R.id.recyclerView, 0);
        return rows(content(list), R.id.recyclerView);
    }
}

/*
 * Exercises the neighbour-help board and the author's "my help" screens against rows in the
 * fixture server's tables. Tests seed extra posts or offers straight into the tables, drive the
 * screens as a user would, then check both the UI and the changed rows. Offer status 2 is waiting,
 * 1 accepted and 0 refused, as the accept tests show. The board and my-help screens hold one
 * fragment per tab, and the helpers below reach each tab's list by fragment index.
 */
package com.welbelio.linlilinwai.help;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.ui.feedback.AskHelpDetailActivity;
import com.welbelio.linlilinwai.ui.feedback.PublishAskHelpActivity;
import com.welbelio.linlilinwai.ui.home.AcceptHelpActivity;
import com.welbelio.linlilinwai.ui.market.HelpMessageResourceRecorderActivity;
import com.welbelio.linlilinwai.ui.mine.MyHelpEachOtherDetailActivity;
import com.welbelio.linlilinwai.ui.mine.MyHelpRecorderActivity;
import com.welbelio.linlilinwai.view.refresh.CommonRecyclerView;
import com.welbelio.linlilinwai.view.refresh.LoadMoreFooterView;

import org.junit.Test;

import java.util.Map;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The neighbour-help board, posts, offers, acceptance and my help records. */
public class HelpBoardTest extends HelpRepairSupport {

    /**
     * Fragment order in the manager is taken as the tab order, so index i is the view of tab i.
     */
    private static View tab(FragmentActivity activity, int i) {
        return activity.getSupportFragmentManager().getFragments().get(i).getView();
    }

    /**
     * Seeds an open post in estate 1 with a reward of the given coins. Type 1 lands on the help
     * tab and type 3 on the resource tab. Eight rows are seeded, so the first post inserted by a
     * test gets id 9.
     */
    private static Map<String, Object> post(int userId, int type, String title, int coins) {
        return server.db.insert("help_releases", Db.row("userId", userId, "estateId", 1, "type", type, "title", title,
                "content", title + "，谢谢", "helpMoney", coins, "planNum", 10, "releaseType", 1, "status", 2,
                "createtime", "2024-05-10 08:00:00"));
    }

    /**
     * Reads a user's coin balance from the coins table, which is changed when an offer is
     * accepted.
     */
    private static int coins(int userId) {
        return ((Number) server.db.first("help_coins", "userId", userId).get("coins")).intValue();
    }

    @Test
    public void boardShowsTheEstatesPostsInProgressOnThreeTabs() {
        login("13800000002", "123456");
        // Cell 3 of the Home grid opens the board.
        HelpMessageResourceRecorderActivity board = start(HelpMessageResourceRecorderActivity.class, fromHome(3));
        View help = tab(board, 0);
        View first = row(help, R.id.recyclerView, 0);
        assertEquals("周末帮忙照看花草", text(first, R.id.tv_title));
        assertEquals("发布人：张伟", text(first, R.id.tv_publisher));
        // posts 2 and 1; the closed post 6 and estate 2's post 8 are not shown
        assertEquals(2, rows(help, R.id.recyclerView));
        assertEquals("为独居老人募集冬衣", text(row(tab(board, 1), R.id.recyclerView, 0), R.id.tv_title));
        assertEquals("闲置婴儿推车借用", text(row(tab(board, 2), R.id.recyclerView, 0), R.id.tv_title));
        assertEquals(1, rows(tab(board, 2), R.id.recyclerView));
        // The resource-share button switches the pager to the third tab.
        click(board, R.id.tv_resource_share);
        assertEquals(2, ((ViewPager) board.findViewById(R.id.vp)).getCurrentItem());
    }

    @Test
    public void resourceBoardPagesByTenAndEndsOnAShortPage() {
        // Ten new resource posts plus the seeded one make eleven, one more than a page of ten.
        for (int i = 1; i <= 10; i++) post(1, 3, "可借用的工具" + i, 1);
        login("13800000002", "123456");
        HelpMessageResourceRecorderActivity board = start(HelpMessageResourceRecorderActivity.class);
        View resources = tab(board, 2);
        // laying out the full first page shows the footer, which loads the next page
        row(resources, R.id.recyclerView, 9);
        // The seeded resource sorts after the ten new posts, so it arrives alone on the second
        // page.
        assertEquals("闲置婴儿推车借用", text(row(resources, R.id.recyclerView, 10), R.id.tv_title));
        // 10 + 1 rows. The second page is short, so the footer turns to the end state and asks for
        // no more.
        assertEquals(11, rows(resources, R.id.recyclerView));
        assertEquals(LoadMoreFooterView.THE_END, ((LoadMoreFooterView) ((CommonRecyclerView) resources
                .findViewById(R.id.recyclerView)).getLoadMoreFooterView()).getStatus());
    }

    @Test
    public void publishedPostShowsOnTheBoardOfANeighbour() {
        login("13800000001", "123456");
        HelpMessageResourceRecorderActivity board = start(HelpMessageResourceRecorderActivity.class);
        row(tab(board, 0), R.id.recyclerView, 0);
        tab(board, 0).findViewById(R.id.tv_publish_message).performClick();
        PublishAskHelpActivity publish = start(PublishAskHelpActivity.class, nextStarted(board));
        type(publish, R.id.et_title, "帮忙搬个柜子");
        type(publish, R.id.et_content, "周六上午十点，1号楼1单元101，大约半小时");
        // The counter starts at 1: plus, plus, minus gives 1 + 1 + 1 - 1 = 2, which becomes the
        // post's reward.
        click(publish, R.id.rlPlus);
        click(publish, R.id.rlPlus);
        click(publish, R.id.rlMin);
        assertEquals("2", text(publish, R.id.tvNumber));
        click(publish, R.id.tv_publish_message);
        waitFor(publish::isFinishing);
        assertEquals("发布成功", lastToast());
        // Eight seeded posts, so the new one gets id 9.
        Map<String, Object> saved = row("help_releases", 9);
        assertEquals(2, saved.get("helpMoney"));
        // The post takes the author's estate, which is also the neighbour's, so it shows on both
        // boards.
        assertEquals(1, saved.get("estateId"));
        // the board that is still open reloads
        waitFor(() -> rows(tab(board, 0), R.id.recyclerView) == 3);

        // Logging in as the neighbour and opening a fresh board shows the new post first, with the
        // author as publisher.
        login("13800000002", "123456");
        HelpMessageResourceRecorderActivity neighbours = start(HelpMessageResourceRecorderActivity.class);
        View first = row(tab(neighbours, 0), R.id.recyclerView, 0);
        assertEquals("帮忙搬个柜子", text(first, R.id.tv_title));
        assertEquals("发布人：张伟", text(first, R.id.tv_publisher));
    }

    @Test
    public void anEmptyTitleKeepsPublishOff() {
        login("13800000001", "123456");
        // Opens the publish screen directly, with the extra its caller passes for a help post.
        PublishAskHelpActivity publish = start(PublishAskHelpActivity.class, intent(PublishAskHelpActivity.class, "threeType", "help"));
        type(publish, R.id.et_content, "周六上午十点，1号楼1单元101");
        // The content is typed first, so only the empty title can be what keeps the button
        // disabled.
        type(publish, R.id.et_title, "");
        assertFalse(publish.findViewById(R.id.tv_publish_message).isEnabled());
        type(publish, R.id.et_title, "搬柜子");
        assertTrue(publish.findViewById(R.id.tv_publish_message).isEnabled());
        // Still the eight seeded posts: nothing was sent.
        assertEquals(8, server.db.table("help_releases").size());
    }

    @Test
    public void neighbourOffersHelpFromThePostsDetail() {
        // Post 9 is newer than the seeded ones, so it heads the neighbour's board.
        post(1, 1, "帮忙收个被子", 3);
        login("13800000002", "123456");
        HelpMessageResourceRecorderActivity board = start(HelpMessageResourceRecorderActivity.class);
        row(tab(board, 0), R.id.recyclerView, 0).performClick();
        Intent open = nextStarted(board);
        AskHelpDetailActivity detail = start(AskHelpDetailActivity.class, open);
        assertEquals("帮忙收个被子", text(detail, R.id.tv_title));
        assertEquals("互助中", text(detail, R.id.tv_new_help));
        assertEquals("赏 3 优币", text(detail, R.id.tv_coin));
        assertEquals("去帮帮忙", text(detail, R.id.tv_to_help));
        click(detail, R.id.tv_to_help);
        waitFor(detail::isFinishing);
        assertEquals("申请成功，请等待对方确认", lastToast());
        // The offer is saved against post 9 for user 2 and is waiting (status 2) until the author
        // decides.
        Map<String, Object> offer = server.db.first("help_applies", "helpReleaseId", 9);
        assertEquals(2, offer.get("userId"));
        assertEquals(2, offer.get("status"));

        // a second offer on the same post is refused and the detail stays open
        AskHelpDetailActivity again = start(AskHelpDetailActivity.class, open);
        click(again, R.id.tv_to_help);
        waitFor(() -> "您已经申请过了，请等待对方处理".equals(lastToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void authorAcceptsOneHelperAndRefusesAnother() {
        // A second, newer offer on post 2 from user 4 gets id 5, next after the seeded offers.
        server.db.insert("help_applies", Db.row("helpReleaseId", 2, "userId", 4, "status", 2, "createtime", "2024-05-08 08:00:00"));
        login("13800000001", "123456");
        MyHelpRecorderActivity mine = start(MyHelpRecorderActivity.class);
        View post = row(tab(mine, 0), R.id.recyclerView, 1);
        assertEquals("周末帮忙照看花草", text(post, R.id.tv_title));
        // Two offers on post 2: the seeded one and the one inserted above.
        assertEquals("2", text(post, R.id.tv_helper_number));
        post.findViewById(R.id.llHelperNumber).performClick();
        AcceptHelpActivity accept = start(AcceptHelpActivity.class, nextStarted(mine));
        // Offers are listed newest first, so row 0 is user 4's and row 1 is user 2's (offer 1).
        View newest = row(content(accept), R.id.recyclerView, 0);
        View lina = row(content(accept), R.id.recyclerView, 1);
        assertEquals("赵敏", text(newest, R.id.tv_name));
        assertEquals("李娜", text(lina, R.id.tv_name));
        lina.findViewById(R.id.tv_accept).performClick();
        // Accepting offer 1 sets it to 1, and the list then hides that row's refuse button.
        waitFor(() -> Integer.valueOf(1).equals(field("help_applies", 1, "status")));
        waitFor(() -> row(content(accept), R.id.recyclerView, 1)
                .findViewById(R.id.tv_refuse).getVisibility() == View.INVISIBLE);
        // After acceptance the author holds 17 coins and the helper 13.
        assertEquals(17, coins(1));
        assertEquals(13, coins(2));
        newest.findViewById(R.id.tv_refuse).performClick();
        waitFor(() -> Integer.valueOf(0).equals(field("help_applies", 5, "status")));
        // Refusing offer 5 leaves the author's coins as they were.
        assertEquals(17, coins(1));
        assertEquals(15, coins(4));
    }

    @Test
    public void aRowReusedForAnotherHelperShowsThatHelpersOwnAnswers() {
        // Here user 4's offer on post 2 is already accepted, while offer 1 is still waiting.
        server.db.insert("help_applies", Db.row("helpReleaseId", 2, "userId", 4, "status", 1, "createtime", "2024-05-08 08:00:00"));
        login("13800000001", "123456");
        AcceptHelpActivity accept = start(AcceptHelpActivity.class,
                intent(AcceptHelpActivity.class, "helpReleaseId", 2, "threeType", "help", "status", 2));
        // Waits until both offers are in the list before working on its adapter.
        row(content(accept), R.id.recyclerView, 1);
        RecyclerView rv = accept.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = rv.getAdapter();
        // one holder, as the list hands it on while scrolling: accepted 赵敏, waiting 李娜, then 赵敏 again
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals("李娜", text(holder.itemView, R.id.tv_name));
        // Bound to the waiting offer, the row must show the refuse button and the accept label,
        // not what it showed for the accepted offer.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tv_refuse).getVisibility());
        assertEquals("接受", text(holder.itemView, R.id.tv_accept));
        adapter.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.tv_accept).performClick();
        settle();
        // Pressing accept on the holder now bound to the accepted offer must leave offer 1, the
        // one bound before, still waiting.
        assertEquals(2, field("help_applies", 1, "status"));
    }

    @Test
    public void acceptingWithTooFewCoinsIsRefusedAndTheHelperStaysWaiting() {
        // Two coins are fewer than this post asks, so acceptance must fail.
        server.db.first("help_coins", "userId", 1).put("coins", 2);
        login("13800000001", "123456");
        AcceptHelpActivity accept = start(AcceptHelpActivity.class,
                intent(AcceptHelpActivity.class, "helpReleaseId", 2, "threeType", "help", "status", 2));
        View lina = row(content(accept), R.id.recyclerView, 0);
        lina.findViewById(R.id.tv_accept).performClick();
        waitFor(() -> "您的优币不足".equals(lastToast()));
        assertEquals(2, field("help_applies", 1, "status"));
        assertEquals(View.VISIBLE, lina.findViewById(R.id.tv_refuse).getVisibility());
        // Neither the offer nor the balance changes, and the row keeps its refuse button.
        assertEquals(2, coins(1));
    }

    @Test
    public void authorClosesAPostFromMyHelp() {
        login("13800000001", "123456");
        MyHelpRecorderActivity mine = start(MyHelpRecorderActivity.class);
        View post = row(tab(mine, 0), R.id.recyclerView, 1);
        assertEquals("周末帮忙照看花草", text(post, R.id.tv_title));
        // An open post shows its close button, and the delay button stays hidden.
        assertEquals(View.GONE, post.findViewById(R.id.tv_delay).getVisibility());
        post.findViewById(R.id.tv_close_help).performClick();
        // Closing sets the post's status to 6. The redrawn row then swaps the close button for the
        // delay button.
        waitFor(() -> Integer.valueOf(6).equals(field("help_releases", 2, "status")));
        waitFor(() -> row(tab(mine, 0), R.id.recyclerView, 1).findViewById(R.id.tv_delay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(tab(mine, 0), R.id.recyclerView, 1).findViewById(R.id.tv_close_help).getVisibility());
    }

    @Test
    public void mySharedResourceOpensAsAResource() {
        login("13800000001", "123456");
        MyHelpRecorderActivity mine = start(MyHelpRecorderActivity.class);
        // Tab 2 of my help lists the resources this user shares.
        View resource = row(tab(mine, 2), R.id.recyclerView, 0);
        assertEquals("家用电钻可以借用", text(resource, R.id.tv_title));
        resource.findViewById(R.id.tv_new_help).performClick();
        AskHelpDetailActivity detail = start(AskHelpDetailActivity.class, nextStarted(mine));
        assertEquals("资源详情", text(detail, R.id.tv_center));
        // Opened as a resource, the detail shows the coins it costs and no help button.
        assertEquals("需  +1 优币", text(detail, R.id.tv_coin));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_to_help).getVisibility());
    }

    @Test
    public void helpRecordsListCoinsAndOpenTheirDetail() {
        login("13800000001", "123456");
        // Row 4 of the Mine list opens the help records screen, and its records button moves it to
        // tab 3.
        MyHelpRecorderActivity mine = start(MyHelpRecorderActivity.class, fromMine(4));
        click(mine, R.id.tv_help_recorder);
        View record = row(tab(mine, 3), R.id.recyclerView, 0);
        assertEquals("帮忙", text(record, R.id.tv_type));
        assertEquals("李娜", text(record, R.id.tv_name));
        // The record shows the coins earned, with spaces around the sign.
        assertEquals(" + 5", text(record, R.id.tv_coin));
        record.performClick();
        MyHelpEachOtherDetailActivity detail = start(MyHelpEachOtherDetailActivity.class, nextStarted(mine));
        assertEquals("求助人：", text(detail, R.id.tv_type));
        // The detail names the other party as the asker and gives their phone number.
        assertEquals("13800000002", text(detail, R.id.tv_mobile));
    }
}

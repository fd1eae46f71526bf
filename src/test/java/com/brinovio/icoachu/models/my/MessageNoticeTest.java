/*
 * Robolectric tests cover MessageNotice, whose tabs load notices from the notifications endpoint,
 * each with its own type filter. Each test registers canned replies on a fake server and builds
 * the screen with an unread-count extra. It then polls the view tree until the expected rows or
 * empty texts appear, and checks the dots, the requests sent and the intent a tap starts.
 * openOrderNotices prepares the order list used by three tests. rowWithText, which
 * InteractActivityTest also uses, finds a list row by its text so a test can tap it.
 */
package com.brinovio.icoachu.models.my;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.MsgUnRead;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;
import com.brinovio.icoachu.utils.CacheUtil;

import com.androidkun.xtablayout.XTabLayout;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** System, course and order notices, their unread dots, the empty page and where a notice leads. */
@RunWith(RobolectricTestRunner.class)
public class MessageNoticeTest {
    /**
     * A new fake server for each test, closed in tearDown. Replies are registered before the
     * screen is built.
     */
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = FakeServer.start();
        // Drops the cached singleton, so the next getInstance binds to this test's application.
        CacheUtil.instance = null;
        CacheUtil cache = CacheUtil.getInstance(RuntimeEnvironment.getApplication());
        // A token and user 7 are in the cache before any screen is built.
        cache.saveTokenKey("tok-7", "7");
        UserGeneralInfo me = new UserGeneralInfo();
        me.setId(7);
        me.setPhone("13800000000");
        cache.saveUserInfo(me);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** The list row that shows text, or null. */
    static View rowWithText(View root, String text) {
        // Depth-first search. On an exact text match, the view climbs its parents until the parent
        // is a ListView, so the returned view is the whole row and a test can click it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View row = root;
            while (row.getParent() instanceof View && !(row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
            // A match outside any list, such as a tab title, gives null here. The loop in the
            // caller then keeps searching the remaining siblings.
            return row.getParent() instanceof ListView ? row : null;
        }
        if (root instanceof ViewGroup) {
            // Children are searched in order, and the first row found wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = rowWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the notices with the order tab's items before one whole refund notice for order 55. */
    private MessageNotice openOrderNotices(String itemsBefore) {
        // The course tab's request begins with pageNumber=1, so this reply leaves that tab empty.
        server.on("GET", "/coachStudApp/notifications?pageNumber=1", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"items\":[]}}");
        // The order tab's request begins with types=user-refund_order. itemsBefore is pasted in
        // front of the one whole notice, so it must be empty or end with a comma. The whole notice
        // carries amount 99.5 and order id 55.
        server.on("GET", "/coachStudApp/notifications?types=user-refund_order", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"items\":["
                + itemsBefore
                + "{\"notification\":{\"object\":{\"event\":\"refund_order\",\"type\":\"user-refund_order-refund\",\"createdAt\":1700000000000,"
                + "\"source\":{\"object\":{\"id\":3,\"nick\":\"Ann\"}},\"target\":{\"type\":\"refund\",\"object\":"
                + "{\"teacherId\":3,\"amount\":99.5,\"orderId\":55}}}}}]}}");
        MsgUnRead unread = new MsgUnRead();
        // An order count of 1 is what should light the order tab's dot.
        unread.setOrder(1);
        return Robolectric.buildActivity(MessageNotice.class,
                new Intent().putExtra("message", unread)).setup().get();
    }

    @Test
    public void showsOrderNoticeOpensItAndAnEmptyCourseTab() {
        MessageNotice screen = openOrderNotices("");
        View root = screen.getWindow().getDecorView();
        // The expected row text is the student refund string filled with the amount as text,
        // "99.5".
        String refund = screen.getString(R.string.msg_content_refund_order_stu, "99.5");

        // Waits until the refund row sits in a list and the course tab shows its empty text.
        assertTrue(Screen.await(() -> rowWithText(root, refund) != null
                && Screen.texts(root).contains(screen.getString(R.string.none_course_notification)), 10000));
        // The course request starting with pageNumber=1 must carry the icu-remind_lesson-schedule
        // type.
        assertTrue(server.await("/coachStudApp/notifications?pageNumber=1").uri.contains("types=icu-remind_lesson-schedule"));
        XTabLayout tabs = (XTabLayout) screen.findViewById(R.id.tabstrip);
        // Only tab 1 has an unread count (the order count of 1), so only its dot is visible.
        assertEquals(View.GONE, tabs.getTabAt(0).getCustomView().findViewById(R.id.msg_unread).getVisibility());
        assertEquals(View.VISIBLE, tabs.getTabAt(1).getCustomView().findViewById(R.id.msg_unread).getVisibility());
        assertEquals(View.GONE, tabs.getTabAt(2).getCustomView().findViewById(R.id.msg_unread).getVisibility());

        // Tapping the row opens the web notice page. The order id 55 comes from the notice's
        // target object.
        rowWithText(root, refund).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(MessageH5GeneralActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(55, open.getIntExtra("order_id", -1));
    }

    @Test
    public void listsARefundNoticeThatLostItsOrderBesideAWholeOne() {
        // A refund whose target has no object comes first. The whole notice after it must still
        // get its row, so the missing object must not stop the list.
        MessageNotice screen = openOrderNotices("{\"notification\":{\"object\":{\"event\":\"refund_order\",\"type\":\"user-refund_order-refund\","
                + "\"createdAt\":1700000000000,\"source\":{\"object\":{\"id\":3,\"nick\":\"Ann\"}},\"target\":{\"type\":\"refund\"}}}},");
        View root = screen.getWindow().getDecorView();
        String refund = screen.getString(R.string.msg_content_refund_order_stu, "99.5");

        assertTrue(Screen.await(() -> rowWithText(root, refund) != null, 10000));
    }

    private static boolean showsNoCourseNorOrderNotices(MessageNotice screen) {
        List<String> texts = Screen.texts(screen.getWindow().getDecorView());
        // True only while the course and order tabs show their empty texts at the same time.
        return texts.contains(screen.getString(R.string.none_course_notification)) && texts.contains(screen.getString(R.string.none_indent_notification));
    }

    @Test
    public void aRecreatedScreenAsksEachTabForItsOwnNotices() {
        // One reply under the common prefix answers every tab's request with no items.
        server.on("GET", "/coachStudApp/", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"items\":[]}}");
        ActivityController<MessageNotice> screen = Robolectric.buildActivity(MessageNotice.class,
                new Intent().putExtra("message", new MsgUnRead())).setup();
        assertTrue(Screen.await(() -> showsNoCourseNorOrderNotices(screen.get()), 10000));
        screen.recreate();
        assertTrue(Screen.await(() -> showsNoCourseNorOrderNotices(screen.get()), 10000));
        // Each tab asks once per screen instance. Two requests each mean the recreated screen
        // fetched every tab again.
        assertEquals(2, server.requests("/coachStudApp/notifications?pageNumber=1").size());
        assertEquals(2, server.requests("/coachStudApp/notifications?types=user-refund_order").size());
    }

    @Test
    public void aRefusedNextPageOfOrderNoticesCanBeAskedForAgain() {
        StringBuilder first = new StringBuilder();
        // Nineteen notices, each ending in the comma that openOrderNotices expects, plus its whole
        // notice make a full first page of 20. Amounts run from 10 to 28 and order ids from 60 to
        // 78.
        for (int i = 0; i < 19; i++) {
            first.append("{\"notification\":{\"object\":{\"event\":\"refund_order\",\"type\":\"user-refund_order-refund\",\"createdAt\":1700000000000,"
                    + "\"source\":{\"object\":{\"id\":3,\"nick\":\"Ann\"}},\"target\":{\"type\":\"refund\",\"object\":"
                    + "{\"teacherId\":3,\"amount\":" + (10 + i) + ",\"orderId\":" + (60 + i) + "}}}}},");
        }
        // The exact path the order tab sends for page 2: its four notice types in this order, then
        // the page number. Nothing else answers this request with the refusal.
        String nextPage = "/coachStudApp/notifications?types=user-refund_order-refund&types=user-pay_for_order-order"
                + "&types=user-class_success-order&types=user-class_failure-order&pageNumber=2";
        server.on("GET", nextPage, "{\"code\":77,\"msg\":\"busy\"}");
        MessageNotice screen = openOrderNotices(first.toString());
        // Fragment 1 holds the order list, the one filled by the reply above.
        ListView list = (ListView) screen.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.listview);
        // The adapter count includes the header and footer views, so 20 rows plus those is a full
        // page.
        assertTrue(Screen.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20 + list.getHeaderViewsCount() + list.getFooterViewsCount(), 10000));

        // the second page is refused; the footer stops loading and tapping it asks again
        Screen.tapRefusedLoadMoreTwice(list, server, nextPage);
    }

    @Test
    public void leavingBeforeTheNoticesCameDoesNotCrash() {
        server.on("GET", "/coachStudApp/", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"items\":[]}}");
        // Torn down straight after setup, while the requests are still pending.
        Robolectric.buildActivity(MessageNotice.class, new Intent().putExtra("message", new MsgUnRead())).setup().pause().stop().destroy();
        // Two notification requests must have gone out before the wait lets their replies reach
        // the destroyed screen.
        assertTrue(Screen.await(() -> server.requests("/coachStudApp/notifications").size() == 2, 10000));
        Screen.await(() -> false, 1000); // the replies come to the left screen
    }
}

/*
 * Robolectric tests drive MyIndentActivity against a FakeServer that answers the orders path with
 * JSON pages built by order and page. Each test opens the screen, uses tabPage to switch the
 * ViewPager and reach a tab's fragment, and then uses row to wait until that fragment's list
 * adapter holds a given order and draw its row. Taps on row buttons, dialogs and the list footer
 * are checked through the requests the server records and the intents the shadow activity
 * captures. setUp starts the server and stores a token before any activity is built, and tearDown
 * closes the server, so each test starts from a fresh server.
 */
package com.brinovio.icoachu.models.my;

import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Order;
import com.brinovio.icoachu.models.receipts.ComeInReceiptActivity;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;
import com.brinovio.icoachu.utils.CacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders by status; pay, cancel or delete from the list; the way in to invoices (receipt). */
@RunWith(RobolectricTestRunner.class)
public class MyIndentActivityTest {
    /**
     * The bare orders path; the tests add the query string wherever the page number or the status
     * filter matters.
     */
    private static final String ORDERS = "/coachStudApp/user/orders";
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = FakeServer.start();
        // Saved before any activity is built in a test, so the token is already in the cache when
        // the screen first loads.
        CacheUtil.getInstance(RuntimeEnvironment.getApplication()).saveTokenKey("tok-1", "5");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Every order has paidPrice 220 and orderPrice 300, so the cashier amount of 220.0 checked
     * later comes from paidPrice. Its teachers array holds exactly one entry, which some tests
     * strip out with replace to get an empty array.
     */
    private static String order(int id, int status, int orderType) {
        return "{\"orderId\":" + id + ",\"orderStatus\":" + status + ",\"orderType\":" + orderType + ",\"courseType\":0,"
                + "\"courseTitle\":\"Piano " + id + "\",\"paidPrice\":220,\"orderPrice\":300,\"classId\":21,\"expType\":1,"
                + "\"classType\":{\"name\":\"1v1\",\"value\":0},\"teachers\":[{\"id\":9,\"nick\":\"Ann\"}],"
                + "\"object\":{\"isDonateBook\":false,\"periodCount\":10,\"classId\":21}}";
    }

    /**
     * The reply has code 0 and a size equal to the number of orders passed in; page() with none
     * gives size 0 and an empty items array, because String.join of nothing is an empty string.
     */
    private static String page(String... orders) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"size\":" + orders.length + ",\"items\":[" + String.join(",", orders) + "]}}";
    }

    private static MyIndentActivity open() {
        // setup carries the activity through its start-up until it is resumed and visible.
        return Robolectric.buildActivity(MyIndentActivity.class, new Intent()).setup().get();
    }

    private static View tabPage(MyIndentActivity activity, int index) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(index);
        // Lets the work queued by setCurrentItem run before the fragment lookup.
        Screen.await(() -> true, 0);
        // The tag has the form FragmentPagerAdapter gives its pages, "android:switcher:<pager
        // id>:<index>", so this lookup works only while the pager uses that kind of adapter.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
        // If no fragment has that tag, f is null and this line throws, which fails the test.
        return f.getView();
    }

    /** The row of the order with this id, as the list's adapter draws it, once it is listed. */
    private static View row(View page, int orderId) {
        ListView list = (ListView) page.findViewById(R.id.lv_coach_list);
        // A one-element array, because the lambda below cannot assign to a local variable.
        View[] found = new View[1];
        // The wait lasts up to 10000, and assertTrue fails the test if the order never shows up in
        // that time.
        assertTrue(Screen.await(() -> {
            ListAdapter a = list.getAdapter();
            // The null check covers a list that has no adapter before its first load; items that
            // are not Order, such as a footer, are skipped.
            for (int i = 0; a != null && i < a.getCount(); i++) {
                if (a.getItem(i) instanceof Order && ((Order) a.getItem(i)).getOrderId() == orderId) {
                    // A null convertView makes the adapter inflate a fresh row each time. If two
                    // items share the id, the last one found is returned.
                    found[0] = a.getView(i, null, list);
                }
            }
            return found[0] != null;
        }, 10000));
        return found[0];
    }

    /** How many orders the page's list holds. */
    private static int orders(View page) {
        ListAdapter a = ((ListView) page.findViewById(R.id.lv_coach_list)).getAdapter();
        int n = 0;
        // Only Order items are counted, so a footer is left out; a list with no adapter counts 0.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof Order) {
                n++;
            }
        }
        return n;
    }

    /** Taps the list's "load more" footer. */
    private static void loadMore(View page) {
        ListView list = (ListView) page.findViewById(R.id.lv_coach_list);
        ListAdapter a = list.getAdapter();
        ((ViewGroup) a.getView(a.getCount() - 1, null, list)).getChildAt(0).performClick();
        Screen.await(() -> true, 0);
    }

    @Test
    public void listsMyOrdersAndPaysAnUnpaidOne() {
        // Order 77 has status 0 and is the row expected to show the unpaid label; order 78 has
        // status 6.
        server.on("GET", ORDERS, page(order(77, 0, 0), order(78, 6, 0)));
        MyIndentActivity activity = open();
        View all = tabPage(activity, 0);
        // The all tab's first request carries no status filter, only page 1 with a size of 20.
        assertNotNull(server.await(ORDERS + "?pageNumber=1&pageSize=20"));
        View unpaid = row(all, 77);
        assertEquals(activity.getString(R.string.indent_unpay),
                ((TextView) unpaid.findViewById(R.id.me_all_tv_wait_pay)).getText().toString());

        // On the unpaid row, tv_operate2 opens CashierActivity with id 77, amount 220 and the
        // buy_course flag set.
        unpaid.findViewById(R.id.tv_operate2).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashierActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(77, pay.getIntExtra("order_id", 0));
        assertEquals(220.0, pay.getDoubleExtra("order_amount", 0), 0.001);
        assertTrue(pay.getBooleanExtra("buy_course", false));

        // A tap on the row itself opens the detail for a result with request code 12; its id extra
        // is "order_Id", a different key from the cashier's "order_id".
        unpaid.performClick();
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(IndentDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(77, detail.intent.getIntExtra("order_Id", 0));
        assertEquals(12, detail.requestCode);
        // Robolectric also records startActivityForResult in the plain started queue; this drains
        // it so the receipt check at the end reads the next start.
        shadowOf(activity).getNextStartedActivity();
        // the detail cancelled or deleted it (type "0"): the row leaves the lists
        row(tabPage(activity, 1), 77);
        tabPage(activity, 0);
        // The result code is 123 rather than RESULT_OK, and the extras carry the id as the string
        // "77" with type "0"; the assertions show the row still leaves the list.
        shadowOf(activity).receiveResult(detail.intent, 123,
                new Intent().putExtra("orderID", "77").putExtra("type", "0"));
        ListAdapter rows = ((ListView) all.findViewById(R.id.lv_coach_list)).getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Non-Order items pass; any Order left in the list must have an id other than 77.
            assertTrue(!(rows.getItem(i) instanceof Order) || ((Order) rows.getItem(i)).getOrderId() != 77);
        }
        row(all, 78);

        // tv_operate is looked up on the activity, not on a row, and opens ComeInReceiptActivity.
        activity.findViewById(R.id.tv_operate).performClick();
        assertEquals(ComeInReceiptActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecreatedScreenTakesTheDetailsResultOnItsShownList() {
        server.on("GET", ORDERS, page(order(77, 0, 0), order(78, 6, 0)));
        // recreate destroys the activity and builds a new one; get() returns the new instance, so
        // the detail result must land on the list that the new instance shows.
        MyIndentActivity activity = Robolectric.buildActivity(MyIndentActivity.class, new Intent()).setup().recreate().get();
        View all = tabPage(activity, 0);
        row(all, 77).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(detail.intent, 123, new Intent().putExtra("orderID", "77").putExtra("type", "0"));
        ListAdapter rows = ((ListView) all.findViewById(R.id.lv_coach_list)).getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            assertTrue(!(rows.getItem(i) instanceof Order) || ((Order) rows.getItem(i)).getOrderId() != 77);
        }
    }

    @Test
    public void listsADepositAndACoachCourseOrderThatHaveNoTeachers() {
        // orderType 2 is the deposit; removing the only teacher entry leaves "teachers":[].
        String deposit = order(81, 0, 2).replace("{\"id\":9,\"nick\":\"Ann\"}", "");
        // The same empty teacher list, with courseType changed from 0 to 3.
        String coachCourse = order(82, 0, 0).replace("{\"id\":9,\"nick\":\"Ann\"}", "")
                .replace("\"courseType\":0", "\"courseType\":3");
        server.on("GET", ORDERS, page(deposit, coachCourse));
        MyIndentActivity activity = open();
        View all = tabPage(activity, 0);
        // With no teachers, the teacher text is empty instead of failing the row.
        assertEquals("", ((TextView) row(all, 81).findViewById(R.id.me_all_tv_teacher)).getText().toString());
        assertEquals("", ((TextView) row(all, 82).findViewById(R.id.tv_course_status)).getText().toString());
    }

    @Test
    public void eachTabAsksForItsStatusesAndShowsWhenEmpty() {
        server.on("GET", ORDERS, page());
        MyIndentActivity activity = open();
        // This status=0 request arrives just from opening the screen, before any tab is switched.
        assertNotNull(server.await(ORDERS + "?status=0&pageNumber=1&pageSize=20"));
        tabPage(activity, 2);
        // Tab 2 sends its statuses as a repeated parameter: 1, 7 and 8.
        assertNotNull(server.await(ORDERS + "?statuses=1&statuses=7&statuses=8&pageNumber=1&pageSize=20"));
        View refunds = tabPage(activity, 3);
        assertNotNull(server.await(ORDERS + "?statuses=4&statuses=5&statuses=6&pageNumber=1&pageSize=20"));
        TextView empty = (TextView) refunds.findViewById(R.id.empty_bg_tv);
        String none = activity.getString(R.string.empay_indent_all);
        // Every reply is empty, so the refunds tab switches to its empty text, which is waited on
        // for up to 10000.
        assertTrue(Screen.await(() -> none.contentEquals(empty.getText()), 10000));
        assertEquals(View.VISIBLE, refunds.findViewById(R.id.empay_ll).getVisibility());
        // The empty layout is shown and the list is gone.
        assertEquals(View.GONE, refunds.findViewById(R.id.lv_coach_list).getVisibility());
    }

    @Test
    public void cancelsADepositOrACourseOrderAndDeletesARefundedOne() {
        // Order 77 is a course order, 79 has orderType 2 and uses the deposit cancel, and 80 has
        // status 2 and offers delete.
        server.on("GET", ORDERS, page(order(77, 0, 0), order(79, 0, 2), order(80, 2, 0)));
        // The three actions use different paths and methods: cancel is a POST, the deposit cancel
        // is a GET, and delete is a POST.
        server.on("POST", "/coachStudApp/user/order/cancel/", "{\"code\":0,\"msg\":\"ok\"}");
        server.on("GET", "/coachStudApp/user/order/honest/cancel/", "{\"code\":0,\"msg\":\"ok\"}");
        server.on("POST", "/coachStudApp/user/order/delete/", "{\"code\":0,\"msg\":\"ok\"}");
        MyIndentActivity activity = open();
        View all = tabPage(activity, 0);
        // Waits for the first list load; the returned request is not needed.
        server.await(ORDERS);

        // a course order, reason "not studying": POST cancel, then the lists load again
        View course = row(all, 77);
        // The number of list requests before the cancel, so the reload that follows can be
        // counted.
        int listed = server.requests(ORDERS).size();
        course.findViewById(R.id.tv_operate1).performClick();
        Screen.await(() -> true, 0);
        // Picking the "not studying" reason in the dialog is what sends the cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.dilaog_study_no).performClick();
        assertEquals("POST", server.await("/coachStudApp/user/order/cancel/77?type=0").method);
        // At least two new list loads must follow the cancel.
        assertTrue(Screen.await(() -> server.requests(ORDERS).size() >= listed + 2, 10000));

        // a deposit order, reason "other": its own cancel
        row(all, 79).findViewById(R.id.tv_operate1).performClick();
        Screen.await(() -> true, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dilaog_un_other).performClick();
        // For the deposit with the "other" reason, the cancel goes by GET with type=3.
        assertEquals("GET", server.await("/coachStudApp/user/order/honest/cancel/79?type=3").method);

        // a refunded order: delete after "yes"
        View refunded = row(all, 80);
        // The refunded order's first button is labelled delete, not cancel.
        assertEquals(activity.getString(R.string.indent_delete),
                ((TextView) refunded.findViewById(R.id.tv_operate1)).getText().toString());
        refunded.findViewById(R.id.tv_operate1).performClick();
        Screen.await(() -> true, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The delete request is sent only after the confirm button in the dialog.
        confirm.findViewById(R.id.comfirm).performClick();
        assertNotNull(server.await("/coachStudApp/user/order/delete/80"));
    }

    @Test
    public void afterComingBackTheOrdersPastTheFirstPageCanBeLoadedAgain() {
        // Twenty orders fill one page of pageSize 20, so the list offers more.
        String[] first = new String[20];
        for (int i = 0; i < 20; i++) {
            first[i] = order(100 + i, 6, 0);
        }
        // The bare path answers an empty page; the test relies on the two paths with page numbers
        // answering pages 1 and 2.
        server.on("GET", ORDERS, page());
        server.on("GET", ORDERS + "?pageNumber=1&", page(first));
        server.on("GET", ORDERS + "?pageNumber=2&", page(order(200, 6, 0)));
        ActivityController<MyIndentActivity> controller = Robolectric.buildActivity(MyIndentActivity.class, new Intent()).setup();
        View all = tabPage(controller.get(), 0);
        // Order 119, that is 100 + 19, is the last one on the first page.
        row(all, 119);
        loadMore(all);
        row(all, 200);

        // the user opens an order (or another app) and comes back: the list loads its first page again
        controller.pause().stop().restart().start().resume();
        // Back to exactly 20 orders: the first page replaces the 21 that were listed before.
        assertTrue(Screen.await(() -> orders(all) == 20, 10000));
        loadMore(all);
        // A second request for page 2, not for page 3, shows the page count went back to the first
        // page.
        assertTrue(Screen.await(() -> server.requests(ORDERS + "?pageNumber=2&").size() == 2, 10000));
        row(all, 200);
    }

    @Test
    public void afterACancelLoadingMoreAsksForTheSecondPage() {
        String[] first = new String[20];
        // The first page holds unpaid order 77 plus 19 others, 20 in all, which makes a full page.
        first[0] = order(77, 0, 0);
        for (int i = 1; i < 20; i++) {
            first[i] = order(100 + i, 6, 0);
        }
        server.on("GET", ORDERS, page());
        server.on("GET", ORDERS + "?pageNumber=1&", page(first));
        // This path answers every other page number with order 200, so a request for page 3 would
        // be answered too and is checked separately.
        server.on("GET", ORDERS + "?pageNumber=", page(order(200, 6, 0)));
        server.on("POST", "/coachStudApp/user/order/cancel/", "{\"code\":0,\"msg\":\"ok\"}");
        View all = tabPage(open(), 0);
        View unpaid = row(all, 77);
        // A counter that the observer raises on each onChanged, so the test can tell when the list
        // has reloaded.
        int[] loads = new int[1];
        ((ListView) all.findViewById(R.id.lv_coach_list)).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                loads[0]++;
            }
        });

        // the cancel reloads the list (twice: for both the all and wait-pay tabs, and for this one)
        unpaid.findViewById(R.id.tv_operate1).performClick();
        Screen.await(() -> true, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dilaog_study_no).performClick();
        // Waits up to 10000 for the two reloads that follow the cancel.
        assertTrue(Screen.await(() -> loads[0] >= 2, 10000));

        loadMore(all);
        assertNotNull(server.await(ORDERS + "?pageNumber=2&"));
        // After the cancel, loading more asks for page 2 and never for page 3, so the cancel's
        // reload set the page count back.
        assertTrue(server.requests(ORDERS + "?pageNumber=3&").isEmpty());
        row(all, 200);
    }
}

/*
 * Tests PunchInActivity and PunchInListActivity against the server from
 * LoginActivityTest.startServer, with the user stored by MyAccountSafetyActivityTest.login. The
 * daily list path answers two users, and the first has the logged-in id 12. The tests check that a
 * check-in tap posts once and then shows the counts from a reloaded /mine reply and updates the
 * cached user, that taps on the daily list open the user's own homepage or another user's, and
 * that a refused second page of the list can be asked for again.
 */
package com.brinovio.icoachu.models.my;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.login.LoginActivityTest;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;
import com.brinovio.icoachu.utils.CacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.brinovio.icoachu.models.login.LoginActivityTest.click;
import static com.brinovio.icoachu.models.login.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Daily check-in (PunchInActivity). */
@RunWith(RobolectricTestRunner.class)
public class PunchInActivityTest {
    private static final String OK = "{\"code\":0,\"msg\":\"ok\",\"data\":";
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        // Static singletons are cleared so the cache and HTTP client from earlier tests are built
        // again.
        CacheUtil.instance = null;
        MyAsyncHttpClient.client = null;
        server = LoginActivityTest.startServer();
        // total is sent as the string "2"; the screen shows it as the daily count.
        server.on("GET", "/coachStudApp/punch/daily", OK + "{\"total\":\"2\",\"items\":[{\"id\":12,\"nick\":\"Me\"},{\"id\":40,\"nick\":\"Bo\"}]}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static String text(PunchInActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void punchesInOnceThenShowsTheNewCountsAndTheDailyList() {
        // Before the tap: not checked in, 1 day in a row and a total of 3.
        CacheUtil cache = MyAccountSafetyActivityTest.login("{\"id\":12,\"phone\":\"13800138000\",\"isPunched\":false,\"joinDay\":5,\"contPunchCount\":1,\"totalPunchCount\":3}");
        server.on("POST", "/coachStudApp/user/punch", OK + "null}");
        // After the check-in, the /mine reply gives a total of 4 and 2 days in a row, which are
        // the values the screen must show.
        server.on("GET", "/coachStudApp/mine", OK + "{\"id\":12,\"phone\":\"13800138000\",\"isPunched\":true,\"joinDay\":5,\"contPunchCount\":2,\"totalPunchCount\":4}}");
        PunchInActivity a = Robolectric.buildActivity(PunchInActivity.class, new Intent()).setup().get();
        assertEquals(a.getString(R.string.today_unpunch), text(a, R.id.tv_punch));
        // The total comes from the cached user before any reload.
        assertEquals("3", text(a, R.id.tv_punch_total));
        assertTrue(Screen.await(() -> "2".equals(text(a, R.id.tv_punch_num)), 10000));
        assertEquals(a.getString(R.string.punch_num_s), text(a, R.id.tv_punch_count));

        click(a.findViewById(R.id.img_punch));
        // The check-in request must carry the "tok-me" token header.
        assertEquals("tok-me", server.await("/coachStudApp/user/punch").header("token"));
        assertTrue(Screen.await(() -> "4".equals(text(a, R.id.tv_punch_total)), 10000));
        assertEquals(a.getString(R.string.today_punch), text(a, R.id.tv_punch));
        assertEquals("2", text(a, R.id.tv_punch_continue));
        // The reload also writes the new user, with isPunched true, back into the cache.
        assertTrue(cache.getUserInfo().getIsPunched());
        click(a.findViewById(R.id.img_punch));
        // The always-false wait runs the full 300 so a late second request would still be
        // recorded.
        Screen.await(() -> false, 300);
        // A tap after checking in sends nothing: the count stays at one request.
        assertEquals(1, server.requests("/coachStudApp/user/punch").size());
    }

    @Test
    public void aTapOnTheListOpensTheRightHomepage() {
        MyAccountSafetyActivityTest.login("{\"id\":12,\"phone\":\"13800138000\",\"isPunched\":true}");
        PunchInActivity a = Robolectric.buildActivity(PunchInActivity.class, new Intent()).setup().get();
        AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.list_coach);
        assertTrue(Screen.await(() -> list.getAdapter() != null, 10000));
        // Position 0 is user 12, the logged-in user, so the tap opens the user's own homepage.
        list.performItemClick(null, 0, 0);
        assertEquals(MyPersonalHomepageActivity.class.getName(), MyAccountSafetyActivityTest.next(a).getComponent().getClassName());

        // For another user, the profile is fetched first and its id and nick are passed as extras.
        server.on("GET", "/coachStudApp/users/40", OK + "{\"id\":40,\"nick\":\"Bo\"}}");
        list.performItemClick(null, 1, 1);
        Intent other = MyAccountSafetyActivityTest.next(a);
        assertEquals(PersonalHomepageActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(40, other.getIntExtra("user_user_id_key", 0));
        assertEquals("Bo", other.getStringExtra("name"));

        // A profile with isBlackedByUser true gives the access hint toast.
        server.on("GET", "/coachStudApp/users/40", OK + "{\"id\":40,\"nick\":\"Bo\",\"isBlackedByUser\":true}}");
        list.performItemClick(null, 1, 1);
        assertTrue(toast(R.string.hint_access_authority));
    }

    @Test
    public void aRefusedNextPageOfTheDailyListCanBeAskedForAgain() {
        StringBuilder first = new StringBuilder();
        // Twenty users fill the first page, and a total of 21 tells the list that one more page
        // exists.
        for (int i = 0; i < 20; i++) {
            first.append(i == 0 ? "" : ",").append("{\"id\":").append(50 + i).append(",\"nick\":\"U").append(i).append("\"}");
        }
        server.on("GET", "/coachStudApp/punch/daily", OK + "{\"total\":\"21\",\"items\":[" + first + "]}}");
        // Page 2 is refused with a non-zero code.
        server.on("GET", "/coachStudApp/punch/daily?pageNumber=2", "{\"code\":77,\"msg\":\"busy\"}");
        PunchInListActivity a = Robolectric.buildActivity(PunchInListActivity.class, new Intent()).setup().get();
        ListView list = (ListView) a.findViewById(R.id.my_list);
        assertTrue(Screen.await(() -> list.getAdapter() != null, 10000));
        // The helper taps load more on the refused page twice.
        Screen.tapRefusedLoadMoreTwice(list, server, "/coachStudApp/punch/daily?pageNumber=2");
    }
}

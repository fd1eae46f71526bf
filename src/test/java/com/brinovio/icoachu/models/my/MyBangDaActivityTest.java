/*
 * Robolectric tests for MyBangDaActivity, whose four pager tabs each load a paged
 * question-and-answer list from the fake server. Replies are registered before the screen is
 * built. The tests then check the titles the reported totals produce, the retry of a refused
 * second page, a refetch by a recreated screen, and a teardown while requests are pending. No user
 * is put in a cache here, unlike the notice tests.
 */
package com.brinovio.icoachu.models.my;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Me → My answers: each tab shows the total its list reported. */
@RunWith(RobolectricTestRunner.class)
public class MyBangDaActivityTest {
    /**
     * The reply envelope up to data. Each body appends the data value and then the closing brace
     * of the envelope.
     */
    private static final String OK = "{\"code\":0,\"msg\":\"ok\",\"data\":";
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = FakeServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * The tab's title as a plain string, so it can be compared with formatted resource strings.
     */
    private static String tab(XTabLayout tabs, int i) {
        return String.valueOf(tabs.getTabAt(i).getText());
    }

    @Test
    public void theTabsShowTheTotalsTheListsReport() {
        // The follow list reports 0, answers 3, questions 5 and favourites 2. Each list has a
        // different total, so a title showing the wrong list's total fails.
        server.on("GET", "/coachStudApp/qa/queryFollowQuestionListByPage", OK + "{\"items\":[],\"total\":0}}");
        server.on("GET", "/coachStudApp/qa/queryQaAnswerListByPage", OK + "{\"items\":[{\"id\":9,\"questionTitle\":\"How do I warm up?\",\"content\":\"Jog first\"}],\"total\":3}}");
        server.on("GET", "/coachStudApp/qa/queryQaQuestionListByPage", OK + "{\"items\":[{\"id\":5,\"title\":\"How do I warm up?\"}],\"total\":5}}");
        server.on("GET", "/coachStudApp/qa/queryCollectedAnswerListByPage", OK + "{\"items\":[{\"id\":7,\"questionTitle\":\"Why stretch?\",\"content\":\"It helps\",\"nickName\":\"Li\"}],\"total\":2}}");
        MyBangDaActivity a = Robolectric.buildActivity(MyBangDaActivity.class).setup().get();
        XTabLayout tabs = (XTabLayout) a.findViewById(R.id.tableLayout);
        // Answers and questions are formatted strings filled with their totals. Favourites are the
        // plain title followed by the total in parentheses, "(2)".
        String answers = a.getString(R.string.my_answer, 3);
        String questions = a.getString(R.string.my_ask, 5);
        String favorites = a.getString(R.string.my_collect_title) + "(2)";

        // The result of the wait is not asserted. The checks below then name which title is wrong.
        Screen.await(() -> tab(tabs, 1).equals(answers) && tab(tabs, 2).equals(questions) && tab(tabs, 3).equals(favorites), 10000);
        // The follow tab keeps its plain title, with no total, even though its list reported 0.
        assertEquals(a.getString(R.string.focus_question), tab(tabs, 0));
        assertEquals(answers, tab(tabs, 1));
        assertEquals(questions, tab(tabs, 2));
        assertEquals(favorites, tab(tabs, 3));
    }

    @Test
    public void aRefusedNextPageCanBeAskedForAgain() {
        StringBuilder first = new StringBuilder();
        // Twenty answers fill the first page. The total of 25 says more remain.
        for (int i = 0; i < 20; i++) {
            first.append(i == 0 ? "" : ",").append("{\"id\":" + (10 + i) + ",\"questionTitle\":\"Q" + i + "\",\"content\":\"A\"}");
        }
        // The shared prefix gives every other list an empty reply.
        server.on("GET", "/coachStudApp/qa/", OK + "{\"items\":[],\"total\":0}}");
        server.on("GET", "/coachStudApp/qa/queryQaAnswerListByPage", OK + "{\"items\":[" + first + "],\"total\":25}}");
        server.on("GET", "/coachStudApp/qa/queryQaAnswerListByPage?pageNumber=2", "{\"code\":77,\"msg\":\"busy\"}");
        MyBangDaActivity a = Robolectric.buildActivity(MyBangDaActivity.class).setup().get();
        // The pager's adapter gives the fragment at position 1, the answers tab, whose list holds
        // the 20 rows.
        Fragment answers = (Fragment) ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter().instantiateItem(a.findViewById(R.id.viewPager), 1);
        ListView list = (ListView) answers.getView().findViewById(R.id.listview);
        assertTrue(Screen.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20 + list.getHeaderViewsCount() + list.getFooterViewsCount(), 10000));

        // the second page is refused; the footer stops loading and tapping it asks again
        Screen.tapRefusedLoadMoreTwice(list, server, "/coachStudApp/qa/queryQaAnswerListByPage?pageNumber=2");
    }

    @Test
    public void aRecreatedScreenAsksEachTabForItsOwnList() {
        server.on("GET", "/coachStudApp/qa/", OK + "{\"items\":[],\"total\":0}}");
        Robolectric.buildActivity(MyBangDaActivity.class).setup().recreate();
        // Each of the four lists must be asked for twice, once by the first screen and once by the
        // recreated one. The list name labels a failing assertion.
        for (String list : new String[]{"queryFollowQuestionListByPage", "queryQaAnswerListByPage", "queryQaQuestionListByPage", "queryCollectedAnswerListByPage"}) {
            assertTrue(list, Screen.await(() -> server.requests("/coachStudApp/qa/" + list).size() == 2, 10000));
        }
    }

    @Test
    public void leavingBeforeTheListsCameDoesNotCrash() {
        server.on("GET", "/coachStudApp/qa/", OK + "{\"items\":[],\"total\":0}}");
        // The answers list gets one row, so a reply with content reaches the destroyed screen.
        server.on("GET", "/coachStudApp/qa/queryQaAnswerListByPage", OK + "{\"items\":[{\"id\":9,\"questionTitle\":\"How do I warm up?\",\"content\":\"Jog first\"}],\"total\":1}}");
        Robolectric.buildActivity(MyBangDaActivity.class).setup().pause().stop().destroy();
        // Four requests, one per list, must be sent before the wait for late replies.
        assertTrue(Screen.await(() -> server.requests("/coachStudApp/qa/").size() == 4, 10000));
        Screen.await(() -> false, 1000); // the replies come to the left screen
    }
}

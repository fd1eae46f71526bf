/*
 * Drives ActivityCourseDetail and the screens it opens against a FakeServer whose canned answers
 * are set up for course 7, a class course, before each test. Tests cover the course data and the
 * off-shelf state, following and unfollowing, and the share panel. They also cover the two
 * ordering paths: a class picker and schedule for class courses, and a teacher picker, teacher
 * info and package for one-to-one course 8. Others cover what fragments do with answers delivered
 * after the user leaves. Picker results are passed back by hand with receiveResult, innermost
 * screen first.
 */
package com.brinovio.icoachu.models.course.course_detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.SelectClass;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.models.course.ClassScheduleListActivity;
import com.brinovio.icoachu.models.course.SelectClassActivity;
import com.brinovio.icoachu.models.course.SelectComboActivity;
import com.brinovio.icoachu.models.course.SelectTeacherActivity;
import com.brinovio.icoachu.models.course.SelectTeacherInfoActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.coach.ConfirmOrderActivity;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Course detail: follow a course, share it, choose a class before ordering. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCourseDetailTest {
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = FakeServer.start();
        // Status 2 is the on-shelf value most tests rely on; the off-shelf test registers the
        // answer again with 0.
        classCourse(2);
        server.on("GET", "/coachStudApp/course/7/status", ok("{\"isFollowed\":false,\"status\":\"1\"}"))
                .on("GET", "/coachStudApp/course/7/classes", ok("{\"items\":[{\"id\":31,\"name\":\"Evening\"}]}"))
                .on("GET", "/coachStudApp/course/relation/7", ok("[]"))
                .on("GET", "/coachStudApp/course/teachers/class/7", ok("{\"items\":[],\"total\":0}"))
                .on("POST", "/coachStudApp/course/7/follow", ok("{\"likesCount\":6}"))
                .on("POST", "/coachStudApp/course/7/unfollow", ok("{\"likesCount\":5}"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Wraps a data payload in the success envelope with code 0; the refused and busy answers
     * elsewhere use other codes and carry no data.
     */
    static String ok(String data) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    /**
     * Registers course 7 as a class course (classType value 1) with one unit of one lesson, 5
     * likes and 3 signups. Only status varies, and a later call replaces the earlier answer, so a
     * test can switch shelf state before opening a new screen.
     */
    private void classCourse(int status) {
        server.on("GET", "/coachStudApp/course/7", ok("{\"id\":7,\"title\":\"Piano\",\"intro\":\"Play\",\"status\":" + status
                + ",\"expType\":1,\"courseType\":0,\"likesCount\":5,\"countSignupPeople\":\"3\",\"courseSignupPeopleList\":[],"
                + "\"cosServiceBrandList\":[],\"units\":[{\"lessons\":[{\"lessonId\":1}]}],\"classType\":{\"name\":\"class\",\"value\":1}}"));
    }

    /**
     * Logged in means a user with id 1 and a phone, plus a saved token. Logged out still saves a
     * user, a blank one with no token, so both branches leave a user object in the cache.
     */
    static void login(boolean in) {
        CacheUtil cache = CacheUtil.getInstance(RuntimeEnvironment.getApplication());
        UserGeneralInfo user = new UserGeneralInfo();
        if (in) {
            user.setId(1);
            user.setPhone("13800000000");
            cache.saveTokenKey("tok", "1");
        }
        cache.saveUserInfo(user);
    }

    /**
     * Opens course 7 and waits until the like count from the course answer, 5, is on screen, so
     * every caller starts from a loaded page.
     */
    private ActivityCourseDetail open() {
        // As the home course cards start it: course id and class type (1 = class).
        Intent intent = new Intent().putExtra("course_id", 7).putExtra("class_type", 1);
        ActivityCourseDetail activity = Robolectric.buildActivity(ActivityCourseDetail.class, intent).setup().get();
        assertTrue(Screen.await(() -> text(activity, R.id.tv_follow_count).equals("5"), 10000));
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The zero-limit wait with an always-true condition follows every click, giving Screen.await a
     * pass before the caller checks results.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Screen.await(() -> true, 0);
    }

    @Test
    public void showsTheCourseAndHidesTheOrderBarWhenOffShelf() {
        login(false);
        ActivityCourseDetail activity = open();
        // Class courses fetch their classes with classType=1 in the query. With no login, the
        // status path is not asked for, as the next check shows.
        assertNotNull(server.await("/coachStudApp/course/7/classes?classType=1"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_operate).getVisibility());
        assertTrue(server.requests("/coachStudApp/course/7/status").isEmpty());

        // Logged out: follow and order both lead to login.
        click(activity, R.id.ll_follow);
        // Follow starts login with a plain start, while order starts it for a result, so the two
        // are read from different shadow queues.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.btn_order);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // Registering the course answer again with status 0 and opening a fresh screen gives the
        // off-shelf layout: the order bar is gone and the hint shows course_under_carriage.
        classCourse(0);
        ActivityCourseDetail offShelf = open();
        assertEquals(View.GONE, offShelf.findViewById(R.id.ll_operate).getVisibility());
        assertEquals(offShelf.getString(R.string.course_under_carriage), text(offShelf, R.id.tv_general_hint_info));
    }

    @Test
    public void followThenUnfollow() {
        login(true);
        // mCourseState is static, so a value left by an earlier test would satisfy the wait below
        // at once. Clearing it makes the wait prove this screen's own status answer arrived before
        // following.
        ActivityCourseDetail.mCourseState = null; // static: the screen's own status answer fills it (its intro tab asks the same path)
        ActivityCourseDetail activity = open();
        assertTrue(Screen.await(() -> ActivityCourseDetail.mCourseState != null, 10000));
        click(activity, R.id.ll_follow);
        // The follow answer carries likesCount 6 and the screen shows that number; the unfollow
        // answer brings it back to 5.
        assertTrue(Screen.await(() -> text(activity, R.id.tv_follow_count).equals("6"), 10000));
        assertEquals(activity.getString(R.string.collected), text(activity, R.id.tv_follow));
        assertEquals("POST", server.await("/coachStudApp/course/7/follow").method);

        click(activity, R.id.ll_follow);
        assertNotNull(server.await("/coachStudApp/course/7/unfollow"));
        assertTrue(Screen.await(() -> text(activity, R.id.tv_follow_count).equals("5"), 10000));
        assertEquals(activity.getString(R.string.collect), text(activity, R.id.tv_follow));

        // A refused follow keeps the count and shows the server's message.
        server.on("POST", "/coachStudApp/course/7/follow", "{\"code\":77,\"msg\":\"refused\"}");
        click(activity, R.id.ll_follow);
        assertTrue(Screen.await(() -> "refused".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("5", text(activity, R.id.tv_follow_count));
    }

    @Test
    public void shareCopiesTheClassCourseLink() {
        login(false);
        ActivityCourseDetail activity = open();
        // The menu opens the share panel as a dialog; the copy entry is then found by its label
        // text.
        click(activity, R.id.ll_menu);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        find(panel.getWindow().getDecorView(), activity.getString(R.string.copy_message)).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the web base URL plus the share page path with courseId=7.
        assertEquals(Tools.getWebBaseUrl() + "WeChat-BrinoVio/share/share_course_content.html?courseId=7",
                clipboard.getText().toString());
    }

    @Test
    public void shareWaitsForTheCourseDetail() {
        login(false);
        // With this answer the course detail does not load, and the test expects the menu click to
        // open no dialog.
        server.on("GET", "/coachStudApp/course/7", "{\"code\":40,\"msg\":\"busy\"}");
        Intent intent = new Intent().putExtra("course_id", 7).putExtra("class_type", 1);
        ActivityCourseDetail activity = Robolectric.buildActivity(ActivityCourseDetail.class, intent).setup().get();
        assertNotNull(server.await("/coachStudApp/course/7"));
        // A short wait after the failed request, so its answer has been handled before the click.
        Screen.await(() -> true, 200);
        click(activity, R.id.ll_menu);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Depth-first search for the first TextView whose text equals label exactly, returning null
     * when nothing in the tree matches. Used to press dialog entries that are reachable only by
     * their visible text.
     */
    static View find(View root, String label) {
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void orderAsksForAClassThenConfirmsIt() {
        login(true);
        ActivityCourseDetail activity = open();
        // Logged in with no class chosen, order opens SelectClassActivity for a result, with
        // request code 10000 checked here.
        click(activity, R.id.btn_order);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectClassActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(10000, pick.requestCode);

        // The class picker: its row opens the class's schedule, whose "select" returns the class.
        SelectClassActivity picker = Robolectric.buildActivity(SelectClassActivity.class, pick.intent).setup().get();
        // The picker's first page request must carry classType=1, pageNumber=1 and pageSize=20.
        assertTrue(server.await("/coachStudApp/course/7/classes?classType=1&pageNumber=1").uri.contains("pageSize=20"));
        android.widget.ListView list = (android.widget.ListView) picker.findViewById(R.id.lv);
        // Row 1, not row 0, is the one that opens class 31's schedule, so the wait needs more than
        // one row before clicking.
        assertTrue(Screen.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 10000));
        list.getAdapter().getView(1, null, list).performClick();
        ShadowActivity.IntentForResult schedule = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(ClassScheduleListActivity.class.getName(), schedule.intent.getComponent().getClassName());
        assertEquals(31, schedule.intent.getIntExtra("class_id", 0));

        server.on("GET", "/coachStudApp/class/31/schedules", ok("[]"));
        ClassScheduleListActivity scheduleScreen = Robolectric.buildActivity(ClassScheduleListActivity.class, schedule.intent).setup().get();
        // With an empty schedule list, select still returns RESULT_OK, with a result intent that
        // later yields class 31.
        click(scheduleScreen, R.id.tv_select_class);
        assertEquals(Activity.RESULT_OK, shadowOf(scheduleScreen).getResultCode());
        // Results are relayed by hand. The schedule's result goes to the picker, which then
        // finishes, and the picker's result code and intent go to the detail screen.
        shadowOf(picker).receiveResult(schedule.intent, Activity.RESULT_OK, shadowOf(scheduleScreen).getResultIntent());
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // With a class now chosen, order goes straight to ConfirmOrderActivity with class 31,
        // course 7, type 1 and is_exp false.
        click(activity, R.id.btn_order);
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(31, order.getIntExtra("class_id", 0));
        assertEquals(7, order.getIntExtra("course_id", 0));
        assertEquals(1, order.getIntExtra("type", -1));
        assertTrue(!order.getBooleanExtra("is_exp", true));
    }

    @Test
    public void oneToOneOrderAsksForTeacherAndPackageThenConfirms() {
        login(true);
        // Course 8 is one-to-one (classType value 0) and is started with class_type 0. Its detail,
        // status, relation, teachers, package and teacher-type paths all get answers before the
        // screen opens.
        server.on("GET", "/coachStudApp/course/8", ok("{\"id\":8,\"title\":\"Talk\",\"status\":2,\"expType\":1,\"courseType\":0,"
                + "\"likesCount\":2,\"countSignupPeople\":\"0\",\"courseSignupPeopleList\":[],\"cosServiceBrandList\":[],"
                + "\"units\":[{\"lessons\":[{\"lessonId\":1}]}],\"classType\":{\"name\":\"1v1\",\"value\":0}}"))
                .on("GET", "/coachStudApp/course/8/status", ok("{\"isFollowed\":false}"))
                .on("GET", "/coachStudApp/course/relation/8", ok("[]"))
                .on("GET", "/coachStudApp/course/8/teachers", ok("{\"items\":[],\"total\":0}"))
                .on("GET", "/coachStudApp/v1/course/8/package", ok("{\"skuList\":[]}"))
                .on("GET", "/coachStudApp/teacher/type/list", ok("[]"));
        ActivityCourseDetail activity = Robolectric.buildActivity(ActivityCourseDetail.class,
                new Intent().putExtra("course_id", 8).putExtra("class_type", 0)).setup().get();
        assertTrue(Screen.await(() -> text(activity, R.id.tv_follow_count).equals("2"), 10000));

        // No package yet: ordering opens the teacher picker.
        click(activity, R.id.btn_order);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectTeacherActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The teacher picker's request code, 10001, differs from the class picker's 10000.
        assertEquals(10001, pick.requestCode);

        // The picker's list is registered with its pageNumber=1 query, apart from the bare
        // teachers path the detail screen uses.
        server.on("GET", "/coachStudApp/course/8/teachers?pageNumber=1", ok("{\"items\":[{\"id\":9,\"courseId\":8,\"nick\":\"Ann\"}]}"));
        SelectTeacherActivity teachers = Robolectric.buildActivity(SelectTeacherActivity.class, pick.intent).setup().get();
        android.widget.ListView list = (android.widget.ListView) teachers.findViewById(R.id.lv);
        assertTrue(Screen.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 10000));
        list.getAdapter().getView(1, null, list).performClick();
        ShadowActivity.IntentForResult info = shadowOf(teachers).getNextStartedActivityForResult();
        assertEquals(SelectTeacherInfoActivity.class.getName(), info.intent.getComponent().getClassName());

        SelectTeacherInfoActivity infoScreen = Robolectric.buildActivity(SelectTeacherInfoActivity.class, info.intent).setup().get();
        assertTrue(Screen.await(() -> ReflectionHelpers.getField(infoScreen, "mCourse") != null, 10000)); // its own course answer, not an earlier screen's request
        click(infoScreen, R.id.tv_select);
        ShadowActivity.IntentForResult combo = shadowOf(infoScreen).getNextStartedActivityForResult();
        assertEquals(SelectComboActivity.class.getName(), combo.intent.getComponent().getClassName());

        // The package request for teacher 9 gets one package, id 61, which the grid shows as its
        // only cell; clicking that cell selects it before confirm.
        server.on("GET", "/coachStudApp/v1/course/8/package?teacherId=9", ok("{\"skuList\":[{\"id\":61,\"lsonNum\":5,\"lsonPrice\":300}]}"));
        SelectComboActivity combos = Robolectric.buildActivity(SelectComboActivity.class, combo.intent).setup().get();
        android.widget.GridView grid = (android.widget.GridView) combos.findViewById(R.id.gridview);
        assertTrue(Screen.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, 10000));
        grid.getAdapter().getView(0, null, grid).performClick();
        Screen.await(() -> true, 0);
        click(combos, R.id.btn_confirm);

        // Results travel back innermost first: package to teacher info, teacher info to teacher
        // picker, then teacher picker to the detail screen. Clearing started activities afterwards
        // drops anything already queued, so the next read is the order screen.
        shadowOf(infoScreen).receiveResult(combo.intent, Activity.RESULT_OK, shadowOf(combos).getResultIntent());
        shadowOf(teachers).receiveResult(info.intent, shadowOf(infoScreen).getResultCode(), shadowOf(infoScreen).getResultIntent());
        shadowOf(activity).receiveResult(pick.intent, shadowOf(teachers).getResultCode(), shadowOf(teachers).getResultIntent());
        shadowOf(activity).clearNextStartedActivities();

        click(activity, R.id.btn_order);
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // The one-to-one order carries coach 9 and package 61 instead of a class id, with type 0.
        assertEquals(9, order.getIntExtra("coach_id", 0));
        assertEquals(61, order.getIntExtra("combo_id", 0));
        assertEquals(0, order.getIntExtra("type", -1));
    }

    @Test
    public void aTeacherAnswerAfterLeavingIsIgnored() {
        login(false);
        String teachers = ok("{\"items\":[{\"id\":9,\"courseId\":8,\"nick\":\"Ann\"}]}");
        server.on("GET", "/coachStudApp/course/8", ok("{\"id\":8,\"title\":\"Talk\",\"status\":2,\"expType\":1,\"courseType\":0,"
                + "\"likesCount\":2,\"countSignupPeople\":\"0\",\"courseSignupPeopleList\":[],\"cosServiceBrandList\":[],"
                + "\"teacher\":{\"id\":9,\"nick\":\"Ann\"},\"units\":[],\"classType\":{\"name\":\"1v1\",\"value\":0}}"))
                .on("GET", "/coachStudApp/course/8/teachers", teachers)
                .on("GET", "/coachStudApp/v1/course/8/package", ok("{\"skuList\":[]}"));
        // Course 8 here names its own teacher, Ann, so the detail screen adds
        // FragmentCourseSelectedTeacher once the course arrives.
        org.robolectric.android.controller.ActivityController<ActivityCourseDetail> controller = Robolectric.buildActivity(
                ActivityCourseDetail.class, new Intent().putExtra("course_id", 8).putExtra("class_type", 0)).setup();
        // The teacher card is added once the course has arrived.
        assertTrue(Screen.await(() -> controller.get().findViewById(R.id.tv_nick) != null
                && "Ann".equals(text(controller.get(), R.id.tv_nick)), 10000));
        FragmentCourseSelectedTeacher card = (FragmentCourseSelectedTeacher)
                controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_selected_teacher);

        // The user goes back while the teacher list is still on its way; it arrives after.
        controller.pause().stop().destroy();
        ((android.os.Handler) ReflectionHelpers.getField(card, "mHandler")).obtainMessage(12, teachers).sendToTarget();
        // After destroy the card has no activity. The test passes if handling the late list raises
        // nothing and the card stays detached.
        Screen.await(() -> true, 0);
        assertNull(card.getActivity());
    }

    @Test
    public void aCoursesOwnTeacherWithoutAScoreYetIsShown() {
        login(false);
        server.on("GET", "/coachStudApp/course/8", ok("{\"id\":8,\"title\":\"Talk\",\"status\":2,\"expType\":1,\"courseType\":1,"
                + "\"likesCount\":2,\"countSignupPeople\":\"0\",\"courseSignupPeopleList\":[],\"cosServiceBrandList\":[],"
                + "\"teacher\":{\"id\":9,\"nick\":\"Ann\"},\"units\":[],\"classType\":{\"name\":\"1v1\",\"value\":0}}"))
                .on("GET", "/coachStudApp/v1/course/8/package", ok("{\"skuList\":[]}"));
        ActivityCourseDetail activity = Robolectric.buildActivity(ActivityCourseDetail.class,
                new Intent().putExtra("course_id", 8).putExtra("class_type", 0)).setup().get();
        assertTrue(Screen.await(() -> activity.findViewById(R.id.tv_nick) != null && "Ann".equals(text(activity, R.id.tv_nick)), 10000));
        // A teacher with no score in the answer is shown with score 0.0 rather than left out.
        assertEquals("0.0", text(activity, R.id.tv_score));
    }

    @Test
    public void aClassCourseAnswerWhileAwayIsShownOrIgnored() {
        login(false);
        org.robolectric.android.controller.ActivityController<ActivityCourseDetail> controller = Robolectric.buildActivity(
                ActivityCourseDetail.class, new Intent().putExtra("course_id", 7).putExtra("class_type", 1)).setup();
        assertTrue(Screen.await(() -> text(controller.get(), R.id.tv_follow_count).equals("5"), 10000));
        // The class page fragment's handler is taken once and reused, so the same handler gets
        // both late answers: one while stopped and one after destroy.
        android.os.Handler page = ReflectionHelpers.getField(controller.get().fragmentCourseDetailClass, "mHandler");
        // This answer has likesCount 6, so seeing 6 after resume proves the answer delivered while
        // stopped was applied.
        String course = ok("{\"id\":7,\"title\":\"Piano\",\"status\":2,\"expType\":1,\"courseType\":0,\"likesCount\":6,"
                + "\"countSignupPeople\":\"3\",\"courseSignupPeopleList\":[],\"cosServiceBrandList\":[],\"units\":[],\"classType\":{\"value\":1}}");

        // The user switches to another app, and the course arrives; back again, it is shown.
        controller.pause().saveInstanceState(new android.os.Bundle()).stop();
        page.obtainMessage(12, course).sendToTarget();
        Screen.await(() -> true, 0);
        controller.start().resume();
        assertTrue(Screen.await(() -> text(controller.get(), R.id.tv_follow_count).equals("6"), 10000));

        // The user goes back, and the course arrives after: it is dropped.
        controller.pause().stop().destroy();
        // No assertion follows; the check is that handling the answer after destroy throws
        // nothing.
        page.obtainMessage(12, course).sendToTarget();
        Screen.await(() -> true, 0);
    }

    @Test
    public void aTeacherListAfterLeavingIsIgnored() {
        login(false);
        org.robolectric.android.controller.ActivityController<ActivityCourseDetail> controller = Robolectric.buildActivity(
                ActivityCourseDetail.class, new Intent().putExtra("course_id", 7).putExtra("class_type", 1)).setup();
        assertTrue(Screen.await(() -> controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_course_teacher_list) != null, 10000));
        FragmentCourseTeacherList teachers = (FragmentCourseTeacherList)
                controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_course_teacher_list);
        // Waiting for the adapter makes sure the first teacher list was handled before destroy, so
        // the four-item answer is a second, late delivery.
        assertTrue(Screen.await(() -> ReflectionHelpers.getField(teachers, "adapter") != null, 10000));

        // The user goes back while a longer teacher list is on its way; it arrives after.
        controller.pause().stop().destroy();
        ((android.os.Handler) ReflectionHelpers.getField(teachers, "mHandler")).obtainMessage(12,
                ok("{\"items\":[{\"id\":1},{\"id\":2},{\"id\":3},{\"id\":4}],\"total\":4}")).sendToTarget();
        Screen.await(() -> true, 0);
        assertNull(teachers.getActivity());
    }

    @Test
    public void aFreeLessonOpensItsPreparationMaterial() throws Exception {
        login(false);
        // This answer has no courseType and a single lesson, 12, with two materials; it replaces
        // the setUp answer for this test.
        server.on("GET", "/coachStudApp/course/7", ok("{\"id\":7,\"title\":\"Piano\",\"status\":2,\"expType\":1,\"likesCount\":5,"
                + "\"countSignupPeople\":\"3\",\"courseSignupPeopleList\":[],\"cosServiceBrandList\":[],\"classType\":{\"value\":1},"
                + "\"units\":[{\"lessons\":[{\"lessonId\":12,\"materialCount\":2}]}]}"));
        ActivityCourseDetail activity = open();
        // The intro tab's lesson list: the first lessons are free to preview.
        android.widget.ExpandableListView lessons = null;
        // The intro tab is found by type. If more than one DetailFragmentCourse were present, the
        // last one's list would be used.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.brinovio.icoachu.models.course.DetailFragmentCourse) {
                lessons = (android.widget.ExpandableListView) f.getView().findViewById(R.id.expendlist);
            }
        }
        android.widget.ExpandableListView list = lessons;
        assertTrue(Screen.await(() -> list.getExpandableListAdapter() != null, 10000));
        // The child view for group 0, child 0 is clicked at flat position 1, which is the first
        // child right under its group header when the group is expanded.
        list.performItemClick(list.getExpandableListAdapter().getChildView(0, 0, true, null, list), 1, 0);
        Intent prepare = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.brinovio.icoachu.models.course.CoursePrepareActivity.class.getName(), prepare.getComponent().getClassName());
        // The extra is compared through String.valueOf, so the check passes whether the screen
        // stored the id as a number or a string.
        assertEquals("12", String.valueOf(prepare.getExtras().get("lesson_id")));

        server.on("POST", "/coachStudApp/course/material", ok("{\"items\":[],\"total\":0}"));
        Robolectric.buildActivity(com.brinovio.icoachu.models.course.CoursePrepareActivity.class, prepare).setup();
        // getString also accepts a numeric JSON value, so this checks the value 12 rather than its
        // JSON type.
        org.json.JSONObject body = new org.json.JSONObject(server.await("/coachStudApp/course/material").body);
        assertEquals("12", body.getString("lsonId"));
    }
}

/*
 * Joins room R100 as p-ann through JoinedRoom. Events from other peers are fed to the YSManager
 * singleton, and the test checks what LiveActivity, RoomSession, LiveRoomManage and the popups do
 * with them. The user's own actions (vote, raise hand, sign in, leave) are checked where they
 * reach the room: the FakeServer on port 80, my RoomUser properties, or the engine's connection
 * state. RoomSession lists and other singletons are static, so setUp clears the message lists and
 * tearDown resets JoinedRoom; tests depend on that order. The looper is idled with Screen.await
 * wherever the result is posted rather than immediate.
 */
package com.daldatia.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import com.belbezo.utils.SPUtils;
import com.brinovio.icoachu.MainActivity;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;
import com.daldatia.R;
import com.daldatia.bean.ListRoomItemBean;
import com.daldatia.bean.MessageBean;
import com.daldatia.bean.QuestionBean;
import com.daldatia.dialog.YSExitDialog;
import com.daldatia.dialog.YSNoticeDialog;
import com.daldatia.dialog.YSRoomEndDialog;
import com.daldatia.fragment.ScreenFragment;
import com.daldatia.manage.JoinedRoom;
import com.daldatia.manage.LiveRoomManage;
import com.daldatia.manage.RoomSession;
import com.daldatia.popupwindow.LuckDrawPopupWindow;
import com.daldatia.popupwindow.TimerPopupWindow;
import com.daldatia.view.yswidget.YSVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

import gardavex.bean.RoomUser;
import gardavex.room.YSManager;
import gardavex.room.YSRoomInterface;
import gardavex.rtc.RtcEnginePlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The room screen after a join through the RTC engine's stand-in: what the user does goes to the
 * engine and comes back as the room answers; what other peers do is fed to YSManager (the engine's
 * listener) as the engine would report it. Both pass RoomSession and NoticeManager, and LiveActivity
 * shows them: the gift count once joined, the teacher in the main video, chat from others, Q&A,
 * notices, raise hand, roll call, lucky draw, vote, gifts, leave, room-end dialogs, kicked out and
 * the connection state.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    private FakeServer room;
    private LiveActivity live;

    @Before
    public void setUp() throws Exception {
        room = FakeServer.start(80);
        Application app = RuntimeEnvironment.getApplication();
        // Registered before the join, because joining asks for the gift count.
        room.on("POST", "/ClientAPI/getgiftinfo", "{\"result\":0,\"giftnumber\":0}");
        live = JoinedRoom.enter(app, room, JoinedRoom.check(2, 4, "0", ""));
        // These lists are static and survive between tests; they are cleared after the join so
        // every test starts counting at zero.
        RoomSession.messages.clear();
        RoomSession.adminMessages.clear();
        RoomSession.myselfMessages.clear();
    }

    @After
    public void tearDown() {
        room.close();
        // Returns the static room state to its start, so the next setUp can join again.
        JoinedRoom.reset();
    }

    /**
     * Tab indices as the tests use them: 1 notices, 2 chat, 3 questions. The red point lives in
     * each tab's custom view.
     */
    private boolean redDot(int tab) {
        TabLayout tabs = (TabLayout) live.findViewById(R.id.tab_layout);
        return tabs.getTabAt(tab).getCustomView().findViewById(R.id.ys_tab_redpoint).getVisibility() == View.VISIBLE;
    }

    private static void pub(String name, String data, long ts) {
        // A broadcast from teacher t1 to __all; name is passed as both message name and id, so
        // onDelMsg with the same name removes it.
        YSManager.getInstance().onPubMsg(name, name, "t1", "__all", data, null, null, ts, "", false);
    }

    @Test
    public void joinedRoomAsksForMyGiftCount() {
        // The engine reported the join (see JoinedRoom.enter): loading is over.
        assertEquals(View.GONE, live.findViewById(R.id.loading).getVisibility());
        FakeServer.Request gifts = room.await("/ClientAPI/getgiftinfo");
        assertNotNull(gifts);
        // The gift request carries the room serial and my own peer id from the join.
        assertTrue(gifts.body, gifts.body.contains("serial=R100"));
        assertTrue(gifts.body, gifts.body.contains("receiveid=p-ann"));
    }

    @Test
    public void chatMessagesGoToTheirLists() {
        YSManager.getInstance().onChatMessageArrival("s2", "hello all",
                "{\"time\":\"10:01\",\"msgtype\":\"text\",\"nickname\":\"Bob\",\"role\":2,\"sender\":{\"id\":\"s2\"}}");
        assertEquals(1, RoomSession.messages.size());
        MessageBean first = RoomSession.messages.get(0);
        // A message from another peer is stored as MessageItemForOthers.
        assertTrue(first instanceof MessageBean.MessageItemForOthers);
        assertEquals("hello all", first.getMessage());
        assertEquals("Bob", first.getName());
        assertFalse(first.isIsprivateChat());
        // Public chat marks the chat tab.
        assertTrue(redDot(2));

        // From the teacher, privately: also in the teacher's list.
        YSManager.getInstance().onChatMessageArrival("t1", "see me",
                "{\"time\":\"10:02\",\"msgtype\":\"text\",\"nickname\":\"Tom\",\"role\":0,\"sender\":{\"id\":\"t1\"},"
                        + "\"toUserID\":\"p-ann\",\"toUserNickname\":\"Ann\"}");
        // The private message from the teacher goes to adminMessages and also to messages, which
        // is why messages reaches three entries below.
        assertEquals(1, RoomSession.adminMessages.size());
        assertTrue(RoomSession.adminMessages.get(0).isIsprivateChat());

        // A picture: the "-1" copy on the room host.
        YSManager.getInstance().onChatMessageArrival("s2", "/upload/pic.jpg",
                "{\"time\":\"10:04\",\"msgtype\":\"onlyimg\",\"nickname\":\"Bob\",\"role\":2,\"sender\":{\"id\":\"s2\"}}");
        // messages now holds Bob's text, the teacher's private line and this picture, so the
        // picture is at index 2.
        assertEquals("http://127.0.0.1/upload/pic-1.jpg", RoomSession.messages.get(2).getImageUrl());
        assertEquals(3, RoomSession.messages.size());
    }

    @Test
    public void noticesAndQuestionsFillTheirTabs() {
        // A notice board message becomes a NoticeItemBean and marks the notices tab.
        pub("LiveNoticeBoard", "{\"text\":\"Bring books\"}", 1700000000L);
        assertEquals(1, LiveRoomManage.mRoomNotice.size());
        ListRoomItemBean.NoticeItemBean notice = (ListRoomItemBean.NoticeItemBean) LiveRoomManage.mRoomNotice.get(0);
        assertEquals("LiveNoticeBoard", notice.getType());
        assertEquals("Bring books", notice.getContent());
        assertTrue(redDot(1));

        // The teacher passes a question, answers it, then deletes it.
        pub("LiveQuestions", "{\"id\":\"q1\",\"hasPassed\":true,\"msg\":\"Why?\",\"sender\":{\"nickname\":\"Bob\"}}", 1700000001L);
        assertEquals(1, LiveRoomManage.mQuestion.size());
        QuestionBean.QuestionItem question = (QuestionBean.QuestionItem) LiveRoomManage.mQuestion.get(0);
        // hasPassed true is shown as isState() being true.
        assertTrue(question.isState());
        assertEquals("Bob", question.getName());
        assertEquals("Why?", question.getQuestionContent());
        assertTrue(redDot(3));

        // Same id q1 without hasPassed, so this is the answer: a ReplyItem is appended that
        // carries the original question text.
        pub("LiveQuestions", "{\"id\":\"q1\",\"msg\":\"Because\",\"sender\":{\"nickname\":\"Tom\"}}", 1700000002L);
        assertEquals(2, LiveRoomManage.mQuestion.size());
        QuestionBean.ReplyItem reply = (QuestionBean.ReplyItem) LiveRoomManage.mQuestion.get(1);
        assertEquals("Why?", reply.getQuestionContent());
        assertEquals("Because", reply.getReplyContent());

        // Deleting q1 removes both the question and its reply, leaving the list empty.
        pub("LiveQuestions", "{\"delQuestionMsgId\":\"q1\"}", 1700000003L);
        assertTrue(LiveRoomManage.mQuestion.isEmpty());
    }

    @Test
    public void giftsShowInTheChat() {
        // A gift message is added to the chat list as MessageItemForGifts.
        pub("LiveGivigGifts", "{\"num\":1,\"nickname\":\"Bob\"}", 1700000000L);
        MessageBean.MessageItemForGifts gift = (MessageBean.MessageItemForGifts) RoomSession.messages.get(0);
        assertEquals(1, gift.getNum());
        assertEquals("Bob", gift.getNickname());
    }

    @Test
    public void iAnswerTheQuizAndSeeItsResult() {
        // Option B is the right answer; its count starts at 0.
        String vote = "{\"voteId\":\"v1\",\"pattern\":\"radio\",\"subject\":\"Best?\",\"desc\":\"\","
                + "\"options\":[{\"content\":\"A\",\"count\":0,\"isRight\":false},{\"content\":\"B\",\"count\":0,\"isRight\":true}]}";
        pub("VoteStart", vote, 1700000001L);
        // This local shadows the field of the same name for the rest of the test.
        android.view.ViewGroup live = (android.view.ViewGroup) this.live.findViewById(R.id.live);
        assertEquals(1, votes(live));
        boolean subject = false;
        for (String text : Screen.texts(live)) {
            // startsWith, since the shown subject text may carry more than "Best?".
            subject |= text.startsWith("Best?");
        }
        assertTrue(Screen.texts(live).toString(), subject);

        // I choose B and send my answer to the room; the quiz closes.
        View b = null;
        for (View option : live.findViewById(R.id.ys_vote_container).getTouchables()) {
            // Scans every touchable in the vote container and keeps the last RadioButton whose
            // text is exactly "B".
            b = option instanceof RadioButton && "B".contentEquals(((RadioButton) option).getText()) ? option : b;
        }
        b.performClick();
        live.findViewById(R.id.ys_vote_btn).performClick();
        // Sending the answer removes the VoteView once the looper has run.
        Screen.await(() -> true, 0);
        assertEquals(0, votes(live));

        // The teacher publishes the result.
        pub("PublicVoteResult", vote.replace("\"count\":0,\"isRight\":true", "\"count\":1,\"isRight\":true"), 1700000002L);
        assertEquals(1, votes(live));
        assertTrue(Screen.texts(live).toString(), Screen.texts(live).contains(live.getContext().getString(R.string.ys_vote_num, "1")));
        // Deleting VoteStart removes the result view as well.
        YSManager.getInstance().onDelMsg("VoteStart", "VoteStart", "t1", "__all", "", null, 1700000003L, "");
        assertEquals(0, votes(live));
    }

    private static int votes(android.view.ViewGroup parent) {
        int n = 0;
        // Counts only VoteViews that are direct children of the live layout.
        for (int i = 0; i < parent.getChildCount(); i++) {
            n += parent.getChildAt(i) instanceof VoteView ? 1 : 0;
        }
        return n;
    }

    @Test
    public void failedConnectionClosesTheRoom() {
        // (State 4, reconnecting, stops the video players in the native engine: not testable here.)
        YSManager.getInstance().onConnectionStateChanged(3);
        // State 3 keeps the room open; state 5 finishes it.
        assertFalse(live.isFinishing());
        YSManager.getInstance().onConnectionStateChanged(5);
        assertTrue(live.isFinishing());
    }

    @Test
    public void backAsksBeforeLeavingAndLeavesTheRoom() {
        // Back is consumed and shows YSExitDialog rather than finishing.
        assertTrue(live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof YSExitDialog);
        assertTrue(exit.isShowing());
        assertFalse(live.isFinishing());

        exit.findViewById(R.id.ys_dialog_exit_ensure).performClick();
        // Leaving goes through the engine and is polled for up to 10 s; afterwards the engine is
        // disconnected and isInRoom is false.
        assertTrue(Screen.await(() -> live.isFinishing(), 10000));
        assertEquals(RtcEnginePlus.CONNECTION_STATE_DISCONNECTED, RtcEnginePlus.getConnectionState());
        assertFalse(RoomSession.isInRoom);
    }

    @Test
    public void roomEndNoticesShowDialogs() {
        pub("Notice_PrepareRoomEnd", "", 1L);
        // Each notice's dialog is shown after a looper pass, so the test idles before reading the
        // latest dialog.
        Screen.await(() -> true, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof YSNoticeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        pub("Notice_EvictAllRoomUser", "", 2L);
        Screen.await(() -> true, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof YSRoomEndDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void myRaisedHandGoesToTheRoom() {
        // The teacher begins the class and opens hand raising.
        pub("ClassBegin", "", 1L);
        // The hand view appears only once the class has begun and hand raising is open.
        pub("RaiseHandStart", "", 2L);
        Screen.await(() -> true, 0);
        View hand = live.findViewById(R.id.ys_hand_view);
        assertEquals(View.VISIBLE, hand.getVisibility());

        // A single ACTION_DOWN at (1,1) raises the hand.
        hand.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        RoomUser me = YSRoomInterface.getInstance().getMySelf();
        // The raisehand property of my own RoomUser is set on the room's answer, so it is polled.
        assertTrue(Screen.await(() -> Boolean.TRUE.equals(me.properties.get("raisehand")), 10000));
    }

    @Test
    public void kickedOutByARepeatLoginTellsTheApp() {
        // MainActivity runs as the launcher screen; its strings give the expected toasts.
        MainActivity app = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Screen.await(() -> true, 0);

        // With 1, the room number R100 is stored under KickOutPersonInfo and the kick_out_tip
        // toast shows.
        YSManager.getInstance().onLocalUserEvicted(1);
        Screen.await(() -> true, 0);

        assertEquals("R100", SPUtils.get(live, "KickOutPersonInfo", "RoomNumber", ""));
        assertTrue(ShadowToast.showedToast(app.getString(com.brinovio.icoachu.R.string.kick_out_tip)));

        // With 0, the chairman_kick_out toast shows instead.
        YSManager.getInstance().onLocalUserEvicted(0);
        Screen.await(() -> true, 0);
        assertTrue(ShadowToast.showedToast(app.getString(com.brinovio.icoachu.R.string.chairman_kick_out)));
    }

    @Test
    public void teacherArrivalAndDepartureShowOnTheMainVideo() {
        View teacherView = live.findViewById(R.id.ys_video);
        String joined = live.getString(R.string.ys_video_lecturer_join_room);
        assertFalse(Screen.texts(teacherView).contains(joined));

        YSManager.getInstance().onUserJoined("t1", "{\"role\":0,\"nickname\":\"Tom\",\"publishstate\":0}", false);
        // The teacher's arrival shows the join text on the main video and also marks the chat tab.
        assertTrue(Screen.texts(teacherView).contains(joined));
        assertTrue(redDot(2));

        YSManager.getInstance().onUserLeft("t1");
        assertFalse(Screen.texts(teacherView).contains(joined));
    }

    @Test
    public void aScreenSharedWhileNoTeacherIsInShowsOnTheMainVideo() {
        YSVideoView teacherView = (YSVideoView) live.findViewById(R.id.ys_video);
        // A1 joins with role 1; with no teacher in the room, its screen share (source type 6) is
        // played on the main video.
        YSManager.getInstance().onUserJoined("a1", "{\"role\":1,\"nickname\":\"Amy\",\"publishstate\":0}", false);
        YSManager.getInstance().onRemoteVideoStateChanged("a1", 6, "screen", "a1:screen", 1, 0);
        assertTrue(teacherView.isVideoPlaying());
        assertEquals(View.VISIBLE, teacherView.findViewById(R.id.sf_video).getVisibility());
    }

    @Test
    public void aReconnectShowsTheLateTeacherOnTheMainVideoAndMySeatOnce() {
        YSVideoView teacherView = (YSVideoView) live.findViewById(R.id.ys_video);
        ViewGroup seats = (ViewGroup) live.findViewById(R.id.ll_mic_stu);
        String me = YSRoomInterface.getInstance().getMySelf().peerId;
        // My publishstate is set to 1 before the reconnect.
        YSManager.getInstance().onSetProperty(me, "t1", "{\"publishstate\":1}");
        YSManager.getInstance().onConnectionStateChanged(4);
        // State 4 then a rejoin; the teacher joins only afterwards.
        YSManager.getInstance().onRejoinChannelSuccess("R100", me);
        YSManager.getInstance().onUserJoined("t1", "{\"role\":0,\"nickname\":\"Tom\",\"publishstate\":0}", false);
        assertEquals("t1", teacherView.getPeerId());
        assertTrue(Screen.texts(teacherView).contains(live.getString(R.string.ys_video_lecturer_join_room)));
        YSManager.getInstance().onSetProperty(me, "t1", "{\"publishstate\":1}");
        // Setting publishstate 1 again after the rejoin must not add a second seat: there is still
        // exactly one.
        assertEquals(1, seats.getChildCount());
        YSManager.getInstance().onSetProperty(me, "t1", "{\"publishstate\":0}");
        // publishstate 0 removes my seat.
        assertEquals(0, seats.getChildCount());
    }

    @Test
    public void rollCallSignsInAndLuckyDrawNamesTheWinner() {
        room.on("POST", "/ClientAPI/signin", "{\"result\":0}");
        // stateType 1 opens the roll-call timer popup.
        pub("LiveCallRoll", "{\"callRollId\":\"cr1\",\"stateType\":1}", 1L);
        assertTrue(TimerPopupWindow.getInstance().isShowTimerPopup());
        PopupWindow sign = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sign.getContentView().findViewById(R.id.tv_sign).performClick();
        FakeServer.Request signIn = room.await("/ClientAPI/signin");
        assertNotNull(signIn);
        // The sign-in carries the call id, my peer id and the room serial.
        assertTrue(signIn.body, signIn.body.contains("\"callrollid\":\"cr1\""));
        assertTrue(signIn.body, signIn.body.contains("\"userId\":\"p-ann\""));
        assertTrue(signIn.body, signIn.body.contains("\"serial\":\"R100\""));
        // A successful sign-in closes the popup.
        assertFalse(TimerPopupWindow.getInstance().isShowTimerPopup());

        pub("LiveLuckDraw", "{\"luckyState\":\"pub\"}", 2L);
        assertTrue(LuckDrawPopupWindow.getInstance().isShwoLuckPopup());
        pub("LiveLuckDrawResult", "{\"winners\":{\"endtime\":\"10:30\",\"winners\":["
                + "{\"buddyname\":\"Bob\",\"buddyid\":\"s2\"},{\"buddyname\":\"Ann\",\"buddyid\":\"p-ann\"}]}}", 3L);
        assertTrue(LuckDrawPopupWindow.getInstance().isShwoLuckPopup());
        assertEquals(1, LiveRoomManage.mRoomNotice.size());
        assertEquals(live.getString(R.string.ys_luck_inform),
                ((ListRoomItemBean.NoticeItemBean) LiveRoomManage.mRoomNotice.get(0)).getContent());
        // Deleting LiveLuckDraw closes the popup.
        YSManager.getInstance().onDelMsg("LiveLuckDraw", "LiveLuckDraw", "t1", "__all", "", null, 4L, "");
        assertFalse(LuckDrawPopupWindow.getInstance().isShwoLuckPopup());
    }

    @Test
    public void teacherOnlyChatFilterKeepsToTheTeachersMessages() {
        live.findViewById(R.id.msg_look).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Picks the teacher-only filter, after which Bob's message must not reach the list
        // adapter.
        filter.getContentView().findViewById(R.id.msg_other_chat).performClick();
        YSManager.getInstance().onChatMessageArrival("s2", "hello all",
                "{\"time\":\"10:01\",\"msgtype\":\"text\",\"nickname\":\"Bob\",\"role\":2,\"sender\":{\"id\":\"s2\"}}");
        assertEquals(0, ((ListView) live.findViewById(R.id.msg_listview)).getAdapter().getCount());
    }

    @Test
    public void theTeacherPutsMeOnStageWithMyCameraState() {
        ViewGroup seats = (ViewGroup) live.findViewById(R.id.ll_mic_stu);
        String me = YSRoomInterface.getInstance().getMySelf().peerId;
        // publishstate 1 together with a camera state puts me in exactly one seat.
        YSManager.getInstance().onSetProperty(me, "t1",
                "{\"publishstate\":1,\"cameras\":{\"default_source_id\":{\"mute\":0,\"vfail\":0}}}");
        assertEquals(1, seats.getChildCount());
    }

    @Test
    public void theFullScreenButtonComesBackWithTheController() {
        View fullScreen = live.findViewById(R.id.iv_quanping);
        // Six seconds of looper time hide the full screen button, and a touch on the controller
        // shows it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, fullScreen.getVisibility());
        live.findViewById(R.id.controller).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, fullScreen.getVisibility());
    }

    @Test
    public void aSecondRollCallStaysOpenWhenTheFirstOneWouldHaveEnded() {
        // Roll call cr1 is received with stateType 0 and then cr2 with stateType 1.
        pub("LiveCallRoll", "{\"callRollId\":\"cr1\",\"stateType\":0}", 1L);
        pub("LiveCallRoll", "{\"callRollId\":\"cr2\",\"stateType\":1}", 2L);
        // After 61 seconds of looper time the second call's popup must still show, so nothing
        // scheduled for cr1 may close it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(TimerPopupWindow.getInstance().isShowTimerPopup());
    }

    @Test
    public void aSharedScreenStopsWithItsPageAndPlaysAgainWhenItComesBack() {
        // Reads the engine's map of rendered remote streams by reflection; its keys show which
        // stream ids are playing.
        Map<String, ?> playing = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(RtcEnginePlus.class, "mImpl"), "mId2RemoteRenderer");
        ScreenFragment screen = ScreenFragment.getInstance();
        screen.setScreenProperty("a1", 6, "a1:screen");
        // Adding the fragment with a1's screen property set starts rendering a1:screen.
        live.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        assertTrue(playing.containsKey("a1:screen"));
        // Detaching stops the stream, and attaching again restarts it.
        live.getSupportFragmentManager().beginTransaction().detach(screen).commitNow();
        assertFalse(playing.containsKey("a1:screen"));
        live.getSupportFragmentManager().beginTransaction().attach(screen).commitNow();
        assertTrue(playing.containsKey("a1:screen"));
    }
}

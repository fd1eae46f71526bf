package com.daldatia.manage;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.brinovio.icoachu.MainActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;
import com.daldatia.common.RoomVariable;
import com.daldatia.dialog.YSInputPwdDialog;
import com.daldatia.dialog.YSNoticeDialog;
import com.daldatia.ui.LiveActivity;
import com.belbezo.manage.RoomControler;
import com.belbezo.bean.ShareDoc;
import com.belbezo.manage.MultiWhiteboardManager;
import com.belbezo.manage.WBSession;
import com.belbezo.manage.WhiteboardInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import gardavex.utils.YSSPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Classroom job 1: the app's join map goes to RoomClient.joinRoom, the SDK posts checkroom (and
 * getroomfile) to the room host, and the answer starts LiveActivity or reaches the app's
 * JoinRoomCallBack with its code. Port 80 is the one port for which the SDK speaks plain http.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomClientTest {
    private FakeServer room;
    private MainActivity app;

    @Before
    public void setUp() throws Exception {
        room = FakeServer.start(80);
        app = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Screen.await(() -> true, 0);
        ShadowDialog.reset();
    }

    @After
    public void tearDown() {
        room.close();
        JoinedRoom.reset();
    }

    @Test
    public void goodCheckStartsTheRoomScreenAndAsksForTheFiles() {
        char[] flags = new char[160];
        java.util.Arrays.fill(flags, '0');
        flags[54] = '1';
        room.on("POST", "/ClientAPI/checkroom", JoinedRoom.check(2, 3, "0", new String(flags)));
        room.on("POST", "/ClientAPI/getroomfile", "{\"result\":0,\"roomfile\":["
                + "{\"fileid\":11,\"filename\":\"lesson.pdf\",\"filetype\":\"pdf\",\"swfpath\":\"/f/lesson.jpg\",\"pagenum\":5,\"type\":1},"
                + "{\"fileid\":12,\"filename\":\"song.mp3\",\"filetype\":\"mp3\",\"swfpath\":\"/f/song.mp3\",\"pagenum\":1}]}");

        JoinedRoom.start(app, "pw1");

        FakeServer.Request check = room.await("/ClientAPI/checkroom");
        assertNotNull(check);
        assertEquals("POST", check.method);
        assertTrue(check.body, ("&" + check.body + "&").contains("&serial=R100&"));
        assertTrue(check.body, check.body.contains("password=pw1"));
        assertTrue(check.body, check.body.contains("userid=u7"));
        assertTrue(check.body, check.body.contains("restrict=0"));
        assertFalse(check.body, check.body.contains("host="));
        assertEquals("http://", RoomVariable.protocol);
        assertEquals("127.0.0.1", WhiteboardInfo.getInstance().getHost());

        Throwable engine = JoinedRoom.awaitCatching(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LiveActivity.class.getName(), started.getComponent().getClassName());
        if (engine == null) {
            engine = JoinedRoom.awaitCatching(() -> false);
        }
        assertTrue(String.valueOf(engine), JoinedRoom.isEngineLoad(engine));

        FakeServer.Request files = room.await("/ClientAPI/getroomfile");
        assertNotNull(files);
        assertEquals("serial=R100", files.body);
        RoomInfo info = RoomInfo.getInstance();
        assertEquals("R100", info.getSerial());
        assertEquals(3, info.getRoomType());
        assertEquals(2, info.getMySelfRole());
        assertEquals(16, info.getWid_ratio());
        assertEquals(9, info.getHid_ratio());
        assertTrue(RoomControler.forceMirrorOrNot());
        assertFalse(RoomControler.isAutomaticUp());

        // Job 19: once in the room the whiteboard lists the room's files; type 1 is the default one.
        WBSession.getInstance().onRoomJoined();
        assertTrue(Screen.await(() -> MultiWhiteboardManager.getInstance().getDocList().size() == 3, 10000));
        List<ShareDoc> docs = MultiWhiteboardManager.getInstance().getDocList();
        assertEquals(0, docs.get(0).getFileid());
        assertEquals(11, MultiWhiteboardManager.getInstance().getDefaultFileDoc().getFileid());
        ShareDoc song = docs.get(docs.get(1).getFileid() == 12 ? 1 : 2);
        assertEquals("song.mp3", song.getFilename());
        assertTrue(song.isMedia() && song.isAudio() && !song.isVideo());
    }

    @Test
    public void savedMediaLineGoesWithTheNextCheck() {
        // Job 26: a media line set for me by the server is kept and sent with every check.
        YSSPUtils.put(app, "classroom", "servername", "line2");
        room.on("POST", "/ClientAPI/checkroom", "{\"result\":4007}");
        JoinedRoom.start(app, "pw1");
        FakeServer.Request check = room.await("/ClientAPI/checkroom");
        assertTrue(check.body, check.body.contains("servername=line2"));
        assertTrue(check.body, check.body.contains("restrict=line2"));
    }

    @Test
    public void refusedCheckGoesToTheAppWithItsCode() {
        room.on("POST", "/ClientAPI/checkroom", "{\"result\":4008}");
        JoinedRoom.start(app, "bad");

        assertTrue(Screen.await(() -> ShadowDialog.getLatestDialog() != null, 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof YSNoticeDialog);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.ys_error_4008),
                ((TextView) dialog.findViewById(R.id.tv_dialog_msg)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(RoomCheck.getInstance().isChecking());

        // 4110: the room wants a password, the app asks for it.
        ShadowDialog.reset();
        room.on("POST", "/ClientAPI/checkroom", "{\"result\":4110}");
        JoinedRoom.start(app, "");
        assertTrue(Screen.await(() -> ShadowDialog.getLatestDialog() != null, 10000));
        assertTrue(ShadowDialog.getLatestDialog() instanceof YSInputPwdDialog);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void groupedRoomIsRefusedToAllButStudents() {
        // A grouped room answers 900 to a teacher: no room screen, the join is over.
        room.on("POST", "/ClientAPI/checkroom", JoinedRoom.check(0, 3, "g1", ""));
        JoinedRoom.start(app, "pw1");
        room.await("/ClientAPI/checkroom");
        assertTrue(Screen.await(() -> !RoomCheck.getInstance().isChecking(), 10000));
        Screen.await(() -> false, 300);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(room.requests("/ClientAPI/getroomfile").isEmpty());

        // A student may enter it.
        JoinedRoom.reset();
        RoomClient.getInstance().regiestInterface(app, app);
        Throwable engine = JoinedRoom.join(app, room, JoinedRoom.check(2, 3, "g1", ""));
        assertTrue(String.valueOf(engine), JoinedRoom.isEngineLoad(engine));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LiveActivity.class.getName(), started.getComponent().getClassName());
    }
}

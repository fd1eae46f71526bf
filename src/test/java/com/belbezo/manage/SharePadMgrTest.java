package com.belbezo.manage;

import android.graphics.Color;
import android.graphics.PointF;

import com.belbezo.bean.TL_PadAction;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;
import com.daldatia.manage.JoinedRoom;
import com.daldatia.ui.LiveActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import gardavex.room.YSManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Classroom job 18, the whiteboard: SharpsChange shapes from others (engine → YSManager →
 * WBSession → SharePadMgr) are stored per document page, cleared and pointed at with the laser;
 * my own shapes are packed into SharpsChange JSON that the same parser reads back (the send
 * itself goes to the native engine, which is absent).
 */
@RunWith(RobolectricTestRunner.class)
public class SharePadMgrTest {
    private static final String PAGE = "_SharpsChange_doc7_1";
    private FakeServer room;

    @Before
    public void setUp() throws Exception {
        room = FakeServer.start(80);
        JoinedRoom.join(RuntimeEnvironment.getApplication(), room, JoinedRoom.check(2, 3, "0", ""));
        Robolectric.buildActivity(LiveActivity.class).setup();
        WBSession.getInstance().onRoomJoined();
        Screen.await(() -> true, 0);
    }

    @After
    public void tearDown() {
        room.close();
        SharePadMgr.getInstance().resetInstance();
        WBSession.getInstance().resetInstance();
        JoinedRoom.reset();
    }

    private static void pub(String id, String data) {
        YSManager.getInstance().onPubMsg(id, "SharpsChange", "t1", "__all", data, null, null, 1L, "", false);
        Screen.await(() -> true, 0);
    }

    private static List<TL_PadAction> page() {
        java.util.Map<String, List<TL_PadAction>> doc = SharePadMgr.getInstance().toIdPaintData("doc7");
        return doc == null ? null : doc.get("doc7-1");
    }

    @Test
    public void shapesFromOthersAreStoredClearedAndPointedAt() {
        pub("s1###" + PAGE, "{\"eventType\":\"shapeSaveEvent\",\"actionName\":\"AddShapeAction\",\"shapeId\":\"s1\","
                + "\"whiteboardID\":\"default\",\"nickname\":\"Tom\",\"codeID\":\"c1\",\"isBaseboard\":false,"
                + "\"data\":{\"className\":\"Rectangle\",\"id\":\"s1\",\"data\":{\"x\":10,\"y\":20,\"width\":30,\"height\":40,"
                + "\"strokeWidth\":3,\"strokeColor\":\"#ff0000\",\"fillColor\":\"transparent\"}}}");
        List<TL_PadAction> shapes = page();
        assertNotNull(shapes);
        assertEquals(1, shapes.size());
        TL_PadAction rect = shapes.get(0);
        assertEquals(TL_PadAction.factoryType.ft_Rectangle, rect.nActionMode);
        assertFalse(rect.bIsFill);
        assertEquals(Color.RED, rect.nPenColor);
        assertEquals(3, rect.nPenWidth);
        assertEquals("t1", rect.fromID);
        assertEquals("Tom", rect.nickname);
        assertEquals(30f, rect.points.get(1).x, 0f);

        // The teacher clears the page.
        pub("clear_9###" + PAGE, "{\"eventType\":\"clearEvent\",\"actionName\":\"ClearAction\","
                + "\"whiteboardID\":\"default\",\"clearActionId\":\"clear_9\",\"nickname\":\"Tom\"}");
        assertEquals(1, page().get(0).mClear);

        // Laser pointer: show, move, hide.
        pub("laser###" + PAGE, "{\"eventType\":\"laserMarkEvent\",\"actionName\":\"show\"}");
        assertNotNull(SharePadMgr.getInstance().mLaserPenBean);
        pub("laser###" + PAGE, "{\"eventType\":\"laserMarkEvent\",\"actionName\":\"move\",\"laser\":{\"left\":0.25,\"top\":0.5}}");
        assertEquals(0.25, SharePadMgr.getInstance().mLaserPenBean.left, 0);
        assertEquals(0.5, SharePadMgr.getInstance().mLaserPenBean.top, 0);
        pub("laser###" + PAGE, "{\"eventType\":\"laserMarkEvent\",\"actionName\":\"hide\"}");
        assertNull(SharePadMgr.getInstance().mLaserPenBean);
    }

    private static TL_PadAction draw(String shapeId, TL_PadAction.factoryType mode, int color, float... xy) {
        TL_PadAction pad = new TL_PadAction();
        pad.id = shapeId + "###" + PAGE;
        pad.sID = "pad1";
        pad.nActionMode = mode;
        pad.nPenColor = color;
        pad.nPenWidth = 5;
        for (int i = 0; i + 1 < xy.length; i += 2) {
            pad.points.add(new PointF(xy[i], xy[i + 1]));
        }
        return pad;
    }

    private static TL_PadAction send(TL_PadAction pad) {
        try {
            SharePadMgr.getInstance().SendActions(1, pad);
        } catch (Throwable engine) {
            assertTrue(String.valueOf(engine), JoinedRoom.isEngineLoad(engine));
        }
        List<TL_PadAction> shapes = page();
        assertNotNull(shapes);
        return shapes.get(shapes.size() - 1);
    }

    @Test
    public void myShapesArePackedSoTheyReadBack() {
        TL_PadAction pen = draw("p1", TL_PadAction.factoryType.ft_markerPen, Color.BLUE, 1, 1, 2, 2, 3, 3);
        pen.bIsFill = true;
        TL_PadAction back = send(pen);
        assertEquals("p1", back.id);
        assertEquals(TL_PadAction.factoryType.ft_markerPen, back.nActionMode);
        assertEquals(Color.BLUE, back.nPenColor);
        assertEquals(5, back.nPenWidth);
        assertEquals(3, back.points.size());
        assertEquals("Ann", back.nickname);
        assertEquals("pad1", back.sID);

        // The highlighter goes out as half-transparent rgba.
        TL_PadAction marker = send(draw("p2", TL_PadAction.factoryType.ft_markerPen, Color.GREEN, 1, 1, 2, 2, 3, 3));
        assertFalse(marker.bIsFill);
        assertEquals(Color.green(Color.GREEN), Color.green(marker.nPenColor));
        assertTrue(Color.alpha(marker.nPenColor) < 255);

        TL_PadAction arrow = send(draw("p3", TL_PadAction.factoryType.ft_arrowLine, Color.RED, 0, 0, 50, 60));
        assertEquals(TL_PadAction.factoryType.ft_arrowLine, arrow.nActionMode);
        assertEquals(60f, arrow.points.get(1).y, 0f);

        TL_PadAction text = draw("p4", TL_PadAction.factoryType.ft_Text, Color.BLACK, 7, 8);
        text.sText = "x+1";
        text.nPenWidth = 24;
        text = send(text);
        assertEquals("x+1", text.sText);
        assertEquals(24, text.nPenWidth);

        TL_PadAction eraser = send(draw("p5", TL_PadAction.factoryType.ft_Eraser, Color.RED, 1, 1, 2, 2, 3, 3));
        assertEquals(TL_PadAction.factoryType.ft_Eraser, eraser.nActionMode);
        assertEquals(5, page().size());
    }
}

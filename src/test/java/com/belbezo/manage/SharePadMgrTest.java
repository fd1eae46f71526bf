package com.belbezo.manage;

import android.graphics.Color;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belbezo.bean.TL_PadAction;
import com.belbezo.common.GlobalToolsType;
import com.belbezo.common.PaintPad;
import com.belbezo.entity.ToolsType;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;
import com.daldatia.R;
import com.daldatia.manage.JoinedRoom;
import com.daldatia.ui.LiveActivity;
import com.daldatia.view.yswidget.YSDrawView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
 * The whiteboard: SharpsChange shapes from others (engine → YSManager →
 * WBSession → SharePadMgr) are stored per document page, cleared and pointed at with the laser;
 * my own shapes are packed into SharpsChange JSON that goes to the room (the RTC engine's
 * stand-in), which keeps them and hands them back to the same parser when I enter again.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePadMgrTest {
    /** Page 1 of the room's blank whiteboard (file 0), which the room screen opens on joining. */
    private static final String PAGE = "_SharpsChange_0_1";
    private FakeServer room;

    @Before
    public void setUp() throws Exception {
        // A fresh room for each test; tearDown closes it.
        room = FakeServer.start(80);
    }

    /** Opens the room screen of the given room in the given role; the engine reports the join. */
    private LiveActivity enter(String serial, int role) throws InterruptedException {
        return JoinedRoom.enter(RuntimeEnvironment.getApplication(), room,
                JoinedRoom.check(role, 3, "0", "").replace("R100", serial));
    }

    @After
    public void tearDown() {
        room.close();
        // Singletons and the global tool outlive a test in the same process. Without these resets,
        // the next test would see this test's shapes and tool.
        SharePadMgr.getInstance().resetInstance();
        WBSession.getInstance().resetInstance();
        GlobalToolsType.global_type = ToolsType.defaule;
        JoinedRoom.reset();
    }

    private static void pub(String id, String data) {
        // Sent as a room message from user t1 to everyone. The id ends with PAGE, so the shape
        // belongs to page 1 of file 0.
        YSManager.getInstance().onPubMsg(id, "SharpsChange", "t1", "__all", data, null, null, 1L, "", false);
        Screen.await(() -> true, 0);
    }

    private static List<TL_PadAction> page() {
        java.util.Map<String, List<TL_PadAction>> doc = SharePadMgr.getInstance().toIdPaintData("0");
        // Null means file 0 has no pages yet; otherwise this is page 1's list, keyed "0-1".
        return doc == null ? null : doc.get("0-1");
    }

    @Test
    public void shapesFromOthersAreStoredClearedAndPointedAt() throws Exception {
        enter("R100", 2);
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
        // "#ff0000" parses to Color.RED, and a "transparent" fill leaves bIsFill false.
        assertEquals(Color.RED, rect.nPenColor);
        assertEquals(3, rect.nPenWidth);
        assertEquals("t1", rect.fromID);
        assertEquals("Tom", rect.nickname);
        // The second point's x is the width, 30, not x + width, 40.
        assertEquals(30f, rect.points.get(1).x, 0f);

        // The teacher clears the page.
        pub("clear_9###" + PAGE, "{\"eventType\":\"clearEvent\",\"actionName\":\"ClearAction\","
                + "\"whiteboardID\":\"default\",\"clearActionId\":\"clear_9\",\"nickname\":\"Tom\"}");
        // A clear marks the existing shape with mClear = 1; the shape stays in the page list.
        assertEquals(1, page().get(0).mClear);

        // Laser pointer: show, move, hide.
        pub("laser###" + PAGE, "{\"eventType\":\"laserMarkEvent\",\"actionName\":\"show\"}");
        assertNotNull(SharePadMgr.getInstance().mLaserPenBean);
        pub("laser###" + PAGE, "{\"eventType\":\"laserMarkEvent\",\"actionName\":\"move\",\"laser\":{\"left\":0.25,\"top\":0.5}}");
        // The position is kept as sent: left 0.25, top 0.5.
        assertEquals(0.25, SharePadMgr.getInstance().mLaserPenBean.left, 0);
        assertEquals(0.5, SharePadMgr.getInstance().mLaserPenBean.top, 0);
        pub("laser###" + PAGE, "{\"eventType\":\"laserMarkEvent\",\"actionName\":\"hide\"}");
        // Hide drops the laser object entirely rather than only hiding it.
        assertNull(SharePadMgr.getInstance().mLaserPenBean);
    }

    private static TL_PadAction draw(String shapeId, TL_PadAction.factoryType mode, int color, float... xy) {
        TL_PadAction pad = new TL_PadAction();
        pad.id = shapeId + "###" + PAGE;
        pad.sID = "pad1";
        pad.nActionMode = mode;
        pad.nPenColor = color;
        pad.nPenWidth = 5;
        // Numbers are taken in pairs as points; an odd trailing number is ignored.
        for (int i = 0; i + 1 < xy.length; i += 2) {
            pad.points.add(new PointF(xy[i], xy[i + 1]));
        }
        return pad;
    }

    private static void send(TL_PadAction pad) {
        SharePadMgr.getInstance().SendActions(1, pad);
        Screen.await(() -> true, 0);
    }

    /** The shape that the room handed back on joining: kept by the room, sent by me. */
    private static TL_PadAction kept(String id) {
        for (TL_PadAction pad : page()) {
            if (pad.id.equals(id)) {
                // Shapes handed back carry inList, and my id, p-ann, as the sender.
                assertTrue(pad.inList);
                assertEquals("p-ann", pad.fromID);
                return pad;
            }
        }
        throw new AssertionError("not handed back: " + id);
    }

    private static PaintPad pad(View view) {
        if (view instanceof PaintPad) {
            return (PaintPad) view;
        }
        // Depth-first search of the view tree; the first PaintPad found wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            PaintPad pad = pad(((ViewGroup) view).getChildAt(i));
            if (pad != null) {
                return pad;
            }
        }
        return null;
    }

    /** A finger's stroke through the given points. */
    private static void stroke(View view, float... xy) {
        for (int i = 0; i + 1 < xy.length; i += 2) {
            // The first point is DOWN, the last is UP and the rest are MOVE, with event time i
            // keeping them in order. Three pairs give a three-point stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i + 2 < xy.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, action, xy[i], xy[i + 1], 0));
        }
        Screen.await(() -> true, 0);
    }

    @Test
    public void myShapesAreKeptByTheRoomAndComeBack() throws Exception {
        // A room of its own, since the room keeps the shapes. I teach, so I may draw; the room
        // screen opens its blank whiteboard.
        LiveActivity live = enter("R7", 0);
        PaintPad board = pad(live.getWindow().getDecorView());
        assertNotNull(board);
        // I take the pen on the whiteboard's tool bar and draw a stroke.
        new YSDrawView(live).findViewById(R.id.cb_draw_pen).performClick();
        stroke(board, 10, 10, 20, 25, 30, 40);
        assertEquals(1, page().size());
        String stroke = page().get(0).id;

        // The other tools' shapes, as the pad hands them on.
        TL_PadAction pen = draw("p1", TL_PadAction.factoryType.ft_markerPen, Color.BLUE, 1, 1, 2, 2, 3, 3);
        pen.bIsFill = true;
        send(pen);
        send(draw("p2", TL_PadAction.factoryType.ft_markerPen, Color.GREEN, 1, 1, 2, 2, 3, 3));
        send(draw("p3", TL_PadAction.factoryType.ft_arrowLine, Color.RED, 0, 0, 50, 60));
        TL_PadAction text = draw("p4", TL_PadAction.factoryType.ft_Text, Color.BLACK, 7, 8);
        text.sText = "x+1";
        text.nPenWidth = 24;
        send(text);
        send(draw("p5", TL_PadAction.factoryType.ft_Eraser, Color.RED, 1, 1, 2, 2, 3, 3));
        // The finger stroke plus the five shapes sent.
        assertEquals(6, page().size());

        // I leave, the whiteboard forgets, and I enter the room again: the room hands my shapes back.
        JoinedRoom.reset();
        SharePadMgr.getInstance().resetInstance();
        WBSession.getInstance().resetInstance();
        // After both resets nothing of the page is left locally, so any shape seen next must come
        // from the room.
        assertNull(page());
        enter("R7", 0);
        assertEquals(6, page().size());
        TL_PadAction drawn = kept(stroke);
        assertEquals(TL_PadAction.factoryType.ft_markerPen, drawn.nActionMode);
        // A finger stroke takes the global pen colour.
        assertEquals(GlobalToolsType.global_pencolor, drawn.nPenColor);
        assertEquals(3, drawn.points.size());

        TL_PadAction back = kept("p1");
        assertEquals(TL_PadAction.factoryType.ft_markerPen, back.nActionMode);
        assertEquals(Color.BLUE, back.nPenColor);
        assertEquals(5, back.nPenWidth);
        assertEquals(3, back.points.size());
        // The nickname and sID are filled in from what the room keeps, not from draw, which sets
        // neither nickname nor sender.
        assertEquals("Ann", back.nickname);
        assertEquals("pad1", back.sID);

        // The highlighter goes out as half-transparent rgba.
        TL_PadAction marker = kept("p2");
        assertFalse(marker.bIsFill);
        assertEquals(Color.green(Color.GREEN), Color.green(marker.nPenColor));
        // The green channel survives the round trip; alpha below 255 shows the rgba colour was
        // half-transparent.
        assertTrue(Color.alpha(marker.nPenColor) < 255);

        TL_PadAction arrow = kept("p3");
        assertEquals(TL_PadAction.factoryType.ft_arrowLine, arrow.nActionMode);
        assertEquals(60f, arrow.points.get(1).y, 0f);

        text = kept("p4");
        assertEquals("x+1", text.sText);
        assertEquals(24, text.nPenWidth);

        assertEquals(TL_PadAction.factoryType.ft_Eraser, kept("p5").nActionMode);
    }
}

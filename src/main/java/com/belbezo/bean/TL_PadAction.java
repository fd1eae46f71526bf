package com.belbezo.bean;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * One drawn shape of a whiteboard (SharpsChange): its kind, style, points and where it belongs.
 */
public class TL_PadAction {

    /**
     * PaintPad.moveTo, isDrawn and drawAction switch on these. A kind added here draws nothing
     * until it is handled there.
     */
    public enum factoryType {
        ft_markerPen, ft_Eraser, ft_line, ft_arrowLine, ft_Rectangle, ft_Ellipse, ft_Text
    }

    /**
     * Shape id: "<shapeId>#..." as sent in SharpsChange.
     */
    public String id;
    /**
     * Id of the drawing pad (codeID).
     */
    public String sID;
    public String fromID;
    public String nickname;
    public String whiteboardID = "default";
    public String clearActionId = "";
    public String nDocID;
    public String nPage;
    public factoryType nActionMode;
    public int nPenColor;
    public int nPenWidth;
    public boolean bIsFill;
    public String sText;
    public float forcedWidth;
    /**
     * Points are in the 960-unit space. For a rectangle or ellipse the second point is the width
     * and height, not a corner.
     */
    public List<PointF> points = new ArrayList<PointF>();
    /**
     * Used as the second point only while points holds just one.
     */
    public PointF ptSizingEnd;
    /**
     * 1 document, 2 video drawing board, 3 screenshot board.
     */
    public int boardType = 1;
    public int mClear;
    public boolean inList;
    public boolean baseboard;
    public boolean isDraw;
}

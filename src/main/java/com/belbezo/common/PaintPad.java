/*
 * Keeps three sets of shapes for one page and draws them in a single layer: the room's list for
 * the page (mShown, replaced on each updatePaintData), shapes this pad has sent but not yet seen
 * back (mLocal), and the shape under the finger (mDrawing). Touches are divided by scale() into
 * the 960-wide space when recorded and multiplied back when drawn, so shapes keep their place at
 * any view width. A finished shape goes through send, which shows it locally, passes it to the pad
 * manager and reports its end point; its local copy is dropped once an update lists its id. The
 * text tool works only after initInputPop has built its popup.
 */
package com.belbezo.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belbezo.bean.ShowPageBean;
import com.belbezo.bean.TL_PadAction;
import com.belbezo.entity.ToolsFormType;
import com.belbezo.entity.ToolsPenType;
import com.belbezo.entity.ToolsType;
import com.belbezo.interfaces.EditTextInputControl;
import com.belbezo.interfaces.FaceShareControl;
import com.belbezo.interfaces.PaintPadActionUp;
import com.belbezo.utils.KeyboardUtils;
import com.ixsara.utils.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

/**
 * The drawing layer of a document page. It draws the page's shapes (TL_PadAction, in a
 * coordinate space 960 units wide) and, for a user who may draw, turns touches into new shapes
 * with the tool chosen in GlobalToolsType; a new shape goes to the pad manager (SendActions 1)
 * and stays shown until the room's copy of it arrives.
 */
public class PaintPad extends View {
    /**
     * Width of the shared coordinate space.
     */
    protected static final float LOGICAL_WIDTH = 960f;

    /**
     * Receives each finished shape through SendActions(1, ...); when null, shapes are only shown
     * locally.
     */
    private FaceShareControl mPadMgr;
    private Context mContext;
    private PaintPadMoveInterface mMoveInterface;
    /**
     * Told the pixel end point and sender of each newly sent or newly arrived shape.
     */
    private PaintPadActionUp mPaintPadActionUp;
    private EditTextInputControl mEditTextInputControl;
    /**
     * Supplies the file id, page and whiteboard id for new shapes; replaced by updateShowPageBean.
     */
    private ShowPageBean mShowPageBean;
    private boolean mMove;
    private int mDrawWidth;
    private int mDrawHeight;

    /**
     * Copy of the room's list for the current page key; replaced as a whole, never edited in
     * place.
     */
    private List<TL_PadAction> mShown = new ArrayList<>();
    /**
     * Shapes sent from this pad that the last update did not yet list. They are drawn after
     * mShown, so a stroke stays visible while the room echoes it.
     */
    private final List<TL_PadAction> mLocal = new ArrayList<>();
    /**
     * Ids seen in the previous updatePaintData, used to tell which shape in the next update is
     * new.
     */
    private final Set<String> mKnownIds = new HashSet<>();
    /**
     * The shape being drawn, in shared-space units; null between gestures.
     */
    private TL_PadAction mDrawing;
    /**
     * Pixel position of the previous touch while dragging the page, so each move reports only the
     * step since then.
     */
    private float mLastX;
    private float mLastY;

    private PopupWindow mInputPop;
    private EditText mInputText;
    /**
     * Shared-space point where the text being typed will be placed. It is set when the popup opens
     * and cleared when the popup is dismissed.
     */
    private PointF mTextPoint;

    /**
     * One Paint and one Path are reused for every shape. drawAction resets the Paint first, so one
     * shape's mode or style does not carry over to the next.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public interface PaintPadMoveInterface {
        void onTouchMove(float x, float y);
    }

    public PaintPad(Context context) {
        super(context);
        mContext = context;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setPadMgr(FaceShareControl padMgr) {
        mPadMgr = padMgr;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setPaintPadMoveInterface(PaintPadMoveInterface moveInterface) {
        mMoveInterface = moveInterface;
    }

    public void setmPaintPadActionUp(PaintPadActionUp paintPadActionUp) {
        mPaintPadActionUp = paintPadActionUp;
    }

    public void setmEditTextInputControl(EditTextInputControl editTextInputControl) {
        mEditTextInputControl = editTextInputControl;
    }

    /**
     * Size of the page on screen, in pixels.
     */
    public void setDrawSize(int width, int height) {
        // The width drives scale(): 1920 px gives 1920 / 960 = 2 pixels per unit.
        mDrawWidth = width;
        mDrawHeight = height;
        invalidate();
    }

    /**
     * While set, a drag by a user who is not drawing moves the page.
     */
    public void setMove(boolean move) {
        mMove = move;
    }

    public void updateShowPageBean(ShowPageBean showPageBean) {
        mShowPageBean = showPageBean;
        // Pending local shapes belong to the previous page, so they are dropped rather than drawn
        // on the new one.
        mLocal.clear();
        invalidate();
    }

    /**
     * The shapes of the document's pages; key names the page ("fileid-page").
     */
    public void updatePaintData(String key, Map<String, List<TL_PadAction>> data) {
        // A null map, or a key with no entry, shows an empty page.
        List<TL_PadAction> actions = data == null ? null : data.get(key);
        // Copied, so later edits to the caller's list change nothing here until the next update.
        List<TL_PadAction> shown = actions == null ? new ArrayList<TL_PadAction>() : new ArrayList<>(actions);
        Set<String> ids = new HashSet<>();
        TL_PadAction newest = null;
        // The last shape in list order whose id was not in the previous update counts as newest:
        // known {a, b} and list [a, b, c, d] give d. After a page change or clearPaint every id is
        // unknown, so the last shape of the list is taken.
        for (TL_PadAction action : shown) {
            if (action.id != null) {
                ids.add(action.id);
                if (!mKnownIds.contains(action.id)) {
                    newest = action;
                }
            }
        }
        // Walks backwards so removing an entry does not shift the ones still to visit. A local
        // shape whose id the room now lists is dropped, so it is drawn once, from mShown.
        for (int i = mLocal.size() - 1; i >= 0; i--) {
            if (ids.contains(mLocal.get(i).id)) {
                mLocal.remove(i);
            }
        }
        // Known ids are replaced, not merged, so a shape the room removes and later adds again
        // counts as new.
        mKnownIds.clear();
        mKnownIds.addAll(ids);
        mShown = shown;
        invalidate();
        // Fires for shapes from any sender, including this pad's own once their id comes back. The
        // end point is converted from units to pixels.
        if (newest != null && mPaintPadActionUp != null && !newest.points.isEmpty()) {
            PointF last = newest.points.get(newest.points.size() - 1);
            float scale = scale();
            mPaintPadActionUp.drawActionUp(new PointF(last.x * scale, last.y * scale), newest.fromID);
        }
    }

    /**
     * Forgets the page's shapes.
     */
    public void clearPaint() {
        // Unlike clearEvent, this also forgets the room's shapes, pending local shapes and known
        // ids, so the next update treats every shape as new.
        mShown = new ArrayList<>();
        mLocal.clear();
        mKnownIds.clear();
        mDrawing = null;
        invalidate();
    }

    /**
     * Drops the shape being drawn.
     */
    public void clearEvent() {
        // Sent and room shapes stay; only the unfinished gesture and any open text input go.
        mDrawing = null;
        closeTextInput();
        invalidate();
    }

    /**
     * The tool changed: an open text input is given up.
     */
    public void onChangeActionPen() {
        closeTextInput();
        mDrawing = null;
        invalidate();
    }

    /**
     * Prepares the text tool's input box, shown above the keyboard.
     */
    public void initInputPop(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(Color.WHITE);
        mInputText = new EditText(activity);
        // Zero width with weight 1 lets the text field take all the width the OK button leaves.
        layout.addView(mInputText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        layout.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Focusable (last argument true), so the popup takes key input for its text field.
        mInputPop = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The window resizes for the keyboard and asks for an input method, so the box can sit
        // above the keyboard.
        mInputPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mInputPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Each edit is passed on to the input control as the whole current text.
        mInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mEditTextInputControl != null) {
                    mEditTextInputControl.changeTextInput(s.toString());
                }
            }
        });
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commitText();
            }
        });
        // Runs however the popup closes: by OK, by closeTextInput or by the user. So the input
        // control always removes its text view and the pending point is always cleared.
        mInputPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mEditTextInputControl != null) {
                    mEditTextInputControl.removeEditText();
                }
                mTextPoint = null;
            }
        });
    }

    private void openTextInput(float x, float y) {
        // Before initInputPop has run, the text tool does nothing.
        if (mInputPop == null) {
            return;
        }
        // Stored in units: a tap at (480, 200) on a 1920 px wide pad gives (240, 100).
        mTextPoint = new PointF(x / scale(), y / scale());
        if (mEditTextInputControl != null) {
            // The input control gets the tap in pixels and the font size scaled to pixels: size 30
            // at scale 2 becomes 60.
            mEditTextInputControl.showTextInput(x, y, (int) (GlobalToolsType.global_fontsize * scale()),
                    GlobalToolsType.global_fontcolor);
        }
        // Cleared so text from an earlier, uncommitted input does not reappear.
        mInputText.setText("");
        mInputPop.showAtLocation(this, Gravity.BOTTOM, 0, 0);
        KeyboardUtils.showKeyboard(mInputText);
    }

    private void commitText() {
        // Point and text are read first, because closing the popup runs its dismiss listener,
        // which clears mTextPoint.
        PointF point = mTextPoint;
        String text = mInputText.getText().toString();
        KeyboardUtils.hideKeyboard(mInputText);
        closeTextInput();
        // Blank or whitespace-only text sends nothing, though the popup is already closed.
        if (point == null || TextUtils.isEmpty(text.trim())) {
            return;
        }
        // For text, nPenWidth carries the font size in units, and the single point is the text's
        // top left.
        TL_PadAction action = newAction(TL_PadAction.factoryType.ft_Text, GlobalToolsType.global_fontcolor,
                GlobalToolsType.global_fontsize);
        action.sText = text;
        action.points.add(point);
        send(action);
    }

    private void closeTextInput() {
        if (mInputPop != null && mInputPop.isShowing()) {
            mInputPop.dismiss();
        }
    }

    /**
     * Pixels per unit of the shared coordinate space.
     */
    protected float scale() {
        // A set draw width wins over the view width. Before either is known the scale is 1, so
        // touches and shapes map one pixel per unit; a 1440 px page gives 1.5.
        int width = mDrawWidth > 0 ? mDrawWidth : getWidth();
        return width > 0 ? width / LOGICAL_WIDTH : 1f;
    }

    /**
     * The shapes to draw, oldest first.
     */
    protected List<TL_PadAction> shownActions() {
        return mShown;
    }

    /**
     * Whether the user may draw now.
     */
    protected boolean canDraw() {
        RoomUser mySelf = YSRoomInterface.getInstance().getMySelf();
        // The defaule tool counts as no tool. A missing local user, or one without the draw right,
        // cannot draw.
        return mySelf != null && mySelf.canDraw && GlobalToolsType.global_type != ToolsType.defaule;
    }

    /**
     * Id of a new shape: "<shape>###_SharpsChange_<file>_<page>".
     */
    protected String newActionId() {
        // Without page data the id ends in _0_1; with file "123" on page 4 it ends in
        // _SharpsChange_123_4.
        String fileId = "0";
        String page = "1";
        if (mShowPageBean != null && mShowPageBean.getFiledata() != null) {
            fileId = mShowPageBean.getFiledata().getFileid();
            page = String.valueOf(mShowPageBean.getFiledata().getCurrpage());
        }
        // Underscores are removed from the UUID part, so the part before "###" contains none.
        return Tools.getUUID().replace("_", "") + "###_SharpsChange_" + fileId + "_" + page;
    }

    /**
     * The whiteboard a new shape belongs to.
     */
    protected String whiteboardId() {
        // A null or empty instance id falls back to "default".
        if (mShowPageBean != null && !TextUtils.isEmpty(mShowPageBean.getSourceInstanceId())) {
            return mShowPageBean.getSourceInstanceId();
        }
        return "default";
    }

    /**
     * 1 document, 2 video board.
     */
    protected int boardType() {
        return 1;
    }

    private TL_PadAction newAction(TL_PadAction.factoryType mode, int color, int width) {
        TL_PadAction action = new TL_PadAction();
        action.id = newActionId();
        action.whiteboardID = whiteboardId();
        // The pad id (sID) is the same as the whiteboard id.
        action.sID = action.whiteboardID;
        action.boardType = boardType();
        action.nActionMode = mode;
        action.nPenColor = color;
        action.nPenWidth = width;
        // Filled by default; startAction clears it for the highlighter and sets it per form type.
        action.bIsFill = true;
        action.isDraw = true;
        RoomUser mySelf = YSRoomInterface.getInstance().getMySelf();
        // Without a local user, fromID and nickname stay null.
        if (mySelf != null) {
            action.fromID = mySelf.peerId;
            action.nickname = mySelf.nickName;
        }
        // nDocID and nPage stay null when no page data is set.
        if (mShowPageBean != null && mShowPageBean.getFiledata() != null) {
            action.nDocID = mShowPageBean.getFiledata().getFileid();
            action.nPage = String.valueOf(mShowPageBean.getFiledata().getCurrpage());
        }
        return action;
    }

    /**
     * The shape the touch starts, from the chosen tool.
     */
    private TL_PadAction startAction() {
        switch (GlobalToolsType.global_type) {
            case pen:
                ToolsPenType penType = GlobalToolsType.global_pentype;
                // Line and arrow pen types make a straight-line shape in the pen colour and size
                // instead of a freehand stroke.
                if (penType == ToolsPenType.line || penType == ToolsPenType.arrows) {
                    return newAction(penType == ToolsPenType.arrows ? TL_PadAction.factoryType.ft_arrowLine
                            : TL_PadAction.factoryType.ft_line, GlobalToolsType.global_pencolor, GlobalToolsType.global_pensize);
                }
                TL_PadAction pen = newAction(TL_PadAction.factoryType.ft_markerPen, GlobalToolsType.global_pencolor,
                        GlobalToolsType.global_pensize);
                if (penType == ToolsPenType.nitePen) {
                    // A highlighter is half transparent and is sent as rgba(...,0.5).
                    pen.bIsFill = false;
                    // Alpha 80 of 255 keeps the colour's RGB: red 0xFFFF0000 becomes 0x50FF0000.
                    pen.nPenColor = Color.argb(80, Color.red(pen.nPenColor), Color.green(pen.nPenColor),
                            Color.blue(pen.nPenColor));
                }
                return pen;
            case form:
                ToolsFormType formType = GlobalToolsType.global_formtype;
                // Both circle types give an ellipse; every other form type gives a rectangle.
                boolean ellipse = formType == ToolsFormType.hollow_circle || formType == ToolsFormType.solid_circle;
                TL_PadAction form = newAction(ellipse ? TL_PadAction.factoryType.ft_Ellipse
                        : TL_PadAction.factoryType.ft_Rectangle, GlobalToolsType.global_formcolor, GlobalToolsType.global_formsize);
                // Only the solid types are filled.
                form.bIsFill = formType == ToolsFormType.solid_circle || formType == ToolsFormType.solid_rectangle;
                return form;
            case eraser:
                // The colour is not seen on this pad, because drawAction draws the eraser with
                // CLEAR.
                return newAction(TL_PadAction.factoryType.ft_Eraser, Color.BLACK, GlobalToolsType.global_erasersize);
            default:
                // Tools not handled above start no shape, and onTouchEvent then returns false for
                // the gesture.
                return null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Without the draw right, the touch is either left to the views below (no move mode) or
        // used to drag the page.
        if (!canDraw()) {
            if (!mMove) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastX = x;
                    mLastY = y;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (mMoveInterface != null) {
                        // Deltas are in pixels since the previous event: moving from (100, 100) to
                        // (110, 95) reports (10, -5).
                        mMoveInterface.onTouchMove(x - mLastX, y - mLastY);
                    }
                    mLastX = x;
                    mLastY = y;
                    return true;
                default:
                    return true;
            }
        }
        // The text tool consumes the whole gesture and opens input only when the finger lifts, at
        // the lift's pixel position.
        if (GlobalToolsType.global_type == ToolsType.font) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                openTextInput(x, y);
            }
            return true;
        }
        float scale = scale();
        // Touch pixels become units: at scale 2, (300, 80) is stored as (150, 40).
        PointF point = new PointF(x / scale, y / scale);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDrawing = startAction();
                // Returning false on ACTION_DOWN means Android sends no further events of this
                // gesture to the view.
                if (mDrawing == null) {
                    return false;
                }
                mDrawing.points.add(point);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDrawing == null) {
                    return false;
                }
                moveTo(mDrawing, point);
                break;
            case MotionEvent.ACTION_UP:
                if (mDrawing == null) {
                    return false;
                }
                moveTo(mDrawing, point);
                TL_PadAction done = mDrawing;
                mDrawing = null;
                // A pen or eraser tap gives two points (down and up) and is dropped, so at least
                // one move is needed. Lines and forms are sent with two points even if the finger
                // did not move.
                if (isDrawn(done)) {
                    send(done);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is discarded unsent.
                mDrawing = null;
                break;
            default:
                break;
        }
        // Redraws so the growing shape follows the finger.
        invalidate();
        return true;
    }

    private static void moveTo(TL_PadAction action, PointF point) {
        switch (action.nActionMode) {
            case ft_markerPen:
            case ft_Eraser:
                // Freehand tools keep every point, so their lists grow with each move event.
                action.points.add(point);
                break;
            case ft_line:
            case ft_arrowLine:
                // Lines keep exactly two points: the start and the latest position.
                if (action.points.size() > 1) {
                    action.points.set(1, point);
                } else {
                    action.points.add(point);
                }
                break;
            case ft_Rectangle:
            case ft_Ellipse:
                // The second point of a rectangle or ellipse is its size.
                PointF origin = action.points.get(0);
                // The size may be negative: origin (100, 100) with the finger at (60, 130) gives
                // (-40, 30). drawAction puts the corners in order.
                PointF size = new PointF(point.x - origin.x, point.y - origin.y);
                if (action.points.size() > 1) {
                    action.points.set(1, size);
                } else {
                    action.points.add(size);
                }
                break;
            default:
                break;
        }
    }

    private static boolean isDrawn(TL_PadAction action) {
        switch (action.nActionMode) {
            case ft_markerPen:
            case ft_Eraser:
                return action.points.size() > 2;
            default:
                return action.points.size() > 1;
        }
    }

    private void send(TL_PadAction action) {
        // Added to mLocal before it is sent, so it stays drawn until updatePaintData lists its id.
        mLocal.add(action);
        invalidate();
        if (mPadMgr != null) {
            mPadMgr.SendActions(1, action);
        }
        if (mPaintPadActionUp != null && !action.points.isEmpty()) {
            PointF last = action.points.get(action.points.size() - 1);
            // The last point is scaled back to pixels before it is reported.
            mPaintPadActionUp.drawActionUp(new PointF(last.x * scale(), last.y * scale()), action.fromID);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw order is room shapes, then pending local shapes, then the shape under the finger,
        // so newer strokes cover older ones.
        List<TL_PadAction> actions = new ArrayList<>(shownActions());
        actions.addAll(mLocal);
        if (mDrawing != null) {
            actions.add(mDrawing);
        }
        // With nothing to draw, no layer is made.
        if (actions.isEmpty()) {
            return;
        }
        float scale = scale();
        // Everything is drawn into one offscreen layer, so the eraser's CLEAR mode wipes only
        // strokes drawn before it in this list, not what lies behind the view. restoreToCount then
        // composites the layer.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (TL_PadAction action : Collections.unmodifiableList(actions)) {
            drawAction(canvas, action, scale);
        }
        canvas.restoreToCount(saved);
    }

    private void drawAction(Canvas canvas, TL_PadAction action, float scale) {
        // Shapes with no mode or no points are skipped.
        if (action == null || action.nActionMode == null || action.points.isEmpty()) {
            return;
        }
        // The reset clears the eraser's Xfermode and any text size left by the previous shape.
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setColor(action.nPenColor);
        // Widths scale with the view but never fall below 1 px: width 10 at scale 1.5 is 15 px,
        // and width 0 is 1 px.
        mPaint.setStrokeWidth(Math.max(1f, action.nPenWidth * scale));
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);
        List<PointF> points = action.points;
        switch (action.nActionMode) {
            case ft_markerPen:
            case ft_Eraser:
                if (action.nActionMode == TL_PadAction.factoryType.ft_Eraser) {
                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                }
                mPath.reset();
                mPath.moveTo(points.get(0).x * scale, points.get(0).y * scale);
                for (int i = 1; i < points.size(); i++) {
                    PointF p = points.get(i);
                    mPath.lineTo(p.x * scale, p.y * scale);
                }
                canvas.drawPath(mPath, mPaint);
                break;
            case ft_line:
            case ft_arrowLine:
                // The end point comes from the second point, or from ptSizingEnd for a shape
                // holding only its start. With neither, nothing is drawn.
                PointF end = points.size() > 1 ? points.get(1) : action.ptSizingEnd;
                if (end == null) {
                    return;
                }
                float x1 = points.get(0).x * scale;
                float y1 = points.get(0).y * scale;
                float x2 = end.x * scale;
                float y2 = end.y * scale;
                canvas.drawLine(x1, y1, x2, y2, mPaint);
                if (action.nActionMode == TL_PadAction.factoryType.ft_arrowLine) {
                    drawArrowHead(canvas, x1, y1, x2, y2, mPaint.getStrokeWidth());
                }
                break;
            case ft_Rectangle:
            case ft_Ellipse:
                PointF size = points.size() > 1 ? points.get(1) : action.ptSizingEnd;
                if (size == null) {
                    return;
                }
                float left = points.get(0).x * scale;
                float top = points.get(0).y * scale;
                // Min and max order the corners whatever the drag direction: origin (100, 100)
                // with size (-40, 30) at scale 1 gives left 60, top 100, right 100, bottom 130.
                mRect.set(Math.min(left, left + size.x * scale), Math.min(top, top + size.y * scale),
                        Math.max(left, left + size.x * scale), Math.max(top, top + size.y * scale));
                // Filled shapes use FILL_AND_STROKE, so the outline width still adds to their
                // drawn size.
                mPaint.setStyle(action.bIsFill ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
                if (action.nActionMode == TL_PadAction.factoryType.ft_Rectangle) {
                    canvas.drawRect(mRect, mPaint);
                } else {
                    canvas.drawOval(mRect, mPaint);
                }
                break;
            case ft_Text:
                if (TextUtils.isEmpty(action.sText)) {
                    return;
                }
                mPaint.setStyle(Paint.Style.FILL);
                // For text, nPenWidth is the font size in units.
                mPaint.setTextSize(Math.max(1f, action.nPenWidth * scale));
                float x = points.get(0).x * scale;
                float y = points.get(0).y * scale;
                Paint.FontMetrics metrics = mPaint.getFontMetrics();
                float lineHeight = metrics.descent - metrics.ascent;
                // Each line of the text is drawn separately. Subtracting the negative ascent puts
                // the top of the first line at the stored point, and each later line sits one
                // lineHeight lower.
                String[] lines = action.sText.split("\n");
                for (int i = 0; i < lines.length; i++) {
                    canvas.drawText(lines[i], x, y - metrics.ascent + i * lineHeight, mPaint);
                }
                break;
            default:
                break;
        }
    }

    private void drawArrowHead(Canvas canvas, float x1, float y1, float x2, float y2, float strokeWidth) {
        // Two strokes go back from the tip at 30 degrees (PI / 6) on either side of the line's
        // direction.
        double angle = Math.atan2(y2 - y1, x2 - x1);
        // The head is four stroke widths long, at least 12 px. Stroke 5 gives 20, so for a
        // left-to-right line the barbs end near (x2 - 17.3, y2 ± 10).
        float length = Math.max(12f, strokeWidth * 4);
        // mPath is reused here; the moveTo before each barb keeps the two strokes separate.
        mPath.reset();
        mPath.moveTo(x2, y2);
        mPath.lineTo((float) (x2 - length * Math.cos(angle - Math.PI / 6)), (float) (y2 - length * Math.sin(angle - Math.PI / 6)));
        mPath.moveTo(x2, y2);
        mPath.lineTo((float) (x2 - length * Math.cos(angle + Math.PI / 6)), (float) (y2 - length * Math.sin(angle + Math.PI / 6)));
        canvas.drawPath(mPath, mPaint);
    }
}

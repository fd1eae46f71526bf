/*
 * Provides the left-hand whiteboard tool strip: mouse, pen, text, shape, eraser, clear and a
 * slide-away close button. Choosing a tool marks its icon selected, keeps it in mToolsType and
 * copies it into the static GlobalToolsType.global_type. Settings picked in the four popups go
 * straight into other GlobalToolsType fields, so whiteboard code can read the current tool and
 * style from those statics. For role value 0, every tool click also publishes a
 * "whiteboardMarkTool" message saying whether the mouse is selected. The constructor must run
 * initView before the other init steps, since they dereference the views it looks up.
 */
package com.daldatia.view.yswidget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.daldatia.R;
import com.daldatia.popupwindow.ToolsEraserPopupWindow;
import com.daldatia.popupwindow.ToolsFontPopupWindow;
import com.daldatia.popupwindow.ToolsFormPopupWindow;
import com.daldatia.popupwindow.ToolsPenPopupWindow;
import com.belbezo.Config;
import com.belbezo.bean.MsgType;
import com.belbezo.common.GlobalToolsType;
import com.belbezo.entity.ToolsFormType;
import com.belbezo.entity.ToolsPenType;
import com.belbezo.entity.ToolsType;
import com.belbezo.manage.MultiWhiteboardManager;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：左侧白板画笔条
 **/
public class YSDrawView extends LinearLayout implements View.OnClickListener {

    private ImageView mIvSwitch;
    private LinearLayout mLlTools;
    private ImageView mIvDefault;//鼠标状态
    private ImageView mIvPen;//画笔工具
    private ImageView mIvFont;//文本工具
    private ImageView mIvForm;// 形状工具
    private ImageView mIvEraser;//橡皮工具
    private ImageView mIvDel;// 清空工具
    private FrameLayout mFrmClose;//隐藏

    private Context mContext;
    /**
     * True while the tool strip is slid in; flipped by the close button to choose the direction of
     * the next slide animation.
     */
    private boolean isShow = true;

    private ToolsPenPopupWindow mtoolsPenPopupWindow;
    private ToolsFontPopupWindow mtoolsFontPopupWindow;
    private ToolsFormPopupWindow mtoolsFormPopupWindow;
    private ToolsEraserPopupWindow mtoolsEraserPopupWindow;
    /**
     * Remembers the chosen tool separately from the global one, so hideTools can reset the global
     * to default and showTools can later restore this choice.
     */
    private ToolsType mToolsType = ToolsType.defaule;//当前类型

    public YSDrawView(@NonNull Context context) {
        this(context, null);
    }

    public YSDrawView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: views are inflated first, then popups, then click listeners, and finally the
     * role-based default tool is selected, which touches the icon views.
     */
    public YSDrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
        initPop();
        initListener();
        setSelectStatus();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.ys_draw_view, this, true);
        mIvSwitch = findViewById(R.id.cb_draw_switch);
        mLlTools = findViewById(R.id.ll_draw_tools);
        mIvDefault = findViewById(R.id.cb_draw_default);
        mIvPen = findViewById(R.id.cb_draw_pen);
        mIvFont = findViewById(R.id.cb_draw_font);
        mIvForm = findViewById(R.id.cb_draw_form);
        mIvEraser = findViewById(R.id.cb_draw_eraser);
        mIvDel = findViewById(R.id.cb_draw_del);
        mFrmClose = findViewById(R.id.fl_close);
        setOrientation(LinearLayout.HORIZONTAL);
        // For a non-teacher self the clear button is hidden and the eraser gets a dp_12 bottom
        // margin instead; if getMySelf returns null the layout stays as inflated.
        RoomUser user = YSRoomInterface.getInstance().getMySelf();
        if (user != null) {
            int role = user.role;
            if (role != RoomUser.ROLE_TYPE_TEACHER) {
                LinearLayout.LayoutParams Params = (LinearLayout.LayoutParams) mIvEraser.getLayoutParams();
                Params.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.dp_12);
                mIvEraser.setLayoutParams(Params);
                mIvDel.setVisibility(GONE);
            }
        }
    }

    /**
     * Republishes the remembered tool, so a tool chosen before hideTools becomes active again.
     */
    public void showTools() {
        setVisibility(VISIBLE);
        GlobalToolsType.global_type = mToolsType;
    }

    /**
     * Besides hiding the strip, closes any open popup and sets the global tool to default while
     * leaving mToolsType untouched.
     */
    public void hideTools() {
        setVisibility(GONE);
        dismissPop();
        GlobalToolsType.global_type = ToolsType.defaule;
    }

    public void removeTools() {
        hideTools();
        // Resets mToolsType by role before the global is forced back to default; for a student
        // mToolsType ends as pen, so a later showTools activates the pen.
        setSelectStatus();
        GlobalToolsType.global_type = ToolsType.defaule;
    }

    /**
     * 设置选中状态
     */
    private void setSelectStatus() {
        // With no self user nothing is selected; a teacher starts on the mouse tool, a student on
        // the pen, and any other role keeps the current selection.
        RoomUser self = YSRoomInterface.getInstance().getMySelf();
        if (self == null) {
            return;
        }
        int role = self.role;
        if (role == RoomUser.ROLE_TYPE_TEACHER) {
            selectToolDefault();
        } else if (role == RoomUser.ROLE_TYPE_STUDENT) {
                    selectToolPen();
        }
    }

    /**
     * 取消消耗弹框消耗工具类
     */
    public void dismissPop() {
        // The pen, text and shape popups have a colour selector whose default marker is cleared
        // before dismissal; the eraser popup has no colour selector, so it is only dismissed.
        if (mtoolsPenPopupWindow != null) {
            mtoolsPenPopupWindow.colorSelectorView.cleanDefaultColor();
            mtoolsPenPopupWindow.dismisspop();
        }
        if (mtoolsFontPopupWindow != null) {
            mtoolsFontPopupWindow.colorSelectorView.cleanDefaultColor();
            mtoolsFontPopupWindow.dismisspop();
        }
        if (mtoolsFormPopupWindow != null) {
            mtoolsFormPopupWindow.colorSelectorView.cleanDefaultColor();
            mtoolsFormPopupWindow.dismisspop();
        }
        if (mtoolsEraserPopupWindow != null) {
            mtoolsEraserPopupWindow.dismisspop();
        }
    }

    /**
     * Selects the mouse icon, deselects every other tool icon and publishes ToolsType.defaule as
     * both local and global tool.
     */
    private void selectToolDefault() {
        mIvDefault.setSelected(true);
        mIvPen.setSelected(false);
        mIvFont.setSelected(false);
        mIvForm.setSelected(false);
        mIvEraser.setSelected(false);
        mToolsType = ToolsType.defaule;
        GlobalToolsType.global_type = mToolsType;
    }

    private void selectToolPen() {
        mIvDefault.setSelected(false);
        mIvPen.setSelected(true);
        mIvFont.setSelected(false);
        mIvForm.setSelected(false);
        mIvEraser.setSelected(false);
        mToolsType = ToolsType.pen;
        GlobalToolsType.global_type = mToolsType;
    }

    /**
     * Syncs the pen colour with the self user's "primaryColor" property; getMySelf must not return
     * null here, and nothing happens when that property is missing.
     */
    public void setToolPenColor() {
        RoomUser myself = YSRoomInterface.getInstance().getMySelf();
        ConcurrentHashMap<String, Object> properties = myself.properties;
        if (properties.containsKey("primaryColor")) {
            // A negative defaultIndex makes the stored property win: its string is parsed into the
            // global pen colour; Color.parseColor throws IllegalArgumentException if it cannot be
            // parsed.
            if (mtoolsPenPopupWindow.colorSelectorView.defaultIndex < 0) {
                GlobalToolsType.global_pencolor = Color.parseColor((String) properties.get("primaryColor"));
            }else {
            // Otherwise, only while the pen is active: if the palette entry at mSelectIndex
            // differs from the property, say Config.mColor[3] against a different stored string,
            // that entry becomes the global colour and is pushed to all users as the new
            // "primaryColor".
            if (mToolsType == ToolsType.pen) {
                if (!Config.mColor[mtoolsPenPopupWindow.colorSelectorView.mSelectIndex].equals(properties.get("primaryColor"))) {
                    GlobalToolsType.global_pencolor = Color.parseColor(Config.mColor[mtoolsPenPopupWindow.colorSelectorView.mSelectIndex]);
                    YSRoomInterface.getInstance().changeUserProperty(YSRoomInterface.getInstance().getMySelf().peerId, MsgType.__all.name(),
                            "primaryColor", Config.mColor[mtoolsPenPopupWindow.colorSelectorView.mSelectIndex]);
                }
            } }
        }
    }

    /**
     * 白板工具开关
     */

    public void sendToolType(boolean isMause) {

        // Publishes only for role value 0 and dereferences the self user without a null check.
        RoomUser myself = YSRoomInterface.getInstance().getMySelf();
        if (myself.role == 0) {
            // Message body is {"sourceInstanceId":"default","selectMouse":isMause}; a
            // JSONException from building it is only printed, so no message is sent.
            JSONObject whiteboarToolsJson = new JSONObject();
            try {
                whiteboarToolsJson.put("sourceInstanceId", "default");
                whiteboarToolsJson.put("selectMouse", isMause);
                YSRoomInterface.getInstance()
                        .pubMsg("whiteboardMarkTool", "whiteboardMarkTool",
                                MsgType.__all.name(), whiteboarToolsJson.toString(), true, null, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each popup listener writes its selection straight into the matching GlobalToolsType static,
     * so changes take effect without going through this view.
     */
    private void initPop() {
        mtoolsPenPopupWindow = new ToolsPenPopupWindow(mContext, true, true, 1);
        mtoolsPenPopupWindow.SetOnToolsListener(new ToolsPenPopupWindow.onToolsPenListener() {
            @Override
            public void SelectedColor(int color) {
                GlobalToolsType.global_pencolor = color;
            }

            @Override
            public void SelectedPen(ToolsPenType type) {
                GlobalToolsType.global_pentype = type;
            }

            @Override
            public void SeekBarProgress(int progress) {
                GlobalToolsType.global_pensize = progress;
            }
        });
        mtoolsFontPopupWindow = new ToolsFontPopupWindow(mContext, true);
        mtoolsFontPopupWindow.SetOnToolsListener(new ToolsFontPopupWindow.onToolsPenListener() {
            @Override
            public void SelectedColor(int color) {
                GlobalToolsType.global_fontcolor = color;
            }

            @Override
            public void SeekBarProgress(int progress) {
                GlobalToolsType.global_fontsize = progress;
            }
        });
        mtoolsFormPopupWindow = new ToolsFormPopupWindow(mContext);
        mtoolsFormPopupWindow.SetOnToolsListener(new ToolsFormPopupWindow.onToolsFormListener() {
            @Override
            public void SelectedColor(int color) {
                GlobalToolsType.global_formcolor = color;
            }

            @Override
            public void SelectedForm(ToolsFormType type) {
                GlobalToolsType.global_formtype = type;
            }

            @Override
            public void SeekBarProgress(int progress) {
                GlobalToolsType.global_formsize = progress;
            }
        });
        mtoolsEraserPopupWindow = new ToolsEraserPopupWindow(mContext, true);
        mtoolsEraserPopupWindow.SetonToolsListener(new ToolsEraserPopupWindow.onToolsListener() {
            @Override
            public void SeekBarSize(int progress) {
                GlobalToolsType.global_erasersize = progress;
            }
        });
    }

    private void initListener() {
        mIvSwitch.setOnClickListener(this);
        mIvDefault.setOnClickListener(this);
        mIvPen.setOnClickListener(this);
        mIvFont.setOnClickListener(this);
        mIvForm.setOnClickListener(this);
        mIvEraser.setOnClickListener(this);
        mIvDel.setOnClickListener(this);
        mFrmClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the pen branch selects and publishes only when its popup exists,
        // whereas the text, shape and eraser branches publish selectMouse=false even when their
        // popup is null.
        int i = v.getId();
        if (i == R.id.cb_draw_default) {
            //默认模式
            selectToolDefault();
            // Choosing the mouse is the only case that publishes selectMouse=true; every drawing
            // tool publishes false.
            sendToolType( true);
        } else if (i == R.id.cb_draw_pen) {
            //画笔工具
            if (mtoolsPenPopupWindow != null) {
                selectToolPen();
                mtoolsPenPopupWindow.showPopPen(mIvPen);
                sendToolType( false);
            }
        } else if (i == R.id.cb_draw_font) {
            //字体工具
            if (mtoolsFontPopupWindow != null) {
                mIvDefault.setSelected(false);
                mIvPen.setSelected(false);
                mIvFont.setSelected(true);
                mIvForm.setSelected(false);
                mIvEraser.setSelected(false);
                mToolsType = ToolsType.font;
                GlobalToolsType.global_type = mToolsType;
                mtoolsFontPopupWindow.showPopPen(mIvFont);
            }
            sendToolType( false);
        } else if (i == R.id.cb_draw_form) {
            //形状工具
            if (mtoolsFormPopupWindow != null) {
                mIvDefault.setSelected(false);
                mIvPen.setSelected(false);
                mIvFont.setSelected(false);
                mIvForm.setSelected(true);
                mIvEraser.setSelected(false);
                mToolsType = ToolsType.form;
                GlobalToolsType.global_type = mToolsType;
                mtoolsFormPopupWindow.showPopPen(mIvForm);
            }
            sendToolType( false);
        } else if (i == R.id.cb_draw_eraser) {
            //橡皮工具
            if (mtoolsEraserPopupWindow != null) {
                mIvDefault.setSelected(false);
                mIvPen.setSelected(false);
                mIvFont.setSelected(false);
                mIvForm.setSelected(false);
                mIvEraser.setSelected(true);
                mToolsType = ToolsType.eraser;
                GlobalToolsType.global_type = mToolsType;
                mtoolsEraserPopupWindow.showPopPen(mIvEraser);
            }
            sendToolType(false);
        } else if (i == R.id.cb_draw_del) {
            //清空临时显示
            MultiWhiteboardManager.getInstance().clearEvent();
        } else if (i == R.id.fl_close) {
            // Slides the tool strip and the close frame together by the strip's current width over
            // 300 ms: with a width of 80 px, hiding moves both from 0 to -80 and showing moves
            // them back from -80 to 0.
            if (!isShow) {
                isShow = true;
                ObjectAnimator animator = ObjectAnimator.ofFloat(mLlTools, "translationX", -mLlTools.getWidth(), 0F);
                animator.setDuration(300);
                animator.start();
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(mFrmClose, "translationX", -mLlTools.getWidth(), 0F);
                animator1.setDuration(300);
                animator1.start();
            } else {
                isShow = false;
                ObjectAnimator animator = ObjectAnimator.ofFloat(mLlTools, "translationX", 0F, -mLlTools.getWidth());
                animator.setDuration(300);
                animator.start();
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(mFrmClose, "translationX", 0F, -mLlTools.getWidth());
                animator1.setDuration(300);
                animator1.start();
            }
            // The switch icon's selected state flips on every toggle and so tracks whether the
            // strip is hidden.
            mIvSwitch.setSelected(!mIvSwitch.isSelected());

        }
    }
}

/*
 * Shows a popup listing HandRoomuserList entries in a vertical RecyclerView, placed left of a view
 * v, with an arrow aligned to v's vertical centre. showHandPop stores the list, rebuilds the
 * popup, caps its height at six rows and gets x and y from calculationXY. It then shows the popup
 * at those coordinates inside parent and moves the arrow in updateArrow, which reuses the
 * locations calculationXY saved. The adapter is kept across rebuilds and given the latest list
 * each time. setDataUpdateView pushes new data into it and closes the popup once the adapter has
 * no items.
 */
package com.daldatia.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.daldatia.R;
import com.daldatia.adapter.HandAdapter;
import com.daldatia.bean.HandRoomuserList;
import com.daldatia.view.RecyclerLinearManager;
import com.belbezo.utils.ScreenUtils;

import java.util.ArrayList;

public class HandPopupWindow {
    private PopupWindow handPopupWindow;
    private RecyclerView mRecyclerView;
    private HandAdapter mAdapter;
    private static HandPopupWindow instance = null;
    private ArrayList<HandRoomuserList> mUsers;
    private RecyclerLinearManager linearLayoutManager;
    private ImageView mIvarrow;
    private int y;
    private int x;
    private Context mContext;
    private int[] locationHand;
    private int[] locationTop;
    private ViewGroup contentView;
    private int saveY;

    public static synchronized HandPopupWindow getInstance() {
        if (instance == null)
            instance = new HandPopupWindow();
        return instance;
    }

    public void resetInstance() {
        instance = null;
    }


    /**
     * Also stores the list in mUsers, so the next rebuild in showHandPop starts from it.
     */
    public void setDataUpdateView(ArrayList<HandRoomuserList> users) {
        this.mUsers = users;
        if (mAdapter != null) {
            mAdapter.setData(users);
        }
        updatePop();
    }

    private void updatePop(){
        if (handPopupWindow != null) {
            if (handPopupWindow.isShowing()) {
                // An empty adapter closes the open popup instead of leaving an empty box on
                // screen.
                if (mAdapter.getItemCount() == 0) {
                    dismiss();
                }
            }
        }
    }

    private void initPopupWindow() {
        contentView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.ys_hand_pop_view, null);
        mRecyclerView = contentView.findViewById(R.id.hand_recyclerview);
        mIvarrow = contentView.findViewById(R.id.iv_arrow);
        linearLayoutManager = new RecyclerLinearManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        // The adapter is created once and reused, so later popups only swap its data.
        if (mAdapter == null) {
            mAdapter = new HandAdapter(mContext, mUsers);
        } else {
            mAdapter.setData(mUsers);
        }

        mRecyclerView.setAdapter(mAdapter);
        // measure(0, 0) measures with unspecified specs, giving the natural sizes that
        // calculationXY and the six-row cap read.
        contentView.measure(0, 0);
        handPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        handPopupWindow.setContentView(contentView);
        handPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        handPopupWindow.setOutsideTouchable(true);
        handPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
    }

    public void showHandPop(Context context, ArrayList<HandRoomuserList> user, View parent, View v) {
        this.mContext = context;
        this.mUsers = user;
        // An empty list returns early without closing a popup that is already open.
        if (mUsers.size() == 0) {
            return;
        }
        dismiss();
        initPopupWindow();

        // From six items up, the height is capped at six rows plus 12dp, e.g. 100px rows and a
        // 36px padding give 636px; if no first child exists, the height stays wrap content.
        if (mAdapter.getItemCount() >= 6) {
            View childAt = mRecyclerView.getChildAt(0);
            if (childAt != null) {
                handPopupWindow.setHeight(childAt.getMeasuredHeight() * 6 + ScreenUtils.getInstance().dp2px(12));
            }
        }

        calculationXY(parent,v);
        if (!handPopupWindow.isShowing()) {
            handPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        }
        updateArrow(v);
    }

    private void calculationXY(View parent , View v){
        int itemH = 0;
        // If parent is not visible, its location is taken as (0, 0).
        locationTop = new int[2];

        if (parent.getVisibility() == View.VISIBLE){
            parent.getLocationOnScreen(locationTop);
        }else {
            locationTop[0] = 0;
            locationTop[1] = 0;
        }

        locationHand = new int[2];
        v.getLocationOnScreen(locationHand);
        if (mAdapter.getItemCount() > 1) {
            View childAt = mRecyclerView.getChildAt(0);
            if (childAt != null)
                itemH = childAt.getMeasuredHeight() + ScreenUtils.getInstance().dp2px(12);
        }

        // Puts the popup's right edge 5px left of v, e.g. v at x=900 and a popup 300px wide give
        // x=595.
        x = locationHand[0] - contentView.getMeasuredWidth() - 5;

        // One item: the whole popup is centred on v, e.g. v at 500, 80px tall, popup 120px gives
        // 480. Otherwise: 500 + (80 - 136) / 2 = 472.
        if(mAdapter != null && mAdapter.getItemCount() == 1){
            y = (locationHand[1]) - ((contentView.getMeasuredHeight() - v.getMeasuredHeight()) / 2);
        }else {
            y = (locationHand[1]) + ((v.getMeasuredHeight() - itemH)/2);
        }
    }

    public void updateArrow(View v) {
        if (handPopupWindow != null) {
            if (handPopupWindow.isShowing()) {
                int ivArrowHalf = mIvarrow.getMeasuredHeight();
                int handImgHale = v.getMeasuredHeight();
                // Gives the arrow the offset from the popup top (y plus half the arrow height) to
                // v's centre. Example: 500 + 40 - (472 + 10) = 58. It relies on the locationHand
                // and y from the latest calculationXY call.
                int o = locationHand[1]+(handImgHale/2)-(y+(ivArrowHalf/2));
                mIvarrow.setTranslationY(o);
            }
        }

    }

    public void dismiss() {
        if (handPopupWindow != null){
            if (handPopupWindow.isShowing()) {
                handPopupWindow.dismiss();
                handPopupWindow = null;
            }
        }
    }

}

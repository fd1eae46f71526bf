/*
 * Builds a full-size, half-transparent overlay with a white 240dp list along its bottom. Row 0 is
 * the "all" entry, and row n is the (n-1)th user given to setDatas. setDatas must run before the
 * overlay is shown, because it fills the list and records the root that the overlay is removed
 * from. Tapping a row reports the pick and then removes the overlay; tapping the dimmed area only
 * removes it. The overlay is shown by adding it to a parent, which is what isShow tests for.
 */
package com.daldatia.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.belbezo.bean.MsgType;
import com.daldatia.R;
import com.daldatia.bean.ChatBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker of the chat's addressee, laid over the chat page: "all" and the users chatted with. A
 * pick goes to the listener and closes the picker.
 */
public class PrivateChatListView extends FrameLayout {
    private final ListView mListView;
    private final List<ChatBean> mUsers = new ArrayList<>();
    private OnChatSelectListener mListener;
    private ViewGroup mRootView;

    public interface OnChatSelectListener {
        /**
         * @param selectedId peer id, or MsgType.__all for everyone
         */
        void onChatSelect(String selectedId, String userName);
    }

    public PrivateChatListView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#99000000"));
        // Clickable, so touches on the dimmed area stop here instead of reaching the page beneath.
        setClickable(true);
        mListView = new ListView(context);
        mListView.setBackgroundColor(Color.WHITE);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, getResources().getDisplayMetrics());
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, height, android.view.Gravity.BOTTOM));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public void setOnChatSelectListener(OnChatSelectListener listener) {
        mListener = listener;
    }

    /**
     * Copies the users, so later changes to the caller's list do not shift the row positions; a
     * null list leaves only the "all" row.
     */
    public void setDatas(ViewGroup rootView, List<ChatBean> users) {
        mRootView = rootView;
        mUsers.clear();
        if (users != null) {
            mUsers.addAll(users);
        }
        List<String> names = new ArrayList<>();
        names.add(getResources().getString(R.string.ys_msg_all));
        for (ChatBean user : mUsers) {
            names.add(user.getName());
        }
        mListView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    public boolean isShow() {
        return getParent() != null;
    }

    private void select(int position) {
        if (mListener != null) {
            if (position == 0) {
                mListener.onChatSelect(MsgType.__all.name(), getResources().getString(R.string.ys_msg_all));
            } else {
                // Positions are offset by one for the "all" row; e.g. position 2 picks mUsers[1].
                ChatBean user = mUsers.get(position - 1);
                for (ChatBean other : mUsers) {
                    // Marks only the chosen user as selected and clears the others; picking "all"
                    // leaves every selected flag unchanged.
                    other.setSelected(other == user);
                }
                mListener.onChatSelect(user.getId(), user.getName());
            }
        }
        // Closes even when no listener is set.
        close();
    }

    private void close() {
        // Prefers the root given to setDatas, and falls back to the current parent.
        ViewGroup parent = mRootView != null ? mRootView : (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}

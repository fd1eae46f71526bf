/*
 * Shows the room's questions from LiveRoomManage.mQuestion in a RecyclerView, with an input field
 * that opens a question input popup instead of taking focus. notifyDataSetChanged rebinds that
 * list and jumps to its last item, and the popup returns typed text through setTextInput.
 */
package com.daldatia.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.daldatia.R;
import com.daldatia.adapter.QuestionAdapter;
import com.daldatia.base.BaseFragment_YS;
import com.daldatia.manage.LiveRoomManage;
import com.daldatia.popupwindow.QuestioninputPopupWindow;
import com.daldatia.view.RecyclerLinearManager;

public class QuestionPageFragment extends BaseFragment_YS implements
        QuestioninputPopupWindow.QuestioninputOnClickListener{

    private RecyclerView mRecyclerView;

    private EditText mEtInput;
    private QuestioninputPopupWindow questioninputPopupWindow;
    private RecyclerLinearManager recyclerLinearManager;
    private QuestionAdapter mAdapter;
    private View mViewQuestion;


    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_question_page;
    }

    @Override
    public void init(View view) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.question_recycler);
        mEtInput = (EditText) rootView.findViewById(R.id.ed_question_input);
        mViewQuestion = rootView.findViewById(R.id.view_question);

        recyclerLinearManager = new RecyclerLinearManager(getActivity());
        mRecyclerView.setLayoutManager(recyclerLinearManager);
        // The adapter is built on the shared LiveRoomManage.mQuestion list, the same list
        // notifyDataSetChanged passes again later.
        mRecyclerView.setAdapter(mAdapter = new QuestionAdapter(getActivity(), LiveRoomManage.mQuestion));

        questioninputPopupWindow = new QuestioninputPopupWindow(getActivity());
        questioninputPopupWindow.setChatinputOnClickListener(this);
        // Without focus no keyboard opens on the field; the tap opens the popup with mode 1.
        mEtInput.setFocusable(false);
        mEtInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questioninputPopupWindow != null) {
                    questioninputPopupWindow.showChatPop(mEtInput,1);
                }
            }
        });
    }


    @Override
    public void notifyDataSetChanged(){
        // The adapter is null until init runs, so earlier updates are dropped.
        if(mAdapter !=null){
            mAdapter.setList(LiveRoomManage.mQuestion);
            // Jumps to the newest question; with an empty list the position passed is -1.
            recyclerLinearManager.scrollToPositionWithOffset(mAdapter.getItemCount() - 1, Integer.MIN_VALUE);
        }
    }

    @Override
    public void setTextInput(Editable edit) {
        if (mEtInput != null) {
            mEtInput.setText(edit);

        }
    }

    public void dismissPopup(){
        if (questioninputPopupWindow != null && questioninputPopupWindow.isShow()) {
            questioninputPopupWindow.hideKeyBoard();
            questioninputPopupWindow.dismiss();
        }
    }

    /**
     * Only ever hides the question view; nothing in this class shows it again.
     */
    public void updateViewState(){
        if (mViewQuestion != null){
            if (mViewQuestion.getVisibility() == View.VISIBLE) {
                mViewQuestion.setVisibility(View.GONE);
            }
        }
    }
}

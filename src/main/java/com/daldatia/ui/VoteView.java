/*
 * Shows a vote as a full-screen overlay built from a JSON payload, either as a ballot of
 * checkboxes or radio buttons or as a result list with progress bars. The constructor inflates the
 * layout, styles the title bar and wires the listeners once. setDatas then resets all per-vote
 * state, parses the JSON and rebuilds the option container, and it must run before the overlay can
 * close, because closing detaches from the FrameLayout it receives. The option widgets record
 * chosen option indices in mChooseResult. The vote button turns those indices into a "voteCommit"
 * message keyed by option text, then removes the overlay.
 */
package com.daldatia.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import gardavex.room.YSRoomInterface;

import com.daldatia.R;
import com.daldatia.view.TitleBar;
import com.belbezo.bean.MsgType;
import com.belbezo.utils.ViewUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteView extends FrameLayout {
    /**
     * Set true only after the options array parses in setDatas, and set false by finish.
     */
    private boolean isShow;
    private Context mContext;
    public TitleBar titleBar;
    private LinearLayout mVoteRootView;
    private FrameLayout mRootView;
    /**
     * Chooses both how setDatas renders (results or ballot) and what the vote button does (close
     * only, or submit then close).
     */
    private boolean isResult = false;
    /**
     * msgId holds the payload's voteId and is passed twice to pubMsg on commit; mRightAnwser is
     * the prefixed list of correct options, left empty when no option is flagged.
     */
    private String msgId = "", mRightAnwser = "";
    /**
     * Sum of every option's count, used as the progress-bar maximum in result mode.
     */
    private int allCount = 0;
    private TextView mTvTitle, mTvDesc, mTvType, mTvState;
    private LinearLayout mLlContainer;
    private Button mBtnVote;
    /**
     * options and counts are parallel lists indexed by option position; mChooseResult holds
     * indices into options, not option texts.
     */
    private ArrayList<String> options = new ArrayList<>();
    private ArrayList<Integer> counts = new ArrayList<>();
    private ArrayList<Integer>mChooseResult=new ArrayList<>();
    public VoteView(@NonNull Context context) {
        this(context, null);
    }

    public VoteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        initData();
        initListener();
    }
    /**
     * Every list and counter is cleared before parsing, so a reused view never mixes options from
     * an earlier vote.
     */
    public void setDatas(FrameLayout frameLayout, String data, boolean isResult){
        this.mRootView=frameLayout;
        this.isResult=isResult;
        options.clear();
        allCount=0;
        counts.clear();
        mRightAnwser="";
        mChooseResult.clear();
        try {
            JSONObject jsonObject = new JSONObject(data);
            msgId = jsonObject.optString("voteId");
            String pattern = jsonObject.optString("pattern");
            String sendVoteTime = jsonObject.optString("sendVoteTime");
            String sendVoteUserName = jsonObject.optString("sendVoteUserName");
            String subject = jsonObject.optString("subject");
            String dessc = jsonObject.optString("desc");
            // getJSONArray throws when "options" is missing; the catch below then leaves the
            // cleared state and skips setting isShow.
            JSONArray jsonArray = jsonObject.getJSONArray("options");
            StringBuilder singleAnser = new StringBuilder();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject option = (JSONObject) jsonArray.get(i);
                String content = option.optString("content");
                int count = option.optInt("count");
                boolean isRight = option.optBoolean("isRight");
                options.add(content);
                allCount += count;
                counts.add(count);
                // Example: options A (right), B, C (right) build "A,C,", and the check below trims
                // the last comma to give "A,C" after the localized prefix and a space.
                if (isRight) singleAnser.append(content).append(",");
            }
            if (singleAnser.toString().endsWith(","))
                mRightAnwser = getContext().getString(R.string.ys_vote_right_answer) + " " + singleAnser.substring(0, singleAnser.length() - 1);
            isShow = true;
            String title = String.format(getResources().getString(R.string.ys_vote_title), sendVoteUserName, sendVoteTime);
            Spannable builder = new SpannableString(title);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.ys_vote_btn_color));
            // The span colours the first sendVoteUserName.length() characters, which covers the
            // name only when the format string places the name first.
            builder.setSpan(span, 0, sendVoteUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvTitle.setText(builder);
            mTvDesc.setText(dessc);

            // type stays empty for any pattern other than "multi" or "radio"; the tag range below
            // is then empty and no ballot widgets are built.
            String type="";
            if("multi".equals(pattern)){
                type=mContext.getResources().getString(R.string.ys_multi_choice);
            }else if("radio".equals(pattern)){
                type=mContext.getResources().getString(R.string.ys_single_choice);
            }
           String content=subject+type;
           // The tag range starts at the subject's length and ends at the text's end, so only the
           // appended type label is styled; for example, subject "Best?" and a 3-character label
           // tag characters 5 to 8.
           ViewUtils.setTextViewTag(mTvType, content, content.length() - type.length(),
                   content.length(), mContext.getResources().getColor(R.color.ys_chat_item_color),
                   mContext.getResources().getColor(R.color.ys_vote_result_bg_color),
                   (int) mContext.getResources().getDimension(R.dimen.sp_12),
                   (int) mContext.getResources().getDimension(R.dimen.dp_12));
           // Result mode turns the button into a way back and shows the finished state without a
           // compound drawable.
           if(isResult){
              mBtnVote.setText(getResources().getString(R.string.ys_back_live));
              mTvState.setBackgroundResource(R.drawable.ys_vote_state_finish);
               mTvState.setText(getResources().getString(R.string.ys_voted));
               mTvState.setCompoundDrawables(null, null, null, null);
              initResultView();

           }else{
               mBtnVote.setText(getResources().getString(R.string.ys_vote));
               mTvState.setBackgroundResource(R.drawable.ys_vote_state);
               mTvState.setText(getResources().getString(R.string.ys_voting));

               if("multi".equals(pattern)){
                  initCheckBox();
               }else if("radio".equals(pattern)){
                 initRadio();
               }
           }

        } catch (
                JSONException e) {
            e.printStackTrace();
        }
    }



    private void initView() {
        // Inflated with no parent and attached explicitly with MATCH_PARENT, so the layout fills
        // this overlay.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ys_vote_view, null, false);
        mVoteRootView = view.findViewById(R.id.ys_vote_root);
        titleBar = view.findViewById(R.id.action_bar);
        mTvTitle = view.findViewById(R.id.ys_vote_title);
        mTvState = view.findViewById(R.id.ys_vote_state);
        mTvDesc = view.findViewById(R.id.ys_vote_desc);
        mTvType = view.findViewById(R.id.ys_vote_type);
        mLlContainer = view.findViewById(R.id.ys_vote_container);
        mBtnVote = view.findViewById(R.id.ys_vote_btn);
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initData() {
        titleBar.setTitle(mContext.getResources().getString(R.string.ys_vote));
        titleBar.setBackgroundColor(getResources().getColor(R.color.ys_pages_bg_color));
        titleBar.setImmersive(false);
        titleBar.setTitleColor(getResources().getColor(R.color.pub_grey));
        titleBar.setLeftImageResource(R.mipmap.ys_activity_back);
    }

    private void initListener() {
        // Setting a listener makes the root clickable, so taps on the overlay are consumed instead
        // of reaching views behind it.
        mVoteRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        titleBar.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnVote.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isResult) {
                    finish();
                } else {
                    JSONObject actionJson = new JSONObject();
                    try {
                        // Each chosen index becomes the option text with value 1, and indices
                        // outside options are skipped; options [A,B,C] with choices [0,2] give
                        // {"A":1,"C":1}. Options with equal texts share one key.
                        for (int i=0;i<mChooseResult.size();i++) {
                            Integer integer=mChooseResult.get(i);
                            if (options.size()>integer) {
                                actionJson.put(options.get(integer), 1);
                            }
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("actions", actionJson);
                        jsonObject.put("type", "count");
                        jsonObject.put("modify", 0);
                        YSRoomInterface.getInstance().pubMsg("voteCommit", msgId,
                                MsgType.__none.name(), "", false, msgId, null, jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even when building the JSON failed or nothing was chosen; with no
                    // choice the message goes out with an empty actions object.
                    finish();

                }
            }
        });
    }

    /**
     * Adds one row per option followed by a 20dp blank spacer, and then appends the correct-answer
     * footer after all rows.
     */
    private void initResultView() {
        mLlContainer.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            View resultItem = LayoutInflater.from(mContext).inflate(R.layout.ys_vote_result_item, null);
            ProgressBar progressBar = resultItem.findViewById(R.id.ys_vote_result_progressbar);
            TextView textView = resultItem.findViewById(R.id.ys_vote_result_title);
            TextView numTv = resultItem.findViewById(R.id.ys_vote_result_num);
            mLlContainer.addView(resultItem);
            TextView blankTv = new TextView(mContext);
            mLlContainer.addView(blankTv, ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_20));
            textView.setText(options.get(i));
            // Each bar shows its option's share of all votes; with counts [3,1] the bars read 3 of
            // 4 and 1 of 4.
            progressBar.setMax(allCount);
            progressBar.setProgress(counts.get(i));
            numTv.setText(String.format(getResources().getString(R.string.ys_vote_num), String.valueOf(counts.get(i))));
            // White text marks an option that holds every vote, for example counts [3,0] highlight
            // the first row; when allCount is 0 no row is highlighted.
            if (allCount != 0 && allCount == counts.get(i)) {
                numTv.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                numTv.setTextColor(mContext.getResources().getColor(R.color.ys_chat_item_color));
            }
        }
        View rightAnwserView = LayoutInflater.from(mContext).inflate(R.layout.ys_vote_result_update, null);
        TextView rightAnwser = rightAnwserView.findViewById(R.id.ys_vote_right_anwser);
        rightAnwser.setText(mRightAnwser);
        mLlContainer.addView(rightAnwserView);
    }

    private void initCheckBox(){
        mLlContainer.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            // Only the checkbox from the inflated item goes into the container, followed by its
            // own divider.
            View resultItem = LayoutInflater.from(mContext).inflate(R.layout.ys_vote_checkbox_item, null);
            CheckBox checkBox=resultItem.findViewById(R.id.ys_vote_cb_item);
            checkBox.setText( options.get(i));
            mLlContainer.addView(checkBox,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            View view=new View(mContext);
            view.setBackgroundColor(mContext.getResources().getColor(R.color.ys_line_color));
            mLlContainer.addView(view);
            // After addView the container has given the divider LinearLayout params, which makes
            // the cast valid; the divider is 1dp high and indented 30dp.
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height=(int)getResources().getDimension(R.dimen.dp_1);
            layoutParams.leftMargin=(int)getResources().getDimension(R.dimen.dp_30);
            view.setLayoutParams(layoutParams);
            // Each listener captures its own option index so that checking or unchecking records
            // the matching position.
            final int finalI=i;
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The contains checks keep mChooseResult free of duplicates, in the order the
                    // boxes were checked.
                    if(isChecked){
                        if(!mChooseResult.contains(finalI)){
                            mChooseResult.add(finalI);
                        }
                    }else{
                        if(mChooseResult.contains(finalI)){
                            // remove the option value, not the element at that index
                            mChooseResult.remove(Integer.valueOf(finalI));
                        }
                    }
                }
            });
        }
    }

    /**
     * 单选
     */

    private void initRadio(){
        mLlContainer.removeAllViews();
        RadioGroup radioGroup=new RadioGroup(mContext);
        radioGroup.setOrientation(LinearLayout.VERTICAL);
        mLlContainer.addView(radioGroup);
        radioGroup.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            RadioButton radioButton=(RadioButton) LayoutInflater.from(mContext).inflate(R.layout.ys_vote_radio_item,null);
            // The button id equals the option index, so the checkedId received below can be stored
            // directly as an index into options.
            radioButton.setId(i);
            radioButton.setText(options.get(i));
            radioGroup.addView(radioButton, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            View view=new View(mContext);
            view.setBackgroundColor(mContext.getResources().getColor(R.color.ys_line_color));
            radioGroup.addView(view);
            RadioGroup.LayoutParams layoutParams= (RadioGroup.LayoutParams) view.getLayoutParams();
            layoutParams.width=RadioGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height=(int)getResources().getDimension(R.dimen.dp_1);
            layoutParams.leftMargin=(int)getResources().getDimension(R.dimen.dp_30);
            view.setLayoutParams(layoutParams);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Clearing first keeps exactly one entry, so switching the radio choice replaces
                // the earlier index.
                mChooseResult.clear();
                mChooseResult.add(checkedId);
            }
        });
    }
    /**
     * Detaches from the container given to setDatas; isShow() reports false afterwards.
     */
    private void finish() {
        this.isShow = false;
        mRootView.removeView(this);
    }

    public boolean isShow() {
        return isShow;
    }

}

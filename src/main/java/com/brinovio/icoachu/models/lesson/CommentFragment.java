/*
 * Runs the screen for rating a lesson and writing a review, with new reviews and edits of an
 * existing one. The star labels are fetched when the view is created, and the reply comes back to
 * the handler as message 13, which fills a map from score to labels. If the arguments carry a
 * "comment", that map is also used to pre-fill the form for editing. Stars, label taps (messages
 * 14 and 15 from the label adapter) and typed text all update the shared SCORE and selectMap
 * state, then recheck whether the submit button is enabled. Submitting posts the review, and a
 * success reply (message 12) shows a popup whose dismissal finishes the activity with result 123.
 */
package com.brinovio.icoachu.models.lesson;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.CommentLabelAdapter;
import com.brinovio.icoachu.entity.CommentLabel;
import com.brinovio.icoachu.entity.LabelBean;
import com.brinovio.icoachu.entity.UserComment;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.MyGridView;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentFragment extends BaseFragment {

    @BindView(R.id.rating_bar1)
    RatingBar ratingBar1;
    @BindView(R.id.ll_no_content)
    LinearLayout llNoContent;
    @BindView(R.id.rating_bar2)
    RatingBar ratingBar2;
    @BindView(R.id.tv_comment_title)
    TextView tvCommentTitle;
    @BindView(R.id.ll_commit)
    LinearLayout llCommit;
    @BindView(R.id.et_content)
    NoClipBoardEditText etContent;
    @BindView(R.id.btn_commit)
    Button btnCommit;

    /**
     * Root view kept between onCreateView calls; it is non-null only while the ButterKnife
     * bindings are live.
     */
    private View baseView;
    Unbinder unbinder;
    CommentLabelAdapter adapter;
    @BindView(R.id.gv_labels)
    MyGridView myGridView;
    /**
     * Lesson id sent as "ulsId"; setLesson must be called before a submit or the request carries
     * 0.
     */
    private int lesson;
    private UserComment userComment;
    private List<CommentLabel> labels;
    /**
     * Labels from the server, keyed by score 1 to 5; each LabelBean also holds its own selected
     * flag, and that flag is what commit and modify read.
     */
    private Map<Integer,ArrayList<LabelBean>> labelMap = new HashMap<>();
    /**
     * Set only when the arguments carry a "comment", which sends the submit to the modify endpoint
     * instead of the submission one.
     */
    private boolean isModifyComment = false;
    private PopupWindow menuWindow;
    private View popView;
    private MyAsyncHttpClient httpClient;


    /**
     * Receives HTTP replies by the "what" code given to httpClient, and label taps from
     * CommentLabelAdapter, all on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes after the review has left its screen is dropped.
            if (getActivity() == null) return;
            switch (msg.what){
                case 1:
                    int type = (int) msg.obj;
                    break;

                // Sent by both commit and modify, so a new review and an edit end with the same
                // popup.
                case 12:
//评价上传成功
                    String result2 = (String) msg.obj;
                    JSONObject resultObject3 = JSON.parseObject(result2);
                    int code3 = resultObject3.getIntValue("code");
                    // code3 is not checked: MyAsyncHttpClient sends 12 only for code 0, and a
                    // non-zero code comes as 1000 with its error toast, so the screen stays open.
                    showCommentSuccess();

                    break;

                case 13:  //handler返回评价标签
                    String result = (String) msg.obj;
                    JSONObject object = JSON.parseObject(result);
                    int code = object.getIntValue("code");
                    if (code == 0){
                        // Each CommentLabel carries one score and its labels; a repeated score
                        // would replace the earlier list in labelMap.
                        labels = JSON.parseArray(object.getString("data"), CommentLabel.class);
                        if (labels.size() > 0){
                            ratingBar1.setEnabled(true);
                            for (int i=0;i<labels.size();i++){
                                int socre = labels.get(i).getScore();
                                ArrayList<LabelBean> labelBeens = labels.get(i).getLabelNameList();
                                labelMap.put(socre, labelBeens);
                            }
                            // Edit mode is entered only after labels exist, because
                            // showEditCommentInfo looks up labelMap for the saved score.
                            Bundle bundle = getArguments();
                            if (bundle != null && bundle.getParcelable("comment") != null){
                                isModifyComment = true;
                                userComment = bundle.getParcelable("comment");
                                showEditCommentInfo(userComment);
                            }
                        }else {
                            ratingBar1.setEnabled(false);
                        }
                    }else {
                        CacheUtil.getInstance(getActivity()).errorMessagenum(code, null);
                    }
                    break;
                case 14://选中某个label
                    // "index" is the star grade the adapter was built for and "position" is the
                    // label's place in that grade's list; ids are kept as strings in selectMap.
                    int select_grade = msg.getData().getInt("index");
                    int select_index = msg.getData().getInt("position");
                    if (selectMap.containsKey(select_grade)){
                        ArrayList<String> ids = selectMap.get(select_grade);
                        ids.add(String.valueOf(labelMap.get(select_grade).get(select_index).getId()));
                    }else {
                        ArrayList<String> ids = new ArrayList<>();
                        ids.add(String.valueOf(labelMap.get(select_grade).get(select_index).getId()));
                        selectMap.put(select_grade, ids);
                    }
                    labelMap.get(select_grade).get(select_index).setIsSelected(true);
                    adapter.notifyDataSetChanged();
                    setCommentBtnEnable();
                    break;
                case 15://取消选中某个label
                    int grade = msg.getData().getInt("index");
                    int index = msg.getData().getInt("position");
                    // remove(Object) drops one matching id string, and an emptied grade is removed
                    // so containsKey in setCommentBtnEnable stops counting it.
                    if (selectMap.containsKey(grade)){
                        ArrayList<String> ids = selectMap.get(grade);
                        ids.remove(String.valueOf(labelMap.get(grade).get(index).getId()));
                        if (ids.size() == 0){
                            selectMap.remove(grade);
                        }
                    }
                    labelMap.get(grade).get(index).setIsSelected(false);
                    adapter.notifyDataSetChanged();
                    setCommentBtnEnable();
                    break;
            }
        }
    };

    private void showCommentSuccess() {
        View popView = showCommentResult();
        showPopwindow(popView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and bound once per view; onDestroyView lets it go, so a view
        // made again is inflated and bound afresh.
        if (baseView == null){
            baseView = inflater.inflate(R.layout.fragment_comment, container,false);
            unbinder = ButterKnife.bind(this, baseView);
            httpClient = MyAsyncHttpClient.getInstance(getContext());
        }
        initView(inflater,container);
        // Runs on every view creation, so a recreated view refetches labels and rebuilds labelMap
        // entries.
        getCommentLabels();
        return baseView;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

        setCommentBtnEnable();
        // Stars stay locked until message 13 brings a non-empty label list.
        ratingBar1.setEnabled(false);

        int height=0;
        // Both bars take the height of the star image so the stars are not stretched; if decoding
        // fails, height stays 0.
        try {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.comment_star_normal);
            height = bmp.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ratingBar1.getLayoutParams();
        params1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params1.height = height;
        ratingBar1.setLayoutParams(params1);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) ratingBar2.getLayoutParams();
        params2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params2.height = height;
        ratingBar2.setLayoutParams(params2);
        // The first rating hides the empty state and shows the form; the rating is copied to
        // ratingBar2, which becomes the control used from then on.
        ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                llNoContent.setVisibility(View.GONE);
                llCommit.setVisibility(View.VISIBLE);
                ratingBar2.setRating(rating);
                comment = getScore(rating);
                tvCommentTitle.setText(comment);
                updateLabels(SCORE);
                setCommentBtnEnable();
            }
        });
        ratingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Forces at least one star, so once the form is shown SCORE cannot fall back to 0
                // through this bar.
                if (rating == 0){
                    rating=1;
                    ratingBar2.setRating(1);
                }
                comment = getScore(rating);
                tvCommentTitle.setText(comment);
                updateLabels(SCORE);
                setCommentBtnEnable();
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                setCommentBtnEnable();

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed text is measured with ASCII counted as 1 and other chars as 2; over 280
                // units it is replaced by the prefix that fits and the cursor moves to the end.
                String result = etContent.getText().toString().trim();
                String tt=null;
                if (result != null) {
                    tt=getWholeText(result,280);
                }

                // byCount is the value getWholeText leaves behind; tt is used only here, when the
                // limit was passed and mark holds the cut point.
                if (byCount > 280) {
                    etContent.setText("");
                    etContent.setText(tt);
                    etContent.setSelection(etContent.getText().toString().trim().length());
                }
            }
        });
    }

    /**
     * Written by getWholeText and read right after it in afterTextChanged, so the two calls must
     * stay in that order.
     */
    int byCount = 0;

    // ASCII chars count 1, others 2; once over the limit, returns the part that still fits
    public String getWholeText(String str, int limit) {
        // Stays 0 when the limit is never passed, so the returned prefix is meaningful only when
        // byCount ends above limit.
        int mark = 0;
        if (str != null){
            byCount = 0;
            for (int i = 0; i < str.toCharArray().length; i++) {
                // Chars 0 to 127 count 1 and all others count 2.
                if (str.toCharArray()[i] >= 0 && str.toCharArray()[i] <= 127) {
                    byCount = byCount + 1;
                } else {
                    byCount = byCount + 2;
                }
                if (byCount>limit){
                    mark = i;
                    break;
                }
            }
            // Example with limit 280 and 141 Chinese chars: after 140 chars byCount is 280, the
            // 141st makes it 282, mark is 140, and the first 140 chars are returned.
            return String.valueOf(str.toCharArray(), 0, mark);
        }else {
            return str;
        }
    }

    /**
     * The reply comes back to the handler as message 13.
     */
    private void getCommentLabels() {
        httpClient.onGetHttp("https://api.example:58081/coachStudApp/comment/labels", handler, 13);
    }

    private void showEditCommentInfo(UserComment comment){
        llNoContent.setVisibility(View.GONE);
        llCommit.setVisibility(View.VISIBLE);
        // getScore also sets SCORE, which the label lookup below and the button check depend on.
        ratingBar2.setRating(comment.getLsonScore());
        this.comment = getScore(comment.getLsonScore());
        tvCommentTitle.setText(this.comment);
        etContent.setText(comment.getLsonComment());
        // Saved labels are matched to the current score's server labels by id, and matches are
        // marked selected so the grid shows them checked and commit/modify send them again.
        if (comment.getCommentLabelList() != null){
            ArrayList<LabelBean> labelBeens =  comment.getCommentLabelList();
            ArrayList<LabelBean> labelBeans2 = labelMap.get(SCORE);
            for (int i=0;i<labelBeens.size();i++){
                int labelId1 = labelBeens.get(i).getId();
                for (int j=0;j<labelBeans2.size();j++){
                    int labelId2 = labelBeans2.get(j).getId();
                    if (labelId1 == labelId2){
                        labelMap.get(SCORE).get(j).setIsSelected(true);
                    }
                }
            }
        }
        updateLabels(SCORE);
        setCommentBtnEnable();
    }

    /**
     * The button is enabled at 5 stars, or at 1 to 4 stars when a label for the current score is
     * in selectMap or the trimmed text is non-empty; at 0 stars it is never enabled.
     */
    private void setCommentBtnEnable(){
        int length = 0;
        if (selectMap.containsKey(SCORE)){
            length = selectMap.get(SCORE).size();
        }
        boolean isEnable = false;
        // Example: at 3 stars with no labels and empty text, the button stays dim; typing one
        // non-space char enables it.
        if (SCORE == 5){
            isEnable = true;
        }else {
            if (SCORE != 0){
                if (length > 0 || etContent.getText().toString().trim().length() > 0){
                    isEnable = true;
                }
            }
        }
        btnCommit.setEnabled(isEnable);
        if (isEnable){
            btnCommit.setBackground(getResources().getDrawable(R.drawable.btn_bg_red_24dp));
        }else {
            btnCommit.setBackground(getResources().getDrawable(R.drawable.btn_bg_red_dim));
        }
    }

    /**
     * Stores the id that commit and modify send as "ulsId".
     */
    public void setLesson(int lesson){
        this.lesson = lesson;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws if the bindings are already cleared, so the view is let go with them.
        unbinder.unbind();
        baseView = null;
    }

    @OnClick({R.id.ll_cancel, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_cancel:
                // Cancel and the success popup both end with result 123, so the caller cannot tell
                // them apart by result code.
                getActivity().setResult(123);
                getActivity().finish();
                break;
            case R.id.btn_commit:
                String mark = etContent.getText().toString().trim();
                if (Tools.containsEmoji(mark)) {
                    UIUtils.Toast(getResources().getString(R.string.emotion_denied), false);
                    return;
                }
                // Emoji are rejected first; when the text is empty, the rating's label text from
                // getScore is sent as the content instead.
                if (!TextUtils.isEmpty(mark)){
                    if (isModifyComment){
                        modify(mark);
                    }else {
                        commit(mark);
                    }
                }else {
                    if (isModifyComment){
                        modify(comment);
                    }else {
                        commit(comment);
                    }
                }
                break;
        }
    }

    /**
     * Sends the ids of labels flagged selected under the current SCORE, together with the score
     * and text; success returns as message 12.
     */
    private void commit(String comment){

        ArrayList<LabelBean> labels1 = labelMap.get(SCORE);
        ArrayList<Integer> selectLabels = new ArrayList<>();
        for (int i=0;i<labels1.size();i++){
            if (labels1.get(i).isIsSelected()){
                selectLabels.add(labels1.get(i).getId());
            }
        }

        RequestParams rp = new RequestParams();
        rp.put("ulsId",lesson);
        rp.put("score", SCORE);
        rp.put("content",comment);
        // Key names are the ones the server reads, including "lableNameList".
        rp.put("lableNameList",selectLabels);

        httpClient.onPostHttp("https://api.example:58081/coachStudApp/user/comment/submission", rp, handler, 12);
    }

    private void modify(String comment){

        ArrayList<LabelBean> labels1 = labelMap.get(SCORE);
        ArrayList<Integer> selectLabels = new ArrayList<>();
        for (int i=0;i<labels1.size();i++){
            if (labels1.get(i).isIsSelected()){
                selectLabels.add(labels1.get(i).getId());
            }
        }

        RequestParams rp = new RequestParams();
        rp.put("ulsId",lesson);
        rp.put("score", SCORE);
        rp.put("content",comment);
        rp.put("lableNameList",selectLabels);
        // Same payload as commit plus the existing review's id, taken from the "comment" argument.
        rp.put("id", userComment.getId());

        httpClient.onPostHttp("https://api.example:58081/coachStudApp/user/comment/modify", rp, handler, 12);
    }

    /**
     * Current star grade 0 to 5, where 0 means not rated yet; getScore is the only method that
     * sets it.
     */
    private int SCORE = 0;
    private String comment;
    /**
     * Truncates the rating to an int, sets SCORE and returns the matching rating text; for example
     * 3.5 gives 3 and the rating_3 text, while 0 gives SCORE 0 and an empty string.
     */
    private String getScore(float start){
        String text = "";
        switch ((int)start){
            case 1:
                text = getString(R.string.rating_1);
                SCORE = 1;
                break;
            case 2:
                text = getString(R.string.rating_2);
                SCORE = 2;
                break;
            case 3:
                text = getString(R.string.rating_3);
                SCORE = 3;
                break;
            case 4:
                text = getString(R.string.rating_4);
                SCORE = 4;
                break;
            case 5:
                text = getString(R.string.rating_5);
                SCORE = 5;
                break;
            case 0:
                SCORE = 0;
                break;
        }
        return text;
    }

    /**
     * Label ids chosen through taps, keyed by grade; only messages 14 and 15 change it, and
     * selections under other grades stay after the score changes.
     */
    private Map<Integer,ArrayList<String>> selectMap = new HashMap<>();

    private void updateLabels(int grade){
        // A new adapter per grade is given the handler and grade so its taps come back as messages
        // 14/15 carrying that grade.
        adapter = new CommentLabelAdapter(getContext(), labelMap.get(grade), grade, handler);
        myGridView.setAdapter(adapter);
    }

    private void showPopwindow(View view1){
        // Focusable with a background drawable set, so back or an outside tap dismisses it and
        // triggers the dismiss listener.
        menuWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuWindow.setFocusable(true);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the activity behind the popup; the dismiss listener and the cancel button restore
        // alpha to 1.
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        menuWindow.showAtLocation(view1, Gravity.BOTTOM, 0, 0);
        // Any dismissal ends the screen with result 123, so the user leaves after a successful
        // submit whichever way the popup is closed.
        menuWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getActivity()
                                .getWindow().getAttributes();
                        lp.alpha = 1f;
                        getActivity().getWindow().setAttributes(lp);
                        menuWindow = null;
                        getActivity().setResult(123);
                        getActivity().finish();
                    }
                });
    }

    /**
     * Inflates the success layout; its cancel row dismisses the popup, which also runs the dismiss
     * listener.
     */
    private View showCommentResult(){
        popView = View.inflate(getActivity(), R.layout.pop_up_comment_success, null);
        LinearLayout llCancel = (LinearLayout) popView.findViewById(R.id.ll_cancel);
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                // menuWindow is set in showPopwindow before the popup is shown, so it is non-null
                // for this click.
                menuWindow.dismiss();
                getActivity().setResult(123);
                getActivity().finish();
            }
        });
        return popView;
    }

    @Override
    public void initListener() {

    }
}

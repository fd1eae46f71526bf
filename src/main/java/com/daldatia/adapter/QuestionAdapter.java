/*
 * Shows a mixed feed in a RecyclerView: tip rows, question rows with an approval badge, and reply
 * rows that quote their question. getItemViewType picks one of three layouts from each item's
 * runtime class, and onBindViewHolder casts the item back to that class to fill the matching
 * holder. Question and reply rows can ask the shared Translate instance to translate their text.
 * The result comes back through onResult, which stores it on the item at that position and rebinds
 * that row so its translation panel appears.
 */
package com.daldatia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldatia.R;
import com.daldatia.bean.QuestionBean;
import com.daldatia.interfaces.TranslateCallback;
import com.daldatia.utils.Translate;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the callback of its own Translate, so translation results for every row
 * arrive back in onResult.
 */
public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TranslateCallback {

    private Context mContext;
    /**
     * Adapter-owned list: the constructor and setList copy entries into it with addAll, so later
     * adding to or clearing the caller's list does not change what is shown.
     */
    private List<QuestionBean> mList = new ArrayList<>();
    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder; any value other than TIP
     * or QUESTION inflates the reply layout.
     */
    private final static int TIP = 1;
    private final static int QUESTION = 2;
    private final static int REPLY = 3;

    private Translate mTranslate;

    public QuestionAdapter(Context mContext, List<QuestionBean> mList) {
        this.mContext = mContext;
        this.mList.clear();
        this.mList.addAll(mList);

        // One Translate per adapter, wired to this adapter before any row is bound, so every click
        // handler sends its request through it.
        mTranslate = new Translate();
        mTranslate.setCallback(this);
    }

    /**
     * Replaces the whole list and redraws every row; items shown before, and any translations
     * stored on them, are dropped from view.
     */
    public void setList(List<QuestionBean> mList){
        this.mList.clear();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TIP) {
            View view = inflater.inflate(R.layout.item_question_tip, parent, false);
            viewHolder = new TipsViewHolder(view);
        } else if (viewType == QUESTION) {
            View view = inflater.inflate(R.layout.item_question_1, parent, false);
            viewHolder = new QuestionViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_question_reply, parent, false);
            viewHolder = new ReplyViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof TipsViewHolder) {
            TipsViewHolder tipsViewHolder = (TipsViewHolder) holder;
            // The cast depends on getItemViewType returning TIP, which it does for any item that
            // is neither a reply nor a question.
            QuestionBean.TipsItem tipsItem = (QuestionBean.TipsItem) mList.get(position);
            tipsViewHolder.mTvTime.setText(tipsItem.getTipsTime());
            // Puts the question text in double quotes between two localized strings, e.g. prefix,
            // "\"What time?\"", then suffix.
            tipsViewHolder.mTvContent.setText(String.format("%s\"%s\"%s",mContext.getString(R.string.ys_question_you),tipsItem.getQuestionContent(),mContext.getString(R.string.ys_question_this)));
        } else if (holder instanceof QuestionViewHolder) {
            QuestionViewHolder questionViewHolder = (QuestionViewHolder) holder;
            final QuestionBean.QuestionItem item = (QuestionBean.QuestionItem) mList.get(position);
            questionViewHolder.mTvNameOrTime.setText(String.format("%s · %s",item.getName(),item.getTime()));
            questionViewHolder.mTvContent.setText(item.getQuestionContent());
            // Both branches set the text and the background, because a recycled holder would
            // otherwise keep the previous item's badge.
            if (item.isState()) {
                questionViewHolder.tv_statu.setText(mContext.getString(R.string.pass));
                questionViewHolder.tv_statu.setBackgroundResource(R.drawable.ys_question_blue_db);
            } else {
                questionViewHolder.tv_statu.setText(mContext.getString(R.string.To_audit));
                questionViewHolder.tv_statu.setBackgroundResource(R.drawable.ys_question_yellow_db);
            }

            // Visibility is set in both branches for the same reason: a reused holder could still
            // show another item's translation panel.
            if (!TextUtils.isEmpty(item.getTranslateContent())){
                questionViewHolder.mFrameTrans.setVisibility(View.VISIBLE);
                questionViewHolder.mTvTransContent.setText(item.getTranslateContent());
            }else {
                questionViewHolder.mFrameTrans.setVisibility(View.GONE);
            }

            // A new listener replaces the old one on every bind; it captures this bind's item and
            // position, not the holder's later contents.
            questionViewHolder.mIvTrans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips the request when a translation is already stored. Clicks made before
                    // the first result arrives each still send a request.
                    if (!TextUtils.isEmpty(item.getTranslateContent())){
                        return;
                    }
                    // Removes tokens made of "[em_", exactly one digit and "]" before translating.
                    // For example, "Hi[em_3] there" becomes "Hi there", while "[em_12]" stays
                    // because it has two digits.
                    mTranslate.translate(position,item.getQuestionContent().replaceAll("(\\[em_)\\d{1}(\\])",""));
                }
            });
        } else {
            ReplyViewHolder replyViewHolder = (ReplyViewHolder) holder;
            final QuestionBean.ReplyItem item = (QuestionBean.ReplyItem) mList.get(position);
            replyViewHolder.mTvReplyTime.setText(String.format("%s · %s", item.getName(), item.getTime()));
            replyViewHolder.mTvContent.setText(item.getReplyContent());
            // Reply rows quote the original question after a localized label and a colon.
            replyViewHolder.mTvReply1.setText(String.format("%s:%s", mContext.getString(R.string.question), item.getQuestionContent()));
            if (!TextUtils.isEmpty(item.getTranslateContent())){
                replyViewHolder.mFrameTrans.setVisibility(View.VISIBLE);
                replyViewHolder.mTvTransContent.setText(item.getTranslateContent());
            }else {
                replyViewHolder.mFrameTrans.setVisibility(View.GONE);
            }

            replyViewHolder.mIvTrans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.getTranslateContent())){
                        return;
                    }
                    // Same token stripping as for questions, applied to the reply text, which is
                    // the text the stored translation will belong to.
                    mTranslate.translate(position,item.getReplyContent().replaceAll("(\\[em_)\\d{1}(\\])",""));
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // ReplyItem is tested before QuestionItem, so an item that passes both tests is shown as a
        // reply.
        if (mList.get(position) instanceof QuestionBean.ReplyItem) {
            return REPLY;
        } else if (mList.get(position) instanceof QuestionBean.QuestionItem) {
            return QUESTION;
        }
        return TIP;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Each holder looks up its views once when it is created, and binding then only sets values on
     * them.
     */
    class TipsViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTime, mTvContent;

        public TipsViewHolder(View itemView) {
            super(itemView);
            this.mTvTime = itemView.findViewById(R.id.tv_question_time);
            this.mTvContent = itemView.findViewById(R.id.tv_question_content);
        }
    }

    class QuestionViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvNameOrTime, mTvContent,tv_statu;
        private ImageView mIvTrans;
        private FrameLayout mFrameTrans;
        private TextView mTvTransContent;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            this.mTvNameOrTime = itemView.findViewById(R.id.tv_question_name_time);
            this.mTvContent = itemView.findViewById(R.id.tv_question_1_content);
            this.mIvTrans = itemView.findViewById(R.id.ys_qus_trans);
            this.mFrameTrans=itemView.findViewById(R.id.ys_ques_trans);
            this.mTvTransContent=itemView.findViewById(R.id.ys_tv_ques_translater_content);
            this.tv_statu=itemView.findViewById(R.id.tv_statu);
        }
    }


    class ReplyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvReplyTime, mTvContent, mTvReply1;

        private ImageView mIvTrans;
        private FrameLayout mFrameTrans;
        private TextView mTvTransContent;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            this.mTvReplyTime = itemView.findViewById(R.id.tv_question_reply_time);
            this.mTvContent = itemView.findViewById(R.id.tv_question_reply_content);
            this.mTvReply1 = itemView.findViewById(R.id.tv_question_reply_1);
            this.mIvTrans = itemView.findViewById(R.id.ys_qus_trans);
            this.mFrameTrans=itemView.findViewById(R.id.ys_ques_trans);
            this.mTvTransContent=itemView.findViewById(R.id.ys_tv_ques_translater_content);
        }
    }

    /**
     * position is the index captured when the row was bound and the request sent, so the text goes
     * to whichever item sits at that index when the result arrives. An index at or past the end of
     * the list is ignored, as are tip items. Only the changed row is rebound.
     */
    @Override
    public void onResult(int position, String s) {
        if (mList.size()>position){
            QuestionBean bean=mList.get(position);
            if (bean instanceof QuestionBean.QuestionItem){
                ((QuestionBean.QuestionItem)mList.get(position)).setTranslateContent(s);
                notifyItemChanged(position);
            }else if (bean instanceof QuestionBean.ReplyItem){
                ((QuestionBean.ReplyItem)mList.get(position)).setTranslateContent(s);
                notifyItemChanged(position);
            }
        }
    }
}

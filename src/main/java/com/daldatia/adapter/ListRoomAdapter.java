/*
 * Shows room announcements and notices, each with on-demand translation. The adapter keeps its own
 * copy of the items, and a translate tap either shows a stored translation or sends the text to
 * Translate keyed by row position. Translate calls back into onResult, which applies the text only
 * if that position still holds the item that was requested. Close hides the translation and clears
 * the item's display flag, so later rebinds keep it hidden.
 */
package com.daldatia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldatia.R;
import com.daldatia.bean.ListRoomItemBean;
import com.daldatia.interfaces.TranslateCallback;
import com.daldatia.utils.Translate;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间公告
 */
public class ListRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TranslateCallback {
    private Context mContext;
    /**
     * A private list refilled by the constructor and setList, so later changes the caller makes to
     * its own list do not affect the rows; the items themselves are shared.
     */
    private List<ListRoomItemBean> mList = new ArrayList<>();
    private Translate mTranslate;
    /**
     * Maps a requested position to the item asked about, so onResult can check the row has not
     * changed. A second request for the same position replaces the first entry.
     */
    private SparseArray<ListRoomItemBean> mPending = new SparseArray<>();

    public ListRoomAdapter(Context c, List<ListRoomItemBean> list) {
        mTranslate = new Translate();
        // The callback is registered before any translate call can be made.
        mTranslate.setCallback(this);
        mContext = c;
        mList.clear();
        mList.addAll(list);
    }

    public void setList(List<ListRoomItemBean> list) {
        mList.clear();
        mList.addAll(list);
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_classroom_notice, parent, false);
        return new NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        NoticeViewHolder viewHolder = (NoticeViewHolder) holder;
        // Every item is cast to NoticeItemBean when bound.
        final ListRoomItemBean.NoticeItemBean noticeItemBean = (ListRoomItemBean.NoticeItemBean) mList.get(position);


        //公告
        if ("LiveNoticeBoard".equals(noticeItemBean.getType())) {
            viewHolder.mIvnotion.setImageResource(R.mipmap.ys_class_notion);
            //通知
        } else if ("LiveNoticeInform".equals(noticeItemBean.getType())) {
            viewHolder.mIvnotion.setImageResource(R.mipmap.ys_notice);
        }
        viewHolder.mNoticeTime.setText(noticeItemBean.getTime());

        viewHolder.mTvContent.setText(noticeItemBean.getContent());


        // The translation block shows only when the item is flagged for display and a translation
        // text is stored.
        if (noticeItemBean.isDisplay() && !TextUtils.isEmpty(noticeItemBean.getTranslateContent())) {
            viewHolder.mLltrans.setVisibility(View.VISIBLE);
            viewHolder.mTvTransContent.setVisibility(View.VISIBLE);
            viewHolder.mTvTransContent.setText(noticeItemBean.getTranslateContent());
        } else {
            viewHolder.mLltrans.setVisibility(View.GONE);
            viewHolder.mTvTransContent.setVisibility(View.GONE);
        }


        // The captured position is the one at bind time; onResult checks the item's identity
        // because rows may shift before the result arrives.
        viewHolder.mIvTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //已经翻译过了
                if (!TextUtils.isEmpty(noticeItemBean.getTranslateContent())) {
                    // A stored translation is shown again without a new request.
                    noticeItemBean.setDisplay(true);
                    notifyItemChanged(position);
                    return;
                }
                mPending.put(position, noticeItemBean);
                // Emoji tags made of "[em_", one digit and "]" are removed before sending, so
                // "hi[em_3]" is sent as "hi". A tag with two digits, such as "[em_12]", is left in
                // place.
                mTranslate.translate(position, noticeItemBean.getContent().replaceAll("(\\[em_)\\d{1}(\\])", ""));

            }
        });

        viewHolder.mIvCloseTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the container is hidden here; the next bind reads the cleared flag and
                // hides both views.
                noticeItemBean.setDisplay(false);
                viewHolder.mLltrans.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the notice row's views; mLlNotion is looked up but never used in this adapter.
     */
    class NoticeViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLltrans;
        public ImageView mIvTrans;
        public LinearLayout mLlNotion;
        private TextView mTvTransContent;
        public TextView mTvContent;
        private ImageView mIvCloseTrans;
        private ImageView mIvnotion;
        public TextView mNoticeTime;

        public NoticeViewHolder(View view) {
            super(view);
            mLltrans = view.findViewById(R.id.ys_class_notion_trans);
            mIvTrans = view.findViewById(R.id.notice_translate);
            mTvContent = view.findViewById(R.id.notice_content);
            mLlNotion = view.findViewById(R.id.ys_class_notion);
            mTvTransContent = view.findViewById(R.id.ys_tv_class_translater_content);
            mIvCloseTrans = view.findViewById(R.id.ys_tv_class_translater_close);
            mIvnotion = view.findViewById(R.id.notice_icon);
            mNoticeTime = (TextView) view.findViewById(R.id.tv_notice_time);

        }
    }

    @Override
    public void onResult(int position, String str) {

        // A result may come back after the list has shrunk or been replaced, so the position is
        // checked for range, for still holding the requested item, and for type before it is applied.
        ListRoomItemBean requested = mPending.get(position);
        // The pending entry is removed whether or not the result is applied, so a stale result
        // cannot be reused.
        mPending.remove(position);
        // The check uses ==, not equals: the same object must still be at that position.
        if (mList.size() > position && mList.get(position) == requested) {
            ListRoomItemBean bean = mList.get(position);
            if (bean instanceof ListRoomItemBean.NoticeItemBean) {
                ListRoomItemBean.NoticeItemBean noticeItemBean = (ListRoomItemBean.NoticeItemBean) bean;
                // The translation is stored on the item itself, so later taps show it without a
                // new request.
                noticeItemBean.setTranslateContent(str);
                noticeItemBean.setDisplay(true);
                notifyItemChanged(position);
            }
        }

    }
}

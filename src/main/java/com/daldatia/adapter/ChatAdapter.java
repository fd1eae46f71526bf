/*
 * Binds a list of chat entries to rows that show a name and a selection mark, and keeps one entry
 * selected. Clicking a row clears the first selected bean in the list, marks the clicked bean,
 * reports its id and name to the listener, and redraws every row. The list is stored without
 * copying, so the selection flags live on the caller's beans. Row 0 always gets a highlight
 * background.
 */
package com.daldatia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldatia.R;
import com.daldatia.bean.ChatBean;

import java.util.List;

/**
 * 聊天成员列表的adapter
 */

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ChatBean> mList;
    private OnItemClickListener listener;

    public ChatAdapter(Context context, List<ChatBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ChatViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout mItem;
        private TextView mChatName;
        private ImageView mChatSelected;
        /**
         * Captured when the row is created so that a recycled view that once showed row 0 can get
         * its original background back.
         */
        private Drawable mDefaultBg;

        public ChatViewHolder(View itemView) {
            super(itemView);
            mItem = itemView.findViewById(R.id.chat_item);
            mChatName = itemView.findViewById(R.id.chat_name);
            mChatSelected = itemView.findViewById(R.id.chat_selected);
            mDefaultBg = mItem.getBackground();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChatViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chat_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ChatViewHolder viewHolder = (ChatViewHolder) holder;
        final ChatBean item = mList.get(position);
        // Row 0 always gets the highlight colour. Its mark is set here, but the isSelected check
        // below overrides it, so only the background stays fixed.
        if (position == 0) {
            viewHolder.mItem.setBackgroundColor(mContext.getResources().getColor(R.color.ys_vote_result_bg_color));
            viewHolder.mChatSelected.setSelected(true);
        } else {
            // Without this reset, a view recycled from row 0 would keep the highlight colour at
            // another position.
            viewHolder.mItem.setBackgroundDrawable(viewHolder.mDefaultBg);
        }
        viewHolder.mChatName.setText(item.getName());
        if (item.isSelected()) {
            viewHolder.mChatSelected.setSelected(true);
        } else {
            viewHolder.mChatSelected.setSelected(false);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click changes nothing, not even the selection flags.
                if (listener != null) {
                    // Only the first selected bean is cleared, which keeps a single selection only
                    // as long as at most one bean is ever flagged.
                    for (ChatBean cb : mList) {
                        if (cb.isSelected()) {
                            cb.setSelected(false);
                            break;
                        }
                    }
                    item.setSelected(true);
                    listener.setSelected(item.getId(), item.getName());
                    // A full refresh is needed because the previously selected row also changes
                    // its mark.
                    notifyDataSetChanged();
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        public void setSelected(String id, String name);
    }
}

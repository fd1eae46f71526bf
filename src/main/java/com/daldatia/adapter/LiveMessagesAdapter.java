/*
 * Feeds a list view from a private copy of MessageBean items, choosing one of six row layouts by
 * the runtime class of each item. getView inflates a row, fills in the title and time text, swaps
 * [em_N] tokens for asset images through getFace, and loads image messages with Glide, offering a
 * tap to retry when a load fails. Tapping the translate icon on a text row files the item in
 * mPending under its position and passes the text to the Translate helper. The helper answers
 * through onResult, which stores the translation on the item, marks it shown and refreshes the
 * list. Taps on titles and images go to two optional listeners.
 */
package com.daldatia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.daldatia.R;
import com.daldatia.bean.MessageBean;
import com.daldatia.interfaces.TranslateCallback;
import com.daldatia.utils.Translate;
import com.daldatia.view.HttpTextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天列表适配器
 */

public class LiveMessagesAdapter extends BaseAdapter implements TranslateCallback {

    /**
     * Row type ids. They run from 0 to 5, which fits the range BaseAdapter expects for a
     * getViewTypeCount of 6.
     */
    private final static int TIP = 0;
    private final static int OTHER = 1;
    private final static int SELF = 2;
    private final static int GIFT = 3;
    private final static int IMAGE = 4;
    private final static int IMAGESelf = 5;
    /**
     * The adapter's own list. The constructor and setList copy the caller's entries into it, so
     * adding to or removing from the caller's list has no effect here until setList is called
     * again.
     */
    private List<MessageBean> mList = new ArrayList<>();
    private Context mContext;
    /**
     * The constructor registers this adapter as the helper's callback, so every translation comes
     * back through onResult.
     */
    private Translate mTranslate = new Translate();
    /**
     * Holds the item for each position that has a translation request waiting. onResult checks
     * this entry by identity before it applies a result.
     */
    private SparseArray<MessageBean> mPending = new SparseArray<>();
    /**
     * When true, titles show "name time" with no middle dot, text rows show the translate icon,
     * and titles get no click listener for opening the user.
     */
    private boolean isTranslate;

    /**
     * The callback is registered before any row can be built, so no translate click can happen
     * before onResult is in place.
     */
    public LiveMessagesAdapter(Context context, List<MessageBean> list, boolean isTranslate) {
        mTranslate.setCallback(this);
        mContext = context;
        mList.clear();
        mList.addAll(list);
        this.isTranslate = isTranslate;
    }

    /**
     * The list is replaced and the view refreshed. Translations still waiting for replaced items
     * are later dropped by the identity check in onResult.
     */
    public void setList(List<MessageBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    /**
     * Each call inflates a fresh row for the item's type and builds a new holder. Nothing bound by
     * an earlier call carries over to the row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        // For a position past the end of the list this is TIP. The guard below then returns that
        // tip row with nothing bound to it.
        final int type = getItemViewType(position);

        if (type == TIP) {
            view = inflater.inflate(R.layout.item_message_for_tip_live, null, false);
            holder = new TipsViewHolder(view);
        } else if (type == OTHER) {
            view = inflater.inflate(R.layout.item_message_for_other_live, null, false);
            holder = new OtherViewHolder(view);
        } else if (type == SELF) {
            view = inflater.inflate(R.layout.item_message_for_self_live, null, false);
            holder = new SelfViewHolder(view);
        } else if (type == IMAGE) {
            view = inflater.inflate(R.layout.item_message_for_image_live, null, false);
            holder = new ImageViewHolder(view);
        } else if (type == IMAGESelf) {
            view = inflater.inflate(R.layout.item_message_for_image_self_live, null, false);
            holder = new ImageViewSelfHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_message_for_gift_live, null, false);
            holder = new GiftViewHolder(view);
        }

        if (mList.size() > position) {
            if (holder instanceof TipsViewHolder) {
                final TipsViewHolder tipsHolder = (TipsViewHolder) holder;
                final MessageBean.MessageItemForTips messageItemForTips = (MessageBean.MessageItemForTips) mList.get(position);

                // There are three tip texts. A spoken chat line shows the time and the message.
                // Otherwise the row shows the time, the name and either the join string or the
                // leave string. For example, time "10:02" and name "Ann" with isOut false give "
                // 10:02 Ann" followed by message_in.
                if (messageItemForTips.isChatSpeak()) {
                    tipsHolder.mTvTips.setText(" " + messageItemForTips.getTime() + " " + messageItemForTips.getMsg());
                } else if (!messageItemForTips.isOut()) {
                    tipsHolder.mTvTips.setText(" " + messageItemForTips.getTime() + " " + messageItemForTips.getTipsName() + mContext.getString(R.string.message_in));
                } else {
                    tipsHolder.mTvTips.setText(" " + messageItemForTips.getTime() + " " + messageItemForTips.getTipsName() + mContext.getString(R.string.message_out));
                }
            } else if (holder instanceof OtherViewHolder) {
                final OtherViewHolder otherHolder = (OtherViewHolder) holder;
                final MessageBean.MessageItemForOthers others = (MessageBean.MessageItemForOthers) mList.get(position);
                // In a private chat only the quoted name sits inside the font tag, so
                // Html.fromHtml colours just the name. For example, name Bob at 10:05 gives a
                // coloured "Bob" in quotes, then ys_tell_me, then " · 10:05".
                if (others.isIsprivateChat()) {
                    String content = "<font color='#5A8CDC'>"
                            + "\"" + others.getName() + "\"" + "</font>";
                    content += mContext.getString(R.string.ys_tell_me) + " \u00b7 " + others.getTime();
                    otherHolder.mTvTitle.setText(Html.fromHtml(content));
                } else {
                    if (isTranslate) {
                        otherHolder.mIvTranslate.setVisibility(View.VISIBLE);
                        otherHolder.mTvTitle.setText(others.getName() + " " + others.getTime());
                    } else {
                        otherHolder.mTvTitle.setText(others.getName() + " \u00b7 " + others.getTime());
                    }
                }

                // Empty or null messages leave the content view as inflated. Otherwise getFace
                // turns the emoji tokens into images before the text goes to the HttpTextView.
                if (!TextUtils.isEmpty(others.getMessage())) {
                    SpannableStringBuilder sb = getFace(others.getMessage());
                    otherHolder.mTvContent.setUrlText(sb);
                }

                // The translation block appears only when the item is marked shown and already
                // holds a translation. In that case the icon switches to its disabled image. An
                // item that is not shown hides the block and restores the default icon.
                if (others.isDisplay()) {
                    if (others.getTranslateContent() != null) {
                        otherHolder.mTvTranslate.setText(others.getTranslateContent());
                        otherHolder.mTranslatelayout.setVisibility(View.VISIBLE);
                        otherHolder.mIvTranslate.setImageResource(R.mipmap.ys_chat_translate_disable);
                    }
                } else {
                    otherHolder.mTranslatelayout.setVisibility(View.GONE);
                    otherHolder.mIvTranslate.setImageResource(R.mipmap.ys_chat_translate_default);
                }


                // In translate mode the title gets no listener, so tapping it does nothing there.
                if (!isTranslate) {
                    otherHolder.mTvTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnChatUserClickListener != null) {
                                mOnChatUserClickListener.onChatUserClick(others.getId(), others.getName());
                            }
                        }
                    });
                }
                // A request is sent only for an item not yet shown with a non-null message. The
                // item is filed under its position first so that onResult can confirm it. Emoji
                // tokens are removed with the same one-digit pattern that getFace uses:
                // "hi[em_3]!" is sent as "hi!", but "[em_12]" does not match and is sent
                // unchanged.
                otherHolder.mIvTranslate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!others.isDisplay() && others.getMessage() != null) {
                            mPending.put(position, others);
                            mTranslate.translate(position, others.getMessage().replaceAll("(\\[em_)\\d{1}(\\])",""));
                        }
                    }
                });
            } else if (holder instanceof SelfViewHolder) {
                final SelfViewHolder selfHolder = (SelfViewHolder) holder;
                final MessageBean.MessageItemForSelf meItem = (MessageBean.MessageItemForSelf) mList.get(position);

                // The private title reads time, the middle dot, ys_msg_I_tell, the recipient's
                // name in quotes, then ys_msg_say. It uses getSendName, not the sender's own name.
                if (meItem.isIsprivateChat()) {
                    selfHolder.mTvTitle.setText(meItem.getTime() + " \u00b7 " + mContext.getString(R.string.ys_msg_I_tell) + "\"" + meItem.getSendName() + "\"" + mContext.getString(R.string.ys_msg_say));
                } else {

                    // Self rows put the time before the name outside translate mode, which is the
                    // reverse of the order used on rows from others.
                    if (isTranslate) {
                        selfHolder.mIvTranslate.setVisibility(View.VISIBLE);
                        selfHolder.mTvTitle.setText(meItem.getName() + " " + meItem.getTime());
                    } else {
                        selfHolder.mTvTitle.setText(meItem.getTime() + " \u00b7 " + meItem.getName());
                    }
                }

                if (!TextUtils.isEmpty(meItem.getMessage())) {
                    SpannableStringBuilder sb = getFace(meItem.getMessage());
                    selfHolder.mTvContent.setUrlText(sb);
                }
                if (meItem.isDisplay()) {
                    if (meItem.getTranslateContent() != null) {
                        selfHolder.mTvTranslate.setText(meItem.getTranslateContent());
                        selfHolder.mTranslatelayout.setVisibility(View.VISIBLE);
                        selfHolder.mIvTranslate.setImageResource(R.mipmap.ys_chat_translate_disable);
                    }
                } else {
                    selfHolder.mTranslatelayout.setVisibility(View.GONE);
                    selfHolder.mIvTranslate.setImageResource(R.mipmap.ys_chat_translate_default);
                }
                // The translate tap works the same as on rows from others. Self rows attach no
                // title listener, so tapping your own title never reports a user.
                selfHolder.mIvTranslate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!meItem.isDisplay() && meItem.getMessage() != null) {
                            mPending.put(position, meItem);
                            mTranslate.translate(position, meItem.getMessage().replaceAll("(\\[em_)\\d{1}(\\])",""));
                        }
                    }
                });

            } else if (holder instanceof ImageViewHolder) {
                final ImageViewHolder holder1 = (ImageViewHolder) holder;
                final MessageBean.MessageItemForImages others = (MessageBean.MessageItemForImages) mList.get(position);
                // Private image titles get a fixed green colour. Non-private titles take a
                // resource colour only in translate mode; otherwise they keep the layout's colour.
                if (others.isIsprivateChat()) {
                    holder1.mTvtitle.setTextColor(Color.parseColor("#40B76B"));

                    holder1.mTvtitle.setText("\"" + others.getName() + "\""
                            + mContext.getString(R.string.ys_tell_me) + " \u00b7 " + others.getTime());
                } else {

                    if (isTranslate) {
                        holder1.mTvtitle.setTextColor(mContext.getResources().getColor(R.color.ys_chat_item_color));
                        holder1.mTvtitle.setText(others.getName() + " " + others.getTime());
                    } else {
                        holder1.mTvtitle.setText(others.getName() + " \u00b7 " + others.getTime());
                    }
                }
                if (!isTranslate) {
                    holder1.mTvtitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnChatUserClickListener != null) {
                                mOnChatUserClickListener.onChatUserClick(others.getId(), others.getName());
                            }
                        }
                    });
                }
                if (!TextUtils.isEmpty(others.getImageUrl())) {

                    // The placeholder shows while loading and the error image replaces it on
                    // failure. The same options object is reused for the retry so that a retry
                    // looks the same.
                    final RequestOptions options = new RequestOptions().placeholder(R.mipmap.ys_chat_loading).error(R.mipmap.ys_chat_reload);
                    // Both callbacks return false, so Glide still puts the error image or the
                    // bitmap into the target. On failure a tap reloads the same model into the
                    // same target with no listener. The later notifyDataSetChanged rebuilds the
                    // visible rows, and each rebuilt image row starts its own load with a
                    // listener.
                    RequestListener<Bitmap> requestListener = new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, final Object model, final Target<Bitmap> target,
                                                    boolean isFirstResource) {
                            holder1.mTvLoad.setText(mContext.getString(R.string.ys_msg_reload));
                            holder1.mIvImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Glide.with(mContext)
                                            .asBitmap()
                                            .load(model)
                                            .apply(options)
                                            .into(target);
                                    notifyDataSetChanged();
                                }
                            });
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            // Only after a successful load does a tap report the image URL. Before
                            // that, or after a failure, the tap means retry.
                            holder1.mTvLoad.setVisibility(View.GONE);
                            holder1.mIvImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOnChatListImageClickListener != null) {
                                        mOnChatListImageClickListener.onChatListImageClick(others.getImageUrl());
                                    }
                                }
                            });
                            return false;
                        }
                    };


                    // The load uses asBitmap so that the listener receives a Bitmap, which matches
                    // RequestListener<Bitmap>.
                    Glide.with(mContext)
                            .asBitmap()
                            .load(others.getImageUrl())
                            .apply(options)
                            .listener(requestListener)
                            .into(holder1.mIvImage);
                }

            } else if (holder instanceof ImageViewSelfHolder) {
                // This mirrors the image branch above. The one difference is the title colour used
                // in translate mode, which here is items_bg.
                final ImageViewSelfHolder holder1 = (ImageViewSelfHolder) holder;
                final MessageBean.MessageItemForImagesSelf others = (MessageBean.MessageItemForImagesSelf) mList.get(position);
                if (others.isIsprivateChat()) {
                    holder1.mTvtitle.setTextColor(Color.parseColor("#40B76B"));

                    holder1.mTvtitle.setText("\"" + others.getName() + "\""
                            + mContext.getString(R.string.ys_tell_me) + " \u00b7 " + others.getTime());
                } else {

                    if (isTranslate) {
                        holder1.mTvtitle.setTextColor(mContext.getResources().getColor(R.color.items_bg));
                        holder1.mTvtitle.setText(others.getName() + " " + others.getTime());
                    } else {
                        holder1.mTvtitle.setText(others.getName() + " \u00b7 " + others.getTime());
                    }
                }
                if (!isTranslate) {
                    holder1.mTvtitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnChatUserClickListener != null) {
                                mOnChatUserClickListener.onChatUserClick(others.getId(), others.getName());
                            }
                        }
                    });
                }
                if (!TextUtils.isEmpty(others.getImageUrl())) {
                    final RequestOptions options = new RequestOptions().placeholder(R.mipmap.ys_chat_loading).error(R.mipmap.ys_chat_reload);
                    RequestListener<Bitmap> requestListener = new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, final Object model, final Target<Bitmap> target,
                                                    boolean isFirstResource) {
                            holder1.mTvLoad.setText(mContext.getString(R.string.ys_msg_reload));
                            holder1.mIvImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Glide.with(mContext)
                                            .asBitmap()
                                            .load(model)
                                            .apply(options)
                                            .into(target);
                                    notifyDataSetChanged();
                                }
                            });
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            holder1.mTvLoad.setVisibility(View.GONE);
                            holder1.mIvImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOnChatListImageClickListener != null) {
                                        mOnChatListImageClickListener.onChatListImageClick(others.getImageUrl());
                                    }
                                }
                            });
                            return false;
                        }
                    };


                    Glide.with(mContext)
                            .asBitmap()
                            .load(others.getImageUrl())
                            .apply(options)
                            .listener(requestListener)
                            .into(holder1.mIvImage);
                }
            } else {
                // Any item that matches none of the other types ends up here and is cast to the
                // gift type. The count is shown with an "x" prefix, so a count of 3 shows as "x3".
                GiftViewHolder giftHolder = (GiftViewHolder) holder;
                MessageBean.MessageItemForGifts giftItem = (MessageBean.MessageItemForGifts) mList.get(position);
                giftHolder.mTvTips.setText(giftItem.getTime() + "  " + giftItem.getNickname() + mContext.getString(R.string.ys_msg_send_to_lecturer));
                giftHolder.mTvNum.setText("x" + giftItem.getNum());
            }

        }
        return view;
    }

    /**
     * The checks run in order and the first match wins. A position past the end maps to TIP, and
     * any unmatched class maps to GIFT.
     */
    @Override
    public int getItemViewType(int position) {
        if (mList.size() <= position) {
            return TIP;
        } else if (mList.get(position) instanceof MessageBean.MessageItemForTips) {
            return TIP;
        } else if (mList.get(position) instanceof MessageBean.MessageItemForOthers) {
            return OTHER;
        } else if (mList.get(position) instanceof MessageBean.MessageItemForSelf) {
            return SELF;
        } else if (mList.get(position) instanceof MessageBean.MessageItemForImages) {
            return IMAGE;
        } else if (mList.get(position) instanceof MessageBean.MessageItemForImagesSelf) {
            return IMAGESelf;
        } else {
            return GIFT;
        }
    }

    @Override
    public void onResult(int position, String result) {
        // Translation results come back keyed by the adapter position captured when the request
        // was made. A result is applied only while that position still holds the requested item,
        // so after setList it does not land on another message. Results for any other item type,
        // or for a position past the end, are dropped.
        MessageBean requested = mPending.get(position);
        // The entry is removed before the check, so it does not linger whether the result is
        // applied or dropped.
        mPending.remove(position);
        // The check uses == and not equals, so a different object that compares equal, such as one
        // put in by setList, does not receive the result.
        if (mList.size() > position && mList.get(position) == requested) {
            if (mList.get(position) instanceof MessageBean.MessageItemForOthers) {
                MessageBean.MessageItemForOthers messageItemForOthers = (MessageBean.MessageItemForOthers) mList.get(position);
                messageItemForOthers.setTranslateContent(result);
                // Once display is set, the next getView shows the translation, and the translate
                // tap does nothing for this item because the click handler requires display to be
                // false.
                messageItemForOthers.setDisplay(true);
                notifyDataSetChanged();
            } else if (mList.get(position) instanceof MessageBean.MessageItemForSelf) {
                MessageBean.MessageItemForSelf messageItemForself = (MessageBean.MessageItemForSelf) mList.get(position);
                messageItemForself.setTranslateContent(result);
                messageItemForself.setDisplay(true);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * An empty base type. It lets getView keep any row holder in one variable and pick its binding
     * branch with instanceof.
     */
    class ViewHolder {

    }

    /**
     * Looks up the tip text view once, each time a tip row is inflated.
     */
    class TipsViewHolder extends ViewHolder {
        private TextView mTvTips;

        public TipsViewHolder(View view) {
            mTvTips = (TextView) view.findViewById(R.id.tv_msg_tips);
        }
    }

    /**
     * Looks up the views of a row from others. The translate ids are the same ones SelfViewHolder
     * looks up in its own layout.
     */
    class OtherViewHolder extends ViewHolder {
        private TextView mTvTitle;
        private HttpTextView mTvContent;
        private ImageView mIvTranslate;
        private LinearLayout mTranslatelayout;
        private TextView mTvTranslate;
        private LinearLayout mOtherlayout;


        public OtherViewHolder(View view) {
            mTvTitle = (TextView) view.findViewById(R.id.tv_msg_other_title);
            mTvContent = (HttpTextView) view.findViewById(R.id.tv_msg_other_content);
            mIvTranslate = (ImageView) view.findViewById(R.id.iv_translater);
            mTranslatelayout = (LinearLayout) view.findViewById(R.id.ll_msg_control_show);
            mTvTranslate = (TextView) view.findViewById(R.id.tv_msg_translater_content);
            mOtherlayout = (LinearLayout) view.findViewById(R.id.ll_msg_other);
        }
    }

    /**
     * Looks up the views of a self row. The translate icon, the translation block and its text use
     * the same ids as in OtherViewHolder.
     */
    class SelfViewHolder extends ViewHolder {
        private TextView mTvTitle;
        private HttpTextView mTvContent;
        private LinearLayout mLLContent;
        private ImageView mIvTranslate;
        private LinearLayout mTranslatelayout;
        private TextView mTvTranslate;

        public SelfViewHolder(View view) {
            mTvTitle = (TextView) view.findViewById(R.id.tv_msg_self_title);
            mTvContent = (HttpTextView) view.findViewById(R.id.tv_msg_self_content);
            mLLContent = (LinearLayout) view.findViewById(R.id.ll_msg_self);
            mIvTranslate = (ImageView) view.findViewById(R.id.iv_translater);
            mTranslatelayout = (LinearLayout) view.findViewById(R.id.ll_msg_control_show);
            mTvTranslate = (TextView) view.findViewById(R.id.tv_msg_translater_content);
        }
    }

    /**
     * Looks up the gift row's tip text and count views.
     */
    class GiftViewHolder extends ViewHolder {
        private TextView mTvTips;
        private TextView mTvNum;
        private ImageView mIvFlower;

        public GiftViewHolder(View view) {
            mTvTips = (TextView) view.findViewById(R.id.tv_msg_gift_tip);
            mTvNum = (TextView) view.findViewById(R.id.tv_msg_gift_num);
            mIvFlower = (ImageView) view.findViewById(R.id.iv_msg_gift_flower);
        }
    }

    /**
     * Looks up the image row's title, load status text and image view.
     */
    class ImageViewHolder extends ViewHolder {
        private TextView mTvtitle;
        private TextView mTvLoad;
        private ImageView mIvImage;
        private LinearLayout mOtherImagebg;

        public ImageViewHolder(View view) {
            mTvtitle = (TextView) view.findViewById(R.id.tv_msg_image_title);
            mTvLoad = (TextView) view.findViewById(R.id.tv_msg_image_load);
            mIvImage = (ImageView) view.findViewById(R.id.iv_msg_image);
            mOtherImagebg = (LinearLayout) view.findViewById(R.id.ll_other_image_bg);
        }
    }

    /**
     * Uses the same view ids as ImageViewHolder, but each look-up runs against the self image
     * layout.
     */
    class ImageViewSelfHolder extends ViewHolder {
        private TextView mTvtitle;
        private TextView mTvLoad;
        private ImageView mIvImage;
        private LinearLayout mOtherImagebg;

        public ImageViewSelfHolder(View view) {
            mTvtitle = (TextView) view.findViewById(R.id.tv_msg_image_title);
            mTvLoad = (TextView) view.findViewById(R.id.tv_msg_image_load);
            mIvImage = (ImageView) view.findViewById(R.id.iv_msg_image);
            mOtherImagebg = (LinearLayout) view.findViewById(R.id.ll_other_image_bg);
        }
    }

    /**
     * Returns the whole text with an ImageSpan over each token, so the characters stay in the text
     * but each token is drawn as its picture. When a token's asset is missing or fails to open,
     * the error is printed, that token stays as plain text and the loop goes on to the next token.
     */
    private SpannableStringBuilder getFace(String text) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);

        // Matches "[em_" plus exactly one digit plus "]". For example "[em_7]" matches, but
        // "[em_10]" does not match and is shown as typed.
        String zhengze = "(\\[em_)\\d{1}(\\])";
        Pattern sinaPatten = Pattern.compile(zhengze);
        Matcher matcher = sinaPatten.matcher(text);
        while (matcher.find()) {
            String key = matcher.group();

            try {
                // 把[em_4]字符串转变为em_4.png格式
                String temp = key.substring("[".length(), key.length() - "]".length());
                String imageName = temp + ".png";
                // Tokens are looked up under the face folder of the app's assets.
                InputStream inputStream = mContext.getAssets().open("face/"+imageName);
                Bitmap bitmap;
                // The inner finally closes the stream even if decoding throws. That exception
                // still reaches the outer catch.
                try {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    inputStream.close();
                }
                Drawable drawable = new BitmapDrawable(bitmap);
                // 表情图片按dp_20尺寸显示
                drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.dp_20), (int) mContext.getResources().getDimension(R.dimen.dp_20));
                // ALIGN_BOTTOM places the picture on the bottom of the text line.
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                // With EXCLUSIVE_EXCLUSIVE, text added right before or after a token is not
                // covered by its image span.
                sb.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sb;
    }

    /**
     * Optional. When it is null, a tap on a loaded image does nothing, because both call sites
     * check for null first.
     */
    private OnChatListImageClickListener mOnChatListImageClickListener;

    public void setOnChatListImageClickListener(OnChatListImageClickListener onChatListImageClickListener) {
        mOnChatListImageClickListener = onChatListImageClickListener;
    }

    /**
     * Receives the image URL of the tapped message.
     */
    public interface OnChatListImageClickListener {
        void onChatListImageClick(String path);
    }

    /**
     * Optional. When it is null, title taps do nothing, and in translate mode no listener is
     * attached at all.
     */
    private OnChatUserClickListener mOnChatUserClickListener;

    public void setOnChatUserClickListener(OnChatUserClickListener onChatUserClickListener) {
        mOnChatUserClickListener = onChatUserClickListener;
    }

    /**
     * Receives the id and display name of the message's sender.
     */
    public interface OnChatUserClickListener {
        void onChatUserClick(String userId, String userName);
    }

}

/*
 * Backs a chat list by turning a list of MessageBean subclasses into six kinds of rows: tips, text
 * from others, own text, images from others, own images and gifts. getItemViewType picks the kind
 * from each item's runtime class, and getView inflates the matching layout, builds a holder and
 * fills it from the bean. Text rows turn emoticon tokens into inline images through getFace and
 * can ask the shared Translate instance for a translation. Each request is remembered in mPending
 * by position, and onResult writes the answer back into the bean and refreshes the list. Image
 * rows load through Glide, offer tap-to-retry on failure and pass taps on loaded images to the
 * registered image click listener.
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
import com.daldatia.bean.MessageBean.MessageItemForGifts;
import com.daldatia.bean.MessageBean.MessageItemForImages;
import com.daldatia.bean.MessageBean.MessageItemForImagesSelf;
import com.daldatia.bean.MessageBean.MessageItemForOthers;
import com.daldatia.bean.MessageBean.MessageItemForSelf;
import com.daldatia.bean.MessageBean.MessageItemForTips;
import com.daldatia.interfaces.TranslateCallback;
import com.daldatia.utils.Translate;
import com.daldatia.view.HttpTextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements TranslateCallback so the Translate created in the constructor reports its results
 * straight back to onResult.
 */
public class MessagesAdapter extends BaseAdapter implements TranslateCallback {

	/**
	 * The adapter's own list of the caller's items. getView, getItemViewType and onResult all
	 * index into it by position, so it should change only through setList, which also redraws.
	 */
	private List<MessageBean> mList = new ArrayList<>();
	private Context mContext;

	/**
	 * View type ids run from 0 to 5 without gaps, because ListView expects getItemViewType to
	 * return values from 0 to getViewTypeCount() - 1.
	 */
	private static final int TIP = 0;
	private static final int OTHER = 1;
	private static final int SELF = 2;
	private static final int GIFT = 3;
	private static final int IMAGE=4;
	private static final int IMAGESelf=5;
	/**
	 * One translator shared by every row. Each request carries the row position so the reply can
	 * be matched in onResult.
	 */
	private Translate mTranslate;
	/**
	 * Holds the bean each outstanding translation was requested for, keyed by position. onResult
	 * compares against it by identity, so a reply is dropped if setList has put a different bean
	 * at that position in the meantime.
	 */
	private SparseArray<MessageBean> mPending = new SparseArray<>();
	/**
	 * When false, non-private text and image rows get no title from this adapter, and text rows do
	 * not have their translate icon made visible.
	 */
	private boolean isTranslate;

	/**
	 * Registers the adapter as the translator's callback before any row can send a request.
	 */
	public MessagesAdapter(Context context, List<MessageBean> list, boolean translate) {
		mTranslate = new Translate();
		mTranslate.setCallback(this);
		this.mContext = context;
		this.mList.clear();
		this.mList.addAll(list);
		isTranslate=translate;
	}

	/**
	 * Replaces all items and redraws. Pending translations stay keyed by position and are checked
	 * against the new items when they return.
	 */
	public void setList(List<MessageBean> list) {
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	/**
	 * Ids are just positions, so an item's id changes when items are added or removed before it.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Empty base type that lets getView keep any of the six holders in one variable and branch on
	 * it with instanceof.
	 */
	class ViewHolder {

	}

	class TipsViewHolder extends ViewHolder {
		private TextView mTvTips;

		public TipsViewHolder(View view) {
			super();
			mTvTips = (TextView) view.findViewById(R.id.tv_msg_tips);
		}
	}

	class OtherViewHolder extends ViewHolder {
		private TextView mTvTitle;
		private HttpTextView mTvContent;

		private ImageView mIvTranslate;
		private LinearLayout mTranslatelayout;
		private TextView mTvTranslate;
		private LinearLayout mOtherlayout;

		public OtherViewHolder(View view) {
			super();
			mTvTitle = (TextView) view.findViewById(R.id.tv_msg_other_title);
			mTvContent = (HttpTextView) view.findViewById(R.id.tv_msg_other_content);
			mIvTranslate = (ImageView) view.findViewById(R.id.iv_translater);
			mTranslatelayout = (LinearLayout)view.findViewById(R.id.ll_msg_control_show);
			mTvTranslate = (TextView) view.findViewById(R.id.tv_msg_translater_content);
			mOtherlayout = (LinearLayout) view.findViewById(R.id.ll_msg_other);
		}
	}
	class SelfViewHolder extends ViewHolder {
		private TextView mTvTitle;
		private HttpTextView mTvContent;
		private LinearLayout mLLContent;

		private ImageView mIvTranslate;
		private LinearLayout mTranslatelayout;
		private TextView mTvTranslate;
		public SelfViewHolder(View view) {
			super();
			mTvTitle = (TextView) view.findViewById(R.id.tv_msg_self_title);
			mTvContent = (HttpTextView) view.findViewById(R.id.tv_msg_self_content);
			mLLContent = (LinearLayout) view.findViewById(R.id.ll_msg_self);
			mIvTranslate = (ImageView) view.findViewById(R.id.iv_translater);
			mTranslatelayout = (LinearLayout)view.findViewById(R.id.ll_msg_control_show);
			mTvTranslate = (TextView) view.findViewById(R.id.tv_msg_translater_content);
		}
	}

	class GiftViewHolder extends ViewHolder {
		private TextView mTvTips;
		private TextView mTvNum;
		private ImageView mIvFlower;

		public GiftViewHolder(View view) {
			super();
			mTvTips = (TextView) view.findViewById(R.id.tv_msg_gift_tip);
			mTvNum = (TextView) view.findViewById(R.id.tv_msg_gift_num);
			mIvFlower = (ImageView) view.findViewById(R.id.iv_msg_gift_flower);
		}
	}
	class ImageViewHolder extends ViewHolder {
		private TextView mTvtitle;
		private TextView mTvLoad;
		private ImageView mIvImage;
		private LinearLayout mOtherImagebg;
		public ImageViewHolder(View view) {
			super();
			mTvtitle=view.findViewById(R.id.tv_msg_image_title);
			mTvLoad=view.findViewById(R.id.tv_msg_image_load);
			mIvImage=view.findViewById(R.id.iv_msg_image);
			mOtherImagebg=view.findViewById(R.id.ll_other_image_bg);

		}

	}
	class ImageViewSelfHolder extends ViewHolder {
		private TextView mTvtitle;
		private TextView mTvLoad;
		private ImageView mIvImage;
		private LinearLayout mOtherImagebg;
		public ImageViewSelfHolder(View view) {
			super();
			mTvtitle=view.findViewById(R.id.tv_msg_image_title);
			mTvLoad=view.findViewById(R.id.tv_msg_image_load);
			mIvImage=view.findViewById(R.id.iv_msg_image);
			mOtherImagebg=view.findViewById(R.id.ll_other_image_bg);

		}

	}

	/**
	 * Builds each row from scratch on every call: it inflates the layout for the item's view type
	 * without reusing convertView, wraps it in the matching holder, then fills it from the bean at
	 * that position. The layout, the holder and the bean cast all follow from the same class
	 * check, so the cast in each branch matches the item.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		final ViewHolder viewHolder;
		final int itemType = getItemViewType(position);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		if (itemType == TIP) {
			view = inflater.inflate(R.layout.item_message_for_tip, null, false);
			viewHolder = new TipsViewHolder(view);
		} else if (itemType == OTHER) {
			view = inflater.inflate(R.layout.item_message_for_other, null, false);
			viewHolder = new OtherViewHolder(view);
		} else if (itemType == SELF) {
			view = inflater.inflate(R.layout.item_message_for_self, null, false);
			viewHolder = new SelfViewHolder(view);
		}else if (itemType == IMAGE){
			view = inflater.inflate(R.layout.item_message_for_image, null, false);
			viewHolder = new ImageViewHolder(view);
		} else if (itemType == IMAGESelf){
			view = inflater.inflate(R.layout.item_message_for_image_self, null, false);
			viewHolder = new ImageViewSelfHolder(view);
		}else {
			view = inflater.inflate(R.layout.item_message_for_gift, null, false);
			viewHolder = new GiftViewHolder(view);
		}
		// getItemViewType reports positions past the end as TIP, so such a position gets an empty
		// tip row and mList.get is never called for it.
		if (mList.size() > position) {
			if (viewHolder instanceof TipsViewHolder) {
				TipsViewHolder tipsViewHolder = (TipsViewHolder) viewHolder;
				final MessageItemForTips message = (MessageItemForTips) mList.get(position);

				// Chat-speak tips show the time and the message. Other tips show the tips name
				// followed by the came-in or went-out text, so time T and name X give " T X" plus
				// message_in.
				if (message.isChatSpeak()) {
					tipsViewHolder.mTvTips.setText(" " + message.getTime()+ " "+message.getMsg());

				} else {
					if (!message.isOut()) {
						tipsViewHolder.mTvTips.setText(" " + message.getTime() + " " + message.getTipsName()
								+ mContext.getString(R.string.message_in));
					} else {
						tipsViewHolder.mTvTips.setText(" " + message.getTime() + " " + message.getTipsName()
								+ mContext.getString(R.string.message_out));
					}
				}

			} else if (viewHolder instanceof OtherViewHolder) {
				OtherViewHolder otherViewHolder = (OtherViewHolder) viewHolder;
				final MessageBean.MessageItemForOthers message = (MessageItemForOthers) mList.get(position);

				// Private messages get the quoted sender name in a fixed colour, built as HTML.
				// The name is HTML-escaped first, so characters such as < or & in it show as text
				// and are not parsed as tags.
				if(message.isIsprivateChat()){
					String str ="<font color='#5A8CDC'>"+"\""+TextUtils.htmlEncode(String.valueOf(message.getName()))+"\""+"</font>"+mContext.getString(R.string.ys_tell_me)+" · "+message.getTime();
					otherViewHolder.mTvTitle.setText(Html.fromHtml(str));
				}else {
					if (isTranslate) {
						otherViewHolder.mIvTranslate.setVisibility(View.VISIBLE);
						otherViewHolder.mTvTitle.setText(message.getName()+" "+message.getTime());
					}
				}
				// Null or empty content leaves the content view as inflated. Otherwise emoticon
				// tokens become image spans before the text goes to HttpTextView.
				if (!TextUtils.isEmpty(message.getMessage())) {
					SpannableStringBuilder spannableString = getFace(message.getMessage());
					otherViewHolder.mTvContent.setUrlText(spannableString);

				}
				// The translation box shows only when onResult has set display and stored content.
				// Otherwise it is hidden and the icon is reset to its default image.
				if (message.isDisplay()) {
					if (message.getTranslateContent() != null){
						otherViewHolder.mTvTranslate.setText(message.getTranslateContent());
						otherViewHolder.mTranslatelayout.setVisibility(View.VISIBLE);
						otherViewHolder.mIvTranslate.setImageResource(R.mipmap.ys_chat_translate_disable);
					}
				}else {
					otherViewHolder.mTranslatelayout.setVisibility(View.GONE);
					otherViewHolder.mIvTranslate.setImageResource(R.mipmap.ys_chat_translate_default);
				}
				// The listener captures the position and the bean. A tap on a message that is
				// already translated does nothing. Otherwise the tap records the request and sends
				// the text with emoticon tokens removed, so "hello[em_3]" is sent as "hello".
				otherViewHolder.mIvTranslate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (message.isDisplay()){
							return;
						}else {
							mPending.put(position, message);
							mTranslate.translate(position,message.getMessage().replaceAll("(\\[em_)\\d{1}(\\])", ""));
						}
					}
				});
			} else if (viewHolder instanceof SelfViewHolder) {
				SelfViewHolder selfViewHolder = (SelfViewHolder) viewHolder;
				final MessageItemForSelf message = (MessageItemForSelf) mList.get(position);

				// Own private messages put the time first, then the I-tell text with the quoted
				// send name, which is the recipient field and not the sender's name.
				if(message.isIsprivateChat()){
					selfViewHolder.mTvTitle.setText(message.getTime()+" · "+mContext.getString(R.string.ys_msg_I_tell)+"\""+message.getSendName()+"\""+mContext.getString(R.string.ys_msg_say));
				}else {
					if (isTranslate) {
						selfViewHolder.mIvTranslate.setVisibility(View.VISIBLE);
						selfViewHolder.mTvTitle.setText(message.getName()+" "+message.getTime());
					}
				}
				if (!TextUtils.isEmpty(message.getMessage())) {
					SpannableStringBuilder spannableString = getFace(message.getMessage());
					selfViewHolder.mTvContent.setUrlText(spannableString);

				}
				// Same translation display rules as the other-user row.
				if (message.isDisplay()) {
					if (message.getTranslateContent() != null){
						selfViewHolder.mTvTranslate.setText(message.getTranslateContent());
						selfViewHolder.mTranslatelayout.setVisibility(View.VISIBLE);
						selfViewHolder.mIvTranslate.setImageResource(R.mipmap.ys_chat_translate_disable);
					}
				}else {
					selfViewHolder.mTranslatelayout.setVisibility(View.GONE);
					selfViewHolder.mIvTranslate.setImageResource(R.mipmap.ys_chat_translate_default);
				}
				// Same request path as the other-user row. The reply comes back by position to
				// onResult, which fills the self bean.
				selfViewHolder.mIvTranslate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (message.isDisplay()) {
							return;
						}else {
							mPending.put(position, message);
							mTranslate.translate(position,message.getMessage().replaceAll("(\\[em_)\\d{1}(\\])", ""));
						}
					}
				});
			}else if (viewHolder instanceof ImageViewHolder){
				final ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
				final MessageItemForImages message =(MessageItemForImages) mList.get(position);



				// Private image titles use a fixed colour and the quoted sender name. Public ones
				// use the resource colour and are set only when isTranslate is on.
				if(message.isIsprivateChat()){
					imageViewHolder.mTvtitle.setTextColor(Color.parseColor("#40B76B"));
					imageViewHolder.mTvtitle.setText("\""+message.getName()+"\""+mContext.getString(R.string.ys_tell_me)+" · "+message.getTime());
				}else {
					if (isTranslate) {
						imageViewHolder.mTvtitle.setTextColor(mContext.getResources().getColor(R.color.ys_chat_item_color));
						imageViewHolder.mTvtitle.setText(message.getName()+" "+message.getTime());
					}
				}
				// With no image URL, no load starts and the image view keeps whatever the layout
				// gives it.
				if (!TextUtils.isEmpty(message.getImageUrl())) {
					// The placeholder shows while loading, and the error image replaces it if the
					// load fails.
					RequestOptions options = new RequestOptions()
							.placeholder(R.mipmap.ys_chat_loading)//占位图
							.error(R.mipmap.ys_chat_reload);//错误图

					// Both callbacks return false, so Glide still puts the loaded bitmap or the
					// error image into the target itself. The listener only changes the caption
					// and what a tap does.
					RequestListener<Bitmap> listener = new RequestListener<Bitmap>() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
							//加载失败
							imageViewHolder.mTvLoad.setText(mContext.getString(R.string.ys_msg_reload));
							// Tapping a failed image loads the same model into the same target
							// with the same options again, then refreshes the list.
							imageViewHolder.mIvImage.setOnClickListener(new View.OnClickListener() {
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
							//加载成功
							imageViewHolder.mTvLoad.setVisibility(View.GONE);
							// Only a loaded image passes taps on, giving its URL to the listener
							// set through setOnChatListImageClickListener. If none is set, the tap
							// is ignored.
							imageViewHolder.mIvImage.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									if (mOnChatListImageClickListener != null) {
										mOnChatListImageClickListener.onChatListImageClick(message.getImageUrl());
									}
								}
							});
							return false;
						}
					};

					// The listener is attached before into(), which builds and starts the request.
					Glide.with(mContext)
							.asBitmap()
							.load(message.getImageUrl())
							.apply(options)
							.listener(listener)
							.into(imageViewHolder.mIvImage);

				}
			}else if (viewHolder instanceof ImageViewSelfHolder){
				// Same flow as the other-user image row. Only the layout and the title colour
				// resource differ.
				final ImageViewSelfHolder imageViewHolder = (ImageViewSelfHolder) viewHolder;
				final MessageItemForImagesSelf message =(MessageItemForImagesSelf) mList.get(position);



				if(message.isIsprivateChat()){
					imageViewHolder.mTvtitle.setTextColor(Color.parseColor("#40B76B"));
					imageViewHolder.mTvtitle.setText("\""+message.getName()+"\""+mContext.getString(R.string.ys_tell_me)+" · "+message.getTime());
				}else {
					if (isTranslate) {
						imageViewHolder.mTvtitle.setTextColor(mContext.getResources().getColor(R.color.items_bg));
						imageViewHolder.mTvtitle.setText(message.getName()+" "+message.getTime());
					}
				}
				if (!TextUtils.isEmpty(message.getImageUrl())) {
					RequestOptions options = new RequestOptions()
							.placeholder(R.mipmap.ys_chat_loading)//占位图
							.error(R.mipmap.ys_chat_reload);//错误图

                    RequestListener<Bitmap> listener = new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            //加载失败
                            imageViewHolder.mTvLoad.setText(mContext.getString(R.string.ys_msg_reload));
                            imageViewHolder.mIvImage.setOnClickListener(new View.OnClickListener() {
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
                            //加载成功
                            imageViewHolder.mTvLoad.setVisibility(View.GONE);
							imageViewHolder.mIvImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if (mOnChatListImageClickListener != null) {
                                        mOnChatListImageClickListener.onChatListImageClick(message.getImageUrl());
                                    }
                                }
                            });
                            return false;
                        }
                    };

                    Glide.with(mContext)
                            .asBitmap()
                            .load(message.getImageUrl())
                            .apply(options)
                            .listener(listener)
                            .into(imageViewHolder.mIvImage);

				}
			} else {
				// Gift rows show the time, the nickname and the send-to-lecturer text, plus the
				// count with an x prefix, so a num of 5 reads x5.
				GiftViewHolder giftViewHolder = (GiftViewHolder) viewHolder;
				MessageItemForGifts message = (MessageItemForGifts) mList.get(position);
				giftViewHolder.mTvTips.setText(message.getTime() + "  " + message.getNickname()
						+ mContext.getString(R.string.ys_msg_send_to_lecturer));
				giftViewHolder.mTvNum.setText("x" + message.getNum());
			}
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct ids getItemViewType can return, which are 0 through 5.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		// Out-of-range positions map to TIP, so this method never indexes past the end of the
		// list.
		if (mList.size() <= position) {
			return TIP;
		}

		// The first matching instanceof decides the type, and any bean that matches none of the
		// five classes is treated as a gift.
		if (mList.get(position) instanceof MessageItemForTips) {
			return TIP;
		} else if (mList.get(position) instanceof MessageItemForOthers) {
			return OTHER;
		} else if (mList.get(position) instanceof MessageItemForSelf) {
			return SELF;
		}else if (mList.get(position)instanceof MessageItemForImages){
			return IMAGE;
		}else if (mList.get(position)instanceof MessageItemForImagesSelf){
			return IMAGESelf;
		} else {
			return GIFT;
		}
	}

	/**
	 * Translation results arrive by position. If the list has shrunk, the position no longer holds
	 * the requested message, or the item there is not a text message, the result is dropped.
	 */
	@Override
	public void onResult(int position, String result) {
		// The entry is removed before the check, so each reply uses up its pending record whether
		// it is applied or dropped.
		MessageBean requested = mPending.get(position);
		mPending.remove(position);
		// This is reference comparison, so a different bean at the same position fails the check
		// even if its contents are equal.
		if (mList.size() > position && mList.get(position) == requested) {
			Object object = mList.get(position);
			if (object instanceof MessageItemForOthers) {
				MessageItemForOthers otherViewHolder = (MessageItemForOthers) mList.get(position);
				otherViewHolder.setTranslateContent(result);
				otherViewHolder.setDisplay(true);
				// The redraw makes getView show the translation box with the new content and the
				// disabled icon.
				notifyDataSetChanged();
			}else if (object instanceof MessageItemForSelf){
				MessageItemForSelf selfViewHolder = (MessageItemForSelf) mList.get(position);
				selfViewHolder.setTranslateContent(result);
				selfViewHolder.setDisplay(true);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Finds each token made of "[em_", one digit and "]", and covers it with a 20dp image loaded
	 * from the face folder in assets. For "[em_3]" the brackets are cut off to give em_3, so the
	 * asset read is face/em_3.png. The token's characters stay in the text under the span. If a
	 * token's asset cannot be opened or decoded, it stays plain text and the loop moves on to the
	 * next match.
	 */
	private SpannableStringBuilder getFace(String msg) {
		SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(msg);
		Matcher m = Pattern.compile("(\\[em_)\\d{1}(\\])").matcher(msg);
		while (m.find()) {
			String hanner = m.group();
			try {
				String imgname = hanner.substring("[".length(), hanner.length() - "]".length()) + ".png";
				InputStream mInputStream = mContext.getAssets().open("face/" + imgname);
				Bitmap bitmap;
				// The stream is closed even if decoding throws.
				try {
					bitmap = BitmapFactory.decodeStream(mInputStream);
				} finally {
					mInputStream.close();
				}
				Drawable d = new BitmapDrawable(bitmap);
				d.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.dp_20),
						(int) mContext.getResources().getDimension(R.dimen.dp_20));
				// Exclusive flags keep text inserted at either edge of the token outside the image
				// span.
				mSpannableStringBuilder.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mSpannableStringBuilder;
	}

	/**
	 * Lets the hosting screen react to taps on loaded chat images and receive the image URL.
	 */
	public interface OnChatListImageClickListener {
		void onChatListImageClick(String imageUrl);
	}

	private OnChatListImageClickListener mOnChatListImageClickListener;

	/**
	 * Can be set after rows are drawn, because the click handler reads the field at the time of
	 * the tap.
	 */
	public void setOnChatListImageClickListener(OnChatListImageClickListener onChatListImageClickListener) {
		mOnChatListImageClickListener = onChatListImageClickListener;
	}

	public interface OnChatUserClickListener{
		void onChatUserClick(String clizen,String iden);
	}
	private OnChatUserClickListener mOnChatUserClickListener;
	public void setOnChatUserClickListener(OnChatUserClickListener onChatUserClickListener){
		mOnChatUserClickListener=onChatUserClickListener;
	}
}

/*
 * Lists saved posting drafts, each row showing its creation time, an optional voice bar, a
 * shortened text, a title and up to three photos. The owner passes in a Handler, and the delete
 * button only posts a message to it, leaving confirmation and removal to that handler. Tapping the
 * row or empty space in the photo grid opens PostingActivity for a result with request code 1,
 * while tapping a photo starts it without a result. Listeners are set again on every bind because
 * rows are recycled and each must capture its own PostingInfo. The context must be an Activity,
 * since the for-result calls cast it to one.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ImgList;
import com.brinovio.icoachu.entity.PostingInfo;
import com.brinovio.icoachu.models.posting.PostingActivity;
import com.brinovio.icoachu.ui.MyGridView;
import com.brinovio.icoachu.utils.AsciiDecode;
import com.brinovio.icoachu.utils.DateUtils;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

public class DraftAdapter extends BaseAdapter {
    private List<?> list;
    private Context mContext;
    /**
     * Receives delete requests as messages with what set to 14, carrying post_id and position in
     * their data bundle.
     */
    private Handler mHandler;

    public DraftAdapter(Context context, List<?> list, Handler handler) {
        this.mContext = context;
        this.list = list;
        this.mHandler = handler;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HolderView holderView;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_draft, null);
            holderView = new HolderView();
            holderView.questionTitle = (TextView) convertView.findViewById(R.id.question_title);
            holderView.createTime = (TextView) convertView.findViewById(R.id.create_time);
            holderView.btnDelete = (Button) convertView.findViewById(R.id.delete);
            holderView.llTitle = (LinearLayout) convertView.findViewById(R.id.title);
            holderView.voiceImg = (ImageView) convertView.findViewById(R.id.voice_img);
            holderView.voicePlaying = (ImageView) convertView.findViewById(R.id.voice_playing);
            holderView.progress = (ProgressBar) convertView.findViewById(R.id.progress);
            holderView.voiceText = (TextView) convertView.findViewById(R.id.voice_text);
            holderView.voiceTime = (TextView) convertView.findViewById(R.id.voice_time);
            holderView.voice = (RelativeLayout) convertView.findViewById(R.id.voice);
            holderView.questionContent = (TextView) convertView
                    .findViewById(R.id.question_content);
            holderView.questionPhoto = (MyGridView) convertView.findViewById(R.id.question_photo);
            holderView.content = (LinearLayout) convertView.findViewById(R.id.content);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        // Elements must be PostingInfo; the final local lets the anonymous listeners below capture
        // this row's draft.
        final PostingInfo postingInfo = (PostingInfo) list.get(position);
        holderView.createTime.setText(DateUtils.getDateToDetailString(postingInfo.getCreateTime()));

        // Only the duration is filled in here; an audio length of 12 shows as 12''.
        if (TextUtils.isEmpty(postingInfo.getAudioUrl())) {
            holderView.voice.setVisibility(View.GONE);
        } else {
            holderView.voice.setVisibility(View.VISIBLE);
            int audioLength = postingInfo.getAudioLength();
            holderView.voiceTime.setText(audioLength + "''");
        }
        String postContent = postingInfo.getContent();
        if (TextUtils.isEmpty(postContent)) {
            holderView.questionContent.setVisibility(View.GONE);
        } else {
            holderView.questionContent.setVisibility(View.VISIBLE);
            StringBuffer buffer = new StringBuffer();
            String decode = AsciiDecode.decode(postContent);
            String result;
            // Text longer than 66 characters is cut to its first 60, given "..." and followed by
            // the all_text label in orange through Html.fromHtml. A 70-character draft therefore
            // shows 60 characters, while one of exactly 66 shows whole. Line breaks are stripped
            // in both branches.
            if (decode.length() > 66) {
                result = buffer.append(decode.substring(0, 60)).append("...").toString();
                holderView.questionContent.setText(Html.fromHtml(result.replace("\n", "")
                        + "<font color='#FF5C34' size='24'>"
                        + UIUtils.getString(R.string.all_text) + "</font>"));
            } else {
                result = decode;
                holderView.questionContent.setText(result.replace("\n", ""));
            }
        }

        // A null title hides the title view, but an empty one is still shown.
        if (postingInfo.getTitle() != null) {
            String title = AsciiDecode.decode(postingInfo.getTitle());
            holderView.questionTitle.setText(title);
            holderView.questionTitle.setVisibility(View.VISIBLE);
        } else {
            holderView.questionTitle.setVisibility(View.GONE);
        }
        // Tapping a photo opens the draft with plain startActivity, so unlike the row tap no
        // result comes back for request code 1.
        holderView.questionPhoto
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        Intent it = new Intent(mContext, PostingActivity.class);
                        it.putExtra("posting", postingInfo);
                        mContext.startActivity(it);
                    }
                });
        holderView.questionPhoto.setOnTouchBlankPositionListener(new MyGridView.OnTouchBlankPositionListener() {
            @Override
            public void onTouchBlank(MotionEvent event) {
                Intent it = new Intent(mContext, PostingActivity.class);
                it.putExtra("posting", postingInfo);
                ((Activity) mContext).startActivityForResult(it, 1);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, PostingActivity.class);
                it.putExtra("posting", postingInfo);
                ((Activity) mContext).startActivityForResult(it, 1);
            }
        });
        holderView.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position sent is the one bound in this getView call, so the handler must
                // treat it as the row index at binding time.
                Message message = new Message();
                // 通知显示删除确认对话框
                message.what = 14;
                Bundle bundle = new Bundle();
                bundle.putInt("post_id", postingInfo.getId());
                bundle.putInt("position", position);
                message.setData(bundle);
                // Nothing is removed from the list or the adapter here; the owner must update both
                // after confirming.
                mHandler.sendMessage(message);
            }

        });
        List<ImgList> imgList = postingInfo.getImgList();

        // A null or empty image list hides the grid.
        if (imgList != null && imgList.size() != 0) {
            holderView.questionPhoto.setVisibility(View.VISIBLE);
            // A single image gets one column. When its stored height is 0 the photo adapter is
            // built without a size; otherwise it gets the saved height and width.
            if (imgList.size() == 1) {
                holderView.questionPhoto.setNumColumns(1);
                ImgList image = imgList.get(0);
                PostingPhotoAdapter adapter;
                // 如果没有保存宽高
                if (image.getHigh() == 0) {
                    adapter = new PostingPhotoAdapter(mContext, imgList);
                } else {
                    // 如果有保存宽高
                    adapter = new PostingPhotoAdapter(mContext, imgList, image.getHigh(),
                            image.getWide());
                }
                holderView.questionPhoto.setAdapter(adapter);
            } else {
                // The overflow count comes from getImgCount, not from the list size. With 5 images
                // recorded it is 2 and is passed to setImageNum, while 3 or fewer gives 0 or less
                // and no count is set.
                int mImgNum = postingInfo.getImgCount() - 3;
                List<ImgList> subList = imgList;
                if (imgList.size() > 3) {
                    // subList is a view backed by imgList that holds only the first three images.
                    subList = imgList.subList(0, 3);
                }
                holderView.questionPhoto.setNumColumns(3);
                PostingPhotoAdapter postingAdapter = new PostingPhotoAdapter(mContext, subList);
                if (mImgNum > 0) {
                    postingAdapter.setImageNum(mImgNum);
                }
                holderView.questionPhoto.setAdapter(postingAdapter);
            }
        } else {
            holderView.questionPhoto.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's views as the convertView tag so recycled rows skip findViewById.
     */
    public class HolderView {
        private LinearLayout content;
        private LinearLayout llTitle;
        private TextView questionTitle;
        private TextView createTime;
        private ImageView voiceImg;
        private ImageView voicePlaying;
        private ProgressBar progress;
        private TextView voiceText;
        private TextView voiceTime;
        private RelativeLayout voice;
        private MyGridView questionPhoto;
        private TextView questionContent;
        private Button btnDelete;
    }
}

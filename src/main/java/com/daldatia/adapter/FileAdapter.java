/*
 * Shows the room's shared documents as RecyclerView rows, each with a type icon, a name, an action
 * icon and a delete control. Tapping the action on a media file builds a stream URL from the file
 * path and the whiteboard host and port, then pauses it if it is the MP3 now playing or starts it
 * as an injected stream. Tapping the action on any other document switches the whiteboard to it,
 * and also sends a show-page signal once class has begun. Delete asks for confirmation before the
 * whiteboard manager removes the file. Row icons read shared state from MultiWhiteboardManager and
 * the RoomSession flags.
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

import gardavex.room.YSRoomInterface;

import com.daldatia.R;
import com.daldatia.dialog.YSDialog;
import com.daldatia.dialog.YSNoticeDialog;
import com.daldatia.manage.RoomInfo;
import com.daldatia.manage.RoomSession;
import com.daldatia.popupwindow.FilePopupWindow;
import com.belbezo.bean.MsgType;
import com.belbezo.bean.ShareDoc;
import com.belbezo.manage.MultiWhiteboardManager;
import com.belbezo.manage.RoomControler;
import com.belbezo.manage.WhiteboardInfo;
import com.belbezo.tools.Packager;
import com.belbezo.utils.MediaUtil;
import com.belbezo.utils.SignalingUtils;
import com.ixsara.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list show up at the next
     * bind.
     */
    private List<ShareDoc> mList;

    public FileAdapter(Context c, List<ShareDoc> list) {
        mContext = c;
        mList = list;
    }

    /**
     * Only swaps the reference; the caller must call a notify method for the rows to redraw.
     */
    public void setShareDocList(List<ShareDoc> list) {
        mList = list;
    }

    /**
     * 创建布局
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ys_item_file, parent, false);
        return new FileViewHolder(view);
    }


    /**
     * 填充数据
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FileViewHolder viewHolder = (FileViewHolder) holder;
        // Declared final so the two click listeners below can capture this row's document.
        final ShareDoc shareDoc = mList.get(position);
        if (shareDoc != null) {
            setFileIcom(shareDoc.getFiletype(), viewHolder.mType);
            setFileActionIcon(shareDoc, viewHolder.mActiontType);
            // A file id of 0 marks the default whiteboard: it gets a fixed localized name and no
            // delete control, and INVISIBLE keeps the row layout the same width.
            if (shareDoc.getFileid() == 0) {
                viewHolder.mName.setText(mContext.getString(R.string.ys_white_name));
                viewHolder.mDelete.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.mName.setText(shareDoc.getFilename());
                viewHolder.mDelete.setVisibility(View.VISIBLE);
            }

            // A fresh listener is set on every bind, so a recycled holder never keeps the previous
            // document's handler.
            viewHolder.mFLActionType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Users whose role value is 4 get no action from this tap.
                    if (RoomInfo.getInstance().getMySelfRole() == 4) {
                        return;
                    }

                    if (shareDoc.isMedia()) {
                        // The media document is added to the open-document list before the
                        // pause-or-start decision below.
                        MultiWhiteboardManager.getInstance().addOpenDocList(shareDoc);
                        String inject_url = null;
                        String sourceId = shareDoc.getSwfpath();
                        if (sourceId != null && !sourceId.isEmpty()) {
                            int pos = sourceId.lastIndexOf('.');
                            if (pos != -1) {
                                sourceId = String.format("%s-%d%s", sourceId.substring(0, pos), 1, sourceId.substring(pos));
                                String host = WhiteboardInfo.getInstance().getHost();
                                inject_url = ("https://" + host + ":" + WhiteboardInfo.getInstance().getPort() + sourceId);
                            }
                        }
                        //如果点击是当前正在播放的MP3
                        if (RoomSession.isPublishMp3 && shareDoc.getFileid() == MultiWhiteboardManager.getInstance().getCurrentMediaDoc().getFileid()) {
                            // Pauses or resumes the current stream, passing RoomSession.isPause,
                            // and closes the popup; no new stream is added on this path.
                            YSRoomInterface.getInstance().pauseInjectStreamUrl(inject_url, RoomSession.isPause);
                            FilePopupWindow.getInstance().dismiss();
                            return;
                        }

                        // The tapped file becomes the current media document even when no URL
                        // could be built, and the tracked media URLs are cleared before any new
                        // one is added.
                        MultiWhiteboardManager.getInstance().setCurrentMediaDoc(shareDoc);
                        MediaUtil.clearMediaUrls();

                        if (inject_url != null) {
                            try {
                                // Metadata sent with the stream: file name and id, target
                                // whiteboard, whether it is a video, who receives it, and the URL
                                // itself.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("filename", shareDoc.getFilename());
                                jsonObject.put("fileid", shareDoc.getFileid());
                                // In multi-whiteboard mode the stream is tied to the document's
                                // own whiteboard instance; otherwise it goes to the "default"
                                // board.
                                if (RoomControler.isMultiWhiteboard()) {
                                    jsonObject.put("whiteboardId", shareDoc.getSourceInstanceId());
                                } else {
                                    jsonObject.put("whiteboardId", "default");
                                }
                                jsonObject.put("isVideo", Tools.isMp4(shareDoc.getFiletype()));
                                // Before class begins, only this user's own peer id receives the
                                // stream; after it begins, everyone does.
                                if (RoomSession.isClassBegin) {
                                    jsonObject.put("toWho", MsgType.__all.name());
                                } else {
                                    jsonObject.put("toWho", YSRoomInterface.getInstance().getMySelf().peerId);
                                }
                                jsonObject.put("url", inject_url);
                                //增加播放视频
                                YSRoomInterface.getInstance().addInjectStreamUrl(inject_url, jsonObject.toString());
                                MediaUtil.addMediaUrl(inject_url);
                                viewHolder.mActiontType.setImageResource(R.mipmap.ys_icon_pause_file);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        FilePopupWindow.getInstance().dismiss();
                    } else {
                        // A non-media document is broadcast as a page change only after class has
                        // begun; the local switch at the end happens in both cases, even if
                        // packaging the page data throws.
                        if (RoomSession.isClassBegin) {
                            try {
                                JSONObject json = Packager.pageSendData(shareDoc);
                                SignalingUtils.pubShowPageSignaling(shareDoc.getSourceInstanceId(), json.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        MultiWhiteboardManager.getInstance().localChangeDoc(shareDoc);
                    }
                }
            });

            viewHolder.mFLDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same role gate as the action tap: users with role value 4 cannot delete.
                    if (RoomInfo.getInstance().getMySelfRole() == 4) {
                        return;
                    }

                    YSNoticeDialog dialog = new YSNoticeDialog(mContext);
                    dialog.setTitle(mContext.getString(R.string.ys_notice));
                    dialog.setMessage(mContext.getString(R.string.ys_notice_filedelete));
                    // Touches outside the dialog do not close it, so only its buttons end it.
                    dialog.canceledOnTouchOutside(false);
                    dialog.setListener(new YSDialog.OnYSDialogListener() {
                        @Override
                        public void onSureClick(String obj) {
                            // Deletion runs only on confirm and is scoped to the room serial; this
                            // adapter does not update its own list here.
                            MultiWhiteboardManager.getInstance().delRoomFile(RoomInfo.getInstance().getSerial(), shareDoc);
                        }
                    });
                    // Guards against showing the same dialog twice.
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            });
        }
    }

    /**
     * For media, the play icon appears only when this file is the current media document and an
     * MP4 or MP3 is being published; every other media case shows the pause icon. For other files,
     * an open or closed eye shows whether the document is open.
     */
    private void setFileActionIcon(ShareDoc shareDoc, ImageView imageView) {

        //媒体类文件
        if (shareDoc.isMedia()) {
            if (isOpenFile(shareDoc)) {
                if (RoomSession.isPublishMp4 || RoomSession.isPublishMp3) {
                    imageView.setImageResource(R.mipmap.ys_icon_play_file);
                } else {
                    imageView.setImageResource(R.mipmap.ys_icon_pause_file);
                }
            } else {
                imageView.setImageResource(R.mipmap.ys_icon_pause_file);
            }


        } else {
            if (isOpenFile(shareDoc)) {
                imageView.setImageResource(R.mipmap.ys_icon_eye_open);
            } else {
                imageView.setImageResource(R.mipmap.ys_icon_eye_close);
            }
        }
    }

    /**
     * 判断文件是都是显示当前文件
     */
    private boolean isOpenFile(ShareDoc shareDoc) {
        // Media files are matched by file id against the manager's current media document.
        if (shareDoc.isMedia()) {
            ShareDoc currentDoc = MultiWhiteboardManager.getInstance().getCurrentMediaDoc();
            if (shareDoc.getFileid() == currentDoc.getFileid()) {
                return true;
            } else {
                return false;
            }
        } else {
            ArrayList<ShareDoc> openDocList = MultiWhiteboardManager.getInstance().getOpenDocs();
            // In single-whiteboard mode only the first open document counts, and a null or empty
            // list means nothing is open.
            if (!RoomControler.isMultiWhiteboard()) {
                if (openDocList != null && openDocList.size() > 0) {
                    ShareDoc currentDoc = openDocList.get(0);
                    if (currentDoc.getFileid() == shareDoc.getFileid()) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            // In multi-whiteboard mode a document is open if its file id matches any entry in the
            // open list.
            for (int i = 0; i < openDocList.size(); i++) {
                ShareDoc currentDoc = openDocList.get(i);
                if (currentDoc.getFileid() == shareDoc.getFileid()) {
                    return true;
                }

            }
            return false;

        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of throwing.
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    /**
     * 根据文件类型设置相应图片
     */
    private void setFileIcom(String fileType, ImageView ivType) {
        // The match ignores case, so "PPTX" and "ppt" both get the PPT icon. A null or empty type
        // gets the whiteboard icon, the same as "whiteboard".
        if (TextUtils.isEmpty(fileType)) {
            ivType.setImageResource(R.mipmap.ys_white_file);
        } else if (fileType.toLowerCase().equals("pptx") || fileType.toLowerCase().equals("ppt") || fileType.toLowerCase().equals("pps")) {
            ivType.setImageResource(R.mipmap.ys_ppt_file);
        } else if (fileType.toLowerCase().equals("docx") || fileType.toLowerCase().equals("doc")) {
            ivType.setImageResource(R.mipmap.ys_word_file);
        } else if (fileType.toLowerCase().equals("jpg") || fileType.toLowerCase().equals("jpeg")
                || fileType.toLowerCase().equals("png") || fileType.toLowerCase().equals("gif")
                || fileType.toLowerCase().equals("bmp")) {
            ivType.setImageResource(R.mipmap.ys_image_file);
        } else if (fileType.toLowerCase().equals("xls") || fileType.toLowerCase().equals("xlsx")
                || fileType.toLowerCase().equals("xlt") || fileType.toLowerCase().equals("xlsm")) {
            ivType.setImageResource(R.mipmap.ys_excel_file);
        } else if (fileType.toLowerCase().equals("pdf")) {
            ivType.setImageResource(R.mipmap.ys_pdf_file);
        } else if (fileType.toLowerCase().equals("whiteboard")) {
            ivType.setImageResource(R.mipmap.ys_white_file);
        } else if (fileType.toLowerCase().equals("txt")) {
            ivType.setImageResource(R.mipmap.ys_text_file);
        } else if (fileType.toLowerCase().equals("zip")) {
            // Zip files get the H5 icon.
            ivType.setImageResource(R.mipmap.ys_h5_file);
        } else if (fileType.toLowerCase().equals("mp4") || fileType.toLowerCase().equals("webm")) {
            ivType.setImageResource(R.mipmap.ys_mp4_file);
        } else if (fileType.toLowerCase().equals("mp3") || fileType.toLowerCase().equals("wav")
                || fileType.toLowerCase().equals("ogg")) {
            ivType.setImageResource(R.mipmap.ys_mp3_file);
        } else {
            // Any extension not listed above falls back to the generic icon.
            ivType.setImageResource(R.mipmap.ys_other_file);
        }
    }

    /**
     * Holds the row's views. The click listeners go on the two FrameLayouts, not on the
     * ImageViews.
     */
    class FileViewHolder extends RecyclerView.ViewHolder {
        private ImageView mType;
        private TextView mName;
        private ImageView mActiontType;
        private ImageView mDelete;
        private FrameLayout mFLDelete;
        private FrameLayout mFLActionType;

        public FileViewHolder(View view) {
            super(view);
            mType = (ImageView) view.findViewById(R.id.iv_type);
            mName = (TextView) view.findViewById(R.id.tv_name);
            mActiontType = (ImageView) view.findViewById(R.id.iv_action_type);
            mDelete = (ImageView) view.findViewById(R.id.iv_delete);
            mFLDelete = (FrameLayout) view.findViewById(R.id.fl_delete);
            mFLActionType = (FrameLayout) view.findViewById(R.id.fl_action_type);

        }
    }


}

/*
 * Lets the user write a reading piece with a title, a body, up to five pictures and at least one
 * topic, then passes it all to HaveAReadVoiceActivity. The two text watchers and the picture
 * uploads all report back through one shared handler, which keeps the length counters, the picture
 * list and the next-step button in step. Each picture is measured and sent to OSS on a worker
 * thread. The handler then shows its thumbnail and fills in its URL when the upload succeeds, or
 * drops it when the upload fails.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ReadPictures;
import com.brinovio.icoachu.entity.ReadSubjectResp;
import com.brinovio.icoachu.http.OssClient;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.ClearEditText;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.ui.TextLimitWatcher;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.FileUtils;
import com.brinovio.icoachu.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 编辑阅读文章
 */
public class EditReadingActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Next-step button. Its enabled state is the only check made before leaving for the voice
     * screen, so setUpEnable must run after every change to the title, the body or the topics.
     */
    @BindView(R.id.tv_up)
    TextView tvUp;
    @BindView(R.id.edit_reading_title)
    ClearEditText editReadingTitle;
    @BindView(R.id.edit_reading_photo_num)
    TextView editReadingPhotoNum;
    @BindView(R.id.edit_reading_content_num)
    TextView editReadingContentNum;
    @BindView(R.id.edit_reading_photo_add)
    LinearLayout editReadingPhotoAdd;
    @BindView(R.id.edit_reading_photo_normal)
    LinearLayout editReadingPhotoNormal;
    @BindView(R.id.edit_reading_topic)
    TextView editReadingTopic;
    @BindView(R.id.edit_reading_content)
    NoClipBoardEditText editReadingContent;


    /**
     * Request codes for the camera and the album; the topic screen uses the literal 112 instead.
     */
    private static final int REQUEST_CAMERA = 118;
    private static final int REQUEST_ALBUM_OK = 119;

    /**
     * Local paths of pictures whose upload succeeded and whose thumbnail is shown, in the same
     * order as the thumbnail row; it drives the preview list and the five-picture limit.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * Picture records, each added as soon as a picture is chosen and before its upload finishes;
     * the URL starts as "" and is filled in on success. The whole list is sent on as "read_image".
     */
    private ArrayList<ReadPictures> path = new ArrayList<>();
    // Each picture sent to OSS, by the object key it is stored under.
    private HashMap<String, ReadPictures> uploads = new HashMap<>();

    /**
     * Stays null until the topic screen returns a result; the back button treats non-null as
     * unsaved input, even if the list is empty.
     */
    private ArrayList<ReadSubjectResp> readSubjectResps;

    private File mTmpFile;
    private OssClient ossClient;

    /**
     * Body length as last reported by the body watcher (handler case 1); lengthTitle below holds
     * the title length (case 2).
     */
    private int length;

    private int lengthTitle;

    private CacheUtil cacheUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_reading);
        ButterKnife.bind(this);
        cacheUtil=CacheUtil.getInstance(this);
        initView();
    }

    /**
     * Enables the button only when the title and body are both non-empty and at least one topic is
     * chosen; a null topic list always disables it.
     */
    private void setUpEnable() {
        if (readSubjectResps != null) {
            if (length > 0 && lengthTitle > 0 && readSubjectResps.size() > 0) {
                tvUp.setEnabled(true);
            } else {
                tvUp.setEnabled(false);
            }
        } else {
            tvUp.setEnabled(false);
        }
    }

    @Override
    public void initView() {
        tvTitle.setText(getString(R.string.edit_reading));
        tvBack.setText(getString(R.string.cancel));
        tvUp.setText(getString(R.string.next_step));
        tvUp.setEnabled(false);
        // These four calls let the title wrap over several lines, anchored at the top, instead of
        // scrolling sideways on one line.
        editReadingTitle.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editReadingTitle.setGravity(Gravity.TOP);
        editReadingTitle.setSingleLine(false);
        editReadingTitle.setHorizontallyScrolling(false);
        // The last argument matches the handler case for the title (2); the body watcher below
        // uses 1, and the numbers 60 and 2000 are the limits each watcher is given.
        editReadingTitle.addTextChangedListener(new TextLimitWatcher(editReadingTitle, 60, handler, 2));
        editReadingContent.addTextChangedListener(new TextLimitWatcher(editReadingContent, 2000, handler, 1));
        // Width of one of five square tiles: the screen width minus a 30 px margin on each side
        // and four 20 px gaps, divided by 5. For example, 1080 px gives (1080 - 60 - 80) / 5 =
        // 188.
        widthPx = (UIUtils.getWidthPx(this) - 30 * 2 - 4 * 20) / 5;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthPx, widthPx);
        layoutParams.topMargin = 30;
        layoutParams.bottomMargin = 30;
        // This placeholder tile shows the add-photo image inside the clickable container;
        // setPhotoAddV hides the whole container once five pictures are shown.
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(R.mipmap.btn_add_photo);
        editReadingPhotoNormal.addView(imageView);

        ossClient= OssClient.getInstance(this);
    }

    /**
     * Created in a field initializer, so it is bound to the main looper. This lets messages from
     * the watchers and from the upload client's callbacks touch views safely.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1://正文
                    length = (int) message.obj;
                    editReadingContentNum.setText(length + "");
                    setUpEnable();
                    break;
                case 2://标题
                    lengthTitle = (int) message.obj;
                    setUpEnable();
                    break;
                case 10://传送到OSS上出错
                    String error = (String) message.obj;
                    // A failed upload sends only the URL the picture would have had, which ends in
                    // its object key: that picture leaves the list, so no entry without a URL is
                    // passed on, and the user is told.
                    for (String key : uploads.keySet()) {
                        if (error.endsWith(key)) {
                            path.remove(uploads.remove(key));
                            break;
                        }
                    }
                    Toast.makeText(EditReadingActivity.this, getString(R.string.upload_failure, "1"), Toast.LENGTH_SHORT).show();
                    break;
                case 11://传送到OSS上成功

                    // A success message has the form "<url>#icoachu#<local path>": s[0] becomes
                    // the record's URL, and s[1] is shown as a thumbnail.
                    String obj = (String) message.obj;
                    String[] s = obj.split("#icoachu#");
                    addPhotos(s[1]);
                    // The message is matched to the first record whose local path appears in it.
                    // If the same file was picked twice, the first record gets the URL.
                    for (ReadPictures p : path) {

                        if (obj.contains(p.getLocalPath())) {

                            p.setReadPicUrl(s[0]);

                            break;
                        }
                    }

                    // The counter counts every record in path, including those whose upload is
                    // still pending, and shows the remaining count as 5 minus that.
                    String format_s = getString(R.string.edit_reading_photo_add);
                    String v = String.format(format_s, path.size() + "", (5-path.size()) + "");
                    // left and right locate the two numbers in the formatted text. The spans turn
                    // everything grey except one character at each of those positions, which turns
                    // orange. For example, with 2 pictures the 2 and the 3 are highlighted. Each
                    // highlight covers a single character, which fits the counts 0 to 5.
                    int left = v.indexOf(String.valueOf(path.size()));
                    int right = v.lastIndexOf(String.valueOf(5-path.size()));
                    SpannableStringBuilder builder = new SpannableStringBuilder(v);
                    builder.setSpan(new ForegroundColorSpan(0xffaaaaaa), 0, left, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(0xffff5c34), left, left + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(0xffaaaaaa), left + 1, right, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(0xffff5c34), right, right + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(0xffaaaaaa), right+1, v.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editReadingPhotoNum.setText(builder);

                    break;
            }
        }
    };


    @OnClick({R.id.edit_reading_photo_normal, R.id.edit_reading_topic_ll, R.id.ll_back, R.id.ll_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_reading_photo_normal://点击相片 添加图片

                // Opens the camera / album / cancel sheet.
                ShowPortraitDialog();
                break;
            case R.id.edit_reading_topic_ll://点击添加话题
                Intent intent = new Intent(this, ReadingTopicAddActivity.class);
                // Passes the current topics so the topic screen can start from them; the result
                // comes back under request code 112.
                if (readSubjectResps != null)
                    intent.putExtra("labels", readSubjectResps);
                startActivityForResult(intent, 112);
                break;
            case R.id.ll_back:

                // Asks for confirmation only if something was entered: any title or body text, any
                // shown picture, or a topic list returned from the topic screen.
                if (lengthTitle > 0 || length > 0 || images.size() > 0 || readSubjectResps != null) {
                    DialogUtil.showDialog(this, null, getString(R.string.edit_reading_cancel), null, getString(R.string.give_up_edit), null, new DialogUtil.IDialogConfirmOnClick() {
                        @Override
                        public void confirm() {
                            finish();
                        }
                    }, false);
                } else {
                    finish();
                }

                break;
            case R.id.ll_setting:

                // When the button is enabled, the topic list is non-empty. So sb1 always ends with
                // one trailing comma, which the substring drops: ids 3 and 7 give "3,7".
                if (tvUp.isEnabled()) {
                    Intent intent1 = new Intent(this, HaveAReadVoiceActivity.class);

                    intent1.putExtra("read_title", Tools.getString(editReadingTitle.getText().toString()));
                    intent1.putExtra("read_content", Tools.getString(editReadingContent.getText().toString()));
                    intent1.putExtra("read_image", path);
                    intent1.putExtra("apply", 2);

                    StringBuffer sb1 = new StringBuffer();
                    for (ReadSubjectResp resp : readSubjectResps) {
                        sb1.append(resp.getId());
                        sb1.append(",");
                    }
                    intent1.putExtra("label_id", sb1.toString().substring(0, sb1.length() - 1));

                    startActivity(intent1);

                }
                break;
        }
    }


    private int widthPx;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The topic screen answers with result code 111, and its list replaces the current one
        // entirely.
        if (requestCode == 112) {//获取话题
            if (resultCode == 111) {
                readSubjectResps = (ArrayList) data.getSerializableExtra("labels");

                StringBuffer sb = new StringBuffer();
                // Topics "A" and "B" are shown as "#A  #B  ".
                for (ReadSubjectResp resp : readSubjectResps) {
                    sb.append("#");
                    sb.append(resp.getSubjectName() + "  ");
                }
                editReadingTopic.setText(sb.toString());
                setUpEnable();
            }

        } else if (requestCode == REQUEST_CAMERA) {

            // mTmpFile was set by showCamera before the camera launched; the camera wrote the
            // photo into that file.
            if (mTmpFile != null) {
                if (resultCode != Activity.RESULT_CANCELED) {


                    // Measuring and uploading run off the main thread. The record goes into path
                    // and uploads before the upload starts, so both the success case and the
                    // failure case in the handler can find it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int[] imageWidthHeight = getImageWidthHeight(mTmpFile.getAbsolutePath());
                            ReadPictures readPictures = new ReadPictures("", imageWidthHeight[0], imageWidthHeight[1], mTmpFile.getPath());
                            path.add(readPictures);
                            // A fresh object key is built from the user id. The failure case finds
                            // the record again by matching this key to the end of the error URL.
                            String aliPath = OssClient.getPhotoFileName(cacheUtil.getUserId());
                            uploads.put(aliPath, readPictures);
                            ossClient.asyncPutObjectFromLocalFile(aliPath, mTmpFile.getPath(), handler);
                        }
                    }).start();

                }
            }


        } else if (requestCode == REQUEST_ALBUM_OK) {
            if (data != null && data.getData() != null) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The album returns a content Uri, which is turned into a file path so the
                        // picture can be measured and uploaded from disk.
                        Uri uri = Uri.parse(data.getData().toString());
                        String picPath = Tools.getRealPathFromUri(EditReadingActivity.this, uri);
                        int[] imageWidthHeight = getImageWidthHeight(picPath);
                        ReadPictures readPictures = new ReadPictures("", imageWidthHeight[0], imageWidthHeight[1], picPath);
                        path.add(readPictures);
                        String aliPath = OssClient.getPhotoFileName(cacheUtil.getUserId());
                        uploads.put(aliPath, readPictures);
                        ossClient.asyncPutObjectFromLocalFile(aliPath, picPath, handler);
                    }
                }).start();


            }
        }
    }


    /**
     * 获取图片的 宽和高（没有加载到内存当中）
     *
     * @param path
     */
    public static int[] getImageWidthHeight(String path) {
        // Reads only the image header. The result is {width, height}, the same order the
        // ReadPictures constructor takes them in.
        BitmapFactory.Options options = new BitmapFactory.Options();

        /**
         * 最关键在此，把options.inJustDecodeBounds = true;
         * 这里再decodeFile()，返回的bitmap为空，但此时调用options.outHeight时，已经包含了图片的高了
         */
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options); // 此时返回的bitmap为null


        return new int[]{options.outWidth, options.outHeight};

    }

    /**
     * Builds one thumbnail tile with a delete button and tap-to-preview, appends it to the row,
     * and records its path in images. A tile and its images entry are always added and removed
     * together, so a tile's index in the row equals its path's index in images.
     */
    private void addPhotos(final String photoPath) {

        final View itemView = View.inflate(this, R.layout.photo_item_delete, null);
        ImageView v = itemView.findViewById(R.id.photo);
        LinearLayout delete = itemView.findViewById(R.id.delete);
        // The tile is 15 px wider than the image so that the image's 15 px right margin fits
        // inside it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthPx + 15, LinearLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        layoutParams.rightMargin = 15;
        layoutParams.topMargin = 20;
        layoutParams.bottomMargin = 30;
        layoutParams.height = widthPx;
        layoutParams.width = widthPx;
        v.setLayoutParams(layoutParams);
        itemView.setLayoutParams(lp);
        delete.setOnClickListener(new View.OnClickListener() {//点击删除
            @Override
            public void onClick(View v) {
                // Deleting a picture removes its tile and its images entry, removes records with
                // that local path from path, and shows the add tile again.
                editReadingPhotoAdd.removeView(itemView);

                images.remove(photoPath);
                for (int i = 0; i < path.size(); i++) {
                    if (path.get(i).getLocalPath().equals(photoPath)) {
                        path.remove(i);
                    }
                }
                setPhotoAddV();
            }
        });

        v.setOnClickListener(new View.OnClickListener() {//点击放大

            @Override
            public void onClick(View v) {
                List<ImageInfo> imageInfos = new ArrayList<>();
                // The preview list is rebuilt from images on each tap; it opens at this tile's
                // current index in the row, which matches its position in the list.
                for (String str : images) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setOriginUrl(str);
                    imageInfo.setThumbnailUrl(str);
                    imageInfos.add(imageInfo);
                }

                ImagePreview
                        .getInstance()
                        .setContext(EditReadingActivity.this)

                        .setImageInfoList(imageInfos)
                        .setIndex(editReadingPhotoAdd.indexOfChild(itemView))
                        .setShowDownButton(false)
                        .start();
            }
        });


        Tools.GlideImageLoaderLocal(this, photoPath, v);
        editReadingPhotoAdd.addView(itemView);
        images.add(photoPath);
        setPhotoAddV();

    }

    /**
     * Hides the add tile once five pictures are shown (images.size() of 5 or more), and shows it
     * again below that.
     */
    private void setPhotoAddV() {
        if (images.size() > 4) {
            editReadingPhotoNormal.setVisibility(View.GONE);
        } else {
            editReadingPhotoNormal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a full-width dialog at the bottom of the screen with camera, album and cancel choices.
     */
    private void ShowPortraitDialog() {
        /**
         * 获取屏幕的宽高
         */
        //获取屏幕对象
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        // The dialog is shown before its window gets the custom layout, because AlertDialog
        // installs its own content when first shown, which would replace a layout set earlier.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_item_type);
        TextView dilaog_title = window.findViewById(R.id.dilaog_title);
        dilaog_title.setText(getString(R.string.add_photo));

        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();

        lp.width = dm.widthPixels;
        alertDialog.getWindow().setAttributes(lp);

        TextView pz = (TextView) alertDialog.findViewById(R.id.dilaog_pz);
        TextView xc = (TextView) alertDialog.findViewById(R.id.dilaog_xc);
        TextView un = (TextView) alertDialog.findViewById(R.id.dilaog_un);

        un.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });
        pz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCamera();
                alertDialog.dismiss();
            }
        });
        xc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system picker for images in external storage; the picked Uri comes
                // back under REQUEST_ALBUM_OK.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_ALBUM_OK);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Does nothing if no app can take a picture. Otherwise it creates the target file, tells the
     * camera to write the full-size photo there, and onActivityResult later reads it through
     * mTmpFile.
     */
    private void showCamera() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(this.getPackageManager()) != null) {
            mTmpFile = FileUtils.createFile(getApplicationContext());
            Uri uri = Uri.fromFile(mTmpFile);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(captureIntent, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops handler messages that are already queued, then clears both photo containers.
        handler.removeCallbacksAndMessages(null);
        editReadingPhotoAdd.removeAllViews();
        editReadingPhotoNormal.removeAllViews();
    }
    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}

/*
 * Lets the user pick local images from device albums (buckets) up to a limit, and hands the picked
 * images either back to the caller or on to an upload screen. ImageFetcher supplies the bucket
 * list. mDataList is the image list of the bucket on screen, while selectedImgs gathers picks from
 * every bucket, keyed by imageId. The grid adapter reports taps through selectChange, and the
 * preview screen reports changes through onActivityResult. onCreate must read its extras before
 * showFirstBucketDefault runs, which loads data, builds views, then sets listeners and registers
 * the receiver that onDestroy unregisters.
 */
package com.brinovio.icoachu.models.my.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.ImageBucketAdapter;
import com.brinovio.icoachu.adapter.ImageLocalityGridAdapter;
import com.brinovio.icoachu.entity.ImageItem;
import com.brinovio.icoachu.entity.PictureBucket;
import com.brinovio.icoachu.models.answer_help.HaveQuestionActivity;
import com.brinovio.icoachu.utils.ImageFetcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageChooseActivity extends BaseActivity implements ImageLocalityGridAdapter.SeleteChangeCallBack, View.OnClickListener {
    /**
     * Request code used to start the preview screen; onActivityResult compares the returned result
     * code, not the request code, against this value.
     */
    public static final int REQUEST_CODE = 1;
    private ImageFetcher mHelper;//照片获取类
    /**
     * Points at the current bucket's own imageList, so isSelected flags set through it stay on
     * that bucket's items when the user switches buckets.
     */
    private List<ImageItem> mDataList = new ArrayList<ImageItem>();//用户上传信息、选中图片的信息
    /**
     * Keyed by imageId, so picks from several buckets add up and one image is never counted twice;
     * its size is what availableSize limits.
     */
    private HashMap<String, ImageItem> selectedImgs = new HashMap<String, ImageItem>();//用于保存已选图片对象
    private GridView mGridView;
    private TextView tvCount;

    private TextView tv_photo_done;
    private ListView imageBucketListView;//图片位置的Listview
    private ImageLocalityGridAdapter mAdapter;
    private ImageBucketAdapter imageBucketAdapter;//图片种类的Adapter

    private LinearLayout imageBucketLayout;//图片位置的布局
    private LinearLayout llSelectImagebucket, llBack, llPhotoDone;
    private ImageView imgArrow;
    private List<PictureBucket> mImageBucketList = new ArrayList<>();//图片位置集合

    /**
     * Index into mImageBucketList; it starts at 0, so the first bucket is shown on open.
     */
    private int currentBucketIndex = 0;// 用户操作位置
    /**
     * Read from the "can_add_image_size" extra; with 3, a fourth pick in selectChange is refused
     * with a toast instead of being added.
     */
    private int availableSize;//能添加图片的个数
    /**
     * Result code used by every setResult call in this screen.
     */
    private static final int RESULTCODE = 123;// 页面返回码
    /**
     * Sent back as the "flag" extra when leaving by either back control; set to true after any
     * return from the preview.
     */
    private boolean flag = false;//是否发送图片标识符

    private String from;
    /**
     * Compared with the "from" extra to choose whether the done action returns the selection to
     * the caller or opens the upload screen.
     */
    private String FROM_HAVE_QUE = "havequestion";

    private ArrayList<Integer> permissionList = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getExtras() is used without a check, so the launching intent must carry the
        // "can_add_image_size" and "from" extras.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_choose);
        // 得到能上传图片的数量
        availableSize = getIntent().getExtras().getInt("can_add_image_size");
        from = getIntent().getExtras().getString("from");
        // Must come after setContentView, because this chain ends in initViews, which looks up
        // views in the layout.
        showFirstBucketDefault();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    /**
     * Views are built before listeners because initListeners uses them; the receiver registered
     * here is unregistered in onDestroy, so this must run exactly once per instance.
     */
    private void after() {
        initViews();
        initListeners();
        IntentFilter filter = new IntentFilter();
        // Senders must broadcast this exact action for the receiver to see the change.
        filter.addAction("IMAGE_CHOOSE_CHANGE");
        registerReceiver(br, filter);
    }

    private void showFirstBucketDefault() {
        // 获得ImageFetcher 实例
        mHelper = ImageFetcher.getInstance(getApplicationContext());
        mImageBucketList = mHelper.getImagesBucketList(false);
        // With no buckets, mDataList keeps the empty list from its initializer; the null check
        // covers a first bucket whose imageList is null.
        if (mImageBucketList.size() > 0) {
            mDataList = mImageBucketList.get(currentBucketIndex).imageList;
        }
        if (mDataList == null) {
            mDataList = new ArrayList<ImageItem>();
        }
        after();
    }

    private void initViews() {
        tv_photo_done = (TextView) this.findViewById(R.id.tv_photo_done);
        mGridView = (GridView) this.findViewById(R.id.gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter gets this activity as its callback, which is how grid taps reach
        // selectChange.
        mAdapter = new ImageLocalityGridAdapter(this, mDataList, this);
        mGridView.setAdapter(mAdapter);
        llSelectImagebucket = (LinearLayout) this.findViewById(R.id.ll_select_imagebucket);
        llBack = (LinearLayout) this.findViewById(R.id.ll_back);
        llPhotoDone = (LinearLayout) this.findViewById(R.id.ll_photo_done);
        tvCount = (TextView) this.findViewById(R.id.tv_count);

        imgArrow = (ImageView) this.findViewById(R.id.img_arrow);

        imageBucketLayout = (LinearLayout) findViewById(R.id.imagebucket_layout);
        imageBucketListView = (ListView) findViewById(R.id.imagebucket_listview);
        imageBucketAdapter = new ImageBucketAdapter(this, mImageBucketList);
        imageBucketListView.setAdapter(imageBucketAdapter);

        llBack.setOnClickListener(this);
        llSelectImagebucket.setOnClickListener(this);
        llPhotoDone.setOnClickListener(this);

        mAdapter.notifyDataSetChanged();
        // Nothing is picked yet, so the count badge starts hidden.
        changeBtnStatu(0);
    }

    private void initListeners() {
        // The layout is shown here, so the toggle at the end of this method takes its hide branch
        // and the screen opens with the grid showing and the arrow pointing down.
        imageBucketLayout.setVisibility(View.VISIBLE);
        imageBucketLayout.startAnimation(getTranslationAnimation(true));
        imageBucketListView.setEnabled(true);
        imgArrow.setImageResource(R.mipmap.btn_arrow_up);

        imageBucketListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a bucket swaps mDataList to that bucket's list and closes the bucket
                // panel.
                currentBucketIndex = position;
                PictureBucket itemBucket = mImageBucketList.get(currentBucketIndex);
                mDataList = itemBucket.imageList;
                showHideBucketLayout();
                //设置GridView的adapter
                mAdapter = new ImageLocalityGridAdapter(ImageChooseActivity.this, mDataList, ImageChooseActivity.this);
                mGridView.setAdapter(mAdapter);
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The preview gets the whole current bucket and the tapped position, not just the
                // selected images.
                startPreViewActivity(mDataList, position);
            }
        });
        showHideBucketLayout();
        // On first open selectedImgs is empty, so the done button starts grey and not clickable.
        if (selectedImgs.size() > 0) {
            tv_photo_done.setTextColor(getResources().getColor(R.color.text_red));
            llPhotoDone.setClickable(true);
        } else {
            tv_photo_done.setTextColor(getResources().getColor(R.color.color_AAAAAA));
            llPhotoDone.setClickable(false);
        }
    }

    /**
     * 更换按钮状态
     *
     * @param selectCount
     */
    private void changeBtnStatu(int selectCount) {
        // The badge shows the count only when it is above zero; zero hides it.
        if (selectCount > 0) {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(selectCount + "");
        } else {
            tvCount.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回键，放回flag
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("flag", flag);
            setResult(RESULTCODE, intent);
            finish();
            return true;
        }
        // Keys other than back are reported as not handled.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Sets the same result and flag as the hardware back key before leaving.
        if (id == R.id.ll_back) {
            Intent intent = new Intent();
            intent.putExtra("flag", flag);
            setResult(RESULTCODE, intent);
            onBackPressed();
            finish();
        } else if (id == R.id.ll_photo_done) {
            toupLoadPic();
        } else if (id == R.id.ll_select_imagebucket) {
            showHideBucketLayout();
        }

    }

    /**
     * 上传图片发送图片
     */
    public void toupLoadPic() {
        // Built from the map's values, so the order follows the HashMap, not the order of tapping.
        ArrayList<ImageItem> list = new ArrayList<ImageItem>(selectedImgs.values());
        // When opened from "havequestion", the selection is returned as this screen's result.
        // Otherwise UploadPicturesActivity is started with the list and this screen finishes.
        if (TextUtils.equals(from, FROM_HAVE_QUE)) {
            Intent intent = new Intent(ImageChooseActivity.this, HaveQuestionActivity.class);
            intent.putExtra("image_list", (Serializable) list);
            setResult(RESULTCODE, intent);
            finish();
        } else {
            Intent intent = new Intent(ImageChooseActivity.this, UploadPicturesActivity.class);
            intent.putExtra("image_list", (Serializable) list);
            startActivity(intent);
            intent.putExtra("flag", true);
            setResult(RESULTCODE, intent);
            finish();
        }
    }

    /**
     * bl true only refreshes the grid and keeps the screen open; false delivers the selection and
     * finishes.
     */
    private void sendPic(boolean bl) {
        ArrayList<ImageItem> list = new ArrayList<ImageItem>(selectedImgs.values());
        if (TextUtils.equals(from, FROM_HAVE_QUE)) {
            if (bl) {
                mAdapter.notifyDataSetChanged();
            } else {
                Intent intent = new Intent(ImageChooseActivity.this, HaveQuestionActivity.class);
                intent.putExtra("image_list", (Serializable) list);
                setResult(RESULTCODE, intent);
                finish();
            }
        } else {
            if (bl) {
                mAdapter.notifyDataSetChanged();
            } else {
                // 上传用户图片信息存储
                toupLoadPic();
            }
        }
    }

    /**
     * 查看大图
     *
     * @param mDataList
     * @param clickPostion
     */
    private void startPreViewActivity(List<ImageItem> mDataList, int clickPostion) {
        // 跳转到Activity中，并将用户选中的图片的数据传过去
        ArrayList<Integer> selectPostionList = new ArrayList<Integer>();
        // Collects positions in this bucket whose images are already picked; for a bucket of 5
        // with images 1 and 4 picked, the list is [1, 4].
        for (int i = 0; i < mDataList.size(); i++) {
            if (selectedImgs.containsKey(mDataList.get(i).imageId)) {
                selectPostionList.add(i);
            }
        }
        Intent intent = new Intent(ImageChooseActivity.this, ImageZoomLocalityActivity.class);
        intent.putExtra("image_list", (Serializable) mDataList);
        intent.putIntegerArrayListExtra("image_select_position_list", selectPostionList);
        // The limit is passed on so the preview can enforce the same maximum.
        intent.putExtra("can_add_image_size", availableSize);
        intent.putExtra("current_img_position", clickPostion);
        startActivityForResult(intent, REQUEST_CODE);
    }

    private void showHideBucketLayout() {
        // Toggles on current visibility; the arrow points up while the bucket list is open, and
        // the list is disabled while hidden so it takes no taps.
        if (imageBucketLayout.getVisibility() == View.GONE) {
            imageBucketLayout.setVisibility(View.VISIBLE);
            imageBucketLayout.startAnimation(getTranslationAnimation(true));
            imageBucketListView.setEnabled(true);
            imgArrow.setImageResource(R.mipmap.btn_arrow_up);
        } else {
            imgArrow.setImageResource(R.mipmap.btn_arrow_down);
            imageBucketLayout.setVisibility(View.GONE);
            imageBucketLayout.startAnimation(getTranslationAnimation(false));
            imageBucketListView.setEnabled(false);
        }
    }

    /**
     * true slides in from one parent height above down to rest; false slides from rest up one
     * parent height; both take 300 ms.
     */
    private Animation getTranslationAnimation(boolean flag) {
        Animation translationAnimation = null;
        if (flag) {
            translationAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,//fromXDelta
                    Animation.RELATIVE_TO_PARENT, 0.0f,//toXDelta
                    Animation.RELATIVE_TO_PARENT, -1f, //fromYDelta
                    Animation.RELATIVE_TO_PARENT, 0.0f);//toYDelta
        } else {
            translationAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,//fromXDelta
                    Animation.RELATIVE_TO_SELF, 0.0f,//toXDelta
                    Animation.RELATIVE_TO_PARENT, 0f, //fromYDelta
                    Animation.RELATIVE_TO_PARENT, -1f);//toYDelta
        }
        translationAnimation.setDuration(300);
        return translationAnimation;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result with code 1 is treated as a return from the preview.
        if (REQUEST_CODE == resultCode) { // 预览图片返回
            // 选择了的图片
            ArrayList<Integer> selecList = data.getIntegerArrayListExtra("image_select_position_list");
            // 未选择的图片
            ArrayList<Integer> unSelectIntegers = data.getIntegerArrayListExtra("image_unselect_position_list");
            // 如果数据进行返回
            if (selecList != null) {
                // The current bucket's part of the selection is rebuilt from the preview's list;
                // picks made in other buckets are kept.
                for (int i = 0; i < mDataList.size(); i++) {
                    selectedImgs.remove(mDataList.get(i).imageId);
                }
                // 更新选中的图片集合
                for (int i = 0; i < selecList.size(); i++) {
                    // The returned values are positions in mDataList, so the preview must report
                    // positions in the same list it was given.
                    ImageItem imageItem = mDataList.get(selecList.get(i));
                    selectedImgs.put(imageItem.imageId, imageItem);
                    mDataList.get(selecList.get(i)).isSelected = true;
                }
                // 如果有未选中的图片
                for (int i = 0; i < unSelectIntegers.size(); i++) {
                    // Only the display flags are cleared here; the first loop already removed this
                    // bucket's entries from selectedImgs.
                    mDataList.get(unSelectIntegers.get(i)).isSelected = false;
                }
                changeBtnStatu(selectedImgs.size());
                mAdapter.notifyDataSetChanged();
                if (selectedImgs.size() > 0) {
                    tv_photo_done.setTextColor(getResources().getColor(R.color.text_red));
                    llPhotoDone.setClickable(true);
                } else {
                    tv_photo_done.setTextColor(getResources().getColor(R.color.color_AAAAAA));
                    llPhotoDone.setClickable(false);
                }
            }
            // 得到是否发送图片的flag
            boolean falg = data.getBooleanExtra("flag", false);
            flag = true;
            sendPic(falg);
        }
    }

    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The default of -1 makes a broadcast without a position fail the bounds check and be
            // ignored.
            int position = intent.getIntExtra("position", -1);
            boolean selected = intent.getBooleanExtra("isCheck", false);
            if (mDataList == null || position < 0 || position >= mDataList.size()) {
                return;
            }
            // Only the item's isSelected flag is updated; selectedImgs and the count badge are
            // left as they are.
            mDataList.get(position).isSelected = selected;
        }
    };


    @Override
    public void selectChange(int position) {
        // Called by the grid adapter with the tapped position in the current bucket.
        ImageItem item = mDataList.get(position);
        if (item.isSelected) {
            item.isSelected = false;
            selectedImgs.remove(item.imageId);
        } else {
            // The limit is checked only when adding, so removing a pick is always allowed, even at
            // the maximum.
            if (selectedImgs.size() >= availableSize) {
                showShortToast(String.format(getResources().getString(R.string.hint_most_count), String.valueOf(availableSize)));
                return;
            } else {
                item.isSelected = true;
                selectedImgs.put(item.imageId, item);
            }
        }
        changeBtnStatu(selectedImgs.size());
        mAdapter.notifyDataSetChanged();
        if (selectedImgs.size() > 0) {
            tv_photo_done.setTextColor(getResources().getColor(R.color.text_red));
            llPhotoDone.setClickable(true);
        } else {
            tv_photo_done.setTextColor(getResources().getColor(R.color.color_AAAAAA));
            llPhotoDone.setClickable(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the shared ImageFetcher instance obtained in showFirstBucketDefault to
        // destoryInstance, and unregisters the receiver registered in after.
        ImageFetcher.destoryInstance();
        unregisterReceiver(br);
    }
}

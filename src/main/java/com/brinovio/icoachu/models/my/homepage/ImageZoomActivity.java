/*
 * Shows a swipeable, zoomable set of photos passed in the launching Intent and, when opened from
 * the "my" screen, lets the user replace their avatar. onCreate reads the extras into two flags,
 * then initViews wires the buttons and initDatas fills mDataList and attaches MyPageAdapter. The
 * change button opens a popup or a dialog, and both route to toCapture or toPicture, which get
 * permissions through PermissionActivity before ImageManager starts the camera or gallery.
 * onActivityResult then sends the picture on to cropping and uploads the cropped file. The server
 * reply comes back on handler, which caches the new avatar URL and shows only that image.
 */
package com.brinovio.icoachu.models.my.homepage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.shinichi.library.view.photoview.PhotoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Photos;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.image_manage.ImageManager;
import com.brinovio.icoachu.permission.permissions.PermissionActivity;
import com.brinovio.icoachu.permission.permissions.PermissionListener;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.PhotoViewViewPager;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.IOUtil;
import com.brinovio.icoachu.utils.ImageUtils;
import com.brinovio.icoachu.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:双指放大图片的页面
 */
public class ImageZoomActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Gives access to the cached user info; handler writes the new avatar URL back through it.
     */
    private CacheUtil cacheUtil;
    private PhotoViewViewPager pager;
    private View popView;
    private MyAsyncHttpClient httpClient;
    private LinearLayout photoBtExit;
    /**
     * Index of the page on screen. It starts from the "current_img_position" extra, defaulting to
     * 0, and onPageSelected keeps it current.
     */
    private int currentPosition;
    private TextView photoTextViewNum;
    /**
     * Backing list of MyPageAdapter. After a successful upload it is replaced by a single entry
     * holding the new avatar.
     */
    private List<Photos> mDataList = new ArrayList<>();
    private MyPageAdapter adapter;
    private String from;//哪里进入此页面，如果是从“我的”进入，则属于查看个人头像
    /**
     * True only when the "from" extra equals "my". It fixes the title text and shows the
     * change-avatar button.
     */
    private boolean isMyPersonalHomepage = false;
    /**
     * Set when the "type" extra equals "change_portrait". onClick uses it to choose the bottom
     * popup over the AlertDialog.
     */
    private boolean isChangePortrait = false;
    private LinearLayout ll_menu;
    private PopupWindow menuWindow;
    private LinearLayout ll_menu1;
    private ImageManager imageManager;
    private static final int PERMISSION_REQUEST_CODE = 0;//请求码
    /**
     * Codes handed to PermissionActivity. It is shared, so toCapture and toPicture clear it first,
     * or codes from an earlier request would pile up.
     */
    private ArrayList<Integer> permissionList = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            if (msg.what == 11) {
                // Expects a JSON body whose "data" object carries the new URL under "avatar".
                JSONObject obj = JSON.parseObject(result.toString());
                JSONObject data = obj.getJSONObject("data");
                String imgUrl = data.getString("avatar");
                //头像修改成功后需要更换SP缓存中的用户头像
                UserGeneralInfo userinfo = cacheUtil.getUserInfo();
                // With no cached user info, only the on-screen list is updated.
                if (userinfo != null) {
                    userinfo.setAvatar(imgUrl);
                    cacheUtil.saveUserInfo(userinfo);
                }
                // Swapping in a one-item list takes effect on screen because getItemPosition
                // returns POSITION_NONE, so notifyDataSetChanged rebuilds every page.
                mDataList.clear();
                Photos photos = new Photos();
                photos.setImgUrl(imgUrl);
                mDataList.add(photos);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * initView, initData and initListener do nothing; setup happens in onCreate through initViews
     * and initDatas.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
    }

    /**
     * Both flags are read before initViews and initDatas, because the views' visibility and the
     * title depend on them. getExtras() is used without a null check, so the launching Intent must
     * carry at least one extra.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_zoom);
        cacheUtil = CacheUtil.getInstance(this);
        imageManager = new ImageManager(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        from = getIntent().getStringExtra("from");
        if (TextUtils.equals("my", from)) {
            isMyPersonalHomepage = true;
        }
        if (getIntent().getExtras().containsKey("type")) {
            String type = getIntent().getExtras().getString("type");
            if (TextUtils.equals(type, "change_portrait")) {
                isChangePortrait = true;
            }
        }
        initViews();
        initDatas();
    }

    private void initViews() {
        pager = (PhotoViewViewPager) findViewById(R.id.viewpager);
        photoBtExit = (LinearLayout) findViewById(R.id.ll_back);
        ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
        photoTextViewNum = (TextView) findViewById(R.id.tv_title);
        ll_menu1 = (LinearLayout) findViewById(R.id.ll_menu1);
        // The first menu is hidden but keeps its space here. In personal mode initDatas later sets
        // it to GONE.
        ll_menu.setVisibility(View.INVISIBLE);
        if (isMyPersonalHomepage) {//如果是进入个人头像的浏览界面，显示改变头像按钮
            ll_menu1.setVisibility(View.VISIBLE);
        }
        ll_menu1.setOnClickListener(this);
        photoBtExit.setOnClickListener(this);
    }

    private void initDatas() {
        currentPosition = ImageZoomActivity.this.getIntent().getIntExtra("current_img_position", 0);
        // The "image_list" extra must be a serialized List of Photos. If it is absent the list
        // stays empty and the pager has no pages.
        List<Photos> imagList = (List<Photos>) getIntent().getSerializableExtra("image_list");
        if (imagList != null) {
            mDataList.addAll(imagList);
        }
        pager.setOnPageChangeListener(pageChangeListener);
        // Keeps two pages on each side of the current one alive, so nearby images are not reloaded
        // while swiping.
        pager.setOffscreenPageLimit(2);
        pager.setPageMargin(50);
        adapter = new MyPageAdapter();
        pager.setAdapter(adapter);
        // Called after setAdapter so that the requested page exists. An index past the list is
        // clamped by ViewPager.
        pager.setCurrentItem(currentPosition);
        if (isMyPersonalHomepage) {
            photoTextViewNum.setText(getString(R.string.personal_portrait));
            photoTextViewNum.setTextColor(getResources().getColor(R.color.color_white));
            ll_menu.setVisibility(View.GONE);
            ll_menu1.setVisibility(View.VISIBLE);
        } else {
            photoTextViewNum.setTextColor(getResources().getColor(R.color.page_background));
            // Counter is one-based. For example, position 2 in a list of 5 shows "3/5".
            photoTextViewNum.setText((currentPosition + 1) + "/" + mDataList.size());
        }
    }

    //ViewPager监听事件
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // Keeps currentPosition and the counter in step. In personal mode the fixed title is left
        // alone.
        public void onPageSelected(int position) {
            currentPosition = position;
            if (!isMyPersonalHomepage) {
                photoTextViewNum.setText((currentPosition + 1) + "/" + mDataList.size());
            }
        }
    };

    //PagerAdapter适配器
    class MyPageAdapter extends PagerAdapter {
        private ArrayList<ImageView> mViews = new ArrayList<>();

        /**
         * Uses the View-container overloads, so the container is cast to ViewPager to add and
         * remove pages.
         */
        public Object instantiateItem(View container, int position) {
            ImageView mImageView = new PhotoView(ImageZoomActivity.this);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int screenWidth = UIUtils.getScreenMetrics(ImageZoomActivity.this).widthPixels;
            int imageHeight = getResources().getDimensionPixelSize(R.dimen.post_media_height);
            Tools.GlideImageLoader(getApplicationContext(), mDataList.get(position).getImgUrl(), mImageView, imageHeight, screenWidth);
            mImageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ((ViewPager) container).addView(mImageView);
            return mImageView;
        }

        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager drop and recreate every page on notifyDataSetChanged,
            // which is what lets handler's list swap show up.
            return POSITION_NONE;
        }

        /**
         * 把已加载的View移出缓存集合
         */
        public void removeView(int index) {
            // Removes only when index is below the size. With three cached views, index 2 is
            // removed and index 3 is ignored.
            if (index + 1 <= mViews.size()) {
                mViews.remove(index);
            }
        }
    }

    /**
     * Used by both the back key and the back button. It sets result code 1 with an Intent aimed at
     * PhotoAlbumActivity, then finishes.
     */
    private void finishActivity() {
        Intent intent = new Intent(ImageZoomActivity.this, PhotoAlbumActivity.class);
        setResult(1, intent);
        finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacts only to the first event of a held key, and returning true stops the default back
        // handling from running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finishActivity();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finishActivity();
                break;
            case R.id.ll_menu1://更换头像
                if (isChangePortrait) {
                    showPopwindow(showPortraitMenu());
                } else {
                    ShowPortraitDialog();
                }
                break;
        }
    }

    //显示pop弹窗
    private void showPopwindow(View showAtLocationView) {
        // Focusable plus a background drawable lets the back key and outside touches dismiss the
        // popup.
        menuWindow = new PopupWindow(showAtLocationView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        menuWindow.setFocusable(true);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity window while the popup shows. The dismiss listener restores alpha 1.0
        // and clears menuWindow.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        menuWindow.showAtLocation(showAtLocationView, Gravity.BOTTOM, 0, 0);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
                menuWindow = null;
            }
        });
    }

    //showPopupMenu
    private View showPortraitMenu() {
        // Inflates a fresh view on each call, so each popup gets its own listeners.
        popView = View.inflate(this, R.layout.dialog_complete_data_avatar, null);
        TextView type2 = (TextView) popView.findViewById(R.id.tv_type2);
        TextView type3 = (TextView) popView.findViewById(R.id.tv_type3);
        TextView type4 = (TextView) popView.findViewById(R.id.tv_cancle);
        type2.setText(getString(R.string.me_photo));
        type3.setText(getString(R.string.me_photo_album));
        type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
                // dismiss runs the listener set in showPopwindow, which sets menuWindow to null.
                // No code after this line may use menuWindow.
                menuWindow.dismiss();
                toCapture();
            }
        });
        type3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
                menuWindow.dismiss();
                toPicture();
            }
        });
        type4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
                menuWindow.dismiss();
            }
        });
        return popView;
    }

    /**
     * 拍照
     */
    private void toCapture() {
        //请求权限(拍照暂时不需要录音权限)
        permissionList.clear();
        // Builds the codes from current grants. Storage and camera both missing gives [0,1,2],
        // only storage missing gives [1,2], and storage granted gives [0].
        if (PermissionActivity.lacksPermissions(ImageZoomActivity.this,
                PermissionActivity.RW_PERMISSIONS)) {
            if (PermissionActivity.lacksPermissions(ImageZoomActivity.this,
                    PermissionActivity.CAMERA_PERMISSION)) {
                permissionList.add(0);//相机权限
            }
            permissionList.add(1);//存储权限
            permissionList.add(2);
        } else {
            permissionList.add(0);
        }
        // Camera opens only after PermissionActivity reports a pass. A denial does nothing.
        PermissionActivity.tostartActivityForResult(ImageZoomActivity.this,
                permissionList, new PermissionListener() {
                    @Override
                    public void permissionPass() {
                        imageManager.goToCamera();
                    }

                    @Override
                    public void permissionDeny() {
                    }
                });
    }

    //创建选择更换图像类型弹窗
    private void ShowPortraitDialog() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The content view is set after show() because the dialog installs its own layout when
        // first shown. The window width is then stretched to the full screen width.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_item_type);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = dm.widthPixels;
        dialog.getWindow().setAttributes(p);
        //取消
        TextView un = (TextView) dialog.findViewById(R.id.dilaog_un);
        TextView dialog_pz = (TextView) dialog.findViewById(R.id.dilaog_pz);
        TextView dialog_xc = (TextView) dialog.findViewById(R.id.dilaog_xc);
        un.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //拍照
        dialog_pz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                toCapture();
            }
        });
        //相册
        dialog_xc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                toPicture();
            }
        });
    }

    /**
     * 选择照片
     */
    private void toPicture() {
        //请求权限
        permissionList.clear();
        // Gallery access asks for storage codes 1 and 2 only.
        permissionList.add(1);//存储权限
        permissionList.add(2);
        PermissionActivity.tostartActivityForResult(ImageZoomActivity.this,
                permissionList, new PermissionListener() {
                    @Override
                    public void permissionPass() {
                        imageManager.goToGallery();
                    }

                    @Override
                    public void permissionDeny() {
                    }
                });
    }

    //上传头像
    public void upUserAvatar(String profileImg) throws Exception {
        // Sends the file at profileImg as the multipart field "avatar". The reply arrives on
        // handler with what 11.
        RequestParams params = new RequestParams();
        File imgFile = new File(profileImg);
        params.put("avatar", imgFile);
        httpClient.onPostHttp("https://app.example:58081/coachStudApp/user/avatar", params, handler, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. A cancelled camera, gallery or crop leaves the
        // screen unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 22) {//选择图片
                // A gallery result is expected to carry its picked Uri in data.
                Uri uri = data.getData();
                if (uri != null) {
                    imageManager.gotoCutImage(uri);
                }
            } else if (requestCode == 11) {//拍照
                Uri uri = Uri.fromFile(ImageManager.file_camera);
                if (uri != null) {
                    // When the captured file reports a positive rotation, it is decoded at reduced
                    // size, rotated, and written back over the same file before cropping.
                    int digree = ImageUtils.getImageDegrees(ImageManager.file_camera.getAbsolutePath());
                    if (digree > 0) {
                        InputStream is = null;
                        OutputStream os = null;
                        Bitmap mBitmap = null;
                        try {
                            int bittmapSample = ImageUtils.calculateBitmapSampleSize(this, uri);
                            is = getContentResolver().openInputStream(uri);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // A sample size of 4, for example, decodes at a quarter of the width
                            // and height, which saves memory on large camera photos.
                            options.inSampleSize = bittmapSample;
                            mBitmap = BitmapFactory.decodeStream(is, null, options);
                            mBitmap = ImageUtils.rotateBitmap(mBitmap, digree);
                            os = getContentResolver().openOutputStream(uri);
                            if (os != null) {
                                mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                            }
                        } catch (IOException e) {
                        } catch (OutOfMemoryError e1) {
                        } finally {
                            // The finally block always recycles the bitmap and closes both
                            // streams, then starts the crop even after an IOException or
                            // OutOfMemoryError. In that case the unrotated or partly written file
                            // is cropped.
                            if (mBitmap != null) {
                                mBitmap.recycle();
                            }
                            IOUtil.closeStream(is);
                            IOUtil.closeStream(os);
                            imageManager.gotoCutImage(uri);
                        }
                    } else {
                        imageManager.gotoCutImage(uri);
                    }
                } else {//拍照的图片为空
                    showShortToast(getString(R.string.take_photo_error));
                }
            } else if (requestCode == 33) {//裁剪图片
                //提交更新头像的请求
                if (data != null) {
                    try {
                        // Uploads the cropped image that ImageManager.file_cut points to. Any
                        // exception is only printed.
                        upUserAvatar(ImageManager.file_cut.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showShortToast(getString(R.string.crop_photo_error));
                }
            }
        }
    }
}

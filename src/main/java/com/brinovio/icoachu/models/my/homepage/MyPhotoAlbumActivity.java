/*
 * Shows the signed-in user's cloud photo album in a paged grid and lets the user add, preview and
 * delete photos. Pages of 20 are requested over HTTP. The reply comes back on mHandler, which
 * parses the JSON and passes it to updateDataPhotos. That method fills the shared photos list,
 * rebuilds the grid adapter and arms scroll-to-bottom paging through page and REFRESH. A broadcast
 * receiver tracks background upload progress and failures in a hint bar, and reloads from page 1
 * when an upload batch ends. Child screens for preview, delete, album pick and capture report back
 * through onActivityResult, which either reloads the album or swaps in the returned list.
 */
package com.brinovio.icoachu.models.my.homepage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.ImageGridAdapter;
import com.brinovio.icoachu.entity.Photos;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.permission.permissions.PermissionActivity;
import com.brinovio.icoachu.permission.permissions.PermissionListener;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.InputUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 我的相册
 */
public class MyPhotoAlbumActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack;
    private TextView tvOperate, tvTitle,tvHintUploading,tvHintUnUpload;
    private GridView gvNetwork;// 网络图片显示的GridView
    private LinearLayout llPicture,indent_bg,llHint;
    private CheckBox cbPicture;
    private ImageView imgPhotoAlbum, imgPhotoCamera,selectedBg,imgHint;
    private CacheUtil cacheUtilInstance;//缓存工具类
    /**
     * Reused by toPicture and toCapture: it is cleared and refilled with permission codes before
     * each request.
     */
    private ArrayList<Integer> permissionList = new ArrayList<>();
    public static final int REQUEST_CODE = 1;
    /**
     * 默认最大图片数为9，如果需要更改，可以直接设置
     */
    private int MAX_IMAGE_SIZE = 9;
    /**
     * The request codes are told apart in onActivityResult, so each one must stay distinct from
     * REQUEST_CODE (1).
     */
    private static final int REQUEST_CODE_DELETE = 124;
    private static final int REQUESTCODE_ALBUM = 123;
    private static final int CAMERA = 100;
    private static final int REQUESTCODE_CAMERA = 121; // 拍照请求码
    /**
     * Sent with the result when the back row is tapped, together with a true "flag" extra.
     */
    private static final int RESULTCODE = 122; // 返回码，作标地返回码， 返回上一个界面
    private ImageGridAdapter gridAdapter;
    /**
     * Keyed by photo id, so a photo that appears again on a later page replaces its entry instead
     * of adding a second one.
     */
    private HashMap<Integer, Photos> selectedImgs = new HashMap<>();// 已选图片
    /**
     * Computed once, when the activity object is created, so it keeps the same random name for the
     * life of this instance.
     */
    String NAME = getPhotoName();
    HashMap<String, Photos> loaderMap = new HashMap<>();
    private MyAsyncHttpClient httpClient;
    private ArrayList<Photos> photos = new ArrayList<>();
    /**
     * One-based page index sent to the server; reset to 1 before every full reload and raised by
     * loadMoreData.
     */
    private int page = 1;
    /**
     * Gates scroll paging: true while more pages may exist, false once a short, empty or final
     * page has arrived.
     */
    private Boolean REFRESH = true;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Static, so the failure count and HINT_STATE outlive this activity and carry into later
     * instances in the same process.
     */
    private static int FAILURE_COUNT;
    /**
     * Progress numbers copied from the most recent upload broadcast and used in the hint text.
     */
    private int totalCount,count;
    //云端相册 status 状态
    private static Boolean HINT_STATE=false;

    /**
     * A random UUID followed by a fixed suffix, so each call returns a different file name.
     */
    public static String getPhotoName() {
        return UUID.randomUUID() + "YLBName.png";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo_album);
        cacheUtilInstance=CacheUtil.getInstance(this);
        httpClient=MyAsyncHttpClient.getInstance(this);
        // initViews must run before initDatas, because initDatas writes to tvTitle and tvOperate,
        // which initViews looks up.
        initViews();
        initDatas();
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every branch below reads extras without a null check, so each broadcast is
                // expected to carry its extras Bundle.
                totalCount = intent.getExtras().getInt("upload_pictures__total_count");
                count = intent.getExtras().getInt("upload_pictures_count");
                // Tag 1 ends an upload batch. If any failure was recorded, the hint stays tappable
                // and shows the failure count; otherwise the hint is hidden. The album is then
                // reloaded from page 1.
                if (1 == intent.getExtras().getInt("upload_pictures_tag")) {
                    if (HINT_STATE){
                        llHint.setVisibility(View.VISIBLE);
                        llHint.setClickable(true);
                        imgHint.setImageResource(R.mipmap.icon_un_upload);
                        // The count is passed as a string, e.g. FAILURE_COUNT 2 becomes "2", so
                        // the resource's placeholder must take a string.
                        String format = String.format(getResources().getString(R.string.upload_failure), FAILURE_COUNT+"");
                        tvHintUploading.setText(format);
                    }else {
                        llHint.setVisibility(View.GONE);
                    }
                    if (photos!=null){
                        page=1;
                        photos.clear();
                    }
                    // Closes the add-photo panel and turns paging back on before the fresh
                    // first-page request.
                    cbPicture(false);
                    REFRESH = true;
                    httpDataPhotos(cacheUtilInstance.getUserId(),page);
                } else if (3 == intent.getExtras().getInt("upload_pictures_tag")) {
                    llHint.setVisibility(View.VISIBLE);
                    llHint.setClickable(false);
                    if (HINT_STATE){
                        imgHint.setImageResource(R.mipmap.icon_uploading);
                        String format = String.format(getResources().getString(R.string.uploading_failure), count+"",totalCount+"",FAILURE_COUNT+"");
                        tvHintUploading.setText(format);
                    }else {
                        imgHint.setImageResource(R.mipmap.icon_uploading);
                        String format = String.format(getResources().getString(R.string.uploading_picture), count+"",totalCount+"");
                        tvHintUploading.setText(format);
                    }
                    // The grid is emptied while an upload runs; it refills when the tag 1
                    // broadcast triggers a reload.
                    if (photos!=null){
                        page=1;
                        photos.clear();
                        if (gridAdapter!=null){
                            gridAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (2 == intent.getExtras().getInt("upload_pictures_tag")) {
                    llHint.setClickable(true);
                    HINT_STATE = true;
                    FAILURE_COUNT = FAILURE_COUNT + 1;
                }
            }
        };
        // On a new activity the list is already empty, so the size check below always passes and
        // page 1 is requested.
        if (photos!=null){
            page=1;
            photos.clear();
        }
        if (photos.size()==0){
            httpDataPhotos(cacheUtilInstance.getUserId(),page);
        }
        REFRESH = true;
        cbPicture(false);
        // The receiver is registered last, after the views exist, because its callbacks touch
        // llHint and the grid. onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("upload_pictres");
        registerReceiver(broadcastReceiver, filter);
    }

    /**
     * 初始化数据
     */
    private void initDatas() {

        String tab_my_text = getString(R.string.tab_my_text);
        String format = String.format(getString(R.string.photo_album_title), tab_my_text);
        tvTitle.setText(format);
        tvOperate.setText(getString(R.string.compile));
        // The edit button stays invisible until photos are loaded; updateDataPhotos and
        // onActivityResult set it again later.
        if (photos.size()==0){
            tvOperate.setVisibility(View.INVISIBLE);
        }else {
            tvOperate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        indent_bg = (LinearLayout) findViewById(R.id.indent_bg);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvOperate = (TextView) findViewById(R.id.tv_operate);
        tvOperate.setTextColor(UIUtils.getColor(R.color.text_color_red));
        gvNetwork = (GridView) findViewById(R.id.gv_network);
        llPicture = (LinearLayout) findViewById(R.id.ll_picture);
        cbPicture = (CheckBox) findViewById(R.id.cb_picture);
        imgPhotoAlbum = (ImageView) findViewById(R.id.img_photo_album);
        imgPhotoCamera = (ImageView) findViewById(R.id.img_photo_camera);
        selectedBg = (ImageView) findViewById(R.id.selected_bg);
        llHint = (LinearLayout) findViewById(R.id.ll_hint);
        imgHint = (ImageView) findViewById(R.id.img_hint);
        tvHintUploading = (TextView) findViewById(R.id.tv_hint_uploading);
        tvHintUnUpload = (TextView) findViewById(R.id.tv_hint_un_upload);
        // Only these five views get this activity as their listener.
        cbPicture.setOnClickListener(this);
        imgPhotoAlbum.setOnClickListener(this);
        imgPhotoCamera.setOnClickListener(this);
        llBack.setOnClickListener(this);
        tvOperate.setOnClickListener(this);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    /**
     * 根据设置获取网络图片
     * @param userId
     * @param page  页数
     */
    private void httpDataPhotos(String userId, int page) {
        // Page size is fixed at 20 here, and updateDataPhotos relies on that same 20 to tell that
        // the last page has arrived.
        String url = "https://api.example:58081/coachStudApp/users/" + userId + "/photos" + "?pageNumber=" + page + "&pageSize=20";
        // The tag 12 comes back as msg.what and selects the case in mHandler, so the two values
        // must match.
        httpClient.onGetHttp(url,mHandler,12);

    }

    /**
     * 更新数据
     * @param data
     * @param total
     */
    private void updateDataPhotos(ArrayList<Photos> data, int total) {

        if (data!=null){
            // Paging stops on a short page or when total is 20. For example, 20 items with total
            // 45 keep REFRESH true; 5 items set it false.
            if (data.size()<20||total==20){
                REFRESH=false;
            }
            // A first page replaces the list; later pages are appended after what is already
            // loaded.
            if (page==1){
                photos.clear();
            }

            if (data != null) {
                if (photos!=null){
                    photos.addAll(data);
                }

                // Walks the whole accumulated list, not just the new page, so selectedImgs always
                // holds every loaded photo.
                for (Photos photo : photos) {
                    selectedImgs.put(photo.getId(), photo);
                }
                // A new adapter is built on each page. Setting it on the grid may move the scroll
                // position back to the top.
                gridAdapter = new ImageGridAdapter(this, photos);


                gvNetwork.setAdapter(gridAdapter);
            }

            // The listeners are reset on every page that holds data, and they read the photos
            // field at the moment they fire.
            gvNetwork.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    startPreViewActivity(photos, position);
                }
            });
            gvNetwork.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Loads the next page only when scrolling has stopped, the last item is
                    // visible and REFRESH is still true.
                    if (scrollState ==AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && REFRESH )
                    {
                        //加载更多数据
                        loadMoreData();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        }else {
            // A null data argument comes from an empty "[]" reply. The adapter is created if none
            // exists yet, so the call on the next line cannot hit null.
            if (gridAdapter==null){
                gridAdapter = new ImageGridAdapter(this,photos);
                gvNetwork.setAdapter(gridAdapter);
            }else {
                gridAdapter.notifyDataSetChanged();
            }
        }
        gridAdapter.notifyDataSetChanged();
        if (photos.size()==0){
            tvOperate.setVisibility(View.INVISIBLE);
        }else {
            tvOperate.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 图片放大效果
     *
     * @param index 当前点击图片的位置
     */
    private void startPreViewActivity(ArrayList<Photos> images_data, int index) {
        // Collects listPosition from every photo in selectedImgs. HashMap order is not defined, so
        // this list is not sorted.
        ArrayList<Integer> select_list = new ArrayList<>();
        List<Photos> photoses = new ArrayList<>(selectedImgs.values());
        for (int i = 0; i < photoses.size(); i++) {
            select_list.add(photoses.get(i).listPosition);
        }
        // The preview screen gets the full list, the positions and the tapped index. Its result
        // comes back under REQUEST_CODE.
        Intent zoom = new Intent(this, ImageZoomDeleteActivity.class);
        zoom.putExtra("image_list", images_data);
        zoom.putIntegerArrayListExtra("image_select_position_list", select_list);
        zoom.putExtra("current_img_position", index);
        startActivityForResult(zoom, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a delete or an album pick, the album reloads from page 1 only when the child
        // screen returned a true "flag".
        if (REQUEST_CODE_DELETE==requestCode||REQUESTCODE_ALBUM==requestCode) {
            Boolean flag=data!=null&&data.getBooleanExtra("flag", false);
            if (flag){
                if (photos!=null){
                    page=1;
                    photos.clear();
                }
                REFRESH = true;
                cbPicture(false);
                httpDataPhotos(cacheUtilInstance.getUserId(),page);
            }

        } else if (requestCode == REQUEST_CODE && data != null && data.getSerializableExtra("photos") != null) {
            // The preview screen returns the list it kept. A non-empty list replaces the field, so
            // the old list object is dropped.
            ArrayList<Photos> imageList = (ArrayList<Photos>) data.getSerializableExtra("photos");
            if (imageList.size()>0){
                photos.clear();
                photos = imageList;
                gridAdapter.setPhotos(photos);
            }else if (imageList.size()==0){
                photos.clear();
                gridAdapter.setPhotos(null);
                tvOperate.setVisibility(View.INVISIBLE);
            }
            gridAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onClick(View v) {
        // Switches on view ids; the checkbox toggles the add panel, and the two images start album
        // pick or capture.
        switch (v.getId()) {
            case R.id.cb_picture:
                cbPicture(cbPicture.isChecked());
                break;
            case R.id.img_photo_album:
                toPicture();
                break;
            case R.id.img_photo_camera:
                toCapture();
                break;
            case R.id.ll_back:
                // Returns RESULTCODE with flag true to the caller before the screen closes.
                Intent intent = new Intent();
                intent.putExtra("flag", true);
                setResult(RESULTCODE, intent);
                onBackPressed();
                finish();
                break;
            // Opens the delete screen with the current list. A true "flag" in its result triggers
            // a reload in onActivityResult.
            case R.id.tv_operate:
                Intent intent2 = new Intent(MyPhotoAlbumActivity.this, DeletePhotoActivity.class);
                intent2.putExtra("image_list", photos);
                startActivityForResult(intent2, REQUEST_CODE_DELETE);
                break;
            case R.id.selected_bg:
                selectedBg.setVisibility(View.GONE);
                cbPicture(false);
                break;
            case R.id.ll_hint:
                Intent uploadPictures = new Intent(MyPhotoAlbumActivity.this, UploadPicturesActivity.class);
                InputUtil inputUtil = new InputUtil();
                // Passes the list that InputUtil reads from "fail.out" on external storage, cast
                // to Serializable for the extra.
                uploadPictures.putExtra("image_list", (Serializable) inputUtil.readListFromSdCard("fail.out"));
                uploadPictures.putExtra("myphoto", true);
                startActivity(uploadPictures);
                break;
        }
    }

    /**
     * 相册读取权限申请
     */
    private void toPicture() {
        permissionList.clear();
        permissionList.add(1);
        permissionList.add(2);
        // The chooser opens only from permissionPass, and it is limited to MAX_IMAGE_SIZE (9)
        // images. A denial does nothing.
        PermissionActivity.tostartActivityForResult(this, permissionList, new PermissionListener() {
            @Override
            public void permissionPass() {
                Intent i = new Intent(MyPhotoAlbumActivity.this, ImageChooseActivity.class);
                i.putExtra("can_add_image_size", MAX_IMAGE_SIZE);
                startActivityForResult(i, REQUESTCODE_ALBUM);
                cbPicture(false);
            }

            @Override
            public void permissionDeny() {

            }
        });

    }

    /**
     * 拍照读写权限申请
     */
    private void toCapture() {
        permissionList.clear();
        // If read/write permission is missing, asks for it (codes 1 and 2) and adds code 0 too
        // when camera permission is also missing.
        if (PermissionActivity.lacksPermissions(this, PermissionActivity.RW_PERMISSIONS)){
            if (PermissionActivity.lacksPermissions(this, PermissionActivity.CAMERA_PERMISSION)){
                permissionList.add(0);
            }
            permissionList.add(1);
            permissionList.add(2);
        }else {
            // Read/write is already granted, so only code 0 is requested.
            permissionList.add(0);
        }
        PermissionActivity.tostartActivityForResult(this, permissionList, new PermissionListener() {
            @Override
            public void permissionPass() {
                Intent getImageByCamera = new Intent(MyPhotoAlbumActivity.this, UploadPicturesActivity.class);
                // The "camera" extra carries Activity.RESULT_FIRST_USER for the upload screen to
                // read.
                getImageByCamera.putExtra("camera", Activity.RESULT_FIRST_USER);
                startActivityForResult(getImageByCamera, REQUESTCODE_CAMERA);
                cbPicture(false);
            }

            @Override
            public void permissionDeny() {

            }
        });
    }


    /**
     * Shows or hides both the dimmed overlay and the album/camera panel. It then sets the checkbox
     * to match, so calls from code stay in step with what is shown.
     */
    private void cbPicture(Boolean flag) {
        if (flag) {
            selectedBg.setVisibility(View.VISIBLE);
            llPicture.setVisibility(View.VISIBLE);
        } else {
            selectedBg.setVisibility(View.GONE);
            llPicture.setVisibility(View.GONE);
        }
        cbPicture.setChecked(flag);
    }


    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        // Raises page before the request. If that request fails, the page is not rolled back.
        page++;
       httpDataPhotos(cacheUtilInstance.getUserId(),page);
    }

    /**
     * Runs on the thread that created the activity, so it can update views. Only what 12 is
     * handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 12:
                    // The reply body is expected to be a JSON string with "code" and a "data"
                    // object that holds "total" and "items".
                    JSONObject jsonObject = JSON.parseObject((String) msg.obj);
                    int code = jsonObject.getIntValue("code");
                    if (code == 0) {
                        // getInteger returns a boxed value that is unboxed into an int, so "total"
                        // has to be present in every successful reply.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        int total = jsonObject1.getInteger("total");
                        String items = jsonObject1.getString("items");
                        // A length of 2 is treated as the empty JSON array "[]", which stops paging
                        // and shows the empty-state background on the first page.
                        if (items.toString().length()==2){
                            REFRESH=false;
                            if (page==1){
                                indent_bg.setVisibility(View.VISIBLE);
                            }
                            updateDataPhotos(null, total);
                        }else {

                            // A non-empty items string is parsed into Photos. If it still yields
                            // no items, the empty background is shown.
                            ArrayList<Photos> data = (ArrayList<Photos>) JSON.parseArray(items, Photos.class);

                            if (data.size()>0){
                                indent_bg.setVisibility(View.GONE);
                            }else {
                                indent_bg.setVisibility(View.VISIBLE);
                            }
                            updateDataPhotos(data, total);
                        }
                    } else {
                        // A non-zero code goes to CacheUtil's error prompt. The grid and paging
                        // state are left unchanged.
                        cacheUtilInstance.errorMessagenum(code,null); //接口异常提示
                    }
                    break;
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(broadcastReceiver);
    }
}

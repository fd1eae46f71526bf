/*
 * Shows a caller-supplied list of server photos in a swipeable, zoomable pager and lets the user
 * delete the photo on screen after a confirm dialog. The done button opens the dialog, the confirm
 * button posts the photo id to the server, and the reply comes back through a Handler that removes
 * the photo from the shared list and rebuilds the pager. Delete requests and page changes both
 * read currentPosition, which the page listener keeps in step with the visible page. Back, from
 * the toolbar or the hardware key, returns the remaining photos and the selection positions to the
 * caller with result code 1.
 */
package com.brinovio.icoachu.models.my.homepage;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.shinichi.library.view.photoview.PhotoView;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Photos;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.PhotoViewViewPager;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageZoomDeleteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The adapter is given this same list object, so removing a photo here shows in the pager once
     * notifyDataSetChanged runs.
     */
    private List<Photos> mDataList = new ArrayList<>();
    private LinearLayout photoBtExit;
    private TextView photoTextViewNum;
    private PhotoViewViewPager pager;
    private MyPageAdapter adapter;
    private TextView tvCount;
    /**
     * Filled only from the starting intent and sent back unchanged on finish; the key is the
     * position as text, the value the position itself.
     */
    private HashMap<String, Integer> selectImagePositionMap = new HashMap<>();
    /**
     * Sent back on finish under image_unselect_position_list; nothing in this activity adds to it.
     */
    private HashMap<String, Integer> unSelectImagePositionMap = new HashMap<>();
    /**
     * Index of the visible page; the title, the delete request and the list removal all read it.
     */
    private int currentPosition;
    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtilInstance;
    private LinearLayout llPhotoDone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_delete_zoom);
        cacheUtilInstance = CacheUtil.getInstance(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        initViews();
        initDatas();
    }

    private void initViews() {
        photoTextViewNum = (TextView) findViewById(R.id.tv_title);
        photoBtExit = (LinearLayout) findViewById(R.id.ll_back);
        pager = (PhotoViewViewPager) findViewById(R.id.viewpager);
        llPhotoDone = (LinearLayout) findViewById(R.id.ll_photo_done);
        tvCount = (TextView) findViewById(R.id.tv_count);
        photoBtExit.setOnClickListener(this);
        llPhotoDone.setOnClickListener(this);
    }

    private void initDatas() {
        // Defaults to the first photo when the caller sends no position.
        currentPosition = getIntent().getIntExtra("current_img_position", 0);
        List<Photos> imageList = (List<Photos>) getIntent().getSerializableExtra("image_list");
        if (imageList != null)
            mDataList.addAll(imageList);
        ArrayList<Integer> select_position_list = getIntent().getIntegerArrayListExtra("image_select_position_list");
        if (select_position_list != null)
            for (int i = 0; i < select_position_list.size(); i++) {
                // Keying by the position's text form collapses duplicates: a list of 4, 4 leaves a
                // single "4" entry.
                selectImagePositionMap.put(select_position_list.get(i) + "", select_position_list.get(i));
            }
        // The title is 1-based, so index 2 of 5 photos shows "3/5".
        photoTextViewNum.setText((currentPosition + 1) + "/" + mDataList.size());
        pager.setOnPageChangeListener(pageChangeListener);
        // Keeps two pages on each side of the visible one alive while swiping.
        pager.setOffscreenPageLimit(2);
        pager.setPageMargin(50);
        adapter = new MyPageAdapter(mDataList);
        pager.setAdapter(adapter);
        // Runs after setAdapter, so the pager opens on the requested photo rather than the first.
        pager.setCurrentItem(currentPosition);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Keeping this in sync matters because delete acts on currentPosition, not on the
            // pager directly.
            currentPosition = position;
            photoTextViewNum.setText((currentPosition + 1) + "/" + mDataList.size());
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back: {
                finishActivity();
                break;
            }
            case R.id.ll_photo_done:
                // Only the visible photo is deleted; its id is wrapped in a one-element list
                // because the request body takes an array of ids.
                Photos p = mDataList.get(currentPosition);
                ArrayList<Integer> ids = new ArrayList<>();
                ids.add(p.getId());
                showDialog(ids);
                break;
            default:
                break;
        }
    }

    class MyPageAdapter extends PagerAdapter {

        private ArrayList<Photos> mViews;
        private List<Photos> dataList = new ArrayList<Photos>();

        public MyPageAdapter(List<Photos> dataList2) {
            mViews = new ArrayList<Photos>();
            dataList = dataList2;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager destroy and rebuild every page on
            // notifyDataSetChanged, so after a removal the pages bind to the shifted indexes
            // instead of showing stale images.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView((ImageView) arg2);
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            PhotoView iv = new PhotoView(ImageZoomDeleteActivity.this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            DisplayMetrics dm = UIUtils.getScreenMetrics(ImageZoomDeleteActivity.this);

            // The image is loaded from its URL with the screen height and width passed along as
            // sizing limits.
            Tools.GlideImageLoader(ImageZoomDeleteActivity.this,dataList.get(arg1).getImgUrl(),iv,dm.heightPixels,dm.widthPixels);
            ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(layoutParams);
            ((ViewPager) arg0).addView(iv);

            // The view itself is the page key, which is why isViewFromObject compares by identity.
            return iv;
        }

        public void removeView(int pos) {
            if ((pos + 1) <= mViews.size()) {
                mViews.remove(pos);
            }
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }


    /**
     * @des 关闭图片查看界面
     */
    private void finishActivity() {
        // Only the map values are copied into lists, since the intent carries integer lists.
        ArrayList<Integer> select_position_list = new ArrayList<>(selectImagePositionMap.values());
        ArrayList<Integer> unselect_position_list = new ArrayList<>(unSelectImagePositionMap.values());
        Intent intent = new Intent(this, ImageChooseActivity.class);
        intent.putIntegerArrayListExtra("image_select_position_list", select_position_list);
        intent.putIntegerArrayListExtra("image_unselect_position_list", unselect_position_list);
        // The remaining photos are sent back so the caller can drop the deleted ones; the cast
        // holds because mDataList is an ArrayList.
        intent.putExtra("photos", (Serializable) mDataList);
        // Result code 1 is the only code this activity sets.
        setResult(1, intent);
        this.finish();
    }

    private void showDialog(final ArrayList<Integer> id) {
        final AlertDialog picDia = new AlertDialog.Builder(this).create();
        // The custom layout is set after show() because an AlertDialog installs its own content
        // when first shown, which would otherwise replace it.
        picDia.show();
        Window window = picDia.getWindow();
        window.setContentView(R.layout.item_detail_dialog);
        WindowManager.LayoutParams attrs = window.getAttributes();
        window.setAttributes(attrs);
        //自定义的弹窗
        TextView content = (TextView) picDia.findViewById(R.id.dilaog_content);
        TextView title = (TextView) picDia.findViewById(R.id.dilaog_title);
        TextView choosePhoto = (TextView) picDia.findViewById(R.id.comfirm);
        TextView canclePhoto = (TextView) picDia.findViewById(R.id.item_cancel);

        // Only the message line is used; the title view is hidden.
        title.setVisibility(View.GONE);
        content.setText(getString(R.string.delete_hint));
        canclePhoto.setText(getString(R.string.cancel));
        choosePhoto.setText(getString(R.string.confirm));

        canclePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picDia.dismiss();
            }

        });

        choosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An encoding error is printed, and the dialog is dismissed whether the request
                // was sent or not.
                try {
                    httpPhotosData(id);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                picDia.dismiss();
            }

        });
    }

    /**
     * 删除相片
     */
    private void httpPhotosData(ArrayList<Integer> ids) throws UnsupportedEncodingException {
        // For one photo with id 17 the body is {"ids":[17]}.
        JSONObject obj = new JSONObject();
        try {
            JSONArray arry = new JSONArray();

            for (Integer id : ids) {
                arry.put(id);
            }

            obj.put("ids", arry);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is delivered to mHandler with what set to 12, the case handled below.
        httpClient.onPostHttpJson(
                "https://app-server.example:58081/coachStudApp/album/photos",
                obj,
                mHandler,
                12);

    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 12:

                    // The reply body is taken as a JSON string.
                    String result = (String) msg.obj;
                    com.alibaba.fastjson.JSONObject dataObject = JSON.parseObject(result);

                    // fastjson's getIntValue returns 0 when the field is absent, so a reply
                    // without code takes the success branch.
                    int code = dataObject.getIntValue("code");

                    if (code == 0) {
                        // The local list changes only after the server reports code 0; other codes
                        // go to the shared error handler and the photo stays.
                        changeViewpage();
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }

                    break;

                default:
                    break;

            }
        }

        ;
    };

    /**
     * 删除后
     */
    private void changeViewpage() {
        // Removes the photo still indexed by currentPosition; the pager has not moved since the
        // confirm, so this is the one whose id was sent.
        mDataList.remove(currentPosition);
        photoTextViewNum.setText((currentPosition + 1) + "/" + mDataList.size());
        // Together with POSITION_NONE this rebuilds the pages over the shortened list.
        adapter.notifyDataSetChanged();
        // When the last photo is deleted the screen closes and returns an empty list.
        if (mDataList.size() <= 0) {
            finishActivity();
        }
    }

    //实体键返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled, because held-key repeats have a non-zero count;
        // returning true keeps the default back action from also finishing the activity without a
        // result.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // 处理事件
            //返回
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These BaseActivity hooks stay empty; all setup runs from onCreate.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

}

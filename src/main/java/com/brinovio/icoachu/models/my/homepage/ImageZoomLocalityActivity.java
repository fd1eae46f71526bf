/*
 * Lets the user page through local images and tick or untick each one, up to a limit the caller
 * sets. Ticks are kept in two position maps and in each item's isSelected flag, and every change
 * is also broadcast with the action IMAGE_CHOOSE_CHANGE so a listener can follow along while the
 * screen is open. The done button is enabled and shows a count only while at least one position is
 * ticked. Both back and done return the two position lists with result code 1 and a flag telling
 * which of them closed the screen.
 */
package com.brinovio.icoachu.models.my.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.shinichi.library.view.photoview.PhotoView;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ImageItem;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.PhotoViewViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageZoomLocalityActivity extends BaseActivity implements View.OnClickListener {

    private List<ImageItem> mDataList = new ArrayList<>();
    private LinearLayout photoBtExit;
    private TextView photoTextViewNum;
    private PhotoViewViewPager pager;
    private MyPageAdapter adapter;
    /**
     * The most images that may be ticked; with the default 0, every tick is refused.
     */
    private int size;
    private int currentPosition;
    private LinearLayout llPhotoDone;
    private TextView tvCount;
    private CheckBox selectCheckBox;
    /**
     * Keys are pager indexes as strings, which are the caller's list positions.
     */
    private HashMap<String, Integer> selectImagePositionMap = new HashMap<>();
    /**
     * Positions unticked on this screen are returned so the caller can clear them; a click moves a
     * position from one map to the other, so it sits in at most one of them.
     */
    private HashMap<String, Integer> unSelectImagePositionMap = new HashMap<>();
    private TextView tv_photo_done;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_locality_zoom);
        initViews();
        initDatas();
    }

    private void initViews() {
        photoTextViewNum = (TextView) findViewById(R.id.tv_title);
        selectCheckBox = (CheckBox) findViewById(R.id.select_checkbox);
        photoBtExit = (LinearLayout) findViewById(R.id.ll_back);
        pager = (PhotoViewViewPager) findViewById(R.id.viewpager);
        llPhotoDone = (LinearLayout) findViewById(R.id.ll_photo_done);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tv_photo_done = (TextView) findViewById(R.id.tv_photo_done);
        selectCheckBox.setOnClickListener(this);
        photoBtExit.setOnClickListener(this);
        llPhotoDone.setOnClickListener(this);
        // Puts the done button into its disabled look before any data is loaded; initDatas
        // refreshes it afterwards.
        changeBtnStatu(0);
    }

    private void initDatas() {
        currentPosition = getIntent().getIntExtra("current_img_position", 0);
        // Missing from the intent means 0, which blocks all new ticks.
        size = getIntent().getIntExtra("can_add_image_size", 0);
        List<ImageItem> imageList = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
        if (imageList != null)
            mDataList.addAll(imageList);
        ArrayList<Integer> select_position_list = getIntent().getIntegerArrayListExtra("image_select_position_list");
        if (select_position_list != null)
            for (int i = 0; i < select_position_list.size(); i++) {
                selectImagePositionMap.put(select_position_list.get(i) + "", select_position_list.get(i));
            }
        photoTextViewNum.setText((currentPosition + 1) + "/" + mDataList.size());
        pager.setOnPageChangeListener(pageChangeListener);
        pager.setOffscreenPageLimit(2);
        pager.setPageMargin(50);
        adapter = new MyPageAdapter(mDataList);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentPosition);
        // Requires a non-empty list with currentPosition in range, since get throws otherwise.
        boolean isSelected = mDataList.get(currentPosition).isSelected;
        if (isSelected) {
            selectCheckBox.setChecked(true);
        }
        // Preselected positions from the caller count toward the badge and toward the limit.
        changeBtnStatu(selectImagePositionMap.size());
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // A page is shown ticked if either the map or the item flag says so. The map holds
            // pager indexes, as the caller sends and reads them.
            if (selectImagePositionMap.containsKey(currentPosition + "") || mDataList.get(currentPosition).isSelected) {
                selectCheckBox.setChecked(true);
            } else {
                selectCheckBox.setChecked(false);
            }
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
                finishActivity(true);
                break;
            }
            case R.id.ll_photo_done:
                finishActivity(false);
                break;
            case R.id.select_checkbox:
                // The broadcast intent is created once and reused, so each click overwrites the
                // position and isCheck extras.
                if (imageChooseIntent == null) {
                    imageChooseIntent = new Intent();
                    imageChooseIntent.setAction("IMAGE_CHOOSE_CHANGE");
                }
                // A CheckBox toggles itself before its click listener runs, so isChecked() here is
                // already the state the user just chose.
                int position = currentPosition;
                // At the limit only unticking goes through; with size 3 and 3 ticked, a fourth
                // tick is undone and the toast shows "3".
                if (selectImagePositionMap.size() >= size) {
                    if (!selectCheckBox.isChecked()) {
                        selectImagePositionMap.remove("" + position);
                        unSelectImagePositionMap.put("" + position, position);
                        mDataList.get(currentPosition).isSelected = false;
                        Log.d("sun","most---" +position+"取消选中" );
                        imageChooseIntent.putExtra("position", position);
                        imageChooseIntent.putExtra("isCheck", false);
                        sendBroadcast(imageChooseIntent);

                    } else {
                        // Undoes the toggle the click just made, since nothing was added to the
                        // map.
                        selectCheckBox.setChecked(false);
                        showShortToast(String.format(getResources().getString(R.string.hint_most_count), "" + size));
                    }
                } else {
                    // Below the limit the new state is applied as is, to the maps, the item flag
                    // and the broadcast.
                    if (selectCheckBox.isChecked()) {
                        selectImagePositionMap.put("" + position, position);
                        unSelectImagePositionMap.remove("" + position);
                        mDataList.get(currentPosition).isSelected = true;
                        Log.d("sun","nomost---" +position+"选中" );
                        imageChooseIntent.putExtra("position", position);
                        imageChooseIntent.putExtra("isCheck", true);
                        sendBroadcast(imageChooseIntent);
                    } else {
                        selectImagePositionMap.remove("" + position);
                        unSelectImagePositionMap.put("" + position, position);
                        mDataList.get(currentPosition).isSelected = false;
                        Log.d("sun","nomost---" +position+"取消选中" );
                        imageChooseIntent.putExtra("position", position);
                        imageChooseIntent.putExtra("isCheck", false);
                        sendBroadcast(imageChooseIntent);
                    }
                }
                // Refreshes the button and badge from the map size, not from the item flags.
                changeBtnStatu(selectImagePositionMap.size());
                break;
        }
    }

    Intent imageChooseIntent;

    /**
     * 改变按钮
     *
     * @param size
     */
    private void changeBtnStatu(int size) {
        // Any count above zero enables done, turns its text red and shows the number; zero hides
        // the badge, greys the text and disables clicks.
        if (size > 0) {

            llPhotoDone.setClickable(true);
            tv_photo_done.setTextColor(getResources().getColor(R.color.text_color_red));
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(size + "");
        } else {
            tvCount.setVisibility(View.GONE);
            tv_photo_done.setTextColor(getResources().getColor(R.color.color_AAAAAA));
            llPhotoDone.setClickable(false);
        }
    }

    class MyPageAdapter extends PagerAdapter {

        private ArrayList<ImageView> mViews;
        private List<ImageItem> dataList = new ArrayList<ImageItem>();

        public MyPageAdapter(List<ImageItem> dataList2) {
            mViews = new ArrayList<>();
            dataList = dataList2;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every page rebuild whenever notifyDataSetChanged is
            // called.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView((ImageView) arg2);
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            PhotoView iv = new PhotoView(ImageZoomLocalityActivity.this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Local images load from the item's backgroundPath, without the screen-size arguments
            // the server viewer passes.
            Tools.GlideImageLoaderLocal(ImageZoomLocalityActivity.this, dataList.get(arg1).backgroundPath, iv);
            ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(layoutParams);
            ((ViewPager) arg0).addView(iv);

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
     * 返回
     *
     * @param flag
     */
    private void finishActivity(boolean flag) {
        // The map values are copied into lists because the intent carries integer lists.
        ArrayList<Integer> select_position_list = new ArrayList<>(selectImagePositionMap.values());
        ArrayList<Integer> unselect_position_list = new ArrayList<>(unSelectImagePositionMap.values());
        Intent intent = new Intent(this, ImageChooseActivity.class);
        intent.putIntegerArrayListExtra("image_select_position_list", select_position_list);
        intent.putIntegerArrayListExtra("image_unselect_position_list", unselect_position_list);
        // Back passes true and done passes false, so the caller can tell which one closed the
        // screen.
        intent.putExtra("flag", flag);
        setResult(1, intent);
        this.finish();
    }

    //实体键返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled; held-key repeats fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // 处理事件
            //返回
            finishActivity(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These BaseActivity hooks stay empty; setup runs from onCreate.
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

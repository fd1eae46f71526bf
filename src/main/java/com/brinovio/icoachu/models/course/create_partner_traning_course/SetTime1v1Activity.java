/*
 * Shows a weekly grid of bookable time slots for a coach's one-to-one sessions, loads the saved
 * slots from the server, and lets the user toggle slots, copy one day's slots to other days, and
 * save the result. Each weekday 1 to 7 has its own list of slot entries in timeAllMap, and
 * chosenMap keeps the chosen slot times per day. The grid adapters report taps through mHandler
 * messages 4 and 5, which update both maps and redraw the current day. Server responses come back
 * on the same handler: 14 loads the saved schedule, and 13 finishes the screen with the total slot
 * count.
 */
package com.brinovio.icoachu.models.course.create_partner_traning_course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.SetTime1v1GridViewAdapter2;
import com.brinovio.icoachu.entity.Time1v1Setting;
import com.brinovio.icoachu.entity.TimeChooseContent;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;

/**
 * 预约1v1时间设置界面 （教师1v1预约时间设置）
 */
public class SetTime1v1Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Result code this screen passes to setResult after a successful save.
     */
    private static final int RESULT_CODE = 0x2c;

    private LinearLayout llBack;
    private TextView tvTitle;
    private TextView llOperate;
    private Button btnApply;
    private GridView gridView1;
    private GridView gridView2;
    private GridView gridView3;
    private TextView tvWeekDay1;
    private TextView tvWeekDay2;
    private TextView tvWeekDay3;
    private TextView tvWeekDay4;
    private TextView tvWeekDay5;
    private TextView tvWeekDay6;
    private TextView tvWeekDay7;

    /**
     * Week-day tabs in order, so list position i stands for day i + 1.
     */
    private List<TextView> tvList = new ArrayList<>();
    private ImageView imgCursor1;
    private ImageView imgCursor2;
    private ImageView imgCursor3;
    private ImageView imgCursor4;
    private ImageView imgCursor5;
    private ImageView imgCursor6;
    private ImageView imgCursor7;
    /**
     * Cursor images matching tvList by position; only the current day's cursor is shown.
     */
    private List<ImageView> imgList = new ArrayList<>();
    /**
     * The day being shown, 1 to 7. It stays 0 until the first load or tab tap, and refreshGridView
     * would fail before then.
     */
    private int mIndex;

    private SetTime1v1GridViewAdapter2 mAdapter1;
    private SetTime1v1GridViewAdapter2 mAdapter2;
    private SetTime1v1GridViewAdapter2 mAdapter3;

    /**
     * Total of chosen slots across all days. save() refuses to send when it is below 1.
     */
    private int mChosenCount = 0;
    /**
     * Slot entries for each day, keyed 1 to 7. Each entry's checked flag drives how the grid draws
     * it.
     */
    TreeMap<Integer, ArrayList<TimeChooseContent>> timeAllMap = new TreeMap<Integer, ArrayList<TimeChooseContent>>();
    /**
     * Chosen slot times for each day. A day without a key has no selection, and the key order
     * decides the order of days in the saved JSON.
     */
    TreeMap<Integer, ArrayList<String>> chosenMap = new TreeMap<Integer, ArrayList<String>>();
    Bundle msgBundle;

    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtilInstance;

    /**
     * Slot count worked out by save() and sent back to the caller when the save succeeds.
     */
    private int timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_time_1v1_layout);

        httpClient = MyAsyncHttpClient.getInstance(this);
        cacheUtilInstance = CacheUtil.getInstance(this);

        inits();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Loads the saved slots with message code 12, which expects the schedule as a string in the
     * response's data field.
     */
    private void requestTime() {
        MyAsyncHttpClient.onGetHttp("https://api.example:58081/coachStudApp/instr/reserveTimes",
                mHandler, 12);
    }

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
     * Binds the title bar, the three grids, the seven day tabs and their cursors. It then gives
     * every day a fresh slot list.
     */
    private void inits() {
        // 顶部标题栏初始化
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llOperate = (TextView) findViewById(R.id.tv_operate);
        btnApply = (Button) findViewById(R.id.btn_apply);

        // 内容区初始化
        gridView1 = (GridView) findViewById(R.id.gridview1);
        gridView2 = (GridView) findViewById(R.id.gridview2);
        gridView3 = (GridView) findViewById(R.id.gridview3);
        tvWeekDay1 = (TextView) findViewById(R.id.tv_week_day_1);
        tvWeekDay2 = (TextView) findViewById(R.id.tv_week_day_2);
        tvWeekDay3 = (TextView) findViewById(R.id.tv_week_day_3);
        tvWeekDay4 = (TextView) findViewById(R.id.tv_week_day_4);
        tvWeekDay5 = (TextView) findViewById(R.id.tv_week_day_5);
        tvWeekDay6 = (TextView) findViewById(R.id.tv_week_day_6);
        tvWeekDay7 = (TextView) findViewById(R.id.tv_week_day_7);
        tvList.add(tvWeekDay1);
        tvList.add(tvWeekDay2);
        tvList.add(tvWeekDay3);
        tvList.add(tvWeekDay4);
        tvList.add(tvWeekDay5);
        tvList.add(tvWeekDay6);
        tvList.add(tvWeekDay7);

        imgCursor1 = (ImageView) findViewById(R.id.img_cursor_1);
        imgCursor2 = (ImageView) findViewById(R.id.img_cursor_2);
        imgCursor3 = (ImageView) findViewById(R.id.img_cursor_3);
        imgCursor4 = (ImageView) findViewById(R.id.img_cursor_4);
        imgCursor5 = (ImageView) findViewById(R.id.img_cursor_5);
        imgCursor6 = (ImageView) findViewById(R.id.img_cursor_6);
        imgCursor7 = (ImageView) findViewById(R.id.img_cursor_7);
        imgList.add(imgCursor1);
        imgList.add(imgCursor2);
        imgList.add(imgCursor3);
        imgList.add(imgCursor4);
        imgList.add(imgCursor5);
        imgList.add(imgCursor6);
        imgList.add(imgCursor7);

        tvWeekDay1.setOnClickListener(this);
        tvWeekDay2.setOnClickListener(this);
        tvWeekDay3.setOnClickListener(this);
        tvWeekDay4.setOnClickListener(this);
        tvWeekDay5.setOnClickListener(this);
        tvWeekDay6.setOnClickListener(this);
        tvWeekDay7.setOnClickListener(this);

        tvTitle.setText(R.string.time_setting_title);
        llOperate.setText(R.string.save);

        List<TimeChooseContent> subList = new ArrayList<TimeChooseContent>();
        // Days are keyed 1 to 7, and each day gets its own list so checking a slot on one day
        // leaves the others unchanged.
        for (int i = 1; i < 8; i++) {
            ArrayList<TimeChooseContent> timeList = Tools.get1v1CoachTimes(true);
            timeAllMap.put(i, timeList);
        }

        llBack.setOnClickListener(this);
        llOperate.setOnClickListener(this);
        btnApply.setOnClickListener(this);

        // Saving stays disabled until the user changes something, which happens in handler cases 4
        // and 5 or after the apply screen returns.
        setOperateEnable(false);

        btnApply.setVisibility(View.VISIBLE);
    }

    /**
     * 保存按钮是否可以点击
     *
     * @param enable
     */
    private void setOperateEnable(boolean enable) {
        llOperate.setEnabled(enable);
        if (enable) {
            llOperate.setTextColor(getResources().getColor(R.color.text_color_red));
        } else {
            llOperate.setTextColor(getResources().getColor(R.color.color_AAAAAA));
        }
    }

    /**
     * Fetches the saved schedule; the response arrives as message 14 on mHandler.
     */
    private void getData() {
        MyAsyncHttpClient.onGetHttp("https://api.example:58081/coachStudApp/instr/reserveTimes",
                mHandler, 14);
    }

    /**
     * Builds one JSON object per chosen day, with weekDay and reserveTimes, and posts the array.
     * For example, chosenMap {1:[a,b], 3:[c]} gives two objects and timeCount 3.
     */
    private void save() {
        JSONArray jsonArr = new JSONArray();
        Iterator<Integer> key = chosenMap.keySet().iterator();
        timeCount = 0;
        while (key.hasNext()) {
            JSONObject obj = new JSONObject();
            int integer = Integer.parseInt(key.next().toString());
            ArrayList<String> arrayList = chosenMap.get(integer);
            obj.put("weekDay", integer);
            obj.put("reserveTimes", arrayList);
            jsonArr.add(obj);
            timeCount += arrayList.size();
        }
        // The checks run after the array is built, so a refused save still leaves timeCount
        // updated.
        if (chosenMap.size() < 1) {
            showLongToast(getString(R.string.set_1v1_time_days_count_range));
            return;
        }
        if (mChosenCount < 1) {
            showLongToast(getString(R.string.set_1v1_time_lessons_count_range));
            return;
        }
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            // The day array is sent as one JSON string under a single parameter, not as a nested
            // array.
            params.put("techReserveJson", jsonArr.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On success the reply comes back as message 13, which closes the screen.
        MyAsyncHttpClient.onPostHttpJson(
                "https://api.example:58081/coachStudApp/instr/saveMyOwnCourse", params, mHandler,
                13);
    }

    /**
     * Marks the saved slots on each day's list by matching time strings and fills chosenMap. Saved
     * times with no matching slot are skipped.
     */
    private void updateData(List<Time1v1Setting> settingList) {
        for (int i = 0; i < settingList.size(); i++) {
            Time1v1Setting time1v1Setting = settingList.get(i);
            ArrayList<String> selectList = time1v1Setting.getReserveTimes();
            int key = time1v1Setting.getWeekDay();
            ArrayList<TimeChooseContent> timeList = timeAllMap.get(key);

            // A saved day whose times all fail to match still gets an entry, holding an empty
            // list.
            ArrayList<String> chosens = new ArrayList<String>();
            for (int j = 0; j < selectList.size(); j++) {
                String timeStr = selectList.get(j);
                for (int k = 0; k < timeList.size(); k++) {
                    TimeChooseContent content = timeList.get(k);
                    String str = content.getTime();
                    if (TextUtils.equals(timeStr, str)) {
                        content.setChecked(true);
                        chosens.add(str);
                        // The count adds one for each matched slot, so it matches the total held
                        // in chosenMap after loading.
                        mChosenCount++;
                    }
                }
            }
            chosenMap.put(key, chosens);
        }

        // After loading, the grid always opens on day 1.
        mIndex = 1;
        refreshGridView();
    }

    private void refreshGridView() {
        // The current day's list is split into three slices of 12, one per grid. So each day's
        // list must hold at least 36 entries.
        List<TimeChooseContent> subList1 = timeAllMap.get(mIndex).subList(0, 12);
        List<TimeChooseContent> subList2 = timeAllMap.get(mIndex).subList(12, 24);
        List<TimeChooseContent> subList3 = timeAllMap.get(mIndex)
                .subList(24, 36);

        // Highlights the tab for the current day and dims the other six.
        for (int i = 0; i < tvList.size(); i++) {
            TextView textView = tvList.get(i);
            if (mIndex == i + 1) {
                textView.setTextColor(getResources().getColor(R.color.color_white));
                textView.setBackgroundColor(getResources().getColor(R.color.text_color_red));
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_AAAAAA));
                textView.setBackgroundColor(getResources().getColor(R.color.text_color_title));
            }
        }

        for (int i = 0; i < imgList.size(); i++) {
            ImageView imageView = imgList.get(i);
            if (mIndex == i + 1) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
        }

        // Adapters are made once on the first refresh. Later refreshes only give them the new
        // slices and day.
        if (mAdapter1 == null) {
            mAdapter1 = new SetTime1v1GridViewAdapter2(SetTime1v1Activity.this, subList1, mIndex, 0, mHandler);
            gridView1.setAdapter(mAdapter1);
        } else {
            mAdapter1.setTimeList(subList1, mIndex);
            mAdapter1.notifyDataSetChanged();
        }

        if (mAdapter2 == null) {
            mAdapter2 = new SetTime1v1GridViewAdapter2(SetTime1v1Activity.this, subList2, mIndex, 1, mHandler);
            gridView2.setAdapter(mAdapter2);
        } else {
            mAdapter2.setTimeList(subList2, mIndex);
            mAdapter2.notifyDataSetChanged();
        }

        if (mAdapter3 == null) {
            mAdapter3 = new SetTime1v1GridViewAdapter2(SetTime1v1Activity.this, subList3, mIndex, 2, mHandler);
            gridView3.setAdapter(mAdapter3);
        } else {
            mAdapter3.setTimeList(subList3, mIndex);
            mAdapter3.notifyDataSetChanged();
        }

        // Applying to other days is only possible when the current day has a selection, because
        // onActivityResult copies that day's chosen times.
        if (chosenMap.containsKey(mIndex)) {
            btnApply.setClickable(true);
            btnApply.setEnabled(true);
        } else {
            btnApply.setClickable(false);
            btnApply.setEnabled(false);
        }
    }

    /**
     * Gets slot taps from the adapters (codes 4 and 5) and HTTP responses (codes 12, 13 and 14),
     * all on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A slot was checked. The bundle gives the day and a position, which is used as an
                // index into that day's full list, not into the 12-entry slice.
                case 4:
                    msgBundle = msg.getData();
                    int index = msgBundle.getInt("index");
                    int position = msgBundle.getInt("position");
                    timeAllMap.get(index).get(position).setChecked(true);
                    // The time is added to the day's existing list, or to a new list when the day
                    // had none.
                    if (chosenMap.containsKey(index)) {
                        ArrayList<String> chosens = chosenMap.get(index);
                        if (chosens != null) {
                            chosens.add(timeAllMap.get(index).get(position)
                                    .getTime());
                        }
                        chosenMap.put(index, chosens);
                    } else {
                        ArrayList<String> chosens = new ArrayList<String>();
                        chosens.add(timeAllMap.get(index).get(position)
                                .getTime());
                        chosenMap.put(index, chosens);
                    }

                    mChosenCount++;
                    // The grid switches to the day the tap came from before it redraws.
                    mIndex = index;
                    refreshGridView();
                    setOperateEnable(true);
                    break;
                // A slot was unchecked. Its time is removed from the day's list, and when the list
                // becomes empty the day's key is removed, which also disables the apply button.
                case 5:
                    msgBundle = msg.getData();
                    int index1 = msgBundle.getInt("index");
                    int position1 = msgBundle.getInt("position");
                    timeAllMap.get(index1).get(position1).setChecked(false);
                    ArrayList<String> chosens1 = chosenMap.get(index1);
                    chosens1.remove(timeAllMap.get(index1).get(position1)
                            .getTime());
                    if (chosens1.size() == 0) {
                        chosenMap.remove(index1);
                    } else {
                        chosenMap.put(index1, chosens1);
                    }
                    mChosenCount--;
                    mIndex = index1;
                    refreshGridView();
                    setOperateEnable(true);
                    break;
                // Reads the data field as a string and parses it into settings. There is no status
                // code check, unlike case 14.
                case 12: {
                    // response of requestTime()
                    String data = JSON.parseObject((String) msg.obj).getString("data");
                    List<Time1v1Setting> settingList = JSON.parseArray(data, Time1v1Setting.class);
                    updateData(settingList);
                }
                break;
                case 13: {
                    // response of save(): return the saved time count
                    setResult(RESULT_CODE, new Intent().putExtra("courseTime", timeCount));
                    finish();
                }
                break;
                case 14: {
                    // response of getData()
                    JSONObject jsonObject = JSON.parseObject((String) msg.obj);
                    // Code 0 means success. Any other code goes to the cache helper, which turns
                    // it into an error message.
                    int code = jsonObject.getIntValue("code");
                    if (code == 0) {
                        List<Time1v1Setting> settingList = JSON.parseArray(jsonObject.getJSONArray("data").toString(),
                                Time1v1Setting.class);
                        updateData(settingList);
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        Intent intent = null;
        Bundle b = null;
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.tv_operate:
                save();
                break;
            // Opens the apply screen with the current day. Its result comes back in
            // onActivityResult.
            case R.id.btn_apply:
                intent = new Intent(SetTime1v1Activity.this,
                        SetTime1v1ApplyActivity.class);
                b = new Bundle();
                b.putInt("index", mIndex);
                intent.putExtras(b);
                startActivityForResult(intent, 1);
                break;
            // Each tab sets its day number (1 to 7) and redraws. It does not enable saving by
            // itself.
            case R.id.tv_week_day_1:
                mIndex = 1;
                refreshGridView();
                break;
            case R.id.tv_week_day_2:
                mIndex = 2;
                refreshGridView();
                break;
            case R.id.tv_week_day_3:
                mIndex = 3;
                refreshGridView();
                break;
            case R.id.tv_week_day_4:
                mIndex = 4;
                refreshGridView();
                break;
            case R.id.tv_week_day_5:
                mIndex = 5;
                refreshGridView();
                break;
            case R.id.tv_week_day_6:
                mIndex = 6;
                refreshGridView();
                break;
            case R.id.tv_week_day_7:
                mIndex = 7;
                refreshGridView();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed result is handled. The data extras must then hold an integer list of
        // day numbers under "list".
        if (Activity.RESULT_OK == resultCode) {
            MobclickAgent.onEvent(this, "timeof1to1_currenttime");
            ArrayList<TimeChooseContent> timeChooseContents = timeAllMap.get(mIndex);
            ArrayList<String> strings = chosenMap.get(mIndex);
            // Nothing is copied when the current day has no slot list or no selection.
            if (timeChooseContents == null || strings == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            ArrayList<Integer> itemList = bundle.getIntegerArrayList("list");
            // copy the current day's selection to every chosen day
            for (int i = 0; i < itemList.size(); i++) {
                int number = itemList.get(i);
                // A fresh list is built for each target day, so the days do not share entries.
                // Checked flags are copied by position, which relies on the fresh list having the
                // same order and length.
                ArrayList<TimeChooseContent> timeList = Tools.get1v1CoachTimes(true);
                for (int j = 0; j < timeChooseContents.size(); j++) {
                    TimeChooseContent timeChooseContent = timeChooseContents.get(j);
                    timeList.get(j).setChecked(timeChooseContent.isChecked());
                }
                timeAllMap.put(number, timeList);
                ArrayList<String> list = new ArrayList<String>();
                list.addAll(strings);
                chosenMap.put(number, list);
            }

            // The total is recounted from every day, because copying can overwrite days that
            // already had a selection.
            mChosenCount = 0;
            Iterator<Integer> chosenKI = chosenMap.keySet().iterator();
            while (chosenKI.hasNext()) {
                int key = chosenKI.next();
                if (chosenMap.get(key) != null) {
                    mChosenCount += chosenMap.get(key).size();
                }
            }

            refreshGridView();
            // After copying, the grid redraws the current day and saving is enabled.
            setOperateEnable(true);
        }
    }

}

/*
 * Lets the user pick which lessons, grouped by unit, to book into a set of reserve times already
 * chosen and passed in by the caller, then submits the booking. The units, the times and the
 * class, course and teacher ids all arrive as intent extras; the number of times caps how many
 * lessons can be ticked. Ticked lesson ids collect in a sorted set that the adapter's checkbox
 * listeners update, and each change refreshes the status text. Pressing the operate button when
 * the count is exactly full either shows a deposit dialog and posts an order (expType 0) or posts
 * the booking directly, and the shared handler routes each reply by its request code.
 */
package com.brinovio.icoachu.models.my;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.BookLessonEntity;
import com.brinovio.icoachu.entity.HonestOrder;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.course.SignUpClassSuccess;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.listener.MyOnclickListener;
import com.brinovio.icoachu.utils.CacheUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseLessonActivity extends BaseActivity implements View.OnClickListener {
    private ExpandableListView elv_lesson;
    /**
     * Units from the "units" extra; each unit is one group of the list and its lessons are the
     * children.
     */
    private ArrayList<BookLessonEntity.UnitsBean> mList;
    private Map<String, List<String>> map = new HashMap<>();
    private int mClassId;
    private int courseId;
    private int cosType;
    private int courseType;
    private int expType;
    private CacheUtil cacheUtil;
    private MyExpandableListAdapter adapter;
    /**
     * Equals the number of reserve times, so each ticked lesson is paired with one time slot.
     */
    private int canChooseCount;
    /**
     * Mirror of lessonSet.size(), refreshed only by updaInfo(); the operate button compares it
     * with canChooseCount.
     */
    private int chooseCount = 0;
    /**
     * Holds ticked lesson ids in ascending order with no duplicates, so the lessonIds arrays sent
     * to the server are sorted, e.g. ticking 7 then 3 sends [3, 7].
     */
    private TreeSet<Integer> lessonSet = new TreeSet<>(new Comparator<Integer>() {

        @Override
        public int compare(Integer o1, Integer o2) {
            return o1 - o2;
        }
    });
    private TextView tv_choose_status;
    private TextView tv_operate;
    private int honestMoney;
    private MyAsyncHttpClient httpClient;
    private ArrayList<String> timeList;
    private int teacherId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_lesson);
		httpClient= MyAsyncHttpClient.getInstance(this);
        mClassId = getIntent().getIntExtra("mClassId", -1);
        courseId = getIntent().getIntExtra("courseId", -1);
        cosType = getIntent().getIntExtra("cosType", -1);
        courseType = getIntent().getIntExtra("courseType", -1);
        expType = getIntent().getIntExtra("expType", -1);
        honestMoney = getIntent().getIntExtra("honestMoney", -1);
        teacherId = getIntent().getIntExtra("teacherId", -1);
        // Without a class or course id the activity stays on its bare layout: no views are bound,
        // no adapter is set and no listeners are wired.
        if (mClassId == -1 || courseId == -1) {
            return;
        }
        mList = (ArrayList<BookLessonEntity.UnitsBean>) getIntent().getSerializableExtra("units");
		timeList = (ArrayList<String>) getIntent().getSerializableExtra("set");
        // The "set" extra must be present here; its size fixes how many lessons may be chosen.
        canChooseCount = timeList.size();
        cacheUtil = CacheUtil.getInstance(this);
        elv_lesson = (ExpandableListView) findViewById(R.id.elv_lesson);
        TextView tv_center = (TextView) findViewById(R.id.tv_title);
        CheckBox cb_check = (CheckBox) findViewById(R.id.cb_check);
        tv_operate = (TextView) findViewById(R.id.tv_operate);
        LinearLayout back_ll = (LinearLayout) findViewById(R.id.ll_back);
        tv_choose_status = (TextView) findViewById(R.id.tv_choose_status);
        // Runs only after tv_operate and tv_choose_status are found, since it writes to both; with
        // an empty set it shows 0 chosen and sets the button grey unless no times were passed.
        updaInfo();
        tv_operate.setOnClickListener(this);
        tv_operate.setText(getResources().getString(R.string.book));
        tv_center.setText(R.string.choose_lesson);
        back_ll.setOnClickListener(this);
        adapter = new MyExpandableListAdapter();
        elv_lesson.setAdapter(adapter);
        // Opens the first unit when there is one; calling expandGroup(0) on an empty list is
        // avoided.
        if (mList.size() > 0) {
            elv_lesson.expandGroup(0);
        }
        // Keeps at most one unit open: expanding a group collapses every other expanded group.
        elv_lesson.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < mList.size(); i++) {
                    if (groupPosition != i) {
                        if (elv_lesson.isGroupExpanded(i)) {
                            elv_lesson.collapseGroup(i);
                        }
                    }
                }
            }
        });
        elv_lesson.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false leaves child clicks to the list's default handling; ticking
                // happens through the row's checkbox listener instead.
                return false;
            }
        });
        // This listener replaces the one set just above, so taps on the operate button never reach
        // onClick(); MyOnclickListener hands them to noDoubleClick().
        tv_operate.setOnClickListener(new MyOnclickListener() {
            @Override
            public void noDoubleClick(View v) {
                // The button is disabled at once so a second tap cannot send a second request;
                // every branch that does not go on to a request or dialog turns it back on.
                tv_operate.setClickable(false);
                //点击预约开课的事件
                MobclickAgent.onEvent(ChooseLessonActivity.this, "selectcourse_booking");
                // expType 0 means a deposit is shown and an order is submitted; any other value
                // books the lessons directly. Both require the chosen count to equal the number of
                // reserve times exactly, e.g. 2 of 3 ticked just re-enables the button.
                if (expType == 0) {
                    if (chooseCount == canChooseCount) {
                        showDialog();
                    } else {
                        tv_operate.setClickable(true);
                    }
                } else {
                    if (chooseCount == canChooseCount) {
                        bookLesson();
                    } else {
                        tv_operate.setClickable(true);
                    }
                }

            }
        });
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void showDialog() {
        // The window content is replaced after show(), so the dialog displays the custom deposit
        // layout instead of a standard alert body.
        final AlertDialog dialog=new AlertDialog.Builder(ChooseLessonActivity.this).create();
        dialog.show();
        Window window=dialog.getWindow();
        window.setContentView(R.layout.dialog_pay_cxj);
        WindowManager.LayoutParams params=dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(params);
        TextView tv_money = (TextView) dialog.findViewById(R.id.tv_money);
        ImageView iv_dismiss = (ImageView) dialog.findViewById(R.id.iv_dismiss);
        Button btn_confim = (Button) dialog.findViewById(R.id.btn_confim);
            // honestMoney is passed as its integer string to Tools.getFormatPrice for display.
            tv_money.setText(Tools.getFormatPrice(String.valueOf(honestMoney)));
        iv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog is the only way back without ordering, so the operate button
                // is re-enabled here.
                dialog.dismiss();
                tv_operate.setClickable(true);
            }
        });
        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled after confirming, because the order reply (code 12)
                // leads to the cashier screen and finishes this activity.
                dialog.dismiss();
                submitOrder();
            }
        });
    }

    /**
     * Builds the order body from the current selection: lesson ids in ascending set order and
     * reserve times as the strings they arrived as, plus class, deposit and teacher ids.
     */
    private void submitOrder() {
        JSONObject jsonObject=new JSONObject();
        JSONArray lessonIdArr=new JSONArray();
        JSONArray reserveTimes=new JSONArray();
        for (Integer string:lessonSet){
            lessonIdArr.put(string);
        }
        for (String string1:timeList){
            reserveTimes.put(string1);
        }
        try {
            jsonObject.put("classId",mClassId);
            jsonObject.put("honestMoney",honestMoney);
            jsonObject.put("lessonIds",lessonIdArr);
            jsonObject.put("reserveTimes",reserveTimes);
            jsonObject.put("teacherId",teacherId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("sun", jsonObject.toString());
		// Request code 12 tells the handler to treat the reply as an order and open the cashier.
		MyAsyncHttpClient.onPostHttpJson("https://api.example:58081/coachStudApp/user/order/honest/submission", jsonObject, handler, 12);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reply to bookLesson(). Code 0 announces the booking through a CLASS_BOOK_SUCCESS
                // broadcast, opens the success screen with cosType forced to 0 and closes this
                // screen; other codes go to cacheUtil.errorMessagenum().
                case 13:
                    String result = (String) msg.obj;
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                    int code = jsonObject.getIntValue("code");
                    if (code == 0) {
                        Intent intent = new Intent();
                        intent.setAction("CLASS_BOOK_SUCCESS");
                        intent.putExtra("needRefresh", true);
                        sendBroadcast(intent);
                        MobclickAgent.onEvent(ChooseLessonActivity.this, "successfulbooking");
                        Intent intent1 = new Intent(ChooseLessonActivity.this, SignUpClassSuccess.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("classId", mClassId);
                        bundle.putInt("courseId", courseId);
                        bundle.putInt("cosType", 0);
                        bundle.putInt("courseType", courseType);
                        intent1.putExtras(bundle);
                        startActivity(intent1);
                        finish();
                    } else {
                        cacheUtil.errorMessagenum(code, null);
                    }
                    break;
                case 1000:
                    // Turns the operate button back on so the user can try again.
                    tv_operate.setClickable(true);
                    break;
                // Reply to submitOrder(). The refresh broadcast is sent before the body is read,
                // then the "data" field is parsed into a HonestOrder whose id and class id are
                // handed to the cashier along with the deposit as a double.
                case 12:
                    Intent intent = new Intent();
                    intent.setAction("CLASS_BOOK_SUCCESS");
                    intent.putExtra("needRefresh", true);
                    sendBroadcast(intent);
                    String order_result = (String) msg.obj;
                    Log.d("sun", "order_result=" + order_result);
                    com.alibaba.fastjson.JSONObject jsonObject_order = JSON.parseObject(order_result);
                    HonestOrder honestOrder = JSON.parseObject(jsonObject_order.getString("data"), HonestOrder.class);
                    Intent intent1 = new Intent(ChooseLessonActivity.this, CashierActivity.class);
                    intent1.putExtra("honestMoney", Double.parseDouble(String.valueOf(honestMoney)));
                    intent1.putExtra("orderId", honestOrder.getId());
                    intent1.putExtra("classId", honestOrder.getClassId());
                    intent1.putExtra("cosType", 0);
                    startActivity(intent1);
                    finish();
                    break;
            }

        }
    };

    /**
     * Posts the chosen lessons with their reserve times for the class; unlike submitOrder() each
     * time string is parsed to a long, so a non-numeric entry throws NumberFormatException before
     * any request is made.
     */
    private void bookLesson() {
        Iterator<Integer> iterator = lessonSet.iterator();
        JSONArray resrveTimes = new JSONArray();
        for (String str : timeList) {
            resrveTimes.put(Long.parseLong(str));
        }
        JSONArray lessonIds = new JSONArray();
        for (Integer integer : lessonSet) {
            lessonIds.put(integer);
        }
        String token = cacheUtil.getTokenKey();
        // The cached token is added as a request header before posting.
        client.addHeader("token", token);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("classId", mClassId);
            jsonObject.put("reserveTimes", resrveTimes);
            jsonObject.put("lessonIds", lessonIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
		// Request code 13 routes the reply to the booking branch of the handler.
		MyAsyncHttpClient.onPostHttpJson("https://api.example:58081/coachStudApp/class/schedule/add", jsonObject, handler, 13);
    }

    /**
     * Recomputes chooseCount from lessonSet and redraws the status line and button colour; the
     * checkbox listener calls it after every tick or untick.
     */
    private void updaInfo() {

        chooseCount = lessonSet.size();
        String choose_status = String.format(getResources().getString(R.string.choose_status), chooseCount + "", (canChooseCount - chooseCount) + "");

        // Singular or plural wording is picked for each half, e.g. 3 times with 1 ticked gives
        // choose_period with "1" followed by total_periods with "2"; a value of 0 uses the
        // singular form.
        String string_choose = chooseCount > 1 ? String.format(getString(R.string.choose_periods), chooseCount + "") : String.format(getString(R.string.choose_period), chooseCount + "");
        String string_rest = (canChooseCount - chooseCount) > 1 ? String.format(getString(R.string.total_periods), (canChooseCount - chooseCount) + "") : String.format(getString(R.string.total_period), (canChooseCount - chooseCount) + "");
        choose_status = string_choose + string_rest;
        tv_choose_status.setText(choose_status);

        // Red marks the button as usable only when the selection is exactly full; otherwise it is
        // grey.
        if (chooseCount == canChooseCount) {
            tv_operate.setTextColor(getResources().getColor(R.color.text_red));
        } else {
            tv_operate.setTextColor(getResources().getColor(R.color.color_AAAAAA));
        }

    }

    /**
     * Maps units to groups and their lessons to children; ids are plain positions, so they are not
     * stable across data changes.
     */
    private class MyExpandableListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return mList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mList.get(groupPosition).getLessons().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mList.get(groupPosition).getLessons().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Reuses the recycled row's holder when one is given, inflating and tagging a new row
            // only when convertView is null.
            GropHolder gropHolder;
            if (convertView == null) {
                convertView = View.inflate(ChooseLessonActivity.this, R.layout.item_grop, null);
                gropHolder = new GropHolder();
                gropHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                gropHolder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
                convertView.setTag(gropHolder);
            } else {
                gropHolder = (GropHolder) convertView.getTag();
            }
            // The arrow follows the group's expanded state each time the row is bound.
            if (isExpanded) {
                gropHolder.iv_arrow.setImageResource(R.mipmap.btn_arrow_up);
            } else {
                gropHolder.iv_arrow.setImageResource(R.mipmap.btn_arrow_down);
            }
            BookLessonEntity.UnitsBean unitBean = (BookLessonEntity.UnitsBean) getGroup(groupPosition);
            gropHolder.tv_title.setText("Unit " + unitBean.getUnit());
            return convertView;
        }


        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder;
            if (convertView == null) {
                convertView = View.inflate(ChooseLessonActivity.this, R.layout.item_choose_lesson_unit, null);
                childHolder = new ChildHolder();
                childHolder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);
                childHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                childHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                childHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                childHolder.tv_lesson_finished = (TextView) convertView.findViewById(R.id.tv_lesson_finished);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            // The lesson is final so the checkbox listener below acts on this row's lesson, not on
            // whatever a recycled view last showed.
            final BookLessonEntity.UnitsBean.LessonsBean lesson = (BookLessonEntity.UnitsBean.LessonsBean) getChild(groupPosition, childPosition);
            childHolder.tv_title.setText(lesson.getLessonTitle());
            childHolder.tv_content.setText(lesson.getLessonContent());
            childHolder.tv_count.setText(String.valueOf(lesson.getLessonIndex()));
            // 未预约的课程可勾选并显示已学次数；已预约的课程显示预约时间并禁用复选框
            if (lesson.getReserveFlag() == 0) {

                // A lesson learned before is still selectable but greyed and labelled with its
                // learn count.
                if (lesson.getLearnCount() > 0) {
                    childHolder.tv_lesson_finished.setVisibility(View.VISIBLE);
                    String lesson_learn_count = String.format(getResources().getString(R.string.lesson_learn_count), lesson.getLearnCount() + "");
                    childHolder.tv_lesson_finished.setText(lesson_learn_count);
                    childHolder.tv_title.setTextColor(getColor(R.color.color_AAAAAA));
                } else {
                    childHolder.tv_lesson_finished.setVisibility(View.GONE);
                    childHolder.tv_title.setTextColor(getColor(R.color.text_color_title));
                }
                childHolder.cb_check.setEnabled(true);
                childHolder.cb_check.setBackgroundResource(R.drawable.selector_radio_btn);
                // The listener is attached before setChecked() below, so restoring a recycled
                // checkbox may fire it; that is harmless because it adds or removes this same
                // lesson to match its stored flag. Ticking when the set is already full leaves the
                // lesson unflagged, and notifyDataSetChanged() then rebinds the row and clears the
                // box again.
                childHolder.cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (lessonSet.size() < canChooseCount) {
                                lesson.setCheck(true);
                                lessonSet.add(lesson.getLessonId());
                            }
                        } else {
                            lesson.setCheck(false);
                            lessonSet.remove(lesson.getLessonId());
                        }
                        updaInfo();
                        // Rebinding all rows keeps every checkbox in step with the lessons' stored
                        // flags after a change.
                        adapter.notifyDataSetChanged();
                    }
                });

                // Restores the tick from the lesson's own flag, since recycled rows keep the
                // previous lesson's checkbox state.
                childHolder.cb_check.setChecked(lesson.isCheck());
            } else {
                // Already reserved lessons show their reserve time, formatted by
                // Tools.getFormatTime, and a disabled checkbox so they cannot be ticked.
                String lesson_reserved = String.format(getString(R.string.lesson_reserved), Tools.getFormatTime(lesson.getReserveTime()));
                childHolder.tv_lesson_finished.setVisibility(View.VISIBLE);
                childHolder.tv_lesson_finished.setText(lesson_reserved);
                childHolder.tv_title.setTextColor(getColor(R.color.color_AAAAAA));
                childHolder.cb_check.setEnabled(false);
                childHolder.cb_check.setBackgroundResource(R.mipmap.bg_radio_btn_enabled);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows report themselves selectable, so child clicks still reach the list's click
            // handling.
            return true;
        }

    }

    /**
     * Caches a group row's views in its tag so they are looked up only once per inflated row.
     */
    class GropHolder {
        TextView tv_title;
        ImageView iv_arrow;

    }

    /**
     * Caches a lesson row's views in its tag so recycled rows skip findViewById.
     */
    class ChildHolder {
        TextView tv_title, tv_content, tv_count, tv_lesson_finished;
        CheckBox cb_check;
    }
}

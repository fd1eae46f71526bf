/*
 * Lets a user give a theme to each reserved time slot of a class and then submit the booking,
 * either as a deposit order or as a direct schedule entry. onCreate reads the booking context from
 * the intent, initView builds two lists with one placeholder per slot, and tapping a row opens the
 * theme picker for a result. onActivityResult fills that slot and enables the confirm button once
 * every slot has a nonzero subject id. Confirm then posts the request, and the handler reacts to
 * the reply by broadcasting a refresh and opening the next screen.
 */
package com.brinovio.icoachu.models.coach;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.BookThemeAdapter;
import com.brinovio.icoachu.entity.BookLessonEntity;
import com.brinovio.icoachu.entity.HonestOrder;
import com.brinovio.icoachu.entity.ParTraTheme;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.course.SignUpClassSuccess;
import com.brinovio.icoachu.models.course.create_partner_traning_course.CreCourseTheme;
import com.brinovio.icoachu.models.my.CashierActivity;
import com.brinovio.icoachu.tools.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约 预约课程设置主题
 */
public class BookChooseTheme extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_operate)
    TextView tv_operate;
    /**
     * Both lists are read from the intent, and their sizes set how many placeholder entries
     * stringTheme and subjectIds get in initView.
     */
    private ArrayList<BookLessonEntity.UnitsBean> units;
    private ArrayList<String> reserveTimes;
    private BookThemeAdapter adapter;
    /**
     * Indexed in parallel with reserveTimes and stringTheme, and a value of 0 marks a slot with no
     * theme yet.
     */
    private List<Integer> subjectIds;
    private List<String> stringTheme;
    private MyAsyncHttpClient httpClient, httClient;
    private int mClassId, courseId, cosType, coachId, courseType, teacherId, honestMoney;
    private JSONArray jsonArrayLid, jsonArraySid, jsonArrayTime;
    private static final int REQUEST_CODE = 1;
    /**
     * Row index of the latest tap, kept so onActivityResult knows which slot the returned theme
     * belongs to.
     */
    private int lastClick = -1;
    private int expType;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent;
            switch (msg.what) {
                // Deposit order reply: msg.obj is parsed as a JSON string whose "data" field holds
                // the order, and its id and class id are sent to the cashier screen.
                case 12:
                    intent = new Intent();
                    intent.setAction("CLASS_BOOK_SUCCESS");
                    intent.putExtra("needRefresh", true);
                    sendBroadcast(intent);
                    HonestOrder order = JSON.parseObject(JSON.parseObject((String) msg.obj).getString("data"), HonestOrder.class);
                    intent = new Intent(BookChooseTheme.this, CashierActivity.class);
                    // honestMoney is an int extra, so a value of 50 is sent to the cashier as
                    // 50.0.
                    intent.putExtra("honestMoney", Double.parseDouble(String.valueOf(honestMoney)));
                    intent.putExtra("orderId", order.getId());
                    intent.putExtra("classId", order.getClassId());
                    intent.putExtra("cosType", 3);
                    startActivity(intent);
                    // Finishing here means that pressing back on the next screen does not return
                    // to this one.
                    finish();
                    break;
                // Plain booking reply: the success screen gets the ids kept from the launching
                // intent rather than anything from the response.
                case 13:
                    intent = new Intent();
                    intent.setAction("CLASS_BOOK_SUCCESS");
                    intent.putExtra("needRefresh", true);
                    sendBroadcast(intent);
                    intent = new Intent(BookChooseTheme.this, SignUpClassSuccess.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("classId", mClassId);
                    bundle.putInt("courseId", courseId);
                    bundle.putInt("cosType", 3);
                    bundle.putInt("courseType", courseType);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_choose_theme);
        ButterKnife.bind(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        httClient = MyAsyncHttpClient.getInstance(this);
        Intent intent = getIntent();
        // Each extra defaults to -1 when absent.
        mClassId = intent.getIntExtra("mClassId", -1);
        courseId = intent.getIntExtra("courseId", -1);
        cosType = intent.getIntExtra("cosType", -1);
        courseType = intent.getIntExtra("courseType", -1);
        coachId = intent.getIntExtra("coachId", -1);
        honestMoney = intent.getIntExtra("honestMoney", -1);
        teacherId = intent.getIntExtra("teacherId", -1);
        expType = intent.getIntExtra("expType", -1);
        // Without both ids, initView never runs, so the lists stay null and the list view gets no
        // adapter.
        if (mClassId != -1 && courseId != -1) {
            reserveTimes = (ArrayList<String>) getIntent().getSerializableExtra("set");
            units = (ArrayList<BookLessonEntity.UnitsBean>) getIntent().getSerializableExtra("units");
            initView();
        }
    }

    @Override
    public void initView() {
        tv_title.setText(getString(R.string.set_pt_theme));
        tv_operate.setText(getString(R.string.confirm));
        tv_operate.setClickable(false);
        tv_operate.setTextColor(getResources().getColor(R.color.color_AAAAAA));
        stringTheme = new ArrayList<>();
        subjectIds = new ArrayList<>();
        // With three reserve times the lists start as ["", "", ""] and [0, 0, 0], one entry for
        // each time.
        for (String reserveTime : reserveTimes) {
            stringTheme.add("");
            subjectIds.add(0);
        }

        initList();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * The adapter shares the stringTheme list, so changes made in onActivityResult show up after
     * notifyDataSetChanged.
     */
    public void initList() {
        if (adapter == null) {
            adapter = new BookThemeAdapter(this, reserveTimes, stringTheme);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Saved before launching the picker, so the result writes into the row that
                    // was tapped.
                    lastClick = position;
                    toChooseTheme();
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void toChooseTheme() {
        Intent intent = new Intent(BookChooseTheme.this, CreCourseTheme.class);
        // The picker has to answer with result code 77 and a "theme" extra for onActivityResult to
        // accept the choice.
        intent.putExtra("type", 2);
        intent.putExtra("coachId", coachId);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @OnClick({R.id.ll_back, R.id.tv_operate})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_operate:
                // An expType of 0 goes through the deposit dialog and submitOrder. Any other
                // value, including the -1 default, books at once through submitBook.
                if (expType == 0) {
                    showDialog();
                } else {
                    submitBook();
                }
                break;
        }
    }

    private void showDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // The custom layout is set after show(), and the views below are looked up in the dialog
        // rather than in the activity.
        dialog.getWindow().setContentView(R.layout.dialog_pay_cxj);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(params);
        TextView tv_money = (TextView) dialog.findViewById(R.id.tv_money);
        ImageView iv_dismiss = (ImageView) dialog.findViewById(R.id.iv_dismiss);
        Button btn_confim = (Button) dialog.findViewById(R.id.btn_confim);
        // The deposit is formatted from its integer string form, for example "50".
        tv_money.setText(Tools.getFormatPrice(String.valueOf(honestMoney)));
        iv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the order is posted, so a second tap cannot reach this
                // listener.
                dialog.dismiss();
                submitOrder();
            }
        });
    }

    /**
     * Builds three arrays of equal length, one entry per reserve time, plus the deposit amount and
     * teacherId, and posts them with code 12.
     */
    private void submitOrder() {
        JSONObject param = new JSONObject();
        jsonArrayLid = new JSONArray();
        jsonArrayTime = new JSONArray();
        jsonArraySid = new JSONArray();
        for (String reserveTime : reserveTimes) {
            // Every entry takes the lesson id of the first lesson of the first unit, so two times
            // give two copies of that same id.
            jsonArrayLid.put(units.get(0).getLessons().get(0).getLessonId());
            jsonArrayTime.put(reserveTime);
        }
        // subjectIds got one entry per reserve time in initView, so this array lines up index by
        // index with the times.
        for (Integer subjectId : subjectIds) {
            jsonArraySid.put(subjectId);
        }
        try {
            param.put("classId", mClassId);
            param.put("honestMoney", honestMoney);
            param.put("lessonIds", jsonArrayLid);
            param.put("subjectIds", jsonArraySid);
            param.put("reserveTimes", jsonArrayTime);
            param.put("teacherId", teacherId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("sun", param.toString());
        httpClient.onPostHttpJson("https://app-server.example:58081/coachStudApp/user/order/honest/submission", param, handler, 12);
    }

    /**
     * Builds the same three arrays as submitOrder but sends no deposit or teacher, and posts with
     * code 13 through the second client field.
     */
    private void submitBook() {
        jsonArrayLid = new JSONArray();
        jsonArrayTime = new JSONArray();
        jsonArraySid = new JSONArray();
        for (String reserveTime : reserveTimes) {
            jsonArrayLid.put(units.get(0).getLessons().get(0).getLessonId());
            jsonArrayTime.put(reserveTime);
        }
        for (Integer subjectId : subjectIds) {
            jsonArraySid.put(subjectId);
        }
        JSONObject param = new JSONObject();
        try {
            param.put("classId", mClassId);
            param.put("lessonIds", jsonArrayLid);
            param.put("reserveTimes", jsonArrayTime);
            param.put("subjectIds", jsonArraySid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httClient.onPostHttpJson("https://app-server.example:58081/coachStudApp/class/schedule/add", param, handler, 13);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other codes, such as a cancelled picker, leave the slots and the button as
        // they were.
        if (requestCode == REQUEST_CODE && resultCode == 77) {
            ParTraTheme theme = (ParTraTheme) data.getSerializableExtra("theme");
            // The title and the id go into the same index, which keeps the display list and the
            // submitted ids matched.
            stringTheme.set(lastClick, theme.getSubjectTitle());
            subjectIds.set(lastClick, theme.getId());
            adapter.notifyDataSetChanged();
            //判断所添加的主题是否为0，如果存在为0的话，“下一步按钮”不可点，其他可点
            boolean finishFlag = true;
            // The button is enabled only when no slot is 0. With three slots, choosing id 7 for
            // row 1 gives [0, 7, 0], so the button stays grey until the other two rows are set.
            for (Integer subjectId : subjectIds) {
                if (subjectId == 0) {
                    finishFlag = false;
                }
            }
            if (finishFlag) {
                tv_operate.setClickable(true);
                tv_operate.setTextColor(getResources().getColor(R.color.text_color_red));
            } else {
                tv_operate.setClickable(false);
                tv_operate.setTextColor(getResources().getColor(R.color.color_AAAAAA));
            }
        }
    }
}

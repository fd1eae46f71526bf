/*
 * Shows a paged list of classes for one course and class type, lets the user pick one, and returns
 * or forwards that choice to the calling screen. onCreate reads the course, class type, coach and
 * request code from the launching Intent. It then requests page 1 and, for a logged-in user, asks
 * whether the user already has a class for this course. Both network replies come back to mHandler
 * as JSON strings: code 12 fills selectClassList through updateData, and code 13 shows or hides
 * the other-class link. The adapter built in updateData shares selectClassList and mHandler, so
 * its messages land in the same switch.
 */
package com.brinovio.icoachu.models.course;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.SelectClassAdapter;
import com.brinovio.icoachu.adapter.UnitPriceAdapter;
import com.brinovio.icoachu.entity.Bean;
import com.brinovio.icoachu.entity.ClassType;
import com.brinovio.icoachu.entity.SelectClass;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.course.course_detail.ActivityCourseDetail;
import com.brinovio.icoachu.models.my.ClassLitClaActivity;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;

//选择班级界面
public class  SelectClassActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_other_class)
    LinearLayout llOtherClass;
    @BindView(R.id.tv_general_hint_info)
    TextView tvOtherClass;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.parent)
    LinearLayout parent;
    @BindView(R.id.lv)
    XListView lv;
    @BindView(R.id.ll_screen)
    LinearLayout llScreen;
    private CacheUtil cacheUtilInstance;
    private MyAsyncHttpClient httpClient;
    /**
     * Next page to request. It starts at 1, is reset to 1 on pull-to-refresh, and goes up by one
     * after each successful page reply.
     */
    private int curPage = 1;
    /**
     * Records whether the pending page request was a refresh or a load-more. The code 12 reply
     * uses it to decide whether to clear the list first and which XListView spinner to stop.
     */
    private int tag = TAG_REFRESH;// 1刷新 2加载更多
    /**
     * Index into selectClassList of the row picked by tapping. It is reset to 0 on each refresh
     * reply so it does not point at a row from the discarded list.
     */
    private int SELECT_TAG = 0;
    private int mSelectClassId;
    private int courseId;
    private int coachId;
    private ClassType classType;
    /**
     * Id taken from the code 13 reply and sent to ClassLitClaActivity when the other-class link is
     * tapped.
     */
    private int notFinishedClassId;
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;
    private SelectClassAdapter adapter;
    private SelectClass selectClassItem;
    private int requestCode;


    /**
     * Backing list shared with SelectClassAdapter. Pages are appended to it, and it is cleared
     * only when a successful refresh reply arrives.
     */
    ArrayList<SelectClass> selectClassList = new ArrayList<SelectClass>();

    /**
     * 选择班级的各种消息
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Dispatches on msg.what. Codes 1 to 3 carry a Bundle with a serialized "class" and its
        // list "position", while codes 12 and 13 carry the raw JSON reply string in msg.obj.
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Marks the row at the given position as checked, hands the whole Bundle back as
                // the RESULT_OK data, and closes. setResult does not start DetailFragmentDesc; the
                // Intent only carries the extras.
                case 1:
                    Bundle bundle = msg.getData();
                    SelectClass item = (SelectClass) bundle.getSerializable("class");
                    int position = bundle.getInt("position");
                    selectClassList.get(position).setChecked(true);
                    Intent intent = new Intent(SelectClassActivity.this, DetailFragmentDesc.class);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;

                // Adds the course and coach ids as strings to the received Bundle and opens
                // CourseDetailActivity instead of returning a result, then closes this screen.
                case 2:
                    bundle = msg.getData();
                    bundle.putString("course_id", String.valueOf(courseId));
                    bundle.putString("coach_id", String.valueOf(coachId));
                    intent = new Intent(SelectClassActivity.this, CourseDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                    break;

                // Same as case 1, except that the result Intent names DetailFreeFragmentDesc.
                case 3:
                    bundle = msg.getData();
                    item = (SelectClass) bundle.getSerializable("class");
                    position = bundle.getInt("position");
                    selectClassList.get(position).setChecked(true);
                    intent = new Intent(SelectClassActivity.this, DetailFreeFragmentDesc.class);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                // Reply to httpClasses. A "code" of 0 means success; any other value goes to the
                // shared error handler and leaves the list and spinners unchanged.
                case 12:
                    String dataJsonStr = null;
                    dataJsonStr = (String) msg.obj;
                    JSONObject parseObjectResult = JSON
                            .parseObject(dataJsonStr);
                    int code = parseObjectResult.getIntValue("code");
                    if (code == 0) {
                        JSONObject dataObj = parseObjectResult.getJSONObject("data");
                        String classesString = dataObj.getString("items");
                        ArrayList<SelectClass> classes =(ArrayList<SelectClass>) JSON.parseArray(classesString, SelectClass.class);
                        int currentPageSize = dataObj.getIntValue("size");
                        // A page shorter than the requested 20 is treated as the last one. For
                        // example, a reply with size 13 turns off load-more until the next
                        // pull-to-refresh turns it back on.
                        if (currentPageSize < 20) {
                            lv.setPullLoadEnable(false);
                        }
                        // Clearing happens only after a successful refresh reply, so the old rows
                        // stay visible while the request is in flight.
                        if (tag == TAG_REFRESH) { // 1 下拉刷新
                            selectClassList.clear();
                            SELECT_TAG = 0;
                        }
                        updateData(classes, classType);
                        // After page 1 loads, curPage becomes 2, so the next load-more asks for
                        // page 2.
                        curPage++;
                        if (tag == TAG_REFRESH) {
                            lv.stopRefresh();
                        } else {
                            lv.stopLoadMore();
                        }
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
                // Reply to getNotFinishedClass. Whether the "data" object is present decides
                // whether the other-class link is shown.
                case 13:
                    dataJsonStr = null;
                    dataJsonStr = (String) msg.obj;
                    parseObjectResult = JSON
                            .parseObject(dataJsonStr);
                    code = parseObjectResult.getIntValue("code");
                    if (code == 0) {
                        JSONObject dataObj = parseObjectResult.getJSONObject("data");
                        updateNotFinishedClass(dataObj);
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
            }

        }


    };

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_class);
        ButterKnife.bind(this);
        // 初始化数据控制类
        cacheUtilInstance = CacheUtil.getInstance(this);
        // init httpclient
        httpClient = MyAsyncHttpClient.getInstance(this);
        tvTitle.setText(getString(R.string.select_class));
        tvOtherClass.setText(getString(R.string.buy_other_class));
        imgRight.setBackgroundResource(R.mipmap.btn_color_arrow);
        imgRight.setVisibility(View.VISIBLE);
        // The launching Intent must supply extras with "course_id" and a serialized "class_type".
        // The coach id and request code fall back to -1 when missing.
        Bundle b = getIntent().getExtras();
        courseId = b.getInt("course_id");
        classType = (ClassType) b.getSerializable("class_type");
        coachId = b.getInt("coach_id", -1);
        requestCode = b.getInt("request_code",-1);

        lv.setPullLoadEnable(true);
        lv.setPullRefreshEnable(true);
        // Pull-to-refresh restarts from page 1 and turns load-more back on after a short page
        // turned it off. Load-more reuses curPage as already advanced by the last reply.
        lv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                curPage = 1;
                lv.setPullLoadEnable(true);

                try {
                    tag = TAG_REFRESH; // 刷新
                    httpClasses(courseId, coachId, classType.getValue(), curPage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadMore() {
                try {
                    tag = TAG_LOAD_MORE; // 加载更多
                    httpClasses(courseId, coachId, classType.getValue(), curPage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The first load is treated as a refresh, so its reply clears and fills the list and stops
        // the refresh spinner.
        try {
            tag = TAG_REFRESH;
            httpClasses(courseId, coachId, classType.getValue(), curPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The existing-class check runs only for a logged-in user. Otherwise the other-class link
        // keeps the visibility it has in the layout.
        if (cacheUtilInstance.isLogin()){
            getNotFinishedClass();
        }

    }

    /**
     * Builds the paged class-list GET URL and posts the reply to mHandler under code 12. A coachId
     * of -1 omits the teacherId filter. The page size is fixed at 20, which matches the last-page
     * check in the handler.
     */
    private void httpClasses(int courseId, int coachId, int classType, int pageNumber) throws Exception {
        // 拼接url
        StringBuilder urlBuilder = new StringBuilder("https://api.example:58081/coachStudApp/");
        urlBuilder.append("course/")
                .append(courseId)
                .append("/classes")
                .append("?classType=").append(classType)
                .append(coachId != -1?"&teacherId=" + coachId:"")
                .append("&pageNumber=").append(pageNumber)
                .append("&pageSize=")
                .append(20);

        httpClient.onGetHttp(urlBuilder.toString(), mHandler, 12);

    }


    /**
     * Appends a page to the shared list. The adapter is created on the first call and only
     * notified on later calls, so it keeps the handler and ids captured at creation. Each call
     * also registers the row click listener again and sets selectClassItem to the row at
     * SELECT_TAG, which is 0 after a refresh.
     */
    private void updateData(ArrayList<SelectClass> classes, ClassType classType) {
        if (selectClassList != null){
            selectClassList.addAll(classes);
            if (adapter == null) {
                adapter = new SelectClassAdapter(
                        SelectClassActivity.this, selectClassList, mHandler, mSelectClassId, coachId, classType,courseId,requestCode);
                lv.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View arg1,
                                        int position, long id) {
                    for (SelectClass l : selectClassList) {
                    }
                    // list positions are offset by the header view
                    SELECT_TAG = position - 1;
                    selectClassList.get(SELECT_TAG).getId();
                    selectClassItem = selectClassList.get(SELECT_TAG);
                    adapter.notifyDataSetChanged();

                }
            });
            // An empty list has no row 0, so selectClassItem keeps its previous value.
            if (selectClassList.size() == 0){
                return;
            }
            selectClassItem = selectClassList.get(SELECT_TAG);
        }

    }

    /**
     * Asks whether the user already has a class for this course; the reply arrives under code 13.
     */
    private void getNotFinishedClass(){
        StringBuilder urlBuilder = new StringBuilder("https://api.example:58081/coachStudApp/");
        urlBuilder.append("course/")
                .append(courseId)
                .append("/user/class/exist");
        httpClient.onGetHttp(urlBuilder.toString(), mHandler, 13);
    }

    /**
     * Shows the other-class link only when the reply has a data object, and stores its "id" for
     * the click handled in ViewsOnClickListener.
     */
    private void updateNotFinishedClass(JSONObject jsonObject){
        if (jsonObject == null){
            llOtherClass.setVisibility(View.GONE);
        }else{
            llOtherClass.setVisibility(View.VISIBLE);
            notFinishedClassId = jsonObject.getInteger("id");
        }

    }

    /**
     * Handles the three clickable layouts wired in the view binding: back, the other-class link,
     * and the filter bar.
     */
    @OnClick({R.id.ll_back, R.id.ll_other_class, R.id.ll_screen})
    public void ViewsOnClickListener(View view){
        switch (view.getId()) {
            case R.id.ll_back:

                onBackPressed();

                break;
            case R.id.ll_other_class:
                Intent intent = new Intent(SelectClassActivity.this, ClassLitClaActivity.class);
                intent.putExtra("classId",notFinishedClassId);
                intent.putExtra("courseId",courseId);
                startActivity(intent);
                break;
            case R.id.ll_screen:
                showPopWindow();
                break;
            default:
                break;
        }
    }

    UnitPriceAdapter unitPriceAdapter;
    ArrayList<Bean> arrayList = new ArrayList<Bean>();

    /**
     * Builds a focusable drop-down from screen_dialog and shows it under the filter bar. Each time
     * it opens, a new UnitPriceAdapter is created over the same arrayList. Tapping a grid cell
     * unchecks every Bean and then checks the tapped one, so at most one price stays checked.
     * Confirm closes the popup.
     */
    private void showPopWindow(){
        final PopupWindow popupWindow = new PopupWindow();


        LayoutInflater layoutInflater =
                (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.screen_dialog, null);
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwin_background));
        popupWindow.showAsDropDown(llScreen, 0, 0);

        Button btnConfirm = (Button) popupView.findViewById(R.id.btn_confirm);
        RadioGroup rgTeacher = (RadioGroup) popupView.findViewById(R.id.rg_teacher);
        RadioGroup rgSex = (RadioGroup) popupView.findViewById(R.id.rg_sex);

        GridView gvUnitPrice = (GridView) popupView.findViewById(R.id.gv_unit_price);
        unitPriceAdapter = new UnitPriceAdapter(this, arrayList);
        gvUnitPrice.setAdapter(unitPriceAdapter);
        gvUnitPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int count, long l) {

                for (Bean bean : arrayList) {
                    bean.setChecked(false);
                }
                arrayList.get(count).setChecked(true);
                unitPriceAdapter.notifyDataSetChanged();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popupWindow.dismiss();

            }
        });


    }

    /**
     * Only RESULT_OK is acted on. For request 10000, the returned data is passed straight back to
     * this screen's caller. For 10003, the same Intent is pointed at ActivityCourseDetail, given
     * the class type value, course id and coach id, and launched, after which this screen closes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 10000:
                        setResult(RESULT_OK, data);
                        finish();
                        break;
                    case 10003:
                        data.setClass(SelectClassActivity.this, ActivityCourseDetail.class);
                        SelectClass selectedClass = (SelectClass) data.getExtras().getSerializable("selected_class");
                        Bundle bundle = data.getExtras();
                        bundle.putInt("class_type", classType.getValue());
                        bundle.putInt("course_id", courseId);
                        bundle.putInt("coach_id", coachId);
                        bundle.putSerializable("selected_class", selectedClass);
                        data.putExtras(bundle);
                        startActivity(data);
                        finish();
                }
                break;
            default:
                break;
        }
    }
}

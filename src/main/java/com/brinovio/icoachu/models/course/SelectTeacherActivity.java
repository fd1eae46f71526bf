/*
 * Lists the teachers who offer one course, page by page, and returns the one the user taps to the
 * caller. onCreate seeds the type filter list with an "all" entry and reads the course and
 * preselected coach from the extras. It then requests the first page (message 12) and the teacher
 * types (message 2); both replies land on mHandler. Pull-to-refresh, load-more, the sales and
 * price headers and the type popup each set tag and then call httpClasses, and tag decides whether
 * the reply replaces or extends selectTeacherList. A tap reported as message 1 ends the screen
 * with RESULT_OK and the tapped entry's bundle.
 */
package com.brinovio.icoachu.models.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.SelectTeacherAdapter;
import com.brinovio.icoachu.adapter.SelectTeacherCompositeAdapter;
import com.brinovio.icoachu.entity.CoachFilter;
import com.brinovio.icoachu.entity.CourseFilterGroup;
import com.brinovio.icoachu.entity.PropValueVOList;
import com.brinovio.icoachu.entity.PropertyValues;
import com.brinovio.icoachu.entity.SelectTeacher;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class SelectTeacherActivity extends BaseActivity { 
   

   private CacheUtil cacheUtilInstance;
    private MyAsyncHttpClient httpClient;
    private View empty_bg;
    private ImageView empty_bg_iv;
    private TextView empty_bg_tv;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.ll_other_class)
    LinearLayout llOtherClass;
    @BindView(R.id.tv_general_hint_info)
    TextView tvOtherClass;
    @BindView(R.id.ll_screen)
    LinearLayout llScreen;
    @BindView(R.id.lv)
    XListView lv;
    @BindView(R.id.parent)
    LinearLayout parent;

    @BindView(R.id.course_composite_filter)
    LinearLayout llCourseCompositeFilter;  
   @BindView(R.id.second_filter)
    LinearLayout second_filter;  
    @BindView(R.id.tv_course_composite_filter)
    TextView tv_course_composite_filter;

    @BindView(R.id.course_sale_filter)
    LinearLayout llCourseSaleFilter;   
     @BindView(R.id.tv_course_sale_filter)
    TextView tv_course_sale_filter;

    @BindView(R.id.course_price_filter)
    LinearLayout llCoursePriceFilter; 
    @BindView(R.id.tv_course_price_filter)
    TextView tv_course_price_filter;

   private  PopupWindow popupWindow_composite;
   @BindView(R.id.iv_course_composite_filter)
   View iv_course_composite_filter;
   @BindView(R.id.iv_course_price_filter)
   View iv_course_price_filter;

    private PopupWindow popupWindow;

    /**
     * curPage is the next page to request and advances after each successful reply; tag says
     * whether that reply replaces (TAG_REFRESH) or extends (TAG_LOAD_MORE) the list.
     */
    private int curPage = 1, tag = TAG_REFRESH;
    /**
     * Selected teacher-type value; 0, the "all" entry, leaves the type parameters out of the
     * request.
     */
    private int propValueId; ///综合排序显示的值
 
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;

    /**
     * From the "coach_id" extra, -1 when absent; passed to the adapter when it is created.
     */
    private int mSelectTeacherId;

    private SelectTeacherAdapter adapterOne;
    private int SELECT_TAG = 0;
    private SelectTeacher selectTeacherItem;
   private int courseId;
   
    /**
     * From the "class_type" extra, 0 when absent; item clicks refresh the adapter only when it is
     * 0.
     */
    private int classType;

    
     /**
      * 0 until a header is tapped; the sales header sets 1 and the price header sets 2 or 3. It is
      * sent with every request.
      */
     private int orderType;  ///排序方式
	ArrayList<SelectTeacher> selectTeacherList = new ArrayList<>(); //教练列表

	/**
	 * Defaults to 1 and is replaced by the id of the teacher-type property when the type list
	 * arrives.
	 */
	private int propId = 1;  ///教练类型
    /**
     * Popup entries: index 0 is the "all" entry added in onCreate, and the server's teacher-type
     * values are inserted after it.
     */
    List<PropValueVOList> propValuelist = new ArrayList<>();
     private List<CoachFilter> coachFilters;  ///综合排序数据源
     private List<CourseFilterGroup> filterGroups;

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_teacher);
        ButterKnife.bind(this);

        cacheUtilInstance = CacheUtil.getInstance(this);
        httpClient = MyAsyncHttpClient.getInstance(this);

        empty_bg = findViewById(R.id.empty_bg);
        empty_bg_iv = (ImageView) findViewById(R.id.empty_bg_iv);
        empty_bg_tv = (TextView) findViewById(R.id.empty_bg_tv);

	     // The "all" entry has id 0 and starts checked, so with no choice made the list is
	     // unfiltered.
	     PropValueVOList  valueVOList = new PropValueVOList();
	     valueVOList.setPropValueId(0);
	     valueVOList.setPropValueSname(getString(R.string.composite_all));
	     valueVOList.setPropValueName(getString(R.string.composite_all));
	     valueVOList.setChecked(true);
	   propValuelist.add(0,valueVOList);

        tvOtherClass.setText(getString(R.string.buy_other_class));
        imgRight.setBackgroundResource(R.mipmap.btn_color_arrow);
        imgRight.setVisibility(View.VISIBLE);

        Bundle bundle = getIntent().getExtras();
        courseId = bundle.getInt("course_id");
        mSelectTeacherId = bundle.getInt("coach_id", -1);
        classType = bundle.getInt("class_type", 0); 
        tvTitle.setText(getString(R.string.course_teacher));


lv.setPullLoadEnable(true);
        lv.setPullRefreshEnable(true);
        // Both gestures request curPage; refresh first resets it to 1, while load-more keeps the
        // page the last reply advanced to.
        lv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                curPage = 1;
                try {
                    tag=TAG_REFRESH;
                    httpClasses(courseId, curPage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadMore() {
                try {
                    tag=TAG_LOAD_MORE;
                    httpClasses(courseId, curPage);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }


        });
        try {
            tag = TAG_REFRESH;
            httpClasses(courseId, curPage);
          
        } catch (Exception e) {
            e.printStackTrace();
        }

	// Teacher types arrive as message 2 and fill propValuelist for the popup.
	MyAsyncHttpClient.onGetHttp("https://api.tutoring.example:58081/coachStudApp/teacher/type/list", mHandler, 2); //获取教练类型

    }

    /**
     * Builds the page query from the sort and filter fields. E.g. orderType 3, propId 2,
     * propValueId 5 and page 1 give pageNumber=1&pageSize=20&orderType=3&propId=2&propValueId=5.
     * The reply comes back as message 12.
     */
    private void httpClasses(int courseId, int curPage) throws Exception {
        StringBuffer bufferRequest = new StringBuffer();
        bufferRequest.append("&orderType=" + orderType);				  //排序
       if(propValueId != 0){
       bufferRequest.append("&propId="+ propId); ///教练类型
        bufferRequest.append("&propValueId=" + propValueId);
        }

       String url= "https://api.tutoring.example:58081/coachStudApp/course/"+ courseId+ "/teachers?pageNumber=" + curPage +"&pageSize=20"+bufferRequest.toString();

        httpClient.onGetHttp(url, mHandler, 12);
    }



  /**
   * Receives every reply and item event: 12 is a teacher page, 2 is the teacher types and 1 is a
   * tapped teacher from the list adapter, which is given this handler.
   */
  private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
				case 12://教练列表
                    JSONObject object = JSON.parseObject((String)msg.obj);
                    int codeMessage = object.getIntValue("code");
                    if (codeMessage == 0) {
                        JSONObject data = object.getJSONObject("data");
                        ArrayList<SelectTeacher> selectTeachers = (ArrayList<SelectTeacher>)JSON.parseArray(data.getString("items"), SelectTeacher.class);
                        int size = data.getIntValue("size"); 
                       // A page holding fewer than 20 items is taken as the last one. Load-more is
                       // turned back on whenever a full page arrives.
                       if (size < 20) {  //默认每页20个数据
                            lv.setPullLoadEnable(false); //上拉到底部时禁止加载
                        } else {
                            lv.setPullLoadEnable(true);
                        }
                        // A refresh clears the old rows before the new page is appended.
                        if (tag == TAG_REFRESH) {  
                            selectTeacherList.clear();
                        }
                        updateData(selectTeachers);
                        // Advances only on success, so after a failed request the same page is
                        // asked for again.
                        curPage += 1;
                        if (tag == TAG_REFRESH) {  //刷新
                            lv.stopRefresh();
                        } else {  //加载
                            lv.stopLoadMore();  
                        }

                    } else {
                        cacheUtilInstance.errorMessagenum(codeMessage,  null);
                    }
                    break;
                case 2:        //获取教练类型
                    JSONObject object1 = JSON.parseObject(result.toString());
                    coachFilters = JSON.parseArray(object1.getString("data"), CoachFilter.class);
				
				// Only the first filter whose name equals the teacher_type string is used, and its
				// values go in at index 1, after the "all" entry. If none matches, propId stays 1
				// and the popup shows only "all".
				for (CoachFilter  coachFilter : coachFilters) {
			if (TextUtils.equals(coachFilter.getPropName(),getRecourseString(R.string.teacher_type) )) 
				{
				propId= coachFilter.getPropId();
				propValuelist.addAll(1,coachFilter.getPropValueVOList());
				break;
				}	
						}
                    break;

                case 1:

                    // Message 1 carries "teacher" and "position"; the whole bundle becomes the
                    // result extras and the screen closes.
                    Bundle bundle1 = msg.getData();
                    SelectTeacher selectTeacher = (SelectTeacher)bundle1.get("teacher");
                    int position1 = bundle1.getInt("position");

                     selectTeacherList.get(position1).setChecked(true);

                     Intent intent = new Intent(SelectTeacherActivity.this, DetailFragmentDesc.class);
                     intent.putExtras(bundle1);
                     setResult(Activity.RESULT_OK,intent);
                     finish();
                     break;
                default:
                    break;
            }

        }
    };




    

/**
     * 根据教练筛选数据生成筛选分组
     * @param coachFilters
     */
    private void initFilter(List<CoachFilter> coachFilters) {	
        // Turns each coach filter into a group with the same id and name, and each of its values
        // into a PropertyValues with the value's id and name; filterGroups is replaced on each
        // call.
        filterGroups = new ArrayList<>();

        for (CoachFilter coachFilter : coachFilters) {
            CourseFilterGroup filterGroup = new CourseFilterGroup();
            filterGroup.setPropertyId(coachFilter.getPropId());
            filterGroup.setPropertyName(coachFilter.getPropName());
            List<PropertyValues> propertyValueses = new ArrayList<>();

            for (PropValueVOList propValueVOList : coachFilter.getPropValueVOList()) {
                PropertyValues propertyValues = new PropertyValues();
                propertyValues.setPropertyValueId(propValueVOList.getPropValueId());
                propertyValues.setPropertyValueName(propValueVOList.getPropValueName());
                propertyValueses.add(propertyValues);
            }
	
            filterGroup.setPropertyValues(propertyValueses);
            filterGroups.add(filterGroup);
        }
       

    }



     /**
      * Appends a page to selectTeacherList. The adapter is created once around that list with
      * mSelectTeacherId and is only notified on later pages.
      */
     private void updateData(ArrayList<SelectTeacher> selectTeacherSections) {
        if (selectTeacherList == null) {
            return;
        }

        selectTeacherList.addAll(selectTeacherSections);
        if (adapterOne == null) {
            adapterOne = new SelectTeacherAdapter(this,selectTeacherList, mHandler,
            mSelectTeacherId);
            lv.setAdapter(adapterOne);
        } else {
            adapterOne.notifyDataSetChanged();
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (SelectTeacher selectTeacher : selectTeacherList) {
                }

                selectTeacherItem = selectTeacherList.get(SELECT_TAG);
                if (classType == 0) {
                    adapterOne.notifyDataSetChanged();
                }
            }
        });

        // An empty list after the append swaps the list view for the empty-state picture and text.
        if (selectTeacherList.size() == 0) {
            setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_coach, UIUtils.getString(R.string.no_teacher_have_course), null);
            empty_bg.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        } else {
            lv.setVisibility(View.VISIBLE);
            empty_bg.setVisibility(View.GONE);
            selectTeacherItem = selectTeacherList.get(SELECT_TAG);
        }
    }


    @OnClick({R.id.course_sale_filter, R.id.course_price_filter, R.id.ll_back, R.id.ll_screen, R.id.course_composite_filter})
    public void ViewsOnClickListener(View view) {
        switch (view.getId()) {
            case R.id.course_sale_filter:
        // The sales header acts only when sales order (1) is not already active; it also resets
        // the price header to its neutral look.
        if (orderType != 1) {
                tv_course_sale_filter.setTextColor(getResources().getColor(R.color.text_color_red));
	               tv_course_price_filter.setTextColor(getResources().getColor(R.color.text_color_content));
		iv_course_price_filter.setBackgroundResource(R.mipmap.icon_price_normal);
                orderType = 1;
				sortSaleOrPrice(orderType); 
            }
                break;
            case R.id.course_price_filter:
                tv_course_sale_filter.setTextColor(getResources().getColor(R.color.text_color_content));
	   	 tv_course_price_filter.setTextColor(getResources().getColor(R.color.text_color_red));
               // Price toggles between 3 (up icon) and 2 (down icon), and from any other order it
               // starts at 3; e.g. three taps from 0 give 3, then 2, then 3.
               if (orderType == 2) {
                    orderType = 3;
                    iv_course_price_filter.setBackgroundResource(R.mipmap.icon_price_up);
                } else if (orderType == 3) {
                    orderType = 2;
                    iv_course_price_filter.setBackgroundResource(R.mipmap.icon_price_down);
                } else {
                    orderType = 3;
                    iv_course_price_filter.setBackgroundResource(R.mipmap.icon_price_up);
                }
                // Every price tap refetches from page 1.
                sortSaleOrPrice(orderType); 
                break;
                case R.id.course_composite_filter: ///综合排序
			 showPopWindow();
                break;
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_screen:
                showPopWindow();
                break;
            default:
                break;
        }
    }


     /**
      * Restarts at page 1 in refresh mode so the reply replaces the list; the request reads the
      * filter fields directly.
      */
     private void sortComposite() {
	 try {
            curPage = 1;
   		 tag = TAG_REFRESH;
            httpClasses(courseId, curPage);
        } catch (Exception e) {
    }

   } 

/**
 * Same restart as sortComposite; the order comes from the orderType field, which callers set
 * beforehand.
 */
private void sortSaleOrPrice(int type) {
	     try {
            curPage = 1;
   		 tag = TAG_REFRESH;
            httpClasses(courseId, curPage);
        } catch (Exception e) {
    }
	
	
	}


   /**
    * Builds a new popup on every call, full width and shown below second_filter, listing
    * propValuelist.
    */
   private void showPopWindow() {

    popupWindow=  new PopupWindow();
   
View view =   ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.course_composite_window, null);
 view.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	popupWindow.dismiss();
	}
});
     
     popupWindow.setContentView(view);

   popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
     // Focusable so the popup takes input while it is shown.
     popupWindow.setFocusable(true);
    popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwin_background));

    popupWindow.showAsDropDown(second_filter , 0, 0);
	ListView  mListView = (ListView)view.findViewById(R.id.listView);
			 // The adapter gets the current propValueId and a handler. A message 3 with "prop" and
			 // "position" records the chosen value, closes the popup, shows the value's name in
			 // the header and refetches page 1; choosing "all" (id 0) drops the type filter.
			 mListView.setAdapter(new SelectTeacherCompositeAdapter(this, propValuelist, new Handler()
			 {
                @Override
                public void handleMessage(Message msg) { 
                    super.handleMessage(msg);
                    Bundle bundle = null;
			  PropValueVOList propValue ;
			  int position;
                    if (msg.what == 3) {  //保存筛选数据 
 
                        bundle = msg.getData(); 
				  propValue = (PropValueVOList) bundle.get("prop");
				  position = bundle.getInt("position");
			 propValuelist.get(position).setChecked(true);
			propValueId= propValue.getPropValueId();
			popupWindow.dismiss();
			tv_course_composite_filter.setText(propValue.getPropValueName());
		     sortComposite();  
		
                    }


                }
            
          }, propValueId
	 ));
  
 	
	}

   @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

	 @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }


    @Override
    public void initListener() {

    }

	}

/*
 * Shows the course listing for one parent category as a tab per subcategory, each backed by a
 * CourseListFragment in a ViewPager. Startup runs in a fixed order: onCreate requests the
 * subcategory list, and the handler's message 110 builds the tabs in initView. initView then
 * requests one filter-property list per tab, and each reply arrives with its tab index as the
 * message code and is stored in filters. The bar under the tabs (composite sort, sales, price,
 * filter) always acts on the fragment of the selected tab through setSortTypeAndSort or setFilter.
 * Filter choices are kept per tab in labelBeans so they can be shown again when the filter popup
 * is reopened.
 */
package com.brinovio.icoachu.models.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.CoachListFilterAdapter;
import com.brinovio.icoachu.adapter.CourseCompositeAdapter;
import com.brinovio.icoachu.entity.CourseFilterGroup;
import com.brinovio.icoachu.entity.DynamicFilterGroup;
import com.brinovio.icoachu.entity.DynamicPropertyValues;
import com.brinovio.icoachu.entity.Item;
import com.brinovio.icoachu.entity.LabelBean;
import com.brinovio.icoachu.entity.PropertyValues;
import com.brinovio.icoachu.entity.ThiCategory;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.label.FlowLayout;
import com.brinovio.icoachu.label.TagAdapter;
import com.brinovio.icoachu.label.TagFlowLayout;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lists fragments, ids, labelBeens and courseCategories are parallel: index i in each one
 * belongs to tab i. Tab indexes are also the keys of filters and labelBeans.
 */
public class CourseSquareActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tableLayout)
    XTabLayout tableLayout;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.top)
    RelativeLayout top;
    @BindView(R.id.course_filter)
    LinearLayout course_filter;
    @BindView(R.id.second_filter)
    LinearLayout second_filter;
    @BindView(R.id.iv_course_filter)
    View iv_course_filter;
    @BindView(R.id.iv_course_composite_filter)
    View iv_course_composite_filter;
    @BindView(R.id.iv_course_price_filter)
    View iv_course_price_filter;
    @BindView(R.id.tv_course_filter)
    TextView tv_course_filter;
    @BindView(R.id.tv_course_composite_filter)
    TextView tv_course_composite_filter;
    @BindView(R.id.tv_course_price_filter)
    TextView tv_course_price_filter;
    @BindView(R.id.tv_course_sale_filter)
    TextView tv_course_sale_filter;
    @BindView(R.id.tv_title)
    TextView title;


    /**
     * One list fragment per tab, in tab order. initView replaces this list, and the pager adapter
     * and tab listener read from it.
     */
    private ArrayList<CourseListFragment> fragments = new ArrayList<>();
    /**
     * Category id of each tab. It gives the filter request for each tab and is searched to find
     * the tab that should open first.
     */
    private List<Integer> ids = new ArrayList<>();
    /**
     * Maps a tab index to its filter groups. A tab has no entry until its filter reply has been
     * handled.
     */
    private Map<Integer, List> filters = new HashMap<>();
    private List<ThiCategory> courseCategories = new ArrayList<>();
    /**
     * Maps a tab index to the labels picked in the filter popup, as returned by
     * CoachListFilterAdapter.getLabels(). These are given back to the adapter when the popup is
     * rebuilt.
     */
    private Map<Integer, Map<Integer, ArrayList<Integer>>> labelBeans = new HashMap<>();
    private PopupWindow filterpopupWindow;
    private CoachListFilterAdapter filterAdapter;
    private PopupWindow popupWindow_composite;
    /**
     * Child category id from the intent extras, or -1 to start on the first tab.
     */
    private int showTab;
    private PopupWindow popupWindow_classify;
    private TagAdapter<LabelBean> flowAdapter;
    /**
     * Price sort direction toggle. It is true after an ascending price sort was sent, so the next
     * price press sorts descending. The other bar buttons set it back to false, so the next price
     * press starts ascending again.
     */
    private boolean priceChoose;
    private int cateId;
    /**
     * Sort code sent to the fragments: 0 to 2 come from the composite popup row, 3 is sales, 4 is
     * price.
     */
    private int sortType;
    private boolean descSort;
    private MyAsyncHttpClient httpClient;
    /**
     * Receives HTTP reply strings on the main thread. Message code 110 means the category list;
     * any other code is the index of the tab whose filter properties arrived.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String string = (String) msg.obj;
            // Puts an "all" entry first, carrying the parent cateId, so tab 0 lists the whole
            // parent category and each fetched subcategory follows it.
            if (msg.what == 110) {
                List<ThiCategory> cateIds = JSON.parseArray(JSON.parseObject(string).getString("data"), ThiCategory.class);
                ThiCategory thiCategory = new ThiCategory();
                thiCategory.setCateName(CourseSquareActivity.this.getString(R.string.all));
                thiCategory.setId(cateId);
                courseCategories.add(thiCategory);
                courseCategories.addAll(cateIds);
                // Tabs can only be built once the categories are known, so the rest of the screen
                // setup starts here and not in onCreate.
                initView();
            }
            // A filter reply is only used if its code is a valid tab index for the current
            // fragment list.
            if (msg.what < fragments.size()) {
                JSONObject object = JSON.parseObject(string.toString());
                List<CourseFilterGroup> filterGroups = new ArrayList<>();
                // 课程性质
                CourseFilterGroup courseFilterGroup = new CourseFilterGroup();
                courseFilterGroup.setPropertyName(getResources().getString(R.string.course_class_category));
                courseFilterGroup.setPropertyId(-2);
                List<PropertyValues> class_course_list = new ArrayList<>();
                PropertyValues class_values = new PropertyValues();
                class_values.setPropertyValueId(0);
                class_values.setPropertyValueName(getResources().getString(R.string.course_type_1v1));
                PropertyValues class_values2 = new PropertyValues();
                class_values2.setPropertyValueId(1);
                class_values2.setPropertyValueName(getResources().getString(R.string.course_type_private));
                PropertyValues class_values3 = new PropertyValues();
                class_values3.setPropertyValueId(2);
                class_values3.setPropertyValueName(getResources().getString(R.string.large_course));
                class_course_list.add(class_values);
                class_course_list.add(class_values2);
                class_course_list.add(class_values3);
                courseFilterGroup.setPropertyValues(class_course_list);
                filterGroups.add(courseFilterGroup);
                //课程类型
                CourseFilterGroup typeFilterGroup = new CourseFilterGroup();
                typeFilterGroup.setPropertyName(getResources().getString(R.string.course_type));
                typeFilterGroup.setPropertyId(-4);
                List<PropertyValues> type_list = new ArrayList<>();
                PropertyValues type_values = new PropertyValues();
                type_values.setPropertyValueId(0);
                type_values.setPropertyValueName(getResources().getString(R.string.official));
                PropertyValues type_values2 = new PropertyValues();
                type_values2.setPropertyValueId(1);
                type_values2.setPropertyValueName(getResources().getString(R.string.first_select));
                type_list.add(type_values);
                type_list.add(type_values2);
                typeFilterGroup.setPropertyValues(type_list);
                filterGroups.add(typeFilterGroup);

                // others
                List<DynamicFilterGroup> propGroups = JSON.parseArray(object.getString("data"), DynamicFilterGroup.class);
                List<CourseFilterGroup> otherFilterGroups = new ArrayList<>();
                for (DynamicFilterGroup group : propGroups) {
                    CourseFilterGroup propertyGroup = new CourseFilterGroup();
                    propertyGroup.setPropertyId(group.getPropId());
                    propertyGroup.setPropertyName(group.getPropName());
                    List<PropertyValues> values = new ArrayList<>();
                    for (DynamicPropertyValues dynamicPropertyValues : group.getChildren()) {
                        PropertyValues propertyValues = new PropertyValues();
                        propertyValues.setPropertyValueId(dynamicPropertyValues.getPropId());
                        propertyValues.setPropertyValueName(dynamicPropertyValues.getPropName());
                        values.add(propertyValues);
                    }
                    propertyGroup.setPropertyValues(values);
                    otherFilterGroups.add(propertyGroup);
                }

                filterGroups.addAll(otherFilterGroups);
                // Stored under the tab index, replacing any earlier groups for that tab.
                filters.put(msg.what, filterGroups);
            }
        }
    };
    /**
     * Button text of the last composite or sales sort that was applied. Pressing the same option
     * again is then skipped instead of sorting again.
     */
    private String currentText = "";
    /**
     * One tag per tab for the tab-down popup. Only the tag of the current tab is flagged as
     * selected.
     */
    ArrayList<LabelBean> labelBeens = new ArrayList<>();

    /**
     * Reads the parent category id (-1 if missing), its name for the title, and the child id of
     * the tab to open. It then only starts the category request, and the rest follows in the
     * handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_square);
        ButterKnife.bind(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        cateId = getIntent().getIntExtra("cateId", -1);
        String cateName = getIntent().getStringExtra("cateName");
        showTab = getIntent().getIntExtra("cateId_child", -1);
        title.setText(cateName);
        getCategories();
    }

    /**
     * The reply is posted to the handler with code 110.
     */
    private void getCategories() {
        MyAsyncHttpClient.onGetHttp("https://service.example:58081/coachStudApp/site/category/" + cateId, handler, 110);
    }

    /**
     * Back returns result code 119 to the caller. Search opens SearchActivity with position 0.
     */
    @OnClick({R.id.ll_back, R.id.img_search, R.id.course_tab_down})
    public void onClick(View view) {
        switch (view.getId()) {
            case 1000:
                DialogUtil.dismissDialog();
                break;
            case R.id.ll_back:
                setResult(119);
                finish();
                break;
            case R.id.img_search:
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
            case R.id.course_tab_down:
                // Before the tab-down popup is shown, marks the current tab's tag as selected and
                // every other tag as not selected.
                int currentItem = tableLayout.getSelectedTabPosition();
                for (int i = 0; i < labelBeens.size(); i++) {
                    if (i == currentItem) {
                        labelBeens.get(currentItem).setIsSelected(true);
                    } else {
                        labelBeens.get(i).setIsSelected(false);
                    }
                }
                // The popup is built on the first press, and later presses toggle it. When it is
                // shown again, the tag selection is set to the current tab, because the tab may
                // have changed through swiping.
                if (popupWindow_classify == null) {
                    popupWindow_classify = showPopupWindow(getTabDownView(), top, popupWindow_classify, 1);
                } else if (popupWindow_classify.isShowing()) {
                    popupWindow_classify.dismiss();
                } else {
                    flowAdapter.setSelectedList(new int[]{tableLayout.getSelectedTabPosition()});
                    popupWindow_classify.showAsDropDown(top);
                }
                break;

        }
    }

    /**
     * Every press first resets all four bar buttons and then highlights the one pressed. Nothing
     * else happens before the tabs exist.
     */
    @OnClick({R.id.course_filter,
            R.id.course_composite_filter, R.id.course_price_filter, R.id.course_sale_filter})
    public void onClickView(View view) {
        resetSecondCondition();
        if (fragments.size() > 0) {
            // Every sort and filter in this method applies to the fragment of the selected tab.
            CourseListFragment listFragment = fragments.get(tableLayout.getSelectedTabPosition());
            switch (view.getId()) {
                case R.id.course_filter:
                    priceChoose = false;
                    tv_course_filter.setSelected(true);
                    iv_course_filter.setBackgroundResource(R.mipmap.icon_filter);
                    int final_posit = tableLayout.getSelectedTabPosition();
                    // If that tab's filter reply has not arrived yet, null is passed, and
                    // getFilterView then expands no groups.
                    showFilterPopupWindow(getFilterView(filters.get(final_posit)));
                    break;
                case R.id.course_composite_filter:
                    priceChoose = false;
                    tv_course_composite_filter.setSelected(true);
                    iv_course_composite_filter.setBackgroundResource(R.mipmap.icon_composite_select_open);
                    // Same lazy build and toggle as the tab-down popup. The dismiss listener puts
                    // back the closed arrow icon whenever the popup closes.
                    if (popupWindow_composite == null) {
                        popupWindow_composite = showPopupWindow(getCompositePopView(), second_filter, popupWindow_composite, 1);
                        popupWindow_composite.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                iv_course_composite_filter.setBackgroundResource(R.mipmap.icon_composite_select_close);
                            }
                        });
                    } else if (popupWindow_composite.isShowing()) {
                        popupWindow_composite.dismiss();
                    } else {
                        popupWindow_composite.showAsDropDown(second_filter);
                    }
                    // The button text is the short label written by the composite popup. Matching
                    // it against the option names gives sort codes 0, 1 or 2, and if it equals
                    // currentText the method returns without sorting.
                    String text = (String) tv_course_composite_filter.getText();
                    if (text.equals(currentText)) {
                        return;
                    }
                    if (text.equals(UIUtils.getString(R.string.course_square_select_item1))) {
                        sortType = 0;
                        listFragment.setSortTypeAndSort(sortType, true);
                    } else if (text.equals(UIUtils.getString(R.string.course_square_select_item2))) {
                        sortType = 1;
                        listFragment.setSortTypeAndSort(sortType, true);
                    } else if (text.equals("评价") || text.equals("From")) {
                        sortType = 2;
                        listFragment.setSortTypeAndSort(sortType, true);
                    }
                    currentText = text;
                    break;
                case R.id.course_sale_filter:
                    // A second press on sales keeps the button highlighted but does not send a new
                    // sort.
                    if (currentText.equals(tv_course_sale_filter.getText().toString())) {
                        tv_course_sale_filter.setSelected(true);
                        return;
                    }
                    priceChoose = false;
                    tv_course_sale_filter.setSelected(true);
                    tv_course_sale_filter.getText();
                    sortType = 3;
                    listFragment.setSortTypeAndSort(sortType, true);
                    currentText = (String) tv_course_sale_filter.getText();

                    break;
                case R.id.course_price_filter:
                    // Price alternates direction with each press using priceChoose. For example,
                    // the first press gives ascending (descSort false, up icon), the second gives
                    // descending (down icon), and the third gives ascending again.
                    tv_course_price_filter.setSelected(true);
                    if (tv_course_price_filter.isSelected()) {
                        if (priceChoose) {
                            priceChoose = false;
                            iv_course_price_filter.setBackgroundResource(R.mipmap.icon_price_down);
                            sortType = 4;
                            descSort = true;
                            listFragment.setSortTypeAndSort(sortType, descSort);
                        } else {
                            priceChoose = true;
                            iv_course_price_filter.setBackgroundResource(R.mipmap.icon_price_up);
                            sortType = 4;
                            descSort = false;
                            listFragment.setSortTypeAndSort(sortType, descSort);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Sets all four bar buttons back to their normal icon and unselected text.
     */
    private void resetSecondCondition() {
        iv_course_filter.setBackgroundResource(R.mipmap.icon_course_filter_normal);
        iv_course_price_filter.setBackgroundResource(R.mipmap.icon_price_normal);
        iv_course_composite_filter.setBackgroundResource(R.mipmap.icon_composite_normal);
        tv_course_composite_filter.setSelected(false);
        tv_course_filter.setSelected(false);
        tv_course_price_filter.setSelected(false);
        tv_course_sale_filter.setSelected(false);
    }

    /**
     * Builds one fragment and one tag per category. Tab 0 gets the parent cateId and every other
     * tab gets its own id, and all of them start with sortType 0 in descending order.
     */
    @Override
    public void initView() {
        fragments = new ArrayList<>();
        // Without categories no tabs, pager adapter or filter requests are set up.
        if (courseCategories.size() == 0) return;
        for (int i = 0; i < courseCategories.size(); i++) {
            ThiCategory class_all = courseCategories.get(i);
            CourseListFragment listFragment = new CourseListFragment();
            LabelBean labelBean;


            if (i == 0) {
                labelBean = new LabelBean(Integer.valueOf(class_all.getId()), class_all.getCateName(), true);
                Bundle bundle = new Bundle();
                bundle.putInt("position", 0);
                bundle.putBoolean("descSort", true);
                bundle.putInt("categoryId", cateId);
                bundle.putInt("sortType", 0);
                listFragment.setArguments(bundle);
            } else {
                labelBean = new LabelBean(Integer.valueOf(class_all.getId()), class_all.getCateName(), false);
                Bundle bundle = new Bundle();
                bundle.putInt("position", i + 1);
                bundle.putBoolean("descSort", true);
                bundle.putInt("categoryId", class_all.getId());
                bundle.putInt("sortType", 0);
                listFragment.setArguments(bundle);
            }
            labelBeens.add(labelBean);
            fragments.add(listFragment);
            ids.add(class_all.getId());
        }

        // Keeps up to four pages on each side of the current page alive, so nearby tabs keep their
        // loaded lists.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new CourseSquareFragmentAdapter(getSupportFragmentManager(), fragments));

        tableLayout.setupWithViewPager(viewPager);
        // Opens on the tab whose id equals showTab, or on tab 0 if there is no match. For example,
        // ids [5, 12, 17] with showTab 17 gives pos 2.
        if (showTab == -1) {
            viewPager.setCurrentItem(0);
        } else {
            int pos = 0;
            for (int a : ids) {
                if (a == showTab) {
                    pos = ids.indexOf(a);
                }
            }
            viewPager.setCurrentItem(pos);
        }
        // The filter requests need ids, so they are sent only after the loop above has filled it.
        getFilterDate();

        // Highlights the composite button to match the default sortType 0 that every fragment
        // starts with.
        tv_course_composite_filter.setSelected(true);
        iv_course_composite_filter.setBackgroundResource(R.mipmap.icon_composite_select_open);
        // Each tab gets a custom bold text view. Only tab 0 starts selected at 17sp, and every
        // other tab keeps the size set in its layout.
        for (int i = 0; i < tableLayout.getTabCount(); i++) {
            XTabLayout.Tab tabAt = tableLayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(R.layout.new_cs_tab);
                TextView textView = (TextView) tabAt.getCustomView().findViewById(R.id.tab);
                TextPaint tp = textView.getPaint();
                tp.setFakeBoldText(true);
                if (i == 0) {
                    textView.setSelected(true);
                    textView.setTextSize(17);
                }
                textView.setText(courseCategories.get(i).getCateName());
            }
        }
        // Selecting a tab enlarges its label, moves the pager and sends the current sortType to
        // that tab's fragment. The direction is always true here, whatever descSort holds.
        tableLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tab).setSelected(true);
                viewPager.setCurrentItem(tab.getPosition());
                ((TextView) tab.getCustomView().findViewById(R.id.tab)).setTextSize(17);
                fragments.get(tab.getPosition()).setSortTypeAndSort(sortType, true);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tab).setSelected(false);
                ((TextView) tab.getCustomView().findViewById(R.id.tab)).setTextSize(15);
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void initData() {

    }


    @Override
    public void initListener() {

    }

    /**
     * Sends one request per tab, using the tab index as the message code, so the handler knows
     * which tab each reply belongs to.
     */
    private void getFilterDate() {
        for (int i = 0; i < ids.size(); i++) {
            MyAsyncHttpClient.onGetHttp("https://service.example:58081/coachStudApp/site/prop/list?cateId="
                    + String.valueOf(ids.get(i)), handler, i);
        }
    }

    /**
     * Builds a new full-screen, focusable popup on every call, laid over root at its top-left
     * corner. The touch interceptor returns false, so touches reach the popup normally.
     */
    private void showFilterPopupWindow(View view) {
        filterpopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        filterpopupWindow.setTouchable(true);
        filterpopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;

            }
        });
        filterpopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_bg));
        filterpopupWindow.showAtLocation(root, Gravity.NO_GRAVITY, 0, 0);


        // When the popup closes, it saves the adapter's current labels for the selected tab, so
        // reopening shows them again. It also sets the window alpha back to 1.
        filterpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (labelBeans.size() > 0) {
                    labelBeans.remove(tableLayout.getSelectedTabPosition());
                }
                labelBeans.put(tableLayout.getSelectedTabPosition(), filterAdapter.getLabels());
                // 取消背景灰
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1;
                getWindow().setAttributes(params);
            }
        });
    }


    /**
     * Builds the three composite sort rows with the first one checked. Picking a row checks only
     * that row, writes a short label to the bar button, sorts the selected tab and closes the
     * popup.
     */
    private View getCompositePopView() {
        ArrayList<Item> list = new ArrayList<>();
        Item item1 = new Item(UIUtils.getString(R.string.course_square_select_item1), true);
        Item item2 = new Item(UIUtils.getString(R.string.course_square_select_item2), false);
        Item item3 = new Item(UIUtils.getString(R.string.course_square_select_item3), false);

        list.add(item1);
        list.add(item2);
        list.add(item3);

        View view = LayoutInflater.from(mContext).inflate(R.layout.course_composite_window, null);
        view.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow_composite.dismiss();
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.listView);
        CourseCompositeAdapter courseCompositeAdapter = new CourseCompositeAdapter(this, list);
        listView.setAdapter(courseCompositeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        Item item = list.get(position);
                        item.setChecked(true);

                        String text = "";
                        // The short label is the first two characters when Tools.isZh(null) is
                        // true, and otherwise the text before the first space. For example, "Most
                        // popular" becomes "Most".
                        if (Tools.isZh(null)) {
                            text = item.getItem().substring(0, 2);
                        } else {
                            if (item.getItem().contains(" ")) {
                                text = item.getItem().substring(0, item.getItem().indexOf(" "));
                            } else {
                                text = item.getItem();
                            }
                        }
                        tv_course_composite_filter.setText(text);
                        // The picked row's index is used as the sort type (0, 1 or 2).
                        sortType = position;
                        // the popup is reused across tabs, so sort the currently selected tab
                        fragments.get(tableLayout.getSelectedTabPosition()).setSortTypeAndSort(sortType, true);
                        popupWindow_composite.dismiss();
                    } else {
                        list.get(i).setChecked(false);
                    }
                }

                // Refreshes the list so the check marks show the new choice.
                courseCompositeAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }


    /**
     * The adapter is filled with the tab's saved labels, or null if none were saved, and every
     * group is expanded. A new adapter replaces filterAdapter each time, so the dismiss listener
     * always reads the current popup's adapter.
     */
    private View getFilterView(List<CourseFilterGroup> filterGroup) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.course_filter_window, null);
        ExpandableListView expandableListView = (ExpandableListView) view.findViewById(R.id.listView);
        LinearLayout reset = (LinearLayout) view.findViewById(R.id.reset_filter);
        LinearLayout confirm = (LinearLayout) view.findViewById(R.id.confirm_filter);
        ImageView cancel = (ImageView) view.findViewById(R.id.iv_close);
        filterAdapter = new CoachListFilterAdapter(CourseSquareActivity.this, filterGroup, labelBeans.get(tableLayout.getSelectedTabPosition()), 1);
        expandableListView.setAdapter(filterAdapter);
        if (filterGroup != null) {
            for (int i = 0; i < filterGroup.size(); i++) {
                expandableListView.expandGroup(i);
            }
        }
        // Reset removes the saved labels of the selected tab and unchecks every label in the open
        // popup.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (labelBeans.size() > 0) {
                    labelBeans.remove(tableLayout.getSelectedTabPosition());
                }
                filterAdapter.setLabelsUnChecked();
            }
        });

        // Confirm saves the labels for the tab, applies them to its fragment, logs an analytics
        // event and closes the popup. The dismiss listener then saves the same labels again.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                labelBeans.put(tableLayout.getSelectedTabPosition(), filterAdapter.getLabels());
                fragments.get(tableLayout.getSelectedTabPosition()).setFilter(filterAdapter.getLabels());
                MobclickAgent.onEvent(mContext, "courselist_check");
                filterpopupWindow.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterpopupWindow.dismiss();
            }
        });
        return view;
    }


    /**
     * Builds the tab-down popup from labelBeens. Tapping a tag moves the pager, and
     * setupWithViewPager then selects the matching tab, which runs the tab listener.
     */
    private View getTabDownView() {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View inflate = mInflater.inflate(R.layout.course_tab_down_window, null);
        TagFlowLayout flowLayout = (TagFlowLayout) inflate.findViewById(R.id.flowLayout);
        View tab_up = inflate.findViewById(R.id.tab_up);
        inflate.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow_classify.dismiss();
            }
        });
        tab_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow_classify.dismiss();
            }
        });
        // Each tag is a course_category_item view that shows its bean's name.
        flowAdapter = new TagAdapter<LabelBean>(labelBeens) {

            @Override
            public View getView(FlowLayout parent, int position, LabelBean bean) {
                View view = mInflater.inflate(R.layout.course_category_item,
                        flowLayout, false);
                TextView tv = (TextView) view
                        .findViewById(R.id.label_tv);
                tv.setText(bean.getName());
                return view;
            }
        };
        flowLayout.setAdapter(flowAdapter);
        flowAdapter.setSelectedList(new int[]{tableLayout.getSelectedTabPosition()});
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                viewPager.setCurrentItem(position);
                popupWindow_classify.dismiss();
                return true;
            }
        });
        return inflate;
    }


    /**
     * Pager adapter that returns the fragments built in initView by position. The page count and
     * titles come from courseCategories.
     */
    public class CourseSquareFragmentAdapter extends FragmentStatePagerAdapter {
        private List<CourseListFragment> fragments;

        public CourseSquareFragmentAdapter(FragmentManager supportFragmentManager,
                                           List<CourseListFragment> Fragments) {
            super(supportFragmentManager);
            this.fragments = Fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // This equals the number of fragments, because initView adds exactly one fragment for
            // each category.
            return courseCategories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return courseCategories.get(position).getCateName();
        }
    }

}

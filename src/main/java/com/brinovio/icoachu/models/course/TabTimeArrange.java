/*
 * Shows a coach's schedule as a date-grouped, pinned-header expandable list, plus a side popup of
 * dates that scrolls the list to a chosen date. The coach_id argument and mFlag select what is
 * fetched; mFlag is sent as the expType query value. Each onCreateView starts a request, and the
 * handler parses the response's "data" array into allTimeArranges. It then calls initData, which
 * builds the list adapter and expands every group. showPop is driven by the host activity and
 * reuses the same allTimeArranges for its rows. The host must be TimeArrange, because the popup
 * reads its screenHeight and root.
 */
package com.brinovio.icoachu.models.course;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.TimeArrangeExpandableAdapter;
import com.brinovio.icoachu.entity.AllTimeArrange;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.PinnedHeaderExpandableListView;

import java.util.List;

@SuppressLint("ValidFragment")
public class TabTimeArrange extends BaseFragment {
    private View baseView;
    private int coachId;
    private MyAsyncHttpClient httpClient;
    /**
     * mFlag is saved in onSaveInstanceState. The system recreates the fragment through the no-arg
     * constructor, which leaves mFlag at 0 until onCreate restores it.
     */
    private int mFlag;
    @BindView(R.id.elv_lesson)
    PinnedHeaderExpandableListView elv_lesson;
    private PopupWindow popupWindow;
    private MyListAdapter mAdapter;
    /**
     * This is the index of the popup row drawn highlighted. It starts at the first date and is
     * changed only by a popup selection.
     */
    private int firstVisible = 0;
    /**
     * This stays null until the first response arrives. Both the expandable list and the popup
     * adapter read from it.
     */
    private List<AllTimeArrange> allTimeArranges;
    /**
     * Only newInstance uses this constructor. The flag it sets survives recreation only through
     * the saved-state bundle.
     */
    private TabTimeArrange(int flag) {
        mFlag = flag;
    }

    public TabTimeArrange() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mFlag = savedInstanceState.getInt("flag", mFlag);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("flag", mFlag);
    }

    public static TabTimeArrange newInstance(int flag) {
        return new TabTimeArrange(flag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView returns the same hierarchy and
        // bindings. coachId becomes -1 when the argument is absent.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_time_arrange, container, false);
            ButterKnife.bind(this, baseView);
            httpClient = MyAsyncHttpClient.getInstance(getActivity());
            coachId = getArguments().getInt("coach_id", -1);
        }

        // This runs on every onCreateView, not only on the first, so each return to the tab
        // refetches and rebuilds the list.
        requestData();

        return baseView;
    }

    public void requestData(){
        String url = "https://api.server.example:58081/coachStudApp/v1/teacher/" + coachId + "/schedule/time?expType=" + mFlag;
        MyAsyncHttpClient.onGetHttp(url, handler, 12);
    }


    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 12){
                JSONObject jsonObject = JSON.parseObject((String) msg.obj);
                allTimeArranges = JSON.parseArray(jsonObject.getString("data"),AllTimeArrange.class);
                // When the fragment is no longer attached, the data is kept but the UI is not
                // built, because initData uses getActivity.
                if (getActivity() != null) {
                    initData();
                }
            }
        }
    };



    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }


    @Override
    public void initData() {

        // The pinned header view is set before the adapter, from the group layout.
        elv_lesson.setHeaderView(getActivity().getLayoutInflater().inflate(R.layout.coach_schedule_grop, elv_lesson, false));
        TimeArrangeExpandableAdapter adapter = new TimeArrangeExpandableAdapter(allTimeArranges, getActivity(),elv_lesson);
        elv_lesson.setAdapter(adapter);
        // Every date group is expanded, so all time slots show at once.
        for (int i = 0; i < allTimeArranges.size(); i++) {
            elv_lesson.expandGroup(i);
        }
        elv_lesson.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView arg0, View arg1,
                                        int arg2, long arg3) {
                // Returning true consumes the group click, so groups can never be collapsed by a
                // tap.
                return true;
            }
        });

    }


    @Override
    public void initListener() {

    }

    /**
     * The dismiss listener nulls popupWindow, so each call after a dismissal inflates a fresh
     * popup. mAdapter is kept and reused across those popups.
     */
    public void showPop() {

        // 利用layoutInflater获得View
        if (popupWindow == null) {
            View view = View.inflate(getActivity(), R.layout.coach_schdule_pop, null);
            ListView listview = (ListView) view.findViewById(R.id.listview);
            if (mAdapter == null){
                mAdapter = new MyListAdapter();
            }
            listview.setAdapter(mAdapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The popup is dismissed before the list scrolls, and the dismiss listener
                    // restores the window alpha.
                    if (popupWindow != null){
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    setListFirstToShow(i);
                }
            });
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1.0f);
                    if (popupWindow != null) {
                        popupWindow = null;
                    }
                }
            });
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            // The height comes from the host's screenHeight, so this cast fails unless the host is
            // TimeArrange.
            popupWindow.setHeight(((TimeArrange)getActivity()).screenHeight);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupAnim);

        }
        // The host window is dimmed to half opacity while the popup shows. onDismiss sets it back
        // to 1.0.
        setBackgroundAlpha(0.5f);
        // The popup is anchored to the right edge of the host's root layout.
        popupWindow.showAtLocation(((TimeArrange)getActivity()).root, Gravity.RIGHT, 0, 0);

    }

    private class MyListAdapter extends BaseAdapter{

        public MyListAdapter(){
        }

        @Override
        public int getCount() {
            return allTimeArranges.size();
        }

        @Override
        public Object getItem(int i) {
            return allTimeArranges.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null){
                view = View.inflate(getActivity(),R.layout.coach_schdule_list_item,null);
                holder = new ViewHolder();
                holder.tv_order = (TextView) view.findViewById(R.id.tv_order);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                holder.tv_week = (TextView) view.findViewById(R.id.tv_week);
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }

            AllTimeArrange timeArrange = (AllTimeArrange) getItem(i);

            // Row numbers are 1-based, so row 0 shows "1".
            holder.tv_order.setText(String.valueOf(i + 1));
            // This keeps the text after the first "-". A value shaped yyyy-MM-dd shows MM-dd, and
            // a value without "-" shows in full, because indexOf returns -1 and the substring
            // starts at 0.
            holder.tv_time.setText(timeArrange.getYmdDate().substring(timeArrange.getYmdDate().indexOf("-") + 1));
            holder.tv_week.setText(Tools.getDayFromDate(getActivity(),timeArrange.getYmdDate()));
            // Both branches set the background and colors, so a recycled row never keeps the
            // highlight of its previous position.
            if (firstVisible == i){
                holder.tv_order.setBackgroundResource(R.drawable.coach_sdule_list_circlebg);
                holder.tv_time.setTextColor(getResources().getColor(R.color.text_red));
                holder.tv_week.setTextColor(getResources().getColor(R.color.text_red));
            }else{
                holder.tv_order.setBackgroundResource(R.drawable.coach_sdule_list_circlebg_normal);
                holder.tv_time.setTextColor(getResources().getColor(R.color.text_color_title));
                holder.tv_week.setTextColor(getResources().getColor(R.color.text_color_title));
            }
            return view;
        }
    }

    /**
     * This scrolls the expandable list to the chosen group. The new firstVisible shows as a
     * highlight the next time the popup rows are drawn.
     */
    private void setListFirstToShow(int firstShow) {
        elv_lesson.setSelectedGroup(firstShow);
        firstVisible = firstShow;
    }


    static class ViewHolder{
        TextView tv_order;
        TextView tv_time;
        TextView tv_week;
    }

    /**
     * This changes the host activity window's alpha. showPop passes 0.5 and onDismiss passes 1.0.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }
}

/*
 * Shows, in a grid, the users who follow one column. When its view is created, it reads "id" and
 * "column_id" from its arguments and asks the server for a single page of up to 1000 followers.
 * The reply comes back through the handler, which parses data.items into UserFollowerResp objects
 * and passes them to updateData. updateData shows either the grid or an empty-state page.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.ReadFocusAdapter;
import com.brinovio.icoachu.entity.UserFollowerResp;
import com.brinovio.icoachu.http.MyAsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表fragment
 */

public class FocusListFragment extends BaseFragment {

    private GridView gridView;
    private ReadFocusAdapter adapter;

    private LinearLayout empty_bg;
    private ImageView empty_bg_iv;
    private TextView empty_bg_tv;
    private Button empty_go;
    private MyAsyncHttpClient httpClient;

    /**
     * Read from the arguments in onCreateView and used by requestData when building the query.
     */
    private int columnId;

    @Override
    public void initListener() {
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup viewById) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_focus_list, container, false);
        httpClient = MyAsyncHttpClient.getInstance(getActivity());
        // Both arguments must be set; Bundle.getInt returns 0 for a missing key.
        int id = getArguments().getInt("id");
        columnId = getArguments().getInt("column_id");

        gridView = (GridView) view.findViewById(R.id.gridview);
        empty_bg = (LinearLayout) view.findViewById(R.id.empty_bg);
        empty_bg_iv = (ImageView) view.findViewById(R.id.empty_bg_iv);
        empty_bg_tv = (TextView) view.findViewById(R.id.empty_bg_tv);
        empty_go = (Button) view.findViewById(R.id.empty_go);

        // The request starts before the view is returned; the view fields above are already set by
        // the time the reply is handled.
        requestData(id);
        return view;
    }

    @Override
    public void initData() {
    }

    //获取关注人员信息
    private void requestData(int techId) {

        // Only page 1 is requested, with a page size of 1000, so at most 1000 followers are ever
        // listed.
        String url = "https://api.example:58081/coachStudApp/read/queryColumnFocusUserByPage?techId=" + techId + "&columnId=" + columnId + "&pageNumber=1&pageSize=1000";
        // 12 is the message code the handler checks for a reply to this request.
        httpClient.onGetHttp(url, handler, 12);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes after the list has left its screen is dropped.
            if (getActivity() == null) return;

            // Every message is parsed as JSON before its what code is checked; a refused or failed
            // request (1000) carries no text and parses to null.
            JSONObject parseObject = JSON.parseObject((String) msg.obj);
            if (msg.what == 12) {
                // The "data" field is read as a string and parsed again as a separate JSON object
                // before its "items" are read.
                JSONObject data = JSON.parseObject(parseObject.getString("data"));
                List<UserFollowerResp> followerResps = JSON.parseArray(data.getString("items"), UserFollowerResp.class);
                // Missing items give a null list, which becomes an empty one so that updateData
                // shows the empty-state page.
                if (followerResps == null) {
                    followerResps = new ArrayList<>();
                }
                updateData(followerResps);
            }
        }
    };

    /**
     * An empty list hides the grid and shows the "no followers yet" page; otherwise a new adapter
     * is built and set for each call.
     */
    private void updateData(List<UserFollowerResp> followerResps) {

        if (followerResps.size() == 0) {
            gridView.setVisibility(View.GONE);
            setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_attention, getString(R.string.none_attention_no_yet), null);
        } else {
            gridView.setVisibility(View.VISIBLE);
            adapter = new ReadFocusAdapter(getActivity(), followerResps);
            gridView.setAdapter(adapter);
        }

    }
}

/*
 * Shows a list of training themes in an XListView. preInit fetches them once through initData,
 * which sends one GET with message code 13. The handler parses that reply's data field as
 * ParTraTheme items and passes them to update, which sets a new adapter.
 */
package com.brinovio.icoachu.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.CoachThemeMainPageAdapter;
import com.brinovio.icoachu.entity.Banner;
import com.brinovio.icoachu.entity.CoachTrainingInfo;
import com.brinovio.icoachu.entity.ParTraTheme;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class CoachTrainingThemePager extends BasePager {
    private MyAsyncHttpClient httpClient;
    public CoachTrainingThemePager(Context context) {
        super(context);
        httpClient = MyAsyncHttpClient.getInstance(context);
    }

    /**
     * Cleared by the first preInit call so the themes are fetched once.
     */
    private boolean oneOnly = true;
    private XListView listView;
    private View innerView;

    private CoachThemeMainPageAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    public View initView() {
        // Inflated once and reused by later calls.
        if (innerView == null) {
            innerView = View.inflate(mContext, R.layout.pager_coach_training, null);
            listView = (XListView) innerView.findViewById(R.id.list_view);

        }
        return innerView;
    }

    public void initData() {
        // Code 13 routes the reply to the handler's theme case.
        httpClient.onGetHttp( "https://api.training.example:58081/coachStudApp/instr/querySubjectList?isMyOwn=0", handler,13);
    }
    private List list;
    @SuppressLint("HandlerLeak")
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String data = (String) msg.obj;

            switch (msg.what){
                case 12: // 第一次联网
                    JSONObject object1 = JSON.parseObject(JSON.parseObject(data.toString()).getString("data"));
                    List<CoachTrainingInfo> beans =JSON.parseArray( object1.getString("items"),CoachTrainingInfo.class);

                    break;
                case 13:
                    // A null parse result is replaced by an empty list, so update always gets a
                    // list.
                    List<ParTraTheme> themes = JSON.parseArray(JSON.parseObject(data.toString()).getString("data"), ParTraTheme.class);
                    if (themes == null) { //数据为null
                        themes = new ArrayList<ParTraTheme>(); //new 个空的集合传递
                    }
                    update(themes);
                    break;
                case 14:  //更多数据
                    JSONObject object2 = JSON.parseObject(JSON.parseObject(data.toString()).getString("data"));
                    List<CoachTrainingInfo> rList=JSON.parseArray( object2.getString("items"),CoachTrainingInfo.class);
                    break;
                case 15:   //顶部轮播
                    List<Banner>banners = JSON.parseArray(JSON.parseObject(data).getString("data"), Banner.class);
                    if(banners == null){
                        return;
                    }

                    break;
            }
        }


    };
    /**
     * Each call builds and sets a new adapter, replacing the shown rows rather than appending. The
     * -1 is passed to the adapter as is.
     */
    private void update( List<ParTraTheme> list) {
        adapter = new CoachThemeMainPageAdapter(mContext, list, -1);
        listView.setAdapter(adapter);
    }

    /**
     * Runs initData only on the first call.
     */
    public void preInit() {
        if (oneOnly) {
            oneOnly = false;
            initData();
        }
    }
}

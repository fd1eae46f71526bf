/*
 * A pager for one class type that inflates a layout holding a RecyclerView once and caches it.
 * init attaches a vertical LinearLayoutManager and a TpTabAdapter built from list, and preInit
 * calls initData at most once.
 */
package com.brinovio.icoachu.models.recommend;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.main.BasePager;
import com.brinovio.icoachu.main.TpTabAdapter;

import java.util.List;

public class RecommendCoursePager extends BasePager {

    private boolean oneOnly = true;
    private View innerView;
    private RecyclerView recyclerView;
    private List list;
    private int mClassType;
    private MyAsyncHttpClient httpClient;

    public RecommendCoursePager(Context context, int classType) {
        super(context);
        this.mClassType = classType;
        httpClient = MyAsyncHttpClient.getInstance(context);
    }

    @Override
    public View initView() {
        // Later calls return the cached view without inflating again.
        if (innerView == null) {
            innerView = View.inflate(mContext, R.layout.pager_preference_layout, null);
            recyclerView = innerView.findViewById(R.id.recyclerView);
        }
        return innerView;
    }

    @Override
    public void initData() {

    }

    /**
     * Uses recyclerView, so initView must run before init.
     */
    public void init() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        TpTabAdapter adapter = new TpTabAdapter(mContext, list);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void preInit() {

        // oneOnly turns false on the first call, so later preInit calls do nothing.
        if (oneOnly) {
            oneOnly = false;
            initData();
        }
    }
}

/*
 * Lazily builds a page that shows a vertical RecyclerView of twenty placeholder strings. initView
 * inflates the layout once and caches it, and preInit fills the list and attaches the adapter only
 * on its first call. initView must therefore run before preInit, or recyclerView is still null
 * when init uses it.
 */
package com.brinovio.icoachu.main;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinovio.icoachu.R;

import java.util.ArrayList;
import java.util.List;

public class PreferencePager extends BasePager{
	private RecyclerView recyclerView;
	/**
	 * Cleared by the first preInit call, so selecting this page again does not rebuild the list.
	 */
	private boolean oneOnly = true;
	private List list;
	private View innerView;

	public PreferencePager(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		if(innerView == null){
			innerView = View.inflate(mContext, R.layout.pager_preference_layout, null);
			recyclerView = (RecyclerView) innerView.findViewById(R.id.recyclerView);
		}
		return innerView;
	}

	@Override
	public void initData() {
		// Produces "item 0" through "item 19"; each direct call builds a new list and a new
		// adapter, bypassing the once-only guard in preInit.
		list = new ArrayList<String>();
		for(int i = 0; i< 20; i++) {
			list.add("item " + i);
		}
		init();
	}

	public void init(){
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false);
		TpTabAdapter tabAdapter = new TpTabAdapter(mContext,list);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(tabAdapter);
	}
	
	@Override
	public void preInit() {
		//使数据只初始化一次
		if(oneOnly){
			oneOnly = false;
			initData();
		}
	}



}

/*
 * Base page for a view pager: construction inflates a shared pager layout and puts the subclass
 * view from initView into its container, keeping the whole in baseView.
 */
package com.brinovio.icoachu.main;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.brinovio.icoachu.R;

public abstract class BasePager {
	public Context mContext;
	public View baseView;

	public BasePager(Context mContext) {
		super();
		this.mContext = mContext;
		init();
	}

	public abstract void preInit();

	public abstract View initView();

	public abstract void initData();

	private void init() {

		baseView = View.inflate(mContext, R.layout.pager_layout, null);
		FrameLayout layout = (FrameLayout) baseView
				.findViewById(R.id.container);
		// This runs inside the superclass constructor, before subclass field initializers execute.
		View view = initView();
		layout.addView(view);
	}
}

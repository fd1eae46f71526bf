/*
 * Base for one page shown inside a pager. The constructor stores the context, takes the shared
 * HTTP client and puts the subclass view from initView into the container of a common layout, kept
 * in baseView for the adapter. Subclasses also supply fetching (httpData), first loading
 * (initData) and list updates (updateData).
 */
package com.brinovio.icoachu.models.posting.pager;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

public abstract class BaseViewPager {
    public Context mContext;
    public View baseView;
    public MyAsyncHttpClient httpClient;

    public BaseViewPager(Context context) {
        mContext = context;
        httpClient = MyAsyncHttpClient.getInstance(context);
        // init calls the subclass initView while the base constructor is still running, before
        // subclass field initializers have run, so subclass fields set in initView must not have
        // initializers of their own or they would be overwritten.
        init();
    }
    private void init() {
        baseView = View.inflate(mContext,R.layout.pager_layout,null);
        FrameLayout container = (FrameLayout) baseView.findViewById(R.id.container);
        container.addView(initView());
    }
    public void setEmptyPage(ImageView empty_bg_iv, TextView empty_bg_tv,TextView empty_go,int resId, int tvId, int googId) {
        empty_bg_iv.setImageResource(resId);
        empty_bg_tv.setText(UIUtils.getString(tvId));
        if (empty_go != null) {
            empty_go.setVisibility(View.VISIBLE);
        }

        // A googId of 0 means no action text is given, so the method returns here and empty_go
        // keeps its layout text.
        if (googId == 0) {
            return;
        }
        empty_go.setVisibility(View.VISIBLE);
        empty_go.setText(UIUtils.getString(googId));
    }

    public abstract View initView();//初始化界面
   public abstract void httpData();
    public abstract void initData();//填充数据
   public abstract void  updateData(List list);//更新数据
}

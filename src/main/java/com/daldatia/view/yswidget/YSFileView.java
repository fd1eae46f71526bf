/*
 * Lists the whiteboard documents from MultiWhiteboardManager in a vertical RecyclerView under a
 * header that reads the course-library string followed by the count, e.g. five documents give
 * "(5)". initView builds the list and header once from the current list, and refreshList re-reads
 * the list, hands it to the FileAdapter and updates the count.
 */
package com.daldatia.view.yswidget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldatia.R;
import com.daldatia.adapter.FileAdapter;
import com.daldatia.utils.ResourcesUtils;
import com.daldatia.view.RecyclerLinearManager;
import com.belbezo.manage.MultiWhiteboardManager;

import java.util.List;

public class YSFileView extends LinearLayout
{
    private RecyclerView mRecyclerViewFile;
    private FileAdapter mAdapter;
    private RecyclerLinearManager recyclerLinearManager;
    private TextView mTvfile;
    private Context mContext;

    public YSFileView(Context context)
    {
        this(context, null);
    }

    public YSFileView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
        // Vertical orientation is set only on this path, which the one-argument constructor also
        // takes; calling the three-argument constructor directly skips it.
        setOrientation(VERTICAL);
    }

    public YSFileView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView()
    {
        LayoutInflater.from(mContext).inflate(R.layout.ys_layout_file, this, true);
        mRecyclerViewFile = (RecyclerView) findViewById(R.id.lv_file);
        mTvfile = (TextView) findViewById(R.id.tv_file);
        recyclerLinearManager = new RecyclerLinearManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewFile.setLayoutManager(recyclerLinearManager);
        // The list is used without a null check here, so getDocList must return a non-null list at
        // construction.
        List docList = MultiWhiteboardManager.getInstance().getDocList();
        mTvfile.setText(ResourcesUtils.getStrings(mContext,R.string.ys_course_lib)+" (" + docList.size() + ")");

        if (mAdapter == null)
        {
            mAdapter = new FileAdapter(mContext, docList);
        }
        mRecyclerViewFile.setAdapter(mAdapter);
    }

    public void refreshList()
    {
        // A null list leaves the adapter data and header count unchanged, but the adapter is still
        // notified.
        List mShareDocList = MultiWhiteboardManager.getInstance().getDocList();
        if (mShareDocList != null)
        {
            mAdapter.setShareDocList(mShareDocList);
            mTvfile.setText(ResourcesUtils.getStrings(mContext,R.string.ys_course_lib)+" (" + mShareDocList.size() + ")");
        }
        if (mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
        }
    }
}

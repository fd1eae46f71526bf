/*
 * Shows punch users' avatars in a row capped at seven entries, loading each avatar through
 * Tools.GlidePortraitLoaderSmall. The slot at position 6 gets the circle_bg background and loads
 * no avatar. The avatar view is cached in HolderView through setTag when a row is first inflated.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.PunchUsers;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;

import java.util.List;

public class PunchAdapter extends BaseAdapter {
    private Activity mContext;
    private List<?> punchList;
    /**
     * Upper bound on the cells getCount reports.
     */
    public static final int MAX_COACH_COUNT = 7;

    public PunchAdapter(Activity activity, List<?> mlist) {
        this.mContext = activity;
        this.punchList = mlist;
    }

    @Override
    public int getCount() {
        // The list must be non-null. With 12 users this returns 7, and with 3 users it returns 3.
        if (punchList.size() > MAX_COACH_COUNT) {
            return MAX_COACH_COUNT;
        } else {
            return punchList.size();
        }

    }

    @Override
    public Object getItem(int position) {
        return punchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_punch, null);
            holderView = new HolderView();
            holderView.imgPortrait = (CircleImageView) convertView.findViewById(R.id.img_portrait);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        PunchUsers users = (PunchUsers) getItem(position);
        // Only reached when the list has at least seven entries, since getCount never exceeds
        // MAX_COACH_COUNT.
        if (position == 6) {
            holderView.imgPortrait.setBackgroundResource(R.drawable.circle_bg);
        } else {
            // String concatenation turns a null avatar into the text "null" before it reaches the
            // loader.
            Tools.GlidePortraitLoaderSmall(mContext, users.getAvatar() + "", holderView.imgPortrait);
        }
        return convertView;
    }

    public class HolderView {

        private CircleImageView imgPortrait;

    }
}

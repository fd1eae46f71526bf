/*
 * Fills a grid of classmate seats with up to ten slots, each an OrgStudent from the list. A slot
 * with an avatar loads it at the classmate_icon size. One without an avatar shows a default face
 * if its position is below the count given at construction, and an empty-chair icon otherwise.
 * HolderView caches the single portrait view for recycling.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.OrgStudent;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;

import java.util.List;

public class MyClassMatesAdapter extends BaseAdapter {
    /**
     * getCount returns min(size, 10), or 0 for a null list.
     */
    public static final int MAX_COACH_COUNT = 10;

	private List<?> coachList;
	private Activity mContext;
    /**
     * Number of seats treated as taken: with mCount 4 and six items lacking avatars, positions 0
     * to 3 get default_avatar and 4 to 5 the chair icon.
     */
    private int mCount;

	public MyClassMatesAdapter(Activity context,List<?> coachList,int count) {
		this.mContext = context;
		this.coachList = coachList;
        this.mCount = count;
	}

	@Override
	public int getCount() {
        if (coachList == null || coachList.size()<MAX_COACH_COUNT) {
            return coachList == null ? 0 : coachList.size();
        }else {
            return MAX_COACH_COUNT;
        }
	}

	@Override
	public Object getItem(int i) {
		return coachList == null ? 0 : coachList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		HolderView holder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_my_classmates, null);
			holder = new HolderView();
			holder.imgPortrait = (CircleImageView)view.findViewById(R.id.img_portrait);
            view.setTag(holder);
		} else {
			holder = (HolderView)view.getTag();
		}

		// The cast runs for every position, so placeholder seats must also be OrgStudent objects.
		final OrgStudent item = (OrgStudent)getItem(position);
            if (item.getAvatar() != null) {
                // Width and height both come from classmate_icon, giving a square target size in
                // pixels.
                Tools.GlideImageLoader(mContext, "" + item.getAvatar(),
                        holder.imgPortrait, mContext.getResources().getDimensionPixelSize(R.dimen.classmate_icon),
                        mContext.getResources().getDimensionPixelSize(R.dimen.classmate_icon));
            } else {
                // Positions beyond the enrolled count are shown as empty seats
                if (position < mCount) {
                    holder.imgPortrait.setImageResource(R.mipmap.default_avatar);
                } else {
                    holder.imgPortrait.setImageResource(R.mipmap.icon_chair);
                }
            }

		// The empty listener marks the row clickable, but a tap does nothing.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		return view;
	}
	
	public class HolderView {
        private CircleImageView imgPortrait;
	}

}

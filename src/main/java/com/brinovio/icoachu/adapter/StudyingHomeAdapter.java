/*
 * Shows at most five studying courses on the home screen as item_studying_home rows, each with
 * cover, title, lesson and learner counts, a class-type badge and a divider. getView reuses a
 * tagged HolderView and sets every field, including badge and divider visibility, on each bind.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Studying;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;

public class StudyingHomeAdapter extends BaseAdapter {
    private ArrayList<Studying> list;
    private Activity context;
    /**
     * Upper bound on the rows shown; getCount never returns more.
     */
    private int MAX_SIZE = 5;

    public StudyingHomeAdapter(Activity context, ArrayList<Studying> list) {
        if (list != null){
            this.list = list;
        }
        this.context = context;
    }

    @Override
    public int getCount() {
        if (list == null){
            return 0;
        }
        // A list of 3 shows 3 rows and a list of 8 shows 5; a null list shows none.
        if (list.size()<=MAX_SIZE){
            return list.size();
        }else {
            return MAX_SIZE;
        }
    }

    @Override
    public Studying getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_studying_home, null);
            holderView = new HolderView();
            holderView.imgCover = (ImageView)convertView.findViewById(R.id.img_cover);
            holderView.tvLessonTitle = (TextView) convertView.findViewById(R.id.tv_lesson_title);
            holderView.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holderView.tvRed = (TextView) convertView.findViewById(R.id.tv_red);
            holderView.view = convertView.findViewById(R.id.view);
            convertView.setTag(holderView);
        }else {
            holderView = (HolderView)convertView.getTag();
        }
        Studying studying = getItem(position);
        // The cover is loaded through the application context, sized to the full screen width and
        // the post_media_height dimension.
        int screenWidthPixels = UIUtils.getScreenMetrics(context).widthPixels;
        int height = context.getResources().getDimensionPixelSize(R.dimen.post_media_height);
        Tools.GlideImageLoader(context.getApplicationContext(),studying.getCover(),holderView.imgCover,
                height, screenWidthPixels);
        holderView.tvLessonTitle.setText(studying.getTitle());
        // count_study takes the lesson count and then the learner count, in that order.
        String countStudy = String.format(context.getString(R.string.count_study),studying.getLessonCount(),
                studying.getLearnCount());
        holderView.tvContent.setText(countStudy);
        // Class type value 1 gives the red course_type_private badge, and any other value the blue
        // course_type_1v1 badge. Both branches set visibility, text and background because rows
        // are reused.
        if (1 == studying.getClassType().getValue()){
            holderView.tvRed.setVisibility(View.VISIBLE);
            holderView.tvRed.setText(context.getString(R.string.course_type_private));
            holderView.tvRed.setBackgroundResource(R.drawable.btn_bg_red_2dp);
        }else {
            holderView.tvRed.setVisibility(View.VISIBLE);
            holderView.tvRed.setText(context.getString(R.string.course_type_1v1));
            holderView.tvRed.setBackgroundResource(R.drawable.btn_bg_blue);
        }
        // The divider is hidden only when the row's position is the last index of the whole list;
        // every other row shows it.
        if (position == list.size()-1){
            holderView.view.setVisibility(View.GONE);
        }else {
            holderView.view.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public class HolderView {
        private ImageView imgCover;
        private TextView tvLessonTitle;
        private TextView tvContent;
        private TextView tvRed;
        private View view;
    }
}

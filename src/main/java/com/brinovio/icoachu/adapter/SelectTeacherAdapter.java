/*
 * Fills a list with one row per SelectTeacher, showing avatar, optional country flag, nickname,
 * title, score, price, sales and lesson counts, and a role icon whose tap opens a popup about the
 * role. The row whose teacher id equals mSelectTeacherId, which is set in the constructor, is
 * drawn as the selected one. Tapping a row opens SelectTeacherInfoActivity for a result with the
 * whole teacher object. Tapping the portrait area opens CoachMainActivity with just the teacher
 * id. Rows are recycled through a HolderView kept as the view tag, so getView has to set every
 * view state again on each bind.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.SelectTeacher;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.course.SelectTeacherInfoActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;

public class SelectTeacherAdapter extends BaseAdapter {

    private Activity mContext;
    private ArrayList<SelectTeacher> selectTeacherList;
    /**
     * Compared with each item's getId() in getView to pick the row that gets the checked look;
     * only the constructor assigns it.
     */
    private int mSelectTeacherId;
    private Handler mHandler;

    public SelectTeacherAdapter(Activity mContext, ArrayList<SelectTeacher> selectTeacherList, Handler mHandler,
                                int mSelectTeacherId ) {
        this.mContext = mContext;
        this.selectTeacherList = selectTeacherList;
        this.mHandler = mHandler;
        this.mSelectTeacherId = mSelectTeacherId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return selectTeacherList == null ? 0 : selectTeacherList.size();
    }

    @Override
    public Object getItem(int i) {
        return selectTeacherList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        HolderView holder;

        // A new row is inflated and its child views are looked up once into a holder stored as the
        // tag. A recycled row reuses that holder, which is why every visibility, background and
        // listener below is set on each bind.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_select_teacher_one, null);
            holder = new HolderView();
            holder.imgPortrait = (CircleImageView) view.findViewById(R.id.img_portrait);
            holder.imgFlag = (CircleImageView) view.findViewById(R.id.img_flag);
            holder.tvNick = (TextView) view.findViewById(R.id.tv_nick);
            holder.tvScore= (TextView) view.findViewById(R.id.tv_score);
            holder.tvContent =  (TextView) view.findViewById(R.id.tv_content);
            holder.tvPrice =  (TextView) view.findViewById(R.id.tv_price);
            holder.tvSellCount =  (TextView) view.findViewById(R.id.tv_sell_count);
            holder.tvTeachCount  =  (TextView) view.findViewById(R.id.tv_teach_count);
            holder.llChecked =  (LinearLayout) view.findViewById(R.id.ll_checked);
            holder.tvChecked =  (TextView) view.findViewById(R.id.tv_checked);
            holder.imgChecked =  (ImageView) view.findViewById(R.id.img_checked);
            holder.portrait = view.findViewById(R.id.portrait);
            holder.iv_coach_type = (ImageView) view.findViewById(R.id.iv_coach_type);
            view.setTag(holder);
        } else {
            holder = (HolderView) view.getTag();
        }

        final SelectTeacher selectTeacher = (SelectTeacher) getItem(i);

        // 根据教练角色类型设置标签
        int roleType = selectTeacher.getRoleType();
        // The role icon is set from the current item on every bind, so a reused row does not keep
        // the previous teacher's icon.
        Tools.setTeacherListRoleType(roleType,holder.iv_coach_type);
        // An anonymous listener can only capture an effectively final local, and holder is
        // assigned in two branches, so it is copied here.
        final HolderView finalHolder = holder;
        // Replaced on every bind so that a recycled row's icon shows the role of the teacher it
        // now holds.
        holder.iv_coach_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹窗显示角色类型说明
                Tools.showPopTeacherRoleType(mContext, selectTeacher.getRoleType(), finalHolder.iv_coach_type);
            }
        });

        Tools.GlidePortraitLoaderSmall(mContext, selectTeacher.getAvatar() + "", holder.imgPortrait);
        holder.tvNick.setText(selectTeacher.getNick());
        holder.tvContent.setText(selectTeacher.getTitle());
        holder.tvSellCount.setText(String.valueOf(selectTeacher.getSaleLson()));
        //教练国旗
        if (selectTeacher.getCountryImg() == null) {
            // The flag is hidden when its image is null or empty, and loaded and shown otherwise,
            // so a recycled row never keeps an old flag.
            holder.imgFlag.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals("", selectTeacher.getCountryImg())) {
                holder.imgFlag.setVisibility(View.GONE);
            } else {
                holder.imgFlag.setVisibility(View.VISIBLE);
                Tools.GlidePortraitLoaderSmall(mContext, selectTeacher.getCountryImg() + "", holder.imgFlag);
            }
        }

        // The selected row gets the red background and the check image with the text label hidden.
        // Every other row gets the opposite, so a stale check mark cannot survive recycling.
        if (selectTeacher.getId() == mSelectTeacherId) {
            holder.llChecked.setBackgroundResource(R.drawable.btn_bg_red_180dp);
            holder.imgChecked.setVisibility(View.VISIBLE);
            holder.tvChecked.setVisibility(View.GONE);
        } else {
            holder.llChecked.setBackgroundResource(R.drawable.btn_bg_login);
            holder.tvChecked.setVisibility(View.VISIBLE);
            holder.imgChecked.setVisibility(View.GONE);
        }

        // The teach_count resource is used as a format string, with the lesson count inserted as
        // text.
        String strTeachCount = String.format(mContext.getResources().getString(R.string.teach_count), String.valueOf(selectTeacher.getLessonCount()));
        holder.tvTeachCount.setText(strTeachCount);
        //标题为空时显示默认文案
        if (TextUtils.isEmpty(selectTeacher.getTitle())) {
            // A null or empty title replaces the text set earlier with the teacher_degree_none
            // resource.
            String strTeacherDegreeNone = mContext.getResources().getString(R.string.teacher_degree_none);
            holder.tvContent.setText(strTeacherDegreeNone);
        } else {
            holder.tvContent.setText(selectTeacher.getTitle());
        }

        // The lesson count line appears only from 10 lessons up: 9 hides it and 10 shows it.
        if (selectTeacher.getLessonCount() >= 10) {
            holder.tvTeachCount.setVisibility(View.VISIBLE);
        } else {
            holder.tvTeachCount.setVisibility(View.GONE);
        }

        // The price is formatted by UIUtils.moneyFormat and passed as the format argument of the
        // pay_y string.
        String strPrice = mContext.getString(R.string.pay_y, UIUtils.moneyFormat(selectTeacher.getLessonPrice()));
        holder.tvPrice.setText(strPrice);

        holder.tvScore.setText(String.valueOf(selectTeacher.getScore()));

        // The whole teacher goes into the bundle under "selected_teacher", which needs
        // SelectTeacher to be Serializable. Because startActivityForResult runs on mContext with
        // request code 10001, the answer arrives in that Activity's onActivityResult.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SelectTeacherInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("selected_teacher", selectTeacher);
                intent.putExtras(bundle);
                mContext.startActivityForResult(intent, 10001);

            }
        });
        // The portrait has its own listener, so a tap on it opens the coach page with only
        // "coach_id" and expects no result, instead of opening the row's detail screen.
        holder.portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CoachMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("coach_id", selectTeacher.getId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        return view;
    }

    public class HolderView {
        private CircleImageView imgPortrait;
        private CircleImageView imgFlag;
        private TextView tvNick;
        private TextView tvScore;
        private TextView tvContent;
        private TextView tvPrice;
        private TextView tvSellCount;
        private TextView tvTeachCount;
        private LinearLayout llChecked;
        private ImageView imgChecked;
        private TextView tvChecked;
        private Button btnCheck;
        private View portrait;
        private ImageView iv_coach_type;
    }

}

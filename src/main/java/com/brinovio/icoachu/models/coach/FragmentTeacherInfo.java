/*
 * Shows one coach's profile card in a fragment. The coach arrives as a serialized SelectTeacher
 * under the argument key "teacher". onCreateView inflates the layout, looks up the widgets, fills
 * them through updateTeacherInfo and makes the portrait and the info row open the coach's detail
 * screen. The base class hooks initView, initData and initListener are empty, so all setup happens
 * in onCreateView.
 */
package com.brinovio.icoachu.models.coach;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.SelectTeacher;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.UIUtils;

//教练资料
public class FragmentTeacherInfo extends BaseFragment implements View.OnClickListener {
    private View baseView;
    private CircleImageView imgPortrait;//头像
    private CircleImageView imgFlag;//国旗
    private TextView tvNick;//教练昵称
    private ImageView imgCoachType;//教练类型
    private TextView tvScore;//评分
    private TextView tvTeachCount;//授课数
    private TextView tvContent;//教学内容
    private TextView tvSellCount;//售课
    private TextView tvPrice;//单价
    private LinearLayout llTeacherInfo;//教练资料栏

    /**
     * Coach read from the arguments in onCreateView; kept so onClick can read its id later.
     */
    private SelectTeacher teacher;

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the framework adds the returned view itself.
        baseView = inflater.inflate(R.layout.teacher_info_layout, container, false);
        imgPortrait = (CircleImageView) baseView.findViewById(R.id.img_portrait);
        imgFlag = (CircleImageView) baseView.findViewById(R.id.img_flag);
        tvNick = (TextView) baseView.findViewById(R.id.tv_nick);
        imgCoachType = (ImageView) baseView.findViewById(R.id.iv_coach_type);
        tvScore = (TextView) baseView.findViewById(R.id.tv_score);
        tvTeachCount = (TextView) baseView.findViewById(R.id.tv_teach_count);
        tvContent = (TextView) baseView.findViewById(R.id.tv_content);
        tvSellCount = (TextView) baseView.findViewById(R.id.tv_sell_count);
        tvPrice = (TextView) baseView.findViewById(R.id.tv_price);
        llTeacherInfo = (LinearLayout) baseView.findViewById(R.id.ll_teacher_detail_info);
        imgPortrait.setOnClickListener(this);
        llTeacherInfo.setOnClickListener(this);
        // Requires arguments holding a SelectTeacher under "teacher"; updateTeacherInfo reads it
        // at once, so missing arguments fail here during creation.
        teacher = (SelectTeacher) getArguments().getSerializable("teacher");
        updateTeacherInfo(teacher);
        return baseView;
    }

    //更新教练资料
    private void updateTeacherInfo(SelectTeacher teacher) {
        Tools.GlidePortraitLoader(getActivity(), teacher.getAvatar(), imgPortrait);
        // Flag image is hidden when the country image URL is null or empty and loaded only when a
        // value exists.
        if (null == teacher.getCountryImg()) {
            imgFlag.setVisibility(View.GONE);
        } else if (TextUtils.equals("", teacher.getCountryImg())) {
            imgFlag.setVisibility(View.GONE);
        } else {
            imgFlag.setVisibility(View.VISIBLE);
            Tools.GlidePortraitLoader(getActivity(), teacher.getCountryImg(), imgFlag);
        }
        tvNick.setText(teacher.getNick());
        // Numeric values go through String.valueOf so setText always receives text.
        tvScore.setText(String.valueOf(teacher.getScore()));
        tvContent.setText(teacher.getTitle());
        Tools.setTeacherListRoleType(teacher.getRoleType(), imgCoachType);
        tvSellCount.setText(String.valueOf(teacher.getSaleLson()));
        String teachCount;
        // Lesson count is turned into a string and placed into the teach_count format resource.
        teachCount = String.format(getResources().getString(R.string.teach_count), String.valueOf(teacher.getLessonCount()));
        tvTeachCount.setText(teachCount);
        // Lesson price is formatted by moneyFormat and then inserted as the argument of the pay_y
        // string.
        String perPrice = getString(R.string.pay_y, UIUtils.moneyFormat(teacher.getLessonPrice()));
        tvPrice.setText(perPrice);
    }

    @Override
    public void onClick(View v) {
        // Portrait and info row fall through to the same case, so tapping either opens
        // CoachMainActivity with the coach id under "coach_id".
        switch (v.getId()) {
            case R.id.img_portrait:
            case R.id.ll_teacher_detail_info://进入教练详情
                Intent in = new Intent(getActivity(), CoachMainActivity.class);
                Bundle bd = new Bundle();
                bd.putInt("coach_id", teacher.getId());
                in.putExtras(bd);
                getActivity().startActivity(in);
                break;
        }
    }
}

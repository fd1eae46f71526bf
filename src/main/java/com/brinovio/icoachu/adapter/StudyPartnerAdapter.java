/*
 * Binds study-partner posts from a list of PartnerlListEntity objects into recycled
 * item_study_partner rows. Each row shows the avatar, gender badge, nickname, signature, text,
 * first attached picture and practice count. getView reuses a tagged ViewHolder, so each field it
 * changes is set again on every bind. Rows whose post user id matches the cached user id show the
 * pin-to-top checkbox instead of the partner and report buttons. Taps on the avatar area, report,
 * partner, pin and picture go by row position to the OnReportClickListener set through
 * setOnReportClickListener, and do nothing while none is set.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brinovio.icoachu.MainActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.PartnerlListEntity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

public class StudyPartnerAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Raw list; getItem's result is cast to PartnerlListEntity in getView, so the list must hold
     * only those.
     */
    private List mList;
    /**
     * Receives row taps; while it is null every click handler does nothing.
     */
    public OnReportClickListener mListener;
    /**
     * Supplies the signed-in user id that getView compares with each post's user id.
     */
    private final CacheUtil cacheUtil;
    private final int widthPixels;

    public StudyPartnerAdapter(Context context, List list) {
        cacheUtil = CacheUtil.getInstance(context);
        mContext = context;
        mList = list;
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metric);
        // Screen width in pixels less the star_size dimension; for example, a 1080 px screen and a
        // 40 px star size give 1040.
        widthPixels = metric.widthPixels-mContext.getResources().getDimensionPixelSize(R.dimen.star_size);
    }

    @Override
    public int getCount() {
        // A null list shows as empty; getItem and getView are only asked for positions below this
        // count.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // On first use a row inflates its layout and looks up its views once; later binds take the
        // holder back from the view's tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_study_partner, null);
            viewHolder = new ViewHolder(convertView, position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PartnerlListEntity listEntity = (PartnerlListEntity) getItem(position);
        Tools.GlidePortraitLoaderSmall((MainActivity)mContext,listEntity.getAvatar(),viewHolder.civ_icon);
        viewHolder.civ_gender.setVisibility(View.VISIBLE);
        // Gender 0 shows the female icon, 1 the male icon, and any other value hides the badge; it
        // is made VISIBLE first because a recycled row may have hidden it.
        if (listEntity.getGender() == 0){
            viewHolder.civ_gender.setImageResource(R.mipmap.icon_female);
        }else if (listEntity.getGender() == 1){
            viewHolder.civ_gender.setImageResource(R.mipmap.icon_male);
        }else {
            viewHolder.civ_gender.setVisibility(View.GONE);
        }
        // A null nickname leaves whatever text the row already holds.
        if (listEntity.getNickname() != null){
            viewHolder.tv_nick.setText(listEntity.getNickname());
        }
        // A null signature falls back to the student_wanted string.
        if (listEntity.getSignature() != null){
            viewHolder.tv_signature.setText(listEntity.getSignature());
        }else {
            viewHolder.tv_signature.setText(mContext.getResources().getString(R.string.student_wanted));
        }
        viewHolder.tv_content.setText(listEntity.getContent());
        List<PartnerlListEntity.AttachReqListBean> attachReqList = listEntity.getAttachReqList();
        // Only the first attachment is shown. Its url is kept as the view's tag, and its stored
        // width and height decide the size chosen in cupImg; an empty list hides the picture.
        if (attachReqList.size() > 0){
            viewHolder.iv_icon.setVisibility(View.VISIBLE);
            PartnerlListEntity.AttachReqListBean attachReqListBean = attachReqList.get(0);
            int fileHeigh = attachReqListBean.getFileHeigh();
            int fileWidth = attachReqListBean.getFileWidth();
            String url = attachReqListBean.getUrl();
            viewHolder.iv_icon.setTag(url);
                cupImg(url,viewHolder.iv_icon,fileWidth,fileHeigh);
        }else {
            viewHolder.iv_icon.setVisibility(View.GONE);
        }

        String count = "";
        // Counts above 1 use study_count_tog_s, and 0 or 1 use study_count_tog, each with the
        // count passed in as text.
        if (listEntity.getCountPractice()>1){
            count = String.format(mContext.getResources().getString(R.string.study_count_tog_s),listEntity.getCountPractice()+"");
        }else {
            count = String.format(mContext.getResources().getString(R.string.study_count_tog),listEntity.getCountPractice()+"");
        }
        viewHolder.tv_count.setText(count);

        // Ids are compared as strings, so the entity's user id goes through String.valueOf before
        // it is matched with the cached id.
        if (TextUtils.equals(String.valueOf(listEntity.getUserId()),cacheUtil.getUserId())){
            viewHolder.study_with_him.setVisibility(View.GONE);
            viewHolder.tv_to_top.setVisibility(View.VISIBLE);
            // allowedUp 0 marks a post that can't be pinned again today: the box is checked,
            // disabled and labelled today_uped. Any other value re-enables it unchecked with the
            // up_to_top label.
            if (listEntity.getAllowedUp() == 0){
                viewHolder.tv_to_top.setChecked(true);
                viewHolder.tv_to_top.setClickable(false);
                viewHolder.tv_to_top.setEnabled(false);
                viewHolder.tv_to_top.setText(mContext.getResources().getString(R.string.today_uped));
            }else {
                viewHolder.tv_to_top.setChecked(false);
                viewHolder.tv_to_top.setClickable(true);
                viewHolder.tv_to_top.setEnabled(true);
                viewHolder.tv_to_top.setText(mContext.getResources().getString(R.string.up_to_top));
            }
           viewHolder.iv_report.setVisibility(View.GONE);
        }else {
            viewHolder.study_with_him.setVisibility(View.VISIBLE);
            viewHolder.tv_to_top.setVisibility(View.GONE);
            viewHolder.iv_report.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on every bind so that a recycled row reports its current
        // position, captured through the final parameter.
        viewHolder.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onIcon(position);
                }
            }
        });
        viewHolder.iv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onClick(position);
                }
            }
        });
        viewHolder.study_with_him.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onPartner(position);
                }
            }
        });
        viewHolder.tv_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onTop(position);
                }
            }
        });
        viewHolder.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onPic(position);
                }
            }
        });

        return convertView;
    }

    /**
     * Holds a row's views, found once at inflation, so that rebinding skips findViewById.
     */
    class ViewHolder{
        FrameLayout left;
        ImageView iv_report;
        ImageView iv_icon;
        LinearLayout study_with_him;
        CircleImageView civ_icon;
        CircleImageView civ_gender;
        TextView tv_nick;
        TextView tv_signature;
        TextView tv_content;
        TextView tv_count;
        CheckBox tv_to_top;

        public ViewHolder(View convertView, int position){
            left = convertView.findViewById(R.id.left);
            iv_report = convertView.findViewById(R.id.iv_report);
            iv_icon = convertView.findViewById(R.id.iv_icon);
            study_with_him = convertView.findViewById(R.id.study_with_him);
            civ_icon = convertView.findViewById(R.id.civ_icon);
            civ_gender = convertView.findViewById(R.id.civ_gender);
            tv_nick = convertView.findViewById(R.id.tv_nick);
            tv_signature = convertView.findViewById(R.id.tv_signature);
            tv_content = convertView.findViewById(R.id.tv_content);
            tv_count = convertView.findViewById(R.id.tv_count);
            tv_to_top = convertView.findViewById(R.id.tv_to_top);
        }
    }

    // Sizes the attached image (in dp) by its aspect ratio, then loads it.
    private void cupImg(String url ,ImageView imageView,int fileWidth,int fileHeigh) {
        // Width starts at 229 dp. Pictures under 229 on both sides keep their own size, so 100 by
        // 150 stays 100 by 150. Larger ones go by width over height: 800 by 1000 (0.8) gives 184
        // by 229, 1000 by 1000 gives 229 by 229, 1200 by 900 (about 1.33) gives 229 by 172, and
        // 2000 by 1000 (2.0) gives 229 by 112.
        int width = 229;
        int height = 0;
        if (fileHeigh != 0) {
            if (fileWidth < 229 && fileHeigh < 229) {
                width = fileWidth;
                height = fileHeigh;
            } else {
                float v = (float) fileWidth / fileHeigh;
                if (0<=v&&v<=0.9){
                    height = 229;
                    width = 184;
                }else if (0.9<v&&v<=1.1){
                    height = 229;
                }else if (1.1<v&&v<=1.6){
                    height = 172;
                }else if (fileWidth > 20){
                    height = 112;
                }else {
                    width = 0;
                }
            }
        } else {
            // A zero height gives a 0 by 0 size, and the ratio is never computed.
            width = 0;
        }
        // The cast needs the picture's parent to be a LinearLayout; both sizes are converted from
        // dp to pixels before they are applied.
        LinearLayout.LayoutParams cup_params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        cup_params.width = UIUtils.dp2px(width);
        cup_params.height = UIUtils.dp2px(height);
        imageView.setLayoutParams(cup_params);
        // The default picture shows while loading and on failure, and Glide keeps both the source
        // and the resized image in its disk cache.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.default_pic).
                error(R.mipmap.default_pic).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    public void setOnReportClickListener(OnReportClickListener clickListener){
        mListener = clickListener;
    }

    /**
     * Callbacks by row position: onClick for report, onPartner for the study-with button, onTop
     * for pinning, onPic for the picture and onIcon for the avatar area.
     */
    public interface OnReportClickListener{
        void onClick(int position);
        void onPartner(int position);
        void onTop(int position);
        void onPic(int position);
        void onIcon(int position);
    }
}

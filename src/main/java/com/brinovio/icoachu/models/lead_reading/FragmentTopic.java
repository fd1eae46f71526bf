/*
 * Shows one topic, whose id comes from the "topic_id" argument: a header with a blurred cover, a
 * portrait, the title, the intro, the counts and the follow state, above a two-tab pager. The
 * first tab is a posting list and the second a lead-reading list, both scoped to the same topic
 * id. onCreateView wires the views and pagers, then requests the topic detail. The handler takes
 * each reply by message code: 12 fills the header and 14 flips the follow state after a follow or
 * unfollow request. The isFollowed field is shared by updateSubjectInfo, setFollow and the
 * handler, and llFocus stays disabled from sending a follow request until reply 14 arrives.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.MyFollowReadLeadingAdapter;
import com.brinovio.icoachu.entity.ReadLeadingResp;
import com.brinovio.icoachu.entity.ReadSubjectResp;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.posting.PostingActivity;
import com.brinovio.icoachu.models.posting.PostingListPager;
import com.brinovio.icoachu.models.posting.pager.BaseViewPager;
import com.brinovio.icoachu.models.posting.pager.BaseViewPagerAdapter;
import com.brinovio.icoachu.ui.RoundedImageView;
import com.brinovio.icoachu.utils.BlurTransformation;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 话题详情
 */
public class FragmentTopic extends BaseFragment implements View.OnClickListener {
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOADMORE = 2;
    private View baseView;
    private RelativeLayout rlColumnInfo;
    private ImageView imgCover;
    private RoundedImageView imgPortrait;
    private TextView tvTopicTitle;
    private TextView tvTopicDesc;
    private TextView tvTopicInfo;
    private LinearLayout llFocus;
    private ImageView imgFocus;
    private TextView tvFocus;
    private LinearLayout llFilter;
    private TextView tvFilter;
    private LinearLayout llCreatePosting;
    private PopupWindow popupWindow;
    /**
     * Read by showSortType to pre-check the matching radio button and passed to the posting
     * pager's setOrderType; 1 selects the hot order and 2 the time order.
     */
    private int sortType = 1;//推荐或者最新的排序方式
    private ViewPager viewPager;
    private XTabLayout tabLayout;
    private MyAsyncHttpClient httpClient;
    /**
     * Topic id as a string; it is appended to both request URLs and must parse as a decimal int,
     * because the pagers receive Integer.parseInt(id).
     */
    private String id;
    private ReadSubjectResp readSubjectResp;
    /**
     * Follow state as currently shown. It is set from hasCollected when the detail arrives and
     * toggled only when a follow reply has code 0; setFollow reads it to choose opType.
     */
    private boolean isFollowed;
    private int tagRefresh = 1;
    private int curPager = 1;
    /**
     * Kept as a field so the sort popup can change the posting tab's order after creation.
     */
    private PostingListPager pager;
    private ArrayList<ReadLeadingResp> list = new ArrayList<>();
    private MyFollowReadLeadingAdapter adapter;
    /**
     * Receives the HTTP client's replies with the response text in msg.obj. what 12 is the topic
     * detail, whose "data" object is mapped to ReadSubjectResp; what 14 is the follow or unfollow
     * result.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            switch (msg.what) {
                case 12://话题详情
                    // The reply's "data" value is taken as a string and parsed again into an
                    // object before being mapped to the bean.
                    JSONObject jo2 = JSON.parseObject(JSON.parseObject(result.toString()).getString("data"));
                    readSubjectResp = JSON.parseObject(jo2.toString(), ReadSubjectResp.class);
                    updateSubjectInfo(readSubjectResp);
                    break;
                case 14:
                    JSONObject jo3 = JSON.parseObject(result.toString());
                    // Re-enabled before the code check, so a failed reply still lets the user tap
                    // again, with the follow state unchanged.
                    llFocus.setEnabled(true);
                    // Example: shown as followed, reply code 0, so isFollowed becomes false and
                    // the button switches to the unfollowed icon, text and colour.
                    if (jo3.getInteger("code") == 0) {
                        if (isFollowed) {
                            isFollowed = false;
                        } else {
                            isFollowed = true;
                        }
                        isFollowed(isFollowed);
                    }
                    break;
            }
        }
    };

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.fragment_topic, container, false);
        httpClient = MyAsyncHttpClient.getInstance(getActivity());
        // The arguments must carry "topic_id", because it is parsed with Integer.parseInt just
        // below.
        id = getArguments().getString("topic_id");
        rlColumnInfo = (RelativeLayout) baseView.findViewById(R.id.rl_column_info);
        imgCover = (ImageView) baseView.findViewById(R.id.img_cover);
        imgPortrait = (RoundedImageView) baseView.findViewById(R.id.img_portrait);
        tvTopicTitle = (TextView) baseView.findViewById(R.id.tv_topic_title);
        tvTopicDesc = (TextView) baseView.findViewById(R.id.tv_topic_desc);
        tvTopicInfo = (TextView) baseView.findViewById(R.id.tv_topic_info);
        llFocus = (LinearLayout) baseView.findViewById(R.id.ll_focus);
        imgFocus = (ImageView) baseView.findViewById(R.id.img_focus);
        tvFocus = (TextView) baseView.findViewById(R.id.tv_focus);
        llFilter = (LinearLayout) baseView.findViewById(R.id.ll_filter);
        tvFilter = (TextView) baseView.findViewById(R.id.tv_filter);
        llCreatePosting = (LinearLayout) baseView.findViewById(R.id.ll_create_posting);
        llFocus.setOnClickListener(this);
        llCreatePosting.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        tabLayout = baseView.findViewById(R.id.id_stickynavlayout_indicator);
        viewPager = (ViewPager) baseView.findViewById(R.id.id_stickynavlayout_viewpager);
        // Tab titles; their order must match pagerList, where index 0 is the posting list and
        // index 1 the lead-reading list.
        final String[] items = getResources().getStringArray(R.array.topic_item);
        final List<BaseViewPager> pagerList = new ArrayList<>();

        // Type 4 with the topic id scopes the posting list to this topic; initData is called now,
        // so the first tab loads without being selected.
        pager = new PostingListPager(getActivity());
        pager.setSubjectId(Integer.parseInt(id)); //话题id
        pager.setType(4);
        pager.initData();
        pagerList.add(pager);

        // The lead-reading pager is only pre-initialised here; its initData runs once its page is
        // selected.
        LeadReadingPager leadReadingPager = new LeadReadingPager(getActivity(), 0, Integer.parseInt(id), true);
        leadReadingPager.preInit();
        pagerList.add(leadReadingPager);

        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getActivity(), Arrays.asList(items), pagerList);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Every selection calls that page's initData, including a swipe back to a page that was
        // shown before.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                pagerList.get(i).initData();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The sort filter applies only to the posting pager (see setOrderType in showSortType), so
        // it is hidden on the lead-reading tab.
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        llFilter.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        llFilter.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        // Requested after every header view is bound, since the reply (message 12) writes straight
        // into them.
        requestSubjectDetailData();
        return baseView;
    }

    /**
     * 请求话题详情接口
     */
    private void requestSubjectDetailData() {
        // The reply arrives on the handler as message 12.
        String url = "https://api.example:58081/coachStudApp/read/queryReadSubjectDetail?" + "readSubjectId=" + id;
        httpClient.onGetHttp(url, handler, 12);
    }

    /**
     * Returns early once the fragment has no activity, because Glide.with and getResources below
     * need it. The same picture URL feeds the blurred cover (radius 18) and the portrait, which
     * falls back to the default cover image.
     */
    private void updateSubjectInfo(ReadSubjectResp readSubjectResp) {
        if (getActivity() == null) {
            return;
        }
        RequestOptions options2 = new RequestOptions()
                .error(getResources().getDrawable(R.mipmap.bg_coach));
        RequestOptions options = RequestOptions.bitmapTransform(new BlurTransformation(getActivity(), 18));
        Glide.with(getActivity())
                .load(readSubjectResp.getSubjectPicUrl())
                .apply(options)
                .into(imgCover);
        RequestOptions options1 = new RequestOptions()
                .placeholder(R.mipmap.bg_read_column_default_cover)
                .error(R.mipmap.bg_read_column_default_cover);
        Glide.with(getActivity())
                .load(readSubjectResp.getSubjectPicUrl())
                .apply(options1)
                .into(imgPortrait);

        tvTopicTitle.setText(readSubjectResp.getSubjectName());
        tvTopicDesc.setText(readSubjectResp.getSubjectIntro());

        int readNum = readSubjectResp.getReadNum();
        int joinNum = readSubjectResp.getJoinNum();
        int postNum = readSubjectResp.getPostNum();

        // The first placeholder is reads plus posts, the second is joins. Example: readNum 120,
        // postNum 30 and joinNum 45 fill subject_info with "150" and "45".
        String format = String.format(getString(R.string.subject_info), String.valueOf(readNum + postNum), String.valueOf(joinNum));
        tvTopicInfo.setText(format);
        // hasCollected 0 means not followed and 1 means followed; any other value leaves
        // isFollowed as it was.
        switch (readSubjectResp.getHasCollected()) {
            case 0:
                isFollowed = false;
                break;
            case 1:
                isFollowed = true;
                break;
        }
        isFollowed(isFollowed);
    }

    /**
     * The parameter shadows the field; this method only renders the icon, the label and its colour
     * for the given state.
     */
    private void isFollowed(boolean isFollowed) {
        if (isFollowed) {
            imgFocus.setImageResource(R.mipmap.icon_posting_follow_selected);
            tvFocus.setText(getString(R.string.focused));
            tvFocus.setTextColor(UIUtils.getColor(R.color.text_color_red));
        } else {
            imgFocus.setImageResource(R.mipmap.icon_posting_follow_normal);
            tvFocus.setText(getString(R.string.message_cate_focus));
            tvFocus.setTextColor(UIUtils.getColor(R.color.text_color_content));
        }
    }


    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * 关注-取关
     */
    private void setFollow() {
//        opType: 1 关注  0 取关
        if (!CacheUtil.getInstance(getActivity()).isLogin()) {
            Toast.makeText(getActivity(), getString(R.string.not_login), Toast.LENGTH_LONG).show();
            return;
        }
        // Disabled until message 14 arrives, so a second tap cannot send another toggle while the
        // first is pending.
        llFocus.setEnabled(false);
        // readType 2 marks a topic; opType is 0 (unfollow) when currently followed and 1 (follow)
        // otherwise, so each request asks for the opposite of the shown state.
        String url = "https://api.example:58081/coachStudApp/read/collectRead?" + "readId=" + id;

        StringBuffer sb = new StringBuffer();
        sb.append(url);
        sb.append("&readType=" + 2);//话题
        if (isFollowed) {
            sb.append("&opType=" + 0);
        } else {
            sb.append("&opType=" + 1);
        }

        // All parameters travel in the query string with a null body; the reply comes back as
        // message 14.
        httpClient.onPostHttp(sb.toString().trim(), null, handler, 14);
    }

    @Override
    public void onClick(View v) {
        // Following and creating a post need a login, otherwise LoginActivity opens; the filter
        // opens the sort popup.
        switch (v.getId()) {
            case R.id.ll_focus:
                if (CacheUtil.getInstance(getActivity()).isLogin()) {
                    setFollow();
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_create_posting:
                if (CacheUtil.getInstance(getActivity()).isLogin()) {
                    Intent intent = new Intent(getActivity(), PostingActivity.class);
                    // Until the detail reply arrives, readSubjectResp is null and that null is
                    // what goes into the extra.
                    intent.putExtra("subject", readSubjectResp);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_filter:
                showSortType();
                break;
        }
    }

    /**
     * The dismiss listener nulls popupWindow, so each opening rebuilds the popup and re-checks the
     * radio for the current sortType.
     */
    private void showSortType() {
        if (popupWindow == null) {
            View view = View.inflate(getActivity(), R.layout.pop_list_sort, null);
            RadioGroup rgSort = view.findViewById(R.id.rg_sort);
            final RadioButton rb_hot = view.findViewById(R.id.rb_hot);
            final RadioButton rb_time = view.findViewById(R.id.rb_time);

            if (sortType == 1)//热度
                rgSort.check(R.id.rb_hot);
            else if (sortType == 2)//时间
                rgSort.check(R.id.rb_time);

            rgSort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // Only a change of selection fires this; tapping the already-checked option
                    // leaves the popup open until an outside touch.
                    switch (checkedId) {
                        case R.id.rb_hot:
                            rb_hot.setChecked(true);
                            tvFilter.setText(getString(R.string.sort_by_hot));
                            sortType = 1;
                            pager.setOrderType(sortType);
                            break;
                        case R.id.rb_time:
                            rb_time.setChecked(true);
                            tvFilter.setText(getString(R.string.sort_by_time));
                            sortType = 2;
                            pager.setOrderType(sortType);
                            break;
                    }
                    popupWindow.dismiss();
                }
            });

            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (popupWindow != null) {
                        popupWindow = null;
                    }
                }
            });
            // A background drawable plus outside touchability lets a tap outside the popup dismiss
            // it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
        }
        int[] location = new int[2];
        llFilter.getLocationOnScreen(location);
        // Placed just under the filter in screen coordinates. Example: the filter at (40, 600)
        // with height 80 puts the popup at (40, 680).
        popupWindow.showAtLocation(llFilter, Gravity.NO_GRAVITY, location[0], location[1] + llFilter.getHeight());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops replies still queued on the handler, so they are not applied to the views after
        // destroy.
        handler.removeCallbacksAndMessages(null);
    }
}

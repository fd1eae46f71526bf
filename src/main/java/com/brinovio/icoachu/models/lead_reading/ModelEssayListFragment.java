/*
 * Shows a paged list of lead-reading items for one teacher and, when the type argument is 1, a
 * header card for a reading column with a follow button. Every network call posts its JSON reply
 * to the shared handler with a message code: 12 for a list page, 13 for column info and 14 for a
 * follow toggle. The pull, load-more and swipe listeners set curPager and tagRefresh before
 * calling requestData, so the handler knows whether to replace the list or append to it. The host
 * activity must implement CallBackValue, which receives the column info each time the header is
 * filled.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.ModelEssayListAdapter;
import com.brinovio.icoachu.entity.ReadColumnAutheInfo;
import com.brinovio.icoachu.entity.ReadLeadingResp;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.RoundedImageView;
import com.brinovio.icoachu.ui.refresh.RefreshableView;
import com.brinovio.icoachu.utils.BlurTransformation;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.MyListViewForScrollView;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class ModelEssayListFragment extends BaseFragment implements View.OnClickListener {
    private MyListViewForScrollView xlistview;
    private ModelEssayListAdapter adapter;
    /**
     * Set to TAG_REFRESH or TAG_LOADMORE just before each list request; the code-12 branch reads
     * it to decide whether to clear the list first and which xlistview indicator to stop.
     */
    private int tagRefresh = TAG_REFRESH;
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOADMORE = 2;
    /**
     * One-based page number for the next list request. A refresh resets it to 1, and each page
     * reply advances it by one, so after two pages have arrived it is 3.
     */
    private int curPager = 1;
    /**
     * Backing list shared with the adapter; update appends to it in place, so the adapter sees
     * changes after notifyDataSetChanged.
     */
    private ArrayList<ReadLeadingResp> list = new ArrayList<ReadLeadingResp>();
    private CacheUtil cacheUtilInstance;
    private int orderType;
    /**
     * teacherId and columnId come from the fragment arguments; columnId is later replaced by the
     * id of the column info shown in the header.
     */
    private int teacherId;
    private int columnId;
    private MyAsyncHttpClient httpClient;
    private RefreshableView swipeRefreshLayout;
    private LinearLayout root;
    //朗读专栏信息
    private RelativeLayout rlColumnInfo;
    private ImageView imgCover;//专栏封面
    private TextView tvColumnName;//专栏名
    private TextView tvColumnIntro;//专栏介绍
    private TextView tvReadCount;//朗读数
    private TextView tvFocusCount;//关注数
    private TextView tvReadUnit;//朗读单位
    private TextView tvFocusUnit;//关注单位
    private TextView tvNick;//昵称
    private ImageView imgGrade;//等级
    private RoundedImageView imgPortrait;
    private TextView tvFocus;//关注
    private CircleImageView circleImageView;
    private CircleImageView imgFlag;//国旗

    private LinearLayout llWarning;
    private LinearLayout llCancel;
    private ImageView imgCancel;
    private ImageView imgWarning;
    private TextView tvWarning;
    private int selectPosition;
    private LinearLayout empty_ll;
    private ImageView empty_bg_iv;
    private TextView empty_bg_tv;
    private Button empty_go;
    private PopupWindow popupWindow;
    /**
     * Current follow state of the column; set from hasCollect and flipped only after a successful
     * toggle reply.
     */
    private boolean isFollowed;

    private String columnName;//专栏名
    private String columnDesc;//专栏描述
    private ReadColumnAutheInfo readColumnAutheInfo;
    /**
     * Runs on the thread that creates the fragment, so the UI updates below happen there; msg.obj
     * is always read as the raw JSON string of the reply.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json = (String) msg.obj;
            switch (msg.what) {
                case 12:

                    // A list reply is read as data.items; a null items array becomes an empty
                    // list, so paging and the empty view still update.
                    JSONObject jsonObject = JSON.parseObject(json.toString());
                    JSONObject jsonObject2 = JSON.parseObject(jsonObject.getString("data"));
                    List<ReadLeadingResp> data = JSON.parseArray(
                            jsonObject2.getString("items"),
                            ReadLeadingResp.class);
                    if (data == null) {
                        data = new ArrayList<ReadLeadingResp>();
                    }
                    // The page size is 20, so a short page means there is nothing more to load: 13
                    // items disables load-more, exactly 20 keeps it on, and a later reply with
                    // fewer items turns it off.
                    if (20 > data.size()) {
                        xlistview.setPullLoadEnable(false);
                    } else {
                        xlistview.setPullLoadEnable(true);
                    }
                    // Clearing before update means a refresh replaces the list, while a load-more
                    // appends to it.
                    if (tagRefresh == TAG_REFRESH) {
                        list.clear();
                    }
                    update(data);
                    // Advanced however many items came back, so an empty page still moves the page
                    // number on.
                    curPager++;
                    if (tagRefresh == TAG_REFRESH) {
                        xlistview.stopRefresh();
                    } else {
                        xlistview.stopLoadMore();
                    }

                    break;
                case 13:
                    JSONObject jObjectRC = JSON.parseObject(json.toString());
                    int code = jObjectRC.getIntValue("code");
                    // Only code 0 fills the header; other codes go to CacheUtil's error handling
                    // and the header stays hidden.
                    if (code == 0) {
                        String data2 = jObjectRC.getString("data");
                        readColumnAutheInfo = JSON.parseObject(data2,
                                ReadColumnAutheInfo.class);
                        updateColumnInfo(readColumnAutheInfo);
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }

                    break;
                case 14:
                    JSONObject jObject = JSON.parseObject(json.toString());
                    //无论成功与否,都要相应的关注按钮变亮重新点击
                    tvFocus.setEnabled(true);
                    // On success the local state is flipped rather than read back from the server,
                    // so it matches the server only while each toggle gets exactly one reply.
                    if (jObject.getInteger("code") == 0) {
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

    /**
     * Implemented by the host activity to receive the column info whenever the header is filled,
     * whether from the arguments or from the network.
     */
    public interface CallBackValue {
        void setValue(ReadColumnAutheInfo readColumnAutheInfo);
    }

    CallBackValue callBackValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_model_essay_list, container, false);
        // Requires arguments holding type, id and column_id; a missing int key reads as 0.
        orderType = getArguments().getInt("type");
        teacherId = getArguments().getInt("id");
        columnId = getArguments().getInt("column_id");
        cacheUtilInstance = CacheUtil.getInstance(getActivity());
        httpClient = MyAsyncHttpClient.getInstance(getActivity());
        root = (LinearLayout) view.findViewById(R.id.root);
        xlistview = (MyListViewForScrollView) view.findViewById(R.id.xlistview);
        swipeRefreshLayout = (RefreshableView) view.findViewById(R.id.swipeRefreshLayout);
        //初始化专栏信息布局
        rlColumnInfo = (RelativeLayout) view.findViewById(R.id.rl_column_info);
        imgCover = (ImageView) view.findViewById(R.id.img_cover);
        tvColumnName = (TextView) view.findViewById(R.id.tv_column_name);
        tvColumnIntro = (TextView) view.findViewById(R.id.tv_column_intro);
        tvReadCount = (TextView) view.findViewById(R.id.tv_read_count);
        tvReadUnit = (TextView) view.findViewById(R.id.tv_read_unit);
        tvFocusCount = (TextView) view.findViewById(R.id.tv_focus_count);
        tvFocusUnit = (TextView) view.findViewById(R.id.tv_focus_unit);
        imgPortrait = (RoundedImageView) view.findViewById(R.id.img_portrait);
        tvNick = (TextView) view.findViewById(R.id.tv_nick);
        imgGrade = (ImageView) view.findViewById(R.id.img_grade);
        tvFocus = (TextView) view.findViewById(R.id.tv_focus);
        circleImageView = (CircleImageView) view.findViewById(R.id.circle_img);
        imgFlag = (CircleImageView) view.findViewById(R.id.img_flag);

        llWarning = (LinearLayout) view.findViewById(R.id.ll_warning);
        llCancel = (LinearLayout) view.findViewById(R.id.ll_img_cancel);
        imgCancel = (ImageView) view.findViewById(R.id.img_cancel);
        imgWarning = (ImageView) view.findViewById(R.id.img_warning);
        imgWarning.setVisibility(View.GONE);
        tvWarning = (TextView) view.findViewById(R.id.tv_warning_content);

        tvNick.setOnClickListener(this);
        llWarning.setOnClickListener(this);
        llCancel.setOnClickListener(this);
        tvFocus.setOnClickListener(this);

        empty_ll = (LinearLayout) view.findViewById(R.id.empty_ll);
        empty_bg_iv = (ImageView) view.findViewById(R.id.empty_bg_iv);
        empty_bg_tv = (TextView) view.findViewById(R.id.empty_bg_tv);
        empty_go = (Button) view.findViewById(R.id.empty_go);
        empty_go.setOnClickListener(this);

        xlistview.setPullLoadEnable(true);
        xlistview.setPullRefreshEnable(true);
        // Pull-to-refresh restarts at page 1 and turns load-more back on; load-more asks for
        // whatever page curPager holds.
        xlistview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                xlistview.setPullLoadEnable(true);
                tagRefresh = TAG_REFRESH;
                curPager = 1;
                requestData(teacherId, orderType, curPager);
            }

            @Override
            public void onLoadMore() {
                tagRefresh = TAG_LOADMORE;
                requestData(teacherId, orderType, curPager);
            }
        });
        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // The outer swipe container triggers the same page-1 reload, but it closes its own
        // indicator after a fixed 1000 ms, whenever the reply arrives.
        swipeRefreshLayout.setRefreshListener(new RefreshableView.RefreshListener() {

            @Override
            public void onRefresh(RefreshableView refreshableView) {
                tagRefresh = TAG_REFRESH;
                curPager = 1;
                requestData(teacherId, orderType, curPager);
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.finishRefresh();
                    }
                }, 1000);
            }
        });

        // Only type 1 shows the column header. Serialized info passed in the arguments is used
        // directly; otherwise it is fetched and filled when the code-13 reply arrives.
        if (orderType == 1) {
            if (getArguments().containsKey("read_column_info")) {
                readColumnAutheInfo = (ReadColumnAutheInfo) getArguments().getSerializable("read_column_info");
                updateColumnInfo(readColumnAutheInfo);
            } else {
                //获取朗读专栏信息
                getReadColumnInfo(teacherId);
            }
        }
        // This first page request uses the columnId from the arguments, unless the header was
        // already filled from the arguments above. A fetched header replaces columnId only later.
        requestData(teacherId, orderType, curPager);
        return view;
    }

    /**
     * Requests the column info for this teacher and the current columnId; the reply comes back to
     * the handler as message 13.
     */
    private void getReadColumnInfo(int techId) {
        String url = "https://api-server.example:58081/coachStudApp/read/queryTechReadColumn?techId=" + techId + "&columnId=" + columnId;
        httpClient.onGetHttp(url, handler, 13);
    }

    //设置朗读专栏信息
    private void updateColumnInfo(ReadColumnAutheInfo readColumnAutheInfo) {
        // The host callback runs first, so onAttach must already have set callBackValue. The
        // column id is then taken from the info, so later list and follow requests target this
        // column.
        callBackValue.setValue(readColumnAutheInfo);

        columnId = readColumnAutheInfo.getId();
        rlColumnInfo.setVisibility(View.VISIBLE);
        com.bumptech.glide.request.RequestOptions option = new com.bumptech.glide.request.RequestOptions();
        // The cover shows the column picture blurred with radius 35. imgPortrait below shows the
        // same picture sharp, with a default image used as placeholder and on error.
        RequestOptions oPortrait = RequestOptions.bitmapTransform(new BlurTransformation(getActivity(), 35));
        Glide.with(getActivity()).load(readColumnAutheInfo.getColumnBackPic()).apply(oPortrait)
                .into(imgCover);

        com.bumptech.glide.request.RequestOptions o = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.mipmap.bg_read_column_default_cover).error(R.mipmap.bg_read_column_default_cover);
        Glide.with(getActivity()).load(readColumnAutheInfo.getColumnBackPic()).apply(o)
                .into(imgPortrait);

        columnName = readColumnAutheInfo.getColumnName();
        tvColumnName.setText(columnName);//专栏名
        columnDesc = readColumnAutheInfo.getColumnIntro();
        tvColumnIntro.setText(columnDesc);//专栏介绍
        tvNick.setText(readColumnAutheInfo.getUserName());//昵称

        int countRead = readColumnAutheInfo.getLeadRead();
        int countFocus = readColumnAutheInfo.getFocusNum();
        String unitRead = "";
        String unitFocus = "";
        if (countRead > 1) {
            unitRead = String.format(getString(R.string.read_column_info1_s),
                    String.valueOf(countRead));
        } else {
            unitRead = String.format(getString(R.string.read_column_info1),
                    String.valueOf(countRead));
        }
        tvReadUnit.setText(UIUtils.getString(R.string.lead_read));
        tvReadCount.setText(String.valueOf(countRead));
        // Counts above 1 use the plural follow label: 2 gives the plural, while 0 and 1 give the
        // singular.
        if (countFocus > 1) {
            unitFocus = UIUtils.getString(R.string.my_main_page_follow_s);
        } else {
            unitFocus = UIUtils.getString(R.string.my_main_page_follow);
        }

        tvFocusUnit.setText(unitFocus);
        tvFocusCount.setText(String.valueOf(countFocus));

        Tools.setTeacherListRoleType(readColumnAutheInfo.getRoleType(), imgGrade);
        Tools.GlidePortraitLoader(getActivity(), readColumnAutheInfo.getAvatar(), circleImageView);
        // The flag is hidden when the image address is null or empty, and loaded otherwise.
        if (readColumnAutheInfo.getCountryImg() == null) {
            imgFlag.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals("", readColumnAutheInfo.getCountryImg())) {
                imgFlag.setVisibility(View.GONE);
            } else {
                imgFlag.setVisibility(View.VISIBLE);
                Tools.GlidePortraitLoader(getActivity(), readColumnAutheInfo.getCountryImg(), imgFlag);
            }

        }
        int hasCollect = readColumnAutheInfo.getHasCollect();
        // hasCollect 1 marks the column followed and 0 unfollowed; any other value keeps the
        // previous isFollowed.
        switch (hasCollect) {
            case 0:
                isFollowed = false;
                break;
            case 1:
                isFollowed = true;
                break;
        }
        isFollowed(isFollowed);
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }


    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    public void reFreshData() {

    }

    //获取领读列表
    private void requestData(int techId, int orderType, int pageNumber) {
        // Sends orderType, techId, columnId and the page number with a fixed page size of 20,
        // which matches the short-page check in the handler; the reply comes back as message 12.
        String url = "https://api-server.example:58081/coachStudApp/read/queryLeadingReadListByPage?orderType=" +
                orderType +
                "&techId=" + techId + "&columnId=" + columnId + "&pageNumber=" + pageNumber + "&pageSize=20";
        httpClient.onGetHttp(url, handler, 12);
    }

    /**
     * Appends the page to the shared list, then switches between the empty placeholder and the
     * list by total size. An empty later page does not bring the placeholder back once items
     * exist.
     */
    private void update(List<ReadLeadingResp> data) {
        if (list != null) {
            list.addAll(data);
            if (list.size() == 0) {
                empty_ll.setVisibility(View.VISIBLE);
                xlistview.setVisibility(View.GONE);
                empty_bg_iv.setImageResource(R.mipmap.pic_read_leading);
                empty_bg_tv.setText(getString(R.string.no_read_leading));
            } else {
                xlistview.setVisibility(View.VISIBLE);
                empty_ll.setVisibility(View.GONE);
            }
            // The adapter is built once, on the first reply, with the column picture if header
            // info is known by then, otherwise null; later pages only notify it.
            if (adapter == null) {
                adapter = new ModelEssayListAdapter(getActivity(), list,readColumnAutheInfo==null?null:readColumnAutheInfo.getColumnBackPic());
                xlistview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

        }

    }

    //设置关注状态
    private void isFollowed(boolean isFollowed) {
        // Followed shows a grey button with the followed label; not followed shows a red one with
        // the add label.
        if (isFollowed) {
            tvFocus.setBackgroundResource(R.drawable.btn_bg_grey_24dp);
            tvFocus.setText(getString(R.string.focused));
        } else {
            tvFocus.setBackgroundResource(R.drawable.btn_bg_red_24dp);
            tvFocus.setText(getString(R.string.add_focus));
        }
    }

    /**
     * Sends a follow or unfollow request for columnId, chosen by the current state. The button
     * stays disabled until the code-14 reply enables it again, which blocks duplicate taps.
     */
    private void setFollow() {
        // A user who is not logged in only gets a toast here; onClick already sends such users to
        // the login screen before calling this.
        if (!CacheUtil.getInstance(getActivity()).isLogin()) {
            Toast.makeText(getActivity(), getString(R.string.not_login), Toast.LENGTH_LONG).show();
            return;
        }

        tvFocus.setEnabled(false);
        StringBuffer stringBuffer = new StringBuffer();
        String url = "https://api-server.example:58081/coachStudApp/read/collectRead?readId=" + columnId;
        stringBuffer.append(url);
        stringBuffer.append("&readType=3");//收藏的类型：朗读专栏
        if (isFollowed) {
            stringBuffer.append("&opType=0");//收藏的操作；0：取消收藏；1收藏
        } else {
            stringBuffer.append("&opType=1");//收藏的操作；0：取消收藏；1收藏
        }
        httpClient.onPostHttp(stringBuffer.toString().trim(), null, handler, 14);
    }

    @Override
    public void onClick(View v) {
        // A tap on the follow button goes to login when signed out; the nickname opens the coach
        // page for teacherId; the cancel area hides the warning bar.
        switch (v.getId()) {
            case R.id.tv_focus:
                if (cacheUtilInstance.isLogin()){
                    setFollow();
                }else {
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }
                break;
            case R.id.tv_nick:
                Intent intent = new Intent(getActivity(), CoachMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("coach_id", teacherId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ll_img_cancel:
                llWarning.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement CallBackValue; otherwise this cast throws
        // ClassCastException when the fragment is attached.
        callBackValue = (ModelEssayListFragment.CallBackValue) getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 88) {
            list.remove(selectPosition);
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Shows an organization's profile page and fills it from four GET requests: the profile, its
 * teachers, its students and its photos. The layout is inflated and bound on the first
 * onCreateView, and the four requests start there. Each string reply comes back to one main-thread
 * Handler that is keyed by message code. That Handler parses the reply and passes the entity or
 * list to an init method, which fills its own views and switches empty-state hints. The
 * organization id is read from the fragment arguments and goes into every request URL, so it must
 * be set before the view is created. The organization's follow state lives in isCollect and is
 * flipped locally when the follow or unfollow request is posted. A teacher's follow state lives on
 * its Teacher object in teachers.
 */
package com.brinovio.icoachu.models.organization;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.OrgTeacherAdapter;
import com.brinovio.icoachu.adapter.PersonPhotoAdapter;
import com.brinovio.icoachu.entity.OrgMainEntity;
import com.brinovio.icoachu.entity.OrgStudent;
import com.brinovio.icoachu.entity.Photos;
import com.brinovio.icoachu.entity.Teacher;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.i_am_coach.FragmentTranslate;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.homepage.PhotoAlbumActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.RoundedImageView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.StretchUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe : 机构主页资料界面
 */
@SuppressLint("ValidFragment")
public class OrgMaterailFragment extends BaseFragment {

    /**
     * Horizontal lists for the teacher and student replies; each gets a fresh layout manager and
     * adapter whenever its reply arrives.
     */
    @BindView(R.id.rcv_teacher)
    RecyclerView rcv_teacher;
    @BindView(R.id.rcy_stud)
    RecyclerView rcy_stud;
    @BindView(R.id.ll_more_teacher)
    LinearLayout ll_more_teacher;
    @BindView(R.id.tv_org_introduce)
    TextView tv_org_introduce;
    /**
     * Container whose content setTranslateFragment replaces with a FragmentTranslate that carries
     * the intro text.
     */
    @BindView(R.id.fragment_translate_intro)
    FrameLayout fragIntro;
    /**
     * Passed with img_arrow, tv_org_introduce and the up/down arrow icons to StretchUtil in
     * initMain.
     */
    @BindView(R.id.ll_arrow)
    LinearLayout ll_arrow;
    @BindView(R.id.img_arrow)
    ImageView img_arrow;

    @BindView(R.id.riv_icon)
    RoundedImageView riv_icon;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_coach)
    TextView tv_coach;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.tv_stu)
    TextView tv_stu;
    @BindView(R.id.tv_adress)
    TextView tv_adress;

    /**
     * Shown in place of rcv_teacher when the teacher reply gives a null or empty list.
     */
    @BindView(R.id.tv_notea)
    TextView tv_notea;//教练提示
    /**
     * Shown in place of rcy_stud when the student reply gives a null or empty list.
     */
    @BindView(R.id.tv_nostu)
    TextView tv_nostu;
    @BindView(R.id.tv_stu_count)
    TextView tv_stu_count;//学员
    /**
     * Unit label after the course count: the plural string only when the count is above 1.
     */
    @BindView(R.id.tv_cn)
    TextView tv_cn;
    @BindView(R.id.tv_cm)
    TextView tv_cm;
    /**
     * Unit label after the student count, chosen by the same rule as tv_cn.
     */
    @BindView(R.id.tv_student)
    TextView tv_student;

    @BindView(R.id.rcv_photo)
    RecyclerView rcv_photo;
    @BindView(R.id.tv_no_photos)
    TextView tv_no_photos;
    @BindView(R.id.iv_arrow)
    ImageView iv_arrow;
    /**
     * Photo section header; it is clickable only after a non-empty photo reply, and it then opens
     * PhotoAlbumActivity.
     */
    @BindView(R.id.rl_photo_album)
    RelativeLayout rl_photo_album;

    @BindView(R.id.iv_cover)
    ImageView iv_cover;
    /**
     * Organization follow toggle; initCollect drives its selected state and text from isCollect,
     * not its checked state.
     */
    @BindView(R.id.cb_collect)
    CheckBox cb_collect;

    /**
     * Image URLs of the loaded photos in adapter order; the preview opens at the tapped position
     * in this list, so it must stay aligned with the adapter's photo list.
     */
    private ArrayList<String> bigList = new ArrayList<>();

    /**
     * Inflated once and then reused, so a later onCreateView returns it without binding again or
     * sending new requests.
     */
    private View baseView;

    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtil;
    /**
     * Last parsed teacher list; collectTea indexes it by adapter position, which works because the
     * same list instance is given to teaAdapter.
     */
    private List<Teacher> teachers;//教练
    private List<OrgStudent> students;//学员

    /**
     * Set only when a non-empty teacher list arrives; collectTea redraws it after it changes a
     * teacher's follow flag.
     */
    private OrgTeacherAdapter teaAdapter;

    /**
     * Passed to the shared OrgTeacherAdapter: TEACHER_FLAG with the teacher list, STU_FLAG with
     * the student list.
     */
    private static final int TEACHER_FLAG=0;
    private static final int STU_FLAG=1;

    /**
     * Organization id placed in every request URL and passed to the detail and album screens; it
     * stays 0 when no argument was set.
     */
    private int orgId;
    /**
     * Starts false, is replaced by the server value from the profile reply, and is flipped by
     * collectOrg before the server answers.
     */
    private boolean isCollect=false;//收藏标识
    /**
     * Profile from the last code-12 reply; null until that reply arrives.
     */
    public OrgMainEntity main;

    /**
     * No-argument form, used when the system recreates the fragment; onCreateView then restores
     * orgId from the saved arguments.
     */
    public OrgMaterailFragment() {
    }

    /**
     * 传递机构的id(机构ID)
     */
    @SuppressLint("ValidFragment")
    public OrgMaterailFragment(int orgId) {
        // The id is stored both in the field and in the arguments, so it survives recreation
        // through the no-argument constructor.
        this.orgId=orgId;
        Bundle args=new Bundle();
        args.putInt("orgId", orgId);
        setArguments(args);
    }

    public static OrgMaterailFragment newInstance(int id) {
        return new OrgMaterailFragment(id);
    }

    /**
     * Main-thread handler for the page's HTTP replies. The message code picks the parser: 12 is
     * the organization, 13 the teachers, 14 the photos and 15 the students. Code 16, sent by
     * collectOrg and collectTea, has no case, so follow/unfollow replies are dropped.
     */
    private Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the page left its screen (closed or turned) is dropped.
            if (getActivity()==null) {
                // Without an activity, getString and the fragment manager used by the init methods
                // are unavailable.
                return;
            }
            switch (msg.what) {
                case 12://请求机构主页
                    // The reply body is a JSON object whose "data" field holds the organization.
                    // main stays set afterwards and is later read by the activity's share.
                    JSONObject main_json=JSON.parseObject(((String) msg.obj).toString());
                    main=JSON.parseObject(main_json.getString("data"), OrgMainEntity.class);
                    initMain(main);
                    break;
                case 13://请求教练列表
                    // Teacher reply: data.items holds the first page, with at most 20 teachers as
                    // requested.
                    JSONObject stuJson=JSON.parseObject(((String) msg.obj).toString());
                    JSONObject data=JSON.parseObject(stuJson.getString("data"));
                    teachers=JSON.parseArray(data.getString("items"), Teacher.class);
                    initTea(teachers);
                    break;
                case 14:
                    JSONObject photoObj=JSON.parseObject((String) msg.obj);
                    JSONObject jsonObj=JSON.parseObject(photoObj.getString("data"));
                    // Only this case checks for a missing data object; the photo section then
                    // keeps its layout defaults.
                    if (jsonObj==null) {
                        break;
                    } else {
                        List<Photos> photoList=JSON.parseArray(jsonObj.getString("items"), Photos.class);
                        initPhoto(photoList);
                    }
                    break;
                case 15://请求学员列表
                    JSONObject studentJson=JSON.parseObject(((String) msg.obj).toString());
                    JSONObject data1=JSON.parseObject(studentJson.getString("data"));
                    students=JSON.parseArray(data1.getString("items"), OrgStudent.class);
                    // total is the server's full student count, which can exceed the 20 items on
                    // this page, so the header shows it rather than the list size.
                    int count=data1.getIntValue("total");
                    initStu(students, count);
                    break;
            }
        }
    };

    /**
     * A null or empty list hides the photo strip and disables the album header. Otherwise it
     * refills bigList and installs a new adapter, so a repeated reply redraws the strip from
     * scratch.
     */
    private void initPhoto(List<Photos> photoList) {
        if (photoList==null||photoList.isEmpty()) {
            rl_photo_album.setClickable(false);
            tv_no_photos.setVisibility(View.VISIBLE);
            iv_arrow.setVisibility(View.GONE);
            rcv_photo.setVisibility(View.GONE);
        } else {
            rl_photo_album.setClickable(true);
            iv_arrow.setVisibility(View.VISIBLE);
            rcv_photo.setVisibility(View.VISIBLE);
            tv_no_photos.setVisibility(View.GONE);
            // Cleared first so that a second reply does not append duplicates and shift the
            // preview indices.
            bigList.clear();
            for (Photos obj : photoList) {
                bigList.add(obj.getImgUrl());
            }
            LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rcv_photo.setLayoutManager(layoutManager);
            final PersonPhotoAdapter adapter=new PersonPhotoAdapter(getActivity(), photoList);
            adapter.setOnItemClickListener(new PersonPhotoAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    // Built at tap time from bigList, with each photo using the same URL as
                    // original and thumbnail; tapping the third photo (position 2) opens the
                    // preview at index 2.
                    List<ImageInfo> imagelist=new ArrayList<>();
                    for (String obj1 : bigList) {
                        ImageInfo info=new ImageInfo();
                        info.setOriginUrl(obj1);
                        info.setThumbnailUrl(obj1);
                        imagelist.add(info);
                    }
                    ImagePreview.getInstance()
                            //上下文，初始化必须
                            .setContext(getActivity())
                            //设置图片url集合。必填！
                            .setImageInfoList(imagelist)
                            //设置从所有图片的第几张开始看
                            .setIndex(position)
                            //设置是否显示下载按钮
                            .setShowDownButton(false)
                            .start();
                }
            });
            rcv_photo.setAdapter(adapter);
        }
    }

    private void initMain(OrgMainEntity main) {
        // The logo shows default_avatar while it loads and if loading fails.
        RequestOptions options=new RequestOptions()
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar);
        Glide.with(getActivity()).load(main.getLogo()).apply(options).into(riv_icon);
        Tools.GlideCoachCoverLoader(getActivity(), main.getCover(), iv_cover);

        tv_title.setText(main.getName());
        // The server's follow flag overrides any local toggle made before the profile arrived.
        isCollect=main.isFollowing();
        initCollect();
        tv_coach.setText(String.valueOf(main.getTotalCourse()));
        // 0 and 1 both use the singular course string, and 2 or more use course_s.
        if (main.getTotalCourse()>1) {
            tv_cn.setText(getString(R.string.course_s));
        } else {
            tv_cn.setText(getString(R.string.course));
        }
        tv_comment.setText(String.valueOf(main.getScore()));
        tv_stu.setText(String.valueOf(main.getTotalStudent()));
        if (main.getTotalStudent()>1) {
            tv_student.setText(getString(R.string.student_s));
        } else {
            tv_student.setText(getString(R.string.student));
        }
        tv_org_introduce.setText(main.getIntro());
        // Each profile reply replaces the fragment in fragment_translate_intro with a new one that
        // holds the new intro as its "source" argument.
        setTranslateFragment(main.getIntro());
        StretchUtil.getInstance(tv_org_introduce, 3, img_arrow, ll_arrow, R.mipmap.btn_arrow_up, R.mipmap.btn_arrow_down).initStretch();
        // A null or empty address shows the placeholder hint instead.
        if (TextUtils.isEmpty(main.getAddress())) {
            tv_adress.setText(getString(R.string.hint_address_empty));
        } else {
            tv_adress.setText(main.getAddress());
        }
    }

    /**
     * Shows isCollect on the button through its selected state and its text; the checked state is
     * left alone.
     */
    private void initCollect() {
        if (isCollect) {
            cb_collect.setSelected(true);
            cb_collect.setText(getString(R.string.collected));
        } else {
            cb_collect.setSelected(false);
            cb_collect.setText(getString(R.string.add_collect));
        }
    }

    private void setTranslateFragment(String source) {
        // Uses the activity's fragment manager, which needs an attached activity; the handler has
        // already returned if there is none.
        FragmentTransaction fragTrans=getActivity().getSupportFragmentManager().beginTransaction();
        FragmentTranslate mFragTran=new FragmentTranslate();
        Bundle bundle=new Bundle();
        bundle.putString("source", source);
        mFragTran.setArguments(bundle);
        fragTrans.replace(R.id.fragment_translate_intro, mFragTran);
        fragTrans.commit();
    }

    /**
     * Empty hook; the loading starts in onCreateView.
     */
    @Override
    public void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read on every view creation, so a fragment rebuilt through the no-argument constructor
        // still gets its id.
        if (getArguments()!=null) {
            orgId=getArguments().getInt("orgId");
        }
        // The first creation starts the profile, teacher, student and photo requests in that
        // order. Replies may arrive in any order, because each case fills its own views.
        if (baseView==null) {
            baseView=inflater.inflate(R.layout.org_materail_fragment, container, false);
            ButterKnife.bind(this, baseView);
            httpClient=MyAsyncHttpClient.getInstance(getActivity());
            // Must be set before any tap, because both follow paths check isLogin through it.
            cacheUtil=CacheUtil.getInstance(getActivity());
            initView(inflater, container);
            requestHttp();
            requestTeaList();
            requestStuList();
            requestPhoto();
            return baseView;
        } else {
            return baseView;
        }
    }

    private void requestPhoto() {
        // Fetches only the first page, at most 20 photos.
        String url="https://api.example:58081/coachStudApp//organization/"+orgId+"/photos?pageNumber=1&pageSize=20";
        MyAsyncHttpClient.onGetHttp(url, handler, 14);
    }

    /**
     * 请求机构主页
     */
    private void requestHttp() {
        String url="https://api.example:58081/coachStudApp/organization/"+orgId;
        MyAsyncHttpClient.onGetHttp(url, handler, 12);
    }

    private void requestTeaList() {//分页数据
        // Fetches at most 20 teachers; initTea shows the "more" link only when more than 5 arrive.
        String url="https://api.example:58081/coachStudApp/organization/"+orgId+"/teachers?pageNumber=1&pageSize=20";
        MyAsyncHttpClient.onGetHttp(url, handler, 13);
    }

    /**
     * isCollect is the teacher's current state, so true sends unfollow. The Teacher flag is
     * flipped and the list redrawn before the post, so the UI does not wait for the reply.
     */
    private void collectTea(int pos,boolean isCollect){
        String url;
        if (isCollect) {
            teachers.get(pos).setIsFollowingUser(false);
            url="https://api.example:58081/coachStudApp/teachers/" + teachers.get(pos).getId() + "/unfollow";
        } else {
            url="https://api.example:58081/coachStudApp/teachers/" + teachers.get(pos).getId() + "/follow";
            teachers.get(pos).setIsFollowingUser(true);
        }
        teaAdapter.notifyDataSetChanged();
        MyAsyncHttpClient.onPostHttp(url,null,handler,16);
    }

    private void requestStuList() {
        // Fetches the first page of at most 20 students; the reply's total field carries the full
        // count.
        String url="https://api.example:58081/coachStudApp/organization/"+orgId+"/students?pageNumber=1&pageSize=20";
        MyAsyncHttpClient.onGetHttp(url, handler, 15);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }

    /**
     * A null list and an empty list both show tv_notea. The "more" link appears only for more than
     * 5 teachers: 6 shows it and 5 hides it.
     */
    public void initTea(final List<Teacher> list) {
        if (list!=null) {
            if (list.size()>5) {
                ll_more_teacher.setVisibility(View.VISIBLE);
                ll_more_teacher.setClickable(true);
            } else {
                ll_more_teacher.setVisibility(View.GONE);
                ll_more_teacher.setClickable(false);
            }
            if (list.size()==0) {
                tv_notea.setVisibility(View.VISIBLE);
                rcv_teacher.setVisibility(View.GONE);
            } else {
                tv_notea.setVisibility(View.GONE);
                rcv_teacher.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rcv_teacher.setLayoutManager(layoutManager);
                // The adapter holds the same list instance as teachers, which lets collectTea
                // change a Teacher in place and then call notifyDataSetChanged.
                teaAdapter=new OrgTeacherAdapter(getActivity(), list,TEACHER_FLAG);
                teaAdapter.setOnItemClickListener(new OrgTeacherAdapter.OnItemClickListener() {
                    @Override
                    public void onCollectClick(int pos,boolean isCollect) {
                        // A user who is not logged in is sent to login instead of toggling, and
                        // the tap is not replayed afterwards.
                        if(cacheUtil.isLogin()){
                            collectTea(pos,isCollect);
                        }else{
                            Intent intent=new Intent(getActivity(),LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                    @Override
                    public void onItemClick(int pos) {

                    }
                });
                rcv_teacher.setAdapter(teaAdapter);
            }
        } else {
            tv_notea.setVisibility(View.VISIBLE);
            rcv_teacher.setVisibility(View.GONE);
        }
    }

    /**
     * count is turned into a string and formatted into org_stu_count; a null list formats "0" and
     * hides the student row.
     */
    private void initStu(List list, int count) {
        if (list!=null) {
            String txt=String.format(UIUtils.getString(R.string.org_stu_count), count + "");
            tv_stu_count.setText(txt);
            if (list.size()==0) {
                tv_nostu.setVisibility(View.VISIBLE);
                rcy_stud.setVisibility(View.GONE);
            } else {
                tv_nostu.setVisibility(View.GONE);
                rcy_stud.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager1=new LinearLayoutManager(getActivity());
                layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
                rcy_stud.setLayoutManager(layoutManager1);
                // Students reuse the teacher adapter with STU_FLAG, plus true and the organization
                // id.
                OrgTeacherAdapter adapter=new OrgTeacherAdapter(getActivity(), list,STU_FLAG,true,orgId);
                rcy_stud.setAdapter(adapter);
            }
        } else {
            tv_nostu.setVisibility(View.VISIBLE);
            rcy_stud.setVisibility(View.GONE);
            String txt=String.format(UIUtils.getString(R.string.org_stu_count), "0");
            tv_stu_count.setText(txt);
        }
    }

    @OnClick({R.id.ll_more_teacher,R.id.rl_photo_album,R.id.cb_collect})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_more_teacher:
                Intent i1=new Intent(getActivity(), OrgTeacherDetailActivity.class);
                i1.putExtra("orgId", orgId);
                startActivity(i1);
                break;
            case R.id.rl_photo_album:
                Intent i2=new Intent(getActivity(),PhotoAlbumActivity.class);
                // The album screen gets the organization id under the user-id key, with "org" set
                // to true.
                i2.putExtra("user_user_id_key",orgId);
                i2.putExtra("org",true);
                startActivity(i2);
                break;

            case R.id.cb_collect:
                if(cacheUtil.isLogin()) {
                    // Passes the opposite of the current state as the desired new state.
                    if (isCollect) {
                        collectOrg(false);
                    } else {
                        collectOrg(true);
                    }
                }else{
                    Intent intent=new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * isCollect is the desired new state. The local flag and the button change before the request
     * is sent. The page's orgId forms the URL, so this works before main is loaded.
     */
    private void collectOrg(boolean isCollect) {
        String url="https://api.example:58081/coachStudApp";
        if (isCollect) {
            url+="/organization/" + orgId + "/follow";
            this.isCollect=true;
        } else {
            url+="/organization/" + orgId + "/unfollow";
            this.isCollect=false;
        }
        // The request is posted before initCollect, and the button shows the new state whatever
        // the reply is.
        MyAsyncHttpClient.onPostHttp(url,null,handler,16);
        initCollect();
    }
}

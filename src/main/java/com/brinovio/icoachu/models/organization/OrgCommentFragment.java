/*
 * Shows an organization's comments as a paged list, using the same page, refresh and load-more
 * flow as the course list. The adapter reports two taps. A tap on a row's detail opens the
 * commented course. A tap on the avatar either opens the current user's own homepage or fetches
 * the commenter's profile. The single handler receives the page replies (what 12), failures (1000)
 * and profile replies (13). It also receives its own follow-up messages, which either toast that
 * access is refused or open the commenter's homepage. Replies that arrive once the fragment has no
 * activity are ignored.
 */
package com.brinovio.icoachu.models.organization;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.OrgCommentAdapter;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.entity.OrgComment;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.course.course_detail.ActivityCourseDetail;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class OrgCommentFragment extends BaseFragment {
	@BindView(R.id.my_list)
	XListView my_list;
	@BindView(R.id.ll_empty)
	LinearLayout ll_empty;
	@BindView(R.id.empty_bg_iv)
	ImageView empty_bg_iv;
	@BindView(R.id.empty_bg_tv)
	TextView empty_bg_tv;
	private View baseView;
	private List<OrgComment> mList = new ArrayList<>();
	private int curPager = 1;
	private CacheUtil cacheUtil;
	private OrgCommentAdapter commentAdapter;
	private MyAsyncHttpClient httpClient;
	private int tagRefresh = TAG_REFRESH;
	private static final int TAG_REFRESH = 1;
	private static final int TAG_LOAD_MORE = 2;
	/**
	 * Internal what values used for the follow-ups to a profile reply. They are kept apart from
	 * 12, 13 and 1000 in the same handler.
	 */
	private final int ISBLACKEDBYUSER = 1;
	private final int NOBLACKEDBYUSER = 2;
	@SuppressLint({"SetTextI18n", "NewApi"})
	@Override
	public void initView(LayoutInflater inflater, ViewGroup container) {
		my_list.setPullLoadEnable(true);
		my_list.setPullRefreshEnable(true);
		my_list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				my_list.setPullLoadEnable(true);
				curPager = 1;
				tagRefresh = TAG_REFRESH;
				requestHttp();
			}

			@Override
			public void onLoadMore() {
				tagRefresh = TAG_LOAD_MORE;
				requestHttp();

			}
		});
	}

	/**
	 * Behaves the same as the course list's init. Taps here come through the adapter's button
	 * callbacks, not a list item listener.
	 */
	private void init(List<OrgComment> list) {
		if (list != null) {
			mList.addAll(list);
			if (mList.size() == 0) {
				ll_empty.setVisibility(View.VISIBLE);
				empty_bg_iv.setImageResource(R.mipmap.pic_comments);
				empty_bg_tv.setText(UIUtils.getString(R.string.comment_empty));
				my_list.setVisibility(View.GONE);
			} else {
				ll_empty.setVisibility(View.GONE);
				my_list.setVisibility(View.VISIBLE);
			}
			if (commentAdapter == null) {
				commentAdapter = new OrgCommentAdapter(getActivity(), mList);
				commentAdapter.setOnBtnClickListener(new OrgCommentAdapter.OnBtnClickListener() {
					@Override
					public void onIconClick(int position) {
						//这家伙需要获取用户是否对你进行屏蔽，如果对你进行屏蔽话，点击评论去掉用户主页功能
						OrgComment mOrgComment = mList.get(position);
						// The ids are compared as strings: the cached user id against the
						// comment's student id converted with String.valueOf.
						if (TextUtils.equals(cacheUtil.getUserId(),String.valueOf(mOrgComment.getStudentId()))){
							Intent mIntent = new Intent(getActivity(), MyPersonalHomepageActivity.class);
							startActivity(mIntent);
						}else {
							// The result arrives later in the handler as what 13.
							httpHomePageDate(mOrgComment.getStudentId());
						}
					}

					@Override
					public void onToDetail(int position) {
						// The position is taken from the adapter as it is, with no header shift.
						OrgComment mComment = mList.get(position);
						Intent intent = new Intent(getActivity(),
								ActivityCourseDetail.class);
						Bundle bundle = new Bundle();
						bundle.putInt("course_id", mComment.getCourseId());
						bundle.putInt("class_type",
								mComment.getClassType().getValue());
						intent.putExtras(bundle);
						startActivity(intent);

					}
				});
				my_list.setAdapter(commentAdapter);
			} else {
				commentAdapter.notifyDataSetChanged();
			}
		}

	}

	private int orgId;

	public static OrgCommentFragment newInstance(int orgId) {
		return new OrgCommentFragment(orgId);
	}

	public OrgCommentFragment() {
	}

	@SuppressLint("ValidFragment")
	public OrgCommentFragment(int id) {
		super();
		orgId = id;
		Bundle args = new Bundle();
		args.putInt("orgId", id);
		setArguments(args);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			orgId = getArguments().getInt("orgId");
		}
		if (baseView == null) {
			baseView = inflater.inflate(R.layout.org_comment_fragment, container, false);
			ButterKnife.bind(this,baseView);
			cacheUtil = CacheUtil.getInstance(getActivity());
			httpClient = MyAsyncHttpClient.getInstance(getActivity());
			initView(inflater, container);
			requestHttp();
		}
		return baseView;
	}
	private void requestHttp() {
		String url = "https://api.lessons.example:58081/coachStudApp/organization/" + orgId
				+ "/comments" + "?pageNumber=";
		// For example, orgId 7 and curPager 3 give a path ending in
		// "/7/comments?pageNumber=3&pageSize=20".
		url += curPager + "&pageSize=20";
		httpClient.onGetHttp(url, handler, 12);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply that comes after the comments have left their screen is dropped.
			if (getActivity() == null) return;
			switch (msg.what) {
			case 12:
				String object1 = msg.obj.toString();
				JSONObject jsonObject16 = JSON.parseObject(object1);
				JSONObject data16 = JSON.parseObject(jsonObject16
						.getString("data"));
				List<OrgComment> list16 = JSON.parseArray(data16.getString("items"),
						OrgComment.class);
				if (20 > list16.size()) {
					my_list.setPullLoadEnable(false);
				}
				if (tagRefresh == TAG_REFRESH) {
					mList.clear();
				}
				init(list16);
				curPager++;
				if (tagRefresh == TAG_REFRESH) {
					my_list.stopRefresh();
				} else {
					my_list.stopLoadMore();
				}
				break;
			case 1000:
				// a refused or failed request: end the loading so the user can try again
				if (tagRefresh == TAG_REFRESH) {
					my_list.stopRefresh();
				} else {
					my_list.stopLoadMore();
				}
				break;
			case 13: {
				String info = (String) msg.obj;
				JSONObject jsonObject = JSON.parseObject(info);
				// A code of 0 means success. Any other code is passed to errorMessagenum and
				// nothing is opened.
				int code = jsonObject.getIntValue("code");
				if (code == 0) {
					HomePage mHomePage = JSON.parseObject(jsonObject.getString("data"), HomePage.class);
					Boolean isBlackedByUser = mHomePage.getIsBlackedByUser();
					Message msg2 = new Message();
					Bundle bundle2 = new Bundle();
					// A blocked user gets a message posted for a later loop pass. Otherwise
					// handleMessage is called directly, so the NOBLACKEDBYUSER branch runs at once
					// inside this call.
					if (isBlackedByUser){
						handler.sendEmptyMessage(ISBLACKEDBYUSER);
					}else {
						msg2.what = NOBLACKEDBYUSER;
						// The profile travels in the message bundle as a Serializable and is read
						// back in the NOBLACKEDBYUSER branch.
						bundle2.putSerializable("home_page_key", mHomePage);
						msg2.setData(bundle2);
						handler.handleMessage(msg2);
					}
				} else {
					cacheUtil.errorMessagenum(code, null);
				}
			}
			break;
			case NOBLACKEDBYUSER:
				Bundle bundle = msg.getData();
				HomePage mHomePage = (HomePage) bundle.getSerializable("home_page_key");
				Intent mIntent = new Intent(getActivity(), PersonalHomepageActivity.class);
				Bundle bundle1 = new Bundle();
				// The user id and nickname are the extras given to the other user's homepage
				// screen.
				bundle1.putInt("user_user_id_key", mHomePage.getId());
				bundle1.putString("name", mHomePage.getNick());
				mIntent.putExtras(bundle1);
				startActivity(mIntent);
				break;
			case ISBLACKEDBYUSER:
			   // Shown when the profile says the current user is blocked by the commenter. No
			   // homepage is opened.
			   UIUtils.Toast(getString(R.string.hint_access_authority), false);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Fetches one user's profile. The reply is routed to the handler under what 13.
	 */
	public void httpHomePageDate(Integer user_id){
		String url = "https://api.lessons.example:58081/coachStudApp/users/" + user_id;
		httpClient.onGetHttp(url, handler, 13);
	}
	/**
	 * Callback type with a single method that takes a comment count.
	 */
	public interface CommentCout {
		void setComment(int count);
	}
}

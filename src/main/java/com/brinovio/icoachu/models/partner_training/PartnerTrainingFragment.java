/*
 * Shows a paged, pull-to-refresh list of partner practice posts loaded from the server, plus the
 * signed-in user's own partner request. initData starts the first page load and the own-request
 * fetch. requestHttp appends each page to mList, and updateData then creates or refreshes the
 * adapter. Row callbacks lead to an image preview, a report popup, a move-to-top request or a
 * user's homepage. curPager, hasMyReq and myReqEntity are shared by these steps; every refresh
 * resets curPager to 1 before requesting, and onActivityResult reloads after the request or report
 * screens return. A one-time guide overlay points at the operate button after the first layout.
 */
package com.brinovio.icoachu.models.partner_training;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.StudyPartnerAdapter;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.entity.MyRequestPartnerEntity;
import com.brinovio.icoachu.entity.PartnerlListEntity;
import com.brinovio.icoachu.entity.StudyTogetherInfo;
import com.brinovio.icoachu.guide_view.Guide;
import com.brinovio.icoachu.guide_view.GuideBuilder;
import com.brinovio.icoachu.guide_view.component.MultiComponent;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.ReportActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener for the operate and retry buttons and Guide.IClickCallBack so
 * the guide overlay can trigger the same action as the operate button.
 */
public class PartnerTrainingFragment extends BaseFragment
	implements View.OnClickListener, Guide.IClickCallBack
{

	/**
	 * Inflated view kept across onCreateView calls, so the layout and the first network load
	 * happen only once per fragment instance.
	 */
	private View baseView;
	private RelativeLayout tv_operate;
	private XListView listview;
	private LinearLayout root;
	// 空状态
	private LinearLayout empty_bg;
	private RelativeLayout list_null;
	private ImageView iv_empty;
	private TextView tv_empty;
	private Button empty_go;
	private StudyPartnerAdapter adapter;
	private List<PartnerlListEntity> mList = new ArrayList<>();
	/**
	 * Next page number to request, starting at 1; it only advances when a full page of 20 arrives.
	 */
	private int curPager = 1;
	private CacheUtil cacheUtil;
	private CircleImageView civ_icon;

	/**
	 * Tells the shared response handler whether to replace the list and call stopRefresh, or
	 * append and call stopLoadMore.
	 */
	private final static int TAG_REFRESH = 0X001;
	private final static int TAG_LOADMORE = 0X002;

	private PopupWindow popupWindow;

	/**
	 * Set by requestMyPartner; decides whether the operate button opens the create-request screen
	 * or the existing request.
	 */
	private boolean hasMyReq = false;

	private MyRequestPartnerEntity myReqEntity;

	/**
	 * The list is reloaded only when a result comes back with this request code paired with
	 * Result_CODE.
	 */
	private static int Request_Code = 33;
	private static int Result_CODE = 44;
	private ImageView guideTraining;

	@Override
	public void initListener()
	{

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// A second call reuses baseView, so views are not rebound and data is not requested again.
		if(null==baseView)
		{
			baseView = inflater
					.inflate(R.layout.activity_partner_study, container,false);
			// cacheUtil must be set before initView, which reads the login state and avatar from
			// it.
			cacheUtil=CacheUtil.getInstance(getActivity());
			 initView(inflater,container);
			 initData();
		}
		return baseView;
	}

	private void requestHttp(final int tag,final int index)
	{
		// The token header is set on the activity's shared client before every call.
		String token=cacheUtil.getTokenKey();
		((BaseActivity)getActivity()).client.addHeader("token", token);
		StringBuilder sb=new StringBuilder("https://api.example:58081/coachStudApp/qa/practice/list");
		// Page size is fixed at 20, which matches the full-page threshold below; index 3 requests
		// pageNum=3&pageSize=20.
		sb.append("?pageNum="+index+"&pageSize=20");
		((BaseActivity)getActivity()).client.get(sb.toString(), new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String json=new String(responseBody);
				Log.d("partner", json);
				switch (statusCode) {
				case 200:
					JSONObject object=JSON.parseObject(json);
					int code=object.getInteger("code");
					// A non-zero code leaves the list, the footer and the refresh indicator
					// unchanged.
					if(code==0)
					{
						empty_bg.setVisibility(View.GONE);
						List<PartnerlListEntity> list=JSON.parseArray(object.getString("data"), PartnerlListEntity.class);
						if(tag==TAG_REFRESH)
						{
							// Clearing before the append makes a refresh replace the whole list
							// with page 1.
							mList.clear();
						}
						// For example, 20 rows move curPager from 1 to 2 and keep load-more on; 7
						// rows turn load-more off and leave curPager as it is.
						if(list.size()==0)
						{
							listview.setPullLoadEnable(false);
						}else if(list.size()>=20)
						{
							curPager++;
							listview.setPullLoadEnable(true);
						}else if(list.size()<20)
						{
							listview.setPullLoadEnable(false);
						}
						
						updateData(list);
						if(tag==TAG_REFRESH)
						{
							listview.stopRefresh();
						}else
						{
							listview.stopLoadMore();
						}
					}
					break;

				default:
					break;
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A failed request shows the empty background with the retry button, which reloads
				// page 1 through onClick.
				empty_bg.setVisibility(View.VISIBLE);
				empty_go.setVisibility(View.VISIBLE);
			}
		});
	}
	private void requestMyPartner()
	{
		String token=cacheUtil.getTokenKey();
		((BaseActivity)getActivity()).client.addHeader("token", token);
		StringBuilder sb=new StringBuilder("https://api.example:58081/coachStudApp/qa/practice/detail");
		((BaseActivity)getActivity()).client.get(sb.toString(), new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String json=new String(responseBody);
				switch (statusCode) {
				case 200:
					JSONObject object=JSON.parseObject(json);
					int code=object.getInteger("code");
					if(code==0)
					{
						// Missing data parses to null, so hasMyReq falls back to false and the
						// operate button opens the create screen.
						myReqEntity=JSON.parseObject(object.getString("data"), MyRequestPartnerEntity.class);
						if(myReqEntity!=null)
						{
							hasMyReq=true;
						}else
						{
							hasMyReq=false;
						}
					}
					break;

				default:
					break;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
			}
		});
	}
	@Override
	public void initView(LayoutInflater inflater, ViewGroup container)
	{
		tv_operate=(RelativeLayout) baseView.findViewById(R.id.tv_operate);
		listview=(XListView) baseView.findViewById(R.id.listview);
		root=(LinearLayout) baseView.findViewById(R.id.root);
		empty_bg = (LinearLayout) baseView.findViewById(R.id.empty_bg);
		list_null = (RelativeLayout) baseView.findViewById(R.id.list_null);
		iv_empty = (ImageView) baseView.findViewById(R.id.iv_empty);
		guideTraining=(ImageView) baseView.findViewById(R.id.guideTraining);
		tv_empty = (TextView) baseView.findViewById(R.id.tv_empty);
		empty_go = (Button) baseView.findViewById(R.id.empty_go);
		civ_icon=(CircleImageView) baseView.findViewById(R.id.civ_icon);
		// The avatar is loaded only for a signed-in user, because the user info comes from the
		// login cache.
		if(cacheUtil.isLogin())
		{
		Tools.GlidePortraitLoaderSmall(getActivity(),cacheUtil.getUserInfo().getAvatar(), civ_icon);
		}
		empty_go.setOnClickListener(this);
		tv_operate.setOnClickListener(this);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(new XListView.IXListViewListener()
		{

			@Override
			public void onRefresh()
			{
				// Refresh always restarts at page 1 so the clear in requestHttp lines up with the
				// first page.
				curPager=1;
				requestHttp(TAG_REFRESH,curPager);
			}

			@Override
			public void onLoadMore()
			{
				// Load-more asks for curPager, which the last full page already advanced.
				requestHttp(TAG_LOADMORE,curPager);
			}


		});
	}

	/**
	 * Appends a received page to mList, switches between the list and the empty placeholder, and
	 * binds the adapter on first use.
	 */
	private void updateData(List<PartnerlListEntity> list)
	{
		if(list!=null)
		{
			list_null.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			mList.addAll(list);
			// The placeholder is shown only when the accumulated list is still empty after the
			// append, such as an empty first page.
			if(mList.size()==0)
			{
				list_null.setVisibility(View.VISIBLE);
				iv_empty.setImageResource(R.mipmap.study_partner_empty);
				tv_empty.setText(R.string.talk_with_other);
				listview.setVisibility(View.GONE);
			}else
			{
				listview.setVisibility(View.VISIBLE);
			}
			// The adapter is built once around mList itself, so later changes to mList only need
			// notifyDataSetChanged.
			if(adapter==null)
			{
			adapter = new StudyPartnerAdapter(getActivity(), mList);
			adapter.setOnReportClickListener(new StudyPartnerAdapter.OnReportClickListener()
			{
				
				@Override
				public void onPic(int pos)
				{
					toBigPic(pos);
				}
				
				@Override
				public void onPartner(int pos)
				{
					TalkTogether(pos);
				}
				
				@Override
				public void onClick(int pos) {
					showReport(pos);
				}

				@Override
				public void onTop(int pos)
				{
					toTop(pos);
				}

				@Override
				public void onIcon(int pos)
				{
					toPerHome(pos);
				}
			});
			listview.setAdapter(adapter);
			}else
			{
				adapter.notifyDataSetChanged();
			}
			
		}
	}
	

	/**
	 * Opens the user's own homepage directly, or fetches the other user's homepage first to check
	 * whether access is blocked.
	 */
	private void toPerHome(int pos)
	{

		// Compared as strings because the cached user id is read as a string while the row holds a
		// numeric id.
		if (TextUtils.equals(String.valueOf(mList.get(pos).getUserId()),
				cacheUtil.getUserId()))
		{
			startActivity(new Intent(getActivity(),
					MyPersonalHomepageActivity.class));
		} else
		{
			httpHomePageDate(mList.get(pos).getUserId());
		}
	
	}
	/**
	 * 向服务器获取个人首页数据
	 */
	public void httpHomePageDate(Integer userId)
	{
		((BaseActivity) getActivity()).client.get("https://api.example:58081/coachStudApp/users/" + userId,
				new AsyncHttpResponseHandler()
				{
					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes)
					{
						String json = new String(bytes);
						switch (i)
						{
							case 200:
								JSONObject jsonObject = JSON.parseObject(json);
								int code = jsonObject.getIntValue("code");
								if (code == 0)
								{
									HomePage homePage = JSON.parseObject(
											jsonObject.getString("data"), HomePage.class);
									Boolean isNotAble = homePage.getIsBlackedByUser();
									Message message = new Message();
									Bundle bundle = new Bundle();
									if (isNotAble)
									{
										message.arg1 = ISBLACKEDBYUSER;
										// handleMessage is called directly rather than sent, so it
										// runs at once inside this response callback.
										handler.handleMessage(message);
									} else
									{
										message.arg1 = NOBLACKEDBYUSER;
										bundle.putSerializable("home_page_key", homePage);
										message.setData(bundle);
										handler.handleMessage(message);
									}
								} else
								{
									cacheUtil.errorMessagenum(code, null);
								}
								break;
							default:
								break;
						}
					}

					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes,
											Throwable throwable)
					{

					}
				});
	}

	/**
	 * Values placed in Message.arg1 to tell handler which branch to take.
	 */
	private final int ISBLACKEDBYUSER = 1;
	private final int NOBLACKEDBYUSER = 2;
	/**
	 * handler接收消息更新UI
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.arg1)
			{
				case ISBLACKEDBYUSER:
					UIUtils.Toast(getActivity().getResources().getString(R.string.hint_access_authority), false);
					break;
				case NOBLACKEDBYUSER:
					HomePage homePage = (HomePage) msg.getData().getSerializable("home_page_key");
					Bundle bundle = new Bundle();
					Intent intent = new Intent(getActivity(), PersonalHomepageActivity.class);
					bundle.putInt("user_user_id_key", homePage.getId());
					bundle.putString("name",homePage.getNick());
					intent.putExtras(bundle);
					startActivity(intent);
					break;
			}
		}
	};
	/**
	 * Asks the server to move the tapped post up, then reloads page 1 and the own request so the
	 * new order is shown.
	 */
	private void toTop(int pos)
	{
		String token=cacheUtil.getTokenKey();
		((BaseActivity)getActivity()).client.addHeader("token", token);
		StringBuilder sb=new StringBuilder("https://api.example:58081/coachStudApp/qa/practice/");
		// The post id forms the path; for example, id 12 gives practice/12/up.
		sb.append(mList.get(pos).getId()).append("/up");
		((BaseActivity)getActivity()).client.post(sb.toString(), new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json=new String(responseBody);
				switch (statusCode) {
				case 200:
					JSONObject object=JSON.parseObject(json);
					int code=object.getInteger("code");
					if(code==0)
					{
						curPager=1;
						requestHttp(TAG_REFRESH, curPager);
						requestMyPartner();
					}
					break;
					
				default:
					break;
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				UIUtils.Toast(getResources().getString(R.string.up_totop_failed), false);
			}
		});
	}

	/**
	 * Reused for each preview; only the first attachment's URL is added, and the same URL serves
	 * as both original and thumbnail.
	 */
	ArrayList<String> bigList=new ArrayList<String>();
	private void toBigPic(int pos)
	{
		bigList.clear();
		bigList.add(mList.get(pos).getAttachReqList().get(0).getUrl());
		List<ImageInfo> thumbPathList = new ArrayList<ImageInfo>();
		for(String str : bigList)
		{
			ImageInfo imageInfo = new ImageInfo();
			imageInfo.setOriginUrl(str);
			imageInfo.setThumbnailUrl(str);
			thumbPathList.add(imageInfo);
		}
	
		ImagePreview.getInstance()
				.setContext(getActivity())
				.setImageInfoList(thumbPathList)
				.setIndex(0)
				.setShowDownButton(false)
				.start();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void markerClick()
	{
		// Same branching as the operate button: sign in first, then create a new request or open
		// the existing one.
		if (cacheUtil.isLogin())
		{
			if(!hasMyReq)
			{
				startActivityForResult(new Intent(getActivity(),
						RequestStudyPartnerActivity.class),Request_Code);
			}else
			{
				Intent intent=new Intent(getActivity(), MyRequestPartnerActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("entity", myReqEntity);
				intent.putExtras(bundle);
				startActivityForResult(intent, Request_Code);
			}
		} else
		{
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}
	}
	private void TalkTogether(int pos)
	{
		
	}
	/**
	 * Posts a begin action for a row and writes the returned practice count back into that row,
	 * then refreshes the adapter.
	 */
	private void requestCont(final int pos)
	{
		String token=cacheUtil.getTokenKey();
		((BaseActivity)getActivity()).client.addHeader("token", token);
		StringBuilder sb=new StringBuilder("https://api.example:58081/coachStudApp/qa/practice/");
		sb.append(mList.get(pos).getId()).append("/begin");
		((BaseActivity)getActivity()).client.post(sb.toString(), new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json=new String(responseBody);
				switch (statusCode) {
				case 200:
					JSONObject object=JSON.parseObject(json);
					int code=object.getInteger("code");
					if(code==0)
					{
						StudyTogetherInfo info=JSON.parseObject(object.getString("data"), StudyTogetherInfo.class);
						if(info!=null)
						{
							int count=info.getCountPractice();
							// pos is captured when the request starts, so the count goes to
							// whatever row holds that index when the response arrives.
							mList.get(pos).setCountPractice(count);
							if(adapter!=null)
							{
							adapter.notifyDataSetChanged();
							}
						}
					}
					break;

				default:
					break;
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				
			}
		});
	}

	/**
	 * Shows a bottom report popup for one row and dims the window while it is open.
	 */
	private void showReport(final int pos)
	{
		// onDismiss sets popupWindow to null, so each showing builds new listeners that hold the
		// current pos.
		if (popupWindow == null)
		{
			View contentView = View.inflate(getContext(), R.layout.layout_for_report, null);
			TextView tv_report = (TextView) contentView.findViewById(R.id.tv_report);
			TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
			tv_report.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					report(pos);
				}
			});
			tv_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0)
				{
					popupWindow.dismiss();
				}
			});

			popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			// 窗口关闭事件
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {

					setBackgroundAlpha(1f);
					if (popupWindow != null) {
						popupWindow = null;
					}
				}
			});
			// A transparent background together with setOutsideTouchable lets a tap outside the
			// popup dismiss it.
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			popupWindow.setOutsideTouchable(true);

		}
		// The window dims to half opacity here and returns to 1 in onDismiss.
		setBackgroundAlpha(0.5f);
		popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
	}

	private void report(int pos)
	{
		// Dismissing first restores the window alpha and clears popupWindow before any screen is
		// started.
		popupWindow.dismiss();
		if (cacheUtil.isLogin())
		{
			// Only a row whose hasReport is 0 opens the report screen; any other value shows the
			// already-reported toast.
			if(mList.get(pos).getHasReport()==0)
			{
				Intent intent = new Intent(getActivity(), ReportActivity.class);
				intent.putExtra("student_id", mList.get(pos).getId());
				intent.putExtra("targetType","qa_practice");
				// Request code 113 pairs with result code 123 in onActivityResult, which reloads
				// the list and confirms the report.
				startActivityForResult(intent, 113);
			}else
			{
				UIUtils.Toast(getResources().getString(R.string.reported), false);
			}
		} else
		{
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}
	}

	/**
	 * Changes the alpha of the whole activity window, not just this fragment's view.
	 */
	public void setBackgroundAlpha(float bgAlpha)
	{
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
	}
	@Override
	public void initData()
	{
		// Both requests run at the same time; the list does not wait for the own-request result.
		requestHttp(TAG_REFRESH,curPager);
		requestMyPartner();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		 case R.id.tv_operate:
			if (cacheUtil.isLogin())
			{
				if(!hasMyReq)
				{
					startActivityForResult(new Intent(getActivity(),
							RequestStudyPartnerActivity.class),Request_Code);
				}else
				{
					Intent intent=new Intent(getActivity(), MyRequestPartnerActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("entity", myReqEntity);
					intent.putExtras(bundle);
					startActivityForResult(intent, Request_Code);
				}
			} else
			{
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.empty_go:
			// Retry hides the empty background and reloads from page 1 along with the own request.
			empty_bg.setVisibility(View.GONE);
			curPager=1;
			requestHttp(TAG_REFRESH,curPager);
			requestMyPartner();
			break;

		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the request screens with Result_CODE reloads the list and the own
		// request, because the user's request may have changed.
		if(requestCode==Request_Code&&resultCode==Result_CODE)
		{
			curPager=1;
			requestHttp(TAG_REFRESH,curPager);
			requestMyPartner();
		}else if(requestCode==113&&resultCode==123)
		{
			curPager=1;
			requestHttp(TAG_REFRESH,curPager);
			UIUtils.Toast(getResources().getString(R.string.report_successed), false);
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// The listener removes itself on its first call, so the guide check runs once per view
		// creation.
		getActivity().getWindow().getDecorView().getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
					@Override
					public void onGlobalLayout()
					{
						//不再重复监听
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
						{
							getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else
						{
							getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
						// The flag is saved in the cache right after the guide is first shown, so
						// it appears only once.
						if(!cacheUtil.getIsGuideTraining(false)){
							showGuideQuestion();
							cacheUtil.putIsGuideTraining(true);
						}

					}
				});
	}
	/**
	 * 显示联系陪练导航页的方法
	 */
	public void showGuideQuestion()
	{
		//构造引导页
		final GuideBuilder builder = new GuideBuilder();
		//指向要标注的view控件
		builder.setTargetView(tv_operate)
				//设置透明度 0~255  255表示不透明 将透明度调低即可看到透明效果
				.setAlpha(150)
				//设置高亮样式 0 圆形高亮 1 矩形高亮 2 圆角矩形
				.setHighTargetGraphStyle(1)
				//布局中不包含目标View,设置为true,将会在上下左右四个方向绘制出四个矩形,若包含则不需要设置（包含是指布局包含要显示的view）
				.setOverlayTarget(false)
				//设置退出动画的样式
				.setExitAnimationId(android.R.anim.fade_out)
				//设置点击引导页外部是否消失
				.setOutsideTouchable(false);
		//设置显示状态监听器
		builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
			@Override
			public void onShown() {
			}


			@Override
			public void onDismiss() {
			}
		});

		MultiComponent multiComponent;
		// The two languages use different images, widths and horizontal offsets; the vertical
		// offset and height are the same.
		if(Tools.isZh(getContext())){
			multiComponent = new MultiComponent(R.mipmap.icon_guide_trainning,4);
			multiComponent.setWidth(getResources().getDimensionPixelSize(R.dimen.guide_training_width));
			multiComponent.setxOffset(-60);
		}else {
			multiComponent = new MultiComponent(R.mipmap.icon_guide_trainning1,4);
			multiComponent.setWidth(getResources().getDimensionPixelSize(R.dimen.guide_training_width1));
			multiComponent.setxOffset(-80);
		}
		multiComponent.setyOffset(10);
		multiComponent.setHeight(getResources().getDimensionPixelSize(R.dimen.guide_training_height));

		//添加组件
		builder.addComponent(multiComponent);
		Guide guide = builder.createGuide();
		//设置引导页点击监听
		guide.setOnClickListener(this);
		// 是否检查窗口范围,false为不检查
		guide.setShouldCheckLocInWindow(false);
		guide.show(getActivity());
	}
}

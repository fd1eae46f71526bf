/*
 * Lists the user's orders for one status filter, with pull-to-refresh and 20-per-page loading, and
 * handles actions on single orders. The status comes from the "state" argument. onResume reloads
 * page 1 whenever the fragment returns to the foreground, and httpData turns the status into a
 * query. One handler receives both network results and order messages. List results (12) go
 * through updateData into the shared list. Messages 1, 4 and 6 open cancel, refund-cancel and
 * delete dialogs, whose requests answer as 16, 18 and 17; on success each of these reloads page 1.
 * tagRefresh decides whether a list result replaces the list or extends it.
 */
package com.brinovio.icoachu.models.my;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.MeAllAdapter;
import com.brinovio.icoachu.entity.Order;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.course.CourseCategoryActivity;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的所有界面
 * 
 */
public class MeAllFragment extends BaseFragment {

	private MyAsyncHttpClient httpClient;
	private CacheUtil cacheUtilInstance;

	/** 下拉刷新 */
	private static final int TAG_REFRESH = 1;
	/** 加载更多 */
	private static final int TAG_LOAD_MORE = 2;

	private XListView lv;

	private MeAllAdapter adapter;
	private TextView emptyTv;
	private ImageView emptyIv;
	private TextView emptyGo;
	/**
	 * Shared with the adapter and changed in place.
	 */
	private ArrayList<Order> list = new ArrayList<Order>();
	private int curPage = 1;
	/**
	 * Order status filter; stays -1 until it is read from the arguments in onCreateView.
	 */
	private int status = -1;
	private LinearLayout emptyll;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.me_all_fragment, container, false);
		// Needs arguments carrying "state"; if getArguments() returned null, this line would fail.
		status=getArguments().getInt("state");
		httpClient = MyAsyncHttpClient.getInstance(getActivity());
		lv = (XListView) view.findViewById(R.id.lv_coach_list);
		emptyIv = (ImageView) view.findViewById(R.id.empty_bg_iv);
		emptyTv = (TextView) view.findViewById(R.id.empty_bg_tv);
		emptyGo = (TextView) view.findViewById(R.id.empty_go);
		emptyll=(LinearLayout) view.findViewById(R.id.empay_ll);
		// The empty page's button opens the course categories screen.
		emptyGo.setVisibility(View.VISIBLE);
		emptyGo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),CourseCategoryActivity.class);
				startActivity(intent);
			}
		});

		cacheUtilInstance = CacheUtil.getInstance(getActivity());
		lv.setPullLoadEnable(true);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(new XListView.IXListViewListener() {
			/** 下拉刷新 */
			@Override
			public void onRefresh() {
				lv.setPullLoadEnable(true);
				curPage = 1;
				tagRefresh = TAG_REFRESH;
				httpData(tagRefresh, status, curPage);
			}

			/** 上拉加载更多 */
			@Override
			public void onLoadMore() {
				tagRefresh = TAG_LOAD_MORE;
				httpData(tagRefresh, status, curPage);
			}
		});
		return view;
	}

	@Override
	public void initView(LayoutInflater inflater, ViewGroup container) {
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume starts over as a refresh of page 1 and re-enables load-more.
		lv.setPullLoadEnable(true);
		curPage = 1;
		tagRefresh = TAG_REFRESH;
		httpData(TAG_REFRESH, status, curPage);
	}
	
	/**
	 * Builds the orders query for the status filter: -1 applies no filter, -2 asks for statuses 4,
	 * 5 and 6, 1 asks for 1, 7 and 8, and any other value is sent as a single status. Example:
	 * statu 0 with pagem 3 gives .../user/orders?status=0&pageNumber=3&pageSize=20.
	 */
	public void httpData(int tag, int statu, int pagem) {
		String url = null;
		// 按订单状态拼接查询地址
		switch (statu) {
		case -1:
			url = "https://api.lessons.example:58081/coachStudApp/user/orders" + "?pageNumber=" + pagem + "&pageSize=20";
			break;
		case -2:
			url = "https://api.lessons.example:58081/coachStudApp/user/orders" + "?statuses=4&statuses=5&statuses=6&pageNumber="
					+ pagem + "&pageSize=20";
			break;
		case 1:
			url = "https://api.lessons.example:58081/coachStudApp/user/orders" + "?statuses=1&statuses=7&statuses=8&pageNumber="
					+ pagem + "&pageSize=20";
			break;
		default:
			url = "https://api.lessons.example:58081/coachStudApp/user/orders" + "?status=" + statu + "&pageNumber="
					+ pagem + "&pageSize=20";
			break;
		}

		// 第三个参数为回调的消息类型
        MyAsyncHttpClient httpClient = this.httpClient;
        // The list result arrives as message 12.
        MyAsyncHttpClient.onGetHttp(url, handler, 12);
	}

	private int tagRefresh = TAG_REFRESH;
	/**
	 * Set from the order chosen in message 1 and read later by httpCancelOrder to choose the
	 * endpoint.
	 */
	private boolean isHonestMoney = false;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 12:
				JSONObject jsonObject = JSON.parseObject(((String) msg.obj).toString()).getJSONObject("data");
				String string = jsonObject.getString("items");
				// A two-character items string is taken as the empty array, so no Order parsing is
				// done. An empty update still runs so a refresh shows the empty page, and
				// load-more is switched off.
				if (string.length()==2) {
					if (tagRefresh==TAG_REFRESH) {
						list.clear();
					}
					updateData(new ArrayList<Order>());
					lv.setPullLoadEnable(false);
					if (tagRefresh==TAG_REFRESH) {
						lv.stopRefresh();
					}else {
						lv.stopLoadMore();
					}
				} else {
					List list = JSON.parseArray(string, Order.class);
					// Here the server's data.size, not the parsed count, decides whether more
					// pages exist; a value below 20 switches load-more off.
					if (20 > jsonObject.getInteger("size")) {
						lv.setPullLoadEnable(false);
					}
					if (tagRefresh==TAG_REFRESH) {
						MeAllFragment.this.list.clear();
						// A refresh puts curPage back to 1, so the increment below leaves it at 2
						// for the next load-more.
						curPage = 1;
					}
					updateData(list);
					curPage++;
					if (tagRefresh==TAG_REFRESH) {
						lv.stopRefresh();
					}else {
						lv.stopLoadMore();
					}
				}
				break;
			case 1:
				// Messages 1, 4 and 6 carry the chosen Order in the message data under "order".
				Order order = (Order) msg.getData().get("order");
				// Order type 2 selects the honest-money path that httpCancelOrder will take.
				if (order.getOrderType() == 2) {
					isHonestMoney = true;
				} else {
					isHonestMoney = false;
				}
				ShowUnDialog(order.getOrderId());
				break;
			case 4:
				// 取消退款确认
				Order orderRe = (Order) msg.getData().get("order");
				showCancelOrderRefundDialog(orderRe);
				break;
			case 6:
				// 删除订单按钮
				Order orderDel = (Order) msg.getData().get("order");
				ShowDetailDialog(orderDel.getOrderId());
				break;
			case 17:
				// Delete result: code 0 reloads page 1 so the removed order disappears; any other
				// code is passed to errorMessagenum.
				int intValue = JSON.parseObject(((String) msg.obj).toString()).getIntValue("code");
				if (intValue ==0) {
					curPage = 1;
					tagRefresh = TAG_REFRESH;
					httpData(TAG_REFRESH, status, curPage);
				} else  {
					cacheUtilInstance.errorMessagenum( intValue,null);
				}
				break;
			case 16:
				int intCode= JSON.parseObject(((String) msg.obj).toString()).getIntValue("code");
				// Cancel result: on success the host activity, which must be a MyIndentActivity
				// for this cast, is told to refresh before the list reloads.
				if (0 == intCode) {
					((MyIndentActivity)getActivity()).refreshCommand();
					curPage = 1;
					tagRefresh = TAG_REFRESH;
					httpData(TAG_REFRESH, status, curPage);
				} else {
					cacheUtilInstance.errorMessagenum(intCode,null);
				}
				break;
			case 18:
				// Refund-cancel result, handled the same way as a delete.
				int codeCode = JSON.parseObject(((String) msg.obj).toString()).getIntValue("code");
				if (0 == codeCode) {
					curPage = 1;
					tagRefresh = TAG_REFRESH;
					httpData(TAG_REFRESH, status, curPage);
				} else {
					cacheUtilInstance.errorMessagenum(codeCode,null);
				}
				break;
			case 11:
				// Shows the not-yet-paid empty page directly, without touching the list.
				emptyll.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
				setEmptyPage(emptyIv, emptyTv, emptyGo, R.mipmap.pic_indent,
						UIUtils.getString(R.string.empay_indent_not_pay),
						UIUtils.getString(R.string.have_a_shop));
				break;
			default:
				break;
			}
		}
	};
	
	private void updateData(List<Order> newlist) {
		if (this.list != null) {
			this.list.addAll(newlist);
			// Emptiness is judged after appending, on the whole list.
			if (this.list.size() == 0) {
				String string2 = "";
				// The empty text follows the status filter: -1 and -2 share the all-orders text, 0
				// and 1 each have their own, and any other status leaves it blank.
				switch (status) {
				case -2:
					string2 = UIUtils.getString(R.string.empay_indent_all);
					break;
				case -1:
					string2 = UIUtils.getString(R.string.empay_indent_all);
					break;
				case 0:
					string2 = UIUtils.getString(R.string.empay_indent_not_pay);
					break;
				case 1:
					string2 = UIUtils.getString(R.string.empay_indent_done);
					break;
				default:
					break;
				}
				emptyll.setVisibility(View.VISIBLE);
				setEmptyPage(emptyIv, emptyTv, emptyGo, R.mipmap.pic_indent,
						string2,
						UIUtils.getString(R.string.have_a_shop));
				lv.setVisibility(View.GONE);
			} else {
				emptyll.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
			}
			// Built once over this.list together with the handler, so later updates only need a
			// notify.
			if (adapter == null) {
				adapter = new MeAllAdapter(getActivity(), this.list,handler);
				lv.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {

	}

	public void setAdapterItem(String id,String stateChina){
		// Usable only after the first list result has created the adapter; before that, adapter is
		// null.
		adapter.setItemNew(id, stateChina, handler);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Drops pending results and order messages once detached, because the handler touches
		// views and the host activity.
		handler.removeCallbacksAndMessages(null);
	}

	private void showCancelOrderRefundDialog(final Order order){
		// Confirming sends the refund cancel and closes the dialog; the other button only closes
		// it.
		DialogUtil.showDialog(this.getActivity(), null, UIUtils.
						getString(R.string.order_refund_confirm_title),
				UIUtils.getString(R.string.no), UIUtils.getString(R.string.yes), new DialogUtil.IDialogNavigationOnClick() {
					@Override
					public void navigate() {
						DialogUtil.dismissDialog();
					}
				}, new DialogUtil.IDialogConfirmOnClick() {
					@Override
					public void confirm() {
						orderCancelRefund(order);
						DialogUtil.dismissDialog();
					}
				}, false);
	}

	private void ShowDetailDialog(final int orderId) {
		// Confirming sends the delete request for this order id; the other button only closes the
		// dialog.
		DialogUtil.showDialog(getActivity(), null, UIUtils.getString(R.string.item_content),
				UIUtils.getString(R.string.no), UIUtils.getString(R.string.yes), new DialogUtil.IDialogNavigationOnClick() {
					@Override
					public void navigate() {
						DialogUtil.dismissDialog();
					}
				}, new DialogUtil.IDialogConfirmOnClick() {
					@Override
					public void confirm() {
						httpDeleteOrder(orderId);
						DialogUtil.dismissDialog();
					}
				}, false);
	}

	private void ShowUnDialog(final int orderId) {
		DisplayMetrics d=getActivity().getResources().getDisplayMetrics();
		// The dialog is shown before its content view is set, so the custom layout replaces the
		// one AlertDialog installs on show, and the lookups below find its views.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
		dialog.getWindow().setContentView(R.layout.dialog_item_un_type);
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		// Stretches the bottom-anchored dialog to the full screen width.
		layoutParams.width=d.widthPixels;
		dialog.getWindow().setAttributes(layoutParams);
		TextView tvOther= (TextView) dialog.findViewById(R.id.dilaog_un_other);
		TextView tvRepetitionPay= (TextView) dialog.findViewById(R.id.dilaog_repetition_pay);
		TextView tvStudNo= (TextView) dialog.findViewById(R.id.dilaog_study_no);
		TextView tvRepetition= (TextView) dialog.findViewById(R.id.dilaog_apply_repetition);
		TextView dialogUn=(TextView)dialog.findViewById(R.id.dilaog_un);
			dialogUn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
				// Each reason sends its own type code (3, 0, 2 or 1) with the order id, then
				// closes the dialog.
				tvOther.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						httpCancelOrder(orderId, 3);
						dialog.dismiss();
					}
				});
		tvStudNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpCancelOrder(orderId, 0);
				dialog.dismiss();
			}
		});
		tvRepetitionPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpCancelOrder(orderId, 2);
				dialog.dismiss();
			}
		});
		tvRepetition.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpCancelOrder(orderId, 1);
				dialog.dismiss();
			}
		});

	}



	private void httpCancelOrder(int i,int type) {
		// Honest-money orders are cancelled with a GET on their own path, and all others with a
		// POST; both results come back as message 16. Example: order 42 with type 1, not honest
		// money, posts to .../user/order/cancel/42?type=1.
		if (isHonestMoney) {
			String url = "https://api.lessons.example:58081/coachStudApp/user/order/honest/cancel/"+i+"?type="+type;
			MyAsyncHttpClient httpClient = this.httpClient;
			MyAsyncHttpClient.onGetHttp(url, handler, 16);
		}else {
			String urlstring = "https://api.lessons.example:58081/coachStudApp/user/order/cancel/"+i+"?type="+type;
			MyAsyncHttpClient httpClient1 = this.httpClient;
			MyAsyncHttpClient.onPostHttp(urlstring, null, handler, 16);
		}
	}

	private void httpDeleteOrder(int i) {
		// The result arrives as message 17.
		String urlstring = "https://api.lessons.example:58081/coachStudApp/user/order/delete/"+i;
		MyAsyncHttpClient httpClient1 = this.httpClient;
		MyAsyncHttpClient.onPostHttp(urlstring, null, handler, 17);
	}

	private void orderCancelRefund(Order order) {
		// The result arrives as message 18.
		String id = "https://api.lessons.example:58081/coachStudApp/user/refund/" + order.getOrderId() + "/cancel";
		MyAsyncHttpClient httpClient1 = this.httpClient;
		MyAsyncHttpClient.onPostHttp(id, null, handler, 18);
	}

}

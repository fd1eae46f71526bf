/*
 * Shows the top block of a course page: cover, title, class type and price. The price starts as
 * the course's price range and is replaced by a concrete amount when a class or combo is chosen.
 * The first tap on the translate icon opens a loading dialog and asks TransApi to translate the
 * title. The reply comes back on mHandler with code 16, and the first result is cached and shown
 * in a popup at the top over a dimmed window. Later taps reuse the cached text.
 */
package com.brinovio.icoachu.models.course.course_detail;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.CourseCombo;
import com.brinovio.icoachu.entity.CourseDetail;
import com.brinovio.icoachu.entity.SelectClass;
import com.brinovio.icoachu.models.bd_translate.TransApi;
import com.brinovio.icoachu.models.bd_translate.TranslateResult;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

public class FragmentCourseInfo1 extends BaseFragment implements View.OnClickListener{

	private View baseView;
	private View birView;
	
	private ImageView imgCourseCover; // 课程封面
	private ImageView imgTranslate; // 课程标题翻译
	private TextView tvCourseTitle;
	private TextView tvType;
	private TextView tvPrice; // 课程价格
	private TextView tvPriceUnit;

	private CourseDetail mCourseDetail;
	/**
	 * Present only when the arguments carry selected_class.
	 */
	private SelectClass mSelectClass;

	private PopupWindow menuWindow;
	private View popView;
	/**
	 * The first translated text; once it is non-empty, later taps show it again without a new
	 * request.
	 */
	private String resultStr;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_course_detail_info_1, container, false);
		
		imgCourseCover = (ImageView) baseView.findViewById(R.id.img_cover);
		tvCourseTitle = (TextView) baseView.findViewById(R.id.tv_title);
		tvType = (TextView) baseView.findViewById(R.id.tv_class_type);
		tvPrice = (TextView) baseView.findViewById(R.id.tv_price);
		imgTranslate = (ImageView) baseView.findViewById(R.id.img_translate);
		tvPriceUnit = (TextView) baseView.findViewById(R.id.tv_price_unit);
		
		imgTranslate.setOnClickListener(this);
		
		mCourseDetail = (CourseDetail) getArguments().getSerializable("course");
		// Runs after the views above are found, because it writes into them.
		updateCourseInfo(mCourseDetail);
		
		// Translation is offered only when courseType is not 0.
		if(mCourseDetail.getCourseType() == 0) {
			imgTranslate.setVisibility(View.GONE);
		} else {
			imgTranslate.setVisibility(View.VISIBLE);
		}
		
		// A class chosen earlier replaces the price range written just above straight away.
		if(getArguments().containsKey("selected_class")) {
            mSelectClass = (SelectClass) getArguments().getSerializable("selected_class");
            updatePrice(mSelectClass);   // 显示选班价格
		}
		
		return baseView;
	}
	
	private void updateCourseInfo(CourseDetail course) {
		Tools.GlideImageLoader(getActivity(),course.getCover(),imgCourseCover);
		tvCourseTitle.setText(course.getTitle());
		Tools.setClassType(course.getExpType(), course.getClassType(), tvType);
		// The currency symbol is followed by the course's price range; the unit label stays
		// visible until a concrete price is shown.
		tvPrice.setText(getString(R.string.rmb_symbol) + course.getPriceRange());
	}
	
	public void updatePrice(CourseCombo combo) {
		if(combo != null) {
			// Shows the combo's total lesson price, formatted, and hides the unit label; a null
			// combo leaves the display unchanged.
			tvPrice.setText(UIUtils.getString(R.string.rmb_symbol) + Tools.getFormatPrice(String.valueOf(combo.getTotalLsonPrice())));
			tvPriceUnit.setVisibility(View.GONE);
		}
	}
	
	public void updatePrice(SelectClass sc) {
		
		if(sc != null) {
			// Overload for class mode using the class's own price; a null class leaves the display
			// unchanged.
			tvPrice.setText(getString(R.string.rmb_symbol) + Tools.getFormatPrice(sc.getPrice()));
			tvPriceUnit.setVisibility(View.GONE);
		}
			
	}
	
	private void showPopwindow(View parent, boolean b) {
        // Wraps the given view in a focusable, full-width popup placed at the top or bottom edge
        // according to b. The window stays dimmed to alpha 0.5 until the dismiss listener restores
        // 1 and clears menuWindow.
        menuWindow = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        menuWindow.setFocusable(true);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        if(b) {
        	menuWindow.showAtLocation(baseView, Gravity.TOP, 0, 0);
        } else {
        	menuWindow.showAtLocation(baseView, Gravity.BOTTOM, 0, 0);
        }
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);  
                menuWindow = null;
            }
        });
    }
	
	// 获取翻译结果
	private void getTransResult(List<TranslateResult> list) {
		// The loading dialog closes whatever came back. With a null or empty list no popup opens
		// and resultStr stays empty, so the next tap requests again.
		DialogUtil.dismissDialog();
		if(list != null && !list.isEmpty()) {
			// Only the first result's translated text is kept.
			resultStr = list.get(0).getDst();
			
			showPopwindow(showTranslatePopupWindow(resultStr), true);
		}
	}

	/**
	 * 构建显示翻译结果的PopupWindow视图
	 * 
	 * @return 弹窗视图
	 */
	private View showTranslatePopupWindow(String str) {
		
		// A fresh view is inflated for each popup and overwrites popView.
		popView = View.inflate(getActivity(), R.layout.translate_layout, null);
		
		TextView tvSource = (TextView) popView.findViewById(R.id.tv_source);
		TextView tvTranslateContent = (TextView) popView.findViewById(R.id.tv_translate_content);
		
		tvSource.setText(mCourseDetail.getTitle());
		tvTranslateContent.setText(str);
		
		// Tapping the translation restores full brightness and dismisses the popup; the dismiss
		// listener then resets alpha again and drops menuWindow.
		popView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                menuWindow.dismiss();
			}
		});

		return popView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_translate:
			
			if(!TextUtils.isEmpty(resultStr)) {
				showPopwindow(showTranslatePopupWindow(resultStr), true);
			} else {
				// Without a cached result, a loading dialog covers the request, and its reply
				// returns to mHandler with what == 16.
				DialogUtil.showDialog(getActivity());
				TransApi.getTransResult(getActivity(), mCourseDetail.getTitle(),
						mHandler, 16);
			}
			
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			String str = (String) msg.obj;

			switch (msg.what) {
			case 16: // 翻译结果

				JSONObject json = JSON.parseObject(str);
				
				// The array under trans_result becomes the list handed on; getTransResult accepts
				// a null or empty list.
				List<TranslateResult> resultList = JSON.parseArray(json.getString("trans_result"), TranslateResult.class);
				getTransResult(resultList);
				
				break;
			default:
				break;
			}
		};
	};

	/**
	 * The BaseFragment hooks stay empty; setup is done in onCreateView.
	 */
	@Override
	public void initData() {
		
	}

	@Override
	public void initView(LayoutInflater inflater, ViewGroup container) {
		
	}

	@Override
	public void initListener() {
		
	}
}

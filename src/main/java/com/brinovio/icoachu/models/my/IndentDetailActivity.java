/*
 * Shows the detail of one order. onResume requests the order by the id from the launching intent,
 * and the Handler parses the JSON reply into an Order, keeps it in orders and calls initIndentData
 * to fill the views. initIndentData uses the order type, course type, class type and order status
 * to choose labels, icons and the listener for each of the two bottom buttons. Those listeners
 * lead to paying, cancelling with a reason, deleting, buying again, applying for or cancelling a
 * refund, or opening the class screen. Every request reports back through mHandler, each under its
 * own message code.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ClassType;
import com.brinovio.icoachu.entity.Order;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.course.course_detail.ActivityCourseDetail;
import com.brinovio.icoachu.models.i_am_coach.CoachCourseDetailActivity;
import com.brinovio.icoachu.models.login.RegisteProtocolActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.models.organization.OrganizationMainActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * 订单详情
 */

public class IndentDetailActivity extends BaseActivity {
    /**
     * ButterKnife fills these view fields when ButterKnife.bind(this) runs in onCreate, so no
     * field may be read before that call.
     */
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_1)
    ImageView img1;
    @BindView(R.id.img_2)
    ImageView img2;
    @BindView(R.id.img_3)
    ImageView img3;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.indent_time)
    TextView indentTime;
    @BindView(R.id.indent_img_cover)
    ImageView indentImgCover;
    @BindView(R.id.tv_book_for_free)
    TextView tvBookFree;
    @BindView(R.id.indent_tv_lesson_title)
    TextView indentLessonTitle;
    @BindView(R.id.indent_tv_lesson_info)
    TextView tvLessonInfo;
    @BindView(R.id.indent_tv_teacher_nick)
    TextView indentTeacherNick;
    @BindView(R.id.bt_tag)
    TextView btTag;

    @BindView(R.id.indent_tv_pay)
    TextView indentPay;
    @BindView(R.id.indent_pay_time)
    TextView indentPayTime;
    @BindView(R.id.indent_pay_money)
    TextView tvPayMoney;
    @BindView(R.id.indent_tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.indent_total_price)
    TextView indentTotalPrice;
    @BindView(R.id.indent_deduction)
    TextView indentDeduction;
    @BindView(R.id.indent_promotion)
    TextView indentPromotion;
    /**
     * Secondary bottom button. Depending on the order status it cancels, applies for a refund,
     * cancels a refund or deletes the order, and it is hidden in some states.
     */
    @BindView(R.id.indent_btn_un)
    Button indentUn;
    /**
     * Primary bottom button. Depending on the order status it goes to payment, to the class screen
     * or to buying the course again.
     */
    @BindView(R.id.indent_btn_go)
    Button indentGo;
    @BindView(R.id.img_line_1)
    ImageView imgLine1;
    @BindView(R.id.img_line_2)
    ImageView imgLine2;
    @BindView(R.id.img_line_3)
    ImageView imgLine3;
    @BindView(R.id.img_line_4)
    ImageView imgLine4;
    @BindView(R.id.ll_status2)
    LinearLayout llStatus2;
    @BindView(R.id.rl_balance)
    RelativeLayout rlBalance;
    @BindView(R.id.rl_promotion)
    RelativeLayout rlPromotion;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.tv_course_status)
    TextView tvCourseStatus;
    @BindView(R.id.img_course_status)
    ImageView imgCourseStatus;
    @BindView(R.id.img_course_status_arrow)
    ImageView imgArrow;
    @BindView(R.id.ll_course_status)
    LinearLayout llCourseStatus;
    @BindView(R.id.tv_total_price)
    TextView tvPriceTotal;
    @BindView(R.id.rl_class_info)
    RelativeLayout rlClassStatus;
    @BindView(R.id.tv_class_status)
    TextView tvClassStatus;
    @BindView(R.id.img_class_status)
    ImageView imgClassStatus;
    @BindView(R.id.tv_class_time)
    TextView tvClassTime;
    @BindView(R.id.tv_student_count)
    TextView tvStudentCount;
    @BindView(R.id.tv_min_student_count)
    TextView tvMinStudentCount;
    @BindView(R.id.tv_student_count_info)
    TextView tvStudentCountInfo;
    /**
     * Refund row. initIndentData hides it at the start of every pass and shows it only for
     * statuses 4, 5 and 6.
     */
    @BindView(R.id.ll_refund_money)
    LinearLayout llRefundMoney;
    @BindView(R.id.tv_refund_money)
    TextView tvRefundMoney;

    /**
     * Id of the order to show. It is read once from the intent extras and reused for the fetch,
     * cancel and delete requests and for the result data.
     */
    private int orderId;
    private String tokenKey;
    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtilInstance;
    /**
     * Status of the most recently displayed order. It is set at the top of initIndentData and
     * drives both the button switch and the price label.
     */
    private int orderStatus;
    /**
     * Last order parsed from a successful message-13 reply. isHonestMoney, isExpCourse and every
     * button listener read it, so they work only after the first fetch has succeeded.
     */
    private Order orders;
    private int cosType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent_detail);
        ButterKnife.bind(this);
        // Both helpers come from getInstance calls, and this activity reuses them for every
        // request and error message.
        cacheUtilInstance = CacheUtil.getInstance(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        Bundle bundle = getIntent().getExtras();
        // The caller must put the order id under the key "order_Id". Bundle.getInt returns 0 when
        // the key is absent.
        orderId = bundle.getInt("order_Id");
        tvTitle.setText(getString(R.string.indent_detail));
        // Read from the cache once, then passed to the cancel and delete dialog helpers.
        tokenKey = cacheUtilInstance.getTokenKey();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume refreshes the screen when the user returns from payment,
        // refund application or other screens this activity starts.
        httpData(orderId);
    }

    /**
     * Sends a GET for the order, with the id appended to the path. The reply comes back to
     * mHandler as message 13, which parses it and calls initIndentData.
     */
    private void httpData(int orderId) {
        String url = "https://api.example:58081/coachStudApp/user/order/" + orderId;
        httpClient.onGetHttp(url, mHandler, 13);
    }

    @SuppressLint("DefaultLocale")
    public void initIndentData(final Order order) {
        orderStatus = order.getOrderStatus();
        // Re-enables the secondary button because a previous pass in status 1 may have disabled
        // it.
        indentUn.setSelected(true);
        indentUn.setEnabled(true);
        llRefundMoney.setVisibility(View.GONE);
        // Hands the progress indicators, the status and the honest-money flag to
        // Tools.setOrderStatus. isHonestMoney reads the orders field, which the handler sets
        // before calling this method.
        Tools.setOrderStatus(this, isHonestMoney(), orderStatus, tv1, tv2, tv3, img1, img2, img3,
                imgLine1, imgLine2, imgLine3, imgLine4, llStatus2);

        String titlePrefix = "";
        String totalPrice;
        // Order type 2 is the honest-money order (see isHonestMoney). Its title gets a prefix, the
        // total label changes, and the course-status row becomes a plain non-clickable label.
        if (order.getOrderType() == 2) {
            titlePrefix = getString(R.string.honest_money) + "--";
            totalPrice = getString(R.string.total_money);
            imgArrow.setVisibility(View.GONE);
            imgCourseStatus.setImageResource(R.mipmap.icon_order_course_type_honest_money);
            tvCourseStatus.setText(R.string.honest_money);
            llCourseStatus.setOnClickListener(null);
        } else {
            totalPrice = getString(R.string.course_total_price2);
            // The course-status row depends on course type. Type 0 shows a fixed label with no
            // arrow. Type 3 links to the teacher's personal page. Any other type links to the
            // organisation when an org name exists, otherwise to the coach. The case 3 label is
            // matched even though default is written before it.
            switch (order.getCourseType()) {
                case 0:
                    imgArrow.setVisibility(View.GONE);
                    imgCourseStatus.setImageResource(R.mipmap.icon_order_course_type_official);
                    tvCourseStatus.setText(R.string.order_course_status_official);
                    llCourseStatus.setOnClickListener(null);
                    break;
                default:
                    imgArrow.setVisibility(View.VISIBLE);
                    // A non-null org name selects the organisation variant. The click opens
                    // OrganizationMainActivity with the org id as an Integer extra.
                    if (order.getOrgName() != null) {
                        imgCourseStatus.setImageResource(R.mipmap.icon_order_course_type_org);
                        tvCourseStatus.setText(order.getOrgName());
                        llCourseStatus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, OrganizationMainActivity.class);
                                intent.putExtra("org_id", Integer.valueOf(order.getOrgId()));
                                mContext.startActivity(intent);
                            }
                        });
                    } else {
                        imgCourseStatus.setImageResource(R.mipmap.icon_order_course_type_freedom);
                        // The first entry of the teachers list wins. The single teacherNick and
                        // teacherId fields are the fallback when the list is empty, both for the
                        // label and for the click target.
                        if (order.getTeachers().size() > 0) {
                            tvCourseStatus.setText(order.getTeachers().get(0).getNick());
                        } else {
                            tvCourseStatus.setText(order.getTeacherNick());
                        }
                        llCourseStatus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (order.getTeachers().size() > 0) {
                                    Intent intent = new Intent(mContext, CoachMainActivity.class);
                                    intent.putExtra("coach_id", order.getTeachers().get(0).getId());
                                    mContext.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mContext, CoachMainActivity.class);
                                    intent.putExtra("coach_id", order.getTeacherId());
                                    mContext.startActivity(intent);
                                }
                            }
                        });
                    }
                    break;
                case 3:
                    imgCourseStatus.setImageResource(R.mipmap.icon_order_course_type_instruct);
                    // With no teachers the label is blank. The click handler still reads the first
                    // teacher, so it relies on the list being non-empty.
                    tvCourseStatus.setText(order.getTeachers().size() > 0 ? order.getTeachers().get(0).getNick() : "");
                    llCourseStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int user_id = order.getTeachers().get(0).getId();
                            String name = order.getTeachers().get(0).getNick();
                            Intent intent = new Intent(mContext, PersonalHomepageActivity.class);
                            Bundle bundle = new Bundle();
                            // PersonalHomepageActivity receives the teacher's user id and nickname
                            // in a Bundle under these keys.
                            bundle.putInt("user_user_id_key", user_id);
                            bundle.putString("name", name);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    });
                    break;
            }
        }

        // Sets both button captions, the payment-state label and the listeners per status. Status
        // 0 offers cancel and pay. Status 1 offers refund and go to class. Status 2 and unknown
        // statuses offer delete and buy again. Statuses 4 and 5 offer cancelling a refund, and
        // status 6 offers delete, with the refund amount shown for 4 to 6. Statuses 7 and 8 keep
        // only go to class.
        switch (orderStatus) {
            case 0:
                indentUn.setText(getString(R.string.indent_cancel));
                indentGo.setText(getString(R.string.go_to_pay));
                indentPay.setText(getString(R.string.indent_unpay));
                indentUn.setOnClickListener(orderCancelListener);
                indentGo.setOnClickListener(orderGoToPayListener);
                break;
            case 1:
                // A refund can be requested only when the server allows it and the refund amount
                // is positive. For example, allowRefund true with amount 0.0 leaves the button
                // deselected and disabled.
                double refundAmount = order.getRefundAmount();
                if (order.getAllowRefund() && refundAmount > 0) {
                    indentUn.setOnClickListener(orderApplyRefundListener);
                } else {
                    indentUn.setSelected(false);
                    indentUn.setEnabled(false);
                }
                indentUn.setText(getString(R.string.order_status_5));
                indentGo.setText(getString(R.string.pay_success_go_to_class));
                indentPay.setText(getString(R.string.deal_success));
                // Experience courses and honest-money orders never show the refund button in this
                // state, whatever the refund check decided.
                if (isExpCourse() || isHonestMoney()) {
                    indentUn.setVisibility(View.GONE);
                }
                // 去上课监听
                indentGo.setOnClickListener(orderCheckClassListener);
                break;
            case 2:
                if (isHonestMoney()) {
                    indentGo.setVisibility(View.GONE);
                }
                indentUn.setText(getString(R.string.indent_delete));
                indentGo.setText(getString(R.string.buy_again));
                indentPay.setText(getString(R.string.order_status_8));
                // 删除订单 && 再次下单监听
                indentUn.setOnClickListener(orderDeleteListener);
                indentGo.setOnClickListener(orderBuyAgainListener);
                break;
            case 4:
            case 5:
                // For isManual == 1 the button keeps its caption but loses its listener and is
                // greyed with the prompt colour, so the refund cannot be cancelled from here.
                if (order.getIsManual() == 1) {
                    indentUn.setOnClickListener(null);
                    indentUn.setTextColor(getResources().getColor(R.color.text_color_prompt));
                } else {
                    indentUn.setOnClickListener(orderCancelRefundListener);
                }
                indentUn.setText(getString(R.string.order_status_12));
                indentGo.setText(getString(R.string.pay_success_go_to_class));
                indentPay.setText(getString(R.string.order_status_11));
                // 去上课监听
                indentGo.setOnClickListener(orderCheckClassListener);
                llRefundMoney.setVisibility(View.VISIBLE);
                double refundPrice = order.getRefundAmount();
                // String.valueOf on the double gives text such as "50.0", which
                // Tools.getFormatPrice reformats. The result gets the currency symbol and goes
                // into the order_refund_money template.
                String refundMoney = getString(R.string.rmb_symbol) + Tools.getFormatPrice(String.valueOf(refundPrice));
                String refundFormat = String.format(getString(R.string.order_refund_money), refundMoney);
                tvRefundMoney.setText(refundFormat);
                break;
            case 6:
                // Honest-money orders in this state hide the delete button. Go to class stays
                // visible.
                if (isHonestMoney()) {
                    indentUn.setVisibility(View.GONE);
                }
                indentUn.setText(getString(R.string.indent_delete));
                indentGo.setText(getString(R.string.pay_success_go_to_class));
                indentPay.setText(getString(R.string.order_status_9));
                // 删除订单 && 去上课监听
                indentUn.setOnClickListener(orderDeleteListener);
                indentGo.setOnClickListener(orderCheckClassListener);
                llRefundMoney.setVisibility(View.VISIBLE);
                double refundMoney1 = order.getRefundAmount();
                String refundPrice1 = getString(R.string.rmb_symbol) + Tools.getFormatPrice(String.valueOf(refundMoney1));
                String refundFormat1 = String.format(getString(R.string.order_refund_money), refundPrice1);
                tvRefundMoney.setText(refundFormat1);
                break;
            case 7:
            case 8:
                // No secondary action here. Only the go-to-class button remains.
                indentUn.setVisibility(View.GONE);
                indentPay.setText(getString(R.string.deal_success));
                indentGo.setText(getString(R.string.pay_success_go_to_class));
                indentGo.setOnClickListener(orderCheckClassListener);
                break;
            default:
                // Any status not listed above is treated like status 2: delete plus buy again.
                indentUn.setText(getString(R.string.indent_delete));
                indentGo.setText(getString(R.string.buy_again));
                indentPay.setText(getString(R.string.order_status_8));
                // 删除订单 && 再次下单监听
                indentUn.setOnClickListener(orderDeleteListener);
                indentGo.setOnClickListener(orderBuyAgainListener);
                break;
        }
        // The order number is inserted into the order_id string template.
        String orderNo = String.format(getString(R.string.order_id), order.getOrderNo());
        tvOrderNum.setText(orderNo);
        // titlePrefix is empty except for honest-money orders, where it is the honest-money label
        // followed by "--".
        indentLessonTitle.setText(titlePrefix + order.getCourseTitle());
        DisplayMetrics screenMetrics = UIUtils.getScreenMetrics(this);
        int screenWidth = screenMetrics.widthPixels;
        int imageHeight = getResources().getDimensionPixelSize(R.dimen.post_media_height);
        // The cover is scaled to the full screen width and the post_media_height dimension.
        // Appending "" turns the cover value into a String before it is passed to the loader.
        Tools.GlideImageLoader(getApplicationContext(), order.getCourseCover() + "", indentImgCover, imageHeight, screenWidth);
        String teacher = "";

        // Honest-money orders show the sub-course title, labelled as a coach course theme for
        // class type 3 and as a lesson total otherwise. They show only the first teacher. Other
        // orders are handled by class type below.
        if (isHonestMoney()) {
            String subCourse = order.getClassType().getValue() == 3 ?
                    getString(R.string.order_coach_course_theme) + ": " + order.getObject().getLsonTitle() :
                    getString(R.string.lesson_total_count) + ": " + order.getObject().getLsonTitle();
            tvLessonInfo.setText(subCourse);
            teacher = order.getTeachers().size() > 0 ? String.format(mContext.getString(R.string.order_teacher_info), order.getTeachers().get(0).getNick()) : "";
        } else {
            // Class types 0 and 3 show the period count and a free-book tag when one is donated.
            // Types 1 and 2 show the class status block and the class name. Any other type leaves
            // the info and teacher text unchanged.
            switch (order.getClassType().getValue()) {
                case 0:
                case 3:
                    // The free-book tag is only ever made visible here, never hidden again, so it
                    // stays shown across later refreshes.
                    if (order.getObject().getIsDonateBook()) {
                        tvBookFree.setVisibility(View.VISIBLE);
                    }
                    // Picks the plural template when the period count is above 1. For example, a
                    // count of 3 uses order_combo_infos with "3", and a count of 1 uses
                    // order_combo_info with "1".
                    String content = order.getObject().getPeriodCount() > 1 ? String.format(mContext.getString(R.string.order_combo_infos), String.valueOf(order.getObject().getPeriodCount())) :
                            String.format(mContext.getString(R.string.order_combo_info), String.valueOf(order.getObject().getPeriodCount()));
                    tvLessonInfo.setText(content);
                    // With several teachers the text names the first one and the total, for
                    // example the first nick with "3" for three teachers. With exactly one it
                    // names that teacher, and with none it stays empty.
                    if (order.getTeachers().size() > 1) {
                        teacher = String.format(mContext.getString(R.string.org_course_teacher_name_info), order.getTeachers().get(0).getNick(), String.valueOf(order.getTeachers().size()));
                    } else if (order.getTeachers().size() == 1) {
                        teacher = String.format(mContext.getString(R.string.order_teacher_info), order.getTeachers().get(0).getNick());
                    }
                    break;
                case 1:
                case 2:
                    showClassStatus(order);
                    tvLessonInfo.setText(order.getObject().getClassName());
                    if (order.getTeachers().size() > 1) {
                        teacher = String.format(mContext.getString(R.string.org_course_teacher_name_info), order.getTeachers().get(0).getNick(), String.valueOf(order.getTeachers().size()));
                    } else if (order.getTeachers().size() == 1) {
                        teacher = String.format(mContext.getString(R.string.order_teacher_info), order.getTeachers().get(0).getNick());
                    }
                    break;
            }
        }

        indentTeacherNick.setText(teacher);
        ClassType classType = order.getClassType();
        int expType = order.getExpType();
        // Tools.setClassType sets the tag text from the experience type and class type.
        Tools.setClassType(expType, classType, btTag);
        tvPriceTotal.setText(totalPrice);
        // Order price and coupon discount both go through UIUtils.moneyFormat. The promotion row
        // is always shown, with the discount prefixed by a minus and the currency symbol.
        indentTotalPrice.setText(getString(R.string.rmb_symbol) + UIUtils.moneyFormat(order.getOrderPrice()));
        rlPromotion.setVisibility(View.VISIBLE);
        indentPromotion.setText("-" + getString(R.string.rmb_symbol) + UIUtils.moneyFormat(order.getCouponPrice()));
        // 订单创建时间和支付时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.sql.Date data = new Date(order.getCreateTime());
        String time = simpleDateFormat.format(data);

        // A paid time of 0 means no payment is recorded. Then only the creation time is shown,
        // without the three-space separator, and the pay-time view keeps whatever text it had.
        if (order.getPaidTime() != 0) {
            // DateFormat.format accepts a Number and treats it as epoch milliseconds, so the long
            // can be passed directly.
            String paidTime = simpleDateFormat.format(order.getPaidTime());
            indentTime.setText(getString(R.string.indent_time) + "   " + time);
            indentPayTime.setText(getText(R.string.indent_pay_time) + "   " + paidTime);
        } else {
            indentTime.setText(getString(R.string.indent_time) + time);
        }

        String formatPrice;
        // Statuses 0 and 2 show the paid price under the should-pay template. Every other status
        // uses the real-pay template with the same value.
        if (orderStatus == 0 || orderStatus == 2) {
            formatPrice = String.format(getString(R.string.should_pay_price), UIUtils.moneyFormat(order.getPaidPrice()));
        } else {
            formatPrice = String.format(getString(R.string.real_pay_price), UIUtils.moneyFormat(order.getPaidPrice()));
        }
        tvPayMoney.setText(formatPrice);

    }

    /**
     * 是否是诚信金订单
     */
    private boolean isHonestMoney() {
        // Depends on orders having been set by a successful message-13 reply. It returns true for
        // order type 2.
        return orders.getOrderType() == 2;
    }

    /**
     * 是否是体验课
     */
    private boolean isExpCourse() {
        // An experience type of 0 counts as an experience course. initIndentData uses this only to
        // hide the refund button in status 1.
        return orders.getExpType() == 0;
    }

    /**
     * Fills the class block only for order statuses 1, 4, 5 and 6. For any other status it does
     * nothing and leaves the block's visibility as it was.
     */
    private void showClassStatus(Order data) {
        switch (data.getOrderStatus()) {
            case 1:
            case 4:
            case 5:
            case 6:
                rlClassStatus.setVisibility(View.VISIBLE);
                tvClassTime.setText(String.format(getString(R.string.class_student_max_count), String.valueOf(data.getMaxStu())));
                // Chooses the plural sign-up label when more than one student has joined. For
                // example, 2 students use sign_up_count_s and 1 or 0 use sign_up_count.
                String content = data.getActStu() > 1 ? getString(R.string.sign_up_count_s) : getString(R.string.sign_up_count);
                tvStudentCount.setText(String.valueOf(data.getActStu()));
                tvMinStudentCount.setText(String.format(getString(R.string.class_min_student), String.valueOf(data.getMinStu())));
                tvStudentCountInfo.setText(content + getString(R.string.bracket_right));
                // The tag image has separate Chinese and English variants, picked from the current
                // locale through Tools.isZh.
                boolean zh = Tools.isZh(this);
                int classStatus = data.getClassStatus();
                // Class status 0 to 2 shows not full, 3 to 5 shows complete, and 6 shows failed.
                // Other values leave the previous text and tag in place.
                switch (classStatus) {
                    case 0:
                    case 1:
                    case 2:
                        tvClassStatus.setText(getString(R.string.class_status_not_full));
                        if (zh) {
                            imgClassStatus.setImageResource(R.mipmap.tag_class_not_full);
                        } else {
                            imgClassStatus.setImageResource(R.mipmap.tag_class_not_full_en);
                        }
                        break;
                    case 3:
                    case 4:
                    case 5:
                        tvClassStatus.setText(getString(R.string.class_status_complete));
                        if (zh) {
                            imgClassStatus.setImageResource(R.mipmap.tag_class_full);
                        } else {
                            imgClassStatus.setImageResource(R.mipmap.tag_class_full_en);
                        }
                        break;
                    case 6:
                        tvClassStatus.setText(getString(R.string.class_status_fail));
                        if (zh) {
                            imgClassStatus.setImageResource(R.mipmap.tag_class_disable);
                        } else {
                            imgClassStatus.setImageResource(R.mipmap.tag_class_disable_en);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 取消订单
     */
    private View.OnClickListener orderCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShowUnDialog(orderId, tokenKey);
        }
    };
    /**
     * 删除订单
     */
    private View.OnClickListener orderDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShowDetailDialog(orderId, tokenKey);
        }
    };
    /**
     * 去支付
     */
    private View.OnClickListener orderGoToPayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(IndentDetailActivity.this, CashierActivity.class);
            if (orders.getOrderType() == 2) {
                intent.putExtra("honestMoney", orders.getOrderPrice());
                intent.putExtra("orderId", orders.getOrderId());
                intent.putExtra("classId", orders.getClassId());
                intent.putExtra("cosType", orders.getClassType().getValue());
            } else {
                intent.putExtra("buy_course", true);
                intent.putExtra("order_id", orders.getOrderId());
                intent.putExtra("order_amount", orders.getPaidPrice());
            }
            startActivity(intent);
        }
    };
    /**
     * 去上课
     */
    private View.OnClickListener orderCheckClassListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (orders.getClassType().getValue()) {
                case 0:
                    Intent intent0 = new Intent(IndentDetailActivity.this, ClassOtOActivity.class);
                    intent0.putExtra("classId", orders.getObject().getClassId());
                    intent0.putExtra("courseId", orders.getCourseId());
                    startActivity(intent0);
                    break;
                case 1:
                case 2:
                    Intent intent1 = new Intent(IndentDetailActivity.this, ClassLitClaActivity.class);
                    intent1.putExtra("classId", orders.getObject().getClassId());
                    intent1.putExtra("courseId", orders.getCourseId());
                    startActivity(intent1);
                    break;
                case 3:
                    Intent intent2 = new Intent(IndentDetailActivity.this, ClassPartnerTrainingActivity.class);
                    intent2.putExtra("classId", orders.getObject().getClassId());
                    startActivity(intent2);
                    break;
            }
        }
    };
    /**
     * 取消退款 监听
     */
    private View.OnClickListener orderCancelRefundListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogUtil.showDialog(IndentDetailActivity.this, null, getString(R.string.order_refund_confirm_title),
                    getString(R.string.no), getString(R.string.yes), new DialogUtil.IDialogNavigationOnClick() {
                        @Override
                        public void navigate() {
                            DialogUtil.dismissDialog();
                        }
                    }, new DialogUtil.IDialogConfirmOnClick() {
                        @Override
                        public void confirm() {
                            orderCancelRefund();
                            DialogUtil.dismissDialog();
                        }
                    }, false);
        }
    };

    /**
     * 再次下单
     */
    private View.OnClickListener orderBuyAgainListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (orders.getCourseType()) {
                case 0:
                case 1:
                    Intent intent01 = new Intent(mContext, ActivityCourseDetail.class);
                    Bundle bundle01 = new Bundle();
                    bundle01.putInt("course_id", orders.getCourseId());
                    bundle01.putInt("class_type", orders.getClassType().getValue());
                    intent01.putExtras(bundle01);
                    startActivity(intent01);
                    break;
                case 3:
                    Intent intent05 = new Intent(mContext, CoachCourseDetailActivity.class);
                    Bundle bundle05 = new Bundle();
                    bundle05.putInt("course_id", orders.getCourseId());
                    intent05.putExtras(bundle05);
                    startActivity(intent05);
                    break;
            }
        }
    };

    /**
     * 申请退款
     */
    private View.OnClickListener orderApplyRefundListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(IndentDetailActivity.this, OrderApplyRefundActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("order", orders);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * 取消退款
     */
    private void orderCancelRefund() {
        String url = "https://api.example:58081/coachStudApp/user/refund/" + orders.getOrderId() + "/cancel";
        httpClient.onPostHttp(url, null, mHandler, 12);
    }

    /**
     * One method receives all the view clicks ButterKnife binds here, and it branches on the view
     * id.
     */
    @OnClick({R.id.ll_back, R.id.tv_protocol, R.id.img_line_2, R.id.img_2})
    public void ViewsOnClickListener(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Glide's lifecycle is ended for this activity before the back navigation and
                // finish().
                Glide.with(this).onDestroy();
                onBackPressed();
                finish();
                break;
            case R.id.tv_protocol:
                goToProtocol();
                break;
        }
    }

    /**
     * Opens the protocol web page in RegisteProtocolActivity, with the page address passed under
     * the key "WEBURL".
     */
    private void goToProtocol() {
        Intent intent = new Intent(this, RegisteProtocolActivity.class);
        intent.putExtra("WEBURL", "http://h5.example/20180330/new/shareV1.05/coursePackge/courserProctol.html");
        startActivity(intent);
    }

    /**
     * Routes every reply by msg.what: 13 is the order fetch, 14 cancel, 15 delete and 12 refund
     * cancel. Each reply is parsed as JSON, a code of 0 means success, and any other code is
     * passed to CacheUtil.errorMessagenum.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 13:
                    JSONObject jsonObject = JSON.parseObject(msg.obj.toString());
                    int code = jsonObject.getIntValue("code");
                    if (code == 0) {
                        // The data object is parsed into an Order and stored in orders before
                        // initIndentData runs, because the helpers and listeners read that field.
                        orders = JSON.parseObject(jsonObject.get("data").toString(), Order.class);
                        initIndentData(orders);
                    } else {
                        CacheUtil.getInstance(IndentDetailActivity.this).errorMessagenum(code, null);
                    }
                    break;
                case 14:
                    JSONObject json = JSON.parseObject(msg.obj.toString());
                    int code2 = json.getIntValue("code");
                    if (code2 == 0) {
                        // A successful cancel returns result 123 with the order id as text and
                        // type "1", then closes the screen. Delete uses the same result code with
                        // type "0".
                        Intent data2 = new Intent();
                        data2.putExtra("orderID", orderId + "");
                        data2.putExtra("type", "1");
                        setResult(123, data2);
                        finish();
                    } else {
                        cacheUtilInstance.errorMessagenum(code2, null);
                    }
                    break;
                case 15:
                    JSONObject json2 = JSON.parseObject(msg.obj.toString());
                    int code2delete = json2.getIntValue("code");
                    if (code2delete == 0) {
                        Intent data2 = new Intent();
                        data2.putExtra("orderID", orderId + "");
                        data2.putExtra("type", "0");
                        setResult(123, data2);
                        finish();
                    } else {
                        cacheUtilInstance.errorMessagenum(code2delete, null);
                    }
                    break;
                case 12:
                    JSONObject jsonRefund = JSON.parseObject(msg.obj.toString());
                    int codeRefund = jsonRefund.getIntValue("code");
                    if (codeRefund == 0) {
                        Toast.makeText(IndentDetailActivity.this, UIUtils.getString(R.string.cancel_success), Toast.LENGTH_LONG).show();
                        // After the refund is cancelled the order is fetched again, so the buttons
                        // and status reflect the new state without leaving the screen.
                        httpData(orderId);
                    } else {
                        CacheUtil.getInstance(IndentDetailActivity.this).errorMessagenum(codeRefund, null);
                    }
                    break;
            }
        }
    };

    /**
     * Delete confirmation. Only the confirm callback sends the delete request, and both callbacks
     * dismiss the dialog.
     */
    private void ShowDetailDialog(final int orderId, final String tokenKey) {
        DialogUtil.showDialog(this, null, getString(R.string.item_content),
                getString(R.string.no), getString(R.string.yes),
                new DialogUtil.IDialogNavigationOnClick() {
                    @Override
                    public void navigate() {
                        DialogUtil.dismissDialog();
                    }
                }, new DialogUtil.IDialogConfirmOnClick() {
                    @Override
                    public void confirm() {
                        httpdeleteOrder(orderId, tokenKey);
                        DialogUtil.dismissDialog();
                    }
                }, false);
    }

    /**
     * Builds a bottom sheet of cancel reasons. Each reason option sends the cancel request with
     * its reason type (3, 0, 2 or 1) and closes the sheet. The dilaog_un option only closes it.
     */
    private void ShowUnDialog(final int orderId, final String tokenKey) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final AlertDialog dialog;
        dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        // The layout is set after show(), because AlertDialog installs its own content when it is
        // first shown, which would replace a layout set earlier.
        dialog.getWindow().setContentView(R.layout.dialog_item_un_type);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Stretches the sheet to the full screen width, taken from the display metrics read at the
        // start.
        params.width = dm.widthPixels;
        dialog.getWindow().setAttributes(params);
        TextView dilaog_un_ot_otm = (TextView) dialog.findViewById(R.id.dilaog_un);
        TextView dilaog_training_other = (TextView) dialog.findViewById(R.id.dilaog_un_other);
        TextView dilaog_repetition_pay = (TextView) dialog.findViewById(R.id.dilaog_repetition_pay);
        TextView dilaog_study_no = (TextView) dialog.findViewById(R.id.dilaog_study_no);
        TextView dilaog_apply_repetition = (TextView) dialog.findViewById(R.id.dilaog_apply_repetition);
        dilaog_un_ot_otm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dilaog_training_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpCancelOrder(orderId, 3, tokenKey);
                dialog.dismiss();
            }
        });
        dilaog_study_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpCancelOrder(orderId, 0, tokenKey);
                dialog.dismiss();
            }
        });
        dilaog_repetition_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpCancelOrder(orderId, 2, tokenKey);
                dialog.dismiss();
            }
        });
        dilaog_apply_repetition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpCancelOrder(orderId, 1, tokenKey);
                dialog.dismiss();
            }
        });
    }

    /**
     * Honest-money orders are cancelled with a GET to a separate endpoint, and other orders with a
     * POST. Both put the reason in the type query parameter and report back as message 14.
     */
    private void httpCancelOrder(int orderId, int orderType, String tokenKey) {
        if (isHonestMoney()) {
            String scoreUrl = "https://api.example:58081/coachStudApp/user/order/honest/cancel/" + orderId + "?type=" + orderType;
            httpClient.onGetHttp(scoreUrl, mHandler, 14);
        } else {
            String url = "https://api.example:58081/coachStudApp/user/order/cancel/" + orderId + "?type=" + orderType;
            httpClient.onPostHttp(url, null, mHandler, 14);
        }
    }

    /**
     * Sends a POST to delete the order by id. The reply arrives as message 15, which sets the
     * result and closes the screen on success.
     */
    private void httpdeleteOrder(int orderId, String tokenKey) {
        String url = "https://api.example:58081/coachStudApp/user/order/delete/" + orderId;
        httpClient.onPostHttp(url, null, mHandler, 15);
    }

}

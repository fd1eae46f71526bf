/*
 * Turns a list of Order objects into rows of an order list, reusing each row's child views through
 * a HolderView kept as the view's tag. getView first picks the row's source badge and title from
 * the order type and course type. It then fills the lesson and teacher lines from the class type,
 * and sets the price text, status text and up to two action buttons from the order status. Buttons
 * either start another Activity directly or post a Message carrying the order to the Handler given
 * at construction, so the owning screen does the cancel, refund and delete work. Afterwards the
 * owner calls setItemNew to drop or restatus the matching order and redraw the list.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ClassType;
import com.brinovio.icoachu.entity.Order;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.course.course_detail.ActivityCourseDetail;
import com.brinovio.icoachu.models.i_am_coach.CoachCourseDetailActivity;
import com.brinovio.icoachu.models.my.CashierActivity;
import com.brinovio.icoachu.models.my.IndentDetailActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.models.organization.OrganizationMainActivity;
import com.brinovio.icoachu.tools.Tools;

import java.util.List;

public class MeAllAdapter extends BaseAdapter {
    private Activity mContext;
    /**
     * Declared as List<?>, but getItem's result is cast to Order in getView and setItemNew, so
     * every element must be an Order or a ClassCastException follows.
     */
    private List<?> list;
    private MyAsyncHttpClient client;
    /**
     * Receives the button messages posted from getView: what 1 for cancel, 4 for refund request
     * and 6 for delete, each with the order under the "order" key.
     */
    private Handler mHandler;

    public MeAllAdapter(Activity mContext, List<?> list, Handler handler) {
        this.mContext = mContext;
        this.list = list;
        this.mHandler = handler;
        client = MyAsyncHttpClient.getInstance(mContext);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView and getItem are never asked for a position.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HolderView holderView;
        // A recycled row still shows the previous order's visibility, texts and click listeners,
        // which is why each branch below sets these again instead of relying on layout defaults.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_me_all, null);
            holderView = new HolderView();
            holderView.imgCover = (ImageView) view.findViewById(R.id.me_all_img_cover);
            holderView.tvLessonTitle = (TextView) view.findViewById(R.id.me_all_tv_lesson_title);
            holderView.tvLessonInfo = (TextView) view.findViewById(R.id.me_all_tv_info);
            holderView.tvBookFree = (TextView) view.findViewById(R.id.tv_book_for_free);
            holderView.tvWaitPay = (TextView) view.findViewById(R.id.me_all_tv_wait_pay);
            holderView.tvOperate1 = (TextView) view.findViewById(R.id.tv_operate1);
            holderView.tvOperate2 = (TextView) view.findViewById(R.id.tv_operate2);
            holderView.tvDetail = (TextView) view.findViewById(R.id.tv_detail);
            holderView.meAllTvTeacher = (TextView) view.findViewById(R.id.me_all_tv_teacher);
            holderView.btTag = (TextView) view.findViewById(R.id.bt_tag);
            holderView.rlStatus = (LinearLayout) view.findViewById(R.id.rl_status);
            holderView.imgArrow = (ImageView) view.findViewById(R.id.img_course_status_arrow);
            holderView.imgCourseStatus = (ImageView) view.findViewById(R.id.img_course_status);
            holderView.tvCourseStatus = (TextView) view.findViewById(R.id.tv_course_status);
            holderView.tvPayStatus = (TextView) view.findViewById(R.id.tv_pay_status);
            holderView.llCourseStatus = (LinearLayout) view.findViewById(R.id.ll_course_status);
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }

        final Order order = (Order) getItem(i);
        // 设置title
        String title = "";

        // Orders of orderType 2 skip the course-type badge and get the honest_money badge and
        // title prefix in the else branch.
        if (order.getOrderType() != 2) {
            switch (order.getCourseType()) {
                case 0:    // 官方课程
                    holderView.imgArrow.setVisibility(View.GONE);
                    holderView.imgCourseStatus.setImageResource(R.mipmap.icon_order_course_type_official);
                    holderView.tvCourseStatus.setText(R.string.order_course_status_official);
                    // The listener is cleared because a recycled row may still carry an
                    // organization or coach click listener from another order.
                    holderView.llCourseStatus.setOnClickListener(null);

                    // 设置赠书
                    if (order.getObject().getIsDonateBook()) {   // 赠教材
                        holderView.tvBookFree.setVisibility(View.VISIBLE);
                    } else {
                        holderView.tvBookFree.setVisibility(View.GONE);
                    }
                    break;
                default:    // 机构或自由教练课程
                    holderView.tvBookFree.setVisibility(View.GONE);
                    holderView.imgArrow.setVisibility(View.VISIBLE);
                    // 机构
                    if (order.getOrgName() != null) {
                        holderView.imgCourseStatus.setImageResource(R.mipmap.icon_order_course_type_org);
                        holderView.tvCourseStatus.setText(order.getOrgName());
                        // 跳转机构详情
                        holderView.llCourseStatus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext, OrganizationMainActivity.class);
                                // The organization id is unboxed and passed on as an Integer extra
                                // under "org_id".
                                intent.putExtra("org_id", Integer.valueOf(order.getOrgId().intValue()));
                                mContext.startActivity(intent);
                            }
                        });
                        // 个人自由教练
                    } else {
                        holderView.imgCourseStatus.setImageResource(R.mipmap.icon_order_course_type_freedom);
                        // 没有老师列表时使用teacherNick
                        if (order.getTeachers().size() > 0) {
                            holderView.tvCourseStatus.setText(order.getTeachers().get(0).getNick());
                        } else {
                            holderView.tvCourseStatus.setText(order.getTeacherNick());
                        }
                        // 跳转教练详情
                        holderView.llCourseStatus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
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
                    holderView.tvBookFree.setVisibility(View.GONE);
                    holderView.imgArrow.setVisibility(View.VISIBLE);
                    holderView.imgCourseStatus.setImageResource(R.mipmap.icon_order_course_type_instruct);
                    // With no teachers the id is 0 and the nick is empty, and the click handler
                    // below then does nothing because it checks the list size again.
                    final int teacherId = order.getTeachers().size() > 0 ? order.getTeachers().get(0).getId() : 0;
                    final String teacherNick = order.getTeachers().size() > 0 ? order.getTeachers().get(0).getNick() : "";
                    holderView.tvCourseStatus.setText(teacherNick);
                    holderView.llCourseStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (order.getTeachers().size() > 0) {
                                // A first teacher of userType 0 opens the personal homepage with
                                // id and name, while any other user type opens the coach page with
                                // only the id.
                                if (order.getTeachers().get(0).getUserType() == 0) {
                                    Intent intent = new Intent(mContext, PersonalHomepageActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("user_user_id_key", teacherId);
                                    bundle.putString("name", teacherNick);
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mContext, CoachMainActivity.class);
                                    intent.putExtra("coach_id", teacherId);
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    });
                    break;
            }

            // 设置lesson title
            title = title + order.getCourseTitle();
        } else {
            // For a deposit order the title becomes the honest_money text, then "--", then the
            // course title.
            title = mContext.getString(R.string.honest_money) + "--";
            holderView.tvBookFree.setVisibility(View.GONE);
            holderView.imgArrow.setVisibility(View.GONE);
            holderView.imgCourseStatus.setImageResource(R.mipmap.icon_order_course_type_honest_money);
            holderView.tvCourseStatus.setText(R.string.honest_money);
            holderView.llCourseStatus.setOnClickListener(null);
            title = title + order.getCourseTitle();
        }

        holderView.tvLessonTitle.setText(title);
        // 设置课程封面
        Tools.GlideImageLoader110Height(mContext, order.getCourseCover() + "", holderView.imgCover);


        // 设置课程信息
        String lessonTitle = "";
        if (order.getOrderType() == 2) {
                // Deposit orders of class type 3 label getLsonTitle as the coach course theme;
                // every other class type labels it as the lesson total count.
                lessonTitle = order.getClassType().getValue() == 3 ?
                        mContext.getString(R.string.order_coach_course_theme) + ": " + order.getObject().getLsonTitle() :
                        mContext.getString(R.string.lesson_total_count) + ": " + order.getObject().getLsonTitle();
            holderView.tvLessonInfo.setText(lessonTitle);
            holderView.meAllTvTeacher.setText(order.getTeachers().size() > 0 ? String.format(mContext.getString(R.string.order_teacher_info), order.getTeachers().get(0).getNick()) : "");
        } else {
            switch (order.getClassType().getValue()) {
                case 3:
                case 0:
                    int mPeroidCount = order.getObject().getPeriodCount();
                    // The plural string is used only for more than one period: 5 periods give
                    // order_combo_infos with "5", while 1 or 0 give the singular order_combo_info.
                    lessonTitle = mPeroidCount > 1 ?
                            String.format(mContext.getString(R.string.order_combo_infos), String.valueOf(mPeroidCount))
                            : String.format(mContext.getString(R.string.order_combo_info), String.valueOf(mPeroidCount));

                    holderView.tvLessonInfo.setText(lessonTitle);
                    // With several teachers the line shows the first nick and the total count, so
                    // 3 teachers give the first nick and "3"; one teacher shows just that nick,
                    // and none clears the line.
                    if (order.getTeachers().size() > 1) {
                        holderView.meAllTvTeacher.setText(String.format(mContext.getString(R.string.org_course_teacher_name_info),
                                order.getTeachers().get(0).getNick(),
                                String.valueOf(order.getTeachers().size())));
                    } else if (order.getTeachers().size() == 1) {
                        holderView.meAllTvTeacher.setText(String.format(mContext.getString(R.string.order_teacher_info), order.getTeachers().get(0).getNick()));
                    } else {
                        holderView.meAllTvTeacher.setText("");
                    }
                    break;
                case 1:
                case 2:
                    // Class types 1 and 2 show the class name instead of a period count.
                    holderView.tvLessonInfo.setText(order.getObject().getClassName());
                    if (order.getTeachers().size() > 1) {
                        holderView.meAllTvTeacher.setText(String.format(mContext.getString(R.string.org_course_teacher_name_info),
                                order.getTeachers().get(0).getNick(),
                                String.valueOf(order.getTeachers().size())));
                    } else if (order.getTeachers().size() == 1) {                  // 设置老师信息
                        holderView.meAllTvTeacher.setText(String.format(mContext.getString(R.string.order_teacher_info), order.getTeachers().get(0).getNick()));
                    } else {
                        holderView.meAllTvTeacher.setText("");
                    }
                    break;
                default:
                    holderView.meAllTvTeacher.setText("");
                    break;
            }
        }

        // 课程类型
        ClassType classType = order.getClassType();
        // The tag text comes from Tools.setClassType, using the experience type together with the
        // class type.
        Tools.setClassType(order.getExpType(), classType, holderView.btTag);

        String realPaid = "";
        // Status 0 (unpaid) labels the paid price as the amount still due; every other status
        // labels the same value as the amount actually paid.
        if (order.getOrderStatus() != 0) {
            realPaid = String.format(mContext.getString(R.string.real_pay_price), Tools.getFormatPrice(String.valueOf(order.getPaidPrice())));
        } else {
            realPaid = String.format(mContext.getString(R.string.should_pay_price), Tools.getFormatPrice(String.valueOf(order.getPaidPrice())));
        }
        holderView.tvPayStatus.setText(realPaid);

        // 按钮显示
        switch (order.getOrderStatus()) {
            // 待付款 0；
            case 0:

                // An unpaid order shows both buttons: cancel on the left and pay on the right.
                holderView.rlStatus.setVisibility(View.VISIBLE);
                holderView.tvOperate1.setVisibility(View.VISIBLE);
                holderView.tvOperate2.setVisibility(View.VISIBLE);

                // 待支付
                holderView.tvWaitPay.setText(mContext.getString(R.string.indent_unpay));
                // 设置左边按钮操作
                holderView.tvOperate1.setText(mContext.getString(R.string.indent_cancel));
                // 设置右边按钮操作
                holderView.tvOperate2.setText(mContext.getString(R.string.go_to_pay));


                // 取消订单点击事件 调用接口
                holderView.tvOperate1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancelling is not done here: the order is handed to the owner's Handler
                        // with what 1, and the owner runs the cancel request.
                        Message message = new Message();
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", order);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                });

                // 去支付点击事件 跳转到支付页面
                holderView.tvOperate2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, CashierActivity.class);
                        // Deposit orders send the cashier honestMoney, orderId, classId and
                        // cosType, while course orders send buy_course true, order_id and
                        // order_amount, so CashierActivity tells the two flows apart by which
                        // extras are present.
                        if (order.getOrderType() == 2) {
                            intent.putExtra("honestMoney", order.getOrderPrice());
                            intent.putExtra("orderId", order.getOrderId());
                            intent.putExtra("classId", order.getClassId());
                            intent.putExtra("cosType", order.getClassType().getValue());
                        } else {
                            intent.putExtra("buy_course", true);
                            intent.putExtra("order_id", order.getOrderId());
                            intent.putExtra("order_amount", order.getPaidPrice());
                        }

                        mContext.startActivity(intent);
                    }
                });
                break;
            case 1:
                // For status 1 the buy-again button appears only for non-deposit orders, and the
                // left button is hidden.
                holderView.rlStatus.setVisibility(View.VISIBLE);
                holderView.tvOperate1.setVisibility(View.GONE);
                if (order.getOrderType() == 2) {
                    holderView.tvOperate2.setVisibility(View.GONE);
                } else {
                    holderView.tvOperate2.setVisibility(View.VISIBLE);
                }
                holderView.tvWaitPay.setText(mContext.getString(R.string.order_status_13));
                // 设置右边按钮操作
                holderView.tvOperate2.setText(mContext.getString(R.string.buy_again));
                //再次购买点击事件
                holderView.tvOperate2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Course types 0 and 1 open the course detail with course_id and
                        // class_type, course type 3 opens the coach course detail with course_id
                        // only, and any other course type makes the button do nothing.
                        switch (order.getCourseType()) {
                            case 0:    // 官方课程
                            case 1:
                                Intent intent = new Intent(mContext, ActivityCourseDetail.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("course_id", order.getCourseId());
                                bundle.putInt("class_type", order.getClassType().getValue());
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                                break;
                            case 3:
                                Intent intent2 = new Intent(mContext, CoachCourseDetailActivity.class);
                                Bundle bundle2 = new Bundle();
                                bundle2.putInt("course_id", order.getCourseId());
                                intent2.putExtras(bundle2);
                                mContext.startActivity(intent2);
                                break;
                        }
                    }
                });
                break;
            // 已退款 2
            case 2:
                // A refunded order offers only a delete button, which posts what 6 with the order
                // to the owner's Handler.
                holderView.rlStatus.setVisibility(View.VISIBLE);
                holderView.tvOperate1.setVisibility(View.VISIBLE);
                holderView.tvOperate2.setVisibility(View.GONE);
                // 已退款
                holderView.tvWaitPay.setText(mContext.getString(R.string.order_status_8));
                holderView.tvOperate1.setText(mContext.getString(R.string.indent_delete));
                holderView.tvOperate1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Message message = new Message();
                        message.what = 6;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", order);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                });


                break;

            // 待确认 4
            case 4:
            // Statuses 4 and 5 share this branch: the refund request button is hidden when
            // isManual is 1, and otherwise posts what 4 with the order.
            case 5:
                holderView.rlStatus.setVisibility(View.VISIBLE);
                holderView.tvOperate2.setVisibility(View.GONE);
                // 申请退款
                holderView.tvOperate1.setText(mContext.getString(R.string.order_status_12));
                // 待确认
                holderView.tvWaitPay.setText(mContext.getString(R.string.order_status_11));
                // 申请退款按钮处理
                if (order.getIsManual() == 1) {
                    holderView.tvOperate1.setVisibility(View.GONE);
                } else {
                    holderView.tvOperate1.setVisibility(View.VISIBLE);
                }
                //退款点击事件
                holderView.tvOperate1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Message message = new Message();
                        message.what = 4;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", order);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                });
                break;

            // 已完成 6
            case 6:
                // A completed order shows its status text with no buttons.
                holderView.rlStatus.setVisibility(View.VISIBLE);
                holderView.tvOperate1.setVisibility(View.GONE);
                holderView.tvOperate2.setVisibility(View.GONE);
                // 已完成
                holderView.tvWaitPay.setText(mContext.getString(R.string.order_status_7));
                break;

            case 7:
            case 8:
                // Statuses 7 and 8 reuse the status 1 text but offer no buttons.
                holderView.rlStatus.setVisibility(View.VISIBLE);
                holderView.tvOperate1.setVisibility(View.GONE);
                holderView.tvOperate2.setVisibility(View.GONE);
                holderView.tvWaitPay.setText(mContext.getString(R.string.order_status_13));
                break;

            default:
                break;
        }

        // 跳转到订单详情
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen is started for result with request code 12, so the owning
                // Activity's onActivityResult can react, for example by calling setItemNew.
                Intent intent = new Intent(mContext, IndentDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("order_Id", order.getOrderId());
                intent.putExtras(bundle);
                mContext.startActivityForResult(intent, 12);
            }
        });
        return view;
    }

    /**
     * Matches orders by comparing orderId with each order's id as a string, e.g. "105" matches id
     * 105. itemPosition "0" removes the order and sends 11 to the given handler (not mHandler)
     * once the list becomes empty, "1" sets status 2 (refunded), and other values change nothing.
     * notifyDataSetChanged runs in every case, even for a null list.
     */
    public void setItemNew(String orderId, String itemPosition, final Handler handler) {
        if (list != null) {
            for (int i = 0;i<list.size();i++) {
                Order order = (Order) list.get(i);
                if (orderId.equals(String.valueOf(order.getOrderId()))) {
                    switch (itemPosition) {
                        case "0":
                            list.remove(i);
                            if (null == list || list.size() == 0) {
                                handler.sendEmptyMessage(11);
                            }
                            break;
                        case "1":
                            order.setOrderStatus(2);
                            break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds one row's child views, looked up once when the row is inflated and then reached
     * through the view's tag on reuse.
     */
    public class HolderView {
        private ImageView imgCover;
        private TextView tvLessonTitle;
        private TextView tvLessonInfo;
        private TextView tvBookFree;
        private TextView tvWaitPay;
        private TextView tvOperate1;
        private TextView tvOperate2;
        private TextView tvDetail;
        private TextView meAllTvTeacher;
        private TextView btTag;
        private TextView tvPrice;
        private LinearLayout rlStatus;
        private ImageView imgArrow;
        private ImageView imgCourseStatus;
        private TextView tvCourseStatus;
        private TextView tvPayStatus;
        private LinearLayout llCourseStatus;
    }
}

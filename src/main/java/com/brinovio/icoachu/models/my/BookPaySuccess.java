/*
 * Shows the payment-success screen for a course booking. onCreate reads the order, class, course,
 * type, source and price from the launching intent. Only when the required values are present does
 * it bind the views and attach this activity as the click listener. Each button then starts a
 * follow-up screen with some of those values and finishes this one, so the success page is not
 * left on the back stack.
 */
package com.brinovio.icoachu.models.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.MainActivity;
import com.brinovio.icoachu.R;

public class BookPaySuccess extends BaseActivity implements View.OnClickListener {
    /**
     * A boxed Long that is compared with -1 in onCreate through auto-unboxing; -1 is the value
     * read when the extra is absent.
     */
    private Long orderId;// 订单ID

    private int classId;// 班级id
    private int courseId;// 课程ID
    /**
     * cosType is not part of the check in onCreate, so it may still be -1 when it is forwarded to
     * the class screen.
     */
    private int cosType;
    private String from;
    private double price;

    // 初始化相关变量
    private LinearLayout ll_back;// 后退
    private TextView tv_title;
    private TextView tv_next;// done
    private Button btn_order;// 查看订单
    private Button btn_back;// 返回课程
    private TextView tv_pay_total;// 已付金额 ￥

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_pay_success);

        // 首先获取从支付那里的传过来的数据
        orderId = getIntent().getLongExtra("orderId", -1);
        classId = getIntent().getIntExtra("classId", -1);
        courseId = getIntent().getIntExtra("courseId", -1);
        cosType = getIntent().getIntExtra("cosType", -1);
        from = getIntent().getStringExtra("from");// 判断一对一，一对多 from=OTO 一对一
        price = getIntent().getDoubleExtra("price", -1);

        // Any missing extra (numbers at their -1 default, or a null or empty from) returns before
        // initView. The layout is then shown with no texts set and no click listeners. A price of
        // exactly -1.0 is treated as missing too.
        if ((orderId == -1) || (classId == -1) || (courseId == -1) || (price == -1) || (TextUtils.isEmpty(from))) {
            return;
        }
        initView();
    }

    @Override
    public void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_next = (TextView) findViewById(R.id.tv_next);
        btn_order = (Button) findViewById(R.id.btn_order);
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_pay_total = (TextView) findViewById(R.id.tv_pay_total);

        ll_back.setVisibility(View.INVISIBLE);
        tv_title.setText(R.string.pay_success_title);
        tv_next.setText(R.string.done);
        // Concatenating with an empty string prints the double's default form, e.g. 99.0 for a
        // price of 99.
        tv_pay_total.setText(price + "");

        btn_order.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_next:
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("index", 100);
                startActivity(intent);

                finish();
                break;
            case R.id.btn_order:
                intent = new Intent(this, MyOrderDetailActivity.class);
                intent.putExtra("classId", classId);
                intent.putExtra("courseId", courseId);
                intent.putExtra("orderId", orderId);
                intent.putExtra("from", from);
                startActivity(intent);

                finish();
                break;
            case R.id.btn_back:
                // TextUtils.equals tolerates null, and any from value other than "OTO" opens the
                // one-to-many class screen.
                if (TextUtils.equals(from, "OTO")) {// 一对一
                    intent = new Intent(this, ClassOtOActivity.class);

                } else {// 一对多
                    intent = new Intent(this, ClassLitClaActivity.class);
                }
                intent.putExtra("classId", classId);
                intent.putExtra("courseId", courseId);
                intent.putExtra("cosType", cosType);
                startActivity(intent);
                finish();
                break;
        }

    }

}

/*
 * Shows the textbook of a course passed in the "course" extra: cover image, name, volume count,
 * price and description. updateBookInfo fills every view once from onCreate, and the back row
 * calls onBackPressed.
 */
package com.brinovio.icoachu.models.course;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.CourseBook;
import com.brinovio.icoachu.entity.CourseDetail;
import com.brinovio.icoachu.tools.Tools;

/**
 * 教材信息
 */
public class TextBookActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout llBack;
    private ImageView imgCoverBg, imgCover;
    private TextView tvBookName, tvBookInfo, tvBookPrice, tvBookDesc;
    private CourseDetail mCourse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text_book);

        // The screen depends on this extra. mCourse and its CourseBook must both be present before
        // updateBookInfo runs.
        mCourse = (CourseDetail) getIntent().getExtras().getSerializable("course");

        llBack = (LinearLayout) findViewById(R.id.ll_back);
        imgCoverBg = (ImageView) findViewById(R.id.img_cover_bg);
        imgCover = (ImageView) findViewById(R.id.img_cover);
        tvBookName = (TextView) findViewById(R.id.tv_book_name);
        tvBookInfo = (TextView) findViewById(R.id.tv_book_info);
        tvBookPrice = (TextView) findViewById(R.id.tv_book_price);
        tvBookDesc = (TextView) findViewById(R.id.tv_desc);

        llBack.setOnClickListener(this);

        updateBookInfo(mCourse.getCosBook());
    }

    private void updateBookInfo(CourseBook book){

        // A solid title color is painted behind the cover image, independent of the loaded
        // picture.
        imgCoverBg.setBackgroundColor(getResources().getColor(R.color.text_color_title));

        Tools.GlideImageLoader80Height(this, book.getBookImgUrl(),
                imgCover);
        tvBookName.setText(book.getBookName());
        String info;
        // The count picks the wording. For example, 3 uses total_book_count_s formatted with "3",
        // while 1 or 0 uses total_book_count.
        if (mCourse.getCosBook().getBookNum() > 1){
            info = String.format(getString(R.string.total_book_count_s),
                    String.valueOf(mCourse.getCosBook().getBookNum()));
        }else{
            info = String.format(getString(R.string.total_book_count),
                    String.valueOf(mCourse.getCosBook().getBookNum()));
        }
        tvBookInfo.setText(info);

        // A null price hides the price view entirely; otherwise the currency symbol string is
        // prefixed to the price.
        if (book.getSalePrice() != null){
            tvBookPrice.setText(getString(R.string.rmb_symbol)
                    + book.getSalePrice());
        }else{
            tvBookPrice.setVisibility(View.GONE);
        }
        tvBookDesc.setText(book.getBookDesc());
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            onBackPressed();
        }
    }

    /**
     * These base-class hooks are left empty, and all setup happens in onCreate.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}

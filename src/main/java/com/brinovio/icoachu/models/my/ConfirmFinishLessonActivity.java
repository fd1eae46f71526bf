/*
 * Shows a window that fills the width and wraps its content height, hosting one of three fragment
 * flows picked by the "type" extra. Type 0 is confirm-finish followed by rewards, type 1 is
 * rewards only, and any other value is the comment form. After the fragments are added, initData
 * requests the lesson detail for "lesson_id". The handler passes the detail to whichever fragments
 * that type created. update(flag) then switches the visible fragment: 1 reveals rewards, and 2
 * swaps in a new comment fragment.
 */
package com.brinovio.icoachu.models.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.LessonDetail;
import com.brinovio.icoachu.entity.UserComment;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.lesson.CommentFragment;
import com.brinovio.icoachu.models.lesson.ConfirmFinishLessonFragment;
import com.brinovio.icoachu.models.lesson.RewardsTeacherFragment;

public class ConfirmFinishLessonActivity extends BaseActivity {

    private FragmentManager supportFragmentManager;
    private RewardsTeacherFragment rewardsTeacherFragment;
    private ConfirmFinishLessonFragment confirmFinishLessonFragment;
    private String lesson_id;
    private MyAsyncHttpClient httpClient;
    private CommentFragment commentFragment;
    private LessonDetail lessonDetail;
    /**
     * Decides which fragment fields are set; those not used by the chosen type stay null.
     */
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_finish_lesson);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        httpClient = MyAsyncHttpClient.getInstance(this);
        // initView runs before initData so the fragments exist before the detail reply is handed
        // to them.
        initView();
        initData();
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        lesson_id = intent.getStringExtra("lesson_id");
        type = intent.getIntExtra("type", 0);
        supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        // Type 0 adds both fragments but hides rewards until update(1) reveals it.
        if (type == 0) {
            confirmFinishLessonFragment = new ConfirmFinishLessonFragment();
            beginTransaction.add(R.id.container, confirmFinishLessonFragment);
            rewardsTeacherFragment = new RewardsTeacherFragment();
            beginTransaction.add(R.id.container, rewardsTeacherFragment);
            beginTransaction.hide(rewardsTeacherFragment);
            beginTransaction.show(confirmFinishLessonFragment);
            beginTransaction.commitAllowingStateLoss();
        } else if(type ==1){
            rewardsTeacherFragment = new RewardsTeacherFragment();
            beginTransaction.add(R.id.container, rewardsTeacherFragment).commitAllowingStateLoss();
        } else {
            commentFragment = new CommentFragment();
            // Passes an existing comment on to the fragment when the intent carries one.
            if(intent.getExtras().getParcelable("comment") != null){
                UserComment comment = intent.getExtras().getParcelable("comment");
                Bundle bundle = new Bundle();
                bundle.putParcelable("comment", comment);
                commentFragment.setArguments(bundle);
            }
            beginTransaction.add(R.id.container, commentFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void initData() {
        String url = "https://api.example:58081/coachStudApp/user/schedule/" +
                lesson_id + "/detail";
        // The reply arrives as message 13.
        httpClient.onGetHttp(url, handler, 13);

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String result = (String) msg.obj;

            switch (msg.what) {
                case 13:
                    JSONObject jsonObject = JSON.parseObject(result.toString());
                    lessonDetail = JSON.parseObject(jsonObject.getString("data"), LessonDetail.class);

                    // Routes the detail only to the fragments created for this type in initView.
                    if(type == 0) {
                        confirmFinishLessonFragment.setLessonDetail(lessonDetail);
                        rewardsTeacherFragment.setLessonDetail(lessonDetail);
                    } else if (type == 1){
                        rewardsTeacherFragment.setLessonDetail(lessonDetail);
                    } else {
                        commentFragment.setLesson(lessonDetail.getUserLsonScheId());
                    }
                    break;
            }
        }
    };

    /**
     * Flag 1 removes the confirm fragment and shows rewards. Flag 2 adds a fresh comment fragment
     * in place of the confirm fragment and needs lessonDetail from message 13 to have arrived
     * already. Any other flag does nothing.
     */
    public void update(int flag) {
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        if (flag == 1) {
            if(confirmFinishLessonFragment != null){
                beginTransaction.remove(confirmFinishLessonFragment);
            }
            if(rewardsTeacherFragment != null){
                beginTransaction.show(rewardsTeacherFragment);
            }
            beginTransaction.commitAllowingStateLoss();
        } else if (flag == 2) {
            commentFragment = new CommentFragment();
            beginTransaction.add(R.id.container, commentFragment);
            if(confirmFinishLessonFragment != null){
                beginTransaction.remove(confirmFinishLessonFragment);
            }
            beginTransaction.show(commentFragment);
            beginTransaction.commitAllowingStateLoss();
            // Runs right after the commit, giving the new fragment the lesson schedule id.
            commentFragment.setLesson(lessonDetail.getUserLsonScheId());
        }
    }


    @Override
    public void initListener() {

    }
}

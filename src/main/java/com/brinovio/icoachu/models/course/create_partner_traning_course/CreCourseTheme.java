/*
 * Shows a list of training themes fetched from the server and returns the user's choice to the
 * caller. The type extra picks the mode. With type 1, up to nine themes may be checked, and save
 * posts their ids, then returns the checked list once the reply arrives. With type 2, themes are
 * queried for the coachId extra, at most one stays checked, and save returns that theme without
 * posting. The fetch reply arrives as message 12, which parses the data array into themes and
 * builds the adapter through initTheme; the save reply arrives as message 13. The adapter's check
 * callback edits hasCheck on the shared themes list and enables save while anything is checked.
 */
package com.brinovio.icoachu.models.course.create_partner_traning_course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.ParTraThemeAdapter;
import com.brinovio.icoachu.entity.ParTraTheme;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreCourseTheme extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_operate)
    TextView tv_operate;

    private ParTraThemeAdapter adapter;
    private List<ParTraTheme> themes;
    /**
     * Checked themes collected in mode 1 at save time. It is cleared before each collection so
     * repeated taps do not duplicate entries, and sent back as the theme extra when message 13
     * arrives.
     */
    private List<ParTraTheme> courseThemes = new ArrayList<>();
    /**
     * Result code 0x4D (77), passed to setResult in both modes.
     */
    private static final int RESULT_CODE = 0x4D;
    /**
     * Recomputed after every check change; true while at least one theme is checked. Only the save
     * button's colour and clickability follow it.
     */
    private boolean canSave = false;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 12:
                    // Expects a JSON object whose data member is an array of ParTraTheme. The
                    // hasCheck values come from this reply, and initTheme clears them in mode 2.
                    JSONObject jsonObject = JSON.parseObject((String) msg.obj);
                    themes = JSON.parseArray(jsonObject.getString("data"), ParTraTheme.class);
                    initTheme();
                    break;
                case 13:
                    //保存
                    Intent intent = new Intent();
                    // Sends the list collected in onViewClick; the reply body in msg.obj is not
                    // read.
                    intent.putExtra("theme", (Serializable) courseThemes);
                    setResult(RESULT_CODE, intent);
                    finish();
                    break;
            }
        }
    };
    /**
     * coachId is read from the intent only when type is 2 and otherwise stays 0. requestTheme
     * appends it to the query for every type except 1.
     */
    private int type, coachId;
    private MyAsyncHttpClient httpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_course_theme);
        httpClient = MyAsyncHttpClient.getInstance(this);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", -1);
        if (type == 2) {
            coachId = getIntent().getIntExtra("coachId", -1);
        }
        initView();
        requestTheme();
    }

    private void requestTheme() {
        if (type == 1) {
            httpClient.onGetHttp("https://api.training-app.example:58081/coachStudApp/instr/querySubjectList?isMyOwn=0", handler, 12);
        } else {
            httpClient.onGetHttp("https://api.training-app.example:58081/coachStudApp/instr/querySubjectList?isMyOwn=0&instructorId=" + coachId, handler, 12);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        tv_title.setText(getString(R.string.training_theme));
        tv_operate.setText(getString(R.string.save));
        // Only mode 2 starts with save greyed out. In mode 1, save is active even before themes
        // arrive, which is why onViewClick checks themes for null.
        if (type == 2) {
            tv_operate.setTextColor(getResources().getColor(R.color.color_AAAAAA));
            tv_operate.setClickable(false);
        }
    }

    @Override
    public void initListener() {
    }

    @OnClick({R.id.ll_back, R.id.tv_operate})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_operate:
                // Nothing happens until themes has loaded.
                if (themes == null) {
                    break;
                }
                // Mode 1 rebuilds courseThemes from hasCheck and saves through the server; the
                // result is returned only once reply 13 arrives. An empty selection still posts,
                // with an empty subjectIdStr.
                if (type == 1) {
                    courseThemes.clear();
                    for (ParTraTheme theme : themes) {
                        if (theme.getHasCheck() == 1) {
                            courseThemes.add(theme);
                        }
                    }
                    saveCourseTheme();
                } else {
                    // Other modes return the checked theme directly, with no request; the
                    // single-select callback keeps at most one checked. If none is checked,
                    // nothing happens.
                    for (ParTraTheme theme : themes) {
                        if (theme.getHasCheck() == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("theme", theme);
                            setResult(RESULT_CODE, intent);
                            finish();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Joins the ids with commas and drops the trailing one; for example, ids 4, 7 and 9 give
     * "4,7,9". With an empty list the builder stays empty and nothing is deleted.
     */
    private void saveCourseTheme() {
        StringBuilder sb = new StringBuilder();
        for (ParTraTheme t : courseThemes) {
            sb.append(t.getId());
            sb.append(",");
        }
        String str = sb.toString();
        if (!TextUtils.isEmpty(str)) {
            str = sb.deleteCharAt(sb.length() - 1).toString();
        }

        RequestParams params = new RequestParams();
        params.put("subjectIdStr", str);
        httpClient.onPostHttp("https://api.training-app.example:58081/coachStudApp/instr/chooseSubjects", params, handler, 13);
    }

    /**
     * Called when the fetch reply arrives. The adapter and its check listener are created on the
     * first call; a later call only notifies the existing adapter.
     */
    public void initTheme() {
        // Mode 2 starts with nothing checked, whatever the server sent.
        if (type == 2) {
            //单选
            for (ParTraTheme theme : themes) {
                theme.setHasCheck(0);
            }
        }
        if (adapter == null) {
            adapter = new ParTraThemeAdapter(this, themes);
            adapter.setOnCheckChangeListener(new ParTraThemeAdapter.OnCheckChangeListener() {
                @Override
                public void onCheckChanged(int position, boolean isChecked) {
                    // Mode 1 counts the checked themes before accepting a new one. With 8 checked,
                    // the ninth is accepted; with 9, the toast shows and hasCheck stays 0 for the
                    // tapped theme.
                    if (type == 1) {
                        if(!isChecked){
                            themes.get(position).setHasCheck(0);
                        }else{
                            //多选
                            int color = 0;
                            for (ParTraTheme t : themes) {
                                if (t.getHasCheck() == 1) {
                                    color += 1;
                                }
                            }
                            if (color < 9) {
                                themes.get(position).setHasCheck(1);
                            } else {
                                UIUtils.Toast(getString(R.string.no_more_than_nine_theme), false);
                            }
                        }
                    } else {
                        // Single select: clear every theme, then mark the tapped one.
                        if(!isChecked){
                            themes.get(position).setHasCheck(0);
                        }else{
                            for (ParTraTheme theme : themes) {
                                theme.setHasCheck(0);
                            }
                            themes.get(position).setHasCheck(1);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    canSave = false;
                    // Stops at the first checked theme; if none is found, canSave stays false and
                    // the block below greys the button.
                    for (ParTraTheme theme : themes) {
                        if (theme.getHasCheck() == 1) {
                            canSave = true;
                            tv_operate.setTextColor(getResources().getColor(R.color.text_color_red));
                            tv_operate.setClickable(true);
                            break;
                        }
                    }
                    if (!canSave) {
                        tv_operate.setTextColor(getResources().getColor(R.color.color_AAAAAA));
                        tv_operate.setClickable(false);
                    }
                }
            });
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

}

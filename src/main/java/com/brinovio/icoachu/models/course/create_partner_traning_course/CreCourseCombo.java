/*
 * Edits the set of lesson-count packages offered for a course and saves them to the server.
 * onCreate binds views with ButterKnife and takes the combo list from the intent extra. The add
 * button opens a dialog whose confirmed number is checked and appended by refreshCombo, while each
 * tag's delete icon removes its entry. initBtn and initList rerun after changes to keep the add
 * button, the tag flow and the save action in step with combos. Saving joins the lesson counts
 * into a comma list and posts it; the what-12 reply returns the list to the caller with result
 * code 33 and closes the screen.
 */
package com.brinovio.icoachu.models.course.create_partner_traning_course;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.PTComboEntity;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.label.FlowLayout;
import com.brinovio.icoachu.label.TagAdapter;
import com.brinovio.icoachu.label.TagFlowLayout;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreCourseCombo extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_operate)
    TextView tv_operate;
    @BindView(R.id.tagFlow)
    TagFlowLayout tagFlow;

    private TagAdapter tagAdapter;

    /**
     * Packages being edited; read from the combo extra, changed in place by add and delete, and
     * sent back as the result. initView calls isEmpty on it, so the extra has to be present.
     */
    private List<PTComboEntity> combos;

    private MyAsyncHttpClient httpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_course_combo);
        ButterKnife.bind(this);
        httpClient = MyAsyncHttpClient.getInstance(CreCourseCombo.this);
        combos = (List<PTComboEntity>)getIntent().getSerializableExtra("combo");
        initView();
    }



    @Override
    public void initView() {
        tv_title.setText(getString(R.string.sale_combo));
        tv_operate.setText(getString(R.string.save));


        // With nothing to edit yet, save is greyed and unclickable; the tag adapter is then first
        // created by the first add.
        if(!combos.isEmpty()){
            initBtn();
            initList();
        } else {
            tv_operate.setTextColor(getResources().getColor(R.color.color_AAAAAA));
            tv_operate.setClickable(false);
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        //没有事件
    }

    @OnClick({R.id.ll_back, R.id.btn_add, R.id.tv_operate})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.btn_add:
                editCount();
                break;

            case R.id.tv_operate:
                //保存数据
                saveCourseCombo();
                break;
        }
    }

    /***
     * 保存 数据
     */
    private void saveCourseCombo() {
        StringBuilder sb = new StringBuilder();
        for(PTComboEntity combo:combos){
            sb.append(combo.getLsonNum()).append(",");
        }
        // Example: counts 10, 20 and 50 give 10,20,50; the trailing comma is removed only when
        // something was appended.
        if(!TextUtils.isEmpty(sb.toString()))sb.deleteCharAt(sb.length()-1);
        JSONObject jo = new JSONObject();
        try {
            // The joined counts go out as the single field cosSkuJson.
            jo.put("cosSkuJson",sb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://app-server.example:58081/coachStudApp/instr/saveMyOwnCourse";
        // The reply comes back to handler as what code 12.
        MyAsyncHttpClient.onPostHttpJson(url,jo, handler, 12);
    }

    //弹框选项
    private void editCount(){
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // Set after show(), this replaces the dialog's default body with the count editor layout.
        dialog.getWindow().setContentView(R.layout.dialog_edit_course_count);//设置弹出框加载的布局
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);

        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_tip = (TextView) dialog.findViewById(R.id.tv_tip);
        final NoClipBoardEditText et_content = (NoClipBoardEditText) dialog.findViewById(R.id.et_content);
        TextView tv_confirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        TextView tv_cancle = (TextView) dialog.findViewById(R.id.tv_cancle);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Blank input just closes the dialog without adding.
                if (TextUtils.isEmpty(et_content.getText().toString().trim())) return;
                int count = Integer.valueOf(et_content.getText().toString().trim());
                // Accepted range is 1 to 200; 0 or 250 shows the maximum-count toast and adds
                // nothing.
                if((Integer.valueOf(count)>200)||(Integer.valueOf(count)==0)){
                    UIUtils.Toast(getResources().getString(R.string.create_course_biggest_count),false);
                    return;
                }
                //判断填写重复
                for(PTComboEntity combo:combos){
                    if(combo.getLsonNum() == count){
                        UIUtils.Toast(getString(R.string.combo_count_can_not_repeat),false);
                        return;
                    }
                }

                //refresh list
                refreshCombo(count);

            }
        });
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard serve the dialog's edit text; the
        // 100 ms delayed post then opens it once focus is taken.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //自动弹出软键盘
        et_content.setFocusableInTouchMode(true);
        et_content.requestFocus();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_content, 0);
            }
        }, 100);
    }

    /**
     * Used both to post the delayed keyboard runnable and to receive the save reply.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 12:
                    Intent intent = new Intent();
                    intent.putExtra("combo",(ArrayList<PTComboEntity>)combos);
                    // Sends the edited list back under combo with RESULT_CODE, then closes.
                    setResult(RESULT_CODE,intent);
                    finish();
                    break;
            }
        }
    };

    private static final int RESULT_CODE = 33;

    /**
     * Appends a checked count, then refreshes the add button, the tags and the save state.
     */
    public void refreshCombo(int count){
        PTComboEntity combo = new PTComboEntity();
        combo.setLsonNum(count);
        combos.add(combo);
        initBtn();
        initList();
    }

    @BindView(R.id.btn_add)
    Button btn_add;
    private void initBtn(){
        // Caps the list at 10 packages by disabling add when the size reaches 10; deleting one
        // re-enables it.
        if(combos.size() == 10){
            btn_add.setClickable(false);
            btn_add.setEnabled(false);
        }else{
            btn_add.setClickable(true);
            btn_add.setEnabled(true);
        }
    }
    public void initList() {
        final LayoutInflater mInflater = LayoutInflater.from(this);
        // The adapter is created once over combos itself, so later changes only need
        // notifyDataChanged.
        if (tagAdapter == null) {
            //创建并设置Adapter
            tagAdapter = new TagAdapter<PTComboEntity>(combos) {
                @Override
                public View getView(FlowLayout parent, final int position, PTComboEntity s) {
                    View view = mInflater.inflate(R.layout.item_combo,tagFlow,false);

                    TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
                    ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
                    iv_delete.setVisibility(View.VISIBLE);
                    iv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes by the position captured when this tag view was built, then
                            // refreshes the tags and the add button.
                            combos.remove(position);
                            tagAdapter.notifyDataChanged();
                            initBtn();
                        }
                    });
                    tv_count.setText(String.format(getString(R.string.course_count),String.valueOf(s.getLsonNum())));
                    return view;
                }
            };
            tagFlow.setAdapter(tagAdapter);
        } else {
            tagAdapter.notifyDataChanged();
        }
        // Save is enabled only while at least one package exists, shown by red rather than grey
        // text.
        if (combos.isEmpty()) {
            tv_operate.setTextColor(getResources().getColor(R.color.color_AAAAAA));
            tv_operate.setClickable(false);
        } else {
            tv_operate.setTextColor(getResources().getColor(R.color.text_color_red));
            tv_operate.setClickable(true);
        }
    }
}

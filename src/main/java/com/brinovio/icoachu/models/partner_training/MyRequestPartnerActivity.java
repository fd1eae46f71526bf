/*
 * Shows one of the user's own study-partner requests, passed in as the "entity" extra, with its
 * text, practice count, first attached picture and a bump-to-top checkbox. initView fills the
 * views once from the entity. Tapping the picture opens a full-screen preview, the checkbox posts
 * a bump request, and the operate view asks for confirmation before sending a delete. Both
 * requests put the cached token in a header on the shared client. Leaving through the cancel view,
 * the back key or a child screen that returns 44 reports result code 44 to the caller.
 */
package com.brinovio.icoachu.models.partner_training;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.MyRequestPartnerEntity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MyRequestPartnerActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_cancle,tv_count,tv_operate,tv_content;
    private CheckBox checkbox;
    private ImageView iv_pic;

    private MyRequestPartnerEntity entity;
    private CacheUtil cacheUtil;
    /**
     * Request code for the screen opened after a successful delete; onActivityResult only reacts
     * to results that carry this code.
     */
    private static int Request_Code=33;
    /**
     * Result code this screen hands back each time it finishes itself, and also the code it waits
     * for from the child before closing in turn.
     */
    private static int Result_CODE=44;
    /**
     * Holds the URLs for the preview; it is cleared on each tap so repeated taps do not pile up
     * entries.
     */
    ArrayList<String> bigList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_req_partner);
        // The entity must arrive in the extras under "entity"; if it is null, setup stops before
        // any view is bound or any listener is set.
        entity= (MyRequestPartnerEntity) getIntent().getExtras().get("entity");
        if(entity==null)return;
        cacheUtil=CacheUtil.getInstance(this);
        initView();
    }

    @Override
    public void initView() {
        tv_cancle= (TextView) findViewById(R.id.tv_cancle);
        checkbox= (CheckBox) findViewById(R.id.checkbox);
        iv_pic= (ImageView) findViewById(R.id.iv_pic);
        tv_operate= (TextView) findViewById(R.id.tv_operate);
        tv_content= (TextView) findViewById(R.id.tv_content);
        tv_count= (TextView) findViewById(R.id.tv_count);

        tv_operate.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        iv_pic.setOnClickListener(this);

        tv_content.setText(entity.getContent());
        String counts="";
        // Counts above 1 use the plural format string, while 0 and 1 use the singular one. The
        // count is passed as a String, so both resources must format it as text.
        if(entity.getCountPractice()>1){
            counts=String.format(mContext.getResources().getString(R.string.study_count_tog_s), entity.getCountPractice()+"");
        }else{
            counts=String.format(mContext.getResources().getString(R.string.study_count_tog), entity.getCountPractice()+"");
        }
        tv_count.setText(counts);
        // Only the first attachment is shown, and its stored pixel width and height drive the
        // sizing in cutImageview.
        if(entity.getAttachReqList().size()>0){//有图片
            int picwWidht=entity.getAttachReqList().get(0).getFileWidth();
            int picHeight=entity.getAttachReqList().get(0).getFileHeigh();
            cutImageview(entity.getAttachReqList().get(0).getUrl(),iv_pic,picwWidht,picHeight);
        }else{//没图片
            iv_pic.setVisibility(View.GONE);
        }
        // allowedUp 0 shows the box ticked with the already-bumped text and locks it; any other
        // value leaves it unticked and clickable.
        if(entity.getAllowedUp()==0){//不可以顶
            checkbox.setChecked(true);
            checkbox.setText(getResources().getString(R.string.today_uped));
            checkbox.setClickable(false);
            checkbox.setEnabled(false);
        }else{
            checkbox.setChecked(false);
            checkbox.setText(getResources().getString(R.string.up_to_top));
        }
        checkbox.setOnClickListener(this);
    }
    /**
     * Sizes the picture view in dp from the source pixel size, then loads the path into it.
     * Example: 400x300 has ratio 1.33, giving 229x172; 1000x200 has ratio 5, giving 229x112;
     * 100x150 is under 229 on both sides and keeps 100x150; a height of 0 collapses the view to
     * 0x0.
     */
    public void cutImageview(String path,ImageView imgView,int width,int height){
        // sizes in dp; small pictures keep their own size, larger ones are scaled by aspect ratio
        int picwWidht=229;
        int picHeight=height;
        if(height!=0){
            // Only pictures with a side of 229 or more are rescaled: tall ones (ratio up to 0.9)
            // become 184x229, and near-square ones (up to 1.1) become 229x229.
            if(!(width<229f&&height<229f)){
                float f=(float)width/(float)height;
                if(0<=f&&f<=0.9){
                    picHeight=229;
                    picwWidht=184;
                }else if(0.9<f&&f<=1.1){
                    picHeight=229;
                }else if(1.1<f&&f<=1.6){
                    picHeight=172;
                }else if(width > 20){//超长图
                    picHeight=112;
                }else{
                    picwWidht=0;
                    picHeight=0;
                }
            }else{
                picwWidht=width;
                picHeight=height;
            }
        }else{
            picwWidht=0;
            picHeight=0;
        }
        LinearLayout.LayoutParams para;
        // The cast needs the view to sit in a LinearLayout, because the params are reused with a
        // gravity set on them.
        para = (LinearLayout.LayoutParams)imgView.getLayoutParams();
        para.width= UIUtils.dp2px(picwWidht);
        para.height= UIUtils.dp2px(picHeight);
        para.gravity = Gravity.LEFT;
        imgView.setLayoutParams(para);
        Tools.GlideImageLoaderLocal(mContext,path,imgView);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pic://查看大图
                toBigPic();
                break;
            case R.id.checkbox://置首
                upToFirst();
                break;
            case R.id.tv_operate://撤回
                showDelete();
                break;
            // Closes the screen with result 44 and an empty intent, the same way the back key
            // does.
            case R.id.tv_cancle:
                Intent intent =new Intent();
                setResult(Result_CODE,intent);
                finish();
                break;
        }
    }

    /**
     * Opens the first attachment in a full-screen preview, using the same URL for both original
     * and thumbnail and hiding the download button. It can only be reached by tapping iv_pic,
     * which initView hides when the attachment list is empty, so index 0 exists when it runs.
     */
    private void toBigPic() {
            bigList.clear();
            bigList.add(entity.getAttachReqList().get(0).getUrl());
            List<ImageInfo> infos = new ArrayList<>();
            for (String s : bigList) {
                ImageInfo info = new ImageInfo();
                info.setOriginUrl(s);
                info.setThumbnailUrl(s);
                infos.add(info);
            }
            ImagePreview
                    .getInstance()
                    .setContext(this)
                    .setImageInfoList(infos)
                    .setIndex(0)
                    .setShowDownButton(false)
                    .start();
    }

    @Override
    public void onBackPressed() {
        Intent intent =new Intent();
        setResult(Result_CODE,intent);
        finish();
    }

    /**
     * Posts the bump request for this entity's id. A 200 reply whose JSON code is 0 locks the
     * checkbox as already bumped. A failed request unticks the box, restores the bump text and
     * shows a toast.
     */
    private void upToFirst(){
        String tokenKey = cacheUtil.getTokenKey();
        // The token header is set on the shared client before each request.
        client.addHeader("token", tokenKey);
        client.post("https://api.example:58081/coachStudApp/qa/practice/"+entity.getId()+"/up", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                switch (statusCode) {
                    case 200:
                        // Any other status that reaches onSuccess, or a non-zero code, changes
                        // nothing on screen.
                        com.alibaba.fastjson.JSONObject object = JSON.parseObject(json);
                        int code = object.getInteger("code");
                        if(code==0){
                            checkbox.setChecked(true);
                            checkbox.setText(getResources().getString(R.string.today_uped));
                            checkbox.setClickable(false);
                            checkbox.setEnabled(false);
                        }
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                checkbox.setChecked(false);
                checkbox.setText(getResources().getString(R.string.up_to_top));
                UIUtils.Toast(getResources().getString(R.string.up_totop_failed),false);
            }
        });
    }

    /**
     * Shows a custom confirmation dialog. The layout's tv_confirm view is labelled no and only
     * dismisses, while tv_cancle is labelled yes and starts the delete before dismissing.
     */
    private void showDelete() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() runs before the custom layout is set, so the window content is replaced after the
        // dialog has built its own, and the findViewById calls below then find the custom views.
        dialog.show();
        dialog.getWindow().setContentView(R.layout.ask_ques_cancle_dialog);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(params);
        TextView tv_content= (TextView) dialog.findViewById(R.id.tv_content);
        TextView tv_confirm= (TextView) dialog.findViewById(R.id.tv_confirm);
        TextView tv_cancle= (TextView) dialog.findViewById(R.id.tv_cancle);

        tv_content.setText(getResources().getString(R.string.sure_to_delete));
        tv_confirm.setText(getResources().getString(R.string.no));
        tv_cancle.setText(getResources().getString(R.string.yes));

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the delete for this entity's id. On a 200 reply with JSON code 0 it opens
     * RequestStudyPartnerActivity for a result under Request_Code rather than finishing. A failure
     * only shows a toast.
     */
    private void delete() {
        String tokenKey = cacheUtil.getTokenKey();
        client.addHeader("token", tokenKey);
        client.delete("https://api.example:58081/coachStudApp/qa/practice/"+entity.getId()+"/delete", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                switch (statusCode) {
                    case 200:
                        com.alibaba.fastjson.JSONObject object = JSON.parseObject(json);
                        int code = object.getInteger("code");
                        if (code == 0) {
                            Intent intent = new Intent(MyRequestPartnerActivity.this, RequestStudyPartnerActivity.class);
                            startActivityForResult(intent,Request_Code);
                        }
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                UIUtils.Toast(getResources().getString(R.string.delete_failed), false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Chains the exit: when the child opened after the delete returns 44, this screen also
        // returns 44 and finishes, so its caller gets one result. Any other code leaves this
        // screen open.
        if(requestCode==Request_Code&&resultCode==Result_CODE){
            Intent intent =new Intent();
            setResult(Result_CODE,intent);
            finish();
        }
    }
}

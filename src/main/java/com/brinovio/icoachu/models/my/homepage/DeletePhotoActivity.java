/*
 * Lets the user pick photos from a grid passed in as the "image_list" extra and delete them on the
 * server. Taps reach selectChange through the adapter callback, which toggles a photo in
 * PhotosMap, keyed by photo id, and updates the title count. The delete icon collects the selected
 * ids and asks for confirmation, then posts them as JSON. The handler checks the reply code: on 0
 * it returns a result with flag true and closes; on any other code it passes the code to
 * CacheUtil. Every exit path shown sets RESULTCODE with a boolean "flag" extra that tells the
 * caller whether a deletion succeeded.
 */
package com.brinovio.icoachu.models.my.homepage;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.DeletePhotoAdapter;
import com.brinovio.icoachu.entity.Photos;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.CacheUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeletePhotoActivity extends BaseActivity implements View.OnClickListener,DeletePhotoAdapter.SeleteChangeCallBack {


    private TextView tvTitle;
    private TextView tvOperate;
    private ImageView imgDelete;
    private GridView gv;
    private ArrayList<Photos> mDataList;
    /**
     * Holds the currently selected photos keyed by getId(). Its size drives the title, and an
     * empty map blocks deletion. Photos that share an id share one entry.
     */
    private Map<Integer,Photos> PhotosMap = new HashMap<>();
    private DeletePhotoAdapter adapter;
    protected static final int RESULTCODE = 122;
    /**
     * Set to true only after the server confirms a deletion; the back key reports it to the
     * caller.
     */
    private boolean flag;
    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtilInstance;

    // 启动预览页面的请求码
    public static final int REQUEST_CODE = 1;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The value 12 matches the request code passed in httpPhotosData.
            if(msg.what == 12){
                String data = (String) msg.obj;
                int code= JSON.parseObject(data).getIntValue("code");
                // A code of 0 means the deletion succeeded. The result is set before leaving so
                // the caller receives flag true.
                if (0 == code) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("flag",true);
                    setResult(RESULTCODE,mIntent);
                    flag = true;
                    onBackPressed();
                    finish();
                } else {
                    cacheUtilInstance.errorMessagenum(code, null);
                }
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_photo);
        cacheUtilInstance=CacheUtil.getInstance(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        initViews();
        initDatas();
    }

    private void initViews(){
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvOperate = (TextView) findViewById(R.id.tv_operate);
        imgDelete = (ImageView) findViewById(R.id.img_delete);
        gv = (GridView) findViewById(R.id.gv);
        tvOperate.setOnClickListener(this);
        imgDelete.setOnClickListener(this);
    }

    private void initDatas(){
        // The extra must hold an ArrayList of Photos, because of the cast. This same list backs
        // the adapter and is indexed by selectChange.
        mDataList = (ArrayList<Photos>) getIntent().getSerializableExtra("image_list");
        updateDataPhotos(mDataList);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * 启动预览页面
     *
     * @param currentImgPosition
     */
    private void startPreViewActivity(List<Photos> pathList, int currentImgPosition) {
        ArrayList<Integer> selectedList = new ArrayList<>();
        List<Photos> list1 = new ArrayList<>(PhotosMap.values());
        for (int i = 0; i < list1.size(); i++) {
            selectedList.add(list1.get(i).listPosition);
        }
        //跳转到预览页面
        Intent intent = new Intent(DeletePhotoActivity.this, ImageZoomDeleteActivity.class);
        intent.putExtra("image_list", (Serializable) pathList);
        intent.putIntegerArrayListExtra("image_select_position_list", selectedList);
        intent.putExtra("current_img_position", currentImgPosition);
        DeletePhotoActivity.this.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Picks the plural string when num is above 1. For example, 3 uses select_counts with "3",
     * while 0 or 1 uses select_count.
     */
    private void changeBtnStatu(int num){
        String title;
        if(num>1){
             title = String.format(getResources().getString(R.string.select_counts),""+num);
        }else {
            title = String.format(getResources().getString(R.string.select_count),""+num);
        }
        tvTitle.setText(title);
    }
    private void updateDataPhotos(ArrayList<Photos> listSub) {
        // Passes this activity as the callback so that selections in the grid call selectChange.
        adapter = new DeletePhotoAdapter(this,listSub, this);
        gv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Toggles selection of the photo at the grid position. For example, tapping a photo with id 42
     * stores 42 in PhotosMap, and tapping it again removes it. The title and grid are refreshed
     * each time.
     */
    @Override
    public void selectChange(int position) {
       Photos Photos=mDataList.get(position);
        if (Photos.isSelected()) {
            Photos.setSelected(false);
            PhotosMap.remove(Photos.getId());
        } else {
            Photos.setSelected(true);
            PhotosMap.put(Photos.getId(), Photos);
        }
        changeBtnStatu(PhotosMap.size());
        adapter.notifyDataSetChanged();
    }

    /**
     * Only the first back key event, with repeat count 0, is handled and returns the current flag.
     * Any other key returns false without calling super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截返回按钮事件
        if (keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
            Intent intent = new Intent();
            intent.putExtra("flag",flag);
            setResult(RESULTCODE,intent);
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        ArrayList<Integer> listId=new ArrayList<>();
        switch (v.getId()) {
            case R.id.tv_operate:
                // The operate button leaves reporting that nothing was deleted.
                flag=false;
                Intent intent = new Intent();
                intent.putExtra("flag",flag);
                setResult(RESULTCODE,intent);
                DeletePhotoActivity.this.onBackPressed();
                finish();
                break;
            case R.id.img_delete:
                // With nothing selected, the delete icon does nothing and no dialog opens.
                if(PhotosMap.size()==0){
                    return;
                }
                if(!PhotosMap.isEmpty()){
                    // Collects the photo ids, which are the map keys, in HashMap iteration order.
                    for (Integer integer : PhotosMap.keySet()) {
                        listId.add(integer);
                    }
                }
                showDialog(listId);
                break;

            default:
                break;
        }

    }
    /**
     * 点击提交网络请求
     *
     */
    private void httpPhotosData(ArrayList<Integer> listId) throws UnsupportedEncodingException {
        // Builds a body like {"ids":[5,9]} for ids 5 and 9. If a JSONException occurs it is only
        // logged, and the request is still sent with whatever was built.
        JSONObject json=new JSONObject();
        try {
            JSONArray jsonArray=new JSONArray();
            for (Integer integer : listId) {
                jsonArray.put(integer);
            }
            json.put("ids",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        httpClient.onPostHttpJson("https://api.example:58081/app/album/photos" ,json,handler,12);
    }
    /**
     * Shows a confirmation dialog with the title hidden. The custom layout is set on the window
     * after show(), and the buttons are then looked up in it.
     */
    private void showDialog(final ArrayList<Integer> listId) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.item_detail_dialog);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(params);
        TextView content = (TextView) dialog.findViewById(R.id.dilaog_content);
        TextView tv_title=(TextView)dialog.findViewById(R.id.dilaog_title);
        TextView bt_comfirm = (TextView) dialog.findViewById(R.id.comfirm);
        TextView bt_cancel = (TextView) dialog.findViewById(R.id.item_cancel);
        tv_title.setVisibility(View.GONE);
        content.setText(getString(R.string.delete_hint));
        bt_cancel.setText(getString(R.string.cancel));
        bt_comfirm.setText(getString(R.string.confirm));
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirm sends the request and dismisses the dialog at once; the outcome arrives later in
        // the handler.
        bt_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    httpPhotosData(listId);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
    }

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

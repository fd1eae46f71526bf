/*
 * Shows the user's saved addresses in a list and opens the add-address screen on request. Each
 * onResume sends a GET through the shared HTTP client with message code 12. The response comes
 * back to mHandler, which parses the JSON, records the count and passes the list to update. update
 * either fills the ListView or shows the empty-state page. An intent extra "from" equal to "ttm"
 * changes the title and is passed to each adapter as isFromTTM.
 */
package com.brinovio.icoachu.models.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.AddressAdapter;
import com.brinovio.icoachu.entity.Address;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;

//我的地址列表
public class MyAddressActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.lv)
    ListView lv;

    private String from;
    /**
     * Set once in onCreate and handed to every new AddressAdapter.
     */
    private boolean isFromTTM = false;
    /**
     * Number of addresses in the last successful response. It stays 0 until a response arrives,
     * and the add button checks it against a limit of 10.
     */
    private int mCount;
    private AddressAdapter mAdatper;
    @BindView(R.id.empty_bg)
    View empty_bg;
    @BindView(R.id.empty_bg_iv)
    ImageView empty_bg_iv;
    @BindView(R.id.empty_bg_tv)
    TextView empty_bg_tv;
    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtilInstance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
        cacheUtilInstance= CacheUtil.getInstance(this);
        httpClient = MyAsyncHttpClient.getInstance(this);

        from = getIntent().getStringExtra("from");
        if(TextUtils.equals(from,"ttm")){
            isFromTTM = true;
            tvTitle.setText(getString(R.string.choose_add));
        }else{
            tvTitle.setText(getString(R.string.address_manage));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here instead of in onCreate reloads the list every time the screen returns, for
        // example after AddressAddActivity closes.
        getAddress();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
    }
    private void getAddress(){
        // The 12 passed here is the msg.what value that mHandler's switch matches. The result
        // arrives asynchronously.
        httpClient.onGetHttp("https://api.appserver.example:58081/coachStudApp/addresses",mHandler,12);
    }

    /**
     * The no-argument Handler is created while the activity is constructed on the main thread, so
     * it uses the main Looper and can touch views directly.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 12:
                    JSONObject jsonObject1 = JSON.parseObject((String) msg.obj);
                    int responseCode = jsonObject1.getIntValue("code");
                    // Only code 0 counts as success. Any other code goes to errorMessagenum, and
                    // whatever list was shown before stays as it was.
                    if(responseCode==0){
                        String data = jsonObject1.getString("data");
                        ArrayList<Address> addresses = (ArrayList<Address>) JSON.parseArray(data,Address.class);
                        // mCount is set before update so the add-button check sees the new size.
                        mCount = addresses.size();
                        update(addresses);
                    }else {
                        cacheUtilInstance.errorMessagenum(responseCode,null);
                    }
                    break;
            }
        }
    };
    private void update(ArrayList<Address> addresses) {
        // A fresh adapter is built on every load. With zero addresses the list is hidden and the
        // empty-state image and hint text are shown instead.
        if(addresses.size()>0){
            mAdatper = new AddressAdapter(this,addresses,isFromTTM);
            lv.setAdapter(mAdatper);
            empty_bg.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        }else {
            empty_bg.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
            setEmptyPage
                    (
                            empty_bg_iv,
                            empty_bg_tv,
                            null, R.mipmap
                                    .pic_address,
                            UIUtils.getString(R.string
                                    .hint_address_empty),
                            null
                    );
        }
    }

    @Override
    public void initListener() {
    }

    /**
     * setResult runs before super.onBackPressed finishes the screen, as on the img_back path, so
     * the caller receives result code 3.
     */
    @Override
    public void onBackPressed() {
        setResult(3,new Intent());
        super.onBackPressed();
    }

    @OnClick({R.id.img_back, R.id.tv_address})
    public void ViewsOnClickListener(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                setResult(3,new Intent());
                finish();
                break;
            case R.id.tv_address:
                // Example: with 10 addresses loaded, mCount is 10, so the toast appears and no add
                // screen opens. With 9 addresses, the add screen starts.
                if((mCount)>=10){
                    showLongToast(getString(R.string.address_count_max));
                }else {
                    startActivity(new Intent(this, AddressAddActivity.class));
                }
                break;

        }
    }
}

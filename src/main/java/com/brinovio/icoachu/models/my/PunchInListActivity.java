/*
 * Shows the full, paged list of recent check-ins in a pull-to-refresh list. Pages of 20 are
 * requested using curPage, and replies arrive on mHandler under code 13. tagRefresh records
 * whether the pending request was a refresh, which replaces the list, or a load-more, which
 * appends to it. Tapping an entry opens the own homepage when its id matches the logged-in user;
 * otherwise it requests that user's homepage under code 12, which passes through the second
 * handler to show a toast or open the profile.
 */
package com.brinovio.icoachu.models.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.PunchListAdatper;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.entity.PunchUsers;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;

public class PunchInListActivity extends BaseActivity{

    private CacheUtil cacheUtilInstance;
    private PunchListAdatper adapter;
    /**
     * Accumulates entries across pages and is cleared only when a refresh reply with data arrives.
     */
    private ArrayList<PunchUsers> list = new ArrayList<PunchUsers>();
    private MyAsyncHttpClient httpClient;
    /**
     * The next page to request; it starts at 1 and advances after each reply that contains data.
     */
    private int curPage = 1;
    /**
     * Chooses how the next list reply is applied, and whether the refresh or the load-more spinner
     * is stopped.
     */
    private int tagRefresh = TAG_REFRESH;
    private final static int TAG_LOAD_MORE = 2;
    private final static int TAG_REFRESH = 1;
    
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.my_list)
    XListView myListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coach);
        ButterKnife.bind(this);
        cacheUtilInstance = CacheUtil.getInstance(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        initDataView();
    }

    @Override
    public void initData() {
        
    }

    @Override
    public void initView() {
        
    }

    @Override
    public void initListener() {
        
    }

    public void initDataView() {
        tv_title.setText(getString(R.string.punch_in_ing));
        // Both gestures start enabled; load-more is turned off later when a page comes back short.
        myListView.setPullLoadEnable(true);
        myListView.setPullRefreshEnable(true);
        myListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1.
                curPage = 1;
                tagRefresh = TAG_REFRESH;
                HttpPunchData(curPage);
            }

            @Override
            public void onLoadMore() {
                // curPage already points past the last loaded page: after page 1 it is 2, so
                // load-more fetches page 2 and then moves it to 3.
                tagRefresh = TAG_LOAD_MORE;
                HttpPunchData(curPage);
            }
        });
        // The first load counts as a refresh, so its reply clears the list and stops the refresh
        // spinner.
        tagRefresh = TAG_REFRESH;
        HttpPunchData(curPage);
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
                // Positions are offset by one from list indices, so position 1 maps to the first
                // entry.
                Integer userId = list.get(position-1).getId();
                
                if (cacheUtilInstance.isLogin()) {
                    // The cached user id is a string, so it is parsed before comparing with the
                    // entry's Integer id.
                    if (userId.equals(Integer.parseInt(cacheUtilInstance.getUserId()))) {
                    	 Intent intState = new Intent(PunchInListActivity.this, MyPersonalHomepageActivity.class);
                         startActivity(intState);
                    }else {
                    	 httpHomePageDate(userId);
                    }
                }else {
                	 httpHomePageDate(userId);
                }
            }
        });

    }
    
    public void httpHomePageDate(Integer userId){
        String url = "https://app-server.example:58081/coachStudApp/users/" +userId;
        // The reply is handled under code 12.
        httpClient.onGetHttp(url,mHandler, 12);
    }
    
    /**
     * arg1 values that mHandler case 12 sets to choose between the toast and opening the profile.
     */
    private final int ISBLACKEDBYUSER= 1;
    private final int NOBLACKEDBYUSER=2;
    
    /**
     * Called directly from mHandler, so it runs synchronously within that reply's handling.
     */
    Handler handler = new Handler() {
    	public void handleMessage(android.os.Message msg) {
    		
    		switch (msg.arg1) {
    		case ISBLACKEDBYUSER:
    			showShortToast(getResources().getString(R.string.hint_access_authority));
    			break;
    		case NOBLACKEDBYUSER:
    			
    			Bundle b = msg.getData();
    			HomePage homePage = (HomePage)b.getSerializable("home_page_key");
    			Bundle bundle = new Bundle();
    			Intent i=new Intent(PunchInListActivity.this,PersonalHomepageActivity.class);
    			bundle.putInt("user_user_id_key", homePage.getId());
    			bundle.putString("name",homePage.getNick());
    			i.putExtras(bundle);
    			startActivity(i);
    			break;
    		}
    		
    	};
    };
    /**
     * Http接口出数据
     * @param curPage
     */
	public void HttpPunchData(int curPage) {
		// The reply is handled under code 13 and is applied according to tagRefresh.
		httpClient.onGetHttp("https://app-server.example:58081/coachStudApp/punch/daily?pageNumber=" + curPage + "&pageSize=20" ,mHandler, 13);
	}

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            switch (msg.what) {
            case 12:
            	JSONObject homeObj = JSON.parseObject(result);
				int homeCode = homeObj.getIntValue("code");
				if (homeCode == 0) {
					
					HomePage homePage = JSON.parseObject(homeObj.getString("data"), HomePage.class);
					Boolean isBlackedByUser = homePage.getIsBlackedByUser();
					Message msg2 = new Message();
					Bundle b = new Bundle();
					if(isBlackedByUser){
						msg2.arg1=ISBLACKEDBYUSER;
						handler.handleMessage(msg2);
					}else{
						msg2.arg1=NOBLACKEDBYUSER;
						b.putSerializable("home_page_key", homePage);
						msg2.setData(b);
						handler.handleMessage(msg2);
					}
				}else {
					cacheUtilInstance.errorMessagenum(homeCode, null);
				}

				break;
            case 13:
                JSONObject obj = JSON.parseObject(result);
                int code = obj.getIntValue("code");
                if (code == 0) {
                	JSONObject dataObj = obj.getJSONObject("data");
                    // A data object whose text is two characters long, such as "{}", counts as
                    // having no entries.
                    if (dataObj.toString().length() != 2) {
                        ArrayList<PunchUsers> list2  = (ArrayList<PunchUsers>) 
                        		JSON.parseArray(dataObj.getString("items"), PunchUsers.class);
                        
                        // A page shorter than 20 is taken as the last one; for example, 13 entries
                        // turn load-more off, while a full page of 20 keeps it on.
                        if (list2.size() < 20) {
                            myListView.setPullLoadEnable(false);
                        }else {
                            myListView.setPullLoadEnable(true);
                        }
                        // A refresh clears the old entries before the new page is appended.
                        if (tagRefresh == TAG_REFRESH) {
                            list.clear();
                        }
						fillPunchList(list2);
                        // Advances only after a page with data, so a later load-more asks for the
                        // following page.
                        curPage = curPage + 1;
                        if (tagRefresh == TAG_REFRESH) {
                            myListView.stopRefresh();
                        }else {
                            myListView.stopLoadMore();
                        }
                    }else {
                        cacheUtilInstance.errorMessagenum(code, null);
                        // With no data the page stays put, but the active spinner still has to be
                        // stopped.
                        if (tagRefresh == TAG_REFRESH) {
                            myListView.stopRefresh();
                        }else {
                            myListView.stopLoadMore();
                        }
                    }

                }else {
                    cacheUtilInstance.errorMessagenum(code, null);
                }
                break;
            case 1000:
                // a refused or failed request: end the loading so the user can try again
                if (tagRefresh == TAG_REFRESH) {
                    myListView.stopRefresh();
                }else {
                    myListView.stopLoadMore();
                }
                break;
            }
        };
    };

    private void fillPunchList(ArrayList<PunchUsers> list2) {
        // Appends the page to the shared list; the adapter is created and attached on the first
        // fill, and later fills only notify it of the change.
        if (list != null) {
            list.addAll(list2);
            if (adapter == null) {
                adapter = new PunchListAdatper(this, list);
                myListView.setAdapter(adapter);
            }else {
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    @OnClick({R.id.ll_back})
    public void ViewsOnClickListener(View v) {
        if (v.getId() == R.id.ll_back) {
            onBackPressed();
            // finish follows onBackPressed, so the screen is closed even if the back handling does
            // not close it.
            finish();
        }
    }
}

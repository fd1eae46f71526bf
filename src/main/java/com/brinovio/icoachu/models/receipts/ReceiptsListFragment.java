/*
 * Shows the user's receipts as a paged, pull-to-refresh list, or an empty-state page when there
 * are none, and tells the hosting CreateReceiptsActivity whether to show its bottom bar. initData
 * sends a GET for page curPage, and the handler parses the "data" array from the reply. On a
 * refresh it clears the list first; either way it appends the page through updateAdapter and
 * advances curPage. The host reads running totals (allAmount, allIds) and the adapter's selection
 * through the public getters, and setAllCountAndAmount copies those totals into the adapter.
 */
package com.brinovio.icoachu.models.receipts;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.ReceiptsListAdapter;
import com.brinovio.icoachu.entity.ReceiptClass;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class ReceiptsListFragment extends BaseFragment {
    @BindView(R.id.listView)
    XListView listView;
    @BindView(R.id.empty_bg)
    View emptyBg;
    @BindView(R.id.empty_bg_iv)
    ImageView emptyBgIv;
    @BindView(R.id.empty_bg_tv)
    TextView emptyBgTv;
    @BindView(R.id.empty_go)
    Button emptyGo;
    Unbinder unbinder;
    /**
     * Untyped list holding every loaded ReceiptClass across all pages; updateAdapter casts each
     * element back when summing.
     */
    private List list = new ArrayList();
    private View baseView;
    private ReceiptsListAdapter adapter;
    private MyAsyncHttpClient httpClient;
    /**
     * Next page to request: it is set to 1 on refresh and incremented after each parsed page, so
     * after pages 1 and 2 it holds 3.
     */
    private int curPage = 1;
    private static final int TAG_REFRESH = 1, TAG_LOAD_MORE = 2;
    private double allAmount;
    private ArrayList<String> allIds = new ArrayList<>();
    /**
     * Records which action the pending reply belongs to; it decides whether the list is cleared
     * and which spinner is stopped.
     */
    private int tagRefresh = TAG_REFRESH;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // response of the receipt list request
                case 12:
                    // The reply can arrive after the fragment has detached, and the casts of
                    // getActivity() further down need a live host.
                    if (getActivity() == null) break;
                    String strData = JSON.parseObject(msg.obj.toString()).getString("data");
                    if (strData != null) {
                        // A null parse result is handled like a reply without data: the empty page
                        // on refresh, or the end of paging on load-more.
                        List<ReceiptClass> listGet = JSON.parseArray(strData, ReceiptClass.class);
                        if (listGet != null) {
                            if (tagRefresh == TAG_REFRESH) {
                                list.clear();
                                listView.stopRefresh();
                            } else
                                listView.stopLoadMore();
                            // A full page holds 20 items, so a page of, for example, 7 means
                            // nothing follows; load-more stays off until onRefresh turns it on
                            // again.
                            if (listGet.size() < 20) {
                                listView.setPullLoadEnable(false);
                            }
                            curPage = curPage + 1;
                            updateAdapter(listGet);
                        } else {
                            if (tagRefresh == TAG_REFRESH) {
                                listView.stopRefresh();
                                emptyBg.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                ((CreateReceiptsActivity) getActivity()).setVisibleBottom(true);
                                setEmptyPage(emptyBgIv, emptyBgTv, null, R.mipmap.receipt_none, R.string.receipt_none, 0);
                            } else {
                                listView.stopLoadMore();
                                listView.setPullLoadEnable(false);
                            }
                        }
                    } else {
                        // With no "data" field at all, load-more simply ends paging, while a
                        // refresh shows the empty page in place of the list.
                        if (tagRefresh != TAG_REFRESH) {
                            listView.stopLoadMore();
                            listView.setPullLoadEnable(false);
                        } else {
                            ((CreateReceiptsActivity) getActivity()).setVisibleBottom(true);
                            emptyBg.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            setEmptyPage(emptyBgIv, emptyBgTv, null, R.mipmap.receipt_none, R.string.receipt_none, 0);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Appends a page and switches between list and empty page. The adapter is built on the first
     * non-empty load, with the host activity as its listener; later calls only notify it.
     */
    private void updateAdapter(List<ReceiptClass> listGet) {
        list.addAll(listGet);
        if (list.size() > 0) {
            emptyBg.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            ((CreateReceiptsActivity) getActivity()).setVisibleBottom(false);
            if (adapter == null) {
                adapter = new ReceiptsListAdapter(getActivity(), list);
                adapter.setListener((CreateReceiptsActivity) getActivity());
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Totals are rebuilt from scratch each time: receipts with amounts 10.5 and 4.5 and
            // ids 3 and 8 give allAmount 15.0 and allIds ["3", "8"].
            allIds.clear();
            allAmount = 0;
            // totals cover every loaded receipt, not only the latest page
            for (Object item : list) {
                ReceiptClass rc = (ReceiptClass) item;
                allAmount += rc.getInvoiceAmount();
                allIds.add(String.valueOf(rc.getId()));
            }

        } else {
            ((CreateReceiptsActivity) getActivity()).setVisibleBottom(true);
            // Reached when a refresh cleared the list and the new page was empty.
            emptyBg.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            setEmptyPage(emptyBgIv, emptyBgTv, null, R.mipmap.receipt_none, R.string.receipt_none, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation so listeners are set only once, but
        // the view is bound and data is requested again from page 1 every time.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_receipts_list, container, false);
            unbinder = ButterKnife.bind(this, baseView);
            httpClient = MyAsyncHttpClient.getInstance(getActivity());
            initView(inflater, container);
        } else {
            unbinder = ButterKnife.bind(this, baseView);
        }
        // Paging state is reset before each new view's request, so a view recreated after several
        // load-mores starts again at page 1 in refresh mode and clears the old rows.
        listView.setPullLoadEnable(true);
        tagRefresh = TAG_REFRESH;
        curPage = 1;
        initData();
        return baseView;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A short last page may have turned load-more off, so a refresh turns it on again.
                listView.setPullLoadEnable(true);
                tagRefresh = TAG_REFRESH;
                curPage = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                // curPage is not changed here because the previous reply already advanced it to
                // the next page.
                tagRefresh = TAG_LOAD_MORE;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        // The page number goes in the query string, and the reply is posted to handler with what
        // set to 12.
        String urlMyReceipts = "https://api.example:58081/coachStudApp/invoice/order/list" + "?pageNo=" + curPage;
        MyAsyncHttpClient.onGetHttp(urlMyReceipts, handler, 12);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the bound view fields, yet baseView survives. On a later onCreateView,
        // initView is skipped but the bind step runs again on the kept view.
        unbinder.unbind();
    }

    /**
     * Does nothing before the first non-empty page has created the adapter.
     */
    public void setIsCheck(boolean isCheck) {
        if (adapter != null)
            adapter.setIsCheck(isCheck);
    }

    /**
     * Amount of the receipts chosen in the adapter, or 0 before any adapter exists.
     */
    public double getAccount() {
        if (adapter != null)
            return adapter.getAccount();
        else
            return 0;
    }

    public ArrayList<String> getClassIds() {
        if (adapter != null)
            return adapter.getClassIds();
        else
            return new ArrayList<>();
    }

    /**
     * Counts every loaded receipt, not only the selected ones.
     */
    public int getAllCount() {
        return list.size();
    }

    public double getAllAmount() {
        return allAmount;
    }

    /**
     * Returns the live list, which updateAdapter clears and refills on each page.
     */
    public ArrayList<String> getAllIds() {
        return allIds;
    }

    public void clearCountAndAmount() {
        if (adapter != null)
            adapter.clearCountAndAmount();
    }

    /**
     * Copies the totals for every loaded receipt into the adapter's selection; without an adapter,
     * nothing happens.
     */
    public void setAllCountAndAmount() {
        if (adapter != null) {
            adapter.setClassIds(allIds);
            adapter.setAllAmount(allAmount);
        }
    }
}

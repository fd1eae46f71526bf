/*
 * Lets the user pick up to five reading topics as removable tags and return them to the caller.
 * Topics come from a keyword search whose JSON reply arrives on handler and fills the ListView
 * through updateData. Tapping a row adds that topic to labels, which backs the TagFlowLayout
 * through one lazily built TagAdapter. Labels passed in under the "labels" extra are preloaded.
 * The done action sends labels back with result code 111, and the done button is enabled only
 * while at least one label is chosen.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.TopicListAdapter;
import com.brinovio.icoachu.entity.ReadSubjectResp;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.label.FlowLayout;
import com.brinovio.icoachu.label.TagAdapter;
import com.brinovio.icoachu.label.TagFlowLayout;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.ClearEditText;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.SoftKeyboardStateHelper;

import java.util.ArrayList;
import java.util.List;

public class ReadingTopicAddActivity extends BaseActivity {
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.search_topic)
    ClearEditText searchTopic;
    @BindView(R.id.search)
    LinearLayout search;
    @BindView(R.id.flowLayout_label)
    TagFlowLayout flowLayoutLabel;
    @BindView(R.id.recommend)
    LinearLayout recommend;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.empty_bg_iv)
    ImageView empty_bg_iv;
    @BindView(R.id.empty_bg_tv)
    TextView empty_bg_tv;
    @BindView(R.id.empty_bg)
    LinearLayout empty_bg;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_up)
    TextView tvUp;

    /**
     * Holds the raw ReadSubjectResp rows. Row clicks index into it, so it must stay in step with
     * what the ListView adapter shows.
     */
    private List list = new ArrayList();
    private MyAsyncHttpClient httpClient;
    private LayoutInflater inflater;
    private ArrayList<ReadSubjectResp> labels;
    private TagAdapter<ReadSubjectResp> tagAdapter;

    private int curPage = 1;
    /**
     * httpData always resets this to TAG_REFRESH before a request, so each reply replaces list
     * instead of appending to it.
     */
    private int tagRefresh = 1;
    private final static int TAG_REFRESH = 1;
    private final static int TAG_LOAD_MORE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_topic_add);
        ButterKnife.bind(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        tvTitle.setText(getString(R.string.add_topic));
        tvBack.setText(getString(R.string.cancel));
        tvUp.setText(getString(R.string.done));
        // Stays disabled until a label exists; setOperateEnable keeps it in step from then on.
        tvUp.setEnabled(false);
        listenKeyboardLayout(root);
        // 点击键盘搜索键
        searchTopic.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    tagRefresh = 1;
                    curPage = 1;
                    query = searchTopic.getText().toString().trim();
                    // An empty query skips Tools.getString and is sent as an empty keyword, the
                    // same as the first load in initData.
                    if (!TextUtils.isEmpty(query)) {
                        query = Tools.getString(query);
                    }
                    httpData(query);
                }
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReadSubjectResp topic = (ReadSubjectResp) list.get(position);
                String subjectName = topic.getSubjectName();

                // Example: with five labels already chosen, a sixth tap shows the over-limit toast
                // and adds nothing. Names are compared with TextUtils.equals, so two null names
                // also count as duplicates.
                if (labels.size() < 5) {
                    boolean isRepeat = false;
                    for (ReadSubjectResp item : labels) {
                        if (TextUtils.equals(item.getSubjectName(), subjectName)) {
                            showShortToast(getString(R.string.read_topic_added));
                            isRepeat = true;
                            break;
                        }
                    }
                    if (!isRepeat) {
                        addLabel(topic);
                    }
                } else {
                    showShortToast(getString(R.string.read_topic_add_over));
                }
                setOperateEnable();
            }
        });
    }

    private void setOperateEnable() {
        if (labels.size() > 0) {
            tvUp.setEnabled(true);
        } else {
            tvUp.setEnabled(false);
        }
    }

    private void httpData(String query) {
        tagRefresh = 1;
        // Request code 12 is the value handler matches on; the keyword is appended to the URL as
        // given.
        MyAsyncHttpClient.onGetHttp("https://app.example:58081/coachStudApp//read/queryReadSubjectList?keyword=" + query, handler, 12);
    }

    @Override
    public void initData() {
        labels = new ArrayList<>();
        // Preselected topics from the caller; this extra may be absent.
        ArrayList<ReadSubjectResp> extraLabels = (ArrayList<ReadSubjectResp>) getIntent().getSerializableExtra("labels");
        if (extraLabels != null) {
            // tagAdapter is null until addLabel runs, so addLabel(null) first builds the adapter
            // over the empty labels list. The extras are then added and the adapter refreshed.
            addLabel(null);
            labels.addAll(extraLabels);
            tagAdapter.notifyDataChanged();
        }
        // The first load uses an empty keyword.
        httpData("");
    }

    @Override
    public void initListener() {

    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 12) {
                // msg.obj is read as the response body string. A missing data field shows the
                // empty page but leaves the old rows in list.
                JSONObject response = JSON.parseObject(((String) msg.obj).toString());
                String data = response.getString("data");
                if (data != null) {
                    // 解析数据为Json数组
                    List ret = JSON.parseArray(data, ReadSubjectResp.class);
                    if (tagRefresh == TAG_REFRESH) {
                        list.clear();
                    }
                    updateData(ret);
                    curPage++;
                } else {
                    empty_bg.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_search,
                            R.string.search_none_result, 0);
                }
            }
        }
    };

    /**
     * Appends the new batch to list but builds the adapter from objes alone. The two match only
     * because every reply clears list first.
     */
    private void updateData(List<?> objes) {
        if (list != null) {
            list.addAll(objes);
        }
        if (list.size() == 0) {
            empty_bg.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_search,
                    R.string.search_none_result, 0);
        } else {
            empty_bg.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            TopicListAdapter adapter = new TopicListAdapter(this, objes, false);
            listView.setAdapter(adapter);
        }
    }

    private String query;

    @OnClick({R.id.ll_back, R.id.ll_setting, R.id.search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search:
                search.setVisibility(View.GONE);
                searchTopic.setVisibility(View.VISIBLE);
                searchTopic.requestFocus();
                showSoftKeyboard();
                recommend.setVisibility(View.GONE);
                break;
            // Done returns only when at least one label is chosen; otherwise the tap does nothing.
            case R.id.ll_setting:
                if (labels.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("labels", labels);
                    // The caller gets the labels list back under the same "labels" key it passed
                    // in, with result code 111.
                    setResult(111, intent);
                    finish();
                }
                break;
            case R.id.ll_back:
                // Cancel asks for confirmation only when chosen labels would be lost; otherwise it
                // finishes at once.
                if (labels.size() > 0) {
                    DialogUtil.showDialog(this, null, getString(R.string.read_topic_cancel),
                            null, null, null, new DialogUtil.IDialogConfirmOnClick() {
                                @Override
                                public void confirm() {
                                    finish();
                                }
                            }, false);
                } else {
                    finish();
                }
                break;
        }
    }

    private void addLabel(ReadSubjectResp label) {
        if (label != null) {
            labels.add(label);
        }
        // inflater also serves as the flag that the adapter exists. The adapter holds labels
        // itself, so later changes to labels appear after notifyDataChanged.
        if (inflater == null) {
            inflater = LayoutInflater.from(this);
            tagAdapter = new TagAdapter<ReadSubjectResp>(labels) {
                @Override
                public View getView(FlowLayout parent, final int position, ReadSubjectResp object) {
                    FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.item_label_topic, parent, false);
                    TextView tvLabel = (TextView) frameLayout.findViewById(R.id.tv_label);
                    LinearLayout delete = (LinearLayout) frameLayout.findViewById(R.id.delete);
                    tvLabel.setText(object.getSubjectName());
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the label by the position captured when this tag view was
                            // built, then refreshes the tags and the done button.
                            labels.remove(position);
                            notifyDataChanged();
                            setOperateEnable();
                        }
                    });
                    return frameLayout;
                }
            };
            flowLayoutLabel.setAdapter(tagAdapter);
        } else {
            tagAdapter.notifyDataChanged();
        }
    }

    private void listenKeyboardLayout(View root) {
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(root);
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened() {
            }

            @Override
            public void onSoftKeyboardClosed() {
                // Closing the keyboard collapses the search box back to the search button and
                // shows the recommend section again.
                searchTopic.setVisibility(View.GONE);
                search.setVisibility(View.VISIBLE);
                recommend.setVisibility(View.VISIBLE);
            }
        });
    }
}

/*
 * Lists either all students of an organisation or all classmates of one class, and opens a
 * student's homepage when a row is tapped. initData sends one of two requests depending on
 * "isOrg", tagged 12 for the organisation and 13 for the class. handler replaces the students list
 * from that answer, and StudentAdapter draws it with an avatar and a nickname.
 */
package com.brinovio.icoachu.models.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.OrgStudent;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.tools.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * All students of an organisation ("isOrg" true, "classId" is the organisation id) or all
 * classmates of a class ("classId"), opened from the "more" cell of their avatar strip; a student
 * opens their homepage.
 */
public class BigClassStudentListActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private MyAsyncHttpClient httpClient;
    private List<OrgStudent> students = new ArrayList<>();
    private StudentAdapter adapter;
    /**
     * The organisation id when isOrg is true, otherwise the class id; it is 0 when the extra is
     * missing.
     */
    private int classId;
    private boolean isOrg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_list);
        httpClient = MyAsyncHttpClient.getInstance(this);
        classId = getIntent().getIntExtra("classId", 0);
        isOrg = getIntent().getBooleanExtra("isOrg", false);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.student));
        listView = (ListView) findViewById(R.id.listview);
        adapter = new StudentAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The organisation list asks for a single page of up to 1000 students; the class list
        // comes from the class intro instead.
        if (isOrg) {
            httpClient.onGetHttp("https://api.example:58081/coachStudApp/organization/" + classId
                    + "/students?pageNumber=1&pageSize=1000", handler, 12);
        } else {
            httpClient.onGetHttp("https://app-api.example:58081/coachStudApp/class/xkb/" + classId + "/intro", handler, 13);
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows that are not OrgStudent objects do nothing when tapped.
                Object item = parent.getItemAtPosition(position);
                if (!(item instanceof OrgStudent)) {
                    return;
                }
                Intent intent = new Intent(BigClassStudentListActivity.this, PersonalHomepageActivity.class);
                Bundle bundle = new Bundle();
                // Only the student id is passed; the homepage loads the rest itself.
                bundle.putInt("user_user_id_key", ((OrgStudent) item).getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the two list answers are handled; any other message is ignored.
            if (msg.what != 12 && msg.what != 13) {
                return;
            }
            JSONObject data = JSON.parseObject(JSON.parseObject((String) msg.obj).getString("data"));
            if (data == null) {
                return;
            }
            // The array sits under "items" for the organisation answer (12) and under "classmates"
            // for the class answer (13).
            List<OrgStudent> list = JSON.parseArray(data.getString(msg.what == 12 ? "items" : "classmates"), OrgStudent.class);
            // The list is replaced, not appended, and a missing array leaves it empty.
            students.clear();
            if (list != null) {
                students.addAll(list);
            }
            adapter.notifyDataSetChanged();
        }
    };

    private class StudentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return students.size();
        }

        @Override
        public Object getItem(int position) {
            return students.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every field of the row is set again on each call.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_general_text, parent, false);
            }
            OrgStudent student = students.get(position);
            ImageView img = (ImageView) convertView.findViewById(R.id.img);
            img.setVisibility(View.VISIBLE);
            Tools.GlidePortraitLoaderSmall(BigClassStudentListActivity.this, student.getAvatar(), img);
            // The nickname is read by converting the student to JSON and taking its "nick"
            // property; if that is missing, the row shows an empty name.
            JSONObject json = (JSONObject) JSON.toJSON(student);
            String nick = json == null ? null : json.getString("nick");
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(nick == null ? "" : nick);
            return convertView;
        }
    }
}

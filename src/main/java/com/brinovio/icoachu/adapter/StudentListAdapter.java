/*
 * Lists students with avatar, nickname, gender icon, a location and constellation line, and a
 * signature, using resource texts when data is missing. Tapping a row does not open a profile
 * directly. It sends a GET request for that student's user info through the shared
 * MyAsyncHttpClient, tagged 12, and the reply comes back to the adapter's own Handler. That
 * Handler shows a toast if the student has blocked the current user. Otherwise it opens
 * MyPersonalHomepageActivity when the returned id equals the cached user id, and
 * PersonalHomepageActivity with id and nickname for anyone else.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.entity.Student;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.CacheUtil;

import java.util.List;

public class StudentListAdapter extends BaseAdapter {

    private Activity context;
    private List<Student> list;
    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtil;

    public StudentListAdapter(Activity context, List<Student> list) {
        this.context = context;
        this.list = list;
        // Both helpers come from getInstance once, when the adapter is built, and are used later
        // by the click listener and the Handler.
        httpClient = MyAsyncHttpClient.getInstance(context);
        cacheUtil = CacheUtil.getInstance(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        HolderView holder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.student_list_item, null);
            holder = new HolderView();
            holder.student_portrait = (CircleImageView) view.findViewById(R.id.student_portrait);
            holder.student_nickname = (TextView) view.findViewById(R.id.student_nickname);
            holder.student_place = (TextView) view.findViewById(R.id.student_place);
            holder.student_wanted = (TextView) view.findViewById(R.id.student_wanted);
            holder.student_gender = (ImageView) view.findViewById(R.id.student_gender);
            view.setTag(holder);
        } else {
            holder = (HolderView) view.getTag();
        }

        final Student student = list.get(i);

        holder.student_nickname.setText(student.getNick());
        String cityName = student.getCityName();
        String provinceName = student.getProvinceName();
        String countryName = student.getCountryName();
        String birthdayName = student.getBirthday();

        StringBuilder place = new StringBuilder();

        // The empty_personal_info text appears only when city, province, country and birthday are
        // all empty; otherwise the line is built below.
        if (TextUtils.isEmpty(cityName) && TextUtils.isEmpty(provinceName) && TextUtils.isEmpty(countryName) && TextUtils.isEmpty(birthdayName)) {
            holder.student_place.setText(context.getResources().getString(R.string.empty_personal_info));

        } else {

            // The order depends on Tools.isZh(null). The first branch writes country, then city,
            // or province when city is null. The second writes city or province before country,
            // and writes nothing at all when country is null. With country "A", no city and
            // province "P", they give "A P " and "P A ". These checks test only for null, so an
            // empty string still adds a space.
            if (Tools.isZh(null)) {
                if (student.getCountryName() != null) {
                    place.append(student.getCountryName() + " ");
                }

                if (student.getCityName() != null) {
                    place.append(student.getCityName() + " ");
                } else if (student.getProvinceName() != null) {
                    place.append(student.getProvinceName() + " ");
                }
            } else {
                if (student.getCountryName() != null) {
                    if (student.getCityName() != null) {
                        place.append(student.getCityName() + " ");
                    } else if (student.getProvinceName() != null) {
                        place.append(student.getProvinceName() + " ");
                    }
                    place.append(student.getCountryName() + " ");
                }
            }

            // The birthday is parsed with Long.valueOf, so a non-numeric value throws
            // NumberFormatException. The result follows the place after one extra space, as in "A
            // P " + " " + the constellation text.
            String constellation = "";
            if (!TextUtils.isEmpty(birthdayName)) {
                constellation = Tools.date2Constellation(Long.valueOf(birthdayName), context);
            }
            holder.student_place.setText(place.toString() + " " + constellation);
        }
        if (TextUtils.isEmpty(student.getSignature())) {
            // A null or empty signature falls back to the student_wanted resource text.
            holder.student_wanted.setText(context.getResources().getString(R.string.student_wanted));
        } else {
            holder.student_wanted.setText(student.getSignature());
        }
        Tools.GlidePortraitLoaderSmall(context, student.getAvatar() + "", holder.student_portrait);
        Tools.setGender(student.getGender(), holder.student_gender);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 检测自己是否被对方拉黑
                String urlBlackInfo = "https://api.example:58081/coachStudApp/users/" + student.getSid();
                // The request is built from the student's sid and answered asynchronously; the
                // what code 12 here must match the case in the Handler below.
                httpClient.onGetHttp(urlBlackInfo, handler, 12);

            }
        });

        return view;
    }

    /**
     * Built with the no-argument constructor while the adapter is constructed, so it binds to that
     * thread's Looper, and the adapter must be created on a thread that has one.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reply body is expected as a String in msg.obj; any what other than 12 is
            // ignored.
            String json = (String) msg.obj;
            switch (msg.what) {
                case 12: { // 用户主页信息的回调数据
                    JSONObject object = JSON.parseObject(json.toString());
                    int code = object.getIntValue("code");
                    // A non-zero code ends handling with no toast and no navigation.
                    if (code == 0) {
                        String data = object.getString("data");
                        HomePage lessonDetail = JSON.parseObject(data, HomePage.class);

                        boolean isBlackedByUser = lessonDetail.getIsBlackedByUser();
                        if (isBlackedByUser) {
                            Toast.makeText(context, context.getResources().getString(R.string.hint_access_authority), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent;
                            // The returned id is turned into a String to compare with the cached
                            // user id. A match opens the current user's own page with no extras.
                            if (String.valueOf(lessonDetail.getId()).equals(cacheUtil.getUserId())) {
                                intent = new Intent(context, MyPersonalHomepageActivity.class);
                            } else {
                                intent = new Intent(context, PersonalHomepageActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("user_user_id_key", lessonDetail.getId());
                                bundle.putString("name", lessonDetail.getNick());
                                intent.putExtras(bundle);
                            }
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }
    };

    public class HolderView {
        private CircleImageView student_portrait;
        private TextView student_nickname;
        private TextView student_place;
        private TextView student_wanted;
        private ImageView student_gender;
    }

}

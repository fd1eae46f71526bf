/*
 * Binds comment rows (AnswerItem) under one answer into list items and wires each row's actions to
 * network calls and screen launches. getView fills a recycled ViewHolder with avatar, gender icon,
 * nickname, formatted time, role badge, like count and content, then attaches three click
 * listeners: delete-or-report, like, and open the author's profile. Delete and like results arrive
 * on per-click Handlers that change the shared list and call notifyDataSetChanged. Profile lookups
 * for non-coach authors go through the shared handler field, which parses the user record and
 * picks the own or the other-user homepage. The host is told through updateComment once a delete
 * leaves the list empty.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.AnswerItem;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.ReportActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DateUtils;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

/**
 * 回答详情列表
 *
 */
public class AnswerDetailAdapter extends BaseAdapter {
    /**
     * Host activity, used for inflating and resources and as the caller of startActivityForResult,
     * so results of every screen opened here come back to it.
     */
    private Activity mContext;
    /**
     * Declared with a wildcard, but getView casts each element to AnswerItem, so only AnswerItem
     * rows are supported; deletes remove from this same list object the caller passed in.
     */
    private List<?> list;
    /**
     * Reassigned on every getView call, so the click listeners rely on the final locals captured
     * at bind time rather than on this field.
     */
    private ViewHolder holder = null;
    /**
     * Set through setListener and called only when a delete leaves the list empty.
     */
    private IComment listener;
    private MyAsyncHttpClient httpClient;   // 网络请求client
    /**
     * Only used as the first path segment of the delete request.
     */
    private int questionId;
    private CacheUtil cacheUtil;

    /**
     * Both helpers come from getInstance with the activity, so this adapter shares them with other
     * callers of those helpers.
     */
    public AnswerDetailAdapter(Activity context, List<?> list, int questionId) {
        this.mContext = context;
        this.list = list;
        this.questionId = questionId;
        cacheUtil = CacheUtil.getInstance(mContext);
        httpClient = MyAsyncHttpClient.getInstance(mContext);
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check: an out-of-range position throws from List.get.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and caches its child views in a ViewHolder stored as the
        // tag; a recycled row reuses that tag. Passing parent with attachToRoot false gives the
        // row the parent's layout params without adding it.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.answer_detail_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Throws ClassCastException if the list holds anything other than AnswerItem.
        final AnswerItem answerItem = (AnswerItem) list.get(position);
        // 设置头像
        Tools.GlidePortraitLoaderSmall(mContext, answerItem.getAvatar(), holder.comment_portrait);
        // 设置性别
        holder.comment_gender.setVisibility(View.VISIBLE);
        // The icon is made visible before the switch because a recycled row may have been hidden
        // for an earlier item; only values other than 0 or 1 hide it.
        switch (answerItem.getUserSex()) { // 性别 0、女  1、男
            case 0:
                holder.comment_gender.setBackgroundResource(R.mipmap.icon_female);
                break;
            case 1:
                holder.comment_gender.setBackgroundResource(R.mipmap.icon_male);
                break;
            default:
                holder.comment_gender.setVisibility(View.GONE);
        }
        // 设置昵称
        holder.comment_nickname.setText(answerItem.getNickName());
        // 设置发布时间
        final String formatTime = DateUtils.getFormatTime(mContext, answerItem.getCreateTime());
        holder.comment_time.setText(formatTime);
        // 设置教练等级
        Tools.setBangdaListRoleType(answerItem.getRoleType(), holder.answer_coach_rating);
        // 设置点赞数量
        final int countAgree = answerItem.getCountAgree();
        // Count 0 shows the "agree" string, 1 to 9998 show the number, and 9999 or more show
        // "1W+"; for example 120 shows "120" and 15000 shows "1W+".
        if (countAgree == 0) {
            holder.answer_praise_count.setText(mContext.getResources().getString(R.string.agree));
        } else if (countAgree < 9999) {
            holder.answer_praise_count.setText(countAgree + "");
        } else {
            holder.answer_praise_count.setText("1W+");
        }
        // 设置内容
        holder.comment_content.setText(answerItem.getContent());
        // 设置删除或者举报
        final int isOwn = answerItem.getIsOwn();
        // The same text view acts as delete when isOwn is 1 and as report for any other value; the
        // click handler below branches on the same captured value.
        if (isOwn == 1) { //0不是用户自己可以举报,1删除
            holder.comment_report.setText(mContext.getResources().getString(R.string.delete));
        } else {
            holder.comment_report.setText(mContext.getResources().getString(R.string.report));
        }

        // Captured as final so the listener sees the flag as it was when this row was bound.
        final boolean hasReported = answerItem.getHasReported();   // 是否被举报过
        // Both actions need login; a logged-out click opens LoginActivity with request code 112
        // instead.
        holder.comment_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -------------------登录判断--------------------
                if (cacheUtil.isLogin()) {
                    if (isOwn == 1) {
                        // 删除接口
                        int answerId = answerItem.getAnswerId();
                        int id = answerItem.getId();
                        // The delete path combines the adapter's questionId with the item's
                        // answerId and its own id.
                        String url = "https://api.coachserver.example:58081/coachStudApp/qa/question/" + questionId + "/answer/" + answerId + "/comment/" + id + "/delete";
                        // The Handler reacts only to what == 14, the same value passed as the last
                        // argument of onDeleteHttp; any other message code leaves the list
                        // untouched.
                        httpClient.onDeleteHttp(url, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                switch (msg.what) {
                                    case 14:
                                        // Removes by the position captured at bind time, then
                                        // calls the host before the redraw when the list has
                                        // become empty.
                                        list.remove(position);
                                        if (list!=null&& list.size()==0){
                                            listener.updateComment();
                                        }
                                        notifyDataSetChanged();
                                        break;
                                }
                            }
                        }, 14);
                    } else { // 跳转到举报界面
                        // An already-reported item only shows a toast; otherwise ReportActivity
                        // starts for result with the item id under "student_id" and target type
                        // "qa_comment".
                        if (hasReported) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.reported), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(mContext, ReportActivity.class);
                            intent.putExtra("student_id", answerItem.getId());
                            intent.putExtra("targetType", "qa_comment");
                            mContext.startActivityForResult(intent, 12);
                        }
                    }
                } else {
                    // -------------------登录判断--------------------
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivityForResult(intent, 112);
                }
            }
        });

        // 点赞
        final int hasAgree = answerItem.getHasAgree();
        // Selected state is set on both branches so a recycled row does not keep the previous
        // item's state.
        if (hasAgree == 1) {    // 是否已经点过赞:0没赞过,1赞过
            holder.answer_praise_icon.setSelected(true);
        } else {
            holder.answer_praise_icon.setSelected(false);
        }
        holder.to_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cacheUtil.isLogin()) {
                    // An already-liked row only shows a toast and sends no request.
                    if (hasAgree == 1) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.praised), Toast.LENGTH_SHORT).show();
                    } else {
                        // qaId is this comment's own id, and likeType is fixed at 1.
                        String url = "https://api.coachserver.example:58081/coachStudApp/qa/question/like?qaId=" + answerItem.getId() + "&likeType=1";
                        httpClient.onPutHttp(url, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                switch (msg.what) {
                                    // On success the stored count becomes the bind-time count plus
                                    // one (bound with 4, stored as 5) and hasAgree becomes 1;
                                    // after the redraw, later clicks take the toast branch.
                                    case 12:
                                        ((AnswerItem) list.get(position)).setCountAgree(countAgree+1);
                                        ((AnswerItem) list.get(position)).setHasAgree(1); //0没赞过,1赞过
                                        notifyDataSetChanged();
                                        break;
                                }
                            }
                        }, 12);
                    }
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivityForResult(intent, 112);
                }
            }
        });

        // 查看用户信息
        holder.portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userType 1 opens CoachMainActivity directly with the user id as "coach_id"; any
                // other type first fetches the user record and lets the handler field choose the
                // screen.
                if (answerItem.getUserType() == 1) {
                    Intent intent = new Intent(mContext, CoachMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("coach_id", answerItem.getUserId());
                    intent.putExtras(bundle);
                    mContext.startActivityForResult(intent, 909);
                } else {
                    String get_user_info_url = "https://api.coachserver.example:58081/coachStudApp/users/" + answerItem.getUserId();
                    // The reply goes to the shared handler field with code 12, not to a per-click
                    // handler.
                    httpClient.onGetHttp(get_user_info_url, handler, 12);
                }
            }
        });
        return convertView;
    }


    /**
     * Caches row views so findViewById runs once per inflated row.
     */
    class ViewHolder {
        private ImageView comment_portrait; // 头像
        private ImageView comment_gender;   // 性别
        private TextView comment_nickname;  // 昵称
        private TextView comment_time;      // 发布时间
        private LinearLayout to_praise;     // 点赞
        private View answer_praise_icon;    // 赞
        private TextView answer_praise_count; // 赞数量
        private ImageView answer_coach_rating;  // 教练等级
        private TextView comment_content;   // 内容
        private TextView comment_report;    // 举报
        /**
         * Click target for opening the author's profile, separate from the avatar image view.
         */
        private View portrait;              // 查看用户信息

        public ViewHolder(View convertView) {
            comment_portrait = (ImageView) convertView.findViewById(R.id.comment_portrait);
            comment_gender = (ImageView) convertView.findViewById(R.id.comment_gender);
            comment_nickname = (TextView) convertView.findViewById(R.id.comment_nickname);
            comment_time = (TextView) convertView.findViewById(R.id.comment_time);
            to_praise = (LinearLayout) convertView.findViewById(R.id.to_praise);
            answer_praise_icon = convertView.findViewById(R.id.answer_praise_icon);
            answer_coach_rating = (ImageView) convertView.findViewById(R.id.answer_coach_rating);
            portrait = convertView.findViewById(R.id.portrait);
            answer_praise_count = (TextView) convertView.findViewById(R.id.answer_praise_count);
            comment_content = (TextView) convertView.findViewById(R.id.comment_content);
            comment_report = (TextView) convertView.findViewById(R.id.comment_report);
        }
    }

    /**
     * Must be set before a delete can empty the list, because updateComment is called on it at
     * that point.
     */
    public void setListener(IComment listener) {
        this.listener = listener;
    }

    /**
     * Callback the host implements to react when the last comment is deleted.
     */
    public interface IComment{
        void updateComment();
    }


    /**
     * Handles only message code 12 from the profile lookup, reading msg.obj as the JSON response
     * string.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json = (String) msg.obj;
            switch (msg.what) {
                case 12:
                    JSONObject jsonObject = JSON.parseObject(json);
                    int code = jsonObject.getIntValue("code");
                    // Only response code 0 is acted on; any other code does nothing.
                    if (code == 0) {
                        String data = jsonObject.getString("data");
                        HomePage homePage = JSON.parseObject(data, HomePage.class);
                        // If that user has blocked the viewer, a toast is shown instead of opening
                        // a profile.
                        if (homePage.getIsBlackedByUser()) {
                            Toast.makeText(mContext, UIUtils.getString(R.string.hint_access_authority), Toast.LENGTH_SHORT).show();
                        } else {
                            // 点击用户头像跳转个人首页
                            Intent intent = null;
                            // Compares the profile id, as a string, with the cached own user id. A
                            // match opens the viewer's own homepage with no extras; otherwise the
                            // other-user homepage opens with the id and nickname.
                            if (String.valueOf(homePage.getId()).equals(cacheUtil.getUserId())) { // 自己的用户详情
                                intent = new Intent(mContext, MyPersonalHomepageActivity.class);
                            } else {
                                intent = new Intent(mContext, PersonalHomepageActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("user_user_id_key", homePage.getId());
                                bundle.putString("name", homePage.getNick());
                                intent.putExtras(bundle);
                            }
                            mContext.startActivityForResult(intent, 909);
                        }
                    }
                    break;
            }
        }
    };
}

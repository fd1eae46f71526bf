/*
 * Turns a list of posting records into scrolling cards. Each card shows the author's avatar,
 * nickname, role and gender icons, the time, the title, shortened content, the audio length, up to
 * three photos, topic chips and the comment, like and collect counts. onBindViewHolder
 * (RecyclerView) and getView (ListView-style reuse through the view tag) both fill the same
 * ViewHolder and attach click handlers. Those handlers send requests through the shared
 * MyAsyncHttpClient. When a reply arrives on a Handler they change the PostingInfo in place and
 * call notifyDataSetChanged, so rows redraw from the changed record. The isZi flag is set after a
 * follow and cleared by reset(); it decides whether the buttons of followed authors stay visible.
 */
package com.brinovio.icoachu.models.posting.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.PostingPhotoAdapter;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.entity.ImgList;
import com.brinovio.icoachu.entity.PostingInfo;
import com.brinovio.icoachu.entity.ReadSubjectResp;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.models.posting.PostingDetailActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.MyGridView;
import com.brinovio.icoachu.utils.AsciiDecode;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DateUtils;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

import org.json.JSONException;

public class PostingRecyclerAdapter extends RecyclerView.Adapter<PostingRecyclerAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Element type is unchecked here. Both bind paths cast each element to PostingInfo, so the
     * list must hold only PostingInfo objects, or binding a row throws ClassCastException.
     */
    private List<?> list;
    /**
     * Single shared client; every follow, like, collect and profile request from every row goes
     * through it.
     */
    private MyAsyncHttpClient httpClient;
    /**
     * Starts false. While false, a followed author's follow button is hidden in onBindViewHolder.
     * Once a follow succeeds from this adapter it turns true, and followed buttons stay visible
     * showing the followed label until reset() clears it.
     */
    private boolean isZi;
    /**
     * Source of the current user's id and login state; rows compare the author id against it to
     * hide own-post buttons.
     */
    private CacheUtil cacheUtil;

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list are seen
     * on the next bind but need a notify call to show.
     */
    public PostingRecyclerAdapter(Context context, List<?> list) {
        this.mContext = context;
        this.list = list;
        cacheUtil = CacheUtil.getInstance(context);
        this.httpClient = MyAsyncHttpClient.getInstance(mContext);
        this.isZi = false;
    }


    /**
     * Null list counts as 0 rows, same rule as getItemCount.
     */
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * No range or null check; a position outside the list throws.
     */
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a given record's id changes when rows before it are
        // inserted or removed.
        return position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the new row is not attached here; RecyclerView attaches it
        // when the holder is used.
        View v = LayoutInflater.from(mContext).inflate(R.layout.posting_item, null);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder myHolder, final int position) {
        // Element at position is cast directly; the click handlers below capture this object and
        // change it when replies arrive.
        final PostingInfo postingInfo = (PostingInfo) this.list.get(position);

        // These four are constant variables (final, set from literals), which lets them serve as
        // case labels in the reply handlers. The same 1 and 0 values are also sent as request
        // values or passed as the request's last argument.
        final int like = 1;
        final int cancelLike = 0;
        final int follow = 1;
        final int cancelFollow = 0;

        //音频布局的显示与隐藏
        if (TextUtils.isEmpty(postingInfo.getAudioUrl())) {
            //隐藏
            myHolder.voice.setVisibility(View.GONE);
        } else {
            //显示
            myHolder.voice.setVisibility(View.VISIBLE);
            //设置音频时长
            int audioTime = postingInfo.getAudioLength();
            // Length is shown with two apostrophes after the number, e.g. 15 becomes "15''". The
            // row is shown only when an audio URL is present.
            myHolder.voiceTime.setText(audioTime + "''");
        }

        //内容显示与隐藏
        String content = postingInfo.getContent();
        if (TextUtils.isEmpty(content)) {
            //隐藏
            myHolder.questionContent.setVisibility(View.GONE);
        } else {
            //显示
            myHolder.questionContent.setVisibility(View.VISIBLE);
            StringBuffer stringBuffer = new StringBuffer();
            // Decoding happens before the length test, so the 66-character limit applies to
            // decoded text.
            content = AsciiDecode.decode(content);
            // Over 66 characters only the first 60 are kept, plus "...". For example, a
            // 70-character text shows characters 0 to 59, then "...", then the all_text string in
            // orange. Text of exactly 66 characters is shown in full.
            if (content.length() > 66) {
                stringBuffer.
                        append(content.substring(0, 60))
                        .append("...");
                String conetnts = stringBuffer.toString();
                // Html.fromHtml is used only in this branch so the coloured all_text suffix can be
                // added; newlines are removed in both branches.
                myHolder.questionContent.setText(Html.fromHtml(conetnts.replace("\n", "") + "<font color='#FF5C34' size='24'>" + UIUtils.getString(R.string.all_text) + "</font>"));
            } else {
                myHolder.questionContent.setText(content.replace("\n", ""));
            }
        }

        //标题的显示与隐藏
        String questionTitle = postingInfo.getTitle();

        // Only a null title hides the view; an empty but non-null title keeps it visible with no
        // text.
        if (questionTitle != null) {
            questionTitle = AsciiDecode.decode(questionTitle);
            myHolder.questionTitle.setText(questionTitle);
            myHolder.questionTitle.setVisibility(View.VISIBLE);
        } else {
            myHolder.questionTitle.setVisibility(View.GONE);
        }

        //昵称
        String nickName = postingInfo.getNickName();
        myHolder.postingInfoName.setText(nickName);

        //用户类型: 1是教练
        final int userType = postingInfo.getUserType();

        //角色类型
        Tools.setBangdaListRoleType(postingInfo.getRoleType(), myHolder.questionCoachRating);

        //发布时间
        myHolder.createTime.setText(DateUtils.getFormatTime(null, postingInfo.getCreateTime()));

        // The author's numeric id is turned into a string to compare with the cached id; if the
        // cache has no user id, equals is false and the row is treated as someone else's post.
        String curUserId = cacheUtil.getUserId();
        String userId = String.valueOf(postingInfo.getUserId());

        //是否收藏
        boolean isCollected = postingInfo.getIsCollected();
        // Selected state drives the collect icon and count styling. The icon is enabled only when
        // the post is already collected.
        myHolder.ivPostingFollow.setSelected(isCollected);
        myHolder.ivPostingFollow.setEnabled(isCollected);
        myHolder.postingFollowCount.setSelected(isCollected);

        // On the user's own post the follow button is hidden and none of the follow label logic
        // below runs.
        if (userId.equals(curUserId)) {
            //自己的问题,不显示关注和收藏按钮
            myHolder.collect.setVisibility(View.GONE);
        } else {
            myHolder.collect.setVisibility(View.VISIBLE);

            //加关注
            boolean isFollowingUser = postingInfo.getIsFollowingUser();
            // userType 1 uses the collect/collected strings; any other type uses the focus/focused
            // strings. In both branches selected=true marks the "not yet followed" state and
            // selected=false the followed state.
            if (userType == 1) {
                //获取是否已经关注
                if (isFollowingUser) {
                    //显示已关注
                    myHolder.collect.setSelected(false);

                    // A followed author's button is hidden unless isZi is set. Example: after a
                    // successful follow in this adapter, isZi is true and the button stays,
                    // showing the collected label.
                    if (!isZi) {
                        myHolder.collect.setVisibility(View.GONE);
                    }

                    myHolder.collect.setText(UIUtils.getString(R.string.collected));

                } else {
                    //增加关注
                    myHolder.collect.setVisibility(View.VISIBLE);
                    myHolder.collect.setSelected(true);
                    myHolder.collect.setText(UIUtils.getString(R.string.add_collect));
                }
            } else {
                //获取是否已经关注
                if (isFollowingUser) {
                    //显示已关注
                    myHolder.collect.setSelected(false);

                    if (!isZi) {
                        myHolder.collect.setVisibility(View.GONE);
                    }

                    myHolder.collect.setText(UIUtils.getString(R.string.focused));
                } else {
                    //增加关注
                    myHolder.collect.setSelected(true);
                    myHolder.collect.setVisibility(View.VISIBLE);
                    myHolder.collect.setText(UIUtils.getString(R.string.add_focus));
                }
            }
        }

        //性别
        int gender = postingInfo.getGender();

        Tools.setGender(gender, myHolder.ivCoachType);

        //头像
        String avatarUrl = postingInfo.getAvatar();

        Tools.GlidePortraitLoaderSmall(mContext, avatarUrl, myHolder.ivPortrait);

        //设置评论数目
        if (postingInfo.getCommentCount() > 0) {
            myHolder.postingCommentCount.setVisibility(View.VISIBLE);
            myHolder.postingCommentCount.setText(postingInfo.getCommentCount() + "");
        } else {
            myHolder.postingCommentCount.setVisibility(View.GONE);
        }

        //设置点赞数目
        if (postingInfo.getLikeCount() > 0) {
            myHolder.postingFabulousCount.setVisibility(View.VISIBLE);
            myHolder.postingFabulousCount.setText(postingInfo.getLikeCount() + "");
        } else {
            myHolder.postingFabulousCount.setVisibility(View.GONE);
        }

        //设置收藏数目
        if (postingInfo.getCollectCount() > 0) {
            myHolder.postingFollowCount.setVisibility(View.VISIBLE);
            myHolder.postingFollowCount.setText(postingInfo.getCollectCount() + "");
        } else {
            myHolder.postingFollowCount.setVisibility(View.GONE);
        }


        boolean isLiked = postingInfo.getIsLikeed();
        myHolder.ivPostingFabulous.setSelected(isLiked);
        myHolder.postingFabulousCount.setSelected(isLiked);

        // This handler only follows. If the author is already followed it returns without a
        // request, so there is no unfollow path from this row in onBindViewHolder.
        myHolder.collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cacheUtil.isLogin()) {
                    //加关注
                    int userId = postingInfo.getUserId();
                    boolean isFollowingUser = postingInfo.getIsFollowingUser();

                    String url;
                    if (userType == 1) {
                        //判断是否已关注
                        if (isFollowingUser) {
                            //已关注则不处理
                            return;
                        } else {
                            //增加关注
                            url = "https://api.example:58081/coachStudApp/teachers/" + userId + "/follow";
                        }
                    } else {
                        //判断是否已关注
                        if (isFollowingUser) {
                            //已关注则不处理
                            return;
                        } else {
                            //增加关注
                            url = "https://api.example:58081/coachStudApp/users/" + userId + "/follow";
                        }
                    }

                    // msg.what is matched against the same 0/1 constants; the follow constant is
                    // also the call's last argument. On 1 the record becomes followed, and
                    // setCommentStatus updates the button and shows a toast.
                    httpClient.onPostHttp(url, null, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                case cancelFollow:
                                    //取消关注
                                    postingInfo.setIsFollowingUser(cancelFollow);
                                    setCommentStatus(myHolder.collect, postingInfo.getUserType(), false);
                                    break;
                                case follow:
                                    //增加关注
                                    postingInfo.setIsFollowingUser(follow);
                                    setCommentStatus(myHolder.collect, postingInfo.getUserType(), true);
                                    // Set only after a successful follow, so followed buttons
                                    // remain visible on the rebind triggered just below.
                                    isZi = true;
                                    break;
                            }
                            // Rebinds every visible row, so the changed record is redrawn through
                            // the normal bind path, including the isZi rule.
                            notifyDataSetChanged();
                        }
                    }, follow);
                } else {
                    Intent loginIntent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(loginIntent);
                }
            }
        });

        // Tapping anywhere on the row opens the detail screen for this post id.
        myHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PostingDetailActivity.class);
                intent.putExtra("postingId", postingInfo.getId());
                mContext.startActivity(intent);
            }
        });

        // Taps on empty space of the photo grid are caught separately and open the same detail
        // screen.
        myHolder.questionPhoto.setOnTouchBlankPositionListener(new MyGridView.OnTouchBlankPositionListener() {
            @Override
            public void onTouchBlank(MotionEvent event) {
                Intent intent = new Intent(mContext, PostingDetailActivity.class);
                intent.putExtra("postingId", postingInfo.getId());
                mContext.startActivity(intent);
            }
        });

        //绑定点击事件
        myHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coaches (userType 1) open their page directly with coach_id. Other users need
                // their profile fetched first; the reply is handled by the handler field with what
                // 12.
                if (userType == 1) {
                    Intent intent = new Intent(mContext, CoachMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("coach_id", postingInfo.getUserId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    if (cacheUtil.isLogin()) {
                        httpClient.onGetHttp("https://api.example:58081/coachStudApp/users/" + postingInfo.getUserId(), handler, 12);
                    } else {
                        Intent loginIntent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(loginIntent);
                    }
                }
            }
        });

        //评论点击事件
        myHolder.llPostingComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PostingDetailActivity.class);
                intent.putExtra("postingId", postingInfo.getId());
                // Same detail screen as a row tap, plus a postingComment flag.
                intent.putExtra("postingComment", true);
                mContext.startActivity(intent);
            }
        });

        myHolder.llPostingFabulous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liking needs a login; otherwise the login screen opens and no request is sent.
                if (cacheUtil.isLogin()) {
                    //点赞点击事件
                    org.json.JSONObject jsonObject = new org.json.JSONObject();
                    // Starts as cancelLike and is always overwritten below from the record's
                    // current like state; it is passed as the request's last argument and picked
                    // up again as msg.what.
                    int opType = cancelLike;

                    try {
                        jsonObject.put("postId", postingInfo.getId());
                        jsonObject.put("type", 3);

                        // Reads the record at the position captured at bind time, which is the
                        // same object as postingInfo while the list is unchanged.
                        if (((PostingInfo) list.get(position)).getIsLikeed()) {
                            jsonObject.put("opType", cancelLike);
                            opType = cancelLike;
                        } else {
                            opType = like;
                            jsonObject.put("opType", like);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    httpClient.onPostHttpJson("https://api.example:58081/coachStudApp/talk/supportPostMessage", jsonObject, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                // Reply 0 means the like was removed, so the count drops by one;
                                // reply 1 adds one. Example: 4 likes, not yet liked, tap gives
                                // opType 1 and a count of 5 after redraw.
                                case cancelLike:
                                    postingInfo.setIsLikeed(cancelLike);
                                    postingInfo.setLikeCount(postingInfo.getLikeCount() - 1);
                                    break;
                                case like:
                                    postingInfo.setIsLikeed(like);
                                    postingInfo.setLikeCount(postingInfo.getLikeCount() + 1);
                                    break;
                            }
                            notifyDataSetChanged();
                        }
                    }, opType);
                } else {
                    Intent loginIntent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(loginIntent);
                }
            }
        });

        //判断图片的数量来设置布局设
        List<ImgList> imgs = postingInfo.getImgList();

        // Null or empty image list hides the grid entirely, so no adapter is set.
        if (imgs == null || imgs.size() == 0) {
            //隐藏
            myHolder.questionPhoto.setVisibility(View.GONE);
        } else {
            //显示gridview  当有图片的时候才进行加载
            //判断图片的长宽数量
            myHolder.questionPhoto.setVisibility(View.VISIBLE);
            // A single image gets a one-column grid. When the stored height is 0 the plain adapter
            // is used; otherwise the image's height and width are passed to it.
            if (imgs.size() == 1) {
                //图片布局模式
                final int itemWidth = 1;
                myHolder.questionPhoto.setNumColumns(itemWidth);

                ImgList imgList = imgs.get(0);

                PostingPhotoAdapter postingPhotoAdapter;

                if (imgList.getHigh() == 0) {
                    postingPhotoAdapter = new PostingPhotoAdapter(mContext, imgs);
                } else {
                    postingPhotoAdapter = new PostingPhotoAdapter(mContext, imgs, imgList.getHigh(), imgList.getWide());
                }

                myHolder.questionPhoto.setAdapter(postingPhotoAdapter);
            } else {
                //图片布局模式
                final int itemWidth = 3;
                myHolder.questionPhoto.setNumColumns(itemWidth);
                //图片的张数
                final int imageCount = 3;
                int otherImageCount = postingInfo.getImgCount() - imageCount;
                if (imgs.size() > imageCount) {
                    // subList gives a view over the first three entries; only the local variable
                    // changes, not the record's own list.
                    imgs = imgs.subList(0, imageCount);
                }
                //设置postingAdapter
                PostingPhotoAdapter postingPhotoAdapter = new PostingPhotoAdapter(mContext, imgs);
                if (otherImageCount > 0) {
                    postingPhotoAdapter.setImageNum(otherImageCount);
                }

                myHolder.questionPhoto.setAdapter(postingPhotoAdapter);
            }
        }

        //设置话题
        List<ReadSubjectResp> topicList = postingInfo.getTopicList();

        // Recycled holders still carry the chips of the previous record, so they are cleared
        // before new ones are added.
        myHolder.llPostingTopic.removeAllViews();

        if (topicList != null) {
            // Running width of the chips added so far, in pixels. Each chip adds its measured text
            // width, its right margin and a fixed 64.
            int topicWidth = 0;
            for (ReadSubjectResp readSubjectResp : topicList) {
                TextView tvTopic = new TextView(mContext);
                tvTopic.setBackgroundResource(R.drawable.chat_shape);
                tvTopic.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        UIUtils.getResources().getDimensionPixelSize(R.dimen.posting_topic_width));
                params.rightMargin = UIUtils.getResources().getDimensionPixelSize(R.dimen.posting_topic_margin);
                tvTopic.setPadding(8, 0, 8, 0);

                tvTopic.setText("#" + readSubjectResp.getSubjectName());

                tvTopic.setLayoutParams(params);

                //测量textview
                topicWidth += (int) (tvTopic.getPaint().measureText("#" + readSubjectResp.getSubjectName()) + params.rightMargin + 64.0F);

                // Stops at the first chip whose running total reaches the screen width, and that
                // chip is not added. Example: screen 1080 and chips of 300 each give totals 300,
                // 600, 900, 1200, so three chips are shown.
                if (topicWidth >= UIUtils.getWidthPx(null)) {
                    break;
                }

                myHolder.llPostingTopic.addView(tvTopic);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Null list gives 0 rows rather than throwing.
        return list == null ? 0 : list.size();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            if (msg.what == 12) {
                JSONObject jsonObject = JSON.parseObject(result.toString());
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    HomePage homePage = JSON.parseObject(jsonObject.getString("data"), HomePage.class);
                    //判断拉黑
                    if (homePage.getIsBlackedByUser()) {
                        Toast.makeText(mContext, UIUtils.getString(R.string.hint_access_authority), Toast.LENGTH_SHORT).show();
                    } else {
                        //判断是否是自己的主页
                        Intent intent;
                        // If the profile id equals the cached user id, the viewer's own homepage
                        // opens without extras; otherwise the other user's page opens with their
                        // id and nickname.
                        if (String.valueOf(homePage.getId()).equals(cacheUtil.getUserId())) {
                            //自己的主页
                            intent = new Intent(mContext, MyPersonalHomepageActivity.class);
                        } else {
                            intent = new Intent(mContext, PersonalHomepageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("user_user_id_key", homePage.getId());
                            bundle.putString("name", homePage.getNick());
                            intent.putExtras(bundle);
                        }

                        mContext.startActivity(intent);
                    }
                }
            }
        }
    };


    /**
     * ListView-style row builder that fills the same ViewHolder as onBindViewHolder, with several
     * different rules. Content and title are not passed through AsciiDecode here. Counts are shown
     * even when 0. The follow button toggles follow and unfollow. The collect area is clickable.
     * Liking and profile taps do not check login.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;

        final int like = 1;
        final int cancelLike = 0;
        final int follow = 1;
        final int cancelFollow = 0;

        // A new row is inflated only when nothing can be reused; the holder is stored in the tag
        // so a reused row skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.posting_item, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        final ViewHolder myHolder = mHolder;

        final PostingInfo postingInfo = (PostingInfo) this.list.get(position);

        //音频布局的显示与隐藏
        if (TextUtils.isEmpty(postingInfo.getAudioUrl())) {
            //隐藏
            myHolder.voice.setVisibility(View.GONE);
        } else {
            //显示
            myHolder.voice.setVisibility(View.VISIBLE);
            //设置音频时长
            int audioTime = postingInfo.getAudioLength();
            myHolder.voiceTime.setText(audioTime + "''");
        }

        //内容显示与隐藏
        String content = postingInfo.getContent();
        if (TextUtils.isEmpty(content)) {
            //隐藏
            myHolder.questionContent.setVisibility(View.GONE);
        } else {
            //显示
            myHolder.questionContent.setVisibility(View.VISIBLE);
            StringBuffer stringBuffer = new StringBuffer();
            // Same 66/60 truncation as onBindViewHolder, but measured on the raw content, since no
            // decoding happens in this path.
            if (content.length() > 66) {
                stringBuffer.
                        append(content.substring(0, 60))
                        .append("...");
                String conetnts = stringBuffer.toString();
                myHolder.questionContent.setText(Html.fromHtml(conetnts.replace("\n", "") + "<font color='#FF5C34' size='24'>" + UIUtils.getString(R.string.all_text) + "</font>"));
            } else {
                myHolder.questionContent.setText(content.replace("\n", ""));
            }
        }

        //标题的显示与隐藏
        String questionTitle = postingInfo.getTitle();

        if (questionTitle != null) {
            myHolder.questionTitle.setText(questionTitle);
            myHolder.questionTitle.setVisibility(View.VISIBLE);
        } else {
            myHolder.questionTitle.setVisibility(View.GONE);
        }

        //昵称
        String nickName = postingInfo.getNickName();
        myHolder.postingInfoName.setText(nickName);

        //用户类型: 1是教练
        final int userType = postingInfo.getUserType();

        //角色类型
        Tools.setBangdaListRoleType(postingInfo.getRoleType(), myHolder.questionCoachRating);

        //发布时间
        myHolder.createTime.setText(DateUtils.getDateToDetailString(postingInfo.getCreateTime()));

        String curUserId = cacheUtil.getUserId();
        String userId = String.valueOf(postingInfo.getUserId());

        // On the user's own post the collect icon is deselected and disabled; on others it is
        // always enabled and shows the record's collected state.
        if (userId.equals(curUserId)) {
            //自己的问题,不显示关注和收藏按钮
            myHolder.collect.setVisibility(View.GONE);
            myHolder.ivPostingFollow.setSelected(false);
            myHolder.ivPostingFollow.setEnabled(false);
        } else {
            myHolder.collect.setVisibility(View.VISIBLE);

            //是否收藏
            boolean isCollected = postingInfo.getIsCollected();
            //收藏
            myHolder.ivPostingFollow.setSelected(isCollected);
            myHolder.ivPostingFollow.setEnabled(true);
        }

        //加关注
        boolean isFollowingUser = postingInfo.getIsFollowingUser();
        // Labels are set even for the user's own post, where the button is already hidden. Here
        // there is no isZi rule, so followed buttons stay visible.
        if (userType == 1) {
            //获取是否已经关注
            if (isFollowingUser) {
                //显示已关注
                myHolder.collect.setSelected(false);
                myHolder.collect.setText(UIUtils.getString(R.string.collected));
            } else {
                //增加关注
                myHolder.collect.setSelected(true);
                myHolder.collect.setText(UIUtils.getString(R.string.add_collect));
            }
        } else {
            //获取是否已经关注
            if (isFollowingUser) {
                //显示已关注
                myHolder.collect.setSelected(false);
                myHolder.collect.setText(UIUtils.getString(R.string.focused));
            } else {
                //增加关注
                myHolder.collect.setSelected(true);
                myHolder.collect.setText(UIUtils.getString(R.string.add_focus));
            }
        }

        //性别
        int gender = postingInfo.getGender();

        Tools.setGender(gender, myHolder.ivCoachType);

        //头像
        String avatarUrl = postingInfo.getAvatar();

        Tools.GlidePortraitLoaderSmall(mContext, avatarUrl, myHolder.ivPortrait);


        //设置评论数目
        myHolder.postingCommentCount.setText(postingInfo.getCommentCount() + "");

        //设置点赞数目
        myHolder.postingFabulousCount.setText(postingInfo.getLikeCount() + "");

        //设置收藏数目
        myHolder.postingFollowCount.setText(postingInfo.getCollectCount() + "");

        boolean isLiked = postingInfo.getIsLikeed();
        myHolder.ivPostingFabulous.setSelected(isLiked);

        myHolder.collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cacheUtil.isLogin()) {
                    //关注或取消关注
                    int userId = postingInfo.getUserId();
                    boolean isFollowingUser = postingInfo.getIsFollowingUser();

                    String url;
                    // Stays cancelFollow for an unfollow request and becomes follow only when
                    // following. That value comes back as msg.what, which picks the branch in the
                    // reply handler.
                    int followType = cancelFollow;
                    if (userType == 1) {
                        //判断是否已关注
                        if (isFollowingUser) {
                            //取消关注
                            url = "https://api.example:58081/coachStudApp/teachers/" + userId + "/unfollow";
                        } else {
                            //增加关注
                            url = "https://api.example:58081/coachStudApp/teachers/" + userId + "/follow";
                            followType = follow;
                        }
                    } else {
                        //判断是否已关注
                        if (isFollowingUser) {
                            //取消关注
                            url = "https://api.example:58081/coachStudApp/users/" + userId + "/unfollow";
                        } else {
                            //增加关注
                            url = "https://api.example:58081/coachStudApp/users/" + userId + "/follow";
                            followType = follow;
                        }
                    }

                    httpClient.onPostHttp(url, null, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                case cancelFollow:
                                    //取消关注
                                    ((PostingInfo) list.get(position)).setIsFollowingUser(cancelFollow);
                                    setCommentStatus(myHolder.collect, postingInfo.getUserType(), false);
                                    break;
                                case follow:
                                    //增加关注
                                    ((PostingInfo) list.get(position)).setIsFollowingUser(follow);
                                    setCommentStatus(myHolder.collect, postingInfo.getUserType(), true);
                                    break;
                            }
                            notifyDataSetChanged();
                        }
                    }, followType);
                } else {
                    Intent loginIntent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(loginIntent);
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PostingDetailActivity.class);
                intent.putExtra("postingId", postingInfo.getId());
                mContext.startActivity(intent);

            }
        });

        // Taps on a grid photo open the post detail, just like taps on empty grid space below.
        myHolder.questionPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, PostingDetailActivity.class);
                intent.putExtra("postingId", postingInfo.getId());
                mContext.startActivity(intent);
            }
        });

        myHolder.questionPhoto.setOnTouchBlankPositionListener(new MyGridView.OnTouchBlankPositionListener() {
            @Override
            public void onTouchBlank(MotionEvent event) {
                Intent intent = new Intent(mContext, PostingDetailActivity.class);
                intent.putExtra("postingId", postingInfo.getId());
                mContext.startActivity(intent);
            }
        });

        //绑定点击事件
        myHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userType == 1) {
                    Intent intent = new Intent(mContext, CoachMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("coach_id", postingInfo.getUserId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    // No login check in this path; the request is sent either way and the reply
                    // goes to the handler field.
                    httpClient.onGetHttp("https://api.example:58081/coachStudApp/users/" + postingInfo.getUserId(), handler, 12);
                }
            }
        });

        // No login check here. The like state is read from the list at click time to choose opType
        // 0 (remove) or 1 (add).
        myHolder.llPostingFabulous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点赞点击事件
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                int opType = cancelLike;

                try {
                    jsonObject.put("postId", postingInfo.getId());
                    jsonObject.put("type", 3);

                    if (((PostingInfo) list.get(position)).getIsLikeed()) {
                        jsonObject.put("opType", cancelLike);
                        opType = cancelLike;
                    } else {
                        opType = like;
                        jsonObject.put("opType", like);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                httpClient.onPostHttpJson("https://api.example:58081/coachStudApp/talk/supportPostMessage", jsonObject, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // The record is looked up again when the reply arrives, so the count
                        // change lands on whatever object is at that position at that time.
                        PostingInfo p = (PostingInfo) list.get(position);
                        switch (msg.what) {
                            case cancelLike:
                                p.setIsLikeed(cancelLike);
                                p.setLikeCount(p.getLikeCount() - 1);
                                break;
                            case like:
                                p.setIsLikeed(like);
                                p.setLikeCount(p.getLikeCount() + 1);
                                break;
                        }
                        notifyDataSetChanged();
                    }
                }, opType);
            }
        });

        // Collecting is one-way here. The user's own post or an already-collected post returns at
        // once. Otherwise a GET is sent, and a reply with what 11 marks the record collected and
        // refreshes.
        myHolder.llPostingFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用户收藏
                if (String.valueOf(postingInfo.getUserId()).equals(cacheUtil.getUserId())
                        || postingInfo.getIsCollected()) {
                    return;
                } else {
                    httpClient.onGetHttp("https://api.example:58081/coachStudApp/talk/collectPostMessage?postId=" + postingInfo.getId() + "&opType=1", new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                case 11:
                                    ((PostingInfo) list.get(position)).setIsCollected(1);
                                    notifyDataSetChanged();
                                    break;
                            }
                        }
                    }, 11);
                }
            }
        });


        //判断图片的数量来设置布局设
        List<ImgList> imgs = postingInfo.getImgList();

        if (imgs == null || imgs.size() == 0) {
            //隐藏
            myHolder.questionPhoto.setVisibility(View.GONE);
        } else {
            //显示gridview  当有图片的时候才进行加载
            //判断图片的长宽数量
            myHolder.questionPhoto.setVisibility(View.VISIBLE);
            if (imgs.size() == 1) {
                //图片布局模式
                final int itemWidth = 1;
                myHolder.questionPhoto.setNumColumns(itemWidth);

                ImgList imgList = imgs.get(0);

                PostingPhotoAdapter postingPhotoAdapter;

                if (imgList.getHigh() == 0) {
                    postingPhotoAdapter = new PostingPhotoAdapter(mContext, imgs);
                } else {
                    postingPhotoAdapter = new PostingPhotoAdapter(mContext, imgs, imgList.getHigh(), imgList.getWide());
                }

                myHolder.questionPhoto.setAdapter(postingPhotoAdapter);
            } else {
                //图片布局模式
                final int itemWidth = 3;
                myHolder.questionPhoto.setNumColumns(itemWidth);
                final int imageCountSub = 3;
                // The extra count here comes from the list size, not the record's total image
                // count as in onBindViewHolder. Example: 5 images give 3 shown and setImageNum(2).
                int otherImageCount = imgs.size() - imageCountSub;
                //图片的张数
                final int imageCount = 3;
                List<ImgList> imgLists = imgs;
                if (imgs.size() > imageCount) {
                    imgLists = imgs.subList(0, imageCount);
                }
                //设置postingAdapter
                PostingPhotoAdapter postingPhotoAdapter = new PostingPhotoAdapter(mContext, imgLists);
                if (otherImageCount > 0) {
                    postingPhotoAdapter.setImageNum(otherImageCount);
                }

                myHolder.questionPhoto.setAdapter(postingPhotoAdapter);
            }
        }

        //设置话题
        List<ReadSubjectResp> topicList = postingInfo.getTopicList();

        myHolder.llPostingTopic.removeAllViews();

        if (topicList != null) {
            int topicWidth = 0;
            for (ReadSubjectResp readSubjectResp : topicList) {
                TextView tvTopic = new TextView(mContext);
                tvTopic.setBackgroundResource(R.drawable.chat_shape);
                tvTopic.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        UIUtils.getResources().getDimensionPixelSize(R.dimen.posting_topic_width));
                params.rightMargin = UIUtils.getResources().getDimensionPixelSize(R.dimen.posting_topic_margin);
                tvTopic.setPadding(8, 0, 8, 0);

                tvTopic.setText("#" + readSubjectResp.getSubjectName());

                tvTopic.setLayoutParams(params);

                //测量textview
                topicWidth += (int) (tvTopic.getPaint().measureText("#" + readSubjectResp.getSubjectName()) + params.rightMargin + 36.0F);

                if (topicWidth >= UIUtils.getWidthPx(null)) {
                    break;
                }

                myHolder.llPostingTopic.addView(tvTopic);
            }
        }

        // Returned for the list to show or reuse, with the holder already in its tag.
        return convertView;
    }

    /**
     * Sets the follow button after a follow reply and shows a toast. Followed gives selected=false
     * with the followed label; unfollowed gives selected=true with the add label. userType 1 uses
     * the collect strings and toasts, and any other type uses the focus ones.
     */
    public void setCommentStatus(TextView textView, int userType, boolean isFollowed) {
        if (userType == 1) {
            if (isFollowed) {
                textView.setSelected(false);
                textView.setText(UIUtils.getString(R.string.collected));
                Toast.makeText(mContext, UIUtils.getString(R.string.collect_success), Toast.LENGTH_SHORT).show();
            } else {
                textView.setSelected(true);
                textView.setText(UIUtils.getString(R.string.add_collect));
                Toast.makeText(mContext, UIUtils.getString(R.string.collect_cancel), Toast.LENGTH_SHORT).show();
            }
        } else {
            //获取是否已经关注
            if (isFollowed) {
                //显示已关注
                textView.setSelected(false);
                textView.setText(UIUtils.getString(R.string.focused));
                Toast.makeText(mContext, UIUtils.getString(R.string.focus_success), Toast.LENGTH_SHORT).show();
            } else {
                //增加关注
                textView.setSelected(true);
                textView.setText(UIUtils.getString(R.string.add_focus));
                Toast.makeText(mContext, UIUtils.getString(R.string.focus_cancel), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Clears isZi, so that followed authors' buttons are hidden again on the next bind.
     */
    public void reset() {
        isZi = false;
    }

    /**
     * Holder for one posting row. The annotated fields are filled by ButterKnife.bind through the
     * generated binding class, and every field must match a view id in the posting_item layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progress)
        ProgressBar progress;
        @BindView(R.id.voice_img)
        ImageView voiceImg;
        @BindView(R.id.voice_playing)
        ImageView voicePlaying;
        @BindView(R.id.voice_text)
        TextView voiceText;
        @BindView(R.id.voice_time)
        TextView voiceTime;
        @BindView(R.id.voice)
        RelativeLayout voice;
        @BindView(R.id.iv_portrait)
        CircleImageView ivPortrait;
        @BindView(R.id.hot_question_name)
        TextView postingInfoName;
        @BindView(R.id.question_coach_rating)
        ImageView questionCoachRating;
        @BindView(R.id.iv_coach_type)
        ImageView ivCoachType;
        @BindView(R.id.img)
        RelativeLayout img;
        @BindView(R.id.name)
        LinearLayout name;
        @BindView(R.id.create_time)
        TextView createTime;
        @BindView(R.id.collect)
        TextView collect;
        @BindView(R.id.title)
        LinearLayout title;
        @BindView(R.id.question_title)
        TextView questionTitle;
        @BindView(R.id.question_content)
        TextView questionContent;
        @BindView(R.id.question_photo)
        MyGridView questionPhoto;
        @BindView(R.id.content)
        LinearLayout content;
        @BindView(R.id.ll_posting_topic)
        LinearLayout llPostingTopic;
        @BindView(R.id.posting_comment_count)
        TextView postingCommentCount;
        @BindView(R.id.iv_posting_fabulous)
        ImageView ivPostingFabulous;
        @BindView(R.id.posting_fabulous_count)
        TextView postingFabulousCount;
        @BindView(R.id.ll_posting_fabulous)
        LinearLayout llPostingFabulous;
        @BindView(R.id.ll_posting_comment)
        LinearLayout llPostingComment;
        @BindView(R.id.iv_posting_follow)
        ImageView ivPostingFollow;
        @BindView(R.id.posting_follow_count)
        TextView postingFollowCount;
        @BindView(R.id.ll_posting_follow)
        LinearLayout llPostingFollow;
        /**
         * The row's root view, kept so onBindViewHolder can attach the whole-row click.
         */
        View view;

        ViewHolder(View view) {
            super(view);
            // Binding must follow super(view), and it throws if any annotated id is missing from
            // the inflated layout.
            ButterKnife.bind(this, view);
            this.view = view;
        }
    }
}

/*
 * Keeps process-wide lists of room notices and question/answer entries, updated by onRemotePub
 * from remote publish messages keyed by id. The lists are static, so every instance and caller
 * shares them, and reset empties them. No locking is done, so readers and onRemotePub must run on
 * the same thread.
 */
package com.daldatia.manage;

import android.text.TextUtils;

import com.daldatia.bean.ListRoomItemBean;
import com.daldatia.bean.QuestionBean;
import com.ixsara.utils.Tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class LiveRoomManage {

    public static List<ListRoomItemBean> mRoomNotice = new ArrayList<>();   //"LiveNoticeInform","LiveNoticeBoard",

    public static List<QuestionBean> mQuestion = new ArrayList<>();        //"LiveQuestions"  

    private static volatile LiveRoomManage instance = null;

    public static LiveRoomManage getInstance() {
        if (instance == null) {
            synchronized (LiveRoomManage.class) {
                if (instance == null) {
                    instance = new LiveRoomManage();
                }
            }
        }
        return instance;
    }

    /**
     * id must be non-null because equals is called on it. Ids other than the three handled are
     * ignored.
     */
    public void onRemotePub(String id, long ts, Object obj) {
        if (id.equals("LiveNoticeInform")) {
            String msg = Tools.objectToJsonObject(obj).optString("text");
            mRoomNotice.add(new ListRoomItemBean.NoticeItemBean("LiveNoticeInform", msg, Tools.getCurrentTimeHHmm(ts)));
        } else if (id.equals("LiveNoticeBoard")) {
            String msg = Tools.objectToJsonObject(obj).optString("text");
            mRoomNotice.add(new ListRoomItemBean.NoticeItemBean("LiveNoticeBoard", msg, Tools.getCurrentTimeHHmm(ts)));
        } else if (id.equals("LiveQuestions")) {
            JSONObject data = Tools.objectToJsonObject(obj);

            // A delete message removes every entry, question or reply, whose chat id matches, then
            // stops without adding anything.
            if (data.has("delQuestionMsgId")) {
                String msgid = data.optString("delQuestionMsgId");
                if (!TextUtils.isEmpty(msgid) && mQuestion.size() > 0) {
                    Iterator<QuestionBean> item = mQuestion.iterator();
                    while (item.hasNext()) {
                        QuestionBean bean = item.next();
                        if (bean.getChatid().equals(msgid)) {
                            item.remove();
                        }
                    }
                }
                return;
            }
            // The key's absence marks a reply. Its presence marks a question approval, read from
            // the boolean value.
            boolean insert = !data.has("hasPassed");
            boolean ishasPassed = data.optBoolean("hasPassed");
            String chatid = data.optString("id");
            String name = data.optString("toUserNickname");
            JSONObject sender = data.optJSONObject("sender");
            String nickname = "";
            if (sender != null) {
                nickname = sender.optString("nickname");
            }
            String timetext = Tools.getCurrentTimeHHmm(ts);
            String msg = data.optString("msg");
            //提问回复
            if (insert) {
                // The question text is taken from the first existing entry with the same chat id,
                // overriding the payload's value. A reply with no question text at all is dropped.
                String selectUserQuestion = data.optString("selectUserQuestion");
                for (QuestionBean bean : mQuestion) {
                    if (bean.getChatid().equals(chatid)) {
                        selectUserQuestion = bean.getQuestionContent();
                        break;
                    }
                }

                if (!TextUtils.isEmpty(selectUserQuestion)) {
                    mQuestion.add(new QuestionBean.ReplyItem(chatid, selectUserQuestion, nickname, msg, timetext));
                }
            } else {
                boolean isfind = false;
                // hasPassed=false does nothing. When true, every matching question is marked
                // passed, and a new passed question is added only if none matched.
                if (ishasPassed) {
                    for (QuestionBean bean : mQuestion) {
                        if (bean instanceof QuestionBean.QuestionItem) {
                            if (bean.getChatid().equals(chatid)) {
                                ((QuestionBean.QuestionItem) bean).setState(true);
                                isfind = true;
                            }
                        }
                    }
                    if (!isfind)
                        if (TextUtils.isEmpty(name)) {
                            mQuestion.add(new QuestionBean.QuestionItem(chatid, msg, nickname, timetext, true));
                        } else {
                            mQuestion.add(new QuestionBean.QuestionItem(chatid, msg, name, timetext, true));
                        }
                }
            }
        }
    }


    /**
     * Empties both lists in place, so references held elsewhere see them cleared.
     */
    public void reset() {
        if (mRoomNotice.size() > 0)
            mRoomNotice.clear();
        if (mQuestion != null)
            mQuestion.clear();
    }
}

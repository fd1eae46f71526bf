/*
 * Callbacks a posting detail page uses to reach its host: reading user and posting info, editing a
 * posting, playing audio, deleting, logging in, and opening like, comment, reply, topic, profile
 * and image pages.
 */
package com.brinovio.icoachu.models.posting.listener;

import com.brinovio.icoachu.jsbridge.module.JBMap;

public interface ICHDetailListener {
    JBMap getUserInfo();
    void toZanList(String id);
    void toCommentAndCommentReply(String id);
    void toRePlyPage(String postingId);
    void toTopicDetail(String topicId);
    void login();
    void publishPosting(JBMap params);//修改主题
    void getPostingInfo(JBMap info);//获取主题信息
    void playNewAudioWithPlaying(String url);//有播放状态播放语音
    void toPersonPage(JBMap jbMap);
    void showDeleteDialog();
    void showBigPicture(JBMap jbMap);
}

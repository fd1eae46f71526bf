/*
 * Unchangeable record of one student's answer: user id, nickname, and the time and answer as
 * display strings. AnswerDetailsAdapter shows every field except the user id.
 */
package com.daldatia.bean;

/**
 * One student's answer: who, when, and the options chosen.
 */
public class AnswerDetailsBean {
    private final String userId;
    private final String nickname;
    private final String time;
    private final String answer;

    public AnswerDetailsBean(String userId, String nickname, String time, String answer) {
        this.userId = userId;
        this.nickname = nickname;
        this.time = time;
        this.answer = answer;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTime() {
        return time;
    }

    public String getAnswer() {
        return answer;
    }
}

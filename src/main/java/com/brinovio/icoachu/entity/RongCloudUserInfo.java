/*
 * Holds a chat user's id, nickname, avatar, remark name, user type and three relationship flags,
 * as a serializable bean. Its boolean getters use the get prefix, as in getFollow, rather than is.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

public class RongCloudUserInfo implements Serializable{
    private String avatar;
    private int id;
    private String nick;
    /**
     * collect, followed and follow are independent booleans that all default to false; setting one
     * does not change the others.
     */
    private boolean collect;
    private boolean followed;
    private boolean follow;

    /**
     * Null until set, so code that picks between remarkName and nick for display must handle the
     * null case.
     */
    private String remarkName;

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    /**
     * Declared after the first accessors, but it is an ordinary field that defaults to 0 like the
     * others.
     */
    private int userType;

    public boolean getFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean getFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public boolean getCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}

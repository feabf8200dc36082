/*
 * Pairs a like count with the host as a UserBean. user stays null until set, so check it before
 * reading host fields.
 */
package com.evnetor.chat;

import com.evnetor.bean.UserBean;

/**
 * Chat room info (chatnum/getChatInfo): likes and the host.
 */
public class ChatInfo {

    private int like_num;
    private UserBean user;

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}

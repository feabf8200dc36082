/*
 * Holds a room's like and viewer counts as ints, each 0 until its setter is called.
 */
package com.evnetor.chat;

public class ChatNum {

    private int like_num;
    private int online_num;

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getOnline_num() {
        return online_num;
    }

    public void setOnline_num(int online_num) {
        this.online_num = online_num;
    }
}

/*
 * Holds shared chat constants for icon width, page size and send interval.
 */
package com.evnetor.chat;

public class ChatType {

    public static final int img_width = 20; // dp
    public static final int size = 10;//每次拉数据的数量
    public static final int INTERVAL_TIME = 3000;//发送聊天信息的时间间隔
}

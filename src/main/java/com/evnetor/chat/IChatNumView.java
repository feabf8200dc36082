/*
 * Receives chat info, interaction counts and the outcome of a like.
 */
package com.evnetor.chat;

public interface IChatNumView {

    void setChatInfo(ChatInfo chatInfo);

    void setChatNum(ChatNum chatNum);

    void addSucc();

    void addFail(String fail);
}

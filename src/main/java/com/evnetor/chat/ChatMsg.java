/*
 * Holds one chat message as plain fields with no logic.
 */
package com.evnetor.chat;

/**
 * Chat message (chat/getFirstChatList, getChatList).
 */
public class ChatMsg {

    /**
     * msg_id is kept per message, but this class neither orders nor removes duplicates by it.
     */
    private int msg_id;
    /**
     * user_id and nicname are stored side by side, and neither is looked up from the other here.
     */
    private int user_id;
    private String nicname;
    private String msg_content;

    public int getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNicname() {
        return nicname;
    }

    public void setNicname(String nicname) {
        this.nicname = nicname;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }
}

/*
 * Receives each list of chat messages loaded by the presenter.
 */
package com.evnetor.chat;

import java.util.List;

public interface IChatView {

    void setData(List<ChatMsg> list);

}

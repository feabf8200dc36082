/*
 * Runs the bottom input bar of a chat room: a text box, a smiley toggle and a send button, looked
 * up among this layout's children. A caller must invoke init with the room id and a
 * RefreshListener before the other methods do anything, because the child views and click handlers
 * are only bound there. Sending checks that the text is not blank, allows one request at a time,
 * and posts it through ChatHttp with the current user's id and name. On success it clears the box
 * and passes a locally built ChatMsg to the listener. The smiley panel and the soft keyboard are
 * switched so that normally only one shows at a time.
 */
package com.evnetor.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MToast;
import com.evnetor.R;
import com.evnetor.config.Config;
import com.evnetor.tool.Logs;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.userope.User;

import java.net.URLEncoder;

/**
 * 发送聊天信息区域
 */
public class SendChat extends LinearLayout {

    private Context mContext;
    private String room_id;
    private RefreshListener listener;
    /**
     * Cleared when a send starts and set again only when that request's listener runs, which stops
     * a second tap from firing a duplicate request.
     */
    private boolean isContinue = true;//防止事件频繁的发生

    /**
     * Created on the first send, not in the constructor.
     */
    private ChatHttp http;
    // 底部输入框
    private EditText edtContent;
    private ImageView imgFace;
    private Button btnSend;
    private SmileyLayout smileyLayout; // 表情布局
    private InputMethodManager im; // 软键盘管理类

    public SendChat(Context context) {
        super(context);
        mContext = context;
    }

    public SendChat(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Touching the text box closes an open smiley panel and restores the smiley icon. Returning
     * false lets the EditText still handle the touch itself, so it still takes focus and moves its
     * cursor.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (smileyLayout.getVisibility() == View.VISIBLE) {
                smileyLayout.setVisibility(View.GONE);
                imgFace.setImageResource(R.drawable.page_send_smile);
            }
            return false;
        }
    };

    public void init(String room_id, RefreshListener listener) {
        this.room_id = room_id;
        this.listener = listener;
        initView();
        initData();
    }

    // 弹起软键盘
    public void initFouces() {
        // Fields are null until init has run, hence the check. Note that keyShow toggles the
        // keyboard rather than forcing it open.
        if (edtContent != null) {
            edtContent.setFocusable(true);
            edtContent.setFocusableInTouchMode(true);
            edtContent.requestFocus();
        }
        keyShow();
    }

    /**
     * 将消息加入ui
     */
    public interface RefreshListener {
        void refreshMsg(ChatMsg msg);
    }

    // 设置内容
    public void setContent(String content) {
        // Delegates to SmileyLayout so that smiley codes in the text go through its parser; before
        // init this does nothing.
        if (smileyLayout != null) {
            smileyLayout.setEditText(content);
        }
    }

    public String getContent() {
        // Returns an empty string before init, while the text box is still null.
        return edtContent != null ? UtilTool.toString(edtContent.getText()) : "";
    }

    private void initView() {
        // 底部输入框
        im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        edtContent = (EditText) findViewById(R.id.edt_content);
        edtContent.setOnTouchListener(touchListener);
        // 表情选择框
        smileyLayout = (SmileyLayout) findViewById(R.id.sl_smiley);
        // The panel writes chosen smileys straight into this box, so it must be linked before any
        // smiley is tapped.
        smileyLayout.setEditText(edtContent);
        // 表情按键
        imgFace = (ImageView) findViewById(R.id.img_face);
        imgFace.setOnClickListener(new ClickListener());

        btnSend = (Button) findViewById(R.id.btn_send);
        btnSend.setOnClickListener(new ClickListener());
    }

    private void initData() {

    }

    private class ClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == imgFace) {
                toFace();
            } else if (v == btnSend) {
                String content = UtilTool.toString(edtContent.getText());
                sendMsg(content);
            }
        }
    }

    /**
     * 取消
     */
    public void cancel() {
        // Closes the smiley panel if it is open, then hides the keyboard, leaving neither on
        // screen.
        if (smileyLayout.getVisibility() == View.VISIBLE) {
            smileyLayout.setVisibility(View.GONE);
            imgFace.setImageResource(R.drawable.page_send_smile);
        }
        keyHide();
    }

    /**
     * 是否为空
     *原因：
     *     A:没输入
     *     B:只有空格
     */
    private boolean isEmpty(String msg_content) {
        // Example: "  " becomes "" once spaces are removed, so it counts as empty. A lone line
        // break survives that step but encodes to "%0A", which is then stripped, so it is empty
        // too. "hi" encodes to "hi" and is not empty.
        if (msg_content.length() == 0) {
            return true;
        }
        msg_content = msg_content.replaceAll(" ", "");
        if (msg_content.length() == 0) {
            return true;
        }
        try {
            msg_content = URLEncoder.encode(msg_content, "UTF-8");
        } catch (Exception e) {
            // If encoding throws, the check carries on with the text as it was.
            Logs.v("TAG", "encode text error " + e);
        }
        msg_content = msg_content.replaceAll("%0A", "");//软键盘上的回车
        if (msg_content.length() == 0) {
            return true;
        }
        return false;
    }

    private void toFace() {
        // Switches between panel and keyboard. Opening the panel hides the keyboard first; closing
        // it brings the keyboard back. Each time, the icon image is swapped to match.
        if (smileyLayout.getVisibility() == View.GONE) {
            keyHide();
            smileyLayout.setVisibility(View.VISIBLE);
            imgFace.setImageResource(R.drawable.page_send_keyborad);
        } else if (smileyLayout.getVisibility() == View.VISIBLE) {
            smileyLayout.setVisibility(View.GONE);
            keyShow();
            imgFace.setImageResource(R.drawable.page_send_smile);
        }
    }

    // 隐藏键盘
    private void keyHide() {
        try {
            // The call is made only while the input method is active, and any exception it throws
            // is just printed.
            if (im != null && im.isActive()) {
                im.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打开键盘
    private void keyShow() {
        try {
            if (im != null) {
                // toggleSoftInput flips the keyboard's current state, so calling this while the
                // keyboard is already shown hides it.
                im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送聊天信息
     */
    private void sendMsg(String msg_content) {
        if (isEmpty(msg_content)) {
            Toast.makeText(mContext, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        /**
         * 上一条发送完成后才可再次发送
         */
        if (isContinue) {
            isContinue = false;
            //提交添加请求
            if (http == null) {
                http = new ChatHttp(mContext);
            }
            // The message is built before the request so that the callback can add exactly what
            // was sent, with the sender's id and name, without reading the text box again.
            final int user_id = User.getUserId();
            final String nicname = User.getNicname();
            final ChatMsg msg = new ChatMsg();
            msg.setUser_id(user_id);
            msg.setNicname(nicname);
            msg.setMsg_content(msg_content);

            http.addChat(room_id, user_id, nicname, msg_content, new MResultListener<MResult>() {
                @Override
                public void onResult(MResult result) {
                    // Reset first, on every outcome, so a failed or null result never leaves
                    // sending locked.
                    isContinue = true;
                    if (result == null) {
                        MToast.show(mContext, "发送失败，请重试");
                    } else {
                        if (result.getCode() == Config.SUCC) {
                            // The box is cleared and the message shown locally only on
                            // Config.SUCC. On failure the text stays in the box for another try.
                            clearContent();
                            setMsgData(msg);
                        } else {
                            MToast.show(mContext, result.getMsg());
                        }
                    }
                }
            });
        }
    }

    private void setMsgData(ChatMsg msg) {
        // With no listener set, a sent message is not shown locally.
        if (listener != null) {
            listener.refreshMsg(msg);
        }
    }

    private void clearContent() {
        if (edtContent != null) {
            edtContent.setText("");
        }
    }
}

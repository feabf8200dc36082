/*
 * Shows a one-button dialog whose only action dismisses it, so it carries no result back to the
 * caller.
 */
package com.evnetor.chat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evnetor.R;

/**
 * 直播结束提示框，点【确定】关闭
 */
public class ChatDialog extends Dialog {

    public ChatDialog(Context context) {
        // The style is fixed here, so callers only pass a Context.
        super(context, R.style.confirmDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat);
        // This lookup works only after setContentView above; called earlier it would return null,
        // and setting the listener would throw.
        Button btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

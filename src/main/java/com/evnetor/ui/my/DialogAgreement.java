/*
 * Dialog for entering an invite code. It prefills the code from private shared preferences and
 * saves it back when confirmed. Both the close icon and the confirm button dismiss the dialog, and
 * only confirm writes the code. The window is centered and sized to the screen width minus a 40dp
 * margin.
 */
package com.evnetor.ui.my;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixvebex.tool.MToast;
import com.evnetor.R;
import com.evnetor.constant.Preference;
import com.evnetor.tool.PreferenceTool;
import com.evnetor.tool.UtilTool;

public class DialogAgreement extends Dialog {

    private ImageView imgClose;
    private Button btnConfirm;
    private EditText edtInviteCode;
    private SharedPreferences share;

    public DialogAgreement(Context context) {
        // With no theme given, uses R.style.confirmDialog.
        super(context, R.style.confirmDialog);
    }

    public DialogAgreement(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);

        // Opened in onCreate, so the preferences are only available once the dialog has been
        // created.
        share = this.getContext().getSharedPreferences(
                Preference.Pref_Invite, Context.MODE_PRIVATE);

        imgClose = (ImageView)findViewById(R.id.img_colse);
        imgClose.setOnClickListener(new Click());

        edtInviteCode = (EditText)findViewById(R.id.edt_invite_code);
        // Prefills the last saved code, or empty if none has been saved.
        String code = share.getString(Preference.Invite_Code, "");
        edtInviteCode.setText(code);

        btnConfirm = (Button)findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new Click());

        setParams();

    }

    private class Click implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Dismisses first for both buttons. Only confirm then saves, so close discards
            // whatever was typed.
            dismiss();
            if(v==btnConfirm){
                saveInviteCode();
            }
        }
    }

    private void setParams(){
        // Window setup failures are printed and ignored, so the dialog still shows at its default
        // size.
        try {
            getWindow().setGravity(Gravity.CENTER);
            DisplayMetrics dm = this.getContext().getResources().getDisplayMetrics();
            // If dip2px turns 40 into 120 px on a 1080 px wide screen, the width becomes 960 px.
            getWindow().getAttributes().width = dm.widthPixels
                    - UtilTool.dip2px(this.getContext(), 40);// 设置宽度
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveInviteCode(){
        String code = UtilTool.toString(edtInviteCode.getText());
        // Saves the text as typed, so an empty field overwrites the stored code with "".
        PreferenceTool.putString(share, Preference.Invite_Code, code);
        MToast.show(this.getContext(), "输入邀请码成功");
    }

}

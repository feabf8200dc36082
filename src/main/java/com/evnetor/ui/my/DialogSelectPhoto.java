/*
 * Shows a small dialog whose two buttons start a gallery pick, a camera capture, or the app's own
 * multi-photo chooser. The hosting Activity starts that activity and receives the result. If a
 * caller passes its own click listener, that listener handles both buttons and the built-in Click
 * and selectPhoto path is never attached. For multi-select, call setMultiSelected before the user
 * taps a button. Its flag and image list decide which request code each button uses and what the
 * chooser receives as extras.
 */
package com.evnetor.ui.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ixvebex.tool.MToast;
import com.evnetor.R;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.settings.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog offering a gallery pick or a camera capture. The chosen action starts an activity on the
 * hosting Activity with request code 0 (gallery) or 1 (camera), or with multi-select on the photo
 * chooser with request code 2, so the result arrives in that Activity's onActivityResult.
 */
public class DialogSelectPhoto extends Dialog {
    /**
     * Kept because selectPhoto casts it to Activity, and captureBySafely queries its
     * PackageManager.
     */
    private Context context;
    private Button bt_localphoto;
    private Button bt_takephoto;
    /**
     * When true, both buttons send request code 2, so the camera button also opens the multi-photo
     * chooser.
     */
    private boolean isMultiSelected;
    private int selectedCount;
    /**
     * Paths already chosen. They are passed to the chooser as its EXTRA_PHOTO_PATHS extra.
     */
    private ArrayList<String> images;

    public DialogSelectPhoto(Context context, android.view.View.OnClickListener mOnClickListener) {
        super(context, R.style.AgreeMentDialog);
        this.context = context;
        this.mOnClickListener = mOnClickListener;
    }

    public DialogSelectPhoto(Context context) {
        super(context, R.style.AgreeMentDialog);
        this.context = context;
    }

    public DialogSelectPhoto(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * selectedCount counts the images already chosen. When images is null it keeps its previous
     * value.
     */
    public void setMultiSelected(boolean isMultiSelected, ArrayList<String> images) {
        this.isMultiSelected = isMultiSelected;
        this.images = images;
        if (this.images != null) {
            selectedCount = this.images.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_selectphoto);
        bt_localphoto = (Button) findViewById(R.id.bt_localphoto);
        bt_takephoto = (Button) findViewById(R.id.bt_takephoto);
        // Only one of the two listeners is wired, never both, so a supplied listener replaces the
        // built-in dispatch completely.
        if (mOnClickListener == null) {
            bt_localphoto.setOnClickListener(new Click());
            bt_takephoto.setOnClickListener(new Click());
        } else {
            bt_localphoto.setOnClickListener(mOnClickListener);
            bt_takephoto.setOnClickListener(mOnClickListener);
        }
        // Runs after setContentView so the window already holds this dialog's layout when its
        // attributes are changed.
        setParams();

    }

    private void setParams() {
        try {
            Window dialogWindow = this.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // With a gravity that is neither top nor bottom, LayoutParams.y is an offset from the
            // centre. So y = 200 moves the dialog 200 pixels below the vertical centre.
            dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
            lp.y = 200;
            dialogWindow.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private class Click implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Dispatch is by view id, so a button with any other id falls to default and does
            // nothing.
            switch (v.getId()) {

                case R.id.bt_localphoto:
                    if (isMultiSelected) {
                        selectPhoto(REQUEST_PICK_PHOTO);
                    } else {
                        selectPhoto(0);
                    }
                    break;
                case R.id.bt_takephoto:
                    if (isMultiSelected) {
                        selectPhoto(REQUEST_PICK_PHOTO);
                    } else {
                        selectPhoto(1);
                    }
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Must stay distinct from 0 (gallery) and 1 (camera), because the hosting Activity tells
     * results apart only by this code.
     */
    private static final int REQUEST_PICK_PHOTO = 2;

    /**
     * Stays null when the one-argument or theme constructor is used, which selects the built-in
     * Click in onCreate.
     */
    private View.OnClickListener mOnClickListener;

    /**
     * The request code also picks the branch taken. The context must be an Activity,
     * because it is cast to one to start the activity for a result.
     */
    private void selectPhoto(int requestCode) {
        // The dialog is dismissed before any branch runs, so it closes even when no activity is
        // started afterwards.
        DialogSelectPhoto.this.dismiss();
        Intent i = null;
        switch (requestCode) {
            case 0:
                i = new Intent();
                i.setAction(Intent.ACTION_PICK);
                i.setType("image/*");
                ((Activity) this.context).startActivityForResult(i, requestCode);
                break;
            case 1:
                i = new Intent("android.media.action.IMAGE_CAPTURE");
                captureBySafely(i, requestCode);

                break;
            case REQUEST_PICK_PHOTO:
                // Custom action resolved through an intent filter. Its extras give the chooser the
                // current count and paths, so it can continue an existing selection.
                i = new Intent("com.klxc.ui.settings.action.CHOSE_PHOTOS");
                i.putExtra(Constant.EXTRA_PHOTO_SELECTED, selectedCount);
                i.putStringArrayListExtra(Constant.EXTRA_PHOTO_PATHS, images);
                ((Activity) this.context).startActivityForResult(i, requestCode);
                break;

            default:
                break;
        }
    }

    private void captureBySafely(Intent i, int requestCode) {
        // MATCH_DEFAULT_ONLY limits the lookup to activities that can handle an implicit intent,
        // which is how startActivityForResult will resolve it.
        List<ResolveInfo> result = this.context.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
        // If UtilTool.isExtNull flags the resolved list, a toast is shown and nothing is started.
        // This avoids launching an intent no activity can handle.
        if (UtilTool.isExtNull(result)) {
            MToast.show(this.context, "没有找到相机");
            return;
        }
        ((Activity) this.context).startActivityForResult(i, requestCode);
    }
}

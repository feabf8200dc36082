/*
 * Lets a user set up a live broadcast: get a cover picture, crop it to 2:1, upload it, choose a
 * brand, and then ask for the broadcast to start. Images that come back under SELECT_LOCAL or
 * SELECT_CAMER go to startPictureCrop. The crop result goes to updateView, which shows the bitmap
 * and uploads it, and the upload callback stores the returned address in imageUrl.
 * LiveOpePresenter gets this activity as its ILiveOpeView, and it delivers brands through setData
 * and the start outcome through startSucc or startFail. toStartLiving will not start a broadcast
 * until an upload has set imageUrl.
 */
package com.evnetor.ui.live;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MToast;
import com.ixvebex.tool.MUtilTool;
import com.evnetor.BaseActivity;
import com.evnetor.R;
import com.evnetor.bean.BrandInfo;
import com.evnetor.bean.LiveInfo;
import com.evnetor.chat.ChatActivity;
import com.evnetor.config.Config;
import com.evnetor.dialog.ReasonDialog;
import com.evnetor.dialog.WaitDialog;
import com.evnetor.http.CatalogHttp;
import com.evnetor.http.UploadHttp;
import com.evnetor.presenter.LiveOpePresenter;
import com.evnetor.presenter.LivePresenter;
import com.evnetor.qn.SWCodecCameraStreamingActivity;
import com.evnetor.ui.ILiveOpeView;
import com.evnetor.ui.my.DialogSelectPhoto;
import com.evnetor.ui.userope.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LivingStartActivity extends BaseActivity implements View.OnClickListener, ILiveOpeView {

    // UI references.
    private ImageView img_living;

    private LinearLayout llUpload;

    private DialogSelectPhoto dialogSelectPhoto;

    /**
     * Request codes checked in onActivityResult; results for SELECT_LOCAL and SELECT_CAMER share
     * one branch because both go to the cropper.
     */
    public static final int SELECT_LOCAL = 0;
    public static final int SELECT_CAMER = 1;

    /**
     * Kept distinct from 0 and 1 so that a crop result is routed to updateView and is not cropped
     * again.
     */
    public static final int PICTURE_CROP = 2;

    /**
     * dialog covers the cover upload and is dismissed in the upload callback. startDialog covers the
     * start request and is dismissed in startSucc or startFail.
     */
    private WaitDialog dialog,startDialog;

    // save url after upload
    private String imageUrl;

    private LinearLayout ll_edge;

    private CatalogHttp http;


    private TextView tvTopic;
    private TextView tvSquareName;

    private LivePresenter presenter;

    private LiveOpePresenter opePresenter;
    private LinearLayout ll_reason;
    private TextView tv_brand;
    private TextView tv_BrandValue;
    public List<Map<String, Object>> brandList;
    /**
     * Starts empty so the brand lookup in toStartLiving finds nothing, without failing, before
     * setData replaces it.
     */
    private List<BrandInfo> brands = new ArrayList<>();

    /**
     * Holds the id of the brand matched in the last toStartLiving call; when no name matches it
     * keeps 0 (the int default) or its previous value.
     */
    private int brandId;

    ReasonDialog.Builder builder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.living_create_activity);
        initViews();
    }

    void initViews(){
        tvTopic = (TextView) findViewById(R.id.tv_topic);
        tvSquareName = (TextView) findViewById(R.id.tv_squareName);
        llUpload = (LinearLayout) findViewById(R.id.ll_upload);

        img_living = (ImageView) findViewById(R.id.img_living);
        img_living.setScaleType(ImageView.ScaleType.CENTER_CROP);


        ll_edge = (LinearLayout) findViewById(R.id.ll_edge);

        ll_reason = (LinearLayout)findViewById(R.id.ll_reason);
        ll_reason.setOnClickListener(this);

        tv_brand = (TextView)findViewById(R.id.tv_brand);
        tv_BrandValue = (TextView)findViewById(R.id.tv_brandValue);

        // The presenter gets this activity as its view, so brand results arrive in setData and
        // start results arrive in startSucc or startFail.
        opePresenter = new LiveOpePresenter(mContext,this);


        // Requested at creation so that brandList can be filled for the brand dialog opened from
        // ll_reason.
        opePresenter.getBrandList();

        llUpload.setOnClickListener(this);
    }


    /**
     * Run the given uri into the system picture crop application
     * @param pictureUri the given uri
     */
    public void startPictureCrop(Uri pictureUri){
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(pictureUri, "image/*");
        intent.putExtra("crop", "true");
        //宽高的比例
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 1);
        //裁剪区的宽高
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 200);

        // return-data makes the cropper put the cropped bitmap itself in the result extras under
        // "data", which updateView reads; the 400 by 200 output matches the 2:1 aspect, since 400
        // / 200 = 2.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PICTURE_CROP);
    }

    private void uploadLivingPhoto(Bitmap bitmap){
        UploadHttp uploadHttp = new UploadHttp(mContext);

        uploadHttp.uploadHead(User.getUserId(),2, bitmap,
                new MResultListener<MResult>() {
                    @Override
                    public void onResult(MResult result) {
                        // A null result counts as a failure, and dialog has to be dismissed here
                        // because this branch returns before the shared dismiss below.
                        if (result==null){
                            MToast.show(mContext, "图片上传失败，请重试！");
                            dialog.dismiss();
                            return;
                        }

                        // On any code other than SUCC, imageUrl keeps its earlier value, so a
                        // cover uploaded successfully before stays in use.
                        if (result.getCode()!=Config.SUCC){
                            MToast.show(mContext, "图片上传失败，请重试！");
                        }else {
                            imageUrl = result.getData();
                        }
                        dialog.dismiss();
                    }
                });
    }

    private void showDialog(){
        dialogSelectPhoto = new DialogSelectPhoto(mContext);
        dialogSelectPhoto.show();
    }

    @Override
    public void onClick(View v) {
        if (v==llUpload){
            showDialog();
        }

        if (v==ll_reason){
            // The dialog gets the brand value TextView and the name maps built in setData;
            // toStartLiving later reads that TextView's text to find brandId.
            ReasonDialog.Builder builder = new ReasonDialog.Builder(mContext,tv_BrandValue,brandList);

            builder.dlg.show();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Null data, as from a cancelled pick, is ignored; resultCode itself is not checked.
        if (null != data) {
            switch (requestCode) {
                case SELECT_LOCAL:
                case SELECT_CAMER:
                    Uri uri = data.getData();
                    // With no content Uri, the picture arrives as a bitmap in the "data" extra;
                    // insertImage stores it in the MediaStore and returns its content Uri string,
                    // which the cropper needs as input.
                    if (uri == null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            Bitmap bitmap = (Bitmap) bundle.get("data");
                            uri = Uri.parse(MediaStore.Images.Media.insertImage(
                                    getContentResolver(), bitmap, null, null));
                        }
                    }

                    if (uri != null) {
                        startPictureCrop(uri);
                    }
                    break;
                case PICTURE_CROP:
                    updateView(data);
                    break;
            }
        }
    }


    /**
     * update the view after crop
     * @param data
     */
    public void updateView(Intent data){
        // The cropper returns the bitmap in the extras because startPictureCrop asked for
        // return-data.
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        if (bitmap!=null){
            if (img_living!=null&&bitmap!=null){
                img_living.setVisibility(View.VISIBLE);
                img_living.setImageBitmap(bitmap);
            }

            // The wait dialog is created right after the upload call, and the upload callback
            // dismisses it on success and on failure.
            uploadLivingPhoto(bitmap);
            dialog = new WaitDialog(this,R.style.confirmDialog);
            dialog.setTitle("图片上传中...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }

    }

    /**
     * Works the same way as uploadLivingPhoto: it sends the bitmap with the user id and type 2,
     * stores the returned address in imageUrl on SUCC, and dismisses dialog in every outcome.
     */
    private void uploadHeadPhoto(Bitmap bitmap){
        UploadHttp uploadHttp = new UploadHttp(mContext);

        uploadHttp.uploadHead(User.getUserId(),2, bitmap,
                new MResultListener<MResult>() {
                    @Override
                    public void onResult(MResult result) {
                        if (result==null){
                            MToast.show(mContext, "图片上传失败，请重试！");
                            dialog.dismiss();
                            return;
                        }

                        if (result.getCode()!=Config.SUCC){
                            MToast.show(mContext, "图片上传失败，请重试！");
                        }else {
                            imageUrl = result.getData();
                        }
                        dialog.dismiss();
                    }
                });
    }

    public void toStartLiving(View view){

        String squareName = tvSquareName.getText().toString();
        String topic = tvTopic.getText().toString();
        String brand = tv_BrandValue.getText().toString();
        // The checks run in the order topic, square name, cover; the first one missing shows its
        // message and returns, so each tap shows at most one message.
        if (MUtilTool.isNull(topic)){
            MToast.show(mContext, "主题不能为空！");
            return;
        }

        if (MUtilTool.isNull(squareName)){
            MToast.show(mContext, "商场名称不能为空！");
            return;
        }

        if (MUtilTool.isNull(imageUrl)) {
            MToast.show(mContext, "请上传封面！");
            return;
        }

        // Maps the shown brand name back to its id, and the first match wins; for example, text
        // "A" with brands [A→5, B→7] sets brandId to 5.
        for (BrandInfo brandInfo : brands) {
            if(brand.equals(brandInfo.getBrand_name())){

                brandId = brandInfo.getBrand_id();
                break;
            }
        }

        // The city argument is the fixed literal 上海, the same fallback MenuLive uses; startSucc or
        // startFail closes the wait dialog shown below.
        opePresenter.startLive(User.getUserId(),topic,squareName,brandId,imageUrl,"上海");
        startDialog = new WaitDialog(this,R.style.confirmDialog);
        startDialog.setCanceledOnTouchOutside(false);
        startDialog.show();

        }

    @Override
    public void setData(List<BrandInfo> data) {
        // brands keeps the full objects for the id lookup, while brandList holds one map per brand
        // under the key "text", in the same order, for the dialog.
        brands = data;
        List<Map<String, Object>> dataList = new ArrayList<Map<String,Object>>();
        for (BrandInfo brand:data){
            Map<String, Object> map =new HashMap<String, Object>();
            map.put("text",brand.getBrand_name());
            dataList.add(map);
        }

        this.brandList = dataList;
    }

    @Override
    public void startSucc(LiveInfo liveInfo) {

        if (liveInfo!=null){
            startDialog.dismiss();

            Intent intent = new Intent();
            intent.setClass(mContext, SWCodecCameraStreamingActivity.class);
            // The publish address goes to the streaming screen under pub_url, with a "URL:"
            // prefix.
            intent.putExtra("pub_url", "URL:" + liveInfo.getLive_rtmp_publish_url());
            startActivity(intent);
            // finish() only asks for this screen to close, so the chat screen below still
            // launches; it receives the live, owner and brand ids plus isPush true.
            finish();

            //startActivity
            Intent intent2 = new Intent();
            intent2.setClass(mContext, ChatActivity.class);
            intent2.putExtra("live_id",liveInfo.getLive_id());
            intent2.putExtra("live_user_id",liveInfo.getUser_id());
            intent2.putExtra("brand_id",liveInfo.getBrand_id());

            intent2.putExtra("isPush",true);

            startActivity(intent2);

        }
    }

    @Override
    public void startFail(String msg) {
        // Closes the wait dialog opened in toStartLiving and shows the presenter's message.
        startDialog.dismiss();


        MToast.show(mContext,msg);
    }

}

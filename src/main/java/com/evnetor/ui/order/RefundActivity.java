/*
 * Collects a refund or return request for one order item, either a new one (an OrderGoods extra)
 * or a change to an earlier request (a RefundBean extra). On create it reads the extras, binds the
 * form and asks RefundOpePresenter for the refund options. setData then fills the reason list, the
 * maximum amount and, when modifying, the earlier values. toApply validates the form, builds the
 * bean and hands it to uploadImages, which uploads any picked photos before send calls the
 * presenter's add or update. The presenter answers through addSucc/addFail or uptSucc/uptFail, and
 * onActivityResult stores photos returned by the picker dialog.
 */
package com.evnetor.ui.order;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MToast;
import com.evnetor.BaseActivity;
import com.evnetor.R;
import com.evnetor.adapter.FeedBackImageAdapter;
import com.evnetor.bean.OrderGoods;
import com.evnetor.bean.RefundBean;
import com.evnetor.bean.RefundInfo;
import com.evnetor.bean.RefundReason;
import com.evnetor.config.Config;
import com.evnetor.dialog.CommentPhosSelectDlg;
import com.evnetor.dialog.ReasonDialog;
import com.evnetor.http.UploadHttp;
import com.evnetor.presenter.RefundOpePresenter;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.IRefundOpeView;
import com.evnetor.ui.userope.User;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *退款申请
 *
 */
public class RefundActivity extends BaseActivity implements View.OnClickListener,IRefundOpeView{
	/**
	 * One map per reason, built by setData, each holding the reason text under the key "text"; it
	 * stays null until setData runs, and CreateDialog hands it to the reason dialog.
	 */
	public List<Map<String, Object>> reasonItems;
	private TextView tvReason;
	/**
	 * The reason that toApply submits is read from this view's text, so whatever the dialog or
	 * setData puts here is what gets sent.
	 */
	private TextView tvReason2;
	private TextView tvSevenDay;
	private TextView tvType;
	private TextView tvAmount;
	private TextView tvExplaination;
	private EditText etAmount;
	private EditText etContent;
	SimpleAdapter adapter;
    ReasonDialog.Builder builder;
	Dialog dialog;
    private LinearLayout ll_pay_withdraw;
    private LinearLayout ll_goods_withdraw;
    private LinearLayout ll_reason;
    /**
     * The two type flags: onClick keeps at most one of them true, and getRefundType turns them
     * into the type string; a new form starts with 退款 selected.
     */
    private boolean isPayWithdraw = true;
    private boolean isGoodsWithdraw = false;
    private ImageView imgPay;
    private ImageView imgGoods;
    private OrderGoods goods;
    private int goodsId;
    private String orderNo;
    /**
     * Non-null only when modifying; it then supplies the fetch keys in initDatas, is updated in
     * place by toApply and makes send choose uptRefund.
     */
    private RefundBean refundBean;
	private RefundOpePresenter presenter;
	private List<RefundReason> reasons;
    /**
     * Set by setData; toApply compares the entered amount against its goods price.
     */
    private RefundInfo refundInfo;
    private CommentPhosSelectDlg selectDlg;
    private GridView grv_img;
    private FeedBackImageAdapter mAdaper = null;
    /**
     * Paths of JPEGs written to the cache dir by onActivityResult, in the order they were picked;
     * the grid click only opens the picker below 3, and uploadImages sends each one.
     */
    private ArrayList<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_process_activity);
        // Extras are read before initDatas, because its fetch keys come from goods or refundBean.
        getIntents();
        initViews();
        initDatas();
    }

    public void getIntents(){
    	goods = (OrderGoods)getIntent().getSerializableExtra("OrderGoods");
    	// Without OrderGoods, goodsId and orderNo keep their defaults of 0 and null, and only
    	// refundBean supplies keys.
    	if(goods!=null){
    		goodsId = goods.getGoods_id();
        	orderNo = goods.getOrder_no();
    	}
    	// Read whether or not OrderGoods is present; whether this is null alone decides between a
    	// new request and a modification in send and initDatas.
    	refundBean = (RefundBean)getIntent().getSerializableExtra("refundBean");
    }

    /**
     * Checks run in order and stop at the first failure, so only one message shows. An amount
     * equal to the goods price passes; only a larger one is rejected. A new request is built for
     * the goods from the intent; a modification changes the refund it came with.
     */
    public void toApply(View view) {
        String reason = tvReason2.getText().toString();
        String amount = etAmount.getText().toString();
        String remark = etContent.getText().toString();
        if(UtilTool.isNull(reason)){
        	MToast.show(mContext,"请填写退货原因！");
        }else if(UtilTool.isNull(amount)){
        	MToast.show(mContext,"请填写退货金额！");
        }else if(Float.parseFloat(amount)>refundInfo.getGoods_price()){
        	MToast.show(mContext,"退货金额必须小于最大金额！");
        }else if(goods!=null||refundBean!=null){
        	// Reusing the intent's bean keeps everything else it carries for uptRefund; only the
        	// fields set below are overwritten.
        	RefundBean refund = refundBean!=null ? refundBean : new RefundBean();
        	refund.setRefund_price(UtilTool.toFloat(amount));
        	refund.setRefund_reason(reason);
        	refund.setRefund_remark(UtilTool.isNull(remark) ? null : remark);
        	// When modifying without goods, the order number and goods id stay as the earlier
        	// request had them.
        	if(goods!=null){
        		refund.setOrder_no(goods.getOrder_no());
        		refund.setGoods_id(goods.getGoods_id());
        	}
        	// With both type choices cleared this is the empty string, and it is sent that way.
        	refund.setRefund_type(getRefundType());
        	uploadImages(refund);
        }
    }

    /**
     * Uploads the photos, as FeedbackActivity does, and sends the request with their URLs joined
     * by commas once the last has answered; a failed upload shows a toast and sends nothing.
     */
    private void uploadImages(final RefundBean refund) {
        // With no photos the request goes out at once, and refund_imgs is left as the bean already
        // had it.
        if(images.isEmpty()){
        	send(refund);
        	return;
        }
        // URLs are added as the answers arrive, so their order follows the replies and may differ
        // from the order of images; the size reaching images.size() signals that every upload
        // succeeded.
        final List<String> urls = new ArrayList<>();
        UploadHttp http = new UploadHttp(mContext);
        for(String path : images){
        	http.uploadImg(BitmapFactory.decodeFile(path), new MResultListener<MResult>() {
        		@Override
        		public void onResult(MResult result) {
        			// A failure returns without adding a URL, so the count can no longer reach
        			// images.size() and send is not reached for this tap.
        			if(result==null||result.getCode()!=Config.SUCC){
        				MToast.show(mContext, "上传失败，请重试！");
        				return;
        			}
        			urls.add(result.getData());
        			// With 3 photos, the third successful reply brings the size to 3 and triggers
        			// the single send; the first two replies only add their URL.
        			if(urls.size()==images.size()){
        				refund.setRefund_imgs(TextUtils.join(",", urls));
        				send(refund);
        			}
        		}
        	});
        }
    }

    private void send(RefundBean refund) {
        // The mode comes from the intent's refundBean: when it is null a new refund is added for
        // goods.getId(), otherwise the reused bean is updated.
        if(refundBean==null){
        	presenter.addRefund(User.getUserId(), goods.getId(), refund);
        }else{
        	presenter.uptRefund(User.getUserId(), refund);
        }
    }
    
    /**
     * A goods return wins if both flags are set, and with neither set the result is the empty
     * string. Example: a fresh form gives 退款, and tapping the selected refund row clears both
     * flags and gives the empty string.
     */
    String getRefundType(){
    	String type = "";
    	if(isPayWithdraw){
    		type = "退款";
    	}
    	if(isGoodsWithdraw){
    		type = "退货";
    	}
    	return type;
    }


    void initViews() {
        tvReason = (TextView) findViewById(R.id.tv_reason);
        tvReason2 = (TextView) findViewById(R.id.tv_reason2);
        etAmount = (EditText) findViewById(R.id.et_amount);
        etContent = (EditText) findViewById(R.id.edt_content);
        ll_pay_withdraw = (LinearLayout) findViewById(R.id.ll_pay_withdraw);
        ll_goods_withdraw = (LinearLayout) findViewById(R.id.ll_goods_withdraw);
        ll_reason = (LinearLayout) findViewById(R.id.ll_reason);
        tvSevenDay = (TextView) findViewById(R.id.tv_sevenday);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvReason = (TextView) findViewById(R.id.tv_reason);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        tvExplaination = (TextView) findViewById(R.id.tv_explaination);
        // Each label is bold dark text followed by a coloured marker: the asterisk marks a
        // required field and the grey suffix an optional one.
        tvType.setText(Html.fromHtml("<font color=" + "\"#333333\">" + "<b>退货类型</b>" + "</font>"+"<font color=" + "\"#fede0a\">" + " *" + "</font>"));
        tvReason.setText(Html.fromHtml("<font color=" + "\"#333333\">" + "<b>退货原因</b>" + "</font>"+"<font color=" + "\"#fede0a\">" + " *" + "</font>"));
        tvExplaination.setText(Html.fromHtml("<font color=" + "\"#333333\">" + "<b>退货说明</b>" + "</font>"+"<font color=" + "\"#999999\">" + "  (可不填)" + "</font>"));
        tvSevenDay.setText(Html.fromHtml("<font color=" + "\"#333333\">" + "7天无理由退换" + "</font>"+"<font color=" + "\"#999999\">" + " 最晚5天内响应您的诉求" + "</font>"));
        imgPay = (ImageView) findViewById(R.id.img_pay);
        imgGoods = (ImageView) findViewById(R.id.img_goods);
        ll_goods_withdraw.setOnClickListener(this);
        ll_pay_withdraw.setOnClickListener(this);
        ll_reason.setOnClickListener(this);
        grv_img = (GridView) findViewById(R.id.grv_img_post);
        // Created here, before any picker result can arrive, so that onActivityResult and
        // uploadImages can add to it and iterate over it.
        images = new ArrayList<>();
        selectDlg = new CommentPhosSelectDlg(mContext);
        mAdaper = new FeedBackImageAdapter(this);
        grv_img.setAdapter(mAdaper);
        grv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first grid cell reacts; it opens the photo picker while fewer than 3
                // photos are held, and at 3 a toast refuses.
                if(position == 0){
                    if(images.size() >= 0 && images.size() < 3){
                        selectDlg.show();
                    }else{
                        MToast.show(mContext, "最多只能选3张哦～");
                    }
                }
            }
        });
    }

    void initDatas() {
    	// The presenter must exist before this fetch and before toApply reaches send; the fetch's
    	// answer arrives in setData.
    	presenter = new RefundOpePresenter(mContext, this);
    	if(refundBean==null)
    		presenter.getRefundApply(User.getUserId(), orderNo, goodsId);
    	else{
    		// When modifying, the keys come from the earlier request, which carries its own order
    		// number and goods id.
    		presenter.getRefundApply(User.getUserId(), refundBean.getOrder_no(), refundBean.getGoods_id());
    	}
    }

    class ItemOnClick implements AdapterView.OnItemClickListener{

    	@Override
    	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
    			long arg3) {
    	}
    }

    /**
     * reasonItems must be loaded by setData before this runs; the dialog is given tvReason2 to
     * show the choice.
     */
    public void CreateDialog() {
        // A new builder and dialog are made on every tap of the reason row.
        builder = new ReasonDialog.Builder(mContext, tvReason2, reasonItems);
        builder.dlg.show();
    }

    private void dismiss() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 300);

    }

    @Override
    public void onClick(View view) {
        // Tapping a type row toggles it and always clears the other, so at most one flag is true;
        // tapping the selected row leaves neither chosen.
        switch (view.getId()) {
            case R.id.ll_reason:
                CreateDialog();
                break;
            case R.id.ll_pay_withdraw:
                if (isPayWithdraw) {
                    imgPay.setImageResource(R.drawable.unchecked);
                    isPayWithdraw = false;
                } else {
                    imgPay.setImageResource(R.drawable.checked);
                    isPayWithdraw = true;
                }
                imgGoods.setImageResource(R.drawable.unchecked);
                isGoodsWithdraw = false;
                break;
            case R.id.ll_goods_withdraw:
                if (isGoodsWithdraw) {
                	imgGoods.setImageResource(R.drawable.unchecked);
                	isGoodsWithdraw = false;
                } else {
                	imgGoods.setImageResource(R.drawable.checked);
                	isGoodsWithdraw = true;
                }
                imgPay.setImageResource(R.drawable.unchecked);
                isPayWithdraw = false;
                break;
        }
    }

	@Override
	public void setData(RefundInfo info) {
		refundInfo = info;
		reasons = refundInfo.getReasonList();
		List<Map<String, Object>> list = new ArrayList<>();
		for(RefundReason reason : reasons){
			Map<String, Object> map = new HashMap<>();
			map.put("text", reason.getReason());
			list.add(map);
		}
		reasonItems = list;
		// The amount label appends the goods price as the stated maximum, the same value toApply
		// checks against.
		tvAmount.setText(Html.fromHtml("<font color=" + "\"#333333\">" + "<b>退货金额</b>" + "</font>"+"<font color=" + "\"#fede0a\">" + " *" + "</font>"
				+"<font color=" + "\"#999999\">" + "最多"+refundInfo.getGoods_price()+ "</font>"
				));
		// When modifying, the form is filled from the earlier request, its type choice too.
		if(refundBean!=null){
			if(!UtilTool.isNull(refundBean.getRefund_reason())){
				tvReason2.setText(""+refundBean.getRefund_reason());
			}
			if(!UtilTool.isNull(refundBean.getRefund_remark())){
				etContent.setText(""+refundBean.getRefund_remark());
			}
			// The amount is always filled when modifying, even when it is zero, while reason and
			// remark are skipped when empty.
			etAmount.setText(""+refundBean.getRefund_price());
			if(!UtilTool.isNull(refundBean.getRefund_type())){
				// Any stored type other than 退款 selects the goods return row.
				isPayWithdraw = "退款".equals(refundBean.getRefund_type());
				isGoodsWithdraw = !isPayWithdraw;
				imgPay.setImageResource(isPayWithdraw ? R.drawable.checked : R.drawable.unchecked);
				imgGoods.setImageResource(isGoodsWithdraw ? R.drawable.checked : R.drawable.unchecked);
			}
		}
	}

	@Override
	public void addSucc(int refund_id) {
		MToast.show(mContext,"申请退款成功！");
		// Opens the detail of the newly created refund and closes this form, so back does not
		// return to it.
		Intent i = new Intent();
		i.setClass(mContext, RefundDetailActivity.class);
		i.putExtra("refund_id", refund_id);
		startActivity(i);
    	finish();
	}

	@Override
	public void addFail(String msg) {
		MToast.show(mContext,msg);
	}

	@Override
	public void uptSucc() {
		MToast.show(mContext,"修改申请成功！");
		// The detail screen below reloads the refund on this result.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void uptFail(String msg) {
		MToast.show(mContext,msg);
	}

	/**
	 * A photo picked from the album comes as a URI, one taken with the camera as the "data"
	 * bitmap; each is kept as a file for the grid and the upload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != data && (requestCode == CommentPhosSelectDlg.SELECT_LOCAL || requestCode == CommentPhosSelectDlg.SELECT_CAMER)) {
			try {
				Bitmap bitmap = data.getData() != null
						? MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData())
						: (Bitmap) data.getExtras().get("data");
				// Each photo gets its own uniquely named temp file in the cache dir and is written
				// there as a JPEG at quality 90.
				File file = File.createTempFile("refund", ".jpg", getCacheDir());
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				// The path is added only after the file has been written, so a failure anywhere
				// above leaves images and the grid unchanged, and the exception is only logged.
				images.add(file.getPath());
				mAdaper.swapDatas(images);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

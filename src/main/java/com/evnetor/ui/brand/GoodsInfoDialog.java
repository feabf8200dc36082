/*
 * Bottom-anchored dialog that lets the user choose a colour, size and quantity for one goods item
 * and hands the result to a GoodsListener as either an add or a buy action. Callers pass data
 * through setGoodsInfo before the dialog is shown, because onCreate reads those fields. A ready
 * GoodsInfo is rendered at once; otherwise the basic GoodsBean is shown and the SKU details are
 * fetched by goods id. GoodsData.toGoodsSku splits the SKU list into a map: a colour list under
 * the key "color", plus one size list per colour keyed by the colour string. Choosing a colour
 * rebuilds the size grid and clears size, stock and sku_id, while choosing a size sets them. The
 * plus, minus and confirm buttons all require a chosen colour and size, and confirm also keeps the
 * quantity between 1 and stock.
 */
package com.evnetor.ui.brand;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MToast;
import com.ixvebex.view.MGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnetor.R;
import com.evnetor.adapter.GoodsSkuAdapter;
import com.evnetor.bean.GoodsBean;
import com.evnetor.bean.GoodsInfo;
import com.evnetor.bean.GoodsSku;
import com.evnetor.bean.ShopCartBean;
import com.evnetor.http.GoodsHttp;
import com.evnetor.tool.UtilTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsInfoDialog extends Dialog implements View.OnClickListener{
	
	/**
	 * Values for type, chosen by the caller. opeGoods sends the item to addGoods for type_add and
	 * to buyGoods for type_buy; any other value makes confirm dismiss without calling the
	 * listener.
	 */
	public static final int type_add = 1;
	public static final int type_buy = 2;
	
	private Context mContext;
	private ImageLoader imageLoader;
	private GoodsInfo info;
	private GoodsBean goods;
	private int type;
	private int goods_id;
	/**
	 * Filled in initData. The entry under "color" feeds the colour grid, and each colour string
	 * keys its own list for the size grid.
	 */
	private Map<String, List<GoodsSku>> map;
	private GoodsSkuAdapter cAdapter, sAdapter;
	/**
	 * size, stock and sku_id are set only from a tapped size cell and are reset on every colour
	 * tap, so the buttons treat the selection as incomplete until both colour and size are picked.
	 */
	private String color, size;
	private int stock, sku_id;
	private GoodsListener listener;
	
	private LinearLayout ll_load1, ll_load2;
	private Button btn_confirm;
	private ImageView img_goods, img_less, img_plus;
	private TextView txt_goods_name, txt_old_price, txt_goods_price, txt_goods_sku, txt_goods_num;
	private MGridView gv_color, gv_size;
	
	public GoodsInfoDialog(Context context) {
		super(context, R.style.confirmDialog);
		mContext = context;
	}
	
	/**
	 * Must be called before the dialog is shown, since onCreate reads these fields. With a null
	 * goods, goods_id stays 0.
	 */
	public void setGoodsInfo(GoodsInfo info, GoodsBean goods, int type, GoodsListener listener){
		this.info = info;
		this.goods = goods;
		this.type = type;
		this.listener = listener;
		if(goods != null){
			goods_id = goods.getId();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_info_dialog);
		initView();
		setParams();
		// A supplied GoodsInfo already carries the SKU list, so no request is made. Otherwise the
		// header is filled from the GoodsBean while the SKU details load.
		if(info != null){
			initData(info);
		}else{
			initGoods(goods);
			initHttpData(goods_id);
		}
	}
	
	private void initView(){
		imageLoader = ImageLoader.getInstance();
		img_goods = (ImageView)findViewById(R.id.img_goods);
		txt_goods_name = (TextView)findViewById(R.id.txt_goods_name);
		txt_old_price = (TextView)findViewById(R.id.txt_old_price);
		txt_goods_price = (TextView)findViewById(R.id.txt_goods_price);
		txt_goods_sku = (TextView)findViewById(R.id.txt_goods_sku);
		txt_goods_num = (TextView)findViewById(R.id.txt_goods_num);
		
		btn_confirm = (Button)findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		ll_load1 = (LinearLayout)findViewById(R.id.ll_net_load1);
		ll_load2 = (LinearLayout)findViewById(R.id.ll_net_load2);
		img_less = (ImageView)findViewById(R.id.img_less);
		img_less.setOnClickListener(this);
		img_plus = (ImageView)findViewById(R.id.img_plus);
		img_plus.setOnClickListener(this);
		gv_color = (MGridView)findViewById(R.id.gv_color);
		gv_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Tapping a colour highlights it, rebuilds the size grid for that colour and drops
				// any earlier size choice, so a size must be picked again before stock and sku_id
				// are valid.
				if(cAdapter != null){
					cAdapter.setPosition(position);
					cAdapter.notifyDataSetChanged();
					color = cAdapter.getItem(position).getColor();
					
					setSizeData(color);
					
					stock = 0;
					sku_id = 0;
					size = "";
					txt_goods_sku.setText(" ");
				}
			}
		});
		gv_size = (MGridView)findViewById(R.id.gv_size);
		gv_size.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				if(sAdapter != null){
					sAdapter.setPosition(position);
					sAdapter.notifyDataSetChanged();
					
					// The tapped size cell supplies stock, sku_id and the size label together, and
					// the stock count is shown in txt_goods_sku.
					stock = sAdapter.getItem(position).getStock();
					sku_id = sAdapter.getItem(position).getId();
					size = sAdapter.getItem(position).getProduct_size();
					txt_goods_sku.setText("库存" + stock + "件");
					
				}
			}
		});
	}
	
	/**
	 * The result goes through initData, which also hides both loading views.
	 */
	private void initHttpData(int goods_id){
		GoodsHttp http = new GoodsHttp(mContext);
		http.getGoodsInfoSku(goods_id, new MResultListener<GoodsInfo>() {

			@Override
			public void onResult(GoodsInfo result) {
				initData(result);
			}
		});	
	}
	
	private void setLoadView(){
		ll_load1.setVisibility(View.GONE);
		ll_load2.setVisibility(View.GONE);
	}
	
	private void initGoods(GoodsBean info){
		if(info != null){
			txt_goods_name.setText(info.getBrand_name() + " " + info.getCatalog_name() + " " + info.getName());
			txt_goods_price.setText("￥" +  info.getNowPrice());
			if(info.getNowPrice() == info.getPrice()){
				txt_old_price.setText("");
			}else{
				txt_old_price.setText("￥" + info.getPrice());
				txt_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}
			if(!UtilTool.isStrNull(info.getPicture())){
				imageLoader.displayImage(info.getPicture(), img_goods);
			}
		}
	}
	
	/**
	 * Renders a GoodsInfo and builds the colour grid from its SKU list. It stores info so opeGoods
	 * can later pass it to GoodsData.toLocalInfo. A null or empty SKU list, or a null map, sets no
	 * grid adapters.
	 */
	private void initData(GoodsInfo info){
		setLoadView();
		this.info = info;
		if(info != null){
			if(!UtilTool.isStrNull(info.getPicture())){
				imageLoader.displayImage(info.getPicture(), img_goods);
			}
			txt_goods_name.setText(info.getBrand_name() + " " + info.getCatalog_name() + " " + info.getName());
			txt_goods_price.setText("￥" +  info.getNowPrice());
			// When the current and original prices are equal the original price is hidden;
			// otherwise it is shown struck through.
			if(info.getNowPrice() == info.getPrice()){
				txt_old_price.setText("");
			}else{
				txt_old_price.setText("￥" + info.getPrice());
				txt_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}
			
			List<GoodsSku> list = info.getSkuList();
			if(!UtilTool.isExtNull(list)){
				map = GoodsData.toGoodsSku(list);
				if(map != null){
					List<GoodsSku> clist = map.get("color");
					// A missing colour list becomes an empty one, so the adapter always gets a
					// non-null list.
					if(UtilTool.isExtNull(clist)){
						clist = new ArrayList<GoodsSku>();
					}
					cAdapter = new GoodsSkuAdapter(mContext, clist);
					cAdapter.setPosition(-1);
					gv_color.setAdapter(cAdapter);
					
					// Preloads the first colour's sizes and stock, but color and size stay unset,
					// so confirm still asks the user to choose.
					if(!clist.isEmpty()){
						stock = clist.get(0).getStock();
						setSizeData(clist.get(0).getColor());
					}
				}
			}
		}
	}
	
	/**
	 * Rebuilds the size grid from the list stored under the given colour, using an empty list when
	 * there is none. It does nothing while map is still null.
	 */
	private void setSizeData(String color){
		if(map != null){
			List<GoodsSku> slist = map.get(color);
			if(UtilTool.isExtNull(slist)){
				slist = new ArrayList<GoodsSku>();
			}
			sAdapter = new GoodsSkuAdapter(mContext, slist);
			sAdapter.setPosition(-1);
			sAdapter.setIsSize(true);
			gv_size.setAdapter(sAdapter);
		}
	}
	
	/**
	 * Anchors the window to the bottom and widens it to the screen width. Errors are only printed,
	 * so the dialog still opens.
	 */
	private void setParams() {
		try {
			Window window = getWindow();
			window.setGravity(Gravity.BOTTOM);
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			window.getAttributes().width = dm.widthPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btn_confirm) {
			confirm();
		}else if(v == img_plus){
			plus();
		}else if(v == img_less){
			less();
		}
	}
	
	private void confirm(){
		// Checks run in this order: colour, size, quantity above zero, quantity not above stock.
		// Only the first failure is shown; for example, with stock 3 and text 4 the stock message
		// appears and the dialog stays open.
		int num = UtilTool.toInteger(txt_goods_num.getText());
		String errorMsg = "";
		if(UtilTool.isNull(color)){
			errorMsg = "请选择商品颜色";
		}else if(UtilTool.isNull(size)){
			errorMsg = "请选择商品尺寸";
		}else if(num <= 0){
			errorMsg = "购买商品数量不符合";
		}else if(num > stock){
			errorMsg = "购买商品数量不能大于库存";
		}
		if(UtilTool.isNull(errorMsg)){
			opeGoods(num);
			dismiss();
		}else{
			MToast.show(mContext, errorMsg);
		}
	}
	
	private void plus(){
		String errorMsg = "";
		if(UtilTool.isNull(color)){
			errorMsg = "请选择商品颜色";
		}else if(UtilTool.isNull(size)){
			errorMsg = "请选择商品尺寸";
		}
		if(!UtilTool.isNull(errorMsg)){
			MToast.show(mContext, errorMsg);
		} else {
			int num = UtilTool.toInteger(txt_goods_num.getText());
			// The count is read from the text view on each tap. With stock 2 and text 2, num
			// becomes 3 and the tap is refused.
			num++;
			if (num > stock) {
				MToast.show(mContext, "不能超过库存");
			} else {
				txt_goods_num.setText("" + num);
			}
		}
	}
	
	private void less(){
		String errorMsg = "";
		if(UtilTool.isNull(color)){
			errorMsg = "请选择商品颜色";
		}else if(UtilTool.isNull(size)){
			errorMsg = "请选择商品尺寸";
		}
		if(!UtilTool.isNull(errorMsg)){
			MToast.show(mContext, errorMsg);
		} else {
			int num = UtilTool.toInteger(txt_goods_num.getText());
			num--;
			// The count can't go below 1: from 1, num becomes 0 and the tap is refused.
			if (num <= 0) {
				MToast.show(mContext, "不能再减少了");
			} else {
				txt_goods_num.setText("" + num);
			}
		}
	}
	
	/**
	 * Builds the cart item from the stored info and the chosen sku_id, colour, size and count,
	 * then passes it to the listener if one is set.
	 */
	private void opeGoods(int num){
		ShopCartBean item = GoodsData.toLocalInfo(info, sku_id, color, size, num);
		if (type == type_add) {
			if (listener != null) {
				listener.addGoods(item);
			}
		} else if (type == type_buy) {
			if (listener != null) {
				listener.buyGoods(item);
			}
		}
	}

	/**
	 * Receives the confirmed item; which method runs depends on the type given in setGoodsInfo.
	 */
	public interface GoodsListener{
		public void addGoods(ShopCartBean item);
		public void buyGoods(ShopCartBean item);
	}
}

/*
 * Binds cart groups, one row per group, with a select icon, a brand header and a nested swipe list
 * of that group's goods. setItemData sets the icon from isSelect, takes the brand header from the
 * first goods item, builds a ShopCartItemAdapter for the goods and sizes the nested list to fit
 * them. Taps on the select icon go to ClickListener.brand_click; the CartListener is passed on to
 * each nested adapter along with the group position.
 */
package com.evnetor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.adapter.MBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnetor.R;
import com.evnetor.bean.ShopCartBean;
import com.evnetor.bean.ShopCartInfo;
import com.evnetor.tool.UtilTool;
import com.evnetor.view.SwipeListView;

import java.util.List;

/**
 * @Description：购物车适配器
 */
public class ShopCartAdapter extends MBaseAdapter<ShopCartInfo> {

	private static final int resId = R.layout.shop_cart_item;
	private ImageLoader loader;
	/**
	 * Not used by this adapter itself; handed to every nested ShopCartItemAdapter built in
	 * setItemData.
	 */
	private ShopCartItemAdapter.CartListener listener;
	/**
	 * Receives select icon taps; when null the taps are ignored.
	 */
	private ClickListener cListener;

	public ShopCartAdapter(Context context, List<ShopCartInfo> list) {
		super(context, list, resId);
		loader = ImageLoader.getInstance();
	}

	/**
	 * Both listeners are read at bind or tap time, so rows bound before this call get the
	 * CartListener only after their next bind.
	 */
	public void setCartListener(ShopCartItemAdapter.CartListener listener,
			ClickListener cListener) {
		this.listener = listener;
		this.cListener = cListener;
	}

	@Override
	protected BViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void initItemView(BViewHolder mHolder, View v) {
		ViewHolder holder = (ViewHolder) mHolder;
		holder.img_select = (ImageView) v.findViewById(R.id.img_select);
		holder.img_brand = (ImageView) v.findViewById(R.id.img_brand);
		holder.txt_brand_name = (TextView) v.findViewById(R.id.txt_brand_name);
		holder.slv_goods = (SwipeListView) v.findViewById(R.id.slv_goods);
	}

	@Override
	protected void setItemData(BViewHolder mHolder, int position) {
		ViewHolder holder = (ViewHolder) mHolder;
		ShopCartInfo item = getItem(position);

		// The icon is set on both branches so a recycled row never keeps another group's checked
		// state.
		if (item.isSelect())
			holder.img_select.setImageResource(R.drawable.checked);
		else
			holder.img_select.setImageResource(R.drawable.unchecked);
		// A new Click per bind carries this group's current position.
		holder.img_select.setOnClickListener(new Click(position));

		// The brand header is taken from the first goods item. With a null or empty list the
		// header is cleared, and without a brand image its image is.
		if (!UtilTool.isExtNull(item.getList())) {
			ShopCartBean bean = item.getList().get(0);
			holder.txt_brand_name.setText(bean.getBrand_name());
			if (!UtilTool.isNull(bean.getBrand_img()))
				loader.displayImage(bean.getBrand_img(), holder.img_brand);
			else {
				loader.cancelDisplayTask(holder.img_brand);
				holder.img_brand.setImageDrawable(null);
			}
		} else {
			holder.txt_brand_name.setText("");
			loader.cancelDisplayTask(holder.img_brand);
			holder.img_brand.setImageDrawable(null);
		}

		// The group position is passed in with the CartListener so nested callbacks can tell which
		// group a goods line belongs to.
		holder.slv_goods.setAdapter(new ShopCartItemAdapter(context, item
				.getList(), listener, position));
		ViewGroup.LayoutParams params = holder.slv_goods.getLayoutParams();
		// The nested list height is fixed at 100dp per goods item, so 3 items give 300dp converted
		// to px. A null or empty list gives a height of 0.
		params.height = UtilTool.dip2px(context, 100) * (item.getList() == null ? 0 : item.getList().size());
		// Writing the params back requests a new layout so the computed height takes effect.
		holder.slv_goods.setLayoutParams(params);
	}

	/**
	 * Forwards a select icon tap to brand_click with the position captured at bind time.
	 */
	private class Click implements View.OnClickListener {

		int position;

		public Click(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (cListener != null)
				cListener.brand_click(position);
		}

	}

	/**
	 * The host receives the group position and updates that group's selection itself.
	 */
	public interface ClickListener {
		void brand_click(int position);
	}

	protected class ViewHolder implements BViewHolder {
		ImageView img_select;
		ImageView img_brand;
		TextView txt_brand_name;
		SwipeListView slv_goods;
	}

}

/*
 * Converts between the shop bean types used by the cart and order flows. toLocalInfo copies a
 * goods record plus the chosen SKU, color, size and count into a cart bean. toOrder turns grouped
 * cart entries into order submissions. toGoodsSku splits a SKU list into per-color lists. All
 * three methods are static, keep no state, and can be called in any order.
 */
package com.evnetor.ui.brand;

import com.evnetor.bean.GoodsCommit;
import com.evnetor.bean.GoodsInfo;
import com.evnetor.bean.GoodsSku;
import com.evnetor.bean.OrderCommit;
import com.evnetor.bean.ShopCartBean;
import com.evnetor.bean.ShopCartInfo;
import com.evnetor.tool.UtilTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsData {

	/**
	 * With a null info the bean comes back with no field set, not even the passed sku_id, color,
	 * size or count.
	 */
	public static ShopCartBean toLocalInfo(GoodsInfo info, int sku_id, String goods_color, String goods_size, int goods_num) {
		ShopCartBean bean = new ShopCartBean();
		if(info != null) {
			bean.setBrand_id(info.getBrand_id());
			bean.setBrand_name(info.getBrand_name());
			bean.setBrand_img(info.getBrand_img());
			bean.setCatalog_name(info.getCatalog_name());
			bean.setGoods_id(info.getId());
			bean.setGoods_name(info.getName());
			bean.setGoods_sku_id(sku_id);
			bean.setGoods_color(goods_color);
			bean.setGoods_size(goods_size);
			bean.setGoods_num(goods_num);
			bean.setGoods_price(info.getPrice());
			bean.setGoods_now_price(info.getNowPrice());
			bean.setGoods_img_url(info.getPicture());
		}
		return bean;
	}
	
	/**
	 * Each ShopCartInfo becomes one OrderCommit carrying its express and coupon fields, with one
	 * goods line per cart bean priced at the bean's now price, not its list price. If
	 * UtilTool.isExtNull accepts the list, the result stays empty.
	 */
	public static List<OrderCommit> toOrder(List<ShopCartInfo> list) {
		List<OrderCommit> orderList = new ArrayList<OrderCommit>();
		if (!UtilTool.isExtNull(list)) {
			for (ShopCartInfo info : list) {
				OrderCommit order = new OrderCommit();
				order.setBrand_id(info.getBrand_id());
				order.setExpress_method(info.getExpress_method());
				order.setExpress_price(info.getExpress_price());
				order.setCoupon_token(info.getCoupon_token());
				order.setCoupon_price(info.getCoupon_price());
				List<GoodsCommit> goodsList = new ArrayList<GoodsCommit>();
				for (ShopCartBean bean : info.getList()) {
					GoodsCommit goods = new GoodsCommit();
					goods.setBrand_id(bean.getBrand_id());
					goods.setGoods_id(bean.getGoods_id());
					goods.setGoods_sku_id(bean.getGoods_sku_id());
					goods.setGoods_num(bean.getGoods_num());
					goods.setGoods_price(bean.getGoods_now_price());
					goodsList.add(goods);
				}
				order.setGoodsList(goodsList);
				orderList.add(order);
			}
		}
		return orderList;
	}
	
	// Groups consecutive SKUs by color; the "color" key holds the first SKU of each color run.
	public static Map<String, List<GoodsSku>> toGoodsSku(List<GoodsSku> skuList) {
		Map<String, List<GoodsSku>> map = new HashMap<String, List<GoodsSku>>();
		if (!UtilTool.isExtNull(skuList)) {
			List<GoodsSku> temp = new ArrayList<GoodsSku>();
			List<GoodsSku> colors = new ArrayList<GoodsSku>();
			String color = skuList.get(0).getColor();
			colors.add(skuList.get(0));
			// Trace for colors red, red, blue: the first two SKUs collect under red, and the blue
			// branch stores red and starts a list with blue. The last index then stores blue,
			// giving red with 2, blue with 1 and "color" with the first red and the blue SKU. A
			// later run of a color already seen replaces the earlier entry under that key.
			for (int i = 0; i < skuList.size(); i++) {
				GoodsSku sku = skuList.get(i);
				if (color.equals(sku.getColor())) {
					color = sku.getColor();
					temp.add(sku);
					if (i == skuList.size() - 1) {
						map.put(color, temp);
					}
				} else {
					colors.add(sku);
					map.put(color, temp);
					temp = new ArrayList<GoodsSku>();
					color = sku.getColor();
					temp.add(sku);
					if (i == skuList.size() - 1) {
						map.put(color, temp);
					}
					color = sku.getColor();
				}
			}
			map.put("color", colors);
		}
		return map;
	}
}

/*
 * Turns a flat list of cart lines into ShopCartInfo groups, one per brand id. toShopCartMap
 * buckets the lines by the brand id as a string, and toShopCartList builds one group from each
 * bucket. Groups come out in HashMap iteration order, not input order.
 */
package com.evnetor.ui.shopcart;

import com.evnetor.bean.ShopCartBean;
import com.evnetor.bean.ShopCartInfo;
import com.evnetor.tool.UtilTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCartData {

	/**
	 * 根据品牌分类
	 * @param list
	 * @return
	 */
	private static Map<String, List<ShopCartBean>> toShopCartMap(
			List<ShopCartBean> list) {
		Map<String, List<ShopCartBean>> map = new HashMap<String, List<ShopCartBean>>();
		if(!UtilTool.isExtNull(list)){
			for(int i=0;i< list.size();i++){
				ShopCartBean cart = list.get(i);
				//商品品牌id
				String brand_id = cart.getBrand_id() + "";
				// Within a bucket, lines keep their input order; the null check puts a fresh list
				// in place if the key maps to null.
				if (map.containsKey(brand_id)) {
					if (map.get(brand_id) == null) {
						map.put(brand_id, new ArrayList<ShopCartBean>());
					}
					map.get(brand_id).add(cart);
				} else {
					map.put(brand_id, new ArrayList<ShopCartBean>());
					map.get(brand_id).add(cart);
				}
			}
		}
		return map;
	}
	
	/**
	 * 根据品牌分类
	 * @param list
	 * @param express_price 快递费
	 * @return
	 */
	public static List<ShopCartInfo> toShopCartList(List<ShopCartBean> list,float express_price){
		List<ShopCartInfo> infoList = new ArrayList<ShopCartInfo>();
		if(!UtilTool.isExtNull(list)){
			Map<String, List<ShopCartBean>> map = toShopCartMap(list);
			for (Map.Entry<String, List<ShopCartBean>> entry : map.entrySet()) {
				ShopCartInfo info = new ShopCartInfo();
				info.setExpress_price(express_price);
				// The string key is turned back into an int for the group's brand id; name and
				// image come from the bucket's first line.
				info.setBrand_id(UtilTool.toInteger(entry.getKey()));
				if(!UtilTool.isExtNull(entry.getValue())){
					info.setBrand_name(entry.getValue().get(0).getBrand_name());
					info.setBrand_img(entry.getValue().get(0).getBrand_img());
				}
				info.setList(entry.getValue());
				if(!UtilTool.isExtNull(entry.getValue())){
					float total = 0;
					for(ShopCartBean bean : entry.getValue()){
						// goods_total adds goods_price once per line, ignoring quantity, and
						// goods_num is the line count; e.g. lines priced 10 and 15 give 25 and 2.
						total += bean.getGoods_price();
					}
					info.setGoods_num(info.getList().size());
					info.setGoods_total(total);
				}
				infoList.add(info);
			} 
		}
		return infoList;
	}
	
}

/*
 * Defines type constants and treats only catalog id 99 as a brand catalog.
 */
package com.evnetor.ui.brand;

public class CatalogType {
	private static final int type_brand = 1;
	private static final int type_catalog = 2;
	private static final int type_market = 3;
	
	// 判断是否为品牌分类
	public static boolean isBrand(int catalog_id){
		if(catalog_id == 99){
			return true;
		}else{
			return false;
		}
	}
}

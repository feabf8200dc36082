/*
 * Holds a mutable static cart-changed flag shared by all readers, and a default catalog as JSON
 * with code 0 and id/name entries.
 */
package com.evnetor.constant;

public class DataConstant {

	/**
	 * 购物车是否修改
	 **/
	public static boolean shopcart_change = false;

	/**
	 * 默认目录
	 **/
	public static final String catalog_default = "{\"code\":0,\"data\":[{\"id\":88,\"name\":\"推荐\"},{\"id\":99,\"name\":\"广场\"},{\"id\":1,\"name\":\"男装\"},{\"id\":2,\"name\":\"女装\"},{\"id\":3,\"name\":\"童装\"},{\"id\":4,\"name\":\"鞋包\"},{\"id\":5,\"name\":\"运动\"},{\"id\":6,\"name\":\"美妆\"},{\"id\":7,\"name\":\"配饰\"}]}";

}

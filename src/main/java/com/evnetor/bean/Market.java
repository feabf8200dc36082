/*
 * Holds one market's data as plain fields with getters and setters.
 */
package com.evnetor.bean;

public class Market {
	/**
	 * Defaults to 0 when no id has been set.
	 */
	private int id = 0;
	private String market_name;
	private String market_address;
	private String market_city;
	private String market_area;
	private String market_info;
	/**
	 * Stored as given, not counted from any brand list; it defaults to 0.
	 */
	private int total_brand = 0;
	private String market_img;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMarket_name() {
		return market_name;
	}

	public void setMarket_name(String market_name) {
		this.market_name = market_name;
	}

	public String getMarket_address() {
		return market_address;
	}

	public void setMarket_address(String market_address) {
		this.market_address = market_address;
	}

	public String getMarket_city() {
		return market_city;
	}

	public void setMarket_city(String market_city) {
		this.market_city = market_city;
	}

	public String getMarket_area() {
		return market_area;
	}

	public void setMarket_area(String market_area) {
		this.market_area = market_area;
	}

	public String getMarket_info() {
		return market_info;
	}

	public void setMarket_info(String market_info) {
		this.market_info = market_info;
	}

	public int getTotal_brand() {
		return total_brand;
	}

	public void setTotal_brand(int total_brand) {
		this.total_brand = total_brand;
	}

	public String getMarket_img() {
		return market_img;
	}

	public void setMarket_img(String market_img) {
		this.market_img = market_img;
	}
}

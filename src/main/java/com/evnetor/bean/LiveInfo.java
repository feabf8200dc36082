/*
 * Holds one live show as plain fields with getters and setters: ids, type and title, three stream
 * or snapshot URL strings, the user's image, and a list of GoodsBean items. Nothing here validates
 * the URLs or derives one field from another.
 */
package com.evnetor.bean;

import java.util.List;

/**
 * Live show (live/getLiveList, getLiveInfoByUid).
 */
public class LiveInfo {

    /**
     * The only id here kept as a String. user_id and brand_id are ints.
     */
    private String live_id;
    private int user_id;
    private int brand_id;
    /**
     * An int code whose values are not interpreted in this class.
     */
    private int live_type;
    private String live_title;
    private String live_market_name;
    /**
     * The play and publish URLs are separate strings. Nothing here links them or requires both to
     * be set.
     */
    private String live_rtmp_play_url;
    private String live_rtmp_publish_url;
    /**
     * A plain string, not checked for form.
     */
    private String live_snapshot_play_url;
    private String user_image;
    /**
     * GoodsBean items are Serializable, but LiveInfo itself is not, so only its goods can go into
     * an Intent on their own.
     */
    private List<GoodsBean> goodsList;

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public int getLive_type() {
        return live_type;
    }

    public void setLive_type(int live_type) {
        this.live_type = live_type;
    }

    public String getLive_title() {
        return live_title;
    }

    public void setLive_title(String live_title) {
        this.live_title = live_title;
    }

    public String getLive_market_name() {
        return live_market_name;
    }

    public void setLive_market_name(String live_market_name) {
        this.live_market_name = live_market_name;
    }

    public String getLive_rtmp_play_url() {
        return live_rtmp_play_url;
    }

    public void setLive_rtmp_play_url(String live_rtmp_play_url) {
        this.live_rtmp_play_url = live_rtmp_play_url;
    }

    public String getLive_rtmp_publish_url() {
        return live_rtmp_publish_url;
    }

    public void setLive_rtmp_publish_url(String live_rtmp_publish_url) {
        this.live_rtmp_publish_url = live_rtmp_publish_url;
    }

    public String getLive_snapshot_play_url() {
        return live_snapshot_play_url;
    }

    public void setLive_snapshot_play_url(String live_snapshot_play_url) {
        this.live_snapshot_play_url = live_snapshot_play_url;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    /**
     * Returns the stored list itself, which may be null.
     */
    public List<GoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsBean> goodsList) {
        this.goodsList = goodsList;
    }
}

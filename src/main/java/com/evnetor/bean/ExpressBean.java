/*
 * Holds one trace entry: its text and its time, both as unparsed strings.
 */
package com.evnetor.bean;

/**
 * Shipment trace entry (express/getExpress).
 */
public class ExpressBean {

    private String content;
    private String create_time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
